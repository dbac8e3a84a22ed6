/*
 * Screen for creating or editing a scheduled YouTube live broadcast with a title, a description
 * and start and end times. initData builds a Google OAuth2 credential for the account in the
 * current live-start event. With no "id" extra it fills defaults; otherwise it fetches that
 * broadcast on a worker thread and fills the fields through setBroadcastMsg. Times are picked in
 * LiveTimeActivity and come back through onActivityResult. confirm checks the times and calls
 * insertBroadcast or updateBroadcast, which run the API call on a worker thread, then post the
 * result to the EventBus and finish. An auth error that needs the user launches a recovery intent
 * whose OK result retries the call.
 */
package com.melsatra.honor360.ui.capture;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.yt.YtLiveInfo;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.dialog.DailogUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastContentDetails;
import com.google.api.services.youtube.model.LiveBroadcastListResponse;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_broadcast)
public class BroadcastActivity extends BaseActivity {

    /**
     * Request codes for the time pickers; onActivityResult also handles 250 and 251 for auth
     * recovery, so all four codes must stay distinct.
     */
    private static final int REQUEST_START_TIME = 4;
    private static final int REQUEST_END_TIME = 5;

    @Bind(R.id.tv_yt_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_yt_end_time)
    TextView tvEndTime;
    @Bind(R.id.ed_yt_title)
    EditText edTitle;
    @Bind(R.id.ed_yt_describe)
    EditText edDescription;
    @Bind(R.id.broadcast_header_title)
    TextView headerTitle;
    private LiveBroadcast broadcast; // live broadcast: current edit.
    /**
     * An empty string means create mode: it is set in initData when no id is given, and reset by
     * setBroadcastMsg when the lookup finds nothing. confirm calls equals on it, so it must be
     * non-null once initData has run.
     */
    private String broadcastId;
    /**
     * Holds only the most recent dialog, because showLoading overwrites it.
     */
    private Dialog loadingDialog;

    // 开始结束时间戳，单位：毫秒
    private long startTime = 0;
    /**
     * 0 means unset: an unset start is sent as the current time, and an unset end is left out of
     * the request.
     */
    private long endTime = 0;

    private GoogleAccountCredential credential;

    /**
     * Scopes requested when usingOAuth2 builds the credential in initData.
     */
    private static final String[] SCOPES = {
            "profile", "https://www.googleapis.com/auth/youtube"};

    /**
     * The transport and JSON factory are shared, and each request builds a fresh YouTube client
     * from them together with the credential.
     */
    private static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();

