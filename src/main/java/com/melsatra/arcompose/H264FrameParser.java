package com.melsatra.arcompose;

import java.io.ByteArrayOutputStream;

/**
 * Reads Annex B H.264 frames, as the camera streams them.
 */
public class H264FrameParser {

    private static final int NAL_SPS = 7;
    private static final int NAL_PPS = 8;

    /**
     * The codec specific data of a frame: its SPS and PPS units with their start codes, or null
     * when the frame carries neither of them.
     */
    public static byte[] getExtradata(byte[] frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean sps = false, pps = false;
        int start = nextStartCode(frame, 0);
        while (start >= 0) {
            int payload = start + (frame[start + 2] == 1 ? 3 : 4);
            int next = nextStartCode(frame, payload);
            int end = next < 0 ? frame.length : next;
            if (payload < frame.length) {
                int type = frame[payload] & 0x1F;
                if (type == NAL_SPS || type == NAL_PPS) {
                    out.write(frame, start, end - start);
                    sps |= type == NAL_SPS;
                    pps |= type == NAL_PPS;
                }
            }
            start = next;
        }
        return sps && pps ? out.toByteArray() : null;
    }

    /**
     * Index of the next 00 00 01 or 00 00 00 01 from offset, or -1.
     */
    private static int nextStartCode(byte[] data, int offset) {
        for (int i = offset; i + 2 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0) {
                if (data[i + 2] == 1) {
                    return i;
                }
                if (data[i + 2] == 0 && i + 3 < data.length && data[i + 3] == 1) {
                    return i;
                }
            }
        }
        return -1;
    }
}
