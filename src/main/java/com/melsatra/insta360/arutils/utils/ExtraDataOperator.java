/*
 * Keeps one JSON record per media path and stores it as a trailer at the end of the file: the JSON
 * bytes, a 4-byte big-endian length and MAGIC. getData reads the trailer once and caches the
 * parsed Data, edits go into that cached object, and save serializes it back over the old trailer.
 * mediaLength finds where the media bytes end and is shared by read and save, so both agree on
 * where the trailer starts. updateData lets a record from another process replace the cached one.
 */
package com.melsatra.insta360.arutils.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the extra data that the app keeps in its photo and video files. It is stored as
 * a trailer after the media bytes: the JSON text, its length (4 bytes, big endian) and MAGIC.
 * Decoders stop at the end of the image or the last box, so the trailer does not disturb them.
 */
public class ExtraDataOperator {

    private static final byte[] MAGIC = "ARXTRA01".getBytes(Charset.forName("US-ASCII"));
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ExtraDataOperator instance;

    // Edits go to the cached record and reach the file on save.
    private final Map<String, Data> cache = new ConcurrentHashMap<>();

    /**
     * Creates the shared instance on first use; synchronized so that two threads calling at once
     * cannot each create one.
     */
    public static synchronized ExtraDataOperator getInstace() {
        if (instance == null) {
            instance = new ExtraDataOperator();
        }
        return instance;
    }

    /**
     * Never null: a file without extra data gets an empty record.
     */
    public Data getData(String path) {
        // A miss reads the file and caches the result, even an empty record, so later calls return
        // the same object and changes made through it are what save writes.
        Data data = cache.get(path);
        if (data == null) {
            data = read(path);
            cache.put(path, data);
        }
        return data;
    }

    /**
     * Takes a record read elsewhere (another process) as the current one for the path.
     */
    public void updateData(String path, Data data) {
        // A null record is ignored and the cached one is kept.
        if (data != null) {
            cache.put(path, data);
        }
    }

