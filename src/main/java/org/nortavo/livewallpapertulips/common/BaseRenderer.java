/*
 * Holds the state every wallpaper renderer shares: the context and host it was built with,
 * resources set later, the home-screen offsets pushed in by the engine, and the surface size. A
 * subclass supplies surface creation and frame drawing, and reads the size for its projection and
 * touch handling.
 */
package org.nortavo.livewallpapertulips.common;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a wallpaper; it keeps the surface size and the home-screen offsets (0..1, 0.5 is
 * the centre) for the subclass that draws.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {

    protected Context mContext;
    protected IWallpaper mWallpaper;
    protected Resources mResources;
    protected float mXOffset = 0.5f;
    protected float mYOffset = 0.5f;
    protected int mWidth;
    protected int mHeight;

    public BaseRenderer(Context context, IWallpaper wallpaper) {
        mContext = context;
        mWallpaper = wallpaper;
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * Subclasses that override this must call it, or mWidth and mHeight stay 0.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mWidth = width;
        mHeight = height;
    }
}
