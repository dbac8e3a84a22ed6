// Stand-in for the maker's native seamless blender: the output is the input stitch, not blended again.
package com.melsatra.arblender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SeamlessBlender {

    private boolean initialized;

    public void init(int width, int height, int numOfThreads, int blendingMethod, String calibration) {
        initialized = width > 0 && height > 0 && calibration != null;
    }

    /**
     * Returns 0 when the output was written, a negative value otherwise.
     */
    public int blendImage(String inputPath, String outputPath) {
        if (!initialized || !new File(inputPath).isFile()) {
            return -1;
        }
        try {
            InputStream in = new FileInputStream(inputPath);
            OutputStream out = new FileOutputStream(outputPath);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    public void release() {
        initialized = false;
    }
}
