/*
 * Sizes thumbnails from the screen and hands loading to the shared ImageFetcher. The first
 * getInstance measures the top activity's display and initialises the fetcher with the thumb width
 * and the name "thumbs". loadThumb then sets the size before each load.
 */
package com.melsatra.honor360.service.work;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.util.DensityKit;
import com.melsatra.insta360.imagecache.cache.ImageFetcher;

public class LocalWorkThumbLoader {

    private static LocalWorkThumbLoader instance;

    public static LocalWorkThumbLoader getInstance() {
        if (instance == null) {
            instance = new LocalWorkThumbLoader();
            // initSize must run before init reads thumbWidth, and a top activity must exist at
            // that moment.
            instance.initSize();
            // The shared fetcher renders through the export service into its disk cache.
            ImageFetcher.getInstance().init(AirApplication.getInstance(), instance.thumbWidth, "thumbs");
        }
        return instance;
    }

    private int thumbWidth;
    private int thumbHeight;

    private void initSize() {
        if (thumbWidth == 0 || thumbHeight == 0) {
            Activity activity = AirApplication.getInstance().getActivityStack().getTopActivity();
            DisplayMetrics metrics = new DisplayMetrics();  // 获取屏幕信息
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width is the shorter screen side minus 24dp and height is half of that, giving a 2:1
            // frame. For example, 1080 px with 24dp at 72 px gives 1008 by 504.
            thumbWidth = Math.min(metrics.widthPixels, metrics.heightPixels) - DensityKit.dip2px(activity, 8 + 16);
            thumbHeight = thumbWidth / 2;
        }
    }

    public void loadThumb(String url, ImageView imageView) {
        ImageFetcher.getInstance().setImageSize(thumbWidth, thumbHeight);
        ImageFetcher.getInstance().loadImage(url, imageView);
    }

}
