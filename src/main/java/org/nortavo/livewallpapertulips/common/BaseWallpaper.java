/*
 * Runs wallpaper engines that draw with OpenGL ES 3.0 on the wallpaper's own surface. In onCreate
 * each engine builds a GLSurfaceView whose holder is the engine's surface holder, gives it an ES 3
 * context factory and a config chooser, then attaches the subclass's renderer, which starts the GL
 * thread. Visibility pauses and resumes that thread, horizontal offsets go to the renderer, and
 * onDestroy stops the thread and drops the preference listener the constructor registered.
 */
package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Wallpaper service whose engines draw with OpenGL ES 3.0 through a GLSurfaceView on the engine's
 * surface.
 */
public abstract class BaseWallpaper extends WallpaperService implements IWallpaper {

    @Override
    public Context getContext() {
        return this;
    }

    public abstract class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        protected SharedPreferences mPreferences;
        protected BaseRenderer renderer;
        private EngineGLSurfaceView mGLSurfaceView;

        public WallpaperEngine(SharedPreferences preferences) {
            mPreferences = preferences;
            mPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Called once from onCreate; the result is kept in renderer, which onOffsetsChanged and
         * subclasses use, so those need onCreate to have run first.
         */
        protected abstract BaseRenderer getRenderer();

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            mGLSurfaceView = new EngineGLSurfaceView(BaseWallpaper.this);
            mGLSurfaceView.setEGLContextFactory(new ContextFactory());
            // 5, 6, 5, 0 asks for 16-bit RGB565 colour without alpha, with a 16-bit depth buffer,
            // no stencil and no multisampling.
            mGLSurfaceView.setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0, false));
            renderer = getRenderer();
            // The factory and chooser are set first because GLSurfaceView rejects them once a
            // renderer is set, and setting the renderer starts the GL thread.
            mGLSurfaceView.setRenderer(renderer);
        }

        /**
         * Runs the task on the GL thread, where the renderer draws; valid only after onCreate has
         * built the view.
         */
        protected void queueEvent(Runnable runnable) {
            mGLSurfaceView.queueEvent(runnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                mGLSurfaceView.onResume();
            } else {
                mGLSurfaceView.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            renderer.setXOffset(xOffset);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
            mGLSurfaceView.onDestroy();
        }

        private class EngineGLSurfaceView extends GLSurfaceView {

            EngineGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * Handing back the engine's holder makes the view draw on the wallpaper surface
             * instead of a surface of its own.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * The view is never added to a window here, so the detach callback that normally stops
             * its thread is called directly.
             */
            void onDestroy() {
                // Ends the GL thread.
                super.onDetachedFromWindow();
            }
        }
    }

    public static class ContextFactory implements GLSurfaceView.EGLContextFactory {

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // Key, value pairs ended by EGL_NONE, asking for client version 3; no context is
            // shared.
            int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * Key, value pairs for eglChooseConfig ended by EGL_NONE; multisample asks for one sample
         * buffer of 4 samples, otherwise both are 0.
         */
        private final int[] mAttributes;

        public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil, boolean multisample) {
            mAttributes = new int[] {EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green,
                    EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                    EGL10.EGL_SAMPLE_BUFFERS, multisample ? 1 : 0, EGL10.EGL_SAMPLES, multisample ? 4 : 0,
                    EGL10.EGL_NONE};
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            EGLConfig[] configs = new EGLConfig[1];
            // Only one matching config is asked for and the first is returned; the count output is
            // discarded.
            egl.eglChooseConfig(display, mAttributes, configs, 1, new int[1]);
            return configs[0];
        }
    }
}
