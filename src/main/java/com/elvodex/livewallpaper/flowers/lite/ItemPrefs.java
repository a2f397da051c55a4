/*
 * Shows the item settings screen and logs an analytics event when one of four creature toggles is
 * clicked. In lite mode it also starts SettingsActivity and finishes. A shared-preference listener
 * is registered in onCreate and unregistered in onDestroy, and its callback is empty. Analytics
 * sessions open in onStart and close in onStop.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.elvodex.livewallpaper.tools.FlurryUtils;

import java.util.HashMap;
import java.util.Map;

public class ItemPrefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // finish() doesn't end onCreate: the preferences still load and the listener still
        // registers, and onDestroy later unregisters it.
        if (Prefs.isLite(this)) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }

        addPreferencesFromResource(R.xml.item_settings);

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        FlurryUtils.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryUtils.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        String pref = null;
        boolean value = false;

        // Maps each toggle key to an event name, and reads that toggle's current value from Prefs
        // for the event's value parameter.
        if (key.equals("random_fly")) {
            pref = "butterflies";
            value = Prefs.getEnableButterflies(this);
        } else if (key.equals("enable_blue_butterflies")) {
            pref = "blue_butterflies";
            value = Prefs.getEnableBlueButterflies(this);
        } else if (key.equals("enable_dragonflies")) {
            pref = "dragonflies";
            value = Prefs.getEnableDragonflies(this);
        } else if (key.equals("enable_bees")) {
            pref = "bees";
            value = Prefs.getEnableBees(this);
        }

        boolean handled;
        // Logged toggles are reported as handled; any other key falls back to the default
        // handling.
        if (pref != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("value", value ? "enabled" : "disabled");
            FlurryUtils.logEvent(pref, params);

            handled = true;
        } else {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return handled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
