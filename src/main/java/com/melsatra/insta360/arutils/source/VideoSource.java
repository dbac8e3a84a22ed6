/*
 * Wraps a video file path or URL as a source and builds its fisheye lens layout lazily.
 * Constructors store the path and either take a stream type, keep the VIDEO default, or call
 * detectLiveStream. For an http .m3u8 URL, that method starts a thread that downloads the playlist
 * and may switch the type to LIVE_STREAM. getTexture loads the layout once, from the offset string
 * given to the constructor or else from metadata, and falls back to an empty texture. Metadata
 * lookups use getType, so any call made before the detection thread finishes is made as VIDEO.
 */
package com.melsatra.insta360.arutils.source;

import android.text.TextUtils;
import android.util.Base64;

import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.arutils.utils.ArLog;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoSource extends BaseSource<String> {

    /**
     * 流类型
     */
    protected volatile SourceType streamType = SourceType.VIDEO;

    public VideoSource(File file) {
        super();
        super.data = file.getAbsolutePath();
    }

    public VideoSource(String filePath, SourceType type) {
        super();
        super.data = filePath;
        this.streamType = type;
    }

    public VideoSource(String filePath) {
        super();
        super.data = filePath;
        // Returns at once; the type may turn into LIVE_STREAM later, once the background check
        // finishes.
        detectLiveStream();
    }

    public VideoSource(String filePath, String offset, SourceType type) {
        super();
        super.data = filePath;
        this.streamType = type;
        super.path = offset;
    }

    public VideoSource(String filePath, String offset) {
        super();
        super.data = filePath;
        super.path = offset;
        detectLiveStream();
    }

    @Override
    public SphericalType getSphericalType() {
        return SphericalType.fromLabel(ARMetadataRetriever.getInstance().getARMetadata(data.toString(), getType()).getSpherical());
    }

    private void detectLiveStream() {
        if (data.toLowerCase().startsWith("http://") && data.toLowerCase().endsWith(".m3u8")) {  // HLS playlist, may be a live stream
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isOffsetPresent = matchesOffsetPattern(data);
                    if (isOffsetPresent) {
                        streamType = SourceType.LIVE_STREAM;
                    }
                }
            }).start();
        }
    }

    @Override
    public FishEyeTexture getTexture() {
        if (texture == null) {
            // An offset string passed to a constructor takes precedence over the one stored in
            // metadata.
            if (!TextUtils.isEmpty(path)) {
                loadTexture(path);
            } else {
                // fetchOffset returns null when metadata has no offset or it fails validation, and
                // that null is passed on to loadTexture.
                String fisheyeText = fetchOffset(data);
                loadTexture(fisheyeText);
            }

            // Storing a placeholder here stops later calls from retrying the load; loaded is set
            // only when a real texture came back.
            if (texture == null) {
                texture = createEmptyTexture();
            } else {
                loaded = true;
            }
        }

        return texture;
    }

    @Override
    public boolean isLoaded() {
        // Forces the lazy load, so the flag reflects an attempted load rather than an untouched
        // source.
        if (texture == null) {
            getTexture();
        }

        return loaded;
    }

    @Override
    public SourceType getType() {
        return streamType;
    }

    /**
     * Looks up the raw offset for this path under the current type, Base64-decodes it when it
     * looks encoded, and returns null if it is empty or invalid after decoding.
     */
    private String fetchOffset(String path) {
        String strOffset = ARMetadataRetriever.getInstance().getOffset(path, getType());
        ArLog.info("video", "strOffset:" + strOffset);
        if (TextUtils.isEmpty(strOffset)) {
            ArLog.error("offset", "offset is null!!!!:");
            return null;
        }

        if (isBase64(strOffset)) {
            strOffset = new String(Base64.decode(strOffset, Base64.DEFAULT));
        }

        if (!isValidOffset(strOffset)) {
            ArLog.error("offset", "是offset数据:" + strOffset);
            return null;
        }

        return strOffset;
    }


    /**
     * 判断是否为直播源
     *
     * @param url
     * @return
     */
    public static boolean matchesOffsetPattern(String url) {
        // Blocking GET of the playlist. A body that starts with #EXTM3U but lacks #EXT-X-ENDLIST
        // counts as live. A failed response, any exception or an OutOfMemoryError leaves the
        // result false.
        boolean matched = false;
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String m3u8Content = response.body().string();
                // 检查是否包含关键词，判断是否是直播源
                if (m3u8Content.startsWith("#EXTM3U")) {
                    if (m3u8Content.contains("#EXT-X-ENDLIST")) {
                        ArLog.info("xym", "是点播资源");
                    } else {
                        ArLog.info("xym", "是直播资源");
                        matched = true;
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return matched;
    }

}
