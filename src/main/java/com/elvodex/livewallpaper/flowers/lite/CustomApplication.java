package com.elvodex.livewallpaper.flowers.lite;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import com.elvodex.livewallpaper.tools.AcraUtils;

import java.util.Random;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class CustomApplication extends Application implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "CustomApplication";

    private static Random generator;
    private static CustomApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static getters work during the rest of startup. Before onCreate they
        // return null.
        instance = this;

        // ACRA crash logging
        AcraUtils.init();

        // getGenerator() returns null until this line has run.
        generator = new Random();
        // The change callback below is empty, so this registration does nothing yet.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);

    }

    public static CustomApplication getApplication() {
        return instance;
    }

    public static Random getGenerator() {
        return generator;
    }

    public static Context getContext() {
        return instance;
    }


    /**
     * Use this method to free up resources when the app is no longer running
     */
    public void unloadApp() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so unloadApp cannot rely on it to
        // run.
        super.onTerminate();

        unloadApp();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {

    }

    /**
     * Check if we are building this application in debug mode
     *
     * @return Returns <code>true</code> if we are building this application in
     *         debug mode.
     */
    public static boolean isDebuggable() {
        // Reads the debuggable flag from the installed application info. This fails if called
        // before onCreate has set instance.
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

}
