/*
 * Holds the lenses of one fisheye frame and parses them from an underscore-separated offset
 * string. parse reads the lens count, then six fields per lens (radius, centre x, centre y, yaw,
 * pitch, roll), then the source width and height. An optional last field packs the lens type id in
 * its low byte and the offset version in the next byte. Example: with count 2 the string needs at
 * least 15 fields, width is at index 13, height at 14 and conf at 15. A conf of 523 yields type 11
 * (AIR2) and version 2.
 */
package com.melsatra.insta360.arutils.texture;

import android.text.TextUtils;

import com.melsatra.insta360.arutils.utils.ArLog;

public class FishEyeTexture {
    private int count;
    private FishEyeLens[] lenses;

    public FishEyeTexture(int count, FishEyeLens[] lenses) {
        // Stored count is at least 1 even when a smaller value is passed.
        this.count = Math.max(count, 1);
        this.lenses = lenses;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (lenses != null) {
            for (int i = 0; i < lenses.length; i++) {
                stringBuilder.append(" " + (i + 1) + ":");
                stringBuilder.append(lenses[i].toString());
            }
        }
        return "FishEyeTextureVO[" +
                "  mCount:" + count +
                " mLens:" + stringBuilder.toString() +
                "]";
    }

    public int getCount() {
        return count;
    }

    /**
     * Bounded by count rather than the array length, and returns null outside 0..count-1.
     */
    public FishEyeLens getLens(int index) {
        if (index >= 0 && index < getCount()) {
            return lenses[index];
        }
        return null;
    }

    public static FishEyeTexture parse(String raw) {
        String[] eleList = raw.split("_");
        // Integer.parseInt and Float.parseFloat throw NumberFormatException on a non-numeric
        // field, and parse does not catch it.
        int count = Integer.parseInt(eleList[0]);
        // if data number is in accord, then parsing.
        if (eleList.length < 3 + count * 6) {
            return null;
        }

        int originWidth = Integer.parseInt(eleList[count * 6 + 1]);
        int originHeight = Integer.parseInt(eleList[count * 6 + 2]);
        int type = LensType.B_HUAKE.getTypeId();

        int version = 1;
        // Without a non-empty conf field the type stays B_HUAKE and the version stays 1.
        if (eleList.length > count * 6 + 3 && !TextUtils.isEmpty(eleList[count * 6 + 3])) {
            ArLog.info("xym", "conf:" + raw);
            int conf = Integer.parseInt(eleList[count * 6 + 3].trim());
            type = conf & 0xFF;
            version = (conf >> 8) & 0xFF;
            // A version byte of 0 is read as version 1.
            if (version == 0) {
                version = 1;
            }

        }

        FishEyeTexture fishEyeConfigVO = LensFactory.createTexture(count,type, version);
        // For lens i, fields 1+6i to 6+i*6 hold R, X, Y, yaw, pitch and roll in that order; every
        // lens gets the same source size.
        for (int i = 0; i < count; i++) {
            FishEyeLens lens = fishEyeConfigVO.getLens(i);
            lens.setCenterR(Float.parseFloat(eleList[1 + i * 6]));
            lens.setCenterX(Float.parseFloat(eleList[2 + i * 6]));
            lens.setCenterY(Float.parseFloat(eleList[3 + i * 6]));
            lens.setYawAngle(Float.parseFloat(eleList[4 + i * 6]));
            lens.setPitchAngle(Float.parseFloat(eleList[5 + i * 6]));
            lens.setRollAngle(Float.parseFloat(eleList[6 + i * 6]));
            lens.setOriginWidth(originWidth);
            lens.setOriginHeight(originHeight);
        }

        return fishEyeConfigVO;
    }

}
