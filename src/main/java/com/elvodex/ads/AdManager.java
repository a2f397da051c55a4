package com.elvodex.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.elvodex.livewallpaper.flowers.lite.CustomApplication;
import com.elvodex.livewallpaper.flowers.lite.ResourceManager;

/**
 * The scene's ad layer, drawn last and not scrolled. There is no ad art for the canvas, so it
 * draws nothing; in a preview it asks for the preview interstitial.
 */
public class AdManager extends Sprite {
	private boolean isPreview;

	public AdManager(Context context, ResourceManager rm) {
		super(context, rm, CustomApplication.getGenerator());
		visible = AdPrefs.shouldShowAds();
	}

	public void setIsPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	public void onSurfaceCreated() {
		if (isPreview) {
			// Shows only when AdPrefs allow it.
			new MyInterstitialAd();
		}
	}

	public void onPreferenceChanged(String key) {
		visible = AdPrefs.shouldShowAds();
	}

	/**
	 * True only for a touch within a shown ad.
	 */
	public boolean handleTouch(MotionEvent event) {
		return visible && isWithinBounds(event.getX(), event.getY());
	}

	/** Draws nothing; the scene updates this layer every frame. */
	@Override
	public void draw(Canvas c, float xOffset) {
	}

	@Override
	public void resetPosition(float x, float y) {
		left = x;
		top = y;
	}
}
