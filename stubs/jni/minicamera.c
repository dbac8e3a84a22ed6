/* Stand-in for the USB camera behind com.melsatra.minicamera.Driver: answers each native call from its arguments and what was stored. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define FORMAT_MJPEG 7
#define FORMAT_H264 8

/* the camera's flash: kept across open/close, like the device's own storage */
static char *g_serial, *g_uuid, *g_offset, *g_activation, *g_appdata;
static int g_layout_version = 0x00010000;
static int g_controls[16];
static int g_ev, g_auto_exposure = 1;

static int g_open, g_streaming, g_still_pending;
static int g_format, g_width, g_height, g_fps, g_still_format, g_still_width, g_still_height;
static long long g_open_ms, g_next_frame_us;
static unsigned g_frame_no;

static long long now_us(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000000LL + ts.tv_nsec / 1000;
}

static void store(JNIEnv *env, char **slot, jstring value) {
    const char *s = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    free(*slot);
    *slot = strdup(s);
    if (value) (*env)->ReleaseStringUTFChars(env, value, s);
}

static jstring load(JNIEnv *env, char *slot) {
    return (*env)->NewStringUTF(env, slot ? slot : "");
}

/* ---- test pattern: two fisheye circles with colour bars that move with the frame number ---- */
static void pattern(int x, int y, int w, int h, unsigned t, int *r, int *g, int *b) {
    static const int bars[8][3] = {{235, 235, 235}, {235, 235, 16}, {16, 235, 235}, {16, 235, 16},
                                   {235, 16, 235}, {235, 16, 16}, {16, 16, 235}, {40, 40, 40}};
    int radius = w / 4 < h / 2 ? w / 4 : h / 2;
    int cx = x < w / 2 ? w / 4 : 3 * w / 4, cy = h / 2;
    long dx = x - cx, dy = y - cy;
    if (dx * dx + dy * dy > (long) radius * radius) {
        *r = *g = *b = 16;
        return;
    }
    int bar = (int) (((x % (w / 2)) * 8L / (w / 2) + t / 8) % 8);
    *r = bars[bar][0];
    *g = bars[bar][1];
    *b = bars[bar][2];
}

