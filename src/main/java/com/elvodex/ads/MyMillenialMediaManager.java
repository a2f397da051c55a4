package com.elvodex.ads;

/**
 * A class that holds info used to access Millenial Media ads
 */
public class MyMillenialMediaManager {
	/**
	 * Ad placement IDs passed to MMAdView. INTERSTITIAL_APID is used by MyInterstitialAd.
	 */
	public static final String BANNER_BOTTOM_APID = "YOUR_MM_BANNER_APID";
	public static final String INTERSTITIAL_APID = "YOUR_MM_INTERSTITIAL_APID";
}
