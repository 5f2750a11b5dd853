/*
 * Tracks device orientation for rendering: the constructor picks a rotation-vector sensor, start
 * and stop register and unregister this object as its listener, and each sensor event rewrites a
 * shared 4x4 rotation matrix plus three angles that the getters read back. The matrix is remapped
 * to the current display rotation, so the angles follow the screen rather than the raw sensor
 * axes. Values change only after start has been called; until the first event the matrix holds
 * zeros and every angle is 0.
 */
package org.nortavo.livewallpapertulips.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class SensorsHelper implements SensorEventListener {


    /**
     * Scratch buffer for the matrix before remapping; kept as a field so no event has to allocate.
     */
    private final float[] mTempMatrix = new float[16];
    private final float[] mRotationMatrix = new float[16];
    private boolean bForceUsualGyro = false;
    private SensorManager mSensorManager;
    private Sensor mRotationVectorSensor;
    private Display display;
    private float rotX;
    private float rotY;
    private float rotZ;

    private Context mContext;

    public SensorsHelper(Context context) {
        this(context, false);
    }

    public SensorsHelper(Context context, boolean forceUsualGyro) {
        bForceUsualGyro = forceUsualGyro;
        mContext = context;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        init();
    }

    @SuppressLint("NewApi")
    public void init() {

        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        // On API 18 and later the game rotation vector is preferred, which does not use the
        // magnetometer; forceUsualGyro skips it and goes straight to the standard rotation vector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !bForceUsualGyro) {
            // use Game Rotation vector
            mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);

            // if game sensor is absent use standard rotation vector
            if (mRotationVectorSensor == null) {
                mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            }
        }
        else {
            mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }

    }

    /**
     * Returns the live array, not a copy, so its contents change on every later sensor event.
     */
    public float[] getRotationMatrix() {
        return mRotationMatrix;
    }

    /**
     * The sampling period is given in microseconds: 15000 is roughly 66 updates per second.
     */
    public void start() {
        mSensorManager.registerListener(this, mRotationVectorSensor, 15000);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR ||
                event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            int worldAxisForDeviceAxisX;
            int worldAxisForDeviceAxisY;
            // Remap the matrix based on current device/activity rotation.
            switch (display.getOrientation()) {
                case Surface.ROTATION_90:
                    worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
                    worldAxisForDeviceAxisY = SensorManager.AXIS_Y;
                    break;
                case Surface.ROTATION_180:
                    worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
                    worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X;
                    break;
                case Surface.ROTATION_270:
                    worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                    worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y;
                    break;
                case Surface.ROTATION_0:
                default:
                    worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
                    worldAxisForDeviceAxisY = SensorManager.AXIS_X;
                    break;
            }



            SensorManager.getRotationMatrixFromVector(mTempMatrix, event.values);
            // The axis pair is passed as Y then X, so for ROTATION_0 the call becomes (AXIS_X,
            // AXIS_Y), an identity remap, and for ROTATION_90 it becomes (AXIS_Y, AXIS_MINUS_X).
            SensorManager.remapCoordinateSystem(mTempMatrix, worldAxisForDeviceAxisY,
                    worldAxisForDeviceAxisX, mRotationMatrix);

            // Reads Euler angles in radians from the row-major 4x4 matrix: roll from elements 9
            // and 10, pitch from element 8, and yaw from elements 4 and 0.
            rotX = (float) Math.atan2(mRotationMatrix[9], mRotationMatrix[10]);
            rotY = (float) Math.asin(-mRotationMatrix[8]);
            rotZ = (float) Math.atan2(mRotationMatrix[4], mRotationMatrix[0]);
        }
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }
}