static void rgb_to_ycc(int r, int g, int b, int *y, int *cb, int *cr) {
    *y = (int) (0.299 * r + 0.587 * g + 0.114 * b);
    *cb = (int) (128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
    *cr = (int) (128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
}

/* ---- bit writer ---- */
typedef struct {
    uint8_t *buf;
    size_t len, cap;
    uint32_t acc;
    int nbits;
    int jpeg; /* stuff a 0x00 after each 0xFF */
} bits_t;

static void put_byte(bits_t *w, int v) {
    if (w->len + 2 > w->cap) {
        w->cap = w->cap * 2 + 1024;
        w->buf = realloc(w->buf, w->cap);
    }
    w->buf[w->len++] = (uint8_t) v;
}

static void put_bits(bits_t *w, uint32_t v, int n) {
    while (n > 0) {
        int take = n > 8 ? 8 : n;
        n -= take;
        w->acc = (w->acc << take) | ((v >> n) & ((1u << take) - 1));
        w->nbits += take;
        while (w->nbits >= 8) {
            int byte = (w->acc >> (w->nbits - 8)) & 0xFF;
            w->nbits -= 8;
            put_byte(w, byte);
            if (w->jpeg && byte == 0xFF) put_byte(w, 0);
        }
    }
}

static void put_ue(bits_t *w, uint32_t v) {
    uint32_t x = v + 1;
    int len = 0;
    while ((x >> len) > 1) len++;
    put_bits(w, 0, len);
    put_bits(w, x, len + 1);
}

static void put_se(bits_t *w, int v) {
    put_ue(w, v <= 0 ? (uint32_t) (-2 * v) : (uint32_t) (2 * v - 1));
}

static void align_zero(bits_t *w) {
    if (w->nbits) put_bits(w, 0, 8 - w->nbits);
}

static void trailing(bits_t *w) {
    put_bits(w, 1, 1);
    align_zero(w);
}

/* ---- baseline JPEG, one DC value per 8x8 block ---- */
static const uint8_t dc_bits[16] = {0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};

static void encode_jpeg(bits_t *w, int width, int height, unsigned t) {
    int codes[12], lens[12], code = 0, k = 0, i, c;
    for (i = 0; i < 16; i++) {
        int j;
        for (j = 0; j < dc_bits[i]; j++, k++) {
            codes[k] = code++;
            lens[k] = i + 1;
        }
        code <<= 1;
    }
    static const uint8_t head[] = {0xFF, 0xD8, 0xFF, 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0};
    for (i = 0; i < (int) sizeof(head); i++) put_byte(w, head[i]);
    /* one quantisation table, 8 everywhere: a DC of 8 * (mean - 128) quantises to mean - 128 */
    put_byte(w, 0xFF); put_byte(w, 0xDB); put_byte(w, 0); put_byte(w, 67); put_byte(w, 0);
    for (i = 0; i < 64; i++) put_byte(w, 8);
    int sof[] = {0xFF, 0xC0, 0, 17, 8, height >> 8, height & 0xFF, width >> 8, width & 0xFF, 3,
                 1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0};
    for (i = 0; i < 19; i++) put_byte(w, sof[i]);
    put_byte(w, 0xFF); put_byte(w, 0xC4); put_byte(w, 0); put_byte(w, 31); put_byte(w, 0x00);
    for (i = 0; i < 16; i++) put_byte(w, dc_bits[i]);
    for (i = 0; i < 12; i++) put_byte(w, i);
    /* AC table with the end-of-block symbol alone, code "0" */
    put_byte(w, 0xFF); put_byte(w, 0xC4); put_byte(w, 0); put_byte(w, 20); put_byte(w, 0x10);
    for (i = 0; i < 16; i++) put_byte(w, i == 0 ? 1 : 0);
    put_byte(w, 0x00);
    static const uint8_t sos[] = {0xFF, 0xDA, 0, 12, 3, 1, 0, 2, 0, 3, 0, 0, 63, 0};
    for (i = 0; i < (int) sizeof(sos); i++) put_byte(w, sos[i]);

    w->jpeg = 1;
    int pred[3] = {0, 0, 0};
    int bx, by;
    for (by = 0; by < (height + 7) / 8; by++) {
        for (bx = 0; bx < (width + 7) / 8; bx++) {
            int r, g, b, ycc[3];
            pattern(bx * 8 + 4 < width ? bx * 8 + 4 : width - 1, by * 8 + 4 < height ? by * 8 + 4 : height - 1,
                    width, height, t, &r, &g, &b);
            rgb_to_ycc(r, g, b, &ycc[0], &ycc[1], &ycc[2]);
            for (c = 0; c < 3; c++) {
                int dc = ycc[c] - 128, diff = dc - pred[c], mag = diff < 0 ? -diff : diff, cat = 0;
                pred[c] = dc;
                while (mag >> cat) cat++;
                put_bits(w, codes[cat], lens[cat]);
                if (cat) put_bits(w, diff < 0 ? diff + (1 << cat) - 1 : diff, cat);
                put_bits(w, 0, 1); /* end of block */
            }
        }
    }
    if (w->nbits) put_bits(w, 0xFF, 8 - w->nbits);
    w->jpeg = 0;
    put_byte(w, 0xFF);
    put_byte(w, 0xD9);
}

/* ---- H.264 baseline: an I_PCM picture each second, skipped P pictures between ---- */
static void put_nal(bits_t *out, bits_t *rbsp, int header) {
    size_t i;
    int zeros = 0;
    put_byte(out, 0); put_byte(out, 0); put_byte(out, 0); put_byte(out, 1);
    put_byte(out, header);
    for (i = 0; i < rbsp->len; i++) {
        if (zeros >= 2 && rbsp->buf[i] <= 3) {
            put_byte(out, 3);
            zeros = 0;
        }
        put_byte(out, rbsp->buf[i]);
        zeros = rbsp->buf[i] == 0 ? zeros + 1 : 0;
    }
    rbsp->len = 0;
}

static int clamp(int v) {
    return v < 16 ? 16 : v > 235 ? 235 : v;
}

static void encode_h264(bits_t *out, int width, int height, unsigned n, int keyint) {
    bits_t r = {0};
    int mbw = (width + 15) / 16, mbh = (height + 15) / 16;
    int idr = n % keyint == 0;
    if (idr) {
        put_bits(&r, 66, 8); put_bits(&r, 0xC0, 8); put_bits(&r, 51, 8);
        put_ue(&r, 0); put_ue(&r, 0); put_ue(&r, 2); put_ue(&r, 1); put_bits(&r, 0, 1);
        put_ue(&r, mbw - 1); put_ue(&r, mbh - 1);
        put_bits(&r, 1, 1); put_bits(&r, 1, 1);
        if (mbw * 16 != width || mbh * 16 != height) {
            put_bits(&r, 1, 1);
            put_ue(&r, 0); put_ue(&r, (mbw * 16 - width) / 2); put_ue(&r, 0); put_ue(&r, (mbh * 16 - height) / 2);
        } else {
            put_bits(&r, 0, 1);
        }
        put_bits(&r, 0, 1);
        trailing(&r);
        put_nal(out, &r, 0x67);

        put_ue(&r, 0); put_ue(&r, 0); put_bits(&r, 0, 2); put_ue(&r, 0); put_ue(&r, 0); put_ue(&r, 0);
        put_bits(&r, 0, 3); put_se(&r, 0); put_se(&r, 0); put_se(&r, 0); put_bits(&r, 0, 3);
        trailing(&r);
        put_nal(out, &r, 0x68);

        put_ue(&r, 0); put_ue(&r, 7); put_ue(&r, 0); put_bits(&r, 0, 4); put_ue(&r, (n / keyint) % 65536);
        put_bits(&r, 0, 2); put_se(&r, 0);
        int mx, my, x, y;
        for (my = 0; my < mbh; my++) {
            for (mx = 0; mx < mbw; mx++) {
                int cb[64], cr[64];
                put_ue(&r, 25); /* I_PCM */
                align_zero(&r);
                for (y = 0; y < 16; y++) {
                    for (x = 0; x < 16; x++) {
                        int R, G, B, Y, U, V;
                        pattern(mx * 16 + x < width ? mx * 16 + x : width - 1, my * 16 + y < height ? my * 16 + y : height - 1,
                                width, height, n, &R, &G, &B);
                        rgb_to_ycc(R, G, B, &Y, &U, &V);
                        put_byte(&r, clamp(Y));
                        if (!(x & 1) && !(y & 1)) {
                            cb[(y / 2) * 8 + x / 2] = clamp(U);
                            cr[(y / 2) * 8 + x / 2] = clamp(V);
                        }
                    }
                }
                for (x = 0; x < 64; x++) put_byte(&r, cb[x]);
                for (x = 0; x < 64; x++) put_byte(&r, cr[x]);
            }
        }
        trailing(&r);
        put_nal(out, &r, 0x65);
    } else {
        put_ue(&r, 0); put_ue(&r, 5); put_ue(&r, 0); put_bits(&r, (n % keyint) % 16, 4);
        put_bits(&r, 0, 1); put_bits(&r, 0, 1); put_bits(&r, 0, 1); put_se(&r, 0);
        put_ue(&r, mbw * mbh); /* every macroblock skipped */
        trailing(&r);
        put_nal(out, &r, 0x41);
    }
    free(r.buf);
}

/* ---- JNI ---- */
#define DRIVER(name) Java_com_melsatra_minicamera_Driver_##name

JNIEXPORT jint JNICALL DRIVER(nativeOpen)(JNIEnv *env, jobject self, jstring path) {
    if (path == NULL || g_open) return -1;
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, cls, "mNativeInstance", "J"), 1);
    g_open = 1;
    g_open_ms = now_us() / 1000;
    return 0;
}