    /**
     * Writes the current record into the file, replacing an earlier trailer.
     */
    public boolean save(String path) {
        // getData reads the file if nothing is cached yet, so saving a path that was never loaded
        // rewrites its existing trailer unchanged.
        byte[] json = JSON.toJSONString(getData(path)).getBytes(UTF8);
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "rw");
            // Cuts the file back to its media bytes, dropping any old trailer, then appends the
            // new one. Example: 1000 media bytes and 120 JSON bytes give 1000 + 120 + 4 + 8 = 1132
            // bytes.
            file.setLength(mediaLength(file));
            file.seek(file.length());
            file.write(json);
            // writeInt writes the length big endian, which matches readInt in mediaLength.
            file.writeInt(json.length);
            file.write(MAGIC);
            return true;
        } catch (IOException e) {
            ArLog.error("ExtraDataOperator", "save failed " + path + " " + e);
            return false;
        } finally {
            close(file);
        }
    }

    /**
     * Returns an empty Data when the path is null or not a file, has no trailer, or fails to read
     * or parse; errors are logged, not thrown.
     */
    private Data read(String path) {
        Data data = null;
        if (path != null && new File(path).isFile()) {
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(path, "r");
                long media = mediaLength(file);
                // Only a trailer that was found makes the media part shorter than the file.
                if (media < file.length()) {
                    // The JSON is what lies between the media and the length field plus MAGIC; in
                    // the 1132-byte example that is 1132 - 1000 - 4 - 8 = 120 bytes.
                    byte[] json = new byte[(int) (file.length() - media - 4 - MAGIC.length)];
                    file.seek(media);
                    file.readFully(json);
                    data = JSON.parseObject(new String(json, UTF8), Data.class);
                }
            } catch (Exception e) {
                ArLog.error("ExtraDataOperator", "read failed " + path + " " + e);
            } finally {
                close(file);
            }
        }
        // A parse that yields null also falls back to an empty Data, so callers never get null.
        return data != null ? data : new Data();
    }

    // Length of the file without its trailer.
    private static long mediaLength(RandomAccessFile file) throws IOException {
        // A file shorter than 4 + MAGIC.length bytes cannot hold a length field and MAGIC, so all
        // of it counts as media.
        long length = file.length();
        if (length < 4 + MAGIC.length) {
            return length;
        }
        byte[] magic = new byte[MAGIC.length];
        // Compares the last MAGIC.length bytes with MAGIC; any other ending means there is no
        // trailer.
        file.seek(length - MAGIC.length);
        file.readFully(magic);
        if (!Arrays.equals(magic, MAGIC)) {
            return length;
        }
        file.seek(length - MAGIC.length - 4);
        // A negative length, or one that would start before byte 0, is treated as no trailer, and
        // the whole file is then media.
        int jsonLength = file.readInt();
        long media = length - MAGIC.length - 4 - jsonLength;
        return jsonLength >= 0 && media >= 0 ? media : length;
    }

    /**
     * Swallows close errors so that a failing close in a finally block does not replace the result
     * of read or save.
     */
    private static void close(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * The record that fastjson writes into and reads from the trailer through the getters and
     * setters. info and extraData start non-null so a fresh record can be filled at once, but the
     * setters accept null.
     */
    public static class Data implements Serializable {

        private int version;
        private Info info = new Info();
        private ExtraData extraData = new ExtraData();

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public ExtraData getExtraData() {
            return extraData;
        }

        public void setExtraData(ExtraData extraData) {
            this.extraData = extraData;
        }

        @Override
        public String toString() {
            // Gives the same JSON text that save writes into the file.
            return JSON.toJSONString(this);
        }

        /**
         * Capture-time values: ARMetadataRetriever copies offset into ARMetadata, gps and
         * orientation start null, and gyro starts as six zeros.
         */
        public static class Info implements Serializable {

            private String offset;
            private String serialNumber;
            private Gps gps;
            private Gyro gyro = new Gyro();
            private Orientation orientation;

            public String getOffset() {
                return offset;
            }

            public void setOffset(String offset) {
                this.offset = offset;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public Gps getGps() {
                return gps;
            }

            public void setGps(Gps gps) {
                this.gps = gps;
            }

            public Gyro getGyro() {
                return gyro;
            }

            public void setGyro(Gyro gyro) {
                this.gyro = gyro;
            }

            public Orientation getOrientation() {
                return orientation;
            }

            public void setOrientation(Orientation orientation) {
                this.orientation = orientation;
            }

            public static class Gps implements Serializable {

                private double altitude;
                private double latitude;
                private double longitude;

                public double getAltitude() {
                    return altitude;
                }

                public void setAltitude(double altitude) {
                    this.altitude = altitude;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }
            }

            /**
             * Accelerometer (a) and gravity sensor (g) readings at capture time.
             */
            public static class Gyro implements Serializable {

                /**
                 * Written as six separate JSON keys; the array view below is excluded from
                 * serialization so that it is not written as an extra key.
                 */
                private float ax, ay, az, gx, gy, gz;

                public float getAx() {
                    return ax;
                }

                public void setAx(float ax) {
                    this.ax = ax;
                }

                public float getAy() {
                    return ay;
                }

                public void setAy(float ay) {
                    this.ay = ay;
                }

                public float getAz() {
                    return az;
                }

                public void setAz(float az) {
                    this.az = az;
                }

                public float getGx() {
                    return gx;
                }

                public void setGx(float gx) {
                    this.gx = gx;
                }

                public float getGy() {
                    return gy;
                }

                public void setGy(float gy) {
                    this.gy = gy;
                }

                public float getGz() {
                    return gz;
                }

                public void setGz(float gz) {
                    this.gz = gz;
                }

                /**
                 * The six readings in the order ax, ay, az, gx, gy, gz.
                 */
                @JSONField(serialize = false)
                public float[] getGyro() {
                    // Builds a new array on each call, so changing the array leaves the stored
                    // readings as they are.
                    return new float[]{ax, ay, az, gx, gy, gz};
                }
            }

            /**
             * Info leaves this null until it is set, so readers must check it before use.
             */
            public static class Orientation implements Serializable {

                private float w, x, y, z;

                public float getW() {
                    return w;
                }

                public void setW(float w) {
                    this.w = w;
                }

                public float getX() {
                    return x;
                }

                public void setX(float x) {
                    this.x = x;
                }

                public float getY() {
                    return y;
                }

                public void setY(float y) {
                    this.y = y;
                }

                public float getZ() {
                    return z;
                }

                public void setZ(float z) {
                    this.z = z;
                }
            }
        }

        /**
         * Edit state saved with the file: befilter and filter are the names FilterUtils rebuilds,
         * beautify then style, and euler stays null until a fix is set.
         */
        public static class ExtraData implements Serializable {

            private String befilter;
            private String filter;
            private Euler euler;

            public String getBefilter() {
                return befilter;
            }

            public void setBefilter(String befilter) {
                this.befilter = befilter;
            }

            public String getFilter() {
                return filter;
            }

            public void setFilter(String filter) {
                this.filter = filter;
            }

            public Euler getEuler() {
                return euler;
            }

            public void setEuler(Euler euler) {
                this.euler = euler;
            }

            @Override
            public String toString() {
                return JSON.toJSONString(this);
            }

            /**
             * The manual fix: values are the Euler angles of the fix, srcValues the orientation
             * quaternion (w, x, y, z) it was made from.
             */
            public static class Euler implements Serializable {

                /**
                 * The defaults are zero angles and the quaternion 1, 0, 0, 0, which is no
                 * rotation, so a fresh Euler describes no fix.
                 */
                private double[] values = new double[3];
                private double[] srcValues = new double[]{1, 0, 0, 0};

                public double[] getValues() {
                    return values;
                }

                /**
                 * Stores the given array itself, so a caller that changes that array later also
                 * changes the stored fix.
                 */
                public void setValues(double[] values) {
                    this.values = values;
                }

                /**
                 * Puts in a new array instead of writing into the old one, so an array handed out
                 * earlier by getValues keeps its values.
                 */
                public void setValues(double x, double y, double z) {
                    this.values = new double[]{x, y, z};
                }

                public double[] getSrcValues() {
                    return srcValues;
                }

                public void setSrcValues(double[] srcValues) {
                    this.srcValues = srcValues;
                }
            }
        }
    }
}
