/*
 * Shows the daily recommendation list: initData first fills the adapter from a cached JSON file,
 * then requests the days up to today from RecommendApi, replacing the list and rewriting the cache
 * when the answer is non-empty. BGARefreshLayout's pull-down and load-more callbacks issue the
 * same request, one replacing the data and one appending from the adapter's next date. The loading
 * panel, error panel and pull-down switch are toggled together by these callbacks, with
 * cacheLoaded deciding whether a failed first load may cover cached content. Like taps update an
 * item at once, then correct it with the server's count or roll it back.
 */
package com.melsatra.honor360.ui.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.recommend.ListDailyRecommendResultData;
import com.melsatra.honor360.api.apiresult.share.ShareDigResultData;
import com.melsatra.honor360.api.packapi.RecommendApi;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AppDirs;
import com.melsatra.honor360.model.Recommend.DailyRecommend;
import com.melsatra.honor360.model.Recommend.DailyRecommendItem;
import com.melsatra.honor360.model.UserShare;
import com.melsatra.honor360.service.display.WebviewPlayerManager;
import com.melsatra.honor360.ui.adapter.DailyRecommendAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.WebviewPlayerActivity;
import com.melsatra.honor360.ui.home.component.RecommendRefreshViewHolder;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.util.UIKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页 Fragment
 */

