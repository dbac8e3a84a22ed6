/*
 * Java front end to the "minicamera" native library for a video device. It covers open and close,
 * streaming start and stop, frame reads into VideoFrame, still capture and image controls. It also
 * reads and writes strings and a data layout version kept on the camera. Most methods pass
 * straight to a native method and return its int status unchanged. The string and version
 * accessors instead turn a null result or a nonzero status into an IOException. The XU setters
 * build an 8-byte body and send it through uvcExtensionUnitCtrl with UVC_SET_CUR. Per the existing
 * comment, native state lives in mNativeInstance.
 */
package com.melsatra.minicamera;

import java.io.IOException;

class Driver {

    static {
        // Runs when the class is first initialised, so every native method below is bound before
        // any instance exists.
        System.loadLibrary("minicamera");
    }

    /*
     * video device open()
     * param: video device path
     */
    public int open(String path) {
        // Returns the native status as-is; no code here maps it to an exception.
        return nativeOpen(path);
    }

    /*
     * video device close()
     */
    public void close() {
        nativeClose();
    }

    /*
     * start streaming from video device
     */
    public int startStreaming(int yuv2h264, int frame_width, int frame_height, int srcWidth, int srcHeight,
                              int bitrate, int fps, int keyint, int yuvmode) {
        // The Java arguments are handed over in this order, which is not the order of the
        // nativeStartStreaming parameter names.
        return nativeStartStreaming(yuv2h264, frame_width, frame_height, srcWidth, srcHeight,
                bitrate, fps, keyint, yuvmode);
    }

    /*
     * stop streaming from device
     */
    public void stopStreaming() {
        nativeStopStreaming();
    }

    /*
     * 读取视频源接口
     */
    public int readFrame(VideoFrame frame, int timeout) {
        // The frame object is passed in for the native side to use; the int status, with the
        // timeout, is the native library's.
        return nativeReadFrame(frame, timeout);
    }

    /*
     * 抓拍静态图片
     */
    public int captureStillImage() {
        return nativeCaptureStillImage();
    }

    /*
     * 设定相关
     */
    public int getDefaultBrightness() {
        return nativeGetDefaultBrightness();
    }

    public int setBrightness(int value) {
        return nativeSetBrightness(value);
    }

    public int getDefaultContrast() {
        return nativeGetDefaultContrast();
    }

    public int setContrast(int value) {
        return nativeSetContrast(value);
    }

    public int getDefaultHue() {
        return nativeGetDefaultHue();
    }

    public int setHue(int value) {
        return nativeSetHue(value);
    }

    public int getDefaultSaturation() {
        return nativeGetDefaultSaturation();
    }

    public int setSaturation(int value) {
        return nativeSetSaturation(value);
    }

    public int getDefaultGain() {
        return nativeGetDefaultGain();
    }

    public int setGain(int value) {
        return nativeSetGain(value);
    }

    public int getDefaultSharpness() {
        return nativeGetDefaultSharpness();
    }

    public int setSharpness(int value) {
        return nativeSetSharpness(value);
    }

    public int getDefaultWhiteBalanceTemperature() {
        return nativeGetDefaultWhiteBalanceTemperature();
    }

    public int setWhiteBalanceTemperature(int value) {
        return nativeSetWhiteBalanceTemperature(value);
    }

    public int setContrastAuto(boolean on) {
        return nativeSetContrastAuto(on);
    }

    public int setHueAuto(boolean on) {
        return nativeSetHueAuto(on);
    }

    public int setWhiteBalanceTemperatureAuto(boolean on) {
        return nativeSetWhiteBalanceTemperatureAuto(on);
    }

    public int setExposeMode(boolean auto) {
        return nativeSetExposeMode(auto);
    }

    public int setExposeTimeAbsolute(int value) {
        return nativeSetExposeTimeAbsolute(value);
    }

