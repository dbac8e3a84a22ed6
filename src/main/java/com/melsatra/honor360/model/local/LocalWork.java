/*
 * Wraps one media file for the gallery and answers whether it is a photo, a video or a bundled
 * sample, along with its duration, size, display titles and sort key. The type is fixed from the
 * file extension at construction. It also writes orientation, GPS, gyro and filter data into the
 * file's extra-data record through ExtraDataOperator. An MD5 fingerprint is derived from the name,
 * the length and that extra data.
 */
package com.melsatra.honor360.model.local;

import android.content.res.Resources;
import android.location.Location;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.SampleManager;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.xiaoleilu.hutool.SecureUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.rajawali3d.math.Matrix4;

public class LocalWork {

    public static final Logger logger = Logger.getLogger(LocalWork.class);

    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_PHOTO = "photo";

    public static final int EXTRA_DATA_VERSION = 1;

    private File file;

    private String type;

    private Long duration;

    private boolean sample;

    public LocalWork(File file) {
        this.file = file;
        this.type = parseType(file);
    }

    public LocalWork(File file, boolean sample) {
        this(file);
        this.sample = sample;
    }

    public File getFile() {
        return file;
    }

    /**
     * duration is boxed so that null means not yet computed. Videos read it from file metadata,
     * the sample video thumbnail takes it from SampleManager, and everything else gets zero. The
     * first result is cached, even if the file changes later.
     */
    public long getDuration() {
        if (duration == null) {
            if (isVideo()) {
                duration = ARMetadataRetriever.getInstance().getARMetadata(getUrl(), SourceType.VIDEO).getDurtation();
            } else if (isSampleVideoThumb()) {
                duration = SampleManager.getInstance().getSampleVideoDuration();
            } else {
                duration = 0L;
            }
        }
        return duration;
    }

    public boolean isSample() {
        return sample;
    }

    /**
     * Samples are told apart by fixed file names; a non-sample file with the same name never
     * counts.
     */
    public boolean isSampleVideoThumb() {
        if (!isSample()) {
            return false;
        }
        return file.getName().equals("video_thumb.jpg");
    }

    public boolean isSampleVideo() {
        if (!isSample()) {
            return false;
        }
        return file.getName().equals("video.mp4");
    }

    public boolean isVideo() {
        return TYPE_VIDEO.equals(type);
    }

    public boolean isPhoto() {
        return TYPE_PHOTO.equals(type);
    }

