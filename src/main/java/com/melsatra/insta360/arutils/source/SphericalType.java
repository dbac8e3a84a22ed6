/*
 * Stereo or spherical layouts of a source, each tied to the text label found in metadata.
 */
package com.melsatra.insta360.arutils.source;

public enum SphericalType {

    NORMAL(""), SPHERICAL_MONO("mono"), SPHERICAL_TOP_BOTTOM("top-bottom"), SPHERICAL_LEFT_RIGHT("left-right");

    private String label;

    SphericalType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Labels must match exactly, including case. Null or any other text, such as "Mono", gives
     * NORMAL.
     */
    public static SphericalType fromLabel(String label) {
        if (label == null) return SphericalType.NORMAL;
        if (label.equals(SphericalType.SPHERICAL_MONO.getLabel())) {
            return SphericalType.SPHERICAL_MONO;
        }
        if (label.equals(SphericalType.SPHERICAL_TOP_BOTTOM.getLabel())) {
            return SphericalType.SPHERICAL_TOP_BOTTOM;
        }
        if (label.equals(SphericalType.SPHERICAL_LEFT_RIGHT.getLabel())) {
            return SphericalType.SPHERICAL_LEFT_RIGHT;
        }

        return SphericalType.NORMAL;
    }

}
