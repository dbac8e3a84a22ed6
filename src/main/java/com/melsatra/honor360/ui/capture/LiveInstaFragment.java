/*
 * Keeps an invitation text across sessions through SettingsPerf. initData fills the field from the
 * saved value, and getInvitation reads the field back and saves the text when it is not empty.
 */
package com.melsatra.honor360.ui.capture;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.SettingsPerf;

@LayoutId(R.layout.fragment_insta_live)
public class LiveInstaFragment extends BaseFragment {

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {

    }

    @Bind(R.id.invitation_et)
    EditText invitationEt;
    private String invitation;

    @Bind(R.id.live_choose_tv)
    TextView liveChooseTv;
    @Override
    protected void initData() {
        if (SettingsPerf.getLiveInvitation(getContext()) != null) {
            invitationEt.setText(SettingsPerf.getLiveInvitation(getContext()));
        }
    }


    /**
     * Empty input is never written, so a previously saved invitation stays stored and reappears
     * the next time initData runs, while the caller still receives an empty string.
     */
    public String getInvitation() {
        invitation = invitationEt.getText().toString();
        if (!TextUtils.isEmpty(invitation)) {
            SettingsPerf.setLiveInvitation(getContext(), invitation);
        } else {
            invitation = "";
        }
        return invitation;
    }

}
