/*
 * Holds the integer export mode codes and static helpers that push muxer and encoder option
 * strings into an ARCompose. isVideoMode and isPlanarMode classify a mode purely by its value. The
 * set*Options methods write the output format, codec, target size and bitrate.
 */
package com.melsatra.insta360.export.encode;

import com.melsatra.arcompose.ARCompose;

import java.util.Locale;

public class ComposeOptions {

    public static final int MODE_SPHERE_IMAGE = 100;

    public static final int MODE_FISHEYE_IMAGE = 101;

    public static final int MODE_LITTLE_STAR_IMAGE = 103;

    public static final int MODE_MAGIC_BALL_IMAGE = 102;

    public static final int MODE_SPHERE_VIDEO = 102;

    public static final int MODE_FISHEYE_VIDEO = 104;

    public static final int MODE_LITTLE_STAR_VIDEO = 105;

    public static final int MODE_MAGIC_BALL_VIDEO = 106;

    public static final int MODE_PLANAR = 107;

    /**
     * Sets a 2:1 target from width, e.g. 2048 gives 4096x2048, with a fixed 5000000 bitrate,
     * panoramic info and a thumbnail.
     */
    public static void setImageOptions(ARCompose aRCompose, int width) {
        aRCompose.setOption("ARCompose:GenerateThumbnail=1");
        aRCompose.setOption("FFMuxer:OutputFormat=image2");
        aRCompose.setOption("FFMuxer:WritePanoramicInfo=1");
        aRCompose.setOption("FFEncoder:VideoCodec=mjpeg");
        aRCompose.setOption("FFEncoder:VideoBitrate=5000000");
        aRCompose.setOption(String.format(Locale.US, "ARCompose:TargetWidth=%d", width * 2));
        aRCompose.setOption(String.format(Locale.US, "ARCompose:TargetHeight=%d", width));
    }

    /**
     * Uses the same 2:1 sizing, e.g. 1920 gives 3840x1920. The caller's bitrate is used, and the
     * hardware encoder and decoder are left enabled.
     */
    public static void setVideoOptions(ARCompose aRCompose, int width, int bitrate) {
        aRCompose.setOption("FFMuxer:OutputFormat=mp4");
        aRCompose.setOption("FFMuxer:WritePanoramicInfo=1");
        aRCompose.setOption("FFEncoder:VideoCodec=h264");
        aRCompose.setOption(String.format(Locale.US, "ARCompose:TargetWidth=%d", width * 2));
        aRCompose.setOption(String.format(Locale.US, "ARCompose:TargetHeight=%d", width));
        aRCompose.setOption(String.format(Locale.US, "FFEncoder:VideoBitrate=%d", bitrate));
        aRCompose.setOption("ARCompose:DisableHardwareEncoder=0");
        aRCompose.setOption("ARCompose:DisableHardwareDecoder=0");
    }

    /**
     * True only for 102, 104, 105 and 107.
     */
    public static boolean isVideoMode(int mediaType) {
        return mediaType == 107 || mediaType == 104 || mediaType == 105 || mediaType == 102;
    }

    /**
     * Sets only the target height and no panoramic info, so TextureComposer.prepare adds the width
     * itself.
     */
    public static void setPlanarImageOptions(ARCompose aRCompose, int height) {
        aRCompose.setOption("ARCompose:GenerateThumbnail=1");
        aRCompose.setOption("FFMuxer:OutputFormat=image2");
        aRCompose.setOption("FFEncoder:VideoCodec=mjpeg");
        aRCompose.setOption("FFEncoder:VideoBitrate=5000000");
        aRCompose.setOption(String.format(Locale.US, "ARCompose:TargetHeight=%d", height));
    }

    /**
     * Like setVideoOptions, but sets no target width and writes no panoramic info.
     */
    public static void setPlanarVideoOptions(ARCompose aRCompose, int height, int bitrate) {
        aRCompose.setOption("FFMuxer:OutputFormat=mp4");
        aRCompose.setOption("FFEncoder:VideoCodec=h264");
        aRCompose.setOption(String.format(Locale.US, "ARCompose:TargetHeight=%d", height));
        aRCompose.setOption(String.format(Locale.US, "FFEncoder:VideoBitrate=%d", bitrate));
        aRCompose.setOption("ARCompose:DisableHardwareEncoder=0");
        aRCompose.setOption("ARCompose:DisableHardwareDecoder=0");
    }

    /**
     * True only for 100 and 102, so mode 102 takes both the planar and the video paths in
     * TextureComposer.
     */
    public static boolean isPlanarMode(int mediaType) {
        return mediaType == 100 || mediaType == 102;
    }
}
