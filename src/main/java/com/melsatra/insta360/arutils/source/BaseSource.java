/*
 * Shared state and helpers for media sources: the data, an optional texture path, the
 * FishEyeTexture parsed from that path, a loaded flag and a string parameter map. setPath parses a
 * texture at once and marks the source loaded. Subclasses instead call loadTexture lazily from
 * getTexture and set loaded only when a texture was parsed. Static checks decide whether a
 * metadata string is Base64 and whether it has the offset layout. processBitmap is a pass-through
 * hook for decoded bitmaps.
 */
package com.melsatra.insta360.arutils.source;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.arutils.texture.LensFactory;
import com.melsatra.insta360.arutils.texture.LensType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseSource<T> implements DataSource<T>, Serializable {

    public static final String EMPTY = "";

    protected String path;

    /**
     * Backs putParam and getParam. A missing key reads as null, and a repeated put replaces the
     * earlier value.
     */
    protected HashMap<String, String> params = new HashMap<>();

    /**
     * Set by setPath, or by subclass getTexture once parsing yields a texture. The fallback empty
     * texture leaves it false.
     */
    protected boolean loaded = false;

    protected T data = null;

    protected FishEyeTexture texture = null;

    @Override
    public SourceType getType() {
        return null;
    }

    @Override
    public T getData() {
        return this.data;
    }

    @Override
    public FishEyeTexture getTexture() {
        return texture;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        // Null or empty paths are ignored and any earlier texture is kept. loaded becomes true
        // even if parse returns null; subclass getTexture then sees a null texture and tries to
        // parse again.
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
            this.texture = FishEyeTexture.parse(path);
            this.loaded = true;
        }
    }

    /**
     * Unlike setPath, this leaves loaded alone, so callers decide from the parse result whether
     * the source counts as loaded.
     */
    protected void loadTexture(String path) {
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
            this.texture = FishEyeTexture.parse(path);
        }
    }

    public FishEyeTexture createEmptyTexture() {
        // the parser's defaults when no conf is given: one lens, B_HUAKE, version 1
        return LensFactory.createTexture(1, LensType.B_HUAKE.getTypeId(), 1);
    }

    public static boolean isValidOffset(String s) {
        return matchesOffsetPattern(s);
    }

    private static boolean matchesOffsetPattern(String matches) {
        // Strings shorter than 80 characters are rejected before the regex runs. For example,
        // "2_10_-5.5_" fits the pattern but fails here at 10 characters.
        if (matches != null && matches.length() >= 80) {
            // the layout FishEyeTexture.parse reads: a lens count, then underscore-separated numbers
            Matcher matcher = Pattern
                    .compile("\\d+(_-?\\d+(\\.\\d+)?)+_?")
                    .matcher(matches);

            // Requiring start 0 and end at the string length makes find act as a whole-string
            // match, so trailing text after valid numbers fails.
            return matcher.find() && matcher.start() == 0 && matcher.end() == matches.length();
        }
        return false;
    }


    public static boolean isBase64(String encodeText)  {
        boolean result = false;
        // Input counts as Base64 only if decoding and re-encoding reproduce it. Malformed input
        // makes decode throw, and the catch turns that into false. The bytes pass through a String
        // on the way, so binary payloads that do not survive that conversion also come out false.
        try {
            byte[] bytes = Base64.decode(encodeText, Base64.DEFAULT);
            String decodeStr = new String(bytes);
            Log.i("base64", "decodeStr:" + decodeStr);
            String encodeStr = new String(Base64.encode(decodeStr.getBytes(), Base64.NO_WRAP));
            Log.i("base64", "encodeStr:" + encodeStr);
            // Compared without line breaks, so single-line and wrapped Base64 both count.
            if (encodeStr.equals(encodeText.replace("\n", ""))) {
                result = true;
            }
        } catch (Throwable throwable) {
            Log.e("base64", "" + throwable.getMessage());
        }
        return result;
    }


    /**
     * Hook that ImageSource.getBitmap applies after decoding. A subclass that returns null here
     * makes getBitmap return null and skip caching.
     */
    public Bitmap processBitmap(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public SphericalType getSphericalType() {
        return SphericalType.NORMAL;
    }

    @Override
    public String getParam(String key) {
        return params.get(key);
    }

    @Override
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        // Calls getTexture, so for subclasses that load lazily, printing a source can read
        // metadata and parse its texture.
        return getClass().getSimpleName() + " type:" + getType() + " data:" + getData() + " texture:" + getTexture();
    }
}
