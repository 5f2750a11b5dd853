/*
 * Live wallpaper service whose engine draws the village scene with a renderer configured from the
 * app's private preferences. The engine builds the renderer from the stored settings and routes
 * touches to it, both as taps and as horizontal flicks that change speed. It forwards each
 * recognised preference change to the matching renderer setter through queueEvent. A gesture
 * detector opens the settings screen on double tap when that option is on; the flag it checks is
 * read in the constructor and refreshed when the doubletap key changes.
 */
package org.nortavo.livewallpapervillage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.BaseWallpaper;

public class Wallpaper extends BaseWallpaper {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each engine gets the preferences stored under the package name in private mode, the same
        // file the dream view reads.
        return new VillageEngine(getSharedPreferences(getPackageName(), MODE_PRIVATE));
    }

    public class VillageEngine extends WallpaperEngine {


        private GestureDetector mGesDetect;
        /**
         * Read by the double-tap listener to decide whether to open settings.
         */
        private Boolean bDoubleTap = false;

        public VillageEngine(SharedPreferences preferences) {
            super(preferences);
            bDoubleTap = VillagePrefs.getDoubleTap(mPreferences);

            // Every touch is fed to this detector first, so double taps are seen alongside the tap
            // and flick handling.
            mGesDetect = new GestureDetector(Wallpaper.this.getContext(), new DoubleTapGestureDetector());

        }

        @Override
        protected BaseRenderer getRenderer() {
            // Built with the application context; the eight setters below copy the current
            // preferences so the renderer starts from the saved settings.
            VillageRenderer renderer = new VillageRenderer(Wallpaper.this.getApplicationContext(), Wallpaper.this);
            renderer.setResources(Wallpaper.this.getResources());

            renderer.setAutoRotate(VillagePrefs.getAutoRotate(mPreferences));
            renderer.setSpeed(VillagePrefs.getSpeed(mPreferences));
            renderer.setRotation(VillagePrefs.getRotate(mPreferences));
            renderer.setScene(VillagePrefs.getScene(mPreferences));
            renderer.setCameraMode(VillagePrefs.getCameraMode(mPreferences));
            renderer.setCharacters(VillagePrefs.getCharacters(mPreferences));
            renderer.setInsects(VillagePrefs.getInsects(mPreferences));
            renderer.setSeason(VillagePrefs.getSeason(mPreferences));
            return renderer;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

        }


        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);


                // Outside preview only the vertical offset is set here; in preview both offsets
                // are pinned to 0.5, ignoring the launcher's values.
                if (!isPreview()) {
					// a y offset of 0 is treated as the centre
                    if (yOffset == 0) {
                        renderer.setYOffset(0.5f);
                    } else
                        renderer.setYOffset(yOffset);
                } else {
                    renderer.setYOffset(0.5f);
                    renderer.setXOffset(0.5f);

            }


        }

        private float prevX;
        private float prevY;
        private long lastTouchTime;

        @Override
        public void onTouchEvent(final MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            mGesDetect.onTouchEvent(motionEvent);

            // Records where and when the gesture began, for the flick test on ACTION_UP.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                prevX = motionEvent.getX();
                prevY = motionEvent.getY();
                lastTouchTime = System.currentTimeMillis();
            }

            // Every lift of the last finger counts as a tap, even when the same motion also
            // qualifies as a flick.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                ((VillageRenderer) renderer).tapScreenUp(motionEvent.getX(), motionEvent.getY());

                float dX = motionEvent.getX() - prevX;
                float dY = motionEvent.getY() - prevY;
                // A flick needs more than 30 px of horizontal travel, a ratio |dX/dY| above 0.5
                // and less than 700 ms since ACTION_DOWN. For example, a press at (100,200) and a
                // lift at (160,220) after 300 ms give dX 60, dY 20 and a ratio of 3, so
                // changeSpeed(60) is called. A purely horizontal move makes dY 0 and the float
                // division infinite, which still passes.
                if (Math.abs(dX) > 30 && Math.abs(dX/dY) > 0.5 && (System.currentTimeMillis() - lastTouchTime < 700)) {
                    ((VillageRenderer) renderer).changeSpeed(dX);
                }

            }
            // A secondary finger lifting reports as ACTION_POINTER_UP with its index in the action
            // bits; that pointer's own coordinates are sent as a tap.
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
                int actionIndex = motionEvent.getActionIndex();
                float x = motionEvent.getX(actionIndex);
                float y = motionEvent.getY(actionIndex);

                ((VillageRenderer) renderer).tapScreenUp(x, y);
            }


        }


        @Override
        public void onSharedPreferenceChanged(final SharedPreferences prefs, String key) {
            // Each known key schedules its setter through queueEvent instead of calling the
            // renderer directly; unknown keys are ignored, and a key matches only one branch.
            if (key.equals("doubletap")) {
                queueEvent(new Runnable() {
                    public void run() {
                        bDoubleTap = VillagePrefs.getDoubleTap(mPreferences);
                    }
                });
            }
            if (key.equals("autorotate")) {
                queueEvent(new Runnable() {
                    public void run() {
                        ((VillageRenderer) renderer).setAutoRotate(VillagePrefs.getAutoRotate(prefs));
                    }
                });
            }
            if (key.equals("speed")) {
                queueEvent(new Runnable() {
                    public void run() {
                        ((VillageRenderer) renderer).setSpeed(VillagePrefs.getSpeed(mPreferences));
                    }
                });
            }

            if (key.equals("rotate")) {
                queueEvent(new Runnable() {
                    public void run() {
                        ((VillageRenderer) renderer).setRotation(VillagePrefs.getRotate(prefs));
                    }
                });
            }
            if (key.equals("camera_mode")) {
                queueEvent(new Runnable() {
                    public void run() {
                        ((VillageRenderer) renderer).setCameraMode(VillagePrefs.getCameraMode(prefs));
                    }
                });
            }
            if (key.equals("scene")) {
                queueEvent(new Runnable() {
                    public void run() {
                        ((VillageRenderer) renderer).setScene(VillagePrefs.getScene(prefs));
                    }
                });
            }
            if (key.equals("characters")) {
                queueEvent(new Runnable() {
                    public void run(){
                        ((VillageRenderer) renderer).setCharacters(VillagePrefs.getCharacters(prefs));
                    }
                });
            }
            if (key.equals("insects")) {
                queueEvent(new Runnable() {
                    public void run(){
                        ((VillageRenderer) renderer).setInsects(VillagePrefs.getInsects(prefs));
                    }
                });
            }

            if (key.equals("season")) {
                queueEvent(new Runnable() {
                    public void run(){
                        ((VillageRenderer) renderer).setSeason(VillagePrefs.getSeason(prefs));
                    }
                });
            }
        }

        public class DoubleTapGestureDetector extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // Does nothing unless double tap is enabled, but always returns true, marking the
                // event as handled.
                if (bDoubleTap) {
                    Intent intent = new Intent(Wallpaper.this.getContext(), VillagePrefs.class);
                    // NEW_TASK is needed because the activity is started from a service context
                    // rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Wallpaper.this.getContext().startActivity(intent);
                }
                return true;
            }

        }

    }

}
