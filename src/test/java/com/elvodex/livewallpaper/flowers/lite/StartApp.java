/*
 * Runs the app end to end without assertions, printing what each step does. It covers the
 * launcher's preview intent, a live wallpaper engine attached as the system would and drawn into a
 * bitmap through three home-screen offsets, and then the daydream drawn the same way. Each surface
 * is saved as a PNG under target/, and the analytics events are printed.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.dreams.DreamActivity;
import com.elvodex.dream.MyDream;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: Robolectric stands in for Android and this does the system's part. Not in
 * the default test run; `mvn test -Dtest=StartApp`. The application is the manifest's own, not
 * the tests' subclass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CustomApplication.class)
public class StartApp {
    /**
     * The surface size in pixels, the same as MyDreamTest uses.
     */
    static final int W = 320, H = 470;

    @Test
    public void start() throws Exception {
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        android.content.Intent sent = ScreensTest.next(launch);
        System.out.println("[start] LaunchActivity sent " + sent.getAction() + " for "
                + sent.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // Attached with preview true; the engine's own holder is then replaced so its frames land
        // in the bitmap.
        LiveWallpaperService.SceneWallpaperEngine engine = WallpaperHost.attach(service, true, W, H);
        BitmapSurfaceHolder wallpaper = new BitmapSurfaceHolder(W, H);
        WallpaperHost.useSurfaceHolder(engine, wallpaper);
        engine.onSurfaceCreated(wallpaper);
        // Creating and changing the surface give the engine its size before visibility starts the
        // drawing.
        engine.onSurfaceChanged(wallpaper, PixelFormat.RGBA_8888, W, H);
        engine.onVisibilityChanged(true);
        // With a step of 0.25, offsets 0, 0.5 and 1 are the first, middle and last of five
        // screens; 25 tasks of 40 ms give one second of looper time per offset, 3 s in all.
        for (float offset : new float[] {0f, 0.5f, 1f}) {
            engine.onOffsetsChanged(offset, 0f, 0.25f, 0f, 0, 0);
            TestSupport.step(25, 20);
        }
        engine.onVisibilityChanged(false);
        // FileOutputStream throws if target/ does not exist.
        save(wallpaper.bitmap, "target/start-wallpaper.png");
        System.out.println("[start] analytics events: " + TestSupport.events());
        System.out.println("[start] wallpaper preview: " + wallpaper.posts + " frames in 3 s of looper time -> target/start-wallpaper.png");

        MyDream dream = Robolectric.setupService(MyDream.class);
        ActivityController<DreamActivity> activity = DreamHost.start(dream);
        BitmapSurfaceHolder daydream = new BitmapSurfaceHolder(W, H);
        dream.surfaceCreated(daydream);
        dream.surfaceChanged(daydream, PixelFormat.RGBA_8888, W, H);
        // 75 tasks of 40 ms give the same 3 s of looper time as the wallpaper run.
        TestSupport.step(75, 20);
        DreamHost.stop(dream, activity);
        save(daydream.bitmap, "target/start-dream.png");
        System.out.println("[start] daydream: " + daydream.posts + " frames in 3 s of looper time -> target/start-dream.png");
    }

    static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
