package com.elvodex.dream;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.dreams.DreamService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvodex.livewallpaper.flowers.lite.Prefs;
import com.elvodex.livewallpaper.flowers.lite.R;
import com.elvodex.scene.Scene;

/**
 * Runs the wallpaper Scene inside a DreamService. Window, dream and surface events are forwarded
 * to the scene's engine.
 */
public class MyDream extends DreamService implements SurfaceHolder.Callback, SharedPreferences.OnSharedPreferenceChangeListener {
	private static final boolean SHOW_LOGS = false;
	private static final String LOGTAG = Prefs.createLogtag("MyDream"); 
	
	private SurfaceView surfaceView;
	private Scene scene;
	private Scene.SceneEngine sceneEngine;
	
	
	
	@Override public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Init some basic screen attributes for the dream
		setInteractive(true);
		// An interactive dream receives touches instead of being dismissed by them.
		setFullscreen(true);
		
		// Set the layout of the dream
		setContentView(R.layout.my_dream_layout);
		
		// Init the surface view
		surfaceView = (SurfaceView) findViewById(R.id.my_dream_surface);
		
		// Create the scene we are going to use
		scene = new Scene(1);
		scene.onCreate();
		
		// Create the actual live wallpaper service engine
		sceneEngine = scene.onCreateEngine();
		// The engine is created before the surface callback is added, so surface callbacks never
		// see a null sceneEngine.
		sceneEngine.onCreate(surfaceView.getHolder(), false);
		sceneEngine.onPreferenceChanged(""); // Update all preferences first time
		
		surfaceView.getHolder().addCallback(this);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}
	
	// When the dream is about to start, inform the scene engine it's visible
	@Override public void onDreamingStarted() {
		super.onDreamingStarted();
		
		sceneEngine.onVisibilityChanged(true);
	}
	
	@Override public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		// Losing window focus while dreaming also tells the engine it is hidden.
		sceneEngine.onVisibilityChanged(hasWindowFocus);
	}

	// When the dream is about to stop, inform the scene engine it's not visible
	@Override public void onDreamingStopped() {
		super.onDreamingStopped();
		
		sceneEngine.onVisibilityChanged(false);
	}

	@Override public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		
		// The callback is removed before the engine is destroyed, so no surface event reaches a
		// destroyed engine.
		surfaceView.getHolder().removeCallback(this);
		
		sceneEngine.onDestroy();
		// The engine is destroyed before the scene that created it.
		scene.onDestroy();
	}

	/*
	 * Event Callback Methods
	 */
	
	// Our scene engine should be listening for preference changes as well
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		sceneEngine.onPreferenceChanged(key);
	}
	
	@Override public void surfaceCreated(SurfaceHolder holder) {
		sceneEngine.onSurfaceCreated(holder);
	}

	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		sceneEngine.onSurfaceChanged(holder, format, width, height);
	}

	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		sceneEngine.onSurfaceDestroyed(holder);
	}
}
