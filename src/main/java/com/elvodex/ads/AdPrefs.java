package com.elvodex.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;
import com.elvodex.livewallpaper.flowers.lite.Prefs;

/**
 * When ads may show. Kept in a file of its own, so saving an ad time does not reach the
 * wallpaper's preference listeners.
 */
public class AdPrefs {
	/** The id under which the preview interstitial records when it was shown. */
	public static final int INTERSTITIAL_AD_ID = 3;
	/** The least time between two showings of the interstitial. */
	public static final long INTERSTITIAL_DELAY_MILLIS = 30 * 60 * 1000;

	private static SharedPreferences getAdPrefs() {
		return CustomApplication.getContext().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
	}

	/** Ads show in the lite build only; an upgrade stops them. */
	public static boolean shouldShowAds() {
		return Prefs.isLite(CustomApplication.getContext());
	}

	public static boolean nextInterstitialDelayReached() {
		long last = getAdPrefs().getLong("last_ad_shown_" + INTERSTITIAL_AD_ID, 0);
		return last == 0 || System.currentTimeMillis() - last >= INTERSTITIAL_DELAY_MILLIS;
	}

	public static void setLastAdShownMillis(int adId, long millis) {
		getAdPrefs().edit().putLong("last_ad_shown_" + adId, millis).commit();
	}
}
