// Stand-in for the Flurry analytics SDK: the served com.flurry.android:analytics lacks members this
// app calls. A plain stand-in: each call writes one log line under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setUseHttps(boolean useHttps) {
        Log.v(TAG, "setUseHttps " + useHttps);
    }

    public static void setUserId(String userId) {
        Log.v(TAG, "setUserId " + userId);
    }

    public static void setVersionName(String versionName) {
        Log.v(TAG, "setVersionName " + versionName);
    }

    public static void setLogEvents(boolean logEvents) {
        Log.v(TAG, "setLogEvents " + logEvents);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.v(TAG, "setLogEnabled " + enabled);
    }

    public static void setLogLevel(int level) {
        Log.v(TAG, "setLogLevel " + level);
    }

    /**
     * The apiKey is ignored and nothing is sent, whereas the real SDK uses the key to start a
     * session it reports to Flurry.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    public static void onPageView() {
        Log.i(TAG, "onPageView");
    }
}
