/*
 * Shows the multi-select bar for the gallery. It displays the selected count, switches the share
 * label between plain share and atlas creation, and forwards share, delete, select-all and
 * cancel-select-all to one MultiSelectFrameListener. setMultiSelectMode drives the bar's
 * visibility and the listener's onMsModeChanged. Closing the bar turns the mode off and resets the
 * select-all toggle. The selectAll flag is the only record of that toggle: updateSelectAllBtn
 * flips it and notifies the listener, while updateSelectAllBtnUi flips it without notifying.
 */
package com.melsatra.honor360.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.UIKit;

@LayoutId(R.layout.widget_gallery_multi_select_frame)
public class MultiSelectGalleryFrame extends RelativeLayout {

    private Context context;

    @Bind(R.id.multiSelect_title)
    TextView titleTextView;

    @Bind(R.id.shareBtn)
    LinearLayout shareBtn;
    @Bind(R.id.iv_share)
    ImageView ivShareBtn;
    @Bind(R.id.tv_share)
    TextView shareTextView;
    @Bind(R.id.deleteBtn)
    LinearLayout deleteBtn;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_delete)
    TextView tvDeltete;
    @Bind(R.id.multiSelect_allBtn)
    TextView multiSelectAllBtn;

    private boolean multiSelectMode;
    private MultiSelectFrameListener multiSelectListener;
    /**
     * Starts false and is flipped only by the two update methods; onCloseClick is the only place
     * that resets it.
     */
    private boolean selectAll;//全选按钮的状态

    public MultiSelectGalleryFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters. The layout must be in place before ButterKnife.bind finds children,
        // and both context and the bound views must be set before updateTitle(0) uses them.
        LayoutInjector.injectView(this);
        this.context = context;
        ButterKnife.bind(this);
        initViews();
        updateTitle(0);
    }

    private void initViews() {
    }

    public LinearLayout getShareBtn() {
        return shareBtn;
    }
    public ImageView getIvShareBtn() {return ivShareBtn;}
    public TextView getTvShareBtn() {return shareTextView;}
    public LinearLayout getDeleteBtn() {
        return deleteBtn;
    }
    public ImageView getIvDelete() {return ivDelete;}
    public TextView getTvDeltete() {return tvDeltete;}

    /**
     * count is formatted into the title. A count of 0 or 1, or any negative value, shows the share
     * label, and 2 or more shows the atlas label; for example, count 3 gives create_atlas.
     */
    public void updateTitle(int count) {
        titleTextView.setText(context.getString(R.string.delete_select, count));
        if (count <= 1) {
            shareTextView.setText(getResources().getString(R.string.share));
        } else {
            shareTextView.setText(getResources().getString(R.string.create_atlas));
        }
    }


    public void setMultiSelectGalleryListener(MultiSelectFrameListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    /**
     * This does not reset selectAll, so turning the mode off here leaves the toggle and its label
     * as they were.
     */
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        UIKit.setVisible(this, multiSelectMode);
        // onMsModeChanged fires on every call, even when the mode value did not change.
        if (null != multiSelectListener) {
            multiSelectListener.onMsModeChanged(multiSelectMode);
        }
    }

    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    @OnClick(R.id.multiSelect_close)
    public void onCloseClick(View view) {
        // This hides the bar and reports onMsModeChanged(false) before the toggle is reset. No
        // onMsCancelSelectAll is sent.
        setMultiSelectMode(false);
        selectAll = false;
        multiSelectAllBtn.setText(AirApplication.getInstance().getString(R.string.all_select));
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    @OnClick(R.id.shareBtn)
    public void onShareBtnClick(View view) {
        if (null != multiSelectListener) {
            multiSelectListener.onMsShare();
        }
    }

    @OnClick(R.id.deleteBtn)
    public void onDeleteBtnClick(View view) {
        if (null != multiSelectListener) {
            multiSelectListener.onMsDelete();
        }
    }

    @OnClick(R.id.multiSelect_allBtn)
    public void onAllBtnClick(View view) {
        Log.i("zxz", "before--onAllBtnClick zzz: select all: " + selectAll);
        // With no listener set, the tap changes nothing, not even the label, because
        // updateSelectAllBtn calls the listener without a null check.
        if (null != multiSelectListener) {
            updateSelectAllBtn();
        }
        Log.i("zxz", "after--onAllBtnClick zzz: select all: " + selectAll);
    }

    /**
     * A listener must be set before calling this, because selectAll is flipped and then the
     * listener is called unguarded.
     */
    public void updateSelectAllBtn() {
        selectAll = !selectAll;
        // For example, starting from false, one call makes it true, shows the cancel label and
        // sends onMsSelectAll; a second call returns it to false and sends onMsCancelSelectAll.
        if (selectAll) {
            multiSelectAllBtn.setText(getResources().getString(R.string.all_select_cancel));
            multiSelectListener.onMsSelectAll();
        } else {
            multiSelectAllBtn.setText(AirApplication.getInstance().getString(R.string.all_select));
            multiSelectListener.onMsCancelSelectAll();
        }
    }

    /**
     * Does the same flip and label change as updateSelectAllBtn but sends no callback, so it works
     * with no listener set.
     */
    public void updateSelectAllBtnUi() {
        selectAll = !selectAll;
        if (selectAll) {
            multiSelectAllBtn.setText(getResources().getString(R.string.all_select_cancel));
        } else {
            multiSelectAllBtn.setText(AirApplication.getInstance().getString(R.string.all_select));
        }
    }


    public interface MultiSelectFrameListener {
        void onMsModeChanged(boolean isModeOn);

        void onMsSelectAll();

        void onMsCancelSelectAll();

        void onMsShare();

        void onMsDelete();
    }


}