    /**
     * Any name without a listed video extension, including unknown extensions and a null file,
     * counts as a photo. The check is case-sensitive, so "CLIP.MP4" is a photo.
     */
    public static String parseType(File file) {
        if (file == null) {
            return TYPE_PHOTO;
        }

        String fileName = file.getName();
        if (fileName.endsWith(".mp4") || fileName.endsWith(".insv")) {
            return TYPE_VIDEO;
        } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".insp")) {
            return TYPE_PHOTO;
        } else {
            return TYPE_PHOTO;
        }
    }

    public String getTimeStr() {
        String timeStr = null;
        if (file != null){
            long lastModified = file.lastModified();
            Date date = new Date(lastModified);
            // lastModified is 0 for a missing file, so such a file shows the epoch in local time.
            timeStr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
        }
        return timeStr;
    }

    /**
     * The sample config is removed based on the file name alone, even when the file did not exist.
     */
    public void delete() {
        if (file != null && file.exists()) {
            file.delete();
        }
        if (isSampleVideoThumb() || isSampleVideo()) {
            SampleManager.getInstance().removeSampleVideoConfig();
        }
    }

    public String getUrl() {
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Fetches the existing extra-data record for this path, replaces its info and extra-data
     * sections with new objects, then saves it and refreshes the metadata retriever. GPS is
     * attached only when location is non-null; the Euler angles are always reset to zero.
     */
    public void saveExtraData(float x, float y, float z, float w, String serialNumber, String offset, Location location, float ax, float ay, float az, float gx, float gy, float gz, String filterType, String beFilterType) {
        String mUrl = file.getAbsolutePath();
        ExtraDataOperator operator = ExtraDataOperator.getInstace();
        ExtraDataOperator.Data extraData = operator.getData(mUrl);
        extraData.setVersion(EXTRA_DATA_VERSION);
        ExtraDataOperator.Data.Info info = new ExtraDataOperator.Data.Info();
        ExtraDataOperator.Data.Info.Gps gps = new ExtraDataOperator.Data.Info.Gps();
        ExtraDataOperator.Data.Info.Gyro gyro = new ExtraDataOperator.Data.Info.Gyro();
        ExtraDataOperator.Data.ExtraData extraDataSet = new ExtraDataOperator.Data.ExtraData();
        ExtraDataOperator.Data.ExtraData.Euler euler = new ExtraDataOperator.Data.ExtraData.Euler();
        ExtraDataOperator.Data.Info.Orientation orientation = new ExtraDataOperator.Data.Info.Orientation();
        orientation.setW(w);
        orientation.setX(x);
        orientation.setY(y);
        orientation.setZ(z);

        if (location != null) {
            gps.setAltitude(location.getAltitude());
            gps.setLatitude(location.getLatitude());
            gps.setLongitude(location.getLongitude());
            info.setGps(gps);
        }

        gyro.setAx(ax);
        gyro.setAy(ay);
        gyro.setAz(az);
        gyro.setGx(gx);
        gyro.setGy(gy);
        gyro.setGz(gz);
        extraDataSet.setBefilter(beFilterType);
        extraDataSet.setFilter(filterType);
        euler.setValues(0.0, 0.0, 0.0);
        extraDataSet.setEuler(euler);

        info.setOrientation(orientation);
        info.setGyro(gyro);

        info.setOffset(offset);
        info.setSerialNumber(serialNumber);

        extraData.setVersion(EXTRA_DATA_VERSION);
        extraData.setInfo(info);
        extraData.setExtraData(extraDataSet);
        operator.save(mUrl);
        ARMetadataRetriever.getInstance().updateARMetadata(mUrl);
    }


    public String getMd5() {
        return getMd5(null);
    }

    /**
     * The hash input is the name, the byte length and the extra-data text, plus the matrix text
     * when one is given. For example, "a.jpg" of 2048 bytes starts the input with "a.jpg2048". Any
     * change to the extra data changes the hash.
     */
    public String getMd5(Matrix4 object4DG) {
        StringBuilder builder = new StringBuilder();
        builder.append(file.getName());
        builder.append(String.valueOf(file.length()));
        String extraData = ExtraDataOperator.getInstace().getData(getUrl()).getExtraData().toString();
        builder.append(extraData);
        if (object4DG != null) {
            builder.append(object4DG.toString());
        }
        return SecureUtil.md5(builder.toString(), "UTF-8");
    }

    /**
     * Real files sort by modification time. Samples get negative keys so they fall after real
     * files, with the sample video thumbnail and any sample video at -1, ahead of other samples at
     * -2.
     */
    public long getCompareKey() {
        if (sample) {
            return isSampleVideoThumb() || isVideo() ? -1 : -2;
        }
        return file.lastModified();
    }

    /**
     * The portrait title is the formatted modification time and the landscape title is the file
     * name; samples use a fixed resource string in both.
     */
    public String getTitle_portrait() {
        if (isSample()) {
            Resources resources = AirApplication.getInstance().getResources();
            return resources.getString(R.string.sample_title);
        }
        return getTimeStr();
    }
    public String getTitle_landscape() {
        if (isSample()) {
            Resources resources = AirApplication.getInstance().getResources();
            return resources.getString(R.string.sample_title);
        }
        return file.getName();
    }
    /**
     * Returns null when there is no extra-data record or no info section; the GPS value itself is
     * null when none was saved.
     */
    public ExtraDataOperator.Data.Info.Gps getGps() {
        ExtraDataOperator.Data data = ExtraDataOperator.getInstace()
                .getData(getUrl());
        if (data == null || data.getInfo() == null) {
            return null;
        }
        return data.getInfo().getGps();
    }

    /**
     * The sample video thumbnail reports the sample video's size from SampleManager instead of the
     * image's own length.
     */
    public long getSize() {
        return isSampleVideoThumb() ? SampleManager.getInstance().getSampleVideoFileSize() : file.length();
    }

    @Override
    public boolean equals(Object obj) {
        boolean b = false;
        if (obj != null && obj instanceof LocalWork) {
            LocalWork work = (LocalWork) obj;
            b = getUrl().equals(work.getUrl());
        }
        return b;
    }

    public boolean hasOffset() {
        return SourceFactory.createFromPath(getUrl()).isLoaded();
    }

}
