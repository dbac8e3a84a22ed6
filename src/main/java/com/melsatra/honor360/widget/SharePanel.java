/*
 * Slide-in panel that lists share targets in a four-column grid and reports the one tapped. The
 * constructor injects and binds the layout, wires the adapter and leaves the panel hidden. Callers
 * then pass targets and a listener and call setVisibility to open it. The overridden setVisibility
 * runs the f chain on the container with its current height, and a close tap or an item tap hides
 * the panel.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.ui.adapter.ShareItemAdapter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.b.a.a.b_2;
import com.b.a.a.f;

import java.util.List;

@LayoutId(R.layout.widget_share_panel)
public class SharePanel extends RelativeLayout implements BGAOnRVItemClickListener {

    @Bind(R.id.shareItemContainer)
    RecyclerView shareItemContainer;
    @Bind(R.id.container)
    View container;

    private ShareItemAdapter shareAdapter;
    private PlayerManager playerManager = PlayerManager.getInstance();
    private List<ShareTarget> shareTargets;
    private OnShareTargetSelectListener listener;

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        LayoutInjector.injectView(this);
        // Must come before setupRecyclerView, which reads shareItemContainer, a field this bind
        // call assigns.
        ButterKnife.bind(this);

        setupRecyclerView();

        // Goes through super to skip the override. The panel starts visible and is hidden only
        // when the posted runnable runs on a later turn of the UI thread.
        super.setVisibility(View.VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                SharePanel.super.setVisibility(View.GONE);
            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    private void setupRecyclerView() {
        shareAdapter = new ShareItemAdapter(shareItemContainer);
        shareItemContainer.setAdapter(shareAdapter);
        // Four columns per row, so six targets fill one row of four and a second row of two.
        shareItemContainer.setLayoutManager(new GridLayoutManager(getContext(), 4));
        shareAdapter.setOnRVItemClickListener(this);
    }

    public void setShareTargets(List<ShareTarget> shareTargetsList) {
        // Kept so onRVItemClick can map an adapter position back to its target; it is the same
        // list handed to the adapter.
        shareTargets = shareTargetsList;
        shareAdapter.setData(shareTargetsList);
    }

    @OnClick({R.id.closeBtn, R.id.sharePanelSpace})
    public void onCloseButtonClick(View view) {
        setVisibility(GONE);
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
        if (listener != null) {
            listener.onShareTargetSelected(shareTargets.get(i));
        }
        super.setVisibility(GONE);
    }

    public void setOnShareTargetSelectListener(OnShareTargetSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read at call time, and 0 for a container never laid out; with a height of 400, showing
        // passes (400, 0) and hiding passes (0, 400). Any value but VISIBLE, INVISIBLE included,
        // ends in GONE, which is set only when onStop fires.
        int nowHeight = container.getHeight();
        if (visibility == View.VISIBLE) {
            f.a(container)
                    .b(nowHeight, 0)
                    .a(300)
                    .g();
            super.setVisibility(View.VISIBLE);
        } else {
            f.a(container)
                    .b(0, nowHeight)
                    .a(300)
                    .a(new b_2.b_3() {
                        @Override
                        public void onStop() {
                            SharePanel.super.setVisibility(View.GONE);
                        }
                    })
                    .g();
        }
    }

    public interface OnShareTargetSelectListener {

        void onShareTargetSelected(ShareTarget shareTarget);

    }
}
