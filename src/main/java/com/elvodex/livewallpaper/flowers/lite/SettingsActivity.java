/*
 * Shows the lite version's upsell screen. Each of its four buttons logs a named analytics event
 * and then acts: it opens the wallpaper picker or preview, opens the full version's store page,
 * opens a page of more wallpapers, or closes the screen. onStart and onStop begin and end an
 * analytics session, so the button events are logged inside a session.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elvodex.livewallpaper.tools.FlurryUtils;

/**
 * The lite upsell screen, where Prefs and ItemPrefs send lite users.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);

        findViewById(R.id.button_set_theme).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_set_theme_pressed");
                // LaunchActivity chooses the intent; this screen stays on the back stack beneath
                // it.
                startActivity(LaunchActivity.getLwPickerOrPreviewIntent(SettingsActivity.this));
            }
        });

        findViewById(R.id.button_full_version).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_full_version_pressed");
                // The link is the prefix from resources followed by the full version's package
                // name, and it opens in whatever app handles the view intent.
                String url = getString(R.string.sku_market_prefix) + Prefs.PRO_PACKAGE_NAME;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        findViewById(R.id.button_more_wallpapers).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_get_more_live_wallpapers_pressed");
                String url = getString(R.string.get_more_live_wallpapers_url);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_close_pressed");
                // Only this screen closes; the event is logged before it goes.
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
