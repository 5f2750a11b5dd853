/*
 * Standalone GL view, used by the daydream, that renders the village with the same renderer and
 * touch rules as the wallpaper engine. The constructor configures EGL, builds the renderer from
 * the package's private preferences and only then attaches it. The surface size from
 * surfaceChanged is exposed through the IWallpaper getters.
 */
package org.nortavo.livewallpapervillage;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.example.objLoader.TDModel;

import org.nortavo.livewallpapertulips.common.BaseWallpaper;
import org.nortavo.livewallpapertulips.common.IWallpaper;

public class WallpaperGLSurfaceView extends GLSurfaceView implements IWallpaper {
	
	protected SharedPreferences mPreferences;
	protected int surfaceWidth;
	protected int surfaceHeight;
	private VillageRenderer renderer;
	private Context mContext;
	
	public WallpaperGLSurfaceView(Context context) {
		super(context);
		
		mContext = context;
		// The EGL context factory and config chooser must be set before setRenderer, since
		// GLSurfaceView throws if they are set afterwards.
		setEGLContextFactory(new BaseWallpaper.ContextFactory());
        // RGB565 color buffer with 16-bit depth
        setEGLConfigChooser(new BaseWallpaper.ConfigChooser(5, 6, 5, 0, 16, 0, false));
		
		renderer = new VillageRenderer(mContext, this);
		
		mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		
		renderer.setAutoRotate(VillagePrefs.getAutoRotate(mPreferences));
		renderer.setSpeed(VillagePrefs.getSpeed(mPreferences));
		renderer.setRotation(VillagePrefs.getRotate(mPreferences));
		renderer.setScene(VillagePrefs.getScene(mPreferences));
		renderer.setCameraMode(VillagePrefs.getCameraMode(mPreferences));
		renderer.setCharacters(VillagePrefs.getCharacters(mPreferences));
		renderer.setInsects(VillagePrefs.getInsects(mPreferences));
		renderer.setSeason(VillagePrefs.getSeason(mPreferences));
		
		setRenderer(renderer);
		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);

		// Stored after the superclass call so getSurfaceWidth and getSurfaceHeight report the
		// latest size; both are 0 until the first change.
		surfaceHeight = height;
		surfaceWidth = width;
	}

	public int getSurfaceWidth() { return surfaceWidth; }
	public int getSurfaceHeight() { return surfaceHeight; }

	private float prevX;
	private float prevY;
	private long lastTouchTime;

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		int action = motionEvent.getAction();

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			prevX = motionEvent.getX();
			prevY = motionEvent.getY();
			lastTouchTime = System.currentTimeMillis();
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			renderer.tapScreenUp(motionEvent.getX(), motionEvent.getY());

			float dX = motionEvent.getX() - prevX;
			float dY = motionEvent.getY() - prevY;
			// Same flick rule as the wallpaper engine: more than 30 px across, |dX/dY| above 0.5,
			// and less than 700 ms since the press.
			if (Math.abs(dX) > 30 && Math.abs(dX/dY) > 0.5 && (System.currentTimeMillis() - lastTouchTime < 700)) {
				renderer.changeSpeed(dX);
			}

		}

		// A secondary finger lifting counts as a tap at that pointer's position.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
			int actionIndex = motionEvent.getActionIndex();
			float x = motionEvent.getX(actionIndex);
			float y = motionEvent.getY(actionIndex);
			renderer.tapScreenUp(x, y);
		}

		// Returning true for every event keeps the view receiving the rest of each gesture,
		// including ACTION_UP.
		return true;
	}

	public TDModel getModelTest() {
		return null;
	}
}
