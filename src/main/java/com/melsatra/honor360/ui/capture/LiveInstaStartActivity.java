/*
 * Takes an Insta360 live invitation code and, if the server accepts it, fetches the live addresses
 * for the connected camera and opens LiveInstaActivity with them. Pressing the live button
 * disables it, then checkInvitationCode calls the token API. On success requestLiveInfo asks for
 * the live info by camera serial. That result is passed as a Message to liveInfoHandler, which
 * re-enables the button and starts the next screen. Each failure path shows a toast and re-enables
 * the button.
 */
package com.melsatra.honor360.ui.capture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.ARVAnalyticsUtil;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.live.CheckInsta360LiveTokenResultData;
import com.melsatra.honor360.api.apiresult.live.GetInsta360LiveInfoResultData;
import com.melsatra.honor360.api.packapi.LiveApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.model.InstaLiveInfo;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

/**
 * Insta360直播
 */
@LayoutId(R.layout.activity_live_insta_start)
public class LiveInstaStartActivity extends BaseActivity {

    /**
     * These fields are filled by the view binder and set back to null on unbind, which is why
     * enableLiveBtn checks for null.
     */
    @Bind(R.id.invitation_et)
    EditText invitationEt;
    @Bind(R.id.insta_live_btn)
    Button instaLiveBtn;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * handleMessage can touch views. The message bundle must hold an InstaLiveInfo under
     * "liveInfo"; otherwise the toString call fails.
     */
    private Handler liveInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The button was disabled when the code was submitted; it is enabled again so a later
            // return to this screen allows another attempt.
            instaLiveBtn.setEnabled(true);
            InstaLiveInfo liveInfo = (InstaLiveInfo) msg.getData().getSerializable("liveInfo");
            Log.i("instalive", "--------------liveInfo:" + liveInfo.toString());
            Intent startIntent = new Intent();
            startIntent.putExtra("liveInfo", liveInfo);
            startIntent.setClass(LiveInstaStartActivity.this, LiveInstaActivity.class);
            startActivity(startIntent);

        }
    };

    @Override
    protected void initViews() {
        invitationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Keeps the button in step with the field: any text, even spaces, enables it, and
            // clearing the field disables it.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.equals(s.toString(), "")) {
                    instaLiveBtn.setEnabled(true);
                } else {
                    instaLiveBtn.setEnabled(false);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the EditText still gets it for focus and
        // cursor placement.
        invitationEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollToBottom();
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The binder sends both the back view and the live button here.
     */
    @OnClick({R.id.back_set, R.id.insta_live_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_set:
                onBackPressed();
                break;
            case R.id.insta_live_btn:
                // Disabled before the request so another tap cannot start a parallel check.
                instaLiveBtn.setEnabled(false);
                checkInvitationCode();
                break;
        }
    }

    /**
     * The empty check is repeated here, and a failure re-enables the button. Only a reply with
     * data.ok leads on to requestLiveInfo.
     */
    private void checkInvitationCode() {
        if (TextUtils.equals(invitationEt.getText(), "")) {
            toast(getString(R.string.live_invitation_num));
            enableLiveBtn();
        } else {
            LiveApi.checkInsta360LiveToken(invitationEt.getText().toString())
                    .subscribe(new InstaApiSubscriber<CheckInsta360LiveTokenResultData>() {
                        @Override
                        public void onApiSuccess(CheckInsta360LiveTokenResultData data) {
                            Log.i("instalive", "------------checkInsta360LiveTokenResultData");
                            if (data.ok) {
                                requestLiveInfo();
                                // The success is counted with the platform tagged as Insta360,
                                // after the info request has started.
                                ARVAnalytics.count(LiveInstaStartActivity.this, AnalyticsEvent.CAMERA_PAGE_LIVE_AUTHORIZE_SUCCESS, ARVAnalyticsUtil.createPlatformMap("Insta360"));
                            } else {
                                toast(getString(R.string.introduct_error));
                                enableLiveBtn();
                            }
                        }

                        @Override
                        public void onApiError(Throwable throwable) {
                            toast(getString(R.string.introduct_error));
                            enableLiveBtn();
                            // The toast and button reset come first, then the base subscriber's
                            // own error handling runs.
                            super.onApiError(throwable);
                        }

                        @Override
                        public void onPlainError(Throwable throwable) {
                            // A network or parse failure is handled as an error reply.
                            onApiError(throwable);
                        }
                    });

        }
    }

    private void requestLiveInfo() {
        // A connected camera is required; a null instance stops the flow with a toast.
        final AirCamera airCamera = AirCamera.getInstance();
        if (airCamera == null) {
            toast(getString(R.string.live_no_camera));
            enableLiveBtn();
        } else {
            // The camera's serial selects which live info the server returns.
            LiveApi.getInsta360LiveInfo(airCamera.getCameraInfo().serial)
                    .subscribe(new InstaApiSubscriber<GetInsta360LiveInfoResultData>() {
                        @Override
                        public void onApiSuccess(GetInsta360LiveInfoResultData data) {
                            Log.i("instalive", "------------getInsta360LiveInfoResultData:" + data.toString());
                            // The six address fields of the reply are copied into InstaLiveInfo in
                            // this order.
                            InstaLiveInfo info = new InstaLiveInfo(data.push, data.desktop, data.mobile, data.watch, data.rtmp, data.hls);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("liveInfo", info);
                            msg.setData(bundle);
                            // The screen switch is done by liveInfoHandler rather than inline; the
                            // handler also re-enables the button.
                            liveInfoHandler.sendMessage(msg);
                            Log.i("instalive", "----startActivity");

                        }

                        @Override
                        public void onApiError(Throwable throwable) {
                            toast(getString(R.string.request_live_fail));
                            enableLiveBtn();
                            super.onApiError(throwable);
                        }

                        @Override
                        public void onPlainError(Throwable throwable) {
                            // A network or parse failure is handled as an error reply.
                            onApiError(throwable);
                        }
                    });

        }

    }

    private void enableLiveBtn() {
        // Results arrive on the main thread; the views are unbound once the screen is destroyed.
        if (instaLiveBtn != null) {
            instaLiveBtn.setEnabled(true);
        }
    }

    /**
     * Posts the scroll 100 ms later. Scrolling to the view's own height reaches the bottom,
     * because ScrollView clamps the offset to its content range.
     */
    private void scrollToBottom() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 100);
    }


}
