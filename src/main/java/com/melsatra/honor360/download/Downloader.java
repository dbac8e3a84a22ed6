/*
 * Downloads one URL to a file. The URL is split into a Retrofit base URL and a relative path, the
 * request runs on an io thread, and this class, as the Subscriber, writes the streamed body on a
 * new thread. writeBody copies the body in 4096-byte chunks, reports progress and polls the
 * watcher's stop flag, and its state code picks which watcher hook onNext calls. In resume mode it
 * appends to a .instmp file beside the target, asks only for the missing bytes with a Range
 * header, and renames the file on success.
 */
package com.melsatra.honor360.download;

import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.util.FileKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class Downloader extends Subscriber<ResponseBody> {

    public static final Logger logger = Logger.getLogger(Downloader.class);

    public static final int BUFFER_SIZE = 4096;
    public static final String TEMP_FILE_SUFFIX = ".instmp";

    private String baseUrl;
    private String path;
    private String url;
    private File localFile;
    private boolean resume;
    private File outputFile;
    private DownloadWatcher watcher;

    public Downloader(String url, File localFile) {
        this(url, localFile, false);
    }

    public Downloader(String url, File localFile, boolean resume) {
        this.url = url;
        this.localFile = localFile;
        this.resume = resume;
        // With resume, the bytes go to name.instmp beside localFile; otherwise they go straight
        // into localFile. Watchers are always handed localFile either way.
        outputFile = resume ? new File(localFile.getParentFile(), localFile.getName() + TEMP_FILE_SUFFIX) : localFile;
        parseUrl();
    }

    private void parseUrl() {
        int start = url.indexOf("//");
        int end = url.indexOf("/", start + 2);
        baseUrl = url.substring(0, end + 1);
        path = url.substring(end + 1);
    }

    /**
     * Resumes from the temp file's current length, e.g. 2048 bytes on disk gives bytes=2048-. A
     * null value makes Retrofit send no Range header.
     */
    private String getRangeHeader() {
        if (resume && outputFile.exists()) {
            return "bytes=" + outputFile.length() + "-";
        }
        return null;
    }

    public void start(DownloadWatcher watcher) {
        // The watcher must be set before subscribing because onNext and onError call it; this
        // method returns without waiting for the download.
        this.watcher = watcher;

        String range = getRangeHeader();
        RetrofitFactory.getDownloadRetrofit(baseUrl)
                .create(DownloadInterface.class)
                .downloadFile(path, range)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(Downloader.this);
    }

    /**
     * Nothing to do here, since every outcome is reported from onNext or onError.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        logger.d("onError", e.getMessage());
        watcher.onDownloadError(localFile);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        if (watcher != null) {
            watcher.onDownloadStart(localFile);
        }
        switch (writeBody(responseBody, outputFile, watcher)) {
            case DownloadWatcher.STATE_ERROR: {
                watcher.onDownloadError(localFile);
                break;
            }
            case DownloadWatcher.STATE_STOP: {
                watcher.onDownloadStop(localFile);
                break;
            }
            case DownloadWatcher.STATE_SUCCESS: {
                String name = outputFile.getName();
                // Only a resume download writes under the .instmp name, and it is renamed to the
                // target before the watcher hears of success.
                if (name.endsWith(TEMP_FILE_SUFFIX)) {
                    FileKit.renameFile(outputFile, name.replace(TEMP_FILE_SUFFIX, ""));
                }
                watcher.onDownloadSuccess(localFile);
                break;
            }
        }
    }

    // 写入文件，返回 DownloadWatcher 的状态值；关闭流失败也算出错
    private int writeBody(ResponseBody body, File outputFile, DownloadWatcher watcher) {
        try {
            InputStream bis = null;
            OutputStream fos = null;

            try {
                // Creates any missing parent directories, since FileOutputStream fails on a path
                // whose directory doesn't exist.
                outputFile.getParentFile().mkdirs();
                byte[] data = new byte[BUFFER_SIZE];
                // OkHttp gives -1 when the server sends no length; the value is passed to
                // onDownloadProgress unchanged.
                long contentLength = body.contentLength();
                long downloadLength = 0;

                bis = body.byteStream();
                // Append mode follows resume: a resumed download extends the partial temp file,
                // and a fresh one truncates.
                fos = new FileOutputStream(outputFile, resume);

                while (true) {
                    // The flag is checked once per read, so a stop takes effect only after the
                    // current read returns and leaves the partial data in the file.
                    if (watcher.isStop()) {
                        return DownloadWatcher.STATE_STOP;
                    }
                    int readLength = bis.read(data);
                    if (readLength == -1) {
                        fos.flush();
                        break;
                    }
                    fos.write(data, 0, readLength);
                    downloadLength += readLength;
                    watcher.onDownloadProgress(downloadLength, contentLength);
                }
                return DownloadWatcher.STATE_SUCCESS;
            } catch (IOException e) {
                logger.d("IOException", e.getMessage());
                return DownloadWatcher.STATE_ERROR;
            } finally {
                //关闭IO流
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            logger.d("IOException", e.getMessage());
            return DownloadWatcher.STATE_ERROR;
        }
    }

}