    public long getCameraTime() {
        return nativeGetCameraTime();
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for example {0x0A, 0xFF}
     * gives "0AFF". An empty array gives an empty string, and a null array throws
     * NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the shift and index
            // stay within 0..15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    private static final String TAG = "Driver";
    /**
     * Sent as the control selector, unit ID and request in every XU setter below.
     */
    private static final int CAMERA_3A_CONTROL_CS = 1;
    private static final int EXTENSION_UNIT_ID_VENDOR = 6;
    private static final int EXTENSION_UNIT_ID_VENDOR_3A = 6;
    private final int UVC_SET_CUR = 1;
    private final int UVC_GET_CUR = 0x81;

    /**
     * Forwards a buffer, offset and length with the request, selector and unit; the return is the
     * native status.
     */
    private int uvcExtensionUnitCtrl(int request, int cs, int unitId, byte[] buffer, int offset, int size) {
        return nativeUvcExtentionUnitCtrl(request, cs, unitId, buffer, offset, size);
    }

    //获取数据结构的版本
    public CameraDataLayoutVersion readDataLayoutVersion() throws IOException {
        int version = nativeReadDataLayoutVersion();
        // Zero counts as failure, so a stored version of 0.0 cannot be told apart from a failed
        // read.
        if (version == 0) {
            throw new IOException("failed read data layout version from camera");
        }
        CameraDataLayoutVersion ret = new CameraDataLayoutVersion();
        // The low 16 bits hold minor and the high 16 bits major; for example 0x00020005 gives
        // major 2, minor 5.
        ret.minor = version & 0xFFFF;
        ret.major = (version >> 16) & 0xFFFF;
        return ret;
    }

    public void writeDataLayoutVersion(CameraDataLayoutVersion version) throws IOException {
        // Mirror of the read: major 2, minor 5 packs to 0x00020005; only the low 16 bits of major
        // survive the shift.
        int v = (version.major << 16) | (version.minor & 0xFFFF);
        if (nativeWriteDataLayoutVersion(v) != 0) {
            throw new IOException("failed write data layout version to camera");
        }
    }

    public void exWrite(int index, int type, String data) throws IOException {
        // Any nonzero native status throws, and the message carries the arguments, with type
        // labelled "tag".
        if (nativeExWrite(index, type, data) != 0) {
            throw new IOException("failed exWrite: index=" + index +
                    ", tag=" + type +
                    ", data=" + data);
        }
    }

    public String readCameraPanoOffset() throws IOException {
        // This read, and each read below, treats a null native result as failure and throws; the
        // matching write treats a nonzero status as failure.
        String ret = nativeReadPanoOffset();
        if (ret == null) {
            throw new IOException("failed read offset from camera");
        }
        return ret;
    }

    public void writeCameraPanoOffset(String offset) throws IOException {
        if (nativeWritePanoOffset(offset) != 0) {
            throw new IOException("failed write offset to camera");
        }
    }

    public String readCameraUUID() throws IOException {
        String ret = nativeReadUUID();
        if (ret == null) {
            throw new IOException("failed read uuid");
        }
        return ret;
    }

    public void writeCameraUUID(String uuid) throws IOException {
        if (nativeWriteUUID(uuid) != 0) {
            throw new IOException("failed write uuid to camera");
        }
    }

    public String readCameraSerialInfo() throws IOException {
        String ret = nativeReadSerialNo();
        if (ret == null) {
            throw new IOException("failed read camera serial info from camera");
        }
        return ret;
    }

    public void writeCameraSerialInfo(String serialInfo) throws IOException {
        if (nativeWriteSerialNo(serialInfo) != 0) {
            throw new IOException("failed write camera serial info");
        }
    }

    public String readCameraActivationInfo() throws IOException {
        String ret = nativeReadActivationInfo();
        if (ret == null) {
            throw new IOException("failed read camera activation info from camera");
        }
        return ret;
    }

    public void writeCameraActivationInfo(String activationInfo) throws IOException {
        if (nativeWriteActivationInfo(activationInfo) != 0) {
            throw new IOException("failed write camera activation info");
        }
    }

    public String readCameraAppData() throws IOException {
        String ret = nativeReadAppData();
        if (ret == null) {
            throw new IOException("failed read camera app data from camera");
        }
        return ret;
    }

    public void writeCameraAppData(String data) throws IOException {
        if (nativeWriteAppData(data) != 0) {
            throw new IOException("failed write camera app data");
        }
    }

    /**
     * Assembles four bytes little-endian, with buf[offset] lowest, and needs offset+3 to be inside
     * buf. The top byte lands in the sign bit: {0x01, 0, 0, 0x80} gives 0x80000001, which is
     * negative.
     */
    private static int takeSignedInt32LE(final byte[] buf, int offset) {
        return (buf[offset] & 0xFF) |
                ((buf[offset + 1] & 0xFF) << 8) |
                ((buf[offset + 2] & 0xFF) << 16) |
                ((buf[offset + 3] & 0xFF) << 24);
    }

    public int setAutoExposeXU(boolean isAuto) {
        // An 8-byte body with 0xFF in byte 0, 0x05 in byte 1 and the flag in byte 2; the rest stay
        // zero.
        byte[] ev_mask_body = new byte[]{(byte) 0xFF, (byte) 0x05, isAuto ? (byte) 0x01 : 0x00, 0, 0, 0, 0, 0};
        return uvcExtensionUnitCtrl(UVC_SET_CUR, CAMERA_3A_CONTROL_CS, EXTENSION_UNIT_ID_VENDOR_3A, ev_mask_body, 0, ev_mask_body.length);
    }

    public int setEVXU(int ev) {
        // Bytes 2..5 hold the full 32-bit value little-endian; for example ev -1 gives FF FF FF
        // FF.
        byte[] ev_setting_body = new byte[]{0, 0x03,
                (byte) (ev & 0xFF),
                (byte) ((ev >> 8) & 0xFF),
                (byte) ((ev >> 16) & 0xFF),
                (byte) ((ev >> 24) & 0xFF),
                0, 0};
        return uvcExtensionUnitCtrl(UVC_SET_CUR, CAMERA_3A_CONTROL_CS, EXTENSION_UNIT_ID_VENDOR_3A, ev_setting_body, 0, ev_setting_body.length);
    }

    public int setISOXU(int iso) {
        // Only the low 16 bits are sent: iso 70000 (0x11170) goes out as 0x70, 0x11, and the
        // 0x10000 bit is dropped.
        byte[] iso_setting_body = new byte[]{0, 0x04,
                (byte) (iso & 0xFF),
                (byte) ((iso >> 8) & 0xFF),
                0, 0, 0, 0};
        return uvcExtensionUnitCtrl(UVC_SET_CUR, CAMERA_3A_CONTROL_CS, EXTENSION_UNIT_ID_VENDOR_3A, iso_setting_body, 0, iso_setting_body.length);
    }

    public int setWhiteBalanceXU(int temperature) {
        // The same 32-bit little-endian layout as setEVXU, with 0x06 in byte 1.
        byte[] whitebalance_setting_body = new byte[]{0, 0x06,
                (byte) (temperature & 0xFF),
                (byte) ((temperature >> 8) & 0xFF),
                (byte) ((temperature >> 16) & 0xFF),
                (byte) ((temperature >> 24) & 0xFF),
                0, 0};
        return uvcExtensionUnitCtrl(UVC_SET_CUR, CAMERA_3A_CONTROL_CS, EXTENSION_UNIT_ID_VENDOR_3A, whitebalance_setting_body, 0, whitebalance_setting_body.length);
    }

    public int setShutterXU(int shutter) {
        // As in setISOXU, only 16 bits are kept, so shutter values above 65535 wrap.
        byte[] shuttle_setting_body = new byte[]{0, 0x05,
                (byte) (shutter & 0xFF),
                (byte) ((shutter >> 8) & 0xFF),
                0, 0, 0, 0};
        return uvcExtensionUnitCtrl(UVC_SET_CUR, CAMERA_3A_CONTROL_CS, EXTENSION_UNIT_ID_VENDOR_3A, shuttle_setting_body, 0, shuttle_setting_body.length);
    }

    public static final int LED_COLOR_RED = 0x27;
    public static final int LED_COLOR_GREEN = 0x28;
    public static final int LED_COLOR_BLUE = 0x32;

    public static final int TIMESTAMP_CARRY_CTRL_IGNORE = -1;
    public static final int TIMESTAMP_CARRY_CTRL_OFF = 0;
    public static final int TIMESTAMP_CARRY_CTRL_ON = 1;

    public int setDebugFullRgb(int AntiFlicking, int ObPercentage, int RGain, int BGain, int greenRGain, int greenBGain) {
        return setFullRgb(true, AntiFlicking, ObPercentage, RGain, BGain, greenRGain, greenBGain);
    }

    public int setFinalFullRgb(int AntiFlicking, int ObPercentage, int RGain, int BGain, int greenRGain, int greenBGain) {
        return setFullRgb(false, AntiFlicking, ObPercentage, RGain, BGain, greenRGain, greenBGain);
    }

    private int setFullRgb(boolean isDebug, int AntiFlicking, int ObPercentage, int RGain, int BGain, int greenRGain, int greenBGain) {
        throw new RuntimeException("not support");
    }

    public int setPowerLineFrequency(int pwlf) {
        return nativeSetPowerLineFrequency(pwlf);
    }

    /**
     * The LED_COLOR_ constants above hold candidate values for the color argument; the call itself
     * returns the native status.
     */
    public int ledCtrl(int timer, int color, int duration_on, int duration_off) {
        return nativeLedCtrl(timer, color, duration_on, duration_off);
    }

    public void readVersion(FwVersionInfo fwVersionInfo) throws IOException {
        // The native side fills the given object; any nonzero status throws, with the code in the
        // message.
        int ret = nativeReadVersion(fwVersionInfo);
        if (ret != 0) {
            throw new IOException("failed read fw version info: " + ret);
        }
    }

    /**
     * Unlike the string reads above, this one returns the native result directly, including null,
     * without throwing.
     */
    public String readBuildDate() {
        return nativeReadBuildDate();
    }

    private native int nativeOpen(String path);

    private native void nativeClose();

    private native int nativeStartStreaming(int frame_format,
                                            int frame_width, int frame_height,
                                            int bitrate, int fps, int keyint, int yuvmode, int srcFrameWidth, int srcFrameHeight);

    private native void nativeStopStreaming();

    private native int nativeReadFrame(VideoFrame frame, int timeout);

    private native int nativeCaptureStillImage();

    private native int nativeGetDefaultBrightness();

    private native int nativeSetBrightness(int brightness);

    private native int nativeGetDefaultContrast();

    private native int nativeSetContrast(int value);

    private native int nativeGetDefaultHue();

    private native int nativeSetHue(int value);

    private native int nativeGetDefaultSaturation();

    private native int nativeSetSaturation(int value);

    private native int nativeGetDefaultGain();

    private native int nativeSetGain(int value);

    private native int nativeGetDefaultSharpness();

    private native int nativeSetSharpness(int value);

    private native int nativeGetDefaultWhiteBalanceTemperature();

    private native int nativeSetWhiteBalanceTemperature(int value);

    private native int nativeSetContrastAuto(boolean on);

    private native int nativeSetHueAuto(boolean on);

    private native int nativeSetWhiteBalanceTemperatureAuto(boolean on);

    private native int nativeSetExposeMode(boolean auto);

    private native int nativeSetExposeTimeAbsolute(int value);

    private native long nativeGetCameraTime();

    /**
     * Private: it is reached only through uvcExtensionUnitCtrl, which the XU setters call.
     */
    private native int nativeUvcExtentionUnitCtrl(int request, int cs, int unitId, byte[] buffer, int offset, int size);

    private native int nativeReadDataLayoutVersion();

    private native int nativeWriteDataLayoutVersion(int version);

    private native String nativeReadUUID();

    private native int nativeWriteUUID(String uuid);

    private native String nativeReadSerialNo();

    private native int nativeWriteSerialNo(String serialNo);

    private native String nativeReadActivationInfo();

    private native int nativeWriteActivationInfo(String activationInfo);

    private native String nativeReadPanoOffset();

    private native int nativeWritePanoOffset(String xml);

    private native String nativeReadAppData();

    private native int nativeWriteAppData(String data);

    private native int nativeExWrite(int index, int type, String data);

    private native int nativeSetPowerLineFrequency(int pwlf);

    private native int nativeLedCtrl(int timer, int color, int duration_on, int duration_off);

    private native int nativeReadVersion(FwVersionInfo fwVersionInfo);

    private native String nativeReadBuildDate();

    // set by the native library
    private long mNativeInstance;
}
