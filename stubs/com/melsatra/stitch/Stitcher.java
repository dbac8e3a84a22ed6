// Stand-in for the maker's native stitching calibration: checks the shots and hands the given offset back unchanged.
package com.melsatra.stitch;

import android.content.Context;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.arutils.texture.LensType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Stitcher {

    private final String offset;
    private final LensType lensType;
    private final List<String> imagePaths;
    private volatile boolean released;

    private Stitcher(Builder builder) {
        offset = builder.offset;
        lensType = builder.lensType;
        imagePaths = new ArrayList<>(builder.imagePaths);
    }

    /**
     * Reports on a worker thread: onResult with the offset when every shot is there and the offset
     * parses, onError otherwise.
     */
    public void start(Context context, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                for (String path : imagePaths) {
                    if (path == null || !new File(path).isFile()) {
                        callback.onError("image not found: " + path);
                        return;
                    }
                }
                if (!parses(offset)) {
                    callback.onError("invalid offset for " + lensType + ": " + offset);
                    return;
                }
                if (!released) {
                    callback.onResult(offset, System.currentTimeMillis() - begin, imagePaths.size());
                }
            }
        }).start();
    }

    private static boolean parses(String offset) {
        try {
            return offset != null && FishEyeTexture.parse(offset) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void release() {
        released = true;
    }

    public static class Builder {
        private String offset;
        private LensType lensType;
        private final List<String> imagePaths = new ArrayList<>();

        public Builder setOffset(String offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLensType(LensType lensType) {
            this.lensType = lensType;
            return this;
        }

        public Builder addImagePath(String path) {
            imagePaths.add(path);
            return this;
        }

        public Stitcher build() {
            return new Stitcher(this);
        }
    }

    public interface Callback {
        void onError(String error);

        /**
         * @param score how many shots the offset was checked against
         */
        void onResult(String offset, double matcherTime, float score);
    }
}
