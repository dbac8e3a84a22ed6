/*
 * Lens with a 220-degree field of view and blend width 25, whose mapRadius is a quartic with no
 * constant term, zero at r = 0; r = 100 gives about 1.585.
 */
package com.melsatra.insta360.arutils.texture;

import com.melsatra.insta360.arutils.utils.ArLog;

public class HongjingLens extends BaseFishEyeLens {


    public HongjingLens(int lenVersion, int offsetVersion) {
        super(lenVersion, offsetVersion, 220, 25);
        ArLog.info("XYM", "HJ LEN lenVersion:" + lenVersion + " offsetVersion:" + offsetVersion);
    }

    /**
     * @param r
     * @return 角度
     */
    @Override
    public double mapRadius(double r) {
        // 做映射
        return -4.16600 * Math.pow(10, -9) * Math.pow(r, 4) + 6.88300 * Math.pow(10, -7) * Math.pow(r, 3)
                + -3.77000 * Math.pow(10, -5) * Math.pow(r, 2) + 0.01690 * r;
    }
}
