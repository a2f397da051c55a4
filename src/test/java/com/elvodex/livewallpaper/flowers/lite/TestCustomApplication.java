package com.elvodex.livewallpaper.flowers.lite;

import org.acra.ACRA;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's Application for tests (robolectric.properties). Each test starts the application
 * anew in one process, and ACRA refuses a second init: forget the last one first.
 */
public class TestCustomApplication extends CustomApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
        super.onCreate();
    }
}
