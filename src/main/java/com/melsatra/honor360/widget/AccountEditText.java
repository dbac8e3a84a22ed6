/*
 * A form field that wraps a single-line EditText and takes its hint and input type from the layout
 * XML. It posts an EdittextChangeEvent on the default EventBus after every text change. Text is
 * read and written as a plain String.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melsatra.honor360.event.EdittextChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Account form field. The account screens re-check their OK button on every EdittextChangeEvent.
 */
public class AccountEditText extends FrameLayout {

    // sorted by attribute id, as obtainStyledAttributes needs
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText editText;

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // single line first: setSingleLine would replace a password field's dots
        editText.setSingleLine();
        // Reads only the two attributes in ATTRS; index 0 is the hint and index 1 is the input
        // type, in the order of the array.
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(ta.getText(0));
        // A layout without android:inputType gets plain text input.
        editText.setInputType(ta.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray goes back to the shared pool here, so it must not be read after this
        // line.
        ta.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for setText() calls, not just for typing, so listeners re-check the
                // form after text is filled in from code too.
                EventBus.getDefault().post(new EdittextChangeEvent());
            }
        });
    }

    public String getText() {
        // Never null: an empty field gives "".
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
