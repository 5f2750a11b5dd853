/*
 * Checks under Robolectric how the village app behaves: the engine taking stored and changed
 * settings and offsets, swipe and double-tap gestures, the daydream's surface, the colour
 * broadcast after a scene change, the orbit and tap targeting, and the launcher, about and
 * settings screens. Tests needing an engine call start, which creates and sets one up and swaps in
 * the engine's renderer; the others drive a renderer built directly. Renderer fields are read by
 * reflection through field.
 */
package org.nortavo.livewallpapervillage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionlauncher.api.LiveWallpaperSource;
import com.android.internal.policy.PhoneWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortavo.livewallpapertulips.common.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VillageTest {

    /**
     * Action and x pairs for touch: down, up and down again at x = 100, 100 ms apart.
     */
    private static final int[] DOUBLE_TAP = {MotionEvent.ACTION_DOWN, 100, MotionEvent.ACTION_UP, 100, MotionEvent.ACTION_DOWN, 100};

    /**
     * The preferences file named after the package, the one the settings screen writes.
     */
    private final Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
    private final SharedPreferences preferences = wallpaper.getSharedPreferences(wallpaper.getPackageName(), Context.MODE_PRIVATE);
    private VillageRenderer renderer = new VillageRenderer(wallpaper, wallpaper);
    private Wallpaper.VillageEngine engine;

    private void start() {
        engine = (Wallpaper.VillageEngine) wallpaper.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // From here on field reads the engine's renderer, not the one built in the initializer.
        renderer = getField(engine, "renderer");
    }

    private Object field(String name) {
        return getField(renderer, name);
    }

    /** Actions and x positions, 100 ms apart. */
    private void touch(int... actionsAndX) {
        // Pair i / 2 gets event time i × 50, so events fall at 0, 100, 200 ms; y is always 100 and
        // the down time 0.
        for (int i = 0; i < actionsAndX.length; i += 2) {
            engine.onTouchEvent(MotionEvent.obtain(0, i * 50, actionsAndX[i], actionsAndX[i + 1], 100, 0));
        }
    }

    @Test
    public void engineTakesSettingsChangesAndOffsets() throws Exception {
        // Written before start, so the new engine must read it at creation; the auto-rotate change
        // after start has to arrive through the change listener.
        preferences.edit().putString("speed", "3").commit();
        start();
        assertEquals(3, field("mSpeed"));
        preferences.edit().putBoolean("autorotate", false).commit();
        // Polls up to 100 × 20 ms = 2 s instead of asserting at once, leaving time for the change
        // to reach the renderer.
        for (int i = 0; i < 100 && (Boolean) field("mAutoRotate"); i++) {
            Thread.sleep(20);
        }
        assertEquals(false, field("mAutoRotate"));

        // The engine's preview check reads its wrapper's mIsPreview, so a wrapper is put in place
        // first; with preview off the offsets pass through, with it on the test expects both back
        // at 0.5.
        Object wrapper = ReflectionHelpers.callConstructor(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        setField(engine, "mIWallpaperEngine", wrapper);
        engine.onOffsetsChanged(0.25f, 0.75f, 0, 0, 0, 0);
        assertEquals(0.25f, field("mXOffset"));
        assertEquals(0.75f, field("mYOffset"));
        setField(wrapper, "mIsPreview", true);
        engine.onOffsetsChanged(0.25f, 0.75f, 0, 0, 0, 0);
        assertEquals(0.5f, field("mXOffset"));
        assertEquals(0.5f, field("mYOffset"));
    }

    @Test
    public void swipeTurnsOrbitAndDoubleTapOpensSettingsOnlyWhenOn() {
        start();
        // A 100-pixel move to the left; the orbit is expected to turn to -1.
        touch(MotionEvent.ACTION_DOWN, 300, MotionEvent.ACTION_UP, 200);
        assertEquals(-1, field("mRotation"));
        touch(DOUBLE_TAP);
        assertEquals(VillagePrefs.class.getName(), shadowOf(wallpaper).getNextStartedActivity().getComponent().getClassName());
        // With double tap off, a freshly started engine must start no activity on the same
        // gesture.
        preferences.edit().putBoolean("doubletap", false).commit();
        start();
        touch(DOUBLE_TAP);
        assertNull(shadowOf(wallpaper).getNextStartedActivity());
    }

    @Test
    public void daydreamShowsSurfaceAndIsInteractiveOnlyWhenSet() {
        // One pass per setting; each builds a fresh dream and a phone window added to the window
        // manager, so onAttachedToWindow finds a window with a content view.
        for (boolean interactive : new boolean[] {false, true}) {
            preferences.edit().putBoolean("interactive", interactive).commit();
            WallpaperDreamService dream = Robolectric.setupService(WallpaperDreamService.class);
            PhoneWindow window = new PhoneWindow(dream);
            window.setWindowManager(dream.getSystemService(WindowManager.class), null, null);
            window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
            setField(dream, "mWindow", window);
            dream.onAttachedToWindow();
            assertEquals(interactive, dream.isInteractive());
            assertTrue(((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0) instanceof WallpaperGLSurfaceView);
        }
    }

    @Test
    public void sceneRefreshSendsScreenshotColourToLauncher() {
        // Scene 1 and season 2; the check reads the colour extra of the last broadcast with the
        // alpha byte masked off.
        renderer.setScene(1);
        renderer.setSeason(2);
        List<Intent> sent = shadowOf(wallpaper.getApplication()).getBroadcastIntents();
        assertEquals(0x613E16, sent.get(sent.size() - 1).getIntExtra(LiveWallpaperSource.EXTRA_COLOR, 0) & 0xFFFFFF);
    }

    /** The orbit's turn over one second. */
    private float turn() {
        // The difference covers the one-second sleep between the two frames.
        float before = (Float) field("mAngle");
        renderer.onDrawFrame(null);
        SystemClock.sleep(1000);
        renderer.onDrawFrame(null);
        return (Float) field("mAngle") - before;
    }

    @Test
    public void orbitFollowsSpeedDirectionAndAutoRotate() {
        renderer.setSpeed(1);
        float slow = turn();
        assertTrue(slow > 0);
        renderer.setSpeed(3);
        renderer.setRotation(-1);
        // Speed 3 and direction -1 must give three times the speed-1 turn, negated; with
        // auto-rotate off nothing turns.
        assertEquals(-3 * slow, turn(), 0.01f);
        renderer.setAutoRotate(false);
        assertEquals(0, turn(), 0f);
    }

    @Test
    public void tapSendsInsectsToGroundUnderIt() {
        // A 480 × 800 surface and one frame build the matrices the unprojection reads; the tap is
        // right of centre on the middle row, and the target is expected right (x > 1) on z ≈ 0.
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        renderer.tapScreenUp(400, 400);
        float[] target = (float[]) field("mTarget");
        assertTrue(target[0] > 1);
        assertEquals(0, target[2], 0.01f);
    }

    @Test
    public void launcherOpensPickerForWallpaper() {
        Main main = Robolectric.setupActivity(Main.class);
        ArrayList<View> buttons = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(buttons, main.getString(R.string.select_wallpaper),
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(main, Wallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * Clicks the view and returns the intent the activity started, or null if none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTextSiteAndSharesThroughTwitterOrChooser() throws Exception {
        About about = Robolectric.setupActivity(About.class);
        assertEquals(about.getText(R.string.about_value), ((TextView) about.findViewById(R.id.about_content)).getText());
        // The store button is expected hidden, as for the full version.
        assertEquals(View.GONE, about.findViewById(R.id.btnFullVersion).getVisibility());
        assertEquals(about.getString(R.string.site_url), click(about, R.id.btnWebSite).getDataString());

        // From here a start that no activity resolves throws ActivityNotFoundException; with only
        // the chooser's handler installed, sharing must fall back to it, and after a send handler
        // of that package is added it must go there directly.
        shadowOf(about.getApplication()).checkActivities(true);
        offer(about, "android", new IntentFilter(Intent.ACTION_CHOOSER));
        assertEquals(Intent.ACTION_CHOOSER, click(about, R.id.imgTwitter).getAction());
        offer(about, "com.twitter.android", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        Intent shared = click(about, R.id.imgTwitter);
        assertEquals("com.twitter.android", shared.getPackage());
        assertEquals(about.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Installs an activity of the package that handles the filter's intents. */
    private static void offer(Activity activity, String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        // Implicit activity starts carry the default category, so a filter without it would not
        // match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void settingsStoreInPackageFileAndReadBackThroughGetters() {
        PreferenceActivity prefs = Robolectric.setupActivity(VillagePrefs.class);
        ((ListPreference) prefs.findPreference("speed")).setValue("3");
        // Setting the list value persists it, so the static getter reads 3 from the package-named
        // file.
        assertEquals(3, VillagePrefs.getSpeed(prefs.getSharedPreferences(prefs.getPackageName(), Context.MODE_PRIVATE)));
        assertEquals(prefs.getString(R.string.share_text),
                prefs.findPreference("share").getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // The dream settings screen must offer the interactive switch.
        assertNotNull(Robolectric.setupActivity(DreamVillagePrefs.class).findPreference("interactive"));
    }
}
