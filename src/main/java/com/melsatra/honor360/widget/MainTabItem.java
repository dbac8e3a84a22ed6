/*
 * A tab item view that reads an icon, a title and a title resource id from XML attributes, fills
 * in its layout, binds its three child views and shows the icon and title. Attributes are read
 * before initViews, which uses them. Binding follows LayoutInjector.injectView so the bound ids
 * can be found.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.UIKit;

@LayoutId(R.layout.widget_main_tab_item)
public class MainTabItem extends RelativeLayout {

    @Bind(R.id.icon_image_view) ImageView iconImageView;
    @Bind(R.id.title_text_view) TextView titleTextView;
    @Bind(R.id.redDotView) View redDotView;

    private Drawable icon;
    private String title;
    private Integer titleResId;

    public MainTabItem(Context context, AttributeSet attr) {
        super(context, attr);

        readAttributes(context, attr);

        LayoutInjector.injectView(this);
        ButterKnife.bind(this);

        initViews();
    }

    public void resetTitle(){
        // Reloads the title from titleResId through the current resources. If the attribute was
        // not set, titleResId is 0 and getString throws Resources.NotFoundException.
        String newTitle = getResources().getString(titleResId);
        titleTextView.setText(newTitle);
    }

    private void readAttributes(Context context, AttributeSet attr) {
        // Read by position in the MainTabItem styleable: 0 icon, 1 title, 2 title resource id,
        // with 0 as its default.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.MainTabItem);
        icon = ta.getDrawable(0);
        title = ta.getString(1);
        titleResId = ta.getResourceId(2,0);
        ta.recycle();
    }

    private void initViews() {
        iconImageView.setImageDrawable(icon);
        titleTextView.setText(title);
        
        setClickable(true);
    }

    /**
     * Changes only the icon and title views, so their state drawables and colors can follow; the
     * item itself stays clickable.
     */
    public void setEnable(boolean enable) {
        iconImageView.setEnabled(enable);
        titleTextView.setEnabled(enable);
    }

    public void setRedDotVisible(boolean visible) {
        UIKit.setVisible(redDotView, visible);
    }

}
