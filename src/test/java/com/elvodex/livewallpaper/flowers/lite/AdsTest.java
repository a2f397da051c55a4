/*
 * Drives LiveWallpaperService through test hosts to check the preview interstitial. A lite preview
 * shows it once and records the time in the ad preferences, and a second preview within the delay
 * shows nothing. A non-preview engine never shows one, and an upgraded install shows none. The
 * last test checks that an interstitial built on an activity shows the ad it receives.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.elvodex.ads.AdPrefs;
import com.elvodex.ads.MyInterstitialAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The prefix of the analytics event logged when the interstitial shows; shownCount counts the
     * events that start with it.
     */
    static final String SHOWN = "live_wallpaper_preview_interstitial_ad_shown";

    /** A preview engine's surface comes up, as when the user opens the wallpaper preview. */
    static void openPreview(LiveWallpaperService service) throws Exception {
        createSurface(WallpaperHost.attach(service, true, 320, 470));
    }

    /** The engine's surface is made, as the system makes it. */
    static void createSurface(LiveWallpaperService.SceneWallpaperEngine engine) {
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(320, 470);
        WallpaperHost.useSurfaceHolder(engine, holder);
        engine.onSurfaceCreated(holder);
        // Runs whatever the surface creation posted to the main looper before the test counts
        // events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long shownCount() {
        return TestSupport.events().stream().filter(e -> e.startsWith(SHOWN)).count();
    }

    @Test
    public void litePreviewShowsTheInterstitialOnceWithinTheDelay() throws Exception {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        openPreview(service);
        assertEquals(1, shownCount());
        assertTrue(ShadowLog.getLogsForTag("MMAdView").get(0).msg.startsWith("display"));
        // last_ad_shown_3 is the key AdPrefs builds from INTERSTITIAL_AD_ID, which is 3.
        long at = RuntimeEnvironment.getApplication().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)
                .getLong("last_ad_shown_3", 0);
        assertTrue(System.currentTimeMillis() - at < 60000);

        // The same service opens a second preview at once, well inside the 30-minute delay, so the
        // count stays 1.
        openPreview(service);
        assertEquals(1, shownCount());
    }

    @Test
    public void homeEngineShowsNoInterstitialAfterAPreview() throws Exception {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.SceneWallpaperEngine home = WallpaperHost.attach(service, false, 320, 470);
        openPreview(service);
        assertEquals(1, shownCount());

        // Backdating by exactly the delay makes nextInterstitialDelayReached true, because the
        // elapsed time is at least the delay; the home engine still shows nothing because it is
        // not a preview.
        AdPrefs.setLastAdShownMillis(AdPrefs.INTERSTITIAL_AD_ID,
                System.currentTimeMillis() - AdPrefs.INTERSTITIAL_DELAY_MILLIS);
        createSurface(home);
        assertEquals(1, shownCount());
    }

    @Test
    public void upgradedPreviewShowsNoInterstitial() throws Exception {
        // After the upgrade shouldShowAds is false, so even a first preview shows nothing.
        TestSupport.upgrade();
        openPreview(Robolectric.setupService(LiveWallpaperService.class));
        assertEquals(0, shownCount());
    }

    @Test
    public void activityInterstitialShowsTheAdItReceives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MyInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("show"));
    }
}
