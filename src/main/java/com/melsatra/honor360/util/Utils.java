/*
 * Static helpers used across the app: string checks, locale and package checks, network state,
 * storage and screen sizes, time formatting, and saving and loading the last captured frame. The
 * network checks share one lookup of the active connection. The frame methods share a single JPEG
 * file in the app's private files directory, so each save replaces the one before.
 */
package com.melsatra.honor360.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.melsatra.honor360.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Utils {

    public static final Logger logger = Logger.getLogger(Utils.class);

    /**
     * A fixed name: each save overwrites the previous frame rather than adding a new file.
     */
    private static final String LAST_FRAME_FILE = "last_frame.jpg";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int dip2px(Context context, float dp) {
        // Only passes the call on to DensityKit.
        return DensityKit.dip2px(context, dp);
    }

    /**
     * Follows the app's own language, which LanguageManager sets on the resources.
     */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language is compared, so both zh_CN and zh_TW count as Chinese.
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package isn't installed, and that becomes
            // false; flags 0 ask for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isNetWorkAvailable.
     */
    public static boolean checkNetworkIsEnable(Context context) {
        return isNetWorkAvailable(context);
    }

    public static boolean isWifiNetWorkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connected is not enough: the active network must also be Wi-Fi, so a phone on mobile
        // data returns false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetWorkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which the network checks above treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Free bytes on the external storage, where the works are recorded.
     */
    public static long getLongPhoneStorageSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }

    /**
     * 0 when the system declares no navigation bar height.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the system defines no such resource.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Seconds as HH:mm:ss.
     */
    public static String strTimer(int seconds) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05, and 360000 gives 100:00:00. Locale.US
        // keeps the digits ASCII whatever the app language.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The frame kept by saveLastFrameBitmap, or null before the first shot.
     */
    public static Bitmap getLastFrameBitmap(Context context) {
        File file = new File(context.getFilesDir(), LAST_FRAME_FILE);
        // decodeFile also returns null when the file exists but can't be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void saveLastFrameBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), LAST_FRAME_FILE);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90, so the saved frame has lost some detail compared with the
                // bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The finally block closes the stream even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            // Write errors are only logged; the caller is not told that the save failed.
            logger.e("saveLastFrameBitmap", e.getMessage());
        }
    }

}
