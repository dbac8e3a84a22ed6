/*
 * Builds event parameter maps and reports camera, live and share events through ARVAnalytics.
 * Plain actions go through count. Success events that carry a duration go through recordEvent,
 * with the float truncated toward zero by an int cast, so 12.9 becomes 12 and 0.4 becomes 0.
 * Parameter objects become maps through their own toMap method. Every helper taking a
 * CameraCaptureParam or ShareParam, except clickRecordBtn, calls toMap directly, so a null param
 * throws NullPointerException.
 */
package com.melsatra.honor360.analytics;

import android.content.Context;
import android.support.annotation.Nullable;

import com.melsatra.honor360.analytics.param.CameraCaptureParam;
import com.melsatra.honor360.analytics.param.ShareParam;

import java.util.HashMap;

public class ARVAnalyticsUtil {

    /**
     * Each call returns a new map holding only the platform key, so a caller may add entries
     * without affecting maps built for other events.
     */
    public static HashMap<String, String> createPlatformMap(String platform) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", platform);
        return map;
    }

    /**
     * This builder and the three below follow the same one-entry pattern and differ only in the
     * key name.
     */
    public static HashMap<String, String> createPhotoEditParamMap(String param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("photoParamEdit", param);
        return map;
    }

    public static HashMap<String, String> createVideoEditParamMap(String param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoParamEdit", param);
        return map;
    }

    public static HashMap<String, String> createVideoPlayModeMap(String param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoPlayMode", param);
        return map;
    }

    public static HashMap<String, String> createPhotoPlayModeMap(String param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("photoPlayMode", param);
        return map;
    }

    /**
     * Every live-flow helper that takes a String attaches it under the platform key, so each of
     * those events can be split by that value.
     */
    public static void clickLiveBtn(Context context, String param) {
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_CLICK_LIVE_BTN,
                createPlatformMap(param));
    }

    public static void clickTakePhotoBtn(Context context, CameraCaptureParam param) {
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_CLICK_TAKE_PHOTO_BTN,
                param.toMap());
    }

    public static void clickRecordBtn(Context context, @Nullable CameraCaptureParam param) {
        HashMap<String, String> map;
        // A null param passes a null map straight to count instead of throwing; what a null map
        // means for the event is left to the delegate.
        map = param == null ? null : param.toMap();
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_CLICK_RECORD_BTN, map);
    }

    /**
     * The cast duration becomes the event's numeric value: NaN casts to 0, and values beyond the
     * int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public static void recordSuccess(Context context, CameraCaptureParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.CAMERA_PAGE_RECORD_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void stopLiveSuccess(Context context, CameraCaptureParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.CAMERA_PAGE_STOP_LIVE_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void liveAuthorizeSuccess(Context context, String param) {
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_LIVE_AUTHORIZE_SUCCESS,
                createPlatformMap(param));
    }

    public static void createLiveSuccess(Context context, String param) {
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_CREATE_LIVE_SUCCESS,
                createPlatformMap(param));
    }

    public static void livePushSuccess(Context context, String param) {
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_LIVE_PUSH_SUCCESS,
                createPlatformMap(param));
    }

    public static void stopLive(Context context, String param) {
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_STOP_LIVE,
                createPlatformMap(param));
    }

    /**
     * The upload and export helpers below share this form: the ShareParam map plus the truncated
     * duration, each sent under its own event constant.
     */
    public static void panoVideoUploadSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_PANO_VIDEO_UPLOAD_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void littlePlanetPhotoUploadSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_LITTLE_PLANET_PHOTO_UPLOAD_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void panoPhotoUploadSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_PANO_PHOTO_UPLOAD_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void capturedVideoUploadSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_CAPTURED_VIDEO_UPLOAD_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void exportPanoVideoSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_EXPORT_PANO_VIDEO_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void exportLittlePlanetPhotoSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_EXPORT_LITTLE_PLANET_PHOTO_SUCCESS,
                param.toMap(), (int)duration);
    }

    public static void exportCapturedVideoSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_EXPORT_CAPTURED_VIDEO_SCCESS,
                param.toMap(), (int)duration);
    }

    public static void exportPhotoSuccess(Context context, ShareParam param, float duration) {
        ARVAnalytics.recordEvent(context, AnalyticsEvent.SHARE_PAGE_EXPORT_PHOTO_SUCCESS,
                param.toMap(), (int)duration);
    }

    /**
     * Unlike the other ShareParam helpers, this one counts a click and sends no duration value.
     */
    public static void littlePlanetPhotoClickShareBtn(Context context, ShareParam param) {
        ARVAnalytics.count(context, AnalyticsEvent.SHARE_PAGE_LITTLE_PLANET_PHOTO_CLICK_SHARE_BTN,
                param.toMap());
    }


}
