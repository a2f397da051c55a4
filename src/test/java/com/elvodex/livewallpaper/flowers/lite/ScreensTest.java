package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Gallery;
import com.elvodex.livewallpaper.nook.NookMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next recorded start and removes it, giving null when none is left, so successive
     * calls check starts in the order they happened.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A preview request must name this app's LiveWallpaperService as the live wallpaper component.
     */
    static void assertWallpaperPreview(Intent intent) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Calls the preference's click listener directly; a key with no preference or no listener
     * throws a NullPointerException here.
     */
    static void click(Prefs p, String key) {
        Preference pref = p.findPreference(key);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
    }

    @Test
    public void launcherOpensThisWallpapersPreviewAndClosesOnReturn() {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent sent = next(a);
        assertWallpaperPreview(sent);
        assertFalse(a.isFinishing());
        // Handing a result back for the preview request is what makes the launcher finish.
        shadowOf(a).receiveResult(sent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void launcherWithoutAPreviewShowsTheAlertAndStaysOpen() {
        // checkActivities(true) makes Robolectric throw for intents no activity resolves, so the
        // preview cannot start and the launcher shows its alert instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void liteSettingsAreTheUpsellScreen() {
        Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
        // In lite, the settings screen forwards to the upsell SettingsActivity and finishes at
        // once.
        assertEquals(SettingsActivity.class.getName(), next(p).getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    @Test
    public void upgradedSettingsDoTheirActsAndLogChanges() {
        TestSupport.upgrade();
        Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
        assertFalse(p.isFinishing());
        // Each click starts one activity, and next() takes them in that order.
        click(p, "choose_bugs");
        assertEquals(ItemPrefs.class.getName(), next(p).getComponent().getClassName());
        click(p, "background");
        assertEquals(BackgroundPickerActivity.class.getName(), next(p).getComponent().getClassName());
        click(p, "get_more");
        assertEquals(p.getString(R.string.get_more_live_wallpapers_url), next(p).getDataString());
        // randomize_flowers writes its key to the default preferences; the first logged event is
        // the earlier choose_bugs tap.
        click(p, "randomize_flowers");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(p).contains("randomize_flowers"));
        assertTrue(TestSupport.events().get(0).startsWith("btn_choose_bugs_pressed"));

        // A preference change while the screen is open logs an event named for the setting with
        // the entry name of the new value, so 25 reads as Fast.
        PreferenceManager.getDefaultSharedPreferences(p).edit().putString("butterfly_speed", "25").commit();
        String last = TestSupport.events().get(TestSupport.events().size() - 1);
        assertTrue(last, last.startsWith("bug_speed") && last.contains("value=Fast"));
    }

    @Test
    public void insectTogglesLogTheirTaps() {
        TestSupport.upgrade();
        ItemPrefs ip = Robolectric.buildActivity(ItemPrefs.class).setup().get();
        // False is stored before the tree click, so the event logged for the tap reads disabled.
        PreferenceManager.getDefaultSharedPreferences(ip).edit().putBoolean("enable_bees", false).commit();
        assertTrue(ip.onPreferenceTreeClick(ip.getPreferenceScreen(), ip.findPreference("enable_bees")));
        String event = TestSupport.events().get(0);
        assertTrue(event, event.startsWith("bees") && event.contains("value=disabled"));
    }

    @Test
    public void backgroundPickerOffersTheBuildsBackgroundsAndSavesTheChoice() {
        BackgroundPickerActivity lite = Robolectric.buildActivity(BackgroundPickerActivity.class).setup().get();
        // Lite's gallery offers two backgrounds; the upgraded build offers six.
        assertEquals(2, ((Gallery) lite.findViewById(R.id.gallery)).getAdapter().getCount());

        TestSupport.upgrade();
        BackgroundPickerActivity a = Robolectric.buildActivity(BackgroundPickerActivity.class).setup().get();
        Gallery gallery = a.findViewById(R.id.gallery);
        assertEquals(6, gallery.getAdapter().getCount());
        // Position 4 of the six is BG_FALL_02; the select button then saves it, logs its name and
        // finishes the picker.
        gallery.performItemClick(null, 4, 4);
        click(a, R.id.button_select);
        assertEquals(Prefs.BG_FALL_02, Prefs.getBackground(a));
        assertTrue(a.isFinishing());
        assertTrue(TestSupport.events().get(0).contains("value=fall_02"));
    }

    @Test
    public void upsellButtonsSendTheirIntentsOrClose() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(a, R.id.button_set_theme);
        assertWallpaperPreview(next(a));
        click(a, R.id.button_full_version);
        // The full-version button opens the store page of the pro package.
        assertEquals("market://details?id=" + Prefs.PRO_PACKAGE_NAME, next(a).getDataString());
        click(a, R.id.button_more_wallpapers);
        assertEquals(a.getString(R.string.get_more_live_wallpapers_url), next(a).getDataString());
        click(a, R.id.button_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void nookButtonsOpenTheWallpaperMenuAndSettingsOrClose() {
        // The Nook screen's buttons open the wallpaper preview, open the Prefs settings screen, or
        // close the screen.
        NookMain a = Robolectric.buildActivity(NookMain.class).setup().get();
        click(a, R.id.nook_main_open_wallpaper_menu_button);
        assertWallpaperPreview(next(a));
        click(a, R.id.nook_main_open_this_lw_settings_button);
        assertEquals(Prefs.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.nook_main_close_button);
        assertTrue(a.isFinishing());
    }
}
