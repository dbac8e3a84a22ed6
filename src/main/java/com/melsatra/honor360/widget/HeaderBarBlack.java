/*
 * A header bar view with a black theme option. It reads its title, theme flag and colors from XML,
 * fills in its layout, binds the child views and applies the values, in that order. It uses the
 * same layout resource and the same HeaderBar styleable as HeaderBar. Attributes are read before
 * LayoutInjector.injectView and ButterKnife.bind, and initViews needs the bound fields. Taps on
 * the back button or title reach onBackBtnClick.
 */
package com.melsatra.honor360.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

@LayoutId(R.layout.widget_header_bar)
public class HeaderBarBlack extends RelativeLayout {

    /**
     * Fully opaque ARGB colors used when the matching attributes are not set.
     */
    public static final int DEFAULT_BOTTOM_LINE_COLOR = 0xffcccccc;
    public static final int DEFAULT_BACKGROUND_COLOR = 0xffffffff;

    @Bind(R.id.headerBar_root) RelativeLayout rootView;
    @Bind(R.id.headerBar_backBtn_imageView) ImageView backButtonImage;
    @Bind(R.id.headerBar_title) TextView titleTextView;
    @Bind(R.id.bottomLine) View bottomLine;

    private OnBackPressedListener backPressedListener;

    private String title;
    private int bottomLineColor;
    private int backgroundColor;
    private boolean blackTheme;

    public HeaderBarBlack(Context context, AttributeSet attr) {
        super(context, attr);

        readAttributes(context, attr);

        LayoutInjector.injectView(this);
        ButterKnife.bind(this);

        initViews();
    }

    private void readAttributes(Context context, AttributeSet attr) {
        // Reads the HeaderBar styleable by position: 0 title, 1 theme flag (stored here as
        // blackTheme), 2 bottom line color, 3 background color. Recycling returns the TypedArray
        // once read.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.HeaderBar);
        blackTheme = ta.getBoolean(1, false);
        title = ta.getString(0);
        bottomLineColor = ta.getColor(2, DEFAULT_BOTTOM_LINE_COLOR);
        backgroundColor = ta.getColor(3, DEFAULT_BACKGROUND_COLOR);
        ta.recycle();
    }

    private void initViews() {
        // With no title attribute, title is null and TextView shows empty text.
        titleTextView.setText(title);
        bottomLine.setBackgroundColor(bottomLineColor);
        rootView.setBackgroundColor(backgroundColor);
        // Only a true flag swaps in the black back icon and black title text; otherwise the
        // layout's own values remain.
        if (blackTheme) {
            backButtonImage.setImageResource(R.drawable.back_black_selector);
            titleTextView.setTextColor(Color.BLACK);
        }
        
        // Being clickable makes the bar consume touches so they do not reach views underneath.
        setClickable(true);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    /**
     * Bound to both the back button and the title. A set listener takes over the back action;
     * otherwise an Activity context gets onBackPressed, and any other context gets nothing.
     */
    @OnClick({R.id.headerBar_backBtn, R.id.headerBar_title})
    public void onBackBtnClick(View v) {
        if (this.backPressedListener != null) {
            this.backPressedListener.onBackPressed();
        } else {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }


}
