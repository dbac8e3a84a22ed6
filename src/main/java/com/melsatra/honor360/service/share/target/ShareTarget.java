/*
 * Defines the share destinations the app offers and builds three cached lists of them: all
 * targets, photo targets and album targets. Each list keeps only targets whose app is present on
 * the device. Each subclass passes its id, name and icon resources, app package, install tip and
 * platform code to the constructor. Subclasses override the isSupport* and useBallThumb flags,
 * which default to false here, and a few also override isInstalled. Each list is built on its
 * first request and held in a private static field that the class never resets, so install state
 * is read only when that list is built. findById searches only the all-targets list.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareTarget {

    /**
     * Used only by isInstalled to log each package check.
     */
    public static final Logger logger = Logger.getLogger(ShareTarget.class);

    /**
     * Null means the list has not been built yet. Each list creates its own instances, so one
     * target appears as separate objects across lists; equals treats them as the same because it
     * compares ids.
     */
    private static List<ShareTarget> allTargets;
    private static List<ShareTarget> photoTargets;
    private static List<ShareTarget> albumTargets;

    private String targetId;
    /**
     * Resolved on every getName call. It is unboxed when passed to getString, so it must not be
     * null.
     */
    private Integer nameResId;
    private int iconResId;
    /**
     * Checked by the default isInstalled. ShareTarget_Link and ShareTarget_Local pass null here
     * and override isInstalled, so no lookup is made with a null name.
     */
    private String appPackageName;
    private String installTip;
    /**
     * Holds one of the PLATFORM codes, or 0 for ShareTarget_Link and ShareTarget_Local.
     */
    private int platform;

    public ShareTarget(String targetId, Integer nameResId, int iconResId, String appPackageName,
                       String installTip, int platform) {
        this.targetId = targetId;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.appPackageName = appPackageName;
        this.installTip = installTip;
        this.platform = platform;
    }

    public String getId() {
        return targetId;
    }

    public String getName() {
        // Reads the string from the current application resources on each call instead of storing
        // it at construction.
        return AirApplication.getInstance().getString(nameResId);
    }

    public int getIconRes() {
        return iconResId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getInstallTip() {
        return installTip;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * All media flags default to false; each subclass turns on only the kinds of content it
     * accepts.
     */
    public boolean isSupportPanoPhoto() {
        return false;
    }

    public boolean isSupportPlainPhoto() {
        return false;
    }

    public boolean isSupportPanoVideo() {
        return false;
    }

    public boolean isSupportPlainVideo() {
        return false;
    }

    public boolean isSupportLink() {
        return false;
    }

    public boolean useBallThumb() {
        return false;
    }

    /**
     * True if either pano flag is true. For example, ShareTarget_Youtube has only pano video, so
     * it returns true, while ShareTarget_Instagram has neither and returns false.
     */
    public boolean isSupportPano() {
        return isSupportPanoVideo() || isSupportPanoPhoto();
    }

    /**
     * Builds all three caches at once. findById reads allTargets directly, so calling this (or
     * all()) first guarantees that list exists. The order of the three calls does not matter
     * because each builds its own list.
     */
    public static void init() {
        all();
        forShareAlbum();
        forSharePhoto();
    }

    /**
     * On the first call, builds 16 targets and removes those whose isInstalled is false.
     * ShareTarget_Link and ShareTarget_Local always remain. Later calls return the same list
     * object, so a caller that changes it changes what every later caller sees.
     */
    public static List<ShareTarget> all() {
        if (allTargets == null) {
            allTargets = new ArrayList<>();
            allTargets.add(new ShareTarget_Facebook());
            allTargets.add(new ShareTarget_Youtube());
            allTargets.add(new ShareTarget_Instagram());
            allTargets.add(new ShareTarget_Twitter());
            allTargets.add(new ShareTarget_Whatsapp());
            allTargets.add(new ShareTarget_Messenger());
            allTargets.add(new ShareTarget_Line());
            allTargets.add(new ShareTarget_KakoTalk());
            allTargets.add(new ShareTarget_KakoStory());
            allTargets.add(new ShareTarget_Wechat());
            allTargets.add(new ShareTarget_Moments());
            allTargets.add(new ShareTarget_Weibo());
            allTargets.add(new ShareTarget_QQ());
            allTargets.add(new ShareTarget_QZone());
            allTargets.add(new ShareTarget_Link());
            allTargets.add(new ShareTarget_Local());
            filterUninstalledTargets(allTargets);
        }
        return allTargets;
    }

    /**
     * Holds the same targets as all() except ShareTarget_Youtube: 15 entries before the install
     * filter removes any.
     */
    public static List<ShareTarget> forSharePhoto() {
        if (photoTargets == null) {
            photoTargets = new ArrayList<>();
            photoTargets.add(new ShareTarget_Facebook());
            photoTargets.add(new ShareTarget_Instagram());
            photoTargets.add(new ShareTarget_Twitter());
            photoTargets.add(new ShareTarget_Whatsapp());
            photoTargets.add(new ShareTarget_Messenger());
            photoTargets.add(new ShareTarget_Line());
            photoTargets.add(new ShareTarget_KakoTalk());
            photoTargets.add(new ShareTarget_KakoStory());
            photoTargets.add(new ShareTarget_Wechat());
            photoTargets.add(new ShareTarget_Moments());
            photoTargets.add(new ShareTarget_Weibo());
            photoTargets.add(new ShareTarget_QQ());
            photoTargets.add(new ShareTarget_QZone());
            photoTargets.add(new ShareTarget_Link());
            photoTargets.add(new ShareTarget_Local());
            filterUninstalledTargets(photoTargets);
        }
        return photoTargets;
    }

    /**
     * Holds 12 app targets, leaving out Youtube, Instagram, Link and Local. It is pruned with the
     * album filter, which can also drop QZone.
     */
    public static List<ShareTarget> forShareAlbum() {
        if (albumTargets == null) {
            albumTargets = new ArrayList<>();
            albumTargets.add(new ShareTarget_Facebook());
            albumTargets.add(new ShareTarget_Twitter());
            albumTargets.add(new ShareTarget_Whatsapp());
            albumTargets.add(new ShareTarget_Messenger());
            albumTargets.add(new ShareTarget_Line());
            albumTargets.add(new ShareTarget_KakoTalk());
            albumTargets.add(new ShareTarget_KakoStory());
            albumTargets.add(new ShareTarget_Wechat());
            albumTargets.add(new ShareTarget_Moments());
            albumTargets.add(new ShareTarget_Weibo());
            albumTargets.add(new ShareTarget_QQ());
            albumTargets.add(new ShareTarget_QZone());
            filterUninstalledTargetsForAlbum(albumTargets);
        }
        return albumTargets;
    }


    /**
     * A linear search by id that returns null when nothing matches, including for a null id. It
     * reads allTargets directly, so if all() or init() has not run, the loop dereferences null and
     * throws NullPointerException. Only targets that passed the install filter can be found.
     */
    public static ShareTarget findById(String id) {
        for (ShareTarget shareTarget : allTargets) {
            if (shareTarget.getId().equals(id)) {
                return shareTarget;
            }
        }
        return null;
    }

    /**
     * Removes entries through the iterator, which avoids the ConcurrentModificationException that
     * removing from the list inside a for-each would raise. It changes the given list in place and
     * returns that same list. Example: with only the PACKAGE_NAME_QZONE app present, QZone is
     * installed but isSupportLink is false, so it is removed here.
     */
    public static List<ShareTarget> filterUninstalledTargetsForAlbum(List<ShareTarget> targets) {
        Iterator<ShareTarget> iterator = targets.iterator();
        while (iterator.hasNext()) {
            ShareTarget next = iterator.next();
            if (!next.isInstalled()) {
                iterator.remove();
            } else {
                // Albums are shared as links, so QZone is dropped when it cannot share links
                if (next instanceof ShareTarget_QZone) {
                    if (!next.isSupportLink()) {
                        iterator.remove();
                    }
                }
            }
        }
        return targets;
    }

    /**
     * Removes each target that reports not installed. It changes the given list in place and
     * returns it.
     */
    public static List<ShareTarget> filterUninstalledTargets(List<ShareTarget> targets) {
        Iterator<ShareTarget> iterator = targets.iterator();
        while (iterator.hasNext()) {
            ShareTarget next = iterator.next();
            if (!next.isInstalled()) {
                iterator.remove();
            }
        }
        return targets;
    }

    /**
     * Asks Utils.isPackageAvailable about this target's package and logs the answer before
     * returning it. ShareTarget_Link, ShareTarget_Local and ShareTarget_QZone replace this check.
     */
    public boolean isInstalled() {
        logger.i("zxz", "isInstalled zzz: packagename: " + getAppPackageName() + "---isInstalled: " + Utils.isPackageAvailable(AirApplication.getInstance(), getAppPackageName()));
        return Utils.isPackageAvailable(AirApplication.getInstance(), getAppPackageName());
    }

    /**
     * These ids are the keys that findById matches and equals compares.
     */
    public interface ID {
        String facebook = "facebook";
        String youtube = "youtube";
        String instagram = "instagram";
        String twitter = "twitter";
        String whatsapp = "whatsapp";
        String messenger = "messenger";
        String line = "line";
        String kakaoTalk = "kakaoTalk";
        String kakaoStory = "kakaoStory";
        String wechat = "wechat";
        String moments = "moments";
        String weibo = "weibo";
        String qq = "qq";
        String qzone = "qzone";
        String link = "link";
        String local = "local";
    }

    /**
     * PACKAGE_NAME_WEIXIN is used by both Wechat and Moments. PACKAGE_NAME_QZONE is not passed to
     * any constructor; only ShareTarget_QZone checks it directly.
     */
    public interface PACKAGE_NAME {
        String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
        String PACKAGE_NAME_YOUTUBE = "com.google.android.youtube";
        String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";
        String PACKAGE_NAME_TWITTER = "com.twitter.android";
        String PACKAGE_NAME_WHATSAPP = "com.whatsapp";
        String PACKAGE_NAME_MESSENGER = "com.facebook.orca";
        String PACKAGE_NAME_LINE = "jp.naver.line.android";
        String PACKAGE_NAME_KAKAOTALK = "com.kakao.talk";
        String PACKAGE_NAME_KAKAOSTORY = "com.kakao.story";
        String PACKAGE_NAME_WEIXIN = "com.tencent.mm";
        String PACKAGE_NAME_SINA = "com.sina.weibo";
        String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
        String PACKAGE_NAME_QZONE = "com.qzone";
    }

    /**
     * These are not compile-time constants, so they are computed when the interface is first
     * initialized, the first time a subclass constructor reads one. AirApplication.getInstance()
     * must already be available at that point, and the strings stay fixed afterward.
     */
    public interface INSTALL_TIP {
        String YOUTUBE = AirApplication.getInstance().getResources().getString(R.string.youtube);
        String LINE = AirApplication.getInstance().getResources().getString(R.string.line);
        String QQ = AirApplication.getInstance().getResources().getString(R.string.qq);
        String MESSENGER = AirApplication.getInstance().getResources().getString(R.string.messenger);
        String TWITTER = AirApplication.getInstance().getResources().getString(R.string.twitter);
        String WEIXIN = AirApplication.getInstance().getResources().getString(R.string.weixin);
        String FACEBOOK = AirApplication.getInstance().getResources().getString(R.string.facebook);
        String SINA = AirApplication.getInstance().getResources().getString(R.string.weibo);
        String WHATSAPP = AirApplication.getInstance().getResources().getString(R.string.whatsapp);
        String KAKAOTALK = AirApplication.getInstance().getResources().getString(R.string.kakaotalk);
        String KAKAOSTORY = AirApplication.getInstance().getResources().getString(R.string.kakaostory);
        String INSTAGRAM = AirApplication.getInstance().getResources().getString(R.string.instagram);
        String QZONE = AirApplication.getInstance().getResources().getString(R.string.qzone);
    }

    /**
     * Codes 1 to 14, one per app target. Moments uses SHARE_TO_CIRCLE, and QZone has its own code
     * even though it shares the QQ package.
     */
    public interface PLATFORM {
        int SHARE_TO_FACEBOOK = 1;
        int SHARE_TO_TWITTER = 2;
        int SHARE_TO_WEIXIN = 3;
        int SHARE_TO_CIRCLE = 4;
        int SHARE_TO_SINA = 5;
        int SHARE_TO_QQ = 6;
        int SHARE_TO_QZONE = 7;
        int SHARE_TO_WHATSAPP = 8;
        int SHARE_TO_MESSENGER = 9;
        int SHARE_TO_LINE = 10;
        int SHARE_TO_YOUTUBE = 11;
        int SHARE_TO_KAKAOTALK = 12;
        int SHARE_TO_KAKAOSTORY = 13;
        int SHARE_TO_INSTAGRAM = 14;
    }

    /**
     * Equality depends only on targetId, so, for example, the wechat instance in photoTargets
     * equals the one in allTargets. A null obj is rejected before the cast.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ShareTarget)) {
            return false;
        }
        ShareTarget shareTarget = (ShareTarget) obj;
        return targetId.equals(shareTarget.targetId);
    }
}
