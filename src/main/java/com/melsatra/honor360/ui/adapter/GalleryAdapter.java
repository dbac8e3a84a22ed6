/*
 * Binds LocalWork items into gallery cards. Each card is sized from the screen width with a 2:1
 * shape, loads a thumbnail, and shows the selection border and number, a preview button, duration,
 * size, name and sample download progress as the data allows. Selection state comes from the
 * ItemSelectable passed in, and the preview button posts a GalleryInvokePreviewEvent on the
 * default EventBus. Binding position 0 also stores that file's path under the "LASTWORKS" key in
 * AppValue. The name and progress views are null-checked, so layouts passed to the three-argument
 * constructor may leave them out.
 */
package com.melsatra.honor360.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.GalleryInvokePreviewEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.meta.SampleManager;
import com.melsatra.honor360.service.work.LocalWorkThumbLoader;
import com.melsatra.honor360.util.DensityKit;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.SectorProgressView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class GalleryAdapter extends BGARecyclerViewAdapter<LocalWork> {

    public static final Logger logger = Logger.getLogger(GalleryAdapter.class);

    /**
     * Computed on the first bind and never cleared, so every later bind reuses that first width.
     */
    private Integer cachedItemWidth;
    private ItemSelectable itemSelectable;

    public GalleryAdapter(RecyclerView recyclerView, ItemSelectable itemSelectable) {
        this(recyclerView, itemSelectable, R.layout.view_gallery_list_item);
    }

    public GalleryAdapter(RecyclerView recyclerView, ItemSelectable itemSelectable, int layoutResId) {
        super(recyclerView, layoutResId);
        this.itemSelectable = itemSelectable;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, LocalWork model) {
        bindWork(helper, position, (LocalWork) model);
    }

    private int getItemWidth() {
        if (cachedItemWidth == null) {
            // mContext must be an Activity for this cast to work. The width is the display width
            // minus 24 dip, converted to pixels by DensityKit.
            cachedItemWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - DensityKit.dip2px(mContext, 24);
        }
        return cachedItemWidth;
    }

    protected void bindWork(BGAViewHolderHelper helper, int position, LocalWork work) {
        // 设置缩量图
        View convertView = helper.getConvertView();
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.width = getItemWidth();
        // The height is half the width. For example, a width of 1008 px gives a height of 504 px.
        layoutParams.height = layoutParams.width / 2;
        convertView.setLayoutParams(layoutParams);
        ImageView thumbImageView = helper.getImageView(R.id.imageView);
        String filePath = work.getFile().getAbsolutePath();
        LocalWorkThumbLoader.getInstance().loadThumb(filePath, thumbImageView);

        // Only position 0 writes the path, so the stored value tracks whichever work is bound
        // first in the list.
        rememberFirstWork(position, filePath);

        // 在编辑模式，图片上显示选择边框和选择序号
        boolean itemSelectMode = itemSelectable.isGalleryItemSelectMode();
        if (itemSelectMode) {
            // A negative index means the work is not selected. The number shown is the zero-based
            // index plus one, so index 2 shows "3". The text is set even when the view is hidden.
            int index = itemSelectable.getGalleryItemSelectionIndex(work);
            boolean selected = index >= 0;
            UIKit.setVisible(helper.getView(R.id.selectedBorder), selected);
            UIKit.setVisible(helper.getView(R.id.selectionTextView), selected);
            helper.getTextView(R.id.selectionTextView).setText(String.valueOf(index + 1));
        } else {
            UIKit.setVisible(helper.getView(R.id.selectedBorder), false);
            UIKit.setVisible(helper.getView(R.id.selectionTextView), false);
        }

        UIKit.setVisible(helper.getView(R.id.previewBtn), itemSelectMode);
        // A new listener is attached on each bind and captures the work bound now, so a recycled
        // card previews its current item.
        helper.getView(R.id.previewBtn).setOnClickListener(new PreviewListener(work));

        // 有时长时，把视频时长展示出来
        if (work.getDuration() > 0) {
            helper.getTextView(R.id.durationTextView).setText(formatDuration((int) work.getDuration()));
            UIKit.setVisible(helper.getView(R.id.durationTextView), true);
        } else {
            UIKit.setVisible(helper.getView(R.id.durationTextView), false);
        }

        // Ordinary photos show an empty size. Videos and sample-video thumbnails show their size
        // in megabytes.
        if (work.isPhoto() && !work.isSampleVideoThumb()) {
            helper.getTextView(R.id.sizeTextView).setText("");
        } else {
            String size = formatSize(work.getSize());
            helper.getTextView(R.id.sizeTextView).setText(size);
        }

        View view = helper.getView(R.id.nameTextView);
        // Skipped when the layout has no name view.
        if (view != null) {
            helper.getTextView(R.id.nameTextView).setText(work.getFile().getName());
        }

        View download_pr = helper.getView(R.id.download_pr);
        if (download_pr != null) {
            if (work.isSampleVideoThumb()) {
                SectorProgressView download_progress = (SectorProgressView) download_pr;
                int percent = SampleManager.getInstance().getSampleDowmloadProgress();
                // A negative percent hides the indicator, and 0 or more shows it. Works that are
                // not sample-video thumbnails always hide it.
                if (percent >= 0) {
                    download_pr.setVisibility(View.VISIBLE);
                    download_progress.setPercent(percent);
                } else {
                    download_pr.setVisibility(View.GONE);
                }
            } else {
                download_pr.setVisibility(View.GONE);
            }
        }
    }

    private String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Converts bytes to megabytes using float arithmetic and shows one decimal place. For
        // example, 1572864 bytes gives 1.5 and the text "1.5M".
        double fileSize = size * 1.0f / 1024 / 1024;
        return df.format(fileSize) + "M";
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, and adds hours only when they are
     * above zero. For example, 3725 gives h=1, m=2, s=5, which becomes "01:02:05", and 65 becomes
     * "01:05". Negative input is clamped to 0, which gives "00:00".
     */
    private String formatDuration(int duration) {

        duration = Math.max(duration, 0);
        int s = duration % 60;
        int m = (duration / 60) % 60;
        int h = (duration / 60) / 60;

        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(padTwo(h)).append(":");
        }
        sb.append(padTwo(m)).append(":");
        sb.append(padTwo(s));
        return sb.toString();
    }

    /**
     * Adds a leading zero to values under 10, so 7 becomes "07". Values of 10 or more, including
     * hours above 99, are left as they are.
     */
    private String padTwo(int value) {
        String s = String.valueOf(value);
        if (value < 10) {
            s = "0" + s;
        }
        return s;
    }

    private void rememberFirstWork(int position, String filePath) {
        if (position == 0) {
            AppValue.set("LASTWORKS", filePath);
        }
    }

    private class PreviewListener implements View.OnClickListener {

        private LocalWork work;

        public PreviewListener(LocalWork work) {
            this.work = work;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new GalleryInvokePreviewEvent(work));
        }
    }

    /**
     * Provided by the host to answer selection questions. getGalleryItemSelectionIndex must return
     * a negative value for works that are not selected, and a zero-based order for selected ones.
     */
    public interface ItemSelectable {

        boolean isGalleryItemSelectMode();

        boolean isGalleryItemSelected(LocalWork work);

        int getGalleryItemSelectionIndex(LocalWork work);
    }
}