JNIEXPORT void JNICALL DRIVER(nativeClose)(JNIEnv *env, jobject self) {
    g_open = g_streaming = g_still_pending = 0;
}

/* arguments in the order MiniCamera hands them through Driver.startStreaming */
JNIEXPORT jint JNICALL DRIVER(nativeStartStreaming)(JNIEnv *env, jobject self, jint format, jint width, jint height,
        jint fps, jint bitrate, jint scene, jint still_format, jint still_width, jint still_height) {
    if (!g_open || g_streaming || width <= 0 || height <= 0) return -1;
    if (format != FORMAT_H264 && format != FORMAT_MJPEG) return -2;
    g_format = format;
    g_width = width;
    g_height = height;
    g_fps = fps > 0 ? fps : 30;
    g_still_format = still_format;
    g_still_width = still_width > 0 ? still_width : width;
    g_still_height = still_height > 0 ? still_height : height;
    g_frame_no = 0;
    g_next_frame_us = now_us();
    g_streaming = 1;
    return 0;
}

JNIEXPORT void JNICALL DRIVER(nativeStopStreaming)(JNIEnv *env, jobject self) {
    g_streaming = g_still_pending = 0;
}

JNIEXPORT jint JNICALL DRIVER(nativeReadFrame)(JNIEnv *env, jobject self, jobject frame, jint timeout) {
    if (!g_streaming) return -1;
    long long wait = g_next_frame_us - now_us();
    if (wait > 0) usleep((useconds_t) wait);
    g_next_frame_us += 1000000LL / g_fps;

    bits_t w = {0};
    int still = g_still_pending;
    if (still) {
        g_still_pending = 0;
        encode_jpeg(&w, g_still_width, g_still_height, g_frame_no);
    } else if (g_format == FORMAT_H264) {
        encode_h264(&w, g_width, g_height, g_frame_no++, g_fps);
    } else {
        encode_jpeg(&w, g_width, g_height, g_frame_no++);
    }
    jbyteArray data = (*env)->NewByteArray(env, (jsize) w.len);
    (*env)->SetByteArrayRegion(env, data, 0, (jsize) w.len, (const jbyte *) w.buf);
    free(w.buf);
    jclass cls = (*env)->GetObjectClass(env, frame);
    (*env)->SetObjectField(env, frame, (*env)->GetFieldID(env, cls, "data", "[B"), data);
    (*env)->SetLongField(env, frame, (*env)->GetFieldID(env, cls, "timestamp", "J"), now_us() / 1000 - g_open_ms);
    (*env)->SetBooleanField(env, frame, (*env)->GetFieldID(env, cls, "isStillImage", "Z"), (jboolean) still);
    return 0;
}

