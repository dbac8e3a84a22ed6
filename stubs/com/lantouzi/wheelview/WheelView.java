// Stand-in for the lantouzi WheelView: a NumberPicker over the items that reports the user's picks.
package com.lantouzi.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        if (items.isEmpty()) {
            return;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
    }

    /**
     * Moves to the item without telling the listener; an index outside the items is ignored.
     */
    public void selectIndex(int index) {
        if (index >= getMinValue() && index <= getMaxValue()) {
            setValue(index);
        }
    }

    /**
     * Changed fires for each item the user passes, selected once the wheel comes to rest.
     */
    public void setOnWheelItemSelectedListener(final OnWheelItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onWheelItemChanged(WheelView.this, newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    listener.onWheelItemSelected(WheelView.this, getValue());
                }
            }
        });
    }

    public interface OnWheelItemSelectedListener {

        void onWheelItemChanged(WheelView wheelView, int position);

        void onWheelItemSelected(WheelView wheelView, int position);
    }
}
