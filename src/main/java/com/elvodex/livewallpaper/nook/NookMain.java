/*
 * The Nook start screen. Each of its three buttons logs its own analytics event and then acts: it
 * opens the wallpaper picker or preview that LaunchActivity chooses, opens this wallpaper's Prefs
 * screen, or closes. The analytics session starts in onStart and ends in onStop, so it covers the
 * span in which the screen is visible.
 */
package com.elvodex.livewallpaper.nook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvodex.livewallpaper.flowers.lite.LaunchActivity;
import com.elvodex.livewallpaper.flowers.lite.Prefs;
import com.elvodex.livewallpaper.flowers.lite.R;
import com.elvodex.livewallpaper.tools.FlurryUtils;

/**
 * The Nook's start screen: it explains how to set the live wallpaper and opens the wallpaper
 * menu or this wallpaper's settings.
 */
public class NookMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nook_main);

        findViewById(R.id.nook_main_open_wallpaper_menu_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_nook_open_wallpaper_menu_pressed");
                startActivity(LaunchActivity.getLwPickerOrPreviewIntent(NookMain.this));
            }
        });

        findViewById(R.id.nook_main_open_this_lw_settings_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_nook_open_settings_pressed");
                // An explicit intent, so this opens the app's own Prefs activity.
                startActivity(new Intent(NookMain.this, Prefs.class));
            }
        });

        findViewById(R.id.nook_main_close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_nook_close_pressed");
                finish();
            }
        });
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
}
