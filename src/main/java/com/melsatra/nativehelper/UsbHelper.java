/*
 * Hands an open USB connection to other code by writing a device file in the app's files
 * directory, then a one-byte marker file. The marker is written only after the device file is
 * closed without error, so its presence means the device file is complete. clearDeviceFiles
 * removes both files.
 */
package com.melsatra.nativehelper;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UsbHelper {

    private static final String TAG = "UsbHelper";

    /**
     * Both paths come from the context's files directory, so writer and cleaner must use the same
     * app context.
     */
    private static String getDevFilePath(Context context){
        return context.getFilesDir().getAbsolutePath() + File.separator + "dev";
    }
    
    private static String getDevIndicatePath(Context context){
        return context.getFilesDir().getAbsolutePath() + File.separator + "dev_indicate";
    }

    /**
     * Writes the device file (16-byte random UUID, little-endian connection fd, raw USB descriptors)
     * and then a marker file signalling that the device file is complete.
     */
    public static void writeDeviceFile(Context context, UsbDeviceConnection connection) throws IOException {
        SysInfo.init(context);
        byte[] buffer = connection.getRawDescriptors();
        int fd = connection.getFileDescriptor();
        // A -1 descriptor aborts before any file is created or overwritten.
        if (-1 == fd) {
            throw new IOException("UsbHelper: failed get connection fd");
        }
        String filePath = "";
        FileOutputStream fos = null;
        try {
            filePath = getDevFilePath(context);
            // Opening the stream truncates any earlier device file.
            fos = new FileOutputStream(filePath);
            UUID uuid = UUID.randomUUID();
            byte[] uuidBytes = new byte[16];
            // ByteBuffer defaults to big-endian, so the UUID's high 64 bits come first, unlike the
            // little-endian fd below.
            ByteBuffer byteBuffer = ByteBuffer.wrap(uuidBytes);
            byteBuffer.putLong(uuid.getMostSignificantBits());
            byteBuffer.putLong(uuid.getLeastSignificantBits());
            fos.write(byteBuffer.array());
            // For example, fd 0x1234 becomes bytes 34 12 00 00, at offsets 16 to 19, after the
            // UUID; descriptors follow from offset 20.
            byte[] descBuffer = new byte[]{(byte) fd, (byte) (fd >> 8), (byte) (fd >> 16), (byte) (fd >> 24)};
            fos.write(descBuffer);
            fos.write(buffer);
        } catch (IOException e) {
            throw new IOException("UsbHelper: failed write usb dev file(" + filePath + "): " + e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The fos variable is reused. This block has no catch, so a marker write failure
        // propagates as is.
        try {
            fos = new FileOutputStream(getDevIndicatePath(context));
            fos.write('I');
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("Insta360", "UsbHelper: device file wrote complete");
    }

    public static void clearDeviceFiles(Context context) {
        // The marker is removed first so it never outlives the device file. Delete results are
        // ignored, so missing files are not an error.
        new File(getDevIndicatePath(context)).delete();
        new File(getDevFilePath(context)).delete();
    }
}
