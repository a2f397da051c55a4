package com.elvodex.livewallpaper.flowers.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
