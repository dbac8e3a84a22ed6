/*
 * Builds DataSource objects from bitmaps, sizes, paths, URIs, resource ids, files and asset names.
 * Each non-path input is first turned into a string, prefixed where needed so that
 * ImageSource.getBitmap can later dispatch on it. The overloads funnel into three-argument
 * variants. Those call createSource, which uses an explicit type or else detects one from the
 * string, and then apply an optional texture path through setPath, which parses a texture and
 * marks the source loaded.
 */
package com.melsatra.insta360.arutils.source;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class SourceFactory {

    /**
     * Both prefixes are matched case-sensitively by detectType and by ImageSource.getBitmap.
     */
    public static final String RESOURCES_PREFIX = "Resources://";
    public static final String ASSETS_PREFIX = "Assets://";

    public static DataSource createFromBitmap(Bitmap bitmap) {
        return createFromBitmap(bitmap, null);
    }

    public static DataSource createFromBitmap(Bitmap bitmap, String path) {
        // The path is kept unparsed until getTexture is first called.
        return new BitmapSource(bitmap, path);
    }


    public static DataSource createTexture(int w, int h) {
        return new TextureSource(w, h);
    }

    public static DataSource createFromPath(String path) {
        return createFromPath(path, null, null);
    }

    public static DataSource createFromPath(String path, SourceType type) {
        return createFromPath(path, null, type);
    }

    public static DataSource createFromPath(String path, String texPath) {
        return createFromPath(path, texPath, null);
    }

    public static DataSource createFromPath(String path, String texPath, SourceType type) {
        DataSource source = createSource(type, path);
        // A null or empty texPath is skipped, and the source then loads its texture lazily from
        // its own data.
        if (!TextUtils.isEmpty(texPath))
            source.setPath(texPath);
        return source;
    }

    public static DataSource createFromUri(Uri uri) {
        return createFromUri(uri, null);
    }

    public static DataSource createFromUri(Uri uri, SourceType type) {
        return createFromUri(uri, null, type);
    }

    public static DataSource createFromUri(Uri uri, String texPath, SourceType type) {
        DataSource source = createSource(type, uri.toString());
        if (!TextUtils.isEmpty(texPath))
            source.setPath(texPath);
        return source;
    }

    public static DataSource createFromResource(int resId, SourceType type) {
        return createFromResource(resId, null, type);
    }

    public static DataSource createFromResource(int resId, String texPath, SourceType type) {
        String resourcePath = RESOURCES_PREFIX + resId;
        DataSource source = createSource(type, resourcePath);
        if (!TextUtils.isEmpty(texPath))
            source.setPath(texPath);
        return source;
    }

    public static DataSource createFromFile(File file) {
        return createFromFile(file, null);
    }

    public static DataSource createFromFile(File file, SourceType type) {
        return createFromFile(file, null, type);
    }

    public static DataSource createFromFile(File file, String texPath, SourceType type) {
        // The absolute path begins with "/", so detection and decoding treat it as a local file.
        return createFromPath(file.getAbsolutePath(), texPath, type);
    }

    public static DataSource createFromAsset(String asset) {
        return createFromAsset(asset, null);
    }

    public static DataSource createFromAsset(String asset, SourceType type) {
        return createFromAsset(asset, null, type);
    }

    public static DataSource createFromAsset(String asset, String texPath, SourceType type) {
        DataSource source = createSource(type, SourceFactory.ASSETS_PREFIX + asset);
        if (!TextUtils.isEmpty(texPath))
            source.setPath(texPath);
        return source;
    }

    private static DataSource createSource(SourceType type, String path) {
        BaseSource instance = null;
        // An explicit type always wins over detection.
        if (null == type) type = detectType(path);
        // Types without a case (BITMAP, TEXTURE and UNKNOWN) leave instance null, so callers get
        // null.
        switch (type) {
            case IMAGE:
                instance = new ImageSource(path);
                break;
            case VIDEO:
                instance = new VideoSource(path);
                break;
            case LIVE_STREAM:
                instance = new VideoSource(path, SourceType.LIVE_STREAM);
                break;
        }
        return instance;
    }

    private static SourceType detectType(String path) {
        // Null or empty paths map to UNKNOWN, which createSource turns into a null source.
        if (path == null || path.length() == 0) {
            return SourceType.UNKNOWN;
        }
        SourceType type;
        String lowerPath = path.toLowerCase();
        // Local paths are matched on the lowercased string, so "/DCIM/X.JPG" is detected as IMAGE.
        if (lowerPath.startsWith("/") || lowerPath.startsWith("file://")) {
            type = detectTypeFromSuffix(lowerPath);
        } else if (lowerPath.startsWith("") || lowerPath.startsWith("")) {
            type = SourceType.LIVE_STREAM;
        } else if (lowerPath.startsWith("http://")) {
            type = detectTypeFromContains(lowerPath);
        } else if (lowerPath.startsWith("usb://")) {
            type = detectTypeFromSuffix(lowerPath);
        } else if (path.startsWith(ASSETS_PREFIX)) {
            type = detectTypeFromSuffix(lowerPath);
        } else if (path.startsWith(RESOURCES_PREFIX)) {
            type = detectTypeFromSuffix(lowerPath);
        } else {
            type = SourceType.UNKNOWN;
        }
        return type;
    }

    private static SourceType detectTypeFromSuffix(String path) {
        // Image extensions are tested first, and ".insp" counts as an image.
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".insp")) {
            return SourceType.IMAGE;
        } else if (path.endsWith("") || path.endsWith(".insv")) {
            return SourceType.VIDEO;
        } else if (path.endsWith("")) {
            return SourceType.VIDEO;
        } else {
            return SourceType.UNKNOWN;
        }
    }

    private static SourceType detectTypeFromContains(String path) {
        if (path.contains(".jpg") || path.contains(".jpeg") || path.contains(".png") || path.contains(".insp")) {
            return SourceType.IMAGE;
        } else if (path.contains("") || path.contains(".insv")) {
            return SourceType.VIDEO;
        } else if (path.contains("")) {
            return SourceType.VIDEO;
        } else {
            return SourceType.UNKNOWN;
        }
    }

}
