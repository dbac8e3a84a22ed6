/*
 * Base for fragments. It registers with the default EventBus only when the concrete class declares
 * a @Subscribe method, and it retains its instance across configuration changes. It builds its
 * view once: inflate the @LayoutId layout, bind it, parse the arguments, then initViews and
 * initData. Later onCreateView calls reuse that same view. lazyLoad runs whenever the view exists
 * and the fragment is visible to the user, triggered from either onCreateView or
 * setUserVisibleHint. Navigation and toast helpers delegate to the hosting activity.
 */
package com.melsatra.honor360.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.widget.toast.InstaToast;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

    public static final Logger logger = Logger.getLogger(BaseFragment.class);

    /**
     * Records whether register succeeded, so onDestroy only unregisters what was registered.
     * Calling EventBus.register on a class without subscriber methods throws.
     */
    private boolean eventBusRegistered;

    protected View rootView;
    protected boolean viewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasEventBusSubscriber()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        // Because the instance is retained, rootView survives configuration changes, which is why
        // onCreateView reuses it.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        ARVAnalytics.onFragmentResume(this);
        logger.d("onResume getLanguage " + this.getClass().getSimpleName(), this.getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onPause() {
        super.onPause();
        ARVAnalytics.onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 保留实例时复用已创建的视图，不再重复初始化
        if (rootView != null) {
            // A view can have only one parent. The reused view must leave its old container before
            // the fragment manager adds it to the new one, or adding it throws.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {

            // This is null when the class has no @LayoutId. Then nothing is bound or initialized,
            // viewCreated stays false, lazyLoad never runs, and the fragment has no view.
            rootView = LayoutInjector.injectFragment(this);
            if (rootView != null) {
                ButterKnife.bind(this, rootView);
                parseArguments(getArguments());

                initViews();
                initData();
                viewCreated = true;

                // If the fragment is already visible when its view is built, it loads now.
                // Otherwise it waits for setUserVisibleHint(true).
                if (getUserVisibleHint()) {
                    lazyLoad();
                }
            }

        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView. onUserVisible checks viewCreated, so lazyLoad never
        // touches views that are not bound yet, and it runs again each time the fragment becomes
        // visible.
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    protected void lazyLoad() {
    }

    protected void onUserVisible() {
        if (viewCreated) {
            lazyLoad();
        }
    }

    protected void onUserInvisible() {
    }

    protected View getRootView() {
        return rootView;
    }

    protected AirApplication getApp() {
        return AirApplication.getInstance();
    }

    protected abstract void initViews();

    protected abstract void parseArguments(Bundle args);

    protected abstract void initData();

    // Activity跳转封装
    public void quickStartActivity(Class<? extends Activity> activityClass) {
        ((BaseActivity) getActivity()).quickStartActivity(activityClass);
    }

    /**
     * These helpers assume the fragment is attached to a BaseActivity. A detached fragment fails
     * because getActivity returns null, and any other host fails the cast.
     */
    public void quickStartActivity(Class<? extends Activity> activityClass, int form) {
        ((BaseActivity) getActivity()).quickStartActivity(activityClass, form);
    }

    /**
     * Calls startActivity directly rather than the activity's quickStartActivity(Intent), so an
     * override of that method is not used on this path.
     */
    public void quickStartActivity(Intent intent) {
        ((BaseActivity) getActivity()).startActivity(intent);
    }

    public void quickStartActivityThenFinish(Class<? extends Activity> activityClass) {
        ((BaseActivity) getActivity()).quickStartActivityThenFinish(activityClass);
    }

    public void quickStartActivityThenFinish(Intent intent) {
        ((BaseActivity) getActivity()).quickStartActivityThenFinish(intent);
    }

    public void toast(String s) {
        toast(s, 3);
    }

    public void toast(String s, int duration) {
        InstaToast.makeText(getActivity(), s, duration).show();
    }

    public void toastDark(String s) {
        toastDark(s, 3);
    }

    public void toastDark(String s, int duration) {
        InstaToast.makeText(getActivity(), s, duration).showDark();
    }

    private boolean hasEventBusSubscriber() {
        boolean ret = false;
        // getDeclaredMethods covers only the concrete class. A @Subscribe method declared in an
        // intermediate superclass does not trigger registration.
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.getAnnotation(Subscribe.class) != null) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
