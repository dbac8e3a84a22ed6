/*
 * Lists each tracked event as an enum constant paired with an id string, grouped by screen or flow
 * under the comments in the list. ARVAnalytics and ARVAnalyticsUtil take these constants, and
 * getEventId exposes the id string. The constant names serve Java code, while the id strings are
 * separate values. Renaming a constant therefore leaves what getEventId returns unchanged, as long
 * as the string argument stays the same.
 */
package com.melsatra.honor360.analytics;

public enum AnalyticsEvent {
    //相机页-录像模式
    CAMERA_PAGE_ENTER("CameraPage_Enter"),
    CAMERA_PAGE_CLICK_CONNECTION_PROBLEM_BTN("CameraPage_ClickConnectionProblemBtn"),
    CAMERA_PAGE_SWITCH_TO_RECORD_MODE("CameraPage_SwitchToRecordMode"),
    CAMERA_PAGE_SWITCH_TO_PHOTO_MODE("CameraPage_SwitchToPhotoMode"),
    /**
     * Counted by ARVAnalyticsUtil.clickLiveBtn with a platform map.
     * CAMERA_PAGE_CLICK_TAKE_PHOTO_BTN and CAMERA_PAGE_CLICK_RECORD_BTN instead carry a
     * CameraCaptureParam map.
     */
    CAMERA_PAGE_CLICK_LIVE_BTN("CameraPage_ClickLiveBtn"),
    CAMERA_PAGE_CLICK_TAKE_PHOTO_BTN("CameraPage_ClickTakePhotoBtn"),
    CAMERA_PAGE_SWITCH_TO_LIVE_MODE("CameraPage_SwitchToLiveMode"),
    CAMERA_PAGE_CLICK_RECORD_BTN("CameraPage_ClickRecordBtn"),
    /**
     * Recorded through recordEvent with a duration value rather than counted.
     */
    CAMERA_PAGE_RECORD_SUCCESS("CameraPage_RecordSuccess"),
    /**
     * The id keeps the decimal point of 0.5s, which a Java identifier cannot hold, so here the
     * constant name and the id differ by more than case and underscores.
     */
    CAMERA_PAGE_RECORD_LESS_THAN05S("CameraPage_RecordLessThan0.5s"),
    CAMERA_PAGE_ENTER_ALBUM_PAGE_VIA_THUMBNAIL_AFTER_TAKE_PHOTO("CameraPage_EnterAlbumPageViaThumbnailAfterTakePhoto"),
    CAMERA_PAGE_ENTER_ALBUM_PAGE_VIA_THUMBNAIL_AFTER_RECORD("CameraPage_EnterAlbumPageViaThumbnailAfterRecord"),

    //相机页-直播
    CAMERA_PAGE_LIVE_AUTHORIZE_SUCCESS("CameraPage_LiveAuthorizeSuccess"),
    /**
     * CAMERA_PAGE_LIVE_AUTHORIZE_SUCCESS, this constant, CAMERA_PAGE_LIVE_PUSH_SUCCESS and
     * CAMERA_PAGE_STOP_LIVE are counted by ARVAnalyticsUtil with the platform string as their only
     * parameter.
     */
    CAMERA_PAGE_CREATE_LIVE_SUCCESS("CameraPage_CreateLiveSuccess"),
    CAMERA_PAGE_LIVE_PUSH_SUCCESS("CameraPage_LivePushSuccess"),
    CAMERA_PAGE_YOUTUBE_CREATE_ROOM_SUCCESS("CameraPage_YoutubeCreateRoomSuccess"),
    CAMERA_PAGE_STOP_LIVE("CameraPage_StopLive"),
    /**
     * Unlike CAMERA_PAGE_STOP_LIVE, this success event is recorded with a truncated duration value
     * alongside a CameraCaptureParam map.
     */
    CAMERA_PAGE_STOP_LIVE_SUCCESS("CameraPage_StopLiveSuccess"),

