/*
 * Adapts the system wallpaper engine to the Scene. In onCreate, each SceneWallpaperEngine builds a
 * Scene for one engine and that scene's SceneEngine. Every wallpaper callback and every change to
 * the default shared preferences then passes straight through to that SceneEngine. In onDestroy it
 * stops listening, then tears down the engine and after it the scene. The SceneEngine is therefore
 * usable only between onCreate and onDestroy.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.elvodex.scene.Scene;

/**
 * Hosts the Scene as a live wallpaper. Each engine has a scene of its own and forwards the
 * wallpaper events and preference changes to that scene's engine.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new SceneWallpaperEngine();
    }

    public class SceneWallpaperEngine extends Engine
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        private Scene scene;
        private Scene.SceneEngine sceneEngine;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the system does not deliver onTouchEvent, so the scene's touch handling
            // would never run.
            setTouchEventsEnabled(true);
            // Each engine has a scene of its own, as the daydream does.
            scene = new Scene(1);
            scene.onCreate();
            sceneEngine = scene.onCreateEngine();
            // Whether the engine is a preview is passed only here; the scene engine gets no later
            // update of it.
            sceneEngine.onCreate(surfaceHolder, isPreview());
            sceneEngine.onPreferenceChanged(""); // Update all preferences first time
            // Registered only after the first full update, so the listener never runs against a
            // scene engine that is half set up.
            PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this)
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            // Unregistered first, so a preference change that arrives during teardown cannot reach
            // a destroyed scene engine.
            PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
            sceneEngine.onDestroy();
            // The engine is destroyed before the scene that created it.
            scene.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            sceneEngine.onPreferenceChanged(key);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            sceneEngine.onVisibilityChanged(visible);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            sceneEngine.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            sceneEngine.onTouchEvent(event);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
                boolean resultRequested) {
            return sceneEngine.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // In each of the three surface callbacks, the framework's own handling runs before the
            // scene sees the surface.
            super.onSurfaceCreated(holder);
            sceneEngine.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            sceneEngine.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            sceneEngine.onSurfaceDestroyed(holder);
        }
    }
}
