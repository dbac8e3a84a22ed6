/*
 * A header bar view that reads its title, a white theme flag and two colors from XML attributes,
 * fills in its layout and applies them. The constructor order matters. Attributes are read first,
 * and LayoutInjector.injectView runs before ButterKnife.bind, whose binder needs every bound id
 * present. initViews runs last because it needs the bound fields. Taps on the back button or the
 * title go to onBackBtnClick.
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
public class HeaderBar extends RelativeLayout {

    /**
     * Fully opaque ARGB defaults, used when the color attributes are absent.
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
    private boolean whiteTheme;

    public HeaderBar(Context context, AttributeSet attr) {
        super(context, attr);

        readAttributes(context, attr);

        LayoutInjector.injectView(this);
        ButterKnife.bind(this);

        initViews();
    }

    private void readAttributes(Context context, AttributeSet attr) {
        // Attributes are read by position in the HeaderBar styleable: 0 title, 1 white theme flag,
        // 2 bottom line color, 3 background color. The TypedArray must be recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.HeaderBar);
        whiteTheme = ta.getBoolean(1, false);
        title = ta.getString(0);
        bottomLineColor = ta.getColor(2, DEFAULT_BOTTOM_LINE_COLOR);
        backgroundColor = ta.getColor(3, DEFAULT_BACKGROUND_COLOR);
        ta.recycle();
    }

    private void initViews() {
        // A missing title attribute leaves title null, which TextView shows as empty text.
        titleTextView.setText(title);
        bottomLine.setBackgroundColor(bottomLineColor);
        rootView.setBackgroundColor(backgroundColor);
        // With the flag false, the back icon and the title color keep the values the layout gives
        // them.
        if (whiteTheme) {
            backButtonImage.setImageResource(R.drawable.back_selector);
            titleTextView.setTextColor(Color.WHITE);
        }
        
        // Clickable, so the bar takes touches instead of letting them pass to views behind it.
        setClickable(true);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    /**
     * A registered listener replaces the default back action. Without one, the hosting Activity's
     * onBackPressed runs, and nothing happens when the context is not an Activity.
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