JNIEXPORT jint JNICALL DRIVER(nativeCaptureStillImage)(JNIEnv *env, jobject self) {
    if (!g_streaming || g_still_format != FORMAT_MJPEG) return -1;
    g_still_pending = 1;
    return 0;
}

/* UVC processing-unit controls: defaults are the UVC mid values until set */
#define CONTROL(get, set, i, def) \
    JNIEXPORT jint JNICALL DRIVER(get)(JNIEnv *env, jobject self) { return g_controls[i] ? g_controls[i] : def; } \
    JNIEXPORT jint JNICALL DRIVER(set)(JNIEnv *env, jobject self, jint v) { if (!g_open) return -1; g_controls[i] = v; return 0; }
CONTROL(nativeGetDefaultBrightness, nativeSetBrightness, 0, 128)
CONTROL(nativeGetDefaultContrast, nativeSetContrast, 1, 32)
CONTROL(nativeGetDefaultHue, nativeSetHue, 2, 0)
CONTROL(nativeGetDefaultSaturation, nativeSetSaturation, 3, 64)
CONTROL(nativeGetDefaultGain, nativeSetGain, 4, 0)
CONTROL(nativeGetDefaultSharpness, nativeSetSharpness, 5, 3)
CONTROL(nativeGetDefaultWhiteBalanceTemperature, nativeSetWhiteBalanceTemperature, 6, 4600)

#define AUTO(name, i) \
    JNIEXPORT jint JNICALL DRIVER(name)(JNIEnv *env, jobject self, jboolean on) { if (!g_open) return -1; g_controls[i] = on; return 0; }
AUTO(nativeSetContrastAuto, 7)
AUTO(nativeSetHueAuto, 8)
AUTO(nativeSetWhiteBalanceTemperatureAuto, 9)
AUTO(nativeSetExposeMode, 10)

