/*
 * Lets the user edit a live broadcast title, prefilled from the "title" extra, and returns it to
 * the caller under the same extra key.
 */
package com.melsatra.honor360.ui.capture;

import android.content.Intent;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.activity_live_title)
public class LiveTitleActivity extends BaseActivity {

    @Bind(R.id.ed_title)
    EditText edLiveTitle;

    @OnClick(R.id.title_confirm)
    public void onConfirm() {
        // Whitespace-only input is rejected with a hint toast. Accepted text is returned
        // untrimmed, so " Live " keeps its spaces.
        if (!edLiveTitle.getText().toString().trim().equals("")) {
            Intent intent = new Intent();
            intent.putExtra("title", edLiveTitle.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            toast(getString(R.string.share_describe_hint));
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    protected void initViews() {
        edLiveTitle.setText(getIntent().getExtras().getString("title"));
        // Places the cursor after the last character of the prefilled title.
        edLiveTitle.setSelection(edLiveTitle.getText().toString().length());
    }

    @Override
    protected void initData() {

    }
}
