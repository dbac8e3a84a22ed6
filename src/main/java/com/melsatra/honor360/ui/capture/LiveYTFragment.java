/*
 * Lets the user pick a Google account, show and manage one scheduled YouTube live broadcast for
 * it, and then choose YouTube as the live platform. The account and broadcast live in a YtLiveInfo
 * held on LivePlatformManager's OnLiveStartEvent, which is saved after each change.
 * initYoutubeAccount reads it back, creates the list adapter and, when a broadcast id is stored,
 * fetches that broadcast on a worker thread that posts its result to the UI thread. Broadcasts
 * arrive through EventBus in onBroadcast and dialog answers in onLiveSureEvent, and
 * updateEmptyLayout keeps the empty view and action buttons in step with the list.
 */
package com.melsatra.honor360.ui.capture;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.LiveCreteEvent;
import com.melsatra.honor360.event.OnLiveStartEvent;
import com.melsatra.honor360.event.PlatformSelectEvent;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.yt.YtLiveInfo;
import com.melsatra.honor360.ui.adapter.BroadcastAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.dialog.DailogUtils;
import com.melsatra.honor360.widget.dialog.LiveInfoDialog;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastListResponse;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.fragment_yt_live)
public class LiveYTFragment extends BaseFragment {

	@Bind(R.id.tv_yt_account)
	TextView tvYtAccount;
	@Bind(R.id.rl_yt_account)
	RelativeLayout rlYtAccount;
	@Bind(R.id.fl_yt_live_broadcasts_group)
	FrameLayout broadcastLayout;

	@Bind(R.id.broadcast_empty)
	LinearLayout emptyLayout;

	@Bind(R.id.live_youtube_loading)
	LinearLayout loadingLayout;

	@Bind(R.id.fl_yt_live_content)
	FrameLayout llBroadcastContent;

	@Bind(R.id.list)
	RecyclerView recyclerView;

	@Bind(R.id.btn_delete)
	ImageButton btnDelelte;
	@Bind(R.id.btn_edit)
	ImageButton btnEdit;
	@Bind(R.id.btn_share)
	ImageButton btnShare;

	/**
	 * Created only in initYoutubeAccount when an account is stored, so it stays null while no
	 * account is bound; gotoCreate, edit and updateEmptyLayout need it to exist.
	 */
	private BroadcastAdapter adapter;

	/**
	 * Request code that onActivityResult matches to recognise the account picker's reply.
	 */
	private static final int REQUEST_ACCOUNT_PICKER = 2;

	/**
	 * Set by initYoutubeAccount to the YtLiveInfo held by LivePlatformManager; edits made through
	 * it are written back with setYtLiveInfo and save.
	 */
	private YtLiveInfo ytLiveInfo;
	/**
	 * Global instance of the HTTP transport.
	 */
	private static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();

	/**
	 * Global instance of the JSON factory.
	 */
	private static final JsonFactory JSON_FACTORY = new GsonFactory();

	/**
	 * OAuth2 credential for YouTube calls. initViews creates it, and each fetch thread replaces it
	 * with a new one for the stored account.
	 */
	private GoogleAccountCredential credential;

	/**
	 * This is the scope that provides access to manage a user's YouTube account.
	 */
	private static final String[] SCOPES = {
			"profile",
			"https://www.googleapis.com/auth/youtube"

	};


	/**
	 * The fragment reads no arguments; its state comes from LivePlatformManager.
	 */
	@Override
	protected void parseArguments(Bundle args) {

	}

