/*
 * Contract for a scene engine, whose callback signatures match those of a live wallpaper engine.
 * It covers creation, commands, touch, offset changes, visibility, the surface lifecycle and
 * destruction. It also has getters that report the engine's surface holder, preview mode and
 * visibility.
 */
package com.elvodex.scene;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public interface ISceneEngine {
	/**
	 * Called once. Load resources here.
	 */
	public void onCreate(SurfaceHolder holder, boolean isPreview);
	
	/**
	 * Returns an optional result Bundle for the command, and the base engine returns null.
	 */
	public Bundle onCommand(final String action, final int x, final int y, final int z,
            final Bundle extras, final boolean resultRequested);

	public void onTouchEvent(MotionEvent event);
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xStep, float yStep, int xPixels, int yPixels);
	
	public void onVisibilityChanged(boolean visible);

	public void onSurfaceCreated(SurfaceHolder holder);
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
	public void onSurfaceDestroyed(SurfaceHolder holder);
	
	public SurfaceHolder getSurfaceHolder();
	public boolean isPreview();
	public boolean isVisible();
	
	/**
	 * Called once. Release resources here.
	 */
	public void onDestroy();
}
