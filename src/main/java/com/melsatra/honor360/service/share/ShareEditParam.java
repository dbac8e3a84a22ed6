/*
 * Carries the view settings of one share edit (preview ratio, added transform, field of view,
 * distance), the post extras that setExtra fills in later, and the size of the preview view.
 */
package com.melsatra.honor360.service.share;

import org.rajawali3d.math.Matrix4;

public class ShareEditParam {

    // works
    public int[] ratio; // 预览的比例
    public Matrix4 extraMatrix; // 过程中新增的变换
    public double fov;
    public double distance;

    // extra
    public String title;
    public boolean recommend;
    public ShareAccessibility accessibility;

    private float viewWidth;
    private float viewHeight;

    public ShareEditParam(int[] ratio, Matrix4 extraMatrix, double fov, double distance) {
        this.ratio = ratio;
        this.extraMatrix = extraMatrix;
        this.fov = fov;
        this.distance = distance;
    }

    public void setExtra(String title, boolean recommend, ShareAccessibility accessibility) {
        this.title = title;
        this.recommend = recommend;
        this.accessibility = accessibility;
    }

    /**
     * Height comes first and width second, the reverse of the getter order; swapping the arguments
     * swaps the stored size.
     */
    public void setViewSize(float viewHeight, float viewWidth) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }
}
