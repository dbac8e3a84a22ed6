/*
 * Renders the settings list for a ListView from a SettingConfig, which supplies the count, the
 * item at each position and whether that position is a group title. Title rows are a bare TextView
 * with the title string. Other rows are SettingItems whose type, sub text, value text, update flag
 * and checked state decide how the parts of the row appear. The two row kinds are reported as
 * separate view types, so a recycled view is only handed back for a row of the same kind, and
 * switch listeners are cached per item in a static map.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.SettingConfig;
import com.melsatra.honor360.service.setting.setting_items.SettingItem;
import com.melsatra.honor360.util.UIKit;

import java.util.HashMap;
import java.util.Map;

public class SettingAdapter extends BaseAdapter {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    private Context context;
    private SettingConfig config;

    public SettingAdapter(Context context, SettingConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, TYPE_TITLE and TYPE_ITEM.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return config.isGroupTitle(position) ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return config.getCount();
    }

    @Override
    public Object getItem(int position) {
        return config.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                view = getViewForTitle(position, convertView, parent);
                break;
            case TYPE_ITEM:
                view = getViewForItem(position, convertView, parent);
                break;
            default:
                break;
        }
        return view;
    }

    public View getViewForTitle(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the root TextView in XML are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.view_setting_fragment_list_group_title, null);
        }
        // The title layout's root must be a TextView, and getItem must return a String for title
        // positions.
        TextView titleView = (TextView) view;
        String title = (String) getItem(position);
        titleView.setText(title);
        return view;
    }

    public View getViewForItem(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_setting_fragment_list_group_item, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SettingItem item = (SettingItem) getItem(position);

        holder.primaryTextView.setText(item.getPrimaryText());
        if (item.isEnabled()) {
            holder.primaryTextView.setTextColor(Color.BLACK);
        } else {
            holder.primaryTextView.setTextColor(Color.LTGRAY);
        }
        if (item.getSubText() != null) {
            holder.subTextView.setText(item.getSubText());
            holder.subTextView.setVisibility(View.VISIBLE);
        } else {
            holder.subTextView.setVisibility(View.GONE);
        }

        // Type 1 rows show the arrow and, if present, the value text; type 2 rows show the switch;
        // rows of other types show neither.
        if (item.getType() == 1) {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (item.getValueText() != null) {
                holder.valueTextView.setText(item.getValueText());
                holder.valueTextView.setVisibility(View.VISIBLE);
            } else {
                holder.valueTextView.setVisibility(View.GONE);
            }
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.valueTextView.setVisibility(View.GONE);
        }

        if (item.getType() == 2) {
            holder.switcher.setVisibility(View.VISIBLE);
            // The listener is swapped before setChecked, so if the recycled switch changes state,
            // the callback goes to this row's item with the value it already holds, not to the
            // item the view showed before.
            holder.switcher.setOnCheckedChangeListener(OnSettingItemCheckedChangeListener.forItem(item));
            holder.switcher.setChecked(item.isChecked());
        } else {
            holder.switcher.setVisibility(View.GONE);
        }

        if (item.isValueActive()) {
            holder.valueTextView.setTextColor(Color.BLACK);
        } else {
            holder.valueTextView.setTextColor(Color.LTGRAY);
        }

        UIKit.setVisible(holder.redDotView, item.hasUpdate());

        // hide the divider when the next row starts a new group
        if (position + 1 < getCount() && getItemViewType(position + 1) == TYPE_TITLE) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            // Also reached for the last row, where position + 1 equals getCount; e.g. with 5 rows,
            // row 4 keeps its line.
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private static class OnSettingItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Static, so entries outlive any adapter and map each SettingItem to one listener; lookup
         * relies on SettingItem's equals and hashCode.
         */
        private static Map<SettingItem, OnSettingItemCheckedChangeListener> listeners = new HashMap<>();

        public static OnSettingItemCheckedChangeListener forItem(SettingItem item) {
            OnSettingItemCheckedChangeListener listener = listeners.get(item);
            if (listener == null) {
                listener = new OnSettingItemCheckedChangeListener(item);
                listeners.put(item, listener);
            }
            return listener;
        }

        private OnSettingItemCheckedChangeListener(SettingItem item) {
            this.item = item;
        }

        private SettingItem item;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Hands the toggled view along with the new state to the item.
            item.setChecked(buttonView, isChecked);
        }
    }

    /**
     * Bound with ButterKnife in getViewForItem right after inflation; its fields are assigned
     * directly by SettingAdapter$ViewHolder$$ViewBinder.
     */
    public class ViewHolder {
        @Bind(R.id.primaryTextView)
        TextView primaryTextView;
        @Bind(R.id.subTextView)
        TextView subTextView;
        @Bind(R.id.valueTextView)
        TextView valueTextView;
        @Bind(R.id.arrow)
        ImageView arrowView;
        @Bind(R.id.switcher)
        SwitchCompat switcher;
        @Bind(R.id.redDotView)
        View redDotView;
        @Bind(R.id.bottomLine)
        View bottomLine;
    }

}
