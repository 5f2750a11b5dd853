package org.nortavo.livewallpapervillage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nortavo.livewallpapertulips.common.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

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

    @Test
    public void aboutShowsTextSiteAndSharesThroughTwitterOrChooser() throws Exception {
        About about = Robolectric.setupActivity(About.class);
        assertEquals(about.getString(R.string.about_value), ((TextView) about.findViewById(R.id.about_content)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.btnFullVersion).getVisibility());
        about.findViewById(R.id.btnWebSite).performClick();
        assertEquals(about.getString(R.string.site_url), shadowOf(about).getNextStartedActivity().getDataString());

        shadowOf(about.getApplication()).checkActivities(true);
        offer(about, "android", new IntentFilter(Intent.ACTION_CHOOSER));
        about.findViewById(R.id.imgTwitter).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        offer(about, "com.twitter.android", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        about.findViewById(R.id.imgTwitter).performClick();
        Intent shared = shadowOf(about).getNextStartedActivity();
        assertEquals("com.twitter.android", shared.getPackage());
        assertEquals(about.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void offer(Activity activity, String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void settingsStoreInPackageFileAndReadBackThroughGetters() {
        PreferenceActivity prefs = Robolectric.setupActivity(VillagePrefs.class);
        ((ListPreference) prefs.findPreference("speed")).setValue("3");
        assertEquals(3, VillagePrefs.getSpeed(RuntimeEnvironment.getApplication()
                .getSharedPreferences(prefs.getPackageName(), 0)));
        assertEquals(prefs.getString(R.string.share_text),
                prefs.findPreference("share").getIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(Robolectric.setupActivity(DreamVillagePrefs.class).findPreference("interactive"));
    }
}