    //相册
    ALBUM_PAGE_ENTER("AlbumPage_Enter"),
    ALBUM_PAGE_LONG_PRESSED_TO_CREATE_ALBUM("AlbumPage_LongPressedToCreateAlbum"),
    ALBUM_PAGE_CLICK_ALBUM_BTN_TO_CREATE_ALBUM("AlbumPage_ClickAlbumBtnToCreateAlbum"),

    //设置页-整页
    SETTING_PAGE_ENTER("SettingPage_Enter"),
    SETTING_PAGE_ENTER_CALIBRATION_PAGE("SettingPage_EnterCalibrationPage"),
    SETTING_PAGE_START_CALIBRATION("SettingPage_StartCalibration"),
    SETTING_PAGE_CALIBRATION_SUCCESS("SettingPage_CalibrationSuccess"),
    SETTING_PAGE_ENTER_PRIMARY_TUTORIAL_PAGE("SettingPage_EnterPrimaryTutorialPage"),
    SETTING_PAGE_ENTER_ADVANCED_TUTORIAL_PAGE("SettingPage_EnterAdvancedTutorialPage"),
    /**
     * Underscores split the acronym in the constant name, but the id keeps it whole as FAQ, so ids
     * cannot be rebuilt mechanically from names. SETTING_PAGE_CLOSE15_MIN_LIMIT and
     * PLAYBACK_PAGE_SWITCH_TO_V_R_MODE show the same kind of mismatch.
     */
    SETTING_PAGE_ENTER_F_A_Q_AND_FEED_BACK_PAGE("SettingPage_EnterFAQAndFeedBackPage"),
    SETTING_PAGE_ENTER_SOFTWARE_UPGRADE_PAGE("SettingPage_EnterSoftwareUpgradePage"),
    SETTING_PAGE_ENTER_FIRMWARE_UPGRADE_PAGE("SettingPage_EnterFirmwareUpgradePage"),
    SETTING_PAGE_ENTER_BUY_AIR_PAGE("SettingPage_EnterBuyAirPage"),
    SETTING_PAGE_CLICK_CHANGE_LOGO_COMPLETE_BTN("SettingPage_ClickChangeLogoCompleteBtn"),
    SETTING_PAGE_CLOSE15_MIN_LIMIT("SettingPage_Close15MinLimit"),
    SETTING_PAGE_OPEN15_MIN_LIMIT("SettingPage_Open15MinLimit"),

    //日报
    DAILY_PAGE_ENTER("DailyPage_Enter"),
    DAILY_PAGE_LOAD_MORE("DailyPage_LoadMore"),
    DAILY_PAGE_PULL_TO_REFRESH("DailyPage_PullToRefresh"),
    DAILY_PAGE_LIKE_PHOTO("DailyPage_LikePhoto"),
    DAILY_PAGE_CLICK_PHOTO("DailyPage_ClickPhoto"),
    DAILY_PAGE_LIKE_VIDEO("DailyPage_LikeVideo"),
    DAILY_PAGE_CLICK_VIDEO("DailyPage_ClickVideo"),
    DAILY_PAGE_LIKE_PHOTO_WEBVIEW("DailyPage_LikePhotoWebview"),
    DAILY_PAGE_LIKE_VIDEO_WEBVIEW("DailyPage_LikeVideoWebview"),

