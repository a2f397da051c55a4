package com.elvodex.ads;

import android.app.Activity;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;
import com.elvodex.livewallpaper.flowers.lite.Prefs;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.millennialmedia.android.BasicMMAdListener;
import com.millennialmedia.android.MMAdView;

/**
 * Listens for Google interstitial callbacks. Only onReceiveAd acts; the other callbacks are left
 * empty.
 */
public class MyInterstitialAd implements AdListener {
	private static final String LOGTAG = Prefs.createLogtag("MyInterstitialAd");
	private InterstitialAd interstitialAd; // Interstitial ad from google
	private AdRequest adRequest;
	
    /**
     * This creates a new MyInterstitial ad that will appear in front of the activity
     * that is passed in as a parameter.
     *
     * activity - The activity to put an ad in front of.
     */
	public MyInterstitialAd(Activity activity) {
		// Create the interstitial with the ad unit ID and a reference to
	    // the activity context
	    interstitialAd = new InterstitialAd(activity, "YOUR_ADMOB_AD_UNIT_ID");
	    adRequest = AdMobManager.createNewAdRequest();
	    
	    interstitialAd.loadAd(adRequest);
	    interstitialAd.setAdListener(this);
	}
	
    /**
     * This will conditionally load and then show an interstitial ad.
     */
	public MyInterstitialAd() {
		// The no-argument constructor never creates interstitialAd. It goes through the Millennial
		// Media path instead, and does nothing unless both AdPrefs checks pass.
		if (AdPrefs.shouldShowAds() && AdPrefs.nextInterstitialDelayReached()) {
			loadAndShow();
		}
	}
	
	private void loadAndShow() {
	    MMAdView interAdView = new MMAdView(CustomApplication.getContext(),
	    		MyMillenialMediaManager.INTERSTITIAL_APID, "MMFullScreenAdTransition",
	    		true, null);
	    interAdView.setId(1897808289);
	    interAdView.fetch();
	    // The ad is shown only from this callback, once caching reports success. A failed cache
	    // leaves the last-shown time unchanged.
	    interAdView.setListener(
	    	    new BasicMMAdListener() {
						@Override public void MMAdCachingCompleted(
								MMAdView adview, boolean success) {
				    	    if (success) {
				    	        FlurryUtils.logEvent("live_wallpaper_preview_interstitial_ad_shown");
				    	        // The timestamp is saved before display() is called, and only on a
				    	        // successful cache.
				    	        AdPrefs.setLastAdShownMillis(AdPrefs.INTERSTITIAL_AD_ID, System.currentTimeMillis());
				    	        adview.display(); 
				    	    }
						}
	    		}
	    	);
	}
	
	@Override public void onPresentScreen(Ad ad) {
	}

	@Override public void onLeaveApplication(Ad ad) {
	}
	
	@Override public void onDismissScreen(Ad ad) {
	}
	
	@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}
	
	@Override public void onReceiveAd(Ad ad) {
	    // Received an ad, show it.
	    if (ad == interstitialAd) {
	    	interstitialAd.show();
	    }
	}
}
