package com.elvodex.livewallpaper.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;

public class Utils {

	/**
	 * A random int from min to max, both included, from the application's generator.
	 */
	public static int getRandomIntIn(int min, int max) {
		return min + CustomApplication.getGenerator().nextInt(max - min + 1);
	}

	/**
	 * A random float from min (included) to max (excluded), from the application's generator.
	 */
	public static float getRandomFloat(float min, float max) {
		return min + CustomApplication.getGenerator().nextFloat() * (max - min);
	}

	public static String getAppVersionName(String packageName) {
		PackageInfo info = getPackageInfo(packageName);
		return (info == null) ? "" : info.versionName;
	}

	public static int getAppVersionCode(String packageName) {
		PackageInfo info = getPackageInfo(packageName);
		return (info == null) ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(String packageName) {
		try {
			return CustomApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
