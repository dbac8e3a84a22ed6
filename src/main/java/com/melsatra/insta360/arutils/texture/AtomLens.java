/*
 * Lens with a 220-degree field of view and blend width 10, whose mapRadius is a quartic in pixel
 * radius r giving an angle; r = 0 gives -0.0025 and r = 100 about 1.584.
 */
package com.melsatra.insta360.arutils.texture;

import com.melsatra.insta360.arutils.utils.ArLog;

public class AtomLens extends BaseFishEyeLens {


    public AtomLens(int lenVersion, int offsetVersion) {
        super(lenVersion, offsetVersion, 220, 10);
        ArLog.info("XYM", "Atom LEN lenVersion:" + lenVersion + " offsetVersion:" + offsetVersion);
    }

    /**
     * @param r
     * @return 角度
     */
    @Override
    public double mapRadius(double r) {
        // 做映射
        return -4.1093 * Math.pow(10, -9) * Math.pow(r, 4) + 6.7575 * Math.pow(10, -7) * Math.pow(r, 3)
                + -3.679 * Math.pow(10, -5) * Math.pow(r, 2) + 0.0169 * r + -0.0025;
    }
}
