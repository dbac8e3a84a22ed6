/*
 * Holds one lens's calibration: circle centre and radius in source pixels, yaw, pitch and roll,
 * and the source image size. Lens type id, offset version, field of view and blend width are fixed
 * at construction. Subclasses supply the radius-to-angle polynomial in mapRadius. LensFactory
 * creates the lens with the defaults below, and FishEyeTexture.parse then overwrites the centre,
 * radius, angles and image size through the setters.
 */
package com.melsatra.insta360.arutils.texture;

public abstract class BaseFishEyeLens implements FishEyeLens {

    /**
     * 镜头圆心x轴
     */
    private float centerX = 575;
    /**
     * 镜头圆心y轴
     */
    private float centerY = 575;
    /**
     * 镜头圆心r
     */
    private float centerR = 575;

    /**
     * 镜头角度
     */
    private float yawAngle = 0;

    private float pitchAngle = 0;
    private float rollAngle = 0;

    /**
     * 镜头原始图片宽度
     */
    private int originWidth = 1440;
    /**
     * 镜头原始图片高度
     */
    private int originHeight = 2880;


    /**
     * 镜头视场角
     */
    private int fieldOfView;
    /**
     * Not assigned in this class, so toString prints 0 here unless a subclass sets it.
     */
    private int horizontalAngleUsed;
    private float blendWidth;

    private int lensVersion = LensType.B_HUAKE.getTypeId();
    private int offsetVersion = 1;

    /**
     * LensFactory passes the LensType id as lensVersion and the version byte decoded by parse as
     * offsetVersion.
     */
    public BaseFishEyeLens(int lensVersion, int offsetVersion, int fieldOfView, float blendWidth) {
        this.lensVersion = lensVersion;
        this.offsetVersion = offsetVersion;
        this.fieldOfView = fieldOfView;
        this.blendWidth = blendWidth;
    }

    /**
     * Fallback polynomial, the same as HuakeBLens; r = 100 gives about 1.421. Every lens class
     * shown overrides it.
     */
    @Override
    public double mapRadius(double distance) {
        return 1.014 * Math.pow(10, -9) * Math.pow(distance, 4) + -5.955 * Math.pow(10, -7) * Math.pow(distance, 3)
                + 8.474 * Math.pow(10, -6) * Math.pow(distance, 2) + 0.0183 * distance + 0.0007;
    }

    @Override
    public float getCenterX() {
        return centerX;
    }

    @Override
    public float getCenterY() {
        return centerY;
    }

    @Override
    public float getCenterR() {
        return centerR;
    }

    @Override
    public float getYawAngle() {
        return yawAngle;
    }

    @Override
    public float getPitchAngle() {
        return pitchAngle;
    }

    @Override
    public float getRollAngle() {
        return rollAngle;
    }

    @Override
    public int getOriginWidth() {
        return originWidth;
    }

    @Override
    public int getOriginHeight() {
        return originHeight;
    }

    @Override
    public int getLensVersion() {
        return lensVersion;
    }

    @Override
    public int getOffsetVersion() {
        return offsetVersion;
    }

    @Override
    public int getFieldOfView() {
        return fieldOfView;
    }

    @Override
    public float getBlendWidth() {
        return blendWidth;
    }

    @Override
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    @Override
    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    @Override
    public void setCenterR(float centerR) {
        this.centerR = centerR;
    }

    @Override
    public void setYawAngle(float yawAngle) {
        this.yawAngle = yawAngle;
    }

    @Override
    public void setPitchAngle(float pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    @Override
    public void setRollAngle(float rollAngle) {
        this.rollAngle = rollAngle;
    }

    @Override
    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    @Override
    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    /**
     * Prints the lens type id under the key lenVersion; useful in the per-lens log lines
     * FishEyeTexture.toString builds.
     */
    @Override
    public String toString() {
        return "FishEyeLens{" +
                "centerX=" + centerX +
                ", centerY=" + centerY +
                ", centerR=" + centerR +
                ", yawAngle=" + yawAngle +
                ", pitchAngle=" + pitchAngle +
                ", rollAngle=" + rollAngle +
                ", originWidth=" + originWidth +
                ", originHeight=" + originHeight +
                ", fieldOfView=" + fieldOfView +
                ", horizontalAngleUsed=" + horizontalAngleUsed +
                ", blendWidth=" + blendWidth +
                ", lenVersion=" + lensVersion +
                ", offsetVersion=" + offsetVersion +
                '}';
    }
}