    private static final JsonFactory JSON_FACTORY = new GsonFactory();

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.rl_yt_start_time)
    public void changeStartTime() {
        Intent intent = new Intent(this, LiveTimeActivity.class);
        // The flag marks which time is being picked, and both current values are sent along; the
        // picked value comes back as the long extra "time".
        intent.putExtra("start", true);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivityForResult(intent, REQUEST_START_TIME);
    }

    @OnClick(R.id.rl_yt_end_time)
    public void changeEndTime() {
        Intent intent = new Intent(this, LiveTimeActivity.class);
        intent.putExtra("start", false);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivityForResult(intent, REQUEST_END_TIME);

    }

    @OnClick(R.id.yt_confirm)
    public void confirm() {
        Time t=new Time();
        // toMillis(false) gives the current time in ms. A start set in the past is rejected, for
        // example start 10:00 when it is now 10:05, while start 0 skips this check because it
        // means "now".
        t.setToNow(); // 取得系统时间。
        if(startTime!=0&&startTime<t.toMillis(false)){
            toast(getString(R.string.start_before_current_error));
        }else if (broadcastId.equals("")) { // create new broadcast

            // Times are accepted when start is before end or end is unset. For example, start 0
            // with end 5000 passes because 0 < 5000, and start 9000 with end 9000 shows the error.
            if (startTime < endTime) {
                insertBroadcast();
            } else if (endTime == 0) {
                insertBroadcast();
            } else {
                toast(getString(R.string.end_before_start_error));
            }

        } else {// update broadcast
            // The same time rule as for create.
            if (startTime < endTime) {
                updateBroadcast();
            } else if (endTime == 0) {
                updateBroadcast();
            } else {
                toast(getString(R.string.end_before_start_error));
            }
        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The credential gets an exponential back-off for its token requests, and the selected
        // account is set before any API call uses it.
        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES));
        credential.setBackOff(new ExponentialBackOff());
        YtLiveInfo ytLiveInfo = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo();
        credential.setSelectedAccount(new Account(ytLiveInfo.getAccountName(), ytLiveInfo.getAccountType()));

        Logger.getLogger(getClass()).i("ldh", credential.getSelectedAccount().name);
        // The extras must be present; a missing or empty "id" puts the screen in create mode.
        broadcastId = getIntent().getExtras().getString("id");

        if (TextUtils.isEmpty(broadcastId)) {
            headerTitle.setText(getString(R.string.youtube_create_broadcast));
            broadcastId = "";
            startTime = 0;
            endTime = 0;
            edTitle.setText(getString(R.string.youtube_live_default_title));
            // Puts the cursor at the end of the default title.
            edTitle.setSelection(edTitle.getText().toString().length());
        } else {
            headerTitle.setText(getString(R.string.youtube_update_broadcast));
            // This dialog is dismissed by setBroadcastMsg or by the error handlers in
            // loadBroadcast.
            showLoading();
            loadBroadcast(broadcastId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_TIME) {
            if (resultCode == RESULT_OK) {
                // The picked time comes back in ms since the epoch and replaces the stored start
                // before the label is refreshed.
                startTime = data.getExtras().getLong("time");
                updateStartTimeView();
            }
        } else if (requestCode == REQUEST_END_TIME) {
            if (resultCode == RESULT_OK) {
                endTime = data.getExtras().getLong("time");
                updateEndTimeView();
            }
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK) {
                insertBroadcast();
            }
        } else if (requestCode == 250) {
            if (resultCode == RESULT_OK) {
                loadBroadcast(broadcastId);
            }
        }
    }

    private void updateStartTimeView() {
        // An unset start shows the default label instead of a date.
        if (startTime == 0) {
            tvStartTime.setText(getString(R.string.youtube_start_time_default));
        } else {
            Date date = new Date(startTime);
            SimpleDateFormat format;
            String key = LanguageManager.getInstance().getCurrentLanguageKey();
            // Only the Chinese language key selects Locale.CHINA; every other key formats with
            // Locale.ENGLISH, using the same pattern.
            if (key.equals("中文")) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            }
            String startTimeStr = format.format(date);
            tvStartTime.setText(startTimeStr);
        }
    }

    private void updateEndTimeView() {
        // Same formatting rule as the start label, applied to endTime.
        if (endTime == 0) {
            tvEndTime.setText(getString(R.string.youtube_end_time_default));
        } else {
            Date date = new Date(endTime);
            SimpleDateFormat format;
            String key = LanguageManager.getInstance().getCurrentLanguageKey();
            if (key.equals("中文")) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            }
            String endTimeStr = format.format(date);
            tvEndTime.setText(endTimeStr);
        }
    }

    private void updateBroadcast() {

        // The edit is applied to the broadcast fetched earlier; if none was loaded, nothing
        // happens and no message is shown.
        if (broadcast != null) {
            showLoading();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                            .setApplicationName(getPackageName()).build();

                    // The loaded snippet is changed in place, and the whole broadcast object is
                    // sent back with the parts "snippet,contentDetails".
                    LiveBroadcastSnippet snippet = broadcast.getSnippet();
                    // An unset start is sent as the current time in ms.
                    if (startTime == 0) {
                        snippet.setScheduledStartTime(new DateTime(System.currentTimeMillis()));
                    } else {
                        snippet.setScheduledStartTime(new DateTime(startTime));
                    }

                    // With end unset, the snippet keeps whatever scheduled end it already carries.
                    if (endTime != 0) {
                        snippet.setScheduledEndTime(new DateTime(endTime));
                    }
                    snippet.setDescription(edDescription.getText().toString());
                    // A blank or whitespace-only title is replaced by the default title string.
                    if (TextUtils.isEmpty(edTitle.getText().toString().trim())) {
                        snippet.setTitle(getString(R.string.youtube_live_default_title));
                    } else {
                        snippet.setTitle(edTitle.getText().toString());
                    }

                    try {
                        final LiveBroadcast result = youtube.liveBroadcasts().update("snippet,contentDetails", broadcast).execute();
                        Logger.getLogger(getClass()).i("ldh", result.toPrettyString());

                        // The result is posted to the EventBus, then the dialog closes and the
                        // screen finishes, all on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(result);
                                hideLoading();
                                finish();
                            }
                        });
                    } catch (final IOException e) {
                        // Any IOException here, auth errors included, only shows the update-failed
                        // toast; there is no recovery intent on this path.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                toast(getString(R.string.update_fail));
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    private void insertBroadcast() {
        showLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                        .setApplicationName(getPackageName()).build();

                // Create a snippet with the schedule, title and description.
                LiveBroadcastSnippet snippet = new LiveBroadcastSnippet();
                if (startTime == 0) {
                    snippet.setScheduledStartTime(new DateTime(System.currentTimeMillis()));
                } else {
                    snippet.setScheduledStartTime(new DateTime(startTime));
                }

                if (endTime != 0) {
                    snippet.setScheduledEndTime(new DateTime(endTime));
                }
                snippet.setDescription(edDescription.getText().toString());
                if (TextUtils.isEmpty(edTitle.getText().toString().trim())) {
                    snippet.setTitle(getString(R.string.youtube_live_default_title));
                } else {
                    snippet.setTitle(edTitle.getText().toString());
                }

                // Create a LiveBroadcastStatus with the privacy status.
                LiveBroadcastStatus status = new LiveBroadcastStatus();
                // New broadcasts are always public and tagged with the "360" projection.
                status.setPrivacyStatus("public");

                LiveBroadcastContentDetails details = new LiveBroadcastContentDetails();
                details.setProjection("360");

                // Create a LiveBroadcast
                final LiveBroadcast broadcast = new LiveBroadcast();
                broadcast.setSnippet(snippet);
                broadcast.setStatus(status);
                broadcast.setContentDetails(details);

                try {
                    // The status part is included because the insert sets the privacy status.
                    final LiveBroadcast result = youtube.liveBroadcasts().insert("snippet,status,contentDetails", broadcast).execute();
                    Log.i("cyn-test", result.toPrettyString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(result);
                            hideLoading();
                            finish();
                        }
                    });
                } catch (final UserRecoverableAuthIOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    e.printStackTrace();
                    Intent intent = e.getIntent();
                    startActivityForResult(intent, 251);
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            toast(getString(R.string.create_fail));
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * load a broadcast by broadcastID.
     */
    private void loadBroadcast(final String broadcastId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                        .setApplicationName(getPackageName()).build();

                try {
                    // The request asks for one broadcast by id. An empty result passes null to
                    // setBroadcastMsg, which switches the screen to create mode.
                    YouTube.LiveBroadcasts.List liveBroadcastRequest =
                            youtube.liveBroadcasts().list("snippet,contentDetails").setId(broadcastId);
                    LiveBroadcastListResponse returnedListResponse = liveBroadcastRequest.execute();
                    Log.i("cyn-test", returnedListResponse.toPrettyString());

                    if (returnedListResponse.getItems().size() == 0) {
                        setBroadcastMsg(null);
                    } else {
                        setBroadcastMsg(returnedListResponse.getItems().get(0));
                    }

                } catch (final UserRecoverableAuthIOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    e.printStackTrace();
                    Intent intent = e.getIntent();
                    startActivityForResult(intent, 250);
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            toast(getString(R.string.update_fail));
                        }
                    });
                    e.printStackTrace();
                    Log.i("cyn-test", "Insert fail");
                }
            }
        }).start();
    }

    /**
     * set member variables for current broadcast edit msg.
     */
    public void setBroadcastMsg(final LiveBroadcast broadcast) {
        // The field is set on the calling thread, which is the worker thread in loadBroadcast,
        // before the view updates are posted to the UI thread.
        this.broadcast = broadcast;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // View updates are skipped when edTitle is null, as after the binder's unbind has
                // cleared the fields.
                if (edTitle != null) {
                    if (broadcast == null) {
                        // Not found: the id is cleared so that confirm inserts a new broadcast
                        // instead of updating.
                        BroadcastActivity.this.broadcastId = "";
                        edTitle.setText("");
                        edDescription.setText("");
                        startTime = 0;
                        endTime = 0;
                    } else {
                        edTitle.setText(broadcast.getSnippet().getTitle());
                        edTitle.setSelection(edTitle.getText().toString().length());
                        if (broadcast.getSnippet().getDescription() != null) {
                            edDescription.setText(broadcast.getSnippet().getDescription());
                            edDescription.setSelection(edDescription.getText().toString().length());
                        }

                        // getValue returns ms since the epoch, which matches the unit of
                        // startTime; a missing scheduled end becomes 0, meaning unset.
                        startTime = broadcast.getSnippet().getScheduledStartTime().getValue();
                        if (broadcast.getSnippet().getScheduledEndTime() == null) {
                            endTime = 0;
                        } else {
                            endTime = broadcast.getSnippet().getScheduledEndTime().getValue();
                        }
                    }

                    updateStartTimeView();
                    updateEndTimeView();
                }
            }
        });

    }

    private void showLoading() {
        // The previous dialog reference is overwritten, so hideLoading dismisses only the latest
        // dialog.
        loadingDialog = DailogUtils.showUnbindAlertView(this, getString(R.string.loading), 0);
    }

    private void hideLoading() {
        // The null check covers a hideLoading call made before any dialog was shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
