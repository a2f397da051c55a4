/*
 * Wraps Flurry analytics calls so that each one runs only when isEnabled sees a non-null API_KEY.
 * onStartSession configures the agent (HTTPS, user id from Installation.id(), version name, event
 * logging) before it opens the session, and onEndSession closes it. Both logEvent overloads end in
 * the same path, which adds the shared sku and upgrade_pro entries to the parameters before
 * sending.
 */
package com.elvodex.livewallpaper.tools;

import android.content.Context;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;
import com.elvodex.livewallpaper.flowers.lite.Prefs;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {
	private static final String LOGTAG = Prefs.createLogtag("FlurryUtils");
	private static final String TEST_API_KEY = "YOUR_FLURRY_TEST_API_KEY";
    private static final String LIVE_API_KEY = "YOUR_FLURRY_API_KEY";

    private static final String API_KEY = LIVE_API_KEY;

    
    public static void onStartSession(Context context) {
    	if (isEnabled()) {
    		FlurryAgent.setUseHttps(true);
    		FlurryAgent.setUserId(Installation.id());
    		// The version name is built as "name (code)", so version name 1.2 with code 12 becomes
    		// "1.2 (12)".
    		FlurryAgent.setVersionName(String.format("%s (%s)", Utils.getAppVersionName(Prefs.PACKAGE_NAME), Utils.getAppVersionCode(Prefs.PACKAGE_NAME)));
    		FlurryAgent.setLogEvents(true);
    		FlurryAgent.setLogEnabled(false);
    		FlurryAgent.setLogLevel(2); // Log.VERBOSE
            // The agent is configured first and the session opened last, so the settings are in
            // place before the session starts.
            FlurryAgent.onStartSession(context, API_KEY);
    	}
    }
    
    public static void onEndSession(Context context) {
    	if (isEnabled()) {
    		FlurryAgent.onEndSession(context);
    	}
    }

    
    public static void logEvent(String eventId) {
    	if (isEnabled()) {
    		// Passes a new mutable map because addBaseEventMapEntries calls put on it, and put
    		// would fail on an immutable map.
    		logEvent(eventId, new HashMap<String, String>());
    	}
    }
    
    
    /**
     * The caller's map is changed in place and must be non-null and mutable; any sku or
     * upgrade_pro keys it already has are overwritten.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
    	if (isEnabled()) {
    		addBaseEventMapEntries(parameters);
    		FlurryAgent.logEvent(eventId, parameters);
    	}
    }
    
    public static void onPageView() {
        if (isEnabled()) {
        	FlurryAgent.onPageView();
        }
    }

    // Make sure the API key is defined
    private static boolean isEnabled() {
    	return (API_KEY != null);
    }

    
    /*****************************************************
     * Beme helpers and objects
     */
    public static void addBaseEventMapEntries(Map<String, String> parameters) {
    	// Takes the context from CustomApplication, so callers such as logEvent need no Context
    	// argument.
    	Context context = CustomApplication.getContext();
    	parameters.put(FlurryUtils.BEME_SKU, Prefs.getSkuName(context));
    	// Records "YES" when the build is not lite and "NO" when it is.
    	parameters.put(FlurryUtils.BEME_UPGRADE_PRO, boolToString(!Prefs.isLite(context)));
    }

    
    public static String boolToString(boolean value) {
    	return (value ? "YES" : "NO");
    }
    
    
    public static final String BEME_SKU = "sku";
    public static final String BEME_UPGRADE_PRO = "upgrade_pro";
}