    //播放页
    PLAYBACK_PAGE_ENTER("PlaybackPage_Enter"),
    PLAYBACK_PAGE_VIEW_PHOTO("PlaybackPage_ViewPhoto"),
    PLAYBACK_PAGE_EDIT_PHOTO("PlaybackPage_EditPhoto"),
    PLAYBACK_PAGE_SAVE_EDIT_OF_PHOTO("PlaybackPage_SaveEditOfPhoto"),
    PLAYBACK_PAGE_VIEW_PHOTO_CHANGE_MODE("PlaybackPage_ViewPhotoChangeMode"),
    PLAYBACK_PAGE_VIEW_VIDEO("PlaybackPage_ViewVideo"),
    PLAYBACK_PAGE_VIEW_VIDEO_DONE("PlaybackPage_ViewVideoDone"),
    PLAYBACK_PAGE_EDIT_VIDEO("PlaybackPage_EditVideo"),
    PLAYBACK_PAGE_SAVE_EDIT_OF_VIDEO("PlaybackPage_SaveEditOfVideo"),
    PLAYBACK_PAGE_VIEW_VIDEO_CHANGE_MODE("PlaybackPage_ViewVideoChangeMode"),
    PLAYBACK_PAGE_ENTER_VIDEO_MANUAL_CALIBRATION("PlaybackPage_EnterVideoManualCalibration"),
    PLAYBACK_PAGE_VIDEO_MANUAL_CALIBRATION_SUCCESS("PlaybackPage_VideoManualCalibrationSuccess"),
    PLAYBACK_PAGE_ENTER_PHOTO_MANUAL_CALIBRATION("PlaybackPage_EnterPhotoManualCalibration"),
    PLAYBACK_PAGE_PHOTO_MANUAL_CALIBRATION_SUCCESS("PlaybackPage_PhotoManualCalibrationSuccess"),
    PLAYBACK_PAGE_SWITCH_TO_V_R_MODE("PlaybackPage_SwitchToVRMode"),
    PLAYBACK_PAGE_SWITCH_TO_NORMAL_MODE("PlaybackPage_SwitchToNormalMode"),
    PLAYBACK_PAGE_SWITCH_TO_GYRO_CONTROLLER("PlaybackPage_SwitchToGyroController"),
    PLAYBACK_PAGE_SWITCH_TO_GESTURE_CONTROLLER("PlaybackPage_SwitchToGestureController"),
    PLAYBACK_PAGE_ENTER_FROM_CAMERA_PAGE_CLICK_SHARE_IMAGE("PlaybackPage_EnterFromCameraPageClickShareImage"),
    PLAYBACK_PAGE_ENTER_FROM_ALBUM_PAGE_CLICK_SHARE_IMAGE("PlaybackPage_EnterFromAlbumPageClickShareImage"),
    PLAYBACK_PAGE_ENTER_FROM_CAMERA_PAGE_CLICK_SHARE_VIDEO("PlaybackPage_EnterFromCameraPageClickShareVideo"),
    PLAYBACK_PAGE_ENTER_FROM_ALBUM_PAGE_CLICK_SHARE_VIDEO("PlaybackPage_EnterFromAlbumPageClickShareVideo"),
    PLAYBACK_PAGE_VIEW_PHOTO_SELECT_PLATFORM("PlaybackPage_ViewPhotoSelectPlatform"),
    PLAYBACK_PAGE_VIEW_VIDEO_SELECT_PLATFORM("PlaybackPage_ViewVideoSelectPlatform"),
    PLAYBACK_PAGE_OPEN_AUTO_IMAGE_CALIBRATION("PlaybackPage_OpenAutoImageCalibration"),
    PLAYBACK_PAGE_CLOSE_AUTO_IMAGE_CALIBRATION("PlaybackPage_CloseAutoImageCalibration"),

