package com.melsatra.insta360.arutils.texture;

/**
 * One lens: circle centre and radius, orientation angles, source image size, and a mapping from
 * radius to angle.
 */
public interface FishEyeLens {
    /**
     *
     * @param distance r
     * @return degree
     */
    public double mapRadius(double distance);

    /**
     *
     * @return cx - 相对图片中心x轴
     */
    public float getCenterX();

    /**
     * Setters are filled by FishEyeTexture.parse from the offset string.
     */
    public void setCenterX(float centerX);

    /**
     *
     * @return cy - 相对图片中心y轴
     */
    public float getCenterY();
    public void setCenterY(float centerY);


    /**
     *
     * @return R - 镜头半径
     */
    public float getCenterR();
    public void setCenterR(float centerR);

    /**
     *
     * @return - 镜头角度
     */
    float getYawAngle();
    public void setYawAngle(float yawAngle);

    float getPitchAngle();
    public void setPitchAngle(float pitchAngle);

    float getRollAngle();
    public void setRollAngle(float rollAngle);

    /**
     *
     * @return - 镜头原始图片宽度
     */
    public int getOriginWidth();
    /**
     * Width and height are the same for every lens of one texture.
     */
    public void setOriginWidth(int originWidth);

    /**
     *
     * @return - 镜头原始图片高度
     */
    public int getOriginHeight();
    public void setOriginHeight(int originHeight);

    /**
     *
     * @return - 镜头版本
     */
    public int getLensVersion();
    /**
     *
     * @return - view 版本
     */
    public int getOffsetVersion();

    /**
     *
     * @return - 镜头角度
     */
    public int getFieldOfView();

    /**
     *
     * @return - 镜头像素数据中镜头闭合处宽度
     */
    public float getBlendWidth();

}
