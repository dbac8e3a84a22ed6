/*
 * Builds a FishEyeTexture whose lens slots are all instances of the one class matching the
 * LensType id. The type id itself is stored as each lens's version, and the view version is stored
 * as its offset version. An id with no branch, for example C_LIANCHUANG (6) or THETA (1), is only
 * logged; every slot stays null and the texture is still returned with the given count.
 */
package com.melsatra.insta360.arutils.texture;

import android.util.Log;

public class LensFactory {
    /**
     * 创建FishEyeTexture
     *
     * @param count       镜头个数
     * @param lensType    镜头类型 {@link LensType}
     * @param viewVersion 镜头viewoffset版本
     * @return
     */
    public static FishEyeTexture createTexture(int count, int lensType, int viewVersion) {
        // A negative count makes this array allocation throw NegativeArraySizeException.
        BaseFishEyeLens[] lens = new BaseFishEyeLens[count];
        if (lensType == LensType.B_HUAKE.getTypeId()) {
            for (int i = 0; i < lens.length; i++) {
                lens[i] = new HuakeBLens(lensType, viewVersion);
            }
        } else if (lensType == LensType.C_HUAKE.getTypeId()) {
            for (int i = 0; i < lens.length; i++) {
                lens[i] = new HuakeCLens(lensType, viewVersion);
            }
        } else if (lensType == LensType.ATOM.getTypeId()) {
            for (int i = 0; i < lens.length; i++) {
                lens[i] = new AtomLens(lensType, viewVersion);
            }
        } else if (lensType == LensType.HONGJING.getTypeId()) {
            for (int i = 0; i < lens.length; i++) {
                lens[i] = new HongjingLens(lensType, viewVersion);
            }
        } else if (lensType == LensType.AIR.getTypeId()) {
            for (int i = 0; i < lens.length; i++) {
                lens[i] = new AirLens(lensType, viewVersion);
            }
        } else if (lensType == LensType.AIR2.getTypeId()) {
            for (int i = 0; i < lens.length; i++) {
                lens[i] = new Air2Lens(lensType, viewVersion);
            }
        } else {
            Log.e("error", "unsupport type!!");
        }
        return new FishEyeTexture(count, lens);

    }
}