    //分享
    SHARE_PAGE_PANO_IMAGE_CLICK_SHARE_BTN("SharePage_PanoImageClickShareBtn"),
    /**
     * Counted with a ShareParam map by ARVAnalyticsUtil.littlePlanetPhotoClickShareBtn, with no
     * duration value.
     */
    SHARE_PAGE_LITTLE_PLANET_PHOTO_CLICK_SHARE_BTN("SharePage_LittlePlanetPhotoClickShareBtn"),
    SHARE_PAGE_CAPTURED_VIDEO_CLICK_SHARE_BTN("SharePage_CapturedVideoClickShareBtn"),
    SHARE_PAGE_PANO_VIDEO_CLICK_SHARE_BTN("SharePage_PanoVideoClickShareBtn"),
    SHARE_PAGE_SELECT_DAILY("SharePage_SelectDaily"),
    /**
     * The export and upload success events from here to the end of this group are recorded by
     * ARVAnalyticsUtil with a ShareParam map and a truncated duration value.
     */
    SHARE_PAGE_EXPORT_PHOTO_SUCCESS("SharePage_ExportPhotoSuccess"),
    SHARE_PAGE_EXPORT_LITTLE_PLANET_PHOTO_SUCCESS("SharePage_ExportLittlePlanetPhotoSuccess"),
    /**
     * ARVAnalyticsUtil.exportCapturedVideoSuccess refers to this exact constant name, and the id
     * text is independent of it. Renaming the constant requires updating that call, while the id
     * stays as written unless the string is edited too.
     */
    SHARE_PAGE_EXPORT_CAPTURED_VIDEO_SCCESS("SharePage_ExportCapturedVideoSccess"),
    SHARE_PAGE_EXPORT_PANO_VIDEO_SUCCESS("SharePage_ExportPanoVideoSuccess"),
    SHARE_PAGE_PANO_VIDEO_UPLOAD_SUCCESS("SharePage_PanoVideoUploadSuccess"),
    SHARE_PAGE_LITTLE_PLANET_PHOTO_UPLOAD_SUCCESS("SharePage_LittlePlanetPhotoUploadSuccess"),
    SHARE_PAGE_CAPTURED_VIDEO_UPLOAD_SUCCESS("SharePage_CapturedVideoUploadSuccess"),
    SHARE_PAGE_PANO_PHOTO_UPLOAD_SUCCESS("SharePage_PanoPhotoUploadSuccess"),

    //连接问题
    CONNECTION_SUCCESS("Connection_Success"),
    CONNECTION_DISCONNECT("Connection_Disconnect"),

    //用户管理
    USER_ENTER_LOGIN_PAGE_BY_CLICK_LOGIN("User_EnterLoginPageByClickLogin"),
    USER_ENTER_LOGIN_PAGE_BY_PUBLISHED("User_EnterLoginPageByPublished"),
    USER_ENTER_LOGIN_PAGE_BY_START_SHARING("User_EnterLoginPageByStartSharing"),
    USER_LOGIN_SUCCESS("User_LoginSuccess"),
    USER_LOGIN_FAILED("User_LoginFailed"),
    USER_CLICK_FORGET_PWD("User_ClickForgetPwd"),
    USER_RESET_PWD_FAILED("User_ResetPwdFailed"),
    USER_RESET_PWD_SUCCESS("User_ResetPwdSuccess"),
    USER_CLICK_REGISTER("User_ClickRegister"),
    USER_CLICK_EMAIL_REGISTER("User_ClickEmailRegister"),
    USER_EMAIL_ALREADY_REGISTERED("User_EmailAlreadyRegistered"),
    USER_REGISTER_EMAIL_FAILED("User_RegisterEmailFailed"),
    USER_REGISTER_EMAIL_SUCCESS("User_RegisterEmailSuccess"),
    USER_CLICK_HAS_CLOUD_ACCOUNT("User_ClickHasCloudAccount"),
    USER_UPGRADE_CLOUD_ACCOUNT_SUCCESS("User_UpgradeCloudAccountSuccess"),
    USER_UPGRADE_CLOUD_ACCCOUT_FAILED("User_UpgradeCloudAcccoutFailed"),
    /**
     * The lone semicolon ends the constant list after the trailing comma, so new constants can be
     * added above it without editing the previous line.
     */
    ;

    /**
     * Assigned only by the constructor and never changed afterward, so each constant's id stays
     * fixed for the life of the process.
     */
    private String eventId;

    AnalyticsEvent(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Returns the custom id, which differs from name(): for CAMERA_PAGE_ENTER this returns
     * CameraPage_Enter, while name() returns CAMERA_PAGE_ENTER.
     */
    public String getEventId() {
        return eventId;
    }
}
