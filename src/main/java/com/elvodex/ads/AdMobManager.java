package com.elvodex.ads;

import com.google.ads.AdRequest;

/**
 * Builds the requests for Google ads.
 */
public class AdMobManager {
	public static AdRequest createNewAdRequest() {
		return new AdRequest();
	}
}