	/**
	 * With exactly one broadcast listed, asks first, naming that broadcast's title; otherwise
	 * opens BroadcastActivity with an empty id, whereas edit passes a real id.
	 */
	@OnClick(R.id.btn_create_broadcast)
	public void gotoCreate() {
		if (adapter.getData().size() == 1) {
			DailogUtils.showLiveSureDailog(getActivity(), getString(R.string.youtube_create_broadcast_ask), getString(R.string.youtube_create_broadcast_content, ((LiveBroadcast) adapter.getData().get(0)).getSnippet().getTitle()));
		} else {
			Intent intent = new Intent(getActivity(), BroadcastActivity.class);
			intent.putExtra("id", "");
			startActivity(intent);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLiveSureEvent(LiveCreteEvent liveCreteEvent) {
		if (liveCreteEvent.isSureCreate()) {
			Intent intent = new Intent(getActivity(), BroadcastActivity.class);
			intent.putExtra("id", "");
			startActivity(intent);
		} else {
			ytLiveInfo.reset();
			// reset changed the shared object, which is set back and saved so the cleared state is
			// kept.
			LivePlatformManager.getInstance().getOnLiveStartEvent().setYtLiveInfo(ytLiveInfo);
			LivePlatformManager.getInstance().getOnLiveStartEvent().save(getActivity());
			adapter.clear();
			updateEmptyLayout();
			adapter.notifyDataSetChanged();
			PlatformSelectEvent platformSelectEvent = new PlatformSelectEvent();
			platformSelectEvent.setPlatform(1);
			EventBus.getDefault().post(platformSelectEvent);
		}
	}


	/**
	 * Selects YouTube only when an account name and a broadcast id are both non-empty; otherwise a
	 * toast names what is missing. On success platform 1 is stored and saved, a
	 * PlatformSelectEvent announces it and the host activity closes.
	 */
	public void confirm() {
		if (ytLiveInfo == null || ytLiveInfo.getAccountName().equals("")) {
			toast(getString(R.string.fb_unbind));
		} else {
			if (ytLiveInfo.getBroadcastId().equals("")) {
				toast(getString(R.string.youtube_no_broadcast_yet));
			} else {
				OnLiveStartEvent onLiveStartEvent = LivePlatformManager.getInstance().getOnLiveStartEvent();
				onLiveStartEvent.setPlatform(1);
				LivePlatformManager.getInstance().setOnLiveStartEvent(onLiveStartEvent);
				onLiveStartEvent.save(getActivity());

				PlatformSelectEvent platformSelectEvent = new PlatformSelectEvent();
				platformSelectEvent.setPlatform(1);
				EventBus.getDefault().post(platformSelectEvent);
				getActivity().finish();
			}
		}
	}

	@Subscribe
	public void onBroadcast(LiveBroadcast liveBroadcast) {
		adapter.getData().clear();
		adapter.getData().add(0, liveBroadcast);
		updateEmptyLayout();

		ytLiveInfo.setBroadcastId(liveBroadcast.getId());
		ytLiveInfo.setTitle(liveBroadcast.getSnippet().getTitle());
		ytLiveInfo.setStartTime(liveBroadcast.getSnippet().getScheduledStartTime().getValue());
		// The end time is optional; when the broadcast has none, the earlier end time in
		// ytLiveInfo is left as it was.
		if (liveBroadcast.getSnippet().getScheduledEndTime() != null) {
			ytLiveInfo.setEndTime(liveBroadcast.getSnippet().getScheduledEndTime().getValue());
		}
		// Emptying these keeps no stream details saved from before this broadcast.
		ytLiveInfo.setRtmpUrl("");
		ytLiveInfo.setStreamId("");
		LivePlatformManager.getInstance().getOnLiveStartEvent().setYtLiveInfo(ytLiveInfo);
		LivePlatformManager.getInstance().getOnLiveStartEvent().save(getActivity());

		adapter.notifyDataSetChanged();

	}


	@Override
	protected void initViews() {

		credential = GoogleAccountCredential.usingOAuth2(
				FacebookSdk.getApplicationContext(), Arrays.asList(SCOPES));
		credential.setBackOff(new ExponentialBackOff());
		initYoutubeAccount();
	}

	@Override
	protected void initData() {
	}

	/**
	 * Returns false, with a toast, only for a status the user can resolve; success and
	 * unrecoverable statuses both return true.
	 */
	private boolean isPlayServicesAvailable() {
		final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
			toast(getString(R.string.no_google_play));
			return false;
		}
		return true;
	}

	@OnClick({R.id.rl_yt_account, R.id.tv_yt_account})
	public void onClick(View view) {
		// A click on the row or on the account text opens the account picker.
		switch (view.getId()) {
			case R.id.rl_yt_account:
			case R.id.tv_yt_account:
				if (isPlayServicesAvailable()) {
					chooseAccount();
				}
				break;
		}
	}

	@OnClick(R.id.btn_edit)
	public void edit() {
		Intent intent = new Intent(getActivity(), BroadcastActivity.class);
		intent.putExtra("id", adapter.curBroadcast().getId());
		startActivity(intent);
	}

	@OnClick(R.id.btn_delete)
	public void delete() {
		DailogUtils.showLiveSureDailog(getActivity(), getString(R.string.youtube_delete_broadcast), getString(R.string.youtube_delete_broadcast_content));
	}

	@OnClick(R.id.btn_share)
	public void share() {
		LiveInfoDialog liveDialog = new LiveInfoDialog();
		liveDialog.setUrl("https://www.youtube.com/watch?v=" + ytLiveInfo.getBroadcastId());
		liveDialog.setListener(new LiveInfoDialog.onCopyListener() {
			@Override
			public void onCopy() {
				toast(getString(R.string.copy_link));
			}
		});
		liveDialog.show(getActivity().getSupportFragmentManager());
	}

	@permissions.dispatcher.NeedsPermission(value = "android.permission.GET_ACCOUNTS")
	private void chooseAccount() {
		startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.getLogger("LiveYTFragment").i("onActivityResult--------");
		switch (requestCode) {
			case REQUEST_ACCOUNT_PICKER:
				// A cancelled picker or a result without extras is only logged.
				if (data != null && data.getExtras() != null && resultCode == Activity.RESULT_OK) {
					String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
					String accountType = data.getExtras().getString(AccountManager.KEY_ACCOUNT_TYPE);
					if (accountName != null) {
						Logger.getLogger("LiveYTFragment").i("onActivityResult--------accountName:" + accountName);

						// The stored YtLiveInfo is replaced by a new one built from only the name
						// and type, then initYoutubeAccount reloads the screen for it.
						credential.setSelectedAccount(new Account(accountName, accountType));
						LivePlatformManager.getInstance().getOnLiveStartEvent().setYtLiveInfo(new YtLiveInfo(accountName, accountType));
						LivePlatformManager.getInstance().getOnLiveStartEvent().save(getActivity());
						initYoutubeAccount();
					}
					// Counted whenever the result is OK with extras, even if no account name came
					// back.
					ARVAnalytics.count(getContext(), AnalyticsEvent.CAMERA_PAGE_LIVE_AUTHORIZE_SUCCESS, buildPlatformParams("Youtube"));
				} else {
					Logger.getLogger("LiveYTFragment").i("onActivityResult--------accountName error");
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void initYoutubeAccount() {
		// Shows the unbound state when no account name is stored; otherwise selects the account on
		// the credential, shows a shortened name and either the empty view or a fetch of the
		// stored broadcast.
		ytLiveInfo = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo();

		if (ytLiveInfo == null || ytLiveInfo.getAccountName() == null) {
			tvYtAccount.setText(getString(R.string.fb_unbind));
			UIKit.setVisible(llBroadcastContent, false);
		} else {
			UIKit.setVisible(llBroadcastContent, true);
			credential.setSelectedAccount(new Account(ytLiveInfo.getAccountName(), ytLiveInfo.getAccountType()));
			// Names longer than 9 characters are cut to their first 8 plus ...: a 12-character
			// name shows 8 characters, while one of exactly 9 is shown whole.
			if (ytLiveInfo.getAccountName().length() > 9) {
				tvYtAccount.setText(ytLiveInfo.getAccountName().substring(0, 8) + "...");
			} else {
				tvYtAccount.setText(ytLiveInfo.getAccountName());
			}
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

			// A new adapter is made on each call, so a reload after choosing an account starts
			// from an empty list.
			adapter = new BroadcastAdapter(getActivity(), recyclerView);
			recyclerView.setAdapter(adapter);
			// An empty broadcast id means none is stored, so the empty view is shown instead of a
			// fetch.
			if (ytLiveInfo.getBroadcastId().equals("")) {
				updateEmptyLayout();
			} else {
				getBroadcast(ytLiveInfo.getBroadcastId());
			}

		}
	}

	public void getBroadcast(final String id) {
		// Hides the list and shows the loading view, then on a new thread lists the broadcasts
		// matching id with the id and snippet parts. Success and failure both return to the UI
		// thread, and only while the fragment still has an activity.
		broadcastLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The account comes from the OnLiveStartEvent in LivePlatformManager rather than
				// from the ytLiveInfo field.
				credential = GoogleAccountCredential.usingOAuth2(
						FacebookSdk.getApplicationContext(), Arrays.asList(SCOPES));
				credential.setBackOff(new ExponentialBackOff());
				String accountName = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo().getAccountName();
				String accountType = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo().getAccountType();
				credential.setSelectedAccount(new Account(accountName, accountType));
				YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
						.setApplicationName(AirApplication.getInstance().getPackageName())
						.build();
				try {
					final LiveBroadcastListResponse liveBroadcastListResponse = youtube.liveBroadcasts().list("id,snippet")
							.setId(id).execute();
					Logger.getLogger(getClass()).i("ldh", liveBroadcastListResponse.toPrettyString());
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The list is touched only when an adapter exists; addMoreData
								// appends the returned items to what it already holds.
								if (adapter != null) {
									broadcastLayout.setVisibility(View.VISIBLE);
									loadingLayout.setVisibility(View.GONE);
									adapter.addMoreData((java.util.List) liveBroadcastListResponse.getItems());
									adapter.notifyDataSetChanged();
									updateEmptyLayout();
								}
							}
						});
					}
				} catch (Exception e) {
					// On failure the loading view is hidden and the empty state is recomputed from
					// whatever the adapter already holds.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								broadcastLayout.setVisibility(View.VISIBLE);
								loadingLayout.setVisibility(View.GONE);
								if (adapter != null) {
									updateEmptyLayout();
								}
							}
						});
					}
					Logger.getLogger(getClass()).i("ldh", "getBroadcastError");
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 预览视频列表
	 */
	public void getBroadcastList() {
		// Works like getBroadcast but lists the account's upcoming broadcasts, appends them and
		// marks as current the one whose id equals the stored broadcast id; if several matched,
		// the last one would win.
		broadcastLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {
			@Override
			public void run() {
				credential = GoogleAccountCredential.usingOAuth2(
						FacebookSdk.getApplicationContext(), Arrays.asList(SCOPES));
				credential.setBackOff(new ExponentialBackOff());
				String accountName = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo().getAccountName();
				String accountType = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo().getAccountType();
				credential.setSelectedAccount(new Account(accountName, accountType));
				YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
						.setApplicationName(AirApplication.getInstance().getPackageName())
						.build();
				try {
						final LiveBroadcastListResponse liveBroadcastListResponse = youtube.liveBroadcasts().list("id,snippet")
								.setBroadcastStatus("upcoming")
								.execute();
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (adapter != null) {
										adapter.addMoreData((java.util.List) liveBroadcastListResponse.getItems());
										String broadcastId = LivePlatformManager.getInstance().getOnLiveStartEvent().getYtLiveInfo().getBroadcastId();
										for (int i = 0; i < liveBroadcastListResponse.getItems().size(); i++) {
											if (liveBroadcastListResponse.getItems().get(i).getId().equals(broadcastId)) {
												adapter.setCurPosition(i);
											}
										}
										updateEmptyLayout();
										adapter.notifyDataSetChanged();
									}
								}
							});
						}
						Log.i("cyn-test", liveBroadcastListResponse.toPrettyString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and failure alike, restoring the list and hiding the loading
					// view; on success it is queued after the list update posted above.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								broadcastLayout.setVisibility(View.VISIBLE);
								loadingLayout.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Builds the single-entry map sent with the authorize-success analytics event, for example
	 * platform mapped to Youtube.
	 */
	private HashMap<String, String> buildPlatformParams(String platformType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("platform", platformType);
		return map;
	}

	public void updateEmptyLayout() {
		// With an empty list shows the empty view and disables delete, edit and share; otherwise
		// hides it and enables all three, so these actions never run on an empty list.
		if (adapter.getData().size() == 0) {
			UIKit.setVisible(emptyLayout, true);
			UIKit.setEnable(btnDelelte, false);
			UIKit.setEnable(btnEdit, false);
			UIKit.setEnable(btnShare, false);
		} else {
			UIKit.setVisible(emptyLayout, false);
			UIKit.setEnable(btnEdit, true);
			UIKit.setEnable(btnDelelte, true);
			UIKit.setEnable(btnShare, true);
		}
	}

}
