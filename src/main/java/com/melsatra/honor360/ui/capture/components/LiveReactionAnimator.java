/*
 * Floats reaction icons upward across its own area. Each addReaction call places a new ImageView
 * at the bottom centre and fades and scales it in for 500 ms. It then moves the icon for 3000 ms
 * along a cubic Bezier curve to a random point on the top edge while fading it out, and removes
 * the icon when the set ends. String types map to indices that match the order of the drawables
 * array. Path points use the size cached in onMeasure, so icons should only be added after the
 * view has been measured with a width above 50 and a height above 100.
 */
package com.melsatra.honor360.ui.capture.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsatra.honor360.R;

import java.util.Random;

public class LiveReactionAnimator extends RelativeLayout {

    /**
     * Indexed by the TYPE_ constants: 0 like, 1 haha, 2 love, 3 wow, 4 angry and 5 sad.
     */
    private Drawable[] drawables;
    private int width;
    private int height;
    /**
     * A single LayoutParams object is shared by every icon; it only sets the starting spot,
     * because the Bezier listener then moves the view with setX and setY.
     */
    private RelativeLayout.LayoutParams mItemLayoutParams;
    private int mItemHeight;
    private int mItemWidth;
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Random random = new Random();
    public final int TYPE_LIKE = 0;
    public final int TYPE_HAHA = 1;
    public final int TYPE_LOVE = 2;
    public final int TYPE_WOW = 3;
    public final int TYPE_ANGRY = 4;
    public final int TYPE_SAD = 5;


    public LiveReactionAnimator(Context context) {
        this(context, null);
    }

    public LiveReactionAnimator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveReactionAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LikeAnimator, defStyleAttr, 0);
        // Styleable index 1 is read as the item height and index 0 as the width, each defaulting
        // to 60 px when unset.
        mItemHeight = (int) ta.getDimension(1, 60);
        mItemWidth = (int) ta.getDimension(0, 60);
        ta.recycle();
        Log.i("cyn-test", "mItemWidth" + mItemWidth);
        loadResources();
    }

    private void loadResources() {
        drawables = new Drawable[6];
        Drawable angry = getResources().getDrawable(R.mipmap.facebook_ic_angry);
        Drawable haha = getResources().getDrawable(R.mipmap.facebook_ic_haha);
        Drawable like = getResources().getDrawable(R.mipmap.facebook_ic_like);
        Drawable love = getResources().getDrawable(R.mipmap.facebook_ic_love);
        Drawable sad = getResources().getDrawable(R.mipmap.facebook_ic_sad);
        Drawable wow = getResources().getDrawable(R.mipmap.facebook_ic_wow);
        drawables[0] = like;
        drawables[1] = haha;
        drawables[2] = love;
        drawables[3] = wow;
        drawables[4] = angry;
        drawables[5] = sad;
        // Built here because it needs the item size read in the constructor before this call.
        mItemLayoutParams = new RelativeLayout.LayoutParams(mItemWidth, mItemHeight);
        mItemLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mItemLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the path maths; both stay 0 until the first measure pass.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    public void addReactionRandom() {
        ImageView iv = new ImageView(getContext());
        // Picks any of the six icons with equal chance.
        iv.setImageDrawable(drawables[random.nextInt(drawables.length)]);
        iv.setLayoutParams(mItemLayoutParams);
        addView(iv);
        Animator set = createReactionAnimator(iv);
        set.addListener(new AnimEndListener(iv));
        set.start();
    }

    public void addReaction(String type) {
        // Unknown strings fall through to the default branch and add nothing.
        switch (type) {
            case "LIKE": {
                addReaction(TYPE_LIKE);
                break;
            }
            case "HAHA": {
                addReaction(TYPE_HAHA);
                break;
            }
            case "LOVE": {
                addReaction(TYPE_LOVE);
                break;
            }
            case "WOW": {
                addReaction(TYPE_WOW);
                break;
            }
            case "ANGRY": {
                addReaction(TYPE_ANGRY);
                break;
            }
            case "SAD": {
                addReaction(TYPE_SAD);
                break;
            }
            default:
                break;
        }
    }

    public void addReaction(int type) {
        // Indices at or above the drawables length are ignored.
        if (type < drawables.length) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(drawables[type]);
            iv.setLayoutParams(mItemLayoutParams);
            addView(iv);
            Animator set = createReactionAnimator(iv);
            set.addListener(new AnimEndListener(iv));
            set.start();
        }
    }

    private Animator createReactionAnimator(View target) {

        AnimatorSet finalSet = new AnimatorSet();

        AnimatorSet scaleSet = createFadeScaleAnimator(target);

        ValueAnimator bezierAnimator = createBezierAnimator(target);

        // The set runs the fade-scale step first and the curve after it, about 3.5 s in total.
        finalSet.playSequentially(scaleSet);
        finalSet.playSequentially(scaleSet, bezierAnimator);
        // One of the four interpolators is picked at random for each icon; the AnimatorSet applies
        // it to its child animations, so the speed curve differs between icons.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);

        return finalSet;
    }

    private AnimatorSet createFadeScaleAnimator(View target) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(fade, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    private ValueAnimator createBezierAnimator(View target) {
        // The path starts at the bottom centre, (width - mItemWidth) / 2 and height - mItemHeight
        // in integer maths, and ends at a random x on the top row. For a 300 by 600 view with 60
        // px items it starts at (120, 540).
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(randomControlPoint(2), randomControlPoint(1)), new PointF((width - mItemWidth) / 2, height - mItemHeight), new PointF(random.nextInt(getWidth()), 0));
        valueAnimator.addUpdateListener(new BezierListenr(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(3000);
        return valueAnimator;
    }


    private PointF randomControlPoint(int ceil) {
        PointF pointF = new PointF();
        // nextInt needs a positive bound, so width must exceed 50 and height must exceed 100. With
        // ceil 2 the first control point sits in the top half of the band, so for a height of 600
        // its y is below 250 and the second point's y is below 500.
        pointF.x = random.nextInt(width - 50);//防止出界
        pointF.y = random.nextInt((height - 100)) / ceil;
        return pointF;
    }

    /**
     * Computes a cubic Bezier point from the animator's start and end values and two control
     * points fixed for each icon.
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF pointF1;
        private PointF pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {

            float timeLeft = 1.0f - time;
            PointF point = new PointF();//结果

            PointF point0 = (PointF) startValue;//起点

            PointF point3 = (PointF) endValue;//终点

            // Each coordinate uses the weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3, which sum
            // to 1. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, and at t = 0 and t = 1 the
            // curve sits exactly on the start and end points.
            point.x = timeLeft * timeLeft * timeLeft * (point0.x)
                    + 3 * timeLeft * timeLeft * time * (pointF1.x)
                    + 3 * timeLeft * time * time * (pointF2.x)
                    + time * time * time * (point3.x);
            point.y = timeLeft * timeLeft * timeLeft * (point0.y)
                    + 3 * timeLeft * timeLeft * time * (pointF1.y)
                    + 3 * timeLeft * time * time * (pointF2.y)
                    + time * time * time * (point3.y);

            return point;
        }
    }

    private class AnimEndListener extends AnimatorListenerAdapter {

        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing the icon once its set ends keeps finished icons from piling up as children.
            LiveReactionAnimator.this.removeView(target);
        }
    }

    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让图标随着曲线走啦
            PointF point = (PointF) animation.getAnimatedValue();
            // setX and setY place the view absolutely, overriding the bottom-centre spot given by
            // the layout rules.
            target.setX(point.x);
            target.setY(point.y);
            // 这里顺便做一个alpha动画
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }
}
