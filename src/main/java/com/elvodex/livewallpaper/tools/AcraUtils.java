package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;

import org.acra.ACRA;

/**
 * Starts ACRA crash reporting, configured by CustomApplication's @ReportsCrashes.
 */
public class AcraUtils {
	public static void init() {
		ACRA.init(CustomApplication.getApplication());
	}
}