JNIEXPORT jint JNICALL DRIVER(nativeSetExposeTimeAbsolute)(JNIEnv *env, jobject self, jint v) {
    if (!g_open) return -1;
    g_controls[11] = v;
    return 0;
}

JNIEXPORT jint JNICALL DRIVER(nativeSetPowerLineFrequency)(JNIEnv *env, jobject self, jint v) {
    if (!g_open || v < 0 || v > 3) return -1;
    g_controls[12] = v;
    return 0;
}

JNIEXPORT jint JNICALL DRIVER(nativeLedCtrl)(JNIEnv *env, jobject self, jint on, jint color, jint twinkle, jint interval) {
    if (!g_open) return -1;
    g_controls[13] = on ? color : 0;
    return 0;
}

JNIEXPORT jlong JNICALL DRIVER(nativeGetCameraTime)(JNIEnv *env, jobject self) {
    return g_open ? now_us() / 1000 - g_open_ms : -1;
}

/* vendor extension unit: body[1] selects the setting, the value follows little-endian */
JNIEXPORT jint JNICALL DRIVER(nativeUvcExtentionUnitCtrl)(JNIEnv *env, jobject self, jint request, jint cs, jint unit,
        jbyteArray buffer, jint offset, jint size) {
    if (!g_open || size < 6) return -1;
    jbyte b[8];
    (*env)->GetByteArrayRegion(env, buffer, offset, 6, b);
    int value = (b[2] & 0xFF) | (b[3] & 0xFF) << 8 | (b[4] & 0xFF) << 16 | (b[5] & 0xFF) << 24;
    if (b[1] == 0x05 && (b[0] & 0xFF) == 0xFF) g_auto_exposure = b[2];
    else if (b[1] == 0x03) g_ev = value;
    return 0;
}

JNIEXPORT jint JNICALL DRIVER(nativeReadDataLayoutVersion)(JNIEnv *env, jobject self) {
    return g_open ? g_layout_version : 0;
}

JNIEXPORT jint JNICALL DRIVER(nativeWriteDataLayoutVersion)(JNIEnv *env, jobject self, jint v) {
    if (!g_open) return -1;
    g_layout_version = v;
    return 0;
}

#define STORAGE(read, write, slot) \
    JNIEXPORT jstring JNICALL DRIVER(read)(JNIEnv *env, jobject self) { return g_open ? load(env, slot) : NULL; } \
    JNIEXPORT jint JNICALL DRIVER(write)(JNIEnv *env, jobject self, jstring v) { if (!g_open) return -1; store(env, &slot, v); return 0; }
STORAGE(nativeReadUUID, nativeWriteUUID, g_uuid)
STORAGE(nativeReadSerialNo, nativeWriteSerialNo, g_serial)
STORAGE(nativeReadActivationInfo, nativeWriteActivationInfo, g_activation)
STORAGE(nativeReadPanoOffset, nativeWritePanoOffset, g_offset)
STORAGE(nativeReadAppData, nativeWriteAppData, g_appdata)

/* index 4 cleans the offset area, 6 the serial number */
JNIEXPORT jint JNICALL DRIVER(nativeExWrite)(JNIEnv *env, jobject self, jint index, jint type, jstring data) {
    if (!g_open) return -1;
    if (index == 4) store(env, &g_offset, NULL);
    else if (index == 6) store(env, &g_serial, NULL);
    else return -2;
    return 0;
}

#define FW_MAJOR 1
#define FW_MINOR 2
#define FW_PATCH 8

JNIEXPORT jint JNICALL DRIVER(nativeReadVersion)(JNIEnv *env, jobject self, jobject info) {
    if (!g_open || info == NULL) return -1;
    char name[32];
    jclass cls = (*env)->GetObjectClass(env, info);
    snprintf(name, sizeof(name), "a%d_%d_%d", FW_MAJOR, FW_MINOR, FW_PATCH);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, cls, "versionCode", "I"), FW_MAJOR * 10000 + FW_MINOR * 100 + FW_PATCH);
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, cls, "versionName", "Ljava/lang/String;"), (*env)->NewStringUTF(env, name));
    return 0;
}

JNIEXPORT jstring JNICALL DRIVER(nativeReadBuildDate)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, __DATE__);
}
