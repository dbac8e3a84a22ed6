/*
 * Lens with a 214-degree field of view and blend width 10, whose mapRadius is a quartic in pixel
 * radius r giving an angle, zero at r = 0; r = 100 gives about 1.492.
 */
package com.melsatra.insta360.arutils.texture;

import com.melsatra.insta360.arutils.utils.ArLog;

public class Air2Lens extends BaseFishEyeLens {

    public Air2Lens(int lenVersion, int offsetVersion) {
        super(lenVersion, offsetVersion, 214, 10);
        ArLog.info("XYM", "Air2 LEN lenVersion:" + lenVersion + " offsetVersion:" + offsetVersion);
    }

    /**
     * @param r
     * @return 角度
     */
    @Override
    public double mapRadius(double r) {
        // 做映射
        return -2.6403f * Math.pow(10, -9) * Math.pow(r, 4) + 2.4828f * Math.pow(10, -7) * Math.pow(r, 3)
                + -1.8189f * Math.pow(10, -5) * Math.pow(r, 2) + 0.0169f * r + 0.0000;
    }
}
