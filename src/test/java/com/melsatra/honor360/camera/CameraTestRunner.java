package com.melsatra.honor360.camera;

import android.opengl.GLES20;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Robolectric never acquires javax.* classes, so EGL10 would run the platform's EGLImpl natives
 * and fail. This runner acquires and instruments EGL like the rest of the platform: EGL calls then
 * do nothing, as GL calls do, and GL strings are empty rather than null. Every test that opens the
 * camera runs with it (one sandbox configuration, so the native camera library loads once).
 */
public class CameraTestRunner extends RobolectricTestRunner {

    private static final String EGL = "javax.microedition.khronos.egl.";
    private static final String EGL_IMPL = "com.google.android.gles_jni.";

    public CameraTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * A context that does nothing has no vendor, version or extensions (robolectric.properties
     * gives it to every test).
     */
    @Implements(GLES20.class)
    public static class GlStrings extends ShadowGLES20 {
        @Implementation
        protected static String glGetString(int name) {
            return "";
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new EglConfiguration(super.createClassLoaderConfig(method));
    }

    private static class EglConfiguration extends InstrumentationConfiguration {

        EglConfiguration(InstrumentationConfiguration base) {
            super(EglConfiguration.<Map<String, String>>field(base, "classNameTranslations"),
                    field(base, "interceptedMethods"),
                    withEgl(EglConfiguration.<Collection<String>>field(base, "instrumentedPackages")),
                    field(base, "instrumentedClasses"),
                    field(base, "classesToNotAcquire"),
                    field(base, "packagesToNotAcquire"),
                    field(base, "classesToNotInstrument"),
                    field(base, "packagesToNotInstrument"),
                    EglConfiguration.<String>field(base, "classesToNotInstrumentRegex"));
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith(EGL) || super.shouldAcquire(name);
        }

        private static List<String> withEgl(Collection<String> packages) {
            List<String> all = new ArrayList<>(packages);
            all.add(EGL);
            all.add(EGL_IMPL);
            return all;
        }

        @SuppressWarnings("unchecked")
        private static <T> T field(InstrumentationConfiguration config, String name) {
            try {
                Field field = InstrumentationConfiguration.class.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(config);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
