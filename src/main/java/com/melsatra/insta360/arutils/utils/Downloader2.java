/*
 * Fetches a url over HTTP into a file in the app's cache dir, named from the url's hash code, so
 * the same url always writes to the same file. A status other than 200, or any exception, yields
 * null, and after an exception the partly written file is deleted.
 */
package com.melsatra.insta360.arutils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into the cache dir. Returns null when the download fails, so callers treat a
 * missing file as a failed source.
 */
public class Downloader2 {

    public File download(Context context, String url) {
        File file = new File(context.getCacheDir(), "download_" + Integer.toHexString(url.hashCode()));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request, and only 200 counts. Any other status returns
            // null before the file is opened for writing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                ArLog.error("Downloader2", "http " + connection.getResponseCode() + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even if a read or write throws; that exception then
                // reaches the catch below, which deletes the file.
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            ArLog.error("Downloader2", "download failed: " + url + " " + e);
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
