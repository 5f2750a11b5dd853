/*
 * Draws a village from one unit cube, scaled, placed and coloured per object: ground, four houses,
 * four trees, walking characters and insects. Setters change options that onDrawFrame reads, while
 * setScene and setSeason re-pick colours at once. onSurfaceCreated builds the shader program and
 * client-side vertex and index buffers, onSurfaceChanged the projection; each frame advances the
 * orbit angle by elapsed time, builds the view from the angle and offsets or from the sensors,
 * then draws every box. tapScreenUp unprojects with the last frame's matrices, so it needs a drawn
 * frame.
 */
package org.nortavo.livewallpapervillage.common;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES30;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.nortavo.livewallpapertulips.common.BaseRenderer;
import org.nortavo.livewallpapertulips.common.IWallpaper;
import org.nortavo.livewallpapertulips.common.SensorsHelper;

/**
 * Draws the village as placeholder boxes of one colour each, seen from a camera that orbits the
 * village centre or follows the device's tilt.
 */
public class VillageRendererFull extends BaseRenderer {

    public enum Scene {
        DAY, NIGHT;

        /**
         * DAY gives "day", NIGHT gives "night".
         */
        public String getName() {
            return name().toLowerCase();
        }
    }

    private static final String[] SEASONS = {"spring", "summer", "autumn", "winter"};
    /**
     * Indexed by Scene ordinal: day first, night second.
     */
    private static final int[] SKY = {0x87BFF2, 0x0A0F2E};
    // Ground (its screenshot's colour too) and trees of each season.
    private static final int[][] SEASON_COLORS = {
            {0x6DBE45, 0xA8E063}, {0x3F8F29, 0x1E5E14}, {0xC27C2C, 0xE0561B}, {0xE8EEF2, 0x4F6B5E}};
    /**
     * x, z ground positions of the four houses; TREES holds the four trees the same way, and
     * onDrawFrame draws index i of both together.
     */
    private static final float[][] HOUSES = {{-2.5f, -1.5f}, {2f, -2.5f}, {1.5f, 2.5f}, {-2f, 2.2f}};
    private static final float[][] TREES = {{-4f, 0f}, {4f, 1f}, {0f, -4.2f}, {-3.8f, 3.8f}};
    private static final int HOUSE = 0xB34D33, CHARACTER = 0x334DCC, INSECT = 0xFFD900;
    /**
     * Orbit degrees per second per unit of speed plus boost.
     */
    private static final float DEGREES_PER_SECOND = 6f;
    /**
     * Base camera tilt in degrees; the offset or sensor tilt is added to it.
     */
    private static final float PITCH = 30f;
    // A triangle strip over every face of the unit cube whose corner i has the coordinate bits of i.
    private static final short[] CUBE = {0, 1, 2, 3, 7, 1, 5, 0, 4, 2, 6, 7, 4, 5};

    private boolean mAutoRotate = true;
    private int mSpeed = 2;
    private int mRotation = 1;
    private Scene mScene = Scene.DAY;
    /**
     * Season index 0 to 3 into SEASON_COLORS and SEASONS; any other value makes refreshScene and
     * getSeasonName throw.
     */
    private int mSeason;
    private boolean mCharacters = true;
    private boolean mInsects = true;
    private SensorsHelper mSensors;

    /**
     * Orbit in degrees, growing without wrapping; mBoost is swipe speed that decays by 1 per
     * second, mWalk the walk phase in radians, mLastFrame the uptime of the last frame, 0 before
     * the first.
     */
    private float mAngle;
    private float mBoost;
    private float mWalk;
    private long mLastFrame;
    /**
     * Ground point the insects gather around; only x and z are written.
     */
    private final float[] mTarget = new float[3];
    /**
     * Per-insect x and z, kept between frames so the insects drift; the middle entries are unused.
     */
    private final float[][] mInsectPositions = new float[4][3];

    private int mSky, mGround, mTrees;
    private final float[] mProjection = new float[16], mView = new float[16], mViewProjection = new float[16],
            mModel = new float[16], mMvp = new float[16];
    private int mProgram, mMvpHandle, mColorHandle;
    private ShortBuffer mIndices;

    public VillageRendererFull(Context context, IWallpaper wallpaper) {
        super(context, wallpaper);
    }

