/*
 * Lens with a 210-degree field of view and blend width 25, using its own quartic radius-to-angle
 * fit.
 */
package com.melsatra.insta360.arutils.texture;

import com.melsatra.insta360.arutils.utils.ArLog;

public class HuakeCLens extends BaseFishEyeLens {

    public HuakeCLens(int lenVersion, int offsetVersion) {
        super(lenVersion, offsetVersion, 210, 25);
        ArLog.info("XYM", "C端LEN lenVersion:" + lenVersion + " offsetVersion:" + offsetVersion);
    }

    /**
     * @param r
     * @return 角度
     */
    @Override
    public double mapRadius(double r) {
        // Every term except the linear one and the constant is negative; r = 100 gives about
        // 1.488.
        return -2.494 * Math.pow(10, -9) * Math.pow(r, 4) + -1.045 * Math.pow(10, -7) * Math.pow(r, 3)
                + -7.897 * Math.pow(10, -6) * Math.pow(r, 2) + 0.0192 * r + 0.0004;
    }
}
