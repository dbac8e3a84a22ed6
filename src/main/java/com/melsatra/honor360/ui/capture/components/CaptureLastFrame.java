/*
 * ImageView that freezes the last rendered panorama frame after a capture. keepLastFrame shows the
 * view and asks the renderer to grab the screen rectangle that the view covers. The renderer hands
 * the bitmap to onCapture, which displays it and saves it through Utils.
 */
package com.melsatra.honor360.ui.capture.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melsatra.honor360.util.Utils;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.util.CaptureConfig;
import com.melsatra.insta360.sdk.render.util.CaptureScreenCallback;

/**
 * 拍照后显示的预览窗口
 */
public class CaptureLastFrame extends ImageView implements CaptureScreenCallback {

    public CaptureLastFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        hide();
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void keepLastFrame(Insta360PanoRenderer renderer) {
        setVisibility(VISIBLE);
        // The rectangle uses the view's position and measured size, so the view must already be
        // laid out; before layout the width and height are 0.
        renderer.captureScreen(new CaptureConfig(
                (int) getX(), (int) getY(), getMeasuredWidth(), getMeasuredHeight(),        //截取该View所占区域
                Bitmap.Config.ARGB_8888,
                10,
                true,
                10,
                this));
    }

    @Override
    public void onCapture(final Bitmap lastFrameBitmap) {
        // The capture callback may arrive off the UI thread; posting keeps setImageBitmap and the
        // save on the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(lastFrameBitmap);
                Utils.saveLastFrameBitmap(getContext(), lastFrameBitmap);
            }
        });
    }

}