@LayoutId(R.layout.fragment_home)
public class HomeFragment extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate,
         DailyRecommendAdapter.ItemClickListener,
        DailyRecommendAdapter.LikeClickListener {

    /**
     * The bound fields are package-private because HomeFragment$$ViewBinder assigns them directly;
     * the id keeps its own spelling and must match the layout, not the field name.
     */
    @Bind(R.id.titleTextVIew)
    TextView titleTextView;

    @Bind(R.id.recommend_list)
    RecyclerView mRecycleView;
    @Bind(R.id.rl_refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.ll_loading_panel)
    LinearLayout mLoadingPanel;
    @Bind(R.id.ll_load_error)
    LinearLayout mLoadErrorPanel;

    /**
     * Built without a locale, so it formats with the device default; every request for today
     * passes its year-month-day string as toDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    private DailyRecommendAdapter adapter;
    /**
     * Set only by loadCache when the file held at least one recommendation, and never cleared
     * here, so later first-load failures leave the cached list visible.
     */
    private boolean cacheLoaded;// 是否已加载缓存数据

    /**
     * Captured in initData and read in onItemClick to choose the title language, so an item click
     * must not come before initData.
     */
    private Configuration configuration;

    @Override
    protected void parseArguments(Bundle args) {

    }

    /**
     * Puts the daily-recommend string resource back into the title view; it needs the views to be
     * bound.
     */
    public void resetTitle() {
        String title = getString(R.string.daily_recommend_title);
        this.titleTextView.setText(title);
    }

    @Override
    protected void initViews() {

        // 推荐列表刷新界面
        mRefreshLayout.setDelegate(this);
        RecommendRefreshViewHolder refreshViewHolder = new RecommendRefreshViewHolder(getActivity(),true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        adapter = new DailyRecommendAdapter(getActivity());
        adapter.setItemClickListener(this);
        adapter.setLikeClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.addItemDecoration(new DailyRecommendAdapter.MyItemDecoration(getContext(), 16));
        mRecycleView.setAdapter(adapter);
        // Header and footer are inflated against the list with attachToRoot false, so they get the
        // list's layout params without being added to it twice; their visibility is switched later
        // by the adapter's show and hide calls.
        adapter.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.view_recommend_header_item, mRecycleView, false));
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.view_recommend_footer_item, mRecycleView, false));

        // Pull-down stays off and the loading panel stays up until loadCache or loadFirstData has
        // something to show.
        mRefreshLayout.setPullDownRefreshEnable(false);
        UIKit.setVisible(mLoadingPanel, true);
    }

    @Override
    protected void initData() {
        // The cache is read before the request goes out, so saved recommendations appear at once
        // and the network answer then replaces them.
        loadCache();
        configuration = getContext().getResources().getConfiguration();
        // For example, a first load asks for LOAD_DAYS_EACH_REQUEST, that is 2, as days, with
        // today's formatted date as toDate.
        loadFirstData(LOAD_DAYS_EACH_REQUEST, dateFormat.format(new Date()));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Hiding the footer first clears the no-more-data mark, so load-more can request again
        // after a refresh.
        adapter.hideFooterView();
        refreshData(LOAD_DAYS_EACH_REQUEST, dateFormat.format(new Date()));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean ifRequest;
        // A footer is only shown after a load-more answered with nothing; returning false then
        // tells the layout no load started, while true means a request is out and endLoadingMore
        // will follow.
        if(adapter.hasFooterView()) {
            ifRequest = false;
        }else {
            loadMoreData(LOAD_DAYS_EACH_REQUEST, adapter.getNextDate());
            ifRequest = true;
        }
        return ifRequest;
    }

    @OnClick(R.id.ll_load_error)
    public void onLoadErrorPanelClick() {
        // Swaps the error panel for the loading panel and repeats the first load; showLoadError
        // disabled pull-down, so this tap is the way to retry.
        UIKit.setVisible(mLoadErrorPanel, false);
        UIKit.setVisible(mLoadingPanel, true);
        loadFirstData(LOAD_DAYS_EACH_REQUEST, dateFormat.format(new Date()));
    }

    private void loadCache(){
        File cacheDir = AppDirs.dailyRecommendCache();
        File cacheFile = new File(cacheDir,CACHE_FILE_NAME);
        // With no file nothing changes and the loading panel stays until loadFirstData answers; an
        // empty cached list is treated the same way.
        if(cacheFile.exists()) {
            String cache = FileKit.readFileContent(cacheFile);
            JSONObject data = JSONObject.parseObject(cache);
            ListDailyRecommendResultData resultData = new ListDailyRecommendResultData(data);
            if(resultData.dailyRecommends.size() > 0) {
                //有缓存数据，直接显示最上方的视图
                adapter.showHeaderView();
                adapter.resetData(resultData.dailyRecommends);
                UIKit.setVisible(mLoadingPanel, false);
                mRefreshLayout.setPullDownRefreshEnable(true);
                cacheLoaded = true;
            }
        }
    }

    private void saveCache(ListDailyRecommendResultData resultData) {
        File cacheDir = AppDirs.dailyRecommendCache();
        File cacheFile = new File(cacheDir,CACHE_FILE_NAME);
        // Stores the raw response JSON so loadCache can rebuild the same result
        // object. Callers save only non-empty results.
        FileKit.writeFileContent(cacheFile, resultData.getData().toJSONString());
    }

    private void loadFirstData(int days, String toDate) {
        RecommendApi.getDailyRecommends(days,toDate).subscribe(new InstaApiSubscriber<ListDailyRecommendResultData>() {
            @Override
            public void onApiSuccess(ListDailyRecommendResultData data) {
                mRefreshLayout.endRefreshing();
                // An empty answer calls showLoadError even when cached data is on screen, unlike
                // the error callbacks below, which check cacheLoaded first.
                if(data.dailyRecommends.size() > 0) {
                    if(!cacheLoaded) {
                        adapter.showHeaderView();
                    }
                    adapter.resetData(data.dailyRecommends);
                    UIKit.setVisible(mLoadingPanel, false);
                    mRefreshLayout.setPullDownRefreshEnable(true);
                    // Only non-empty results reach saveCache, so the file always holds something
                    // loadCache will display.
                    saveCache(data);
                } else {
                    // 数据为空
                    showLoadError();
                }
            }

            @Override
            public void onApiError(InstaApiError error) {
                super.onApiError(error);
                Log.i("cyn-test","firstLoadData接口请求数据失败-->" + error.errorMsg);
                mRefreshLayout.endRefreshing();
                // With cached data loaded, a failed request leaves that list on screen and only
                // stops the refresh indicator.
                if(!cacheLoaded) {
                    showLoadError();
                }
            }

            @Override
            public void onPlainError(Throwable error) {
                super.onPlainError(error);
                Log.i("cyn-test","firstLoadData出现未知错误(网络断开等)，数据刷新失败");
                // A network failure gets a toast in every case, and the error panel only when
                // there is no cache.
                toastIfAdded(R.string.network_error);
                mRefreshLayout.endRefreshing();
                if(!cacheLoaded) {
                    showLoadError();
                }
            }
        });
    }

    private void refreshData(int days, String toDate) {
        // Counted before the request, so failed refreshes are counted too.
        ARVAnalytics.count(getActivity(), AnalyticsEvent.DAILY_PAGE_PULL_TO_REFRESH);
        RecommendApi.getDailyRecommends(days,toDate).subscribe(new InstaApiSubscriber<ListDailyRecommendResultData>() {
            @Override
            public void onApiSuccess(ListDailyRecommendResultData data) {
                mRefreshLayout.endRefreshing();
                // A refresh with no data keeps the current list and cache and only toasts, since
                // wiping the list would lose what is shown.
                if(data.dailyRecommends.size() > 0) {
                    adapter.resetData(data.dailyRecommends);
                    saveCache(data);
                } else {
                    toastIfAdded(R.string.refresh_error);
                }
            }

            @Override
            public void onApiError(InstaApiError error) {
                super.onApiError(error);
                Log.i("cyn-test","refreshData接口请求数据失败-->" + error.errorMsg);
                mRefreshLayout.endRefreshing();
                toastIfAdded(R.string.refresh_error);
            }

            @Override
            public void onPlainError(Throwable error) {
                super.onPlainError(error);
                mRefreshLayout.endRefreshing();
                Log.i("cyn-test","refreshData出现未知错误(网络断开等)，数据刷新失败");
                toastIfAdded(R.string.network_error);
            }
        });
    }

    private void loadMoreData(int days, String toDate) {
        ARVAnalytics.count(getActivity(), AnalyticsEvent.DAILY_PAGE_LOAD_MORE);
        RecommendApi.getDailyRecommends(days,toDate).subscribe(new InstaApiSubscriber<ListDailyRecommendResultData>() {
            @Override
            public void onApiSuccess(ListDailyRecommendResultData data) {
                List<DailyRecommend> morerecommends = data.dailyRecommends;
                // Null or empty both mean no more days: the footer is shown, and
                // onBGARefreshLayoutBeginLoadingMore then refuses further loads until a refresh
                // hides it.
                if(morerecommends == null || morerecommends.size() == 0) {
                    adapter.showFooterView();
                } else {
                    adapter.addDailyRecommends(morerecommends);
                }
                // Called after the adapter changes, on success and on both failures, so the layout
                // never stays stuck in its loading-more state.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onApiError(InstaApiError error) {
                super.onApiError(error);
                mRefreshLayout.endLoadingMore();
                toastIfAdded(R.string.load_error);
            }

            @Override
            public void onPlainError(Throwable error) {
                super.onPlainError(error);
                Log.i("cyn-test","出现未知错误(网络断开等)，加载更多失败");
                mRefreshLayout.endLoadingMore();
                toastIfAdded(R.string.network_error);
            }
        });
    }

    private void digItem(final View itemView, final DailyRecommendItem recommendItem) {
        // Only the photo and video share types are counted; any other type still gets the like,
        // just no analytics event.
        if ("photo".equals(recommendItem.getShareType())) {
            ARVAnalytics.count(getActivity(), AnalyticsEvent.DAILY_PAGE_LIKE_PHOTO);
        } else if ("video".equals(recommendItem.getShareType())) {
            ARVAnalytics.count(getActivity(), AnalyticsEvent.DAILY_PAGE_LIKE_VIDEO);
        }
        // Optimistic update: the item shows as liked at once with its count plus one, for example
        // 5 becomes 6, before the server answers.
        adapter.notifyItemLikeChange(itemView,recommendItem, true, recommendItem.getDigCount() + 1);
        ShareApi.dig(recommendItem.getShareId(), true).subscribe(new InstaApiSubscriber<ShareDigResultData>() {
            @Override
            public void onApiSuccess(ShareDigResultData data) {
                int count = data.count;
                // The server's count replaces the guessed one, so if others liked it meanwhile the
                // item shows, say, 8 instead of 6.
                adapter.notifyItemLikeChange(itemView,recommendItem, true, count);
                Log.i("cyn-test","点赞成功，当前count-->" + count);
            }

            @Override
            public void onApiError(InstaApiError error) {
                super.onApiError(error);
                // On failure the item is marked unliked with the count read now minus one, undoing
                // the optimistic step.
                adapter.notifyItemLikeChange(itemView,recommendItem, false, recommendItem.getDigCount() - 1);
                Log.i("cyn-test","点赞失败");
            }

            @Override
            public void onPlainError(Throwable error) {
                super.onPlainError(error);
                Log.i("cyn-test","出现未知错误(网络断开等)，点赞失败");
                adapter.notifyItemLikeChange(itemView,recommendItem, false, recommendItem.getDigCount() - 1);
                toastIfAdded(R.string.network_error);
            }
        });
    }

    private void cancelDigItem(final View itemView, final DailyRecommendItem recommendItem) {
        // Same optimistic pattern as digItem in reverse: unliked with count minus one now, server
        // count on success, liked with count plus one on failure.
        adapter.notifyItemLikeChange(itemView,recommendItem, false, recommendItem.getDigCount() - 1);
        ShareApi.cancelDig(recommendItem.getShareId()).subscribe(new InstaApiSubscriber<ShareDigResultData>() {
            @Override
            public void onApiSuccess(ShareDigResultData data) {
                int count = data.count;
                adapter.notifyItemLikeChange(itemView,recommendItem, false, count);
                Log.i("cyn-test","取消点赞成功，当前count-->" + count);
            }

            @Override
            public void onApiError(InstaApiError error) {
                super.onApiError(error);
                adapter.notifyItemLikeChange(itemView,recommendItem, true, recommendItem.getDigCount() + 1);
                Log.i("cyn-test","取消点赞失败");
            }

            @Override
            public void onPlainError(Throwable error) {
                super.onPlainError(error);
                Log.i("cyn-test","出现未知错误(网络断开等)，取消点赞失败");
                adapter.notifyItemLikeChange(itemView,recommendItem, true, recommendItem.getDigCount() + 1);
                toastIfAdded(R.string.network_error);
            }
        });
    }

    /**
     * Request callbacks may arrive after the fragment left its activity, when getString throws.
     */
    private void toastIfAdded(int resId) {
        if (isAdded()) {
            toast(getString(resId));
        }
    }

    /**
     * Leaves the error panel as the only visible state and turns pull-down off, so recovery goes
     * through onLoadErrorPanelClick.
     */
    private void showLoadError() {
        UIKit.setVisible(mLoadingPanel, false);
        UIKit.setVisible(mLoadErrorPanel, true);
        mRefreshLayout.setPullDownRefreshEnable(false);
    }

    @Override
    public void onItemClick(View view, DailyRecommendItem recommendItem) {

        if ("photo".equals(recommendItem.getShareType())) {
            ARVAnalytics.count(getActivity(), AnalyticsEvent.DAILY_PAGE_CLICK_PHOTO);
        } else if ("video".equals(recommendItem.getShareType())) {
            ARVAnalytics.count(getActivity(), AnalyticsEvent.DAILY_PAGE_CLICK_VIDEO);
        }


        UserShare refreshUserShare = new UserShare();
        // Locale.equals compares language, country and variant, so only zh_CN gets the Chinese
        // title; plain zh or zh_TW falls back to the English one.
        if(configuration.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            refreshUserShare.setTitle(recommendItem.getTitleCN());
        }else {
            refreshUserShare.setTitle(recommendItem.getTitleEN());
        }

        refreshUserShare.setUrl(recommendItem.getUrl());
        refreshUserShare.setDigCount(recommendItem.getDigCount());
        refreshUserShare.setCreateTime(recommendItem.getCreateTime());
        refreshUserShare.setId(recommendItem.getShareId());
        refreshUserShare.setThumb(recommendItem.getThumb());
        refreshUserShare.setThumb_star(recommendItem.getThumb_start());
        refreshUserShare.setType(recommendItem.getShareType());
        refreshUserShare.setViewCount(recommendItem.getViewCount());
        // The share reaches the player through the WebviewPlayerManager instance, not the intent,
        // so it must be set before startActivity.
        WebviewPlayerManager.getInstance().setUserShare(refreshUserShare);

        Intent intent = new Intent();
        // The intent carries only this flag marking the home screen as the caller.
        intent.putExtra("fromHome",true);
        intent.setClass(getActivity(), WebviewPlayerActivity.class);
        startActivity(intent);

    }

    @Override
    public void onLikeClick(View view, DailyRecommendItem recommendItem) {
        // The item's current liked flag picks the action, so each tap toggles between digItem and
        // cancelDigItem.
        if (recommendItem.isHasDig()) {
            cancelDigItem(view, recommendItem);
        } else {
            digItem(view, recommendItem);
        }
    }

    /**
     * Joined with AppDirs.dailyRecommendCache() in both loadCache and saveCache, so the two always
     * read and write the same file.
     */
    public static final String CACHE_FILE_NAME = "cache.json";
    /**
     * Passed as the days argument by the first-load, refresh and load-more requests alike.
     */
    public static final int LOAD_DAYS_EACH_REQUEST = 2;
}
