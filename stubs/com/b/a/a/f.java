// Stand-in for an obfuscated view animation library's builder: f.a(view).b(fromY, toY).a(ms).a(onStop).g() slides a view.
package com.b.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class f {
    private final View view;
    private float fromY;
    private float toY;
    private long duration;
    private b_2.b_3 stopListener;

    private f(View view) {
        this.view = view;
    }

    public static f a(View view) {
        return new f(view);
    }

    public f b(float from, float to) {
        fromY = from;
        toY = to;
        return this;
    }

    public f a(long duration) {
        this.duration = duration;
        return this;
    }

    public f a(b_2.b_3 listener) {
        stopListener = listener;
        return this;
    }

    public void g() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animator.start();
    }
}
