/*
 * Fixed integer resource ids; initFacepp loads its model through the drawable id.
 */
package com.megvii.facedetect;

public final class ResourceIds {
  public static final class DrawableIds {
    public static final int megviifacepp_0_2_0_model = 2131165220;
  }

  public static final class StringIds {
    public static final int app_name = 2131230893;
  }
}
