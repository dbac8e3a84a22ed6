/*
 * A tab strip for picking a ShareEditType, with a text line below it that shows the selected
 * type's description. A tab tap stores selectedType, updates the description, passing the share
 * target's name into the WideAngleVideo text, hands the type's tip to the parent activity,
 * refreshes the tabs so the selection line moves, and posts a SwitchShareEditTypeEvent.
 * setSelectedType changes the selection and text without the tip or the event. The tap handler
 * uses both shareTarget and parentActivity, so setShareTarget and setParent have to be called
 * before the first tap.
 */
package com.melsatra.honor360.ui.share.components;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.SwitchShareEditTypeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.ui.share.ShareEditActivity;
import com.melsatra.honor360.util.UIKit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_share_edit_selection_tabs)
public class ShareEditSelectionTabs extends LinearLayout implements BGAOnRVItemClickListener {

    public static final Logger logger = Logger.getLogger(ShareEditSelectionTabs.class);

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.descriptionTextView)
    TextView descriptionTextView;

    private MyAdapter adapter;
    private ShareEditType selectedType;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * share target
     */
    private ShareTarget shareTarget;
    /**
     * 父容器
     */
    private ShareEditActivity parentActivity;

    public ShareEditSelectionTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
        // Taken from the activity at the top of the application's activity stack at the moment
        // this view is built.
        screenWidth = AirApplication.getInstance().getActivityStack().getTopActivity().getWindowManager().getDefaultDisplay().getWidth();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    public void setParent(ShareEditActivity parentActivity){
        this.parentActivity = parentActivity;
    }

    public void setTypes(List<ShareEditType> types) {
        adapter.setData(types);
        // Logs the number of types given; this does not select any type.
        logger.d("types", types.size());
    }

    /**
     * Unlike a tap, this sets the raw description for every type, including WideAngleVideo, and
     * neither sets a tip nor posts an event.
     */
    public void setSelectedType(ShareEditType selectedType) {
        this.selectedType = selectedType;
        adapter.notifyDataSetChangedWrapper();
        if(selectedType.equals(ShareEditType.WideAngleVideo)){
            descriptionTextView.setText(selectedType.getDescription());
        }else
            descriptionTextView.setText(selectedType.getDescription());
    }

    public void setShareTarget(ShareTarget shareTarget) {
        this.shareTarget = shareTarget;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        selectedType = adapter.getItem(position);
        // For this type the description is used as a format string, with the target's name as the
        // argument and one space on each side, so a target named Team is passed as " Team ".
        if(selectedType.equals(ShareEditType.WideAngleVideo))
            descriptionTextView.setText(String.format(selectedType.getDescription()," "+shareTarget.getName()+" "));
        else
            descriptionTextView.setText(selectedType.getDescription());
        // parentActivity must already be set through setParent.
        parentActivity.setTip(selectedType.getTip());
        adapter.notifyDataSetChangedWrapper();

        // The event carries the new type to any subscribers on the default EventBus.
        EventBus.getDefault().post(new SwitchShareEditTypeEvent(selectedType));
    }

    private class MyAdapter extends BGARecyclerViewAdapter<ShareEditType> {

        public MyAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_share_edit_selection_tabs_item);
        }

        private int calculateItemWidth() {
            int itemWidth;
            int itemCount = getItemCount();
            int displayWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
            // Equal split as in the extra tabs: two types on a 1080 px display give 540 px each;
            // no items give 0.
            itemWidth = itemCount > 0 ? (displayWidth / getItemCount()) : 0;
            return itemWidth;
        }

        protected void bindItemView(BGAViewHolderHelper helper, int position, ShareEditType type) {
            // 均分
            View convertView = helper.getConvertView();
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = calculateItemWidth();
            convertView.setLayoutParams(layoutParams);

            helper.getTextView(R.id.titleTextView).setText(type.getTitle());

            boolean selected = type.equals(selectedType);
            // Only the selection line marks the chosen tab; it is hidden but keeps its space on
            // the others.
            UIKit.setVisibleOrInvisible(helper.getView(R.id.selection_line), selected);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, ShareEditType model) {
            bindItemView(helper, position, model);
        }
    }
}
