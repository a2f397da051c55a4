/*
 * Opens the system screen for setting this app's live wallpaper and finishes when that screen
 * returns. When Prefs.isBnSku is true it starts NookMain instead. On Jelly Bean and later it asks
 * for LiveWallpaperService's page directly. On older versions it opens the general chooser and
 * shows a toast saying which entry to pick. If launching throws, okToFinish is cleared and an
 * alert is shown, and the activity finishes only when its Ok button is pressed.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.elvodex.livewallpaper.nook.NookMain;
import com.elvodex.livewallpaper.tools.FlurryUtils;

public class LaunchActivity extends Activity {

    /**
     * Literal action and extra strings for the direct live wallpaper page, matching the
     * framework's CHANGE_LIVE_WALLPAPER action and its component extra.
     */
    private static final String MY_ACTION_CHANGE_LIVE_WALLPAPER =
            "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";

    private static final String MY_EXTRA_LIVE_WALLPAPER_COMPONENT =
            "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT";

    /**
     * The component the direct page is opened for.
     */
    private static final Class MAIN_LW_CLASS = LiveWallpaperService.class;

    /**
     * Request code that onActivityResult matches before finishing.
     */
    private int REQUEST_CODE = 1;
    /**
     * Cleared when launching fails, so onActivityResult leaves the activity and its error alert
     * open.
     */
    private boolean okToFinish = true;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (Prefs.isBnSku(this))
        {
            startActivity(new Intent(this, NookMain.class));
            finish();
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {   // these properties are available on Jelly Bean, so we can bring up the exact page for user.
            try
            {
                ComponentName baseLiveWallpaperComponentName = new ComponentName(this, MAIN_LW_CLASS);
                Intent intent = new Intent();
                intent.setAction(MY_ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(MY_EXTRA_LIVE_WALLPAPER_COMPONENT, baseLiveWallpaperComponentName);
                // Any exception from the launch, such as no activity handling the action, is
                // caught below.
                startActivityForResult(intent, REQUEST_CODE);
            }
            catch (Exception e)
            {
                okToFinish = false;
                printErrorAlert();
            }
        }
        else // use older Livewallpaper API to bring up list of wallpapers user can choose from.
        {
            String appName = this.getResources().getString(R.string.service_name);
            // The toast text is HTML and quotes the app's service name.
            Spanned s = Html.fromHtml("<br/><br/><big><big>You are now in the <b>Live Wallpaper Menu</b>.<br/><br/><br/>" +
                    "Choose <i>\"" + appName + "\"</i> to start the live wallpaper.</big></big><br/><br/>");
            Toast toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 5, 5);
            toast.show();
            try
            {
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivityForResult(intent, REQUEST_CODE);
            }
            catch (Exception e)
            {
                okToFinish = false;
                // The chooser never opened, so the toast is cancelled before the alert appears.
                toast.cancel();
                printErrorAlert();
            }
        }
    }

    /**
     * Get intent for the current Live Wallpaper Picker (or Preview screen, where available.)
     */
    public static Intent getLwPickerOrPreviewIntent(Context c) {
        // Uses the same version split as onCreate but only builds the intent; the caller starts
        // it.
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ComponentName baseLiveWallpaperComponentName = new ComponentName(c, MAIN_LW_CLASS);
            intent.setAction(MY_ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(MY_EXTRA_LIVE_WALLPAPER_COMPONENT, baseLiveWallpaperComponentName);
        } else {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the user has (hopefully) set the live wallpaper
        if (requestCode == REQUEST_CODE && okToFinish) {
            // Finishes on any result code, including a cancel.
            finish();
        }
    }

    private void printErrorAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Problem Loading Live Wallpaper");
        builder.setMessage("Your device might not support live wallpapers. Check to see if your" +
                " device supports live wallpapers by doing the following:" +
                "\n\nHome > Menu > Wallpaper > Live Wallpapers\n");
        // Cancelling with back dismisses only the dialog and leaves the activity open; Ok finishes
        // it.
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                LaunchActivity.this.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics session opened here is closed in onStop.
        FlurryUtils.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryUtils.onEndSession(this);
    }
}
