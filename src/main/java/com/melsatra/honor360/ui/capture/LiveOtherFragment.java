package com.melsatra.honor360.ui.capture;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.OnLiveStartEvent;
import com.melsatra.honor360.event.PlatformSelectEvent;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.fragment_other_live)
public class LiveOtherFragment extends BaseFragment {
    @Bind(R.id.invitation_et)
    EditText invitationEt;
    @Bind(R.id.clear_btn)
    ImageView clearBtn;
    @Bind(R.id.address_edit)
    LinearLayout addressEdit;


    public void confirm() {
        if (getLivePath().equals("rtmp://")) {
            toast(getString(R.string.rtmp_url_empty));
        } else if (getLivePath().trim().equals("")) {
            toast(getString(R.string.rtmp_url_empty));
        } else {
            if (!getLivePath().matches("^((https|http|ftp|rtmp|mms)?:\\/\\/)[^\\s]+")) {
                toast(getString(R.string.rtmp_url_error));

            } else {
                // An existing event is reused so its other settings stay; only platform and path
                // are overwritten.
                OnLiveStartEvent event = LivePlatformManager.getInstance().getOnLiveStartEvent();
                if (event == null) {
                    event = new OnLiveStartEvent(2, getLivePath());
                } else {

                    event.setPlatform(2);
                    event.setLivePath(getLivePath());
                }
                LivePlatformManager.getInstance().setOnLiveStartEvent(event);
                event.save(getActivity());

                PlatformSelectEvent platformSelectEvent = new PlatformSelectEvent();
                platformSelectEvent.setPlatform(2);
                EventBus.getDefault().post(platformSelectEvent);
                // Closes the host screen only after the event is saved and posted.
                getActivity().finish();
            }
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initViews() {

        invitationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Requires LivePlatformManager to hold an event already, since its path is read without a
        // null check. Backslashes are stripped from the saved path before display.
        if (!TextUtils.isEmpty(LivePlatformManager.getInstance().getOnLiveStartEvent().getLivePath())) {
            invitationEt.setText(LivePlatformManager.getInstance().getOnLiveStartEvent().getLivePath().replace("\\", ""));
        } else {
            invitationEt.setText("rtmp://");
        }
        // Puts the cursor at the end so typing continues after the text.
        invitationEt.setSelection(invitationEt.getText().length());
    }


    @OnClick(R.id.clear_btn)
    public void onClick() {
        invitationEt.setText("rtmp://");
        invitationEt.setSelection(invitationEt.getText().length());
    }

    /**
     * Returns the untrimmed text; confirm trims it only for the blank check.
     */
    public String getLivePath() {
        return invitationEt.getText().toString();
    }
}
