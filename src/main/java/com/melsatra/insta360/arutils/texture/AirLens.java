/*
 * Lens with a 200-degree field of view and blend width 10, whose mapRadius is a quartic in pixel
 * radius r giving an angle, zero at r = 0; r = 100 gives about 1.479.
 */
package com.melsatra.insta360.arutils.texture;

import com.melsatra.insta360.arutils.utils.ArLog;

public class AirLens extends BaseFishEyeLens {

    public AirLens(int lenVersion, int offsetVersion) {
        super(lenVersion, offsetVersion, 200, 10);
        ArLog.info("XYM", "Air LEN lenVersion:" + lenVersion + " offsetVersion:" + offsetVersion);
    }

    /**
     * @param r
     * @return 角度
     */
    @Override
    public double mapRadius(double r) {
        // 做映射
        return -2.0150f * Math.pow(10, -9) * Math.pow(r, 4) + 1.3325f * Math.pow(10, -7) * Math.pow(r, 3)
                + -1.1297f * Math.pow(10, -5) * Math.pow(r, 2) + 0.0166f * r - 0.0000;
    }
}
