/*
 * A row that shows one capture parameter as either an icon or a title next to its value, and
 * passes selection state down to its child views.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.camera.params.CaptureParam;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

@LayoutId(R.layout.widget_camera_param_entry_item)
public class ParamEntryItem extends LinearLayout {

    @Bind(R.id.iconView) ImageView iconView;
    @Bind(R.id.titleTextView) TextView titleView;
    @Bind(R.id.valueView) TextView valueView;

    public ParamEntryItem(Context context, AttributeSet attr) {
        super(context, attr);

        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    /**
     * The value is always set. An icon shows the icon and hides the title, and a title then shows
     * the title and hides the icon, so the title wins when both are present. With neither,
     * visibility stays as the layout or an earlier call left it.
     */
    public void setData(CaptureParam param) {
        valueView.setText(param.getDisplayValue());

        if (param.getIcon() != null) {
            iconView.setImageResource(param.getIcon());
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }

        if (param.getTitle() != null) {
            titleView.setText(param.getTitle());
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        iconView.setSelected(selected);
        titleView.setSelected(selected);
        valueView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        iconView.setEnabled(enabled);
    }
}
