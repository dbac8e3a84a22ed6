package com.melsatra.insta360.arutils.metadata;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and caches the metadata of media files, keyed by path. The size comes from the image or
 * video itself, the offset and tags from the file's extra data.
 */
public class ARMetadataRetriever {

    private static ARMetadataRetriever instance;

    private final Map<String, ARMetadata> cache = new ConcurrentHashMap<>();

    public static synchronized ARMetadataRetriever getInstance() {
        if (instance == null) {
            instance = new ARMetadataRetriever();
        }
        return instance;
    }

    public ARMetadata getARMetadata(String path, SourceType type) {
        ARMetadata metadata = cache.get(path);
        if (metadata == null) {
            metadata = retrieve(path, type);
            cache.put(path, metadata);
        }
        return metadata;
    }

    /**
     * Reads the file again, after its extra data was written.
     */
    public void updateARMetadata(String path) {
        cache.put(path, retrieve(path, SourceType.UNKNOWN));
    }

    /**
     * Takes metadata read elsewhere (the process that started an export) for the path.
     */
    public void updateARMetadata(String path, ARMetadata metadata) {
        if (metadata != null) {
            cache.put(path, metadata);
        }
    }

    /**
     * A value that names no file is taken as the offset itself, as the calibration hands in.
     */
    public String getOffset(String path, SourceType type) {
        if (path == null || !new File(path).isFile()) {
            return path;
        }
        return getARMetadata(path, type).getOffset();
    }

    public String getComment(String path, SourceType type) {
        return getARMetadata(path, type).getComment();
    }

    private ARMetadata retrieve(String path, SourceType type) {
        ARMetadata metadata = new ARMetadata();
        if (path == null || !new File(path).isFile()) {
            return metadata;
        }
        // Unless known to be a video, the file is first read as an image.
        if (type != SourceType.VIDEO) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            metadata.setWidth(Math.max(options.outWidth, 0));
            metadata.setHeight(Math.max(options.outHeight, 0));
        }
        // Not an image: asks the platform's media retriever.
        if (metadata.getWidth() == 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                metadata.setWidth((int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                metadata.setHeight((int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                metadata.setDurtation(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                metadata.setBitrate(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
            } catch (RuntimeException e) {
                ArLog.warn("ARMetadataRetriever", "no media metadata for " + path + ": " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }
        ExtraDataOperator.Data.Info info = ExtraDataOperator.getInstace().getData(path).getInfo();
        if (info != null) {
            metadata.setOffset(info.getOffset());
        }
        return metadata;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
