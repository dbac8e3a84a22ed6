/*
 * Shows the current user's shared posts as a list with pull-to-refresh and paged loading. On start
 * it renders a JSON cache file at once if there is one, then always fetches the first page from
 * the server. It pages further by the last item's creation time. The activity keeps one list that
 * the adapter was given, and every load mutates it in place. A one-time recommendation tip
 * overlays the list until dismissed, and the dismissal is saved in AppValue. When the screen is
 * left, the last first-page response is written back to the cache file.
 */
package com.melsatra.honor360.ui.account;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.share.ListUserSharePageResultData;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.model.UserShare;
import com.melsatra.honor360.service.display.WebviewPlayerManager;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.adapter.UserShareAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.WebviewPlayerActivity;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_user_share)
public class UserShareActivity extends BaseActivity implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Page size for both the first-page fetch and each load-more request.
     */
    public static final int NUM_OF_PAGE = 10;
    @Bind(R.id.refreshView)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rl_bg)
    RelativeLayout mRlBg;
    @Bind(R.id.iv_bg_icon)
    ImageView mIvBgIcon;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.headerBar)
    HeaderBar mHeaderBar;
    @Bind(R.id.rl_recommended_tip)
    RelativeLayout rlRecommendedTip;
    @Bind(R.id.iv_blingbling_tip)
    ImageView ivBlingblingTip;
    @Bind(R.id.tv_recommend_tip)
    TextView tvRecommendTip;


    private UserShareAdapter adapter;
    /**
     * The same list object handed to the adapter in initData; loads clear, append to or remove
     * from it rather than replacing it.
     */
    private List<UserShare> userShares = new ArrayList<>();

    /**
     * Set only by a successful first-page fetch, so pages added by loadMore and data read from the
     * cache file are never stored here. Null until that first fetch succeeds, in which case
     * nothing is written on exit.
     */
    private JSONObject cacheData;

    @Override
    protected void initViews() {
        adapter = new UserShareAdapter(recyclerView);
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A 1-pixel-size divider in light grey between list rows.
        RecyclerViewDivider rvDivider = new RecyclerViewDivider();
        rvDivider.setSize(1);
        rvDivider.setColor(0xffdddddd);
        recyclerView.addItemDecoration(rvDivider);
        adapter.setOnRVItemClickListener(this);

        refreshLayout.setDelegate(this);
        // The true argument enables the load-more footer; the empty strings hide the header's
        // status texts.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setPullDownRefreshText("");
        refreshViewHolder.setLoadingMoreText("");
        refreshViewHolder.setRefreshingText("");
        refreshViewHolder.setReleaseRefreshText("");
        refreshLayout.setIsShowLoadingMoreView(true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // The header bar's back arrow shares handleBack with the hardware back key, so both
        // dismiss the tip first.
        mHeaderBar.setOnBackPressedListener(new HeaderBar.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                handleBack();
            }
        });
    }

    /**
     * With the tip showing, back only dismisses it and saves RECOMMEND_FIRST_READ as false, so it
     * won't reappear. Otherwise the cache is written on a background thread and the activity
     * finishes without waiting for the write.
     */
    private void handleBack() {
        logger.i("UserShare", "rlRecommendedTip: "+ rlRecommendedTip.getVisibility());
        if(rlRecommendedTip.getVisibility() == View.VISIBLE){
            rlRecommendedTip.setClickable(false);
            rlRecommendedTip.setEnabled(false);
            recyclerView.setEnabled(true);
            recyclerView.setClickable(true);
            rlRecommendedTip.setVisibility(View.GONE);
            ivBlingblingTip.setVisibility(View.GONE);
            tvRecommendTip.setVisibility(View.GONE);
            AppValue.setAsBoolean("RECOMMEND_FIRST_READ", false);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(cacheData != null) {
                        FileKit.writeFileContent(FileKit.getUserShareCacheFile(UserShareActivity.this, "userShare.json"),
                                cacheData.toString());
                    }
                }
            }).start();
            finish();
        }
    }

    /**
     * Uses the event's key code, not the keyCode argument. Returning true for back keeps the
     * default finish from running, so handleBack alone decides whether the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasExtraAction = false;
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            handleBack();
            hasExtraAction = true;
        } else {
            hasExtraAction = super.onKeyDown(keyCode, event);
        }
        return hasExtraAction;
    }

    @Override
    protected void initData() {
        // The adapter must hold the shared list before any load fills it.
        adapter.setData(userShares);
        loadCacheThenFetch();
    }

    /**
     * The file read runs off the main thread; parsing, rendering and the server fetch then run on
     * the UI thread. A null result (no cache) skips straight to the fetch.
     */
    private void loadCacheThenFetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取缓存数据
                final String cached = FileKit.readFileContent(FileKit.getUserShareCacheFile(UserShareActivity.this,
                        "userShare.json"));
                logger.i("UserShare", "cache data: " + cached);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cached != null) {
                            JSONObject json = (JSONObject) JSONObject.parse(cached);
                            ListUserSharePageResultData data = new ListUserSharePageResultData(json);
                            updateUi(data);
                        }
                        // Runs whether or not a cache was found, so cached rows are shown only
                        // until the server answer replaces them.
                        fetchUserSharesFromServer();
                    }
                });
            }
        }).start();
    }

    private void fetchUserSharesFromServer() {
        logger.i("UserShare", "reloadData----------");

        // A null time cursor asks for the first page; loadMore passes the last item's creation
        // time instead.
        ShareApi
                .listUserSharePage(NUM_OF_PAGE, null, LoginUser.getInstance().getUserToken())
                .subscribe(new InstaApiSubscriber<ListUserSharePageResultData>() {
                    @Override
                    public void onApiSuccess(ListUserSharePageResultData data) {
                        cacheData = data.getData();
                        updateUi(data);
                    }

                    @Override
                    public void onApiError(InstaApiError e) {
                        logger.i("UserShare", "user share error:" + e.errorCode);
                        toast(e.errorMsg);
                        // On either failure the refresh spinner is stopped, and the error view
                        // appears only when no rows are already shown.
                        refreshLayout.endRefreshing();
                        showErrorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        logger.i("UserShare", "user share error:" + e.getMessage());
                        e.printStackTrace();
                        refreshLayout.endRefreshing();
                        showErrorView();
                    }
                });
    }

    /**
     * Replaces the list with the page's rows. When the page is non-empty it also shows or hides
     * the tip overlay, based on the saved first-read flag, which defaults to true. An empty page
     * leaves the overlay as it was and ends in the empty view.
     */
    private void updateUi(ListUserSharePageResultData data) {
        List<UserShare> resultUserShares = data.userShares;

        logger.i("UserShare", "refreshUi---userShare list size: "+ resultUserShares.size());
        if (resultUserShares != null && resultUserShares.size() != 0) {
            boolean recommendFirstRead = AppValue.getAsBoolean("RECOMMEND_FIRST_READ", true);
            logger.i("UserShare", "refreshUi---userShare list size aaaa: "+ resultUserShares.size());
            logger.i("UserShare", "refreshUi---recommended_first_read: "+ recommendFirstRead);

            if (recommendFirstRead) {
                // The tip text reflects the first row only: a select_flag of 0 gives "not
                // selected", any other value gives "selected".
                if (resultUserShares.get(0).getSelect_flag() == 0) {
                    tvRecommendTip.setText(getString(R.string.not_selected));
                } else {
                    tvRecommendTip.setText(getString(R.string.selected));
                }

                rlRecommendedTip.setVisibility(View.VISIBLE);
                rlRecommendedTip.setClickable(true);
                rlRecommendedTip.setEnabled(true);
                // The list is disabled while the overlay shows, and re-enabled by every path that
                // hides it.
                recyclerView.setEnabled(false);
                recyclerView.setClickable(false);
                ivBlingblingTip.setVisibility(View.VISIBLE);
                tvRecommendTip.setVisibility(View.VISIBLE);
            } else {
                rlRecommendedTip.setClickable(false);
                rlRecommendedTip.setEnabled(false);
                recyclerView.setEnabled(true);
                recyclerView.setClickable(true);

                rlRecommendedTip.setVisibility(View.GONE);
                ivBlingblingTip.setVisibility(View.GONE);
                tvRecommendTip.setVisibility(View.GONE);
            }
        }

        // Clearing and refilling in place keeps the adapter's list reference valid.
        userShares.clear();
        userShares.addAll(resultUserShares);
        adapter.notifyDataSetChangedWrapper();
        refreshLayout.endRefreshing();
        updateEmptyView();
    }
    
    /**
     * Performs the same dismissal as handleBack's tip branch, without leaving the screen.
     */
    @OnClick(R.id.btn_i_know)
    public void onIKnowClick(View view){
        AppValue.setAsBoolean("RECOMMEND_FIRST_READ", false);
        rlRecommendedTip.setClickable(false);
        rlRecommendedTip.setEnabled(false);
        recyclerView.setEnabled(true);
        recyclerView.setClickable(true);
        rlRecommendedTip.setVisibility(View.GONE);
        ivBlingblingTip.setVisibility(View.GONE);
        tvRecommendTip.setVisibility(View.GONE);
    }

    /**
     * Shows the background with the "share a post" prompt only when the list is empty;
     * showErrorView differs only in showing the network error text.
     */
    private void updateEmptyView() {
        if (userShares.size() == 0) {
            mRlBg.setVisibility(View.VISIBLE);
            mIvBgIcon.setImageResource(R.mipmap.all_ic_problem);
            mTvTitle.setText(getString(R.string.to_share_post));
        } else {
            mRlBg.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        if (userShares.size() == 0) {
            mRlBg.setVisibility(View.VISIBLE);
            mIvBgIcon.setImageResource(R.mipmap.all_ic_problem);
            mTvTitle.setText(getString(R.string.network_error));
        } else {
            mRlBg.setVisibility(View.GONE);
        }
    }

    /**
     * Called before refresh and load-more so a stale empty or error message isn't shown during the
     * request.
     */
    private void hideEmptyView() {
        mRlBg.setVisibility(View.GONE);
    }

    private void loadMore() {
        logger.i("UserShare", "loadMore-----------");

        // The cursor is the creation time of the last row shown, or null on an empty list, which
        // gives the first page again.
        UserShare lastUserShare = userShares.isEmpty() ? null : userShares.get(userShares.size() - 1);
        ShareApi
                .listUserSharePage(NUM_OF_PAGE, lastUserShare == null ? null : lastUserShare.getCreateTime(), LoginUser.getInstance().getUserToken())
                .subscribe(new InstaApiSubscriber<ListUserSharePageResultData>() {
                    @Override
                    public void onApiSuccess(ListUserSharePageResultData data) {
                        List<UserShare> moreUserShares = data.userShares;
                        // New rows are appended after the existing ones; an empty page adds
                        // nothing and triggers the "no more content" toast.
                        userShares.addAll(moreUserShares);
                        adapter.notifyDataSetChangedWrapper();
                        refreshLayout.endLoadingMore();
                        if (moreUserShares.isEmpty()) {
                            toast(getString(R.string.nomore_content));
                        }
                        updateEmptyView();
                    }

                    @Override
                    public void onApiError(InstaApiError e) {
                        toast(e.errorMsg);
                        refreshLayout.endLoadingMore();
                        showErrorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.endLoadingMore();
                        showErrorView();
                    }
                });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hideEmptyView();
        fetchUserSharesFromServer();
    }

    /**
     * Returning true keeps the load-more footer showing until one of loadMore's callbacks calls
     * endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        hideEmptyView();
        loadMore();
        return true;
    }

    /**
     * Without a network a toast is shown and nothing opens. Otherwise the chosen share is handed
     * to the WebviewPlayerManager singleton, since the intent carries no extras.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (!Utils.checkNetworkIsEnable(this)) {
            toast(getString(R.string.disable_read));
        } else {
            UserShare userShare = userShares.get(position);
            WebviewPlayerManager.getInstance().setUserShare(userShare);
            Intent intent = new Intent(this, WebviewPlayerActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; result code 20 is handled as a deletion of the share
        // stored in WebviewPlayerManager.
        if (resultCode == 20) {
            toast(getString(R.string.delete_success));
            // List.remove(Object) uses equals, so it removes the first matching row, if any.
            // cacheData is left unchanged.
            userShares.remove(WebviewPlayerManager.getInstance().getUserShare());
            adapter.notifyDataSetChanged();
        }
    }
}
