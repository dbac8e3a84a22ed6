/*
 * Prepares a YouTube live broadcast through the YouTube Data API and drives it to live. getUrl
 * builds an OAuth2 credential for the account in YtLiveInfo. setupStream then either reuses a
 * stored RTMP URL and stream id, or creates a stream and binds it to the broadcast. Each later
 * step runs on a new thread and starts the next: poll the stream until it is active, move to
 * testing, poll until testing, then move to live. Results reach the LiveListener through
 * YoutubeHandler as URL, status or error messages. overLive sets finished, which stops further
 * steps and silences the handler, and sends the complete transition once started.
 */
package com.melsatra.honor360.live;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.yt.YtLiveInfo;
import com.facebook.FacebookSdk;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastListResponse;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamListResponse;
import com.google.api.services.youtube.model.LiveStreamSnippet;

import permissions.dispatcher.NeedsPermission;

import java.io.IOException;
import java.util.Arrays;

public class YoutubePlatform implements LivePlatform {

    /**
     * Set in getUrl. Every YouTube client built later uses it, so getUrl must run before any API
     * step, including the setupStream called from onResult.
     */
    private GoogleAccountCredential credential;

    /**
     * Each step rebuilds this client at the start of its thread. pause uses whichever client was
     * built last.
     */
    private YouTube youTube;
    private static final String[] SCOPES = {"profile", "https://www.googleapis.com/auth/youtube"};

    /**
     * The transport and JSON factory are static, so all instances share them.
     */
    private static final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    private static final JsonFactory jsonFactory = new GsonFactory();

    /**
     * The stream's ingestion address and stream name joined by "/". For example, address "A" and
     * name "B" give "A/B".
     */
    private String rtmpUrl;
    private String broadcastId = "";
    private String streamId = "";


    /**
     * Flipped only after a successful control call. The slate flag sent is the new state; the
     * reported status uses its value from before the flip.
     */
    private boolean paused = false;
    /**
     * Set on a worker thread and read by overLive on the caller's thread, hence volatile.
     */
    private volatile boolean started = false;

    /**
     * buildMessage picks the bundle key from these codes, and YoutubeHandler picks the listener
     * method from them.
     */
    private static final int MSG_URL = 2;
    private static final int MSG_STATUS = 3;
    private static final int MSG_ERROR = 5;

    private Context context;

    private Thread worker;

    /**
     * Written by overLive and read by the workers. Each step checks it only before starting its
     * thread, so a request already running finishes.
     */
    private volatile boolean finished;

    private String resolution;

    private YtLiveInfo liveInfo;


    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this platform. Messages sent with sendMessage are delivered on that thread.
     */
    YoutubeHandler handler;


    YoutubePlatform(Context context, LiveListener listener, String resolution, YtLiveInfo liveInfo) {
        this.context = context;
        finished = false;
        this.resolution = resolution;
        this.liveInfo = liveInfo;
        handler = new YoutubeHandler(listener);
    }

    @Override
    public String getName() {
        return "Youtube";
    }

    /**
     * Runs synchronously until setupStream hands off to worker threads.
     */
    @Override
    @NeedsPermission(value = "android.permission.READ_CONTACTS")
    public void getUrl() {
        // 创建新的GoogleAccountCredential对象
        credential = GoogleAccountCredential.usingOAuth2(
                FacebookSdk.getApplicationContext(), Arrays.asList(SCOPES));
        // ExponentialBackOff makes token retrieval retry with growing delays.
        credential.setBackOff(new ExponentialBackOff());
        credential.setSelectedAccount(new Account(liveInfo.getAccountName(), liveInfo.getAccountType()));
        Logger.getLogger(getClass()).i("ldh", liveInfo.getAccountName());
        setupStream();
    }

    @Override
    public boolean check() {
        getUrl();
        return true;
    }

    @Override
    public void overLive() {
        // Setting finished first stops each pending step before its next thread. Marking the
        // handler finished drops every message still queued or sent later.
        finished = true;
        handler.setFinish(true);
        if (started) {
            transitionToComplete();
        }
    }

