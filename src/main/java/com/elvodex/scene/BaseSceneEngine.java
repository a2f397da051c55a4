/*
 * Default ISceneEngine whose callbacks do nothing except record state. It keeps the preview flag
 * from onCreate, the latest SurfaceHolder from the surface created and changed callbacks, and
 * visibility from onVisibilityChanged, and the getters return these. Subclasses that override
 * these callbacks must call super or the getters go stale. onSurfaceDestroyed does not clear the
 * holder, so the last one is still returned afterwards.
 */
package com.elvodex.scene;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public abstract class BaseSceneEngine implements ISceneEngine {
	private boolean mVisible;
	private boolean isPreview;
	private SurfaceHolder holder;
	
	@Override
	public SurfaceHolder getSurfaceHolder() {
		return this.holder;
	}

	@Override
	public boolean isPreview() {
		return this.isPreview;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}
	
	// ==========================================================
	// Engine functions
	// ==========================================================
	
	@Override
	public Bundle onCommand(String action, int x, int y, int z,
			Bundle extras, boolean resultRequested) {
		// By default no command produces a result Bundle.
		return null;
	}
	
	@Override
	public void onCreate(SurfaceHolder surfaceHolder, boolean isPreview) {
		// The holder passed here is not stored; getSurfaceHolder returns null until a surface
		// callback arrives.
		this.isPreview = isPreview;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.holder = holder;
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		this.holder  = holder;
	}
	
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onTouchEvent(MotionEvent motionEvent) {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		mVisible = visible;
	}
}
