package com.megvii.facedetect;

import android.content.Context;

import com.xiaoleilu.hutool.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource's raw bytes, such as the face model packed under a drawable id.
 */
public class RawResourceReader {

    public static byte[] read(Context context, int resId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getResources().openRawResource(resId)) {
            IoUtil.copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
