/*
 * Lists the supported lens kinds, each with a display name and a numeric id. The id is what the
 * low byte of the offset conf field carries and what LensFactory matches on. Ids are not
 * contiguous.
 */
package com.melsatra.insta360.arutils.texture;

public enum LensType {
    /** C端华科 */
    C_HUAKE("C端华科6016", 2),
    /** C端联创 */
    C_LIANCHUANG("C端联创", 6),
    /** B端华科 */
    B_HUAKE("B端华科6003", 4),
    /** THETA */
    THETA("THETA", 1),
    /**
     * Id 8 selects AtomLens in LensFactory.
     */
    ATOM("ATOM", 8),
    /** 宏景 */
    HONGJING("宏景", 5),
    /**
     * Ids 10 and 11 select AirLens and Air2Lens respectively.
     */
    AIR("HJ5069D", 10),
    AIR2("HJ5080", 11),


    ;

    private String displayName;
    /** 镜头类型 */
    private int typeId;

    LensType(String name, int typeId) {
        this.displayName = name;
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
