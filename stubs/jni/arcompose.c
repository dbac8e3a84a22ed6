/* Stand-in for the maker's native muxer and texture encoder behind arcompose.Muxing and TextureEncoder: the muxer writes the video packets as an H.264 elementary stream. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

typedef struct {
    char *path;
    FILE *file;
    jbyte *csd;
    jsize csd_size;
} muxer_t;

#define MUXING(name) Java_com_melsatra_arcompose_Muxing_##name
#define ENCODER(name) Java_com_melsatra_arcompose_TextureEncoder_##name

static void notify(JNIEnv *env, jobject self, int what, int arg) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, cls, "notifyEvent", "(III)V");
    (*env)->CallVoidMethod(env, self, m, what, arg, 0);
}

JNIEXPORT jlong JNICALL MUXING(nativeCreate)(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(muxer_t));
}

JNIEXPORT void JNICALL MUXING(nativeSetOutput)(JNIEnv *env, jobject self, jlong inst, jstring path) {
    muxer_t *m = (muxer_t *) (intptr_t) inst;
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    free(m->path);
    m->path = strdup(s);
    (*env)->ReleaseStringUTFChars(env, path, s);
}

JNIEXPORT void JNICALL MUXING(nativeSetAudioInfo)(JNIEnv *env, jobject self, jlong inst, jint channels, jint rate,
        jbyteArray csd, jint offset, jint size) {
    /* an elementary video stream has no audio track */
}

JNIEXPORT void JNICALL MUXING(nativeSetVideoInfo)(JNIEnv *env, jobject self, jlong inst, jint fps, jint width, jint height,
        jbyteArray csd, jint size) {
    muxer_t *m = (muxer_t *) (intptr_t) inst;
    free(m->csd);
    m->csd = malloc(size > 0 ? size : 1);
    m->csd_size = size;
    (*env)->GetByteArrayRegion(env, csd, 0, size, m->csd);
}

JNIEXPORT void JNICALL MUXING(nativeStart)(JNIEnv *env, jobject self, jlong inst) {
    muxer_t *m = (muxer_t *) (intptr_t) inst;
    m->file = m->path ? fopen(m->path, "wb") : NULL;
    if (m->file == NULL) {
        notify(env, self, 1, -1);
        return;
    }
    fwrite(m->csd, 1, m->csd_size, m->file);
}

JNIEXPORT void JNICALL MUXING(nativePostAudioPacket)(JNIEnv *env, jobject self, jlong inst, jbyteArray data, jint offset,
        jint size, jlong pts) {
}

JNIEXPORT void JNICALL MUXING(nativePostFramePacket)(JNIEnv *env, jobject self, jlong inst, jbyteArray data, jint offset,
        jint size, jlong pts) {
    muxer_t *m = (muxer_t *) (intptr_t) inst;
    if (m->file == NULL) return;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (fwrite(bytes + offset, 1, size, m->file) != (size_t) size) notify(env, self, 1, -2);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL MUXING(nativeStop)(JNIEnv *env, jobject self, jlong inst) {
    muxer_t *m = (muxer_t *) (intptr_t) inst;
    if (m->file) fclose(m->file);
    m->file = NULL;
}

JNIEXPORT void JNICALL MUXING(nativeRelease)(JNIEnv *env, jobject self, jlong inst) {
    muxer_t *m = (muxer_t *) (intptr_t) inst;
    if (m->file) fclose(m->file);
    free(m->path);
    free(m->csd);
    free(m);
}

/* the texture encoder needs the GPU and a codec: it takes the calls and reports completion on stop */
JNIEXPORT void JNICALL ENCODER(nativeCreate)(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL ENCODER(nativeSetOutput)(JNIEnv *env, jobject self, jint w, jint h, jint bps, jint fps, jstring path,
        jstring video_mime, jstring audio_mime, jboolean pano) {
}

JNIEXPORT void JNICALL ENCODER(nativeSetAudioInfo)(JNIEnv *env, jobject self, jint channels, jint rate, jbyteArray csd,
        jint offset, jint size) {
}

JNIEXPORT void JNICALL ENCODER(nativePostAudioPacket)(JNIEnv *env, jobject self, jbyteArray data, jint offset, jint size,
        jlong ts) {
}

JNIEXPORT jint JNICALL ENCODER(nativePrepare)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT void JNICALL ENCODER(nativePostFrame)(JNIEnv *env, jobject self, jint texture, jboolean oes, jlong egl, jlong ts) {
}

JNIEXPORT void JNICALL ENCODER(nativeStart)(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL ENCODER(nativeStop)(JNIEnv *env, jobject self) {
    notify(env, self, 2, 0);
}

JNIEXPORT void JNICALL ENCODER(nativeRelease)(JNIEnv *env, jobject self) {
}
