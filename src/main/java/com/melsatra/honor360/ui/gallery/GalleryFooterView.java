/*
 * Gallery footer that injects its layout, binds its views and picks a Chinese or English
 * half-background image from the app's language. Its buy button opens a purchase link from the
 * activity on top of the application's stack. display shows or hides the whole footer through
 * rootView.
 */
package com.melsatra.honor360.ui.gallery;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.SystemUtil;
import com.melsatra.honor360.util.Utils;

@LayoutId(R.layout.view_gallery_footer)
public class GalleryFooterView extends RelativeLayout {

    @Bind(R.id.rootView)
    View rootView;

    @Bind(R.id.iv_bg_half)
    ImageView ivBgHalf;
    @Bind(R.id.btn_buy)
    Button btnBuy;

    public GalleryFooterView(Context context) {
        super(context);
        // Must come before ButterKnife.bind, because bind looks up rootView, iv_bg_half and
        // btn_buy inside this view and fails on a missing id.
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);

        updateBackgroundImage();
        setupBuyButton();
    }

    private void updateBackgroundImage() {
        if (Utils.isChinese(AirApplication.getInstance())) {
            ivBgHalf.setImageResource(R.mipmap.photos_ic_defaulthalf);
        } else {
            ivBgHalf.setImageResource(R.mipmap.photos_ic_defaulthalf_en);
        }
    }

    private void setupBuyButton() {
        btnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is taken from the application's stack at click time, not from this
                // view's own context.
                SystemUtil.openPurchaseLink(AirApplication.getInstance().getActivityStack().getTopActivity());
            }
        });
    }

    public void display(boolean display) {
        if (display) {
            rootView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden footer takes no layout space.
            rootView.setVisibility(GONE);
        }
    }

}