    @Override
    public void pause() {
        // Each call toggles the slate. For example, with paused false it sends
        // setDisplaySlate(true), reports "play", and then sets paused true. A failure leaves
        // paused unchanged and reports "pauseError" or "playError" for the same state.
        // handleMessage is called directly, so the listener runs on this new thread rather than on
        // the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    youTube.liveBroadcasts().control(broadcastId, "snippet,contentDetails").setDisplaySlate(!paused).execute();
                    handler.handleMessage(buildMessage(MSG_STATUS, paused ? "pause" : "play"));
                    paused = !paused;
                } catch (IOException e) {
                    if (!paused) {
                        handler.handleMessage(buildMessage(MSG_STATUS, "pauseError"));
                    } else {
                        handler.handleMessage(buildMessage(MSG_STATUS, "playError"));
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void setupStream() {
        broadcastId = liveInfo.getBroadcastId();
        // An empty stored URL means no stream exists yet, so one is created. Otherwise the stored
        // URL and stream id are reused, create and bind are skipped, and only the status poll
        // runs.
        if (liveInfo.getRtmpUrl().equals("")) {
            createStream(broadcastId);
        } else {
            rtmpUrl = liveInfo.getRtmpUrl();
            streamId = liveInfo.getStreamId();
            handler.sendMessage(buildMessage(MSG_URL, rtmpUrl));
            checkStreamStatus();
        }
    }

    /**
     * Creates an RTMP stream on a new thread. It then binds the stream on that same thread, so no
     * extra thread is started for bindStream.
     */
    @NeedsPermission(value = "android.permission.GET_ACCOUNTS")
    private void createStream(final String broadcastId) {
        if (!finished) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    youTube = new com.google.api.services.youtube.YouTube.Builder(
                            httpTransport, jsonFactory, credential)
                            .setApplicationName(context.getPackageName())
                            .build();
                    handler.sendMessage(buildMessage(MSG_STATUS, context.getString(R.string.live_create_stream)));
                    LiveStreamSnippet streamSnippet = new LiveStreamSnippet();
                    // The stream always gets the same fixed title and 30fps frame rate. The
                    // resolution string from the constructor is sent unchanged.
                    streamSnippet.setTitle("Insta360Stream");
                    CdnSettings cdnSettings = new CdnSettings();
                    cdnSettings.setFrameRate("30fps");
                    cdnSettings.setResolution(resolution);
                    cdnSettings.setIngestionType("rtmp");
                    LiveStream stream = new LiveStream();
                    stream.setKind("youtube#liveStream");
                    stream.setSnippet(streamSnippet);
                    stream.setCdn(cdnSettings);

                    try {
                        LiveStream returnedStream = youTube.liveStreams().insert("snippet,cdn", stream).execute();
                        Log.i("cyn-test", returnedStream.toPrettyString());
                        rtmpUrl = returnedStream.getCdn().getIngestionInfo().getIngestionAddress() + "/"
                                + returnedStream.getCdn().getIngestionInfo().getStreamName();
                        streamId = returnedStream.getId();
                        bindStream(broadcastId, returnedStream.getId());
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendMessage(buildMessage(MSG_ERROR, "Create Stream fail"));

                    }
                }
            }).start();
        }

    }

    /**
     * Binds the new stream to the broadcast, then saves the stream details and starts the status
     * poll.
     */
    @NeedsPermission(value = "android.permission.GET_ACCOUNTS")
    private void bindStream(final String broadcastId, final String streamId) {
        if (!finished) {
            try {
                youTube = new com.google.api.services.youtube.YouTube.Builder(
                        httpTransport, jsonFactory, credential)
                        .setApplicationName(context.getPackageName())
                        .build();
                com.google.api.services.youtube.YouTube.LiveBroadcasts.Bind liveBroadcastBind = youTube.liveBroadcasts().bind(broadcastId, "id,contentDetails");
                liveBroadcastBind.setStreamId(streamId);
                LiveBroadcast returnedBroadcast = liveBroadcastBind.execute();
                Log.i("cyn-test", returnedBroadcast.toPrettyString());
                Log.i("cyn-test", rtmpUrl);
                // Writing the URL and stream id back, then saving the OnLiveStartEvent, makes a
                // later setupStream with this info take the reuse branch. LivePlatformManager must
                // already hold an event here.
                liveInfo.setRtmpUrl(rtmpUrl);
                liveInfo.setStreamId(streamId);
                LivePlatformManager.getInstance().getOnLiveStartEvent().setYtLiveInfo(liveInfo);
                LivePlatformManager.getInstance().getOnLiveStartEvent().save(context);
                // The URL goes out before polling so the caller can start sending to it; the poll
                // then waits for the stream to report active.
                handler.sendMessage(buildMessage(MSG_URL, rtmpUrl));
                checkStreamStatus();
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendMessage(buildMessage(MSG_ERROR, "Bind Stream fail"));
            }
        }
    }

    /**
     * Polls the stream status, one new thread per request with no delay, until the status is
     * active. An IOException ends the polling and reports an error to the listener.
     */
    private void checkStreamStatus() {
        if (!finished) {
            handler.sendMessage(buildMessage(MSG_STATUS, context.getString(R.string.live_start_test)));
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        youTube = new com.google.api.services.youtube.YouTube.Builder(
                                httpTransport, jsonFactory, credential)
                                .setApplicationName(context.getPackageName())
                                .build();
                        com.google.api.services.youtube.YouTube.LiveStreams.List liveStreamRequest = youTube.liveStreams().list("status");
                        LiveStreamListResponse liveStreamResponse = liveStreamRequest.setId(streamId).execute();

                        Logger.getLogger(getClass()).i("ldh", liveStreamResponse.toPrettyString());
                        // An empty item list reports "complete" straight to the listener on this
                        // worker thread and ends the poll.
                        if (liveStreamResponse.getItems().size() == 0) {
                            handler.handleMessage(buildMessage(MSG_STATUS, "complete"));
                        } else {
                            LiveStream livestream = liveStreamResponse.getItems().get(0);
                            String status = livestream.getStatus().getStreamStatus();
                            Log.i("status", status);
                            // Only "active" moves on to testing; any other status polls again.
                            if (status.equals("active")) {
                                transitionToTesting();
                            } else {
                                checkStreamStatus();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendMessage(buildMessage(MSG_ERROR, "Check Stream Status fail"));
                    }
                }
            });
            worker.start();
        }
    }

    /**
     * Asks the API to move the broadcast into testing. Plain IOExceptions retry at once on a new
     * thread.
     */
    private void transitionToTesting() {
        if (!finished) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        youTube = new com.google.api.services.youtube.YouTube.Builder(
                                httpTransport, jsonFactory, credential)
                                .setApplicationName(context.getPackageName())
                                .build();
                        com.google.api.services.youtube.YouTube.LiveBroadcasts.Transition liveBroadcastTransition = youTube.liveBroadcasts().transition("testing", broadcastId, "status");
                        LiveBroadcast returnedBroadcast = liveBroadcastTransition.execute();
                        Log.i("transition", returnedBroadcast.toPrettyString());
                        // Only "testStarting" moves on. Any other lifecycle status ends the chain
                        // with no message.
                        if (returnedBroadcast.getStatus().getLifeCycleStatus().equals("testStarting")) {
                            waitForTesting();
                        }

                    } catch (GoogleJsonResponseException ge) {
                        ge.printStackTrace();
                        // GoogleJsonResponseException is itself an IOException, so this catch must
                        // come first. A "Redundant transition" is treated as success and moves on
                        // to waiting.
                        if (ge.getDetails().getMessage().equals("Redundant transition")) {

                            waitForTesting();
                        } else {
                            handler.sendMessage(buildMessage(MSG_ERROR, "Transition To Testing fail"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        transitionToTesting();

                    }
                }
            });
            worker.start();
        }
    }

    /**
     * Polls the broadcast, one thread per request, until its lifecycle status is "testing".
     */
    private void waitForTesting() {
        if (!finished) {
            handler.sendMessage(buildMessage(MSG_STATUS, context.getString(R.string.live_test_starting)));
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        youTube = new com.google.api.services.youtube.YouTube.Builder(
                                httpTransport, jsonFactory, credential)
                                .setApplicationName(context.getPackageName())
                                .build();
                        com.google.api.services.youtube.YouTube.LiveBroadcasts.List liveBroadcastRequest = youTube.liveBroadcasts().list("status");
                        LiveBroadcastListResponse liveBroadcastResponse = liveBroadcastRequest.setId(broadcastId).execute();
                        LiveBroadcast livestream;
                        // An unknown broadcast id ends the chain with an error rather than polling
                        // again.
                        if (liveBroadcastResponse.getItems().isEmpty()) {
                            handler.sendMessage(buildMessage(MSG_ERROR, "Broadcast not found"));
                            return;
                        }
                        livestream = liveBroadcastResponse.getItems().get(0);
                        String status = livestream.getStatus().getLifeCycleStatus();
                        Log.i("status", status);
                        // Only "testing" moves on to the live transition; any other status polls
                        // again.
                        if (status.equals("testing")) {
                            transitionToLive();
                        } else {
                            waitForTesting();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendMessage(buildMessage(MSG_ERROR, "Wait For Testing fail"));
                    }
                }
            });
            worker.start();
        }
    }

    /**
     * Asks the API to take the broadcast live. A lifecycle status other than "liveStarting"
     * retries the transition, and so do plain IOExceptions.
     */
    private void transitionToLive() {
        if (!finished) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        youTube = new com.google.api.services.youtube.YouTube.Builder(
                                httpTransport, jsonFactory, credential)
                                .setApplicationName(context.getPackageName())
                                .build();
                        com.google.api.services.youtube.YouTube.LiveBroadcasts.Transition liveBroadcastTransition = youTube.liveBroadcasts().transition("live", broadcastId, "status");
                        LiveBroadcast returnedBroadcast = liveBroadcastTransition.execute();
                        Log.i("transition", returnedBroadcast.toPrettyString());
                        // started is set only here or on a redundant transition. overLive sends the
                        // complete transition if it is set; a stop that arrived while this request
                        // was running is completed here.
                        if (returnedBroadcast.getStatus().getLifeCycleStatus().equals("liveStarting")) {
                            handler.sendMessage(buildMessage(MSG_STATUS, "success"));
                            started = true;
                            if (finished) {
                                transitionToComplete();
                            }
                        } else {
                            transitionToLive();
                        }

                    } catch (GoogleJsonResponseException ge) {
                        // As in transitionToTesting, a redundant transition counts as success.
                        // This path also completes the broadcast if a stop arrived meanwhile.
                        if (ge.getDetails().getMessage().equals("Redundant transition")) {
                            handler.sendMessage(buildMessage(MSG_STATUS, "success"));
                            started = true;
                            if (finished) {
                                transitionToComplete();
                            }
                        } else {
                            handler.sendMessage(buildMessage(MSG_ERROR, "Transition To Live fail"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        transitionToLive();
                    }
                }
            });
            worker.start();
        }
    }

    /**
     * Does not check finished, because it runs only after finished has been set.
     */
    private void transitionToComplete() {
        // Failures are only printed. By this point the handler is finished, so a message would be
        // dropped anyway.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    youTube = new com.google.api.services.youtube.YouTube.Builder(
                            httpTransport, jsonFactory, credential)
                            .setApplicationName(context.getPackageName())
                            .build();
                    com.google.api.services.youtube.YouTube.LiveBroadcasts.Transition liveBroadcastTransition = youTube.liveBroadcasts().transition("complete", broadcastId, "status");
                    LiveBroadcast returnedBroadcast = liveBroadcastTransition.execute();
                    Log.i("transition", returnedBroadcast.toPrettyString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        worker.start();
    }

    /**
     * The key depends on the code. For example, MSG_ERROR with "Bind Stream fail" stores it under
     * "error". Any other code gives an empty bundle.
     */
    private Message buildMessage(int what, String str) {
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        if (what == MSG_URL) {
            bundle.putString("url", str);
        } else if (what == MSG_ERROR) {
            bundle.putString("error", str);
        } else if (what == MSG_STATUS) {
            bundle.putString("msg", str);
        }
        msg.setData(bundle);
        return msg;
    }

    /**
     * Only request code 250 is handled. RESULT_OK reruns setupStream with the existing credential;
     * any other result reports "RecoverableAuth".
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 250) {
            if (resultCode == Activity.RESULT_OK) {
                setupStream();
            } else {
                handler.sendMessage(buildMessage(MSG_ERROR, "RecoverableAuth"));
            }
        }
    }

    /**
     * Static, so it holds no reference to the platform. Its own finished flag, set from overLive,
     * makes it drop every message afterwards. Unknown codes are ignored.
     */
    private static class YoutubeHandler extends Handler {
        private LiveListener listener;
        private boolean finished;

        YoutubeHandler(LiveListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!finished) {
                switch (msg.what) {
                    case MSG_URL:
                        listener.ready(msg.getData().getString("url"));
                        break;
                    case MSG_ERROR:
                        listener.onError(msg.getData().getString("error"));
                        break;
                    case MSG_STATUS:
                        listener.livingMsg(msg.getData().getString("msg"));
                        break;
                }
            }
        }

        public boolean isFinish() {
            return finished;
        }

        public void setFinish(boolean finished) {
            this.finished = finished;
        }
    }
}
