/*
 * Screen where the user picks a share destination from a list and confirms it. confirm() reads the
 * adapter's selected position: 1 fetches pages through FbUtil, 2 fetches groups, and anything else
 * posts a TimeLine event at once and closes the screen. During a page or group fetch a loading
 * dialog is shown. A non-empty result is posted on the default EventBus as Pages or Groups and the
 * screen closes. An empty result or an error shows a toast and keeps the screen open.
 */
package com.melsatra.honor360.ui.capture;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.fb.Group;
import com.melsatra.honor360.model.fb.Groups;
import com.melsatra.honor360.model.fb.Page;
import com.melsatra.honor360.model.fb.Pages;
import com.melsatra.honor360.model.fb.TimeLine;
import com.melsatra.honor360.ui.adapter.ShareToAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.FbUtil;
import com.melsatra.honor360.widget.dialog.DailogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_list)
public class ShareToActivity extends BaseActivity {

    /**
     * Holds the dialog from the latest showLoading so hideLoading can dismiss it; the field is not
     * cleared after dismissal.
     */
    private Dialog loadingDialog;

    @Bind(R.id.list)
    RecyclerView recyclerView;

    private ShareToAdapter adapter;

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.fb_share_to_confirm)
    void confirm() {

        // For example, position 1 takes the pages branch, while 0 or 3 fall through to the
        // timeline branch.
        if (adapter.getPosition() == 1) {
            showLoading();
            FbUtil.getPages(new FbUtil.FbPageListener() {
                @Override
                public void onGetPage(List<Page> pages) {
                    // No pages means nothing can be shared to, so the screen stays open after the
                    // toast and the user can pick another destination.
                    if (pages.size() == 0) {
                        toast(getString(R.string.pages_admin_require));
                        hideLoading();
                    } else {
                        hideLoading();
                        // Posting before finishing lets subscribers receive the page list while
                        // this screen is closing.
                        EventBus.getDefault().post(new Pages(pages));
                        saveAndFinish();
                    }
                }

                @Override
                public void onError(Exception e) {
                    hideLoading();
                    e.printStackTrace();
                    toast(getString(R.string.network_error));
                }
            });
        } else if (adapter.getPosition() == 2){
            showLoading();
            FbUtil.getGroups(new FbUtil.FbGroupListener() {
                @Override
                public void onGetGroup(List<Group> groups) {
                    if (groups.size() == 0) {
                        hideLoading();
                        toast(getString(R.string.groups_admin_require));
                    } else {
                        hideLoading();
                        EventBus.getDefault().post(new Groups(groups));
                        saveAndFinish();
                    }
                }

                @Override
                public void onError(Exception e) {
                    hideLoading();
                    e.printStackTrace();
                    toast(getString(R.string.network_error));
                }
            });
        } else {
            // The timeline needs no lookup, so no loading dialog is shown and the screen closes
            // immediately.
            EventBus.getDefault().post(new TimeLine());
            saveAndFinish();
        }
    }

    private void showLoading() {
        loadingDialog = DailogUtils.showUnbindAlertView(this, getString(R.string.loading), 0);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only finishes the activity; nothing is stored here despite the name.
     */
    public void saveAndFinish() {

        finish();
    }

    @Override
    protected void initViews() {

        // getExtras() returns null if the intent carries no extras, which throws here. A missing
        // "shareTo" key passes null to the adapter.
        String shareTo = getIntent().getExtras().getString("shareTo");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareToAdapter(this, recyclerView, shareTo);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

}