    public void setAutoRotate(boolean autoRotate) {
        mAutoRotate = autoRotate;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setScene(int scene) {
        // scene must be 0 or 1, the ordinals of Scene; other values make the values() lookup
        // throw.
        mScene = Scene.values()[scene];
        refreshScene();
    }

    public Scene getScene() {
        return mScene;
    }

    public void setSeason(int season) {
        mSeason = season;
        refreshScene();
    }

    public String getSeasonName() {
        return SEASONS[mSeason];
    }

    public void setCharacters(boolean characters) {
        mCharacters = characters;
    }

    public void setInsects(boolean insects) {
        mInsects = insects;
    }

    /**
     * Mode 1 follows the device through a SensorsHelper started here, any other mode stops and
     * drops it; asking for the current mode again starts no second helper.
     */
    public void setCameraMode(int cameraMode) {
        if (cameraMode == 1 && mSensors == null) {
            mSensors = new SensorsHelper(mContext);
            mSensors.start();
        } else if (cameraMode != 1 && mSensors != null) {
            mSensors.stop();
            mSensors = null;
        }
    }

    /** Turns the orbit to dX's side, with a boost that fades back to the set speed. */
    public void changeSpeed(float dX) {
        // Example: dX = -250 turns the orbit to -1 and adds 2.5 to the boost; the boost is capped
        // at 10 and onDrawFrame takes 1 off it per second.
        mRotation = dX > 0 ? 1 : -1;
        mBoost = Math.min(10f, mBoost + Math.abs(dX) / 100f);
    }

    /** The insects fly to the ground point under the tap. */
    public void tapScreenUp(float x, float y) {
        // x, y are window pixels with y down while GL's window y runs up, hence mHeight - y below;
        // depths 0 and 1 give where the tap's ray meets the near and far planes.
        int[] viewport = {0, 0, mWidth, mHeight};
        float[] near = new float[4], far = new float[4];
        // The view alone is passed as the model matrix, so the points come out in world
        // coordinates.
        if (GLU.gluUnProject(x, mHeight - y, 0f, mView, 0, mProjection, 0, viewport, 0, near, 0) == GL10.GL_FALSE
                || GLU.gluUnProject(x, mHeight - y, 1f, mView, 0, mProjection, 0, viewport, 0, far, 0) == GL10.GL_FALSE) {
            return;
        }
        // GLU leaves the points homogeneous.
        for (int i = 0; i < 3; i++) {
            near[i] /= near[3];
            far[i] /= far[3];
        }
        // Only a ray going down meets the ground plane y = 0, otherwise the target stays; t is the
        // fraction from near to far where y reaches 0, so near y 2 and far y -6 give t = 2 / 8 =
        // 0.25.
        if (far[1] < near[1]) {
            float t = near[1] / (near[1] - far[1]);
            mTarget[0] = near[0] + t * (far[0] - near[0]);
            mTarget[2] = near[2] + t * (far[2] - near[2]);
        }
    }

    /** The sky's colour follows the scene, the ground's and the trees' the season. */
    protected void refreshScene() {
        mSky = SKY[mScene.ordinal()];
        mGround = SEASON_COLORS[mSeason][0];
        mTrees = SEASON_COLORS[mSeason][1];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES30.glCreateProgram();
        GLES30.glAttachShader(mProgram, loadShader(GLES30.GL_VERTEX_SHADER, "#version 300 es\n"
                + "uniform mat4 uMvp; layout(location = 0) in vec4 aPosition;\n"
                + "void main() { gl_Position = uMvp * aPosition; }"));
        GLES30.glAttachShader(mProgram, loadShader(GLES30.GL_FRAGMENT_SHADER, "#version 300 es\n"
                + "precision mediump float; uniform vec4 uColor; out vec4 fragColor;\n"
                + "void main() { fragColor = uColor; }"));
        GLES30.glLinkProgram(mProgram);
        mMvpHandle = GLES30.glGetUniformLocation(mProgram, "uMvp");
        mColorHandle = GLES30.glGetUniformLocation(mProgram, "uColor");

        float[] corners = new float[24];
        for (int i = 0; i < corners.length; i++) {
            // Corner c = i / 3, axis a = i % 3; the coordinate is bit a of c minus 0.5, so corner
            // 5 (binary 101) becomes (0.5, -0.5, 0.5).
            corners[i] = (i / 3 >> i % 3 & 1) - 0.5f;
        }
        // Direct buffers in native order, since GL reads them from native memory: 14 shorts take
        // 28 bytes here and 24 floats take 96 bytes below.
        mIndices = ByteBuffer.allocateDirect(CUBE.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        mIndices.put(CUBE).position(0);
        // Location 0 matches the vertex shader's layout; the vertex pointer is set once because
        // every draw uses the same cube.
        GLES30.glEnableVertexAttribArray(0);
        GLES30.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false, 0,
                ByteBuffer.allocateDirect(96).order(ByteOrder.nativeOrder()).asFloatBuffer().put(corners).position(0));
        // Depth testing lets nearer boxes hide farther ones whatever the draw order.
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // 45-degree vertical field of view with planes at 1 and 50; the camera sits 12 from the
        // centre, so the village lies between them.
        Matrix.perspectiveM(mProjection, 0, 45f, (float) width / height, 1f, 50f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // The first frame counts as 0 seconds so the orbit does not jump by the whole uptime.
        float seconds = mLastFrame == 0 ? 0f : (now - mLastFrame) / 1000f;
        mLastFrame = now;
        // Speed 2, no boost and rotation 1 over 0.5 s turn 2 × 1 × 6 × 0.5 = 6 degrees; with
        // auto-rotate off only the boost turns the orbit.
        mAngle += ((mAutoRotate ? mSpeed : 0) + mBoost) * mRotation * DEGREES_PER_SECOND * seconds;
        mBoost = Math.max(0f, mBoost - seconds);
        mWalk += seconds * 0.3f;

        // xOffset 0 to 1 adds -60 to +60 degrees of yaw and yOffset 0 to 1 gives a pitch of 15 to
        // 45; sensors replace both, though the angle keeps advancing.
        float yaw = mAngle + (mXOffset - 0.5f) * 120f;
        float pitch = PITCH + (mYOffset - 0.5f) * 30f;
        if (mSensors != null) {
            yaw = (float) Math.toDegrees(mSensors.getRotY());
            pitch = PITCH + (float) Math.toDegrees(mSensors.getRotX());
        }
        // Camera 12 out on the z axis looking at the centre; the rotations after it turn the
        // world, which makes the camera orbit.
        Matrix.setLookAtM(mView, 0, 0f, 0f, 12f, 0f, 0f, 0f, 0f, 1f, 0f);
        Matrix.rotateM(mView, 0, pitch, 1f, 0f, 0f);
        Matrix.rotateM(mView, 0, yaw, 0f, 1f, 0f);
        Matrix.multiplyMM(mViewProjection, 0, mProjection, 0, mView, 0);

        GLES30.glClearColor(Color.red(mSky) / 255f, Color.green(mSky) / 255f, Color.blue(mSky) / 255f, 1f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        GLES30.glUseProgram(mProgram);
        // Ground slab 12 wide and 0.1 thick whose top lies at y = 0, the plane tapScreenUp aims
        // at.
        drawBox(0f, -0.1f, 0f, 12f, 0.1f, mGround);
        for (int i = 0; i < 4; i++) {
            drawBox(HOUSES[i][0], 0f, HOUSES[i][1], 1.4f, 1.2f, HOUSE);
            drawBox(TREES[i][0], 0f, TREES[i][1], 0.8f, 2f, mTrees);
            // Indices sit a quarter turn apart; characters walk a circle of radius 3.2 at 0.3
            // radians per second, insects circle their point eight times as fast.
            double walk = mWalk + i * Math.PI / 2;
            double around = mWalk * 8 + i * Math.PI / 2;
            if (mCharacters) {
                drawBox(3.2f * (float) Math.cos(walk), 0f, 3.2f * (float) Math.sin(walk), 0.3f, 0.6f, CHARACTER);
            }
            // Each insect drifts toward its own point around the target, above the ground.
            float[] insect = mInsectPositions[i];
            // Moves by the fraction of the remaining distance equal to the elapsed seconds, capped
            // at 1 so a long pause lands on the point without overshoot; positions update even
            // while insects are hidden.
            insect[0] += (mTarget[0] + 0.4f * (float) Math.cos(around) - insect[0]) * Math.min(1f, seconds);
            insect[2] += (mTarget[2] + 0.4f * (float) Math.sin(around) - insect[2]) * Math.min(1f, seconds);
            if (mInsects) {
                drawBox(insect[0], 0.5f + 0.1f * (float) Math.sin(around * 3), insect[2], 0.08f, 0.08f, INSECT);
            }
        }
    }

    /** A box standing at (x, y, z), width wide and deep. */
    private void drawBox(float x, float y, float z, float width, float height, int color) {
        // The cube spans ±0.5, so lifting by half the height puts the box's base at y.
        Matrix.setIdentityM(mModel, 0);
        Matrix.translateM(mModel, 0, x, y + height / 2, z);
        Matrix.scaleM(mModel, 0, width, height, width);
        Matrix.multiplyMM(mMvp, 0, mViewProjection, 0, mModel, 0);
        GLES30.glUniformMatrix4fv(mMvpHandle, 1, false, mMvp, 0);
        GLES30.glUniform4f(mColorHandle, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, CUBE.length, GLES30.GL_UNSIGNED_SHORT, mIndices);
    }
}
