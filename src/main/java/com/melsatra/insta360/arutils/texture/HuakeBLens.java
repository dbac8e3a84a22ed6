/*
 * Lens with a 236-degree field of view and blend width 30; it is the default type when an offset
 * string has no conf field.
 */
package com.melsatra.insta360.arutils.texture;

import com.melsatra.insta360.arutils.utils.ArLog;

public class HuakeBLens extends BaseFishEyeLens {

    public HuakeBLens(int lenVersion, int offsetVersion) {
        super(lenVersion, offsetVersion, 236, 30);

        ArLog.info("XYM", "华科B端LEN lenVersion:" + lenVersion + " offsetVersion:" + offsetVersion);
    }

    /**
     * @param r 图片半径
     * @return 角度
     */
    @Override
    public double mapRadius(double r) {
        // Same coefficients as BaseFishEyeLens.mapRadius; r = 100 gives 1.83 + 0.1014 - 0.5955 +
        // 0.0847 + 0.0007, about 1.421.
        return 1.014 * Math.pow(10, -9) * Math.pow(r, 4) + -5.955 * Math.pow(10, -7) * Math.pow(r, 3)
                + 8.474 * Math.pow(10, -6) * Math.pow(r, 2) + 0.0183 * r + 0.0007;
    }

}
