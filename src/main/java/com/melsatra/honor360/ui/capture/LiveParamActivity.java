/*
 * Shows a vertical list of live-stream choices, frame rates or resolutions depending on the
 * "fromTo" extra. A tapped choice is stored in SettingsPerf and returned under "value" with result
 * code equal to fromTo. initViews runs setupParamList, which loads the array before building the
 * adapter, so values is set before any click. Back, by button or key, finishes without a result.
 */
package com.melsatra.honor360.ui.capture;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.live.LiveParamAdapter;
import com.melsatra.honor360.service.live.LiveParamItemClickListener;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.SettingsPerf;

@LayoutId(R.layout.live_param_layout)
public class LiveParamActivity extends BaseActivity implements LiveParamItemClickListener {
    @Bind(R.id.back_set)
    ImageButton backSet;
    @Bind(R.id.backTitleText)
    TextView backTitleText;

    private RecyclerView recyclerView;
    private LiveParamAdapter adapter;
    private int fromTo;
    private String[] values;


    private void setupParamList() {
        // 1 = frame rate list, 2 = resolution list
        fromTo = getIntent().getIntExtra("fromTo", 1);
        // A fromTo other than 1 or 2 leaves values null, and that null is given to the adapter.
        if (fromTo == 1) {
            values = getResources().getStringArray(R.array.rate_value);
        } else if (fromTo == 2) {
            values = getResources().getStringArray(R.array.resolution_value);
        }
        backTitleText.setText("");
        backTitleText.setTextColor(getResources().getColor(R.color.black));
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new LiveParamAdapter(this, values, fromTo);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    /**
     * position indexes values directly. For example, row 0 with fromTo 2 saves and returns the
     * first resolution entry with result code 2.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("value", values[position]);
        if (fromTo == 1) {
            SettingsPerf.setLiveRate(this, values[position]);
            // The result code is the list kind rather than RESULT_OK, so the caller tells the
            // lists apart by it.
            setResult(1, intent);
        } else if (fromTo == 2) {
            SettingsPerf.setLiveResolution(this, values[position]);
            setResult(2, intent);
        }
        finish();

    }


    @Override
    protected void initViews() {
        setupParamList();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back_set)
    public void onClick() {
        finish();
    }

    /**
     * Back is consumed and just finishes, like the back button; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


}
