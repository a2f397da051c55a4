/*
 * Renders a non-preview wallpaper engine into a 320 by 470 bitmap and checks what the scene draws.
 * Frames keep changing while it is visible and stop when it is hidden. A background preference
 * changes the top of the picture, and wallpaper offsets move the flowers. Once the app is
 * upgraded, the flower amount preference reaches the scene. Each test starts from an engine whose
 * surface is created, sized and made visible, then advanced five steps before any pixel is read.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
    static final int W = 320, H = 470;
    LiveWallpaperService.SceneWallpaperEngine engine;
    BitmapSurfaceHolder holder = new BitmapSurfaceHolder(W, H);

    @Before
    public void attachVisibleEngine() throws Exception {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        engine = WallpaperHost.attach(service, false, W, H);
        // The engine's own holder is swapped for the bitmap one, so everything it locks and posts
        // lands in holder.bitmap and is counted in holder.posts.
        WallpaperHost.useSurfaceHolder(engine, holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
        engine.onVisibilityChanged(true);
        TestSupport.step(5, 0);
    }

    @Test
    public void drawsChangingFramesWhileVisible_stopsWhenHidden() throws Exception {
        Bitmap before = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        int posts = holder.posts;
        TestSupport.step(30, 20);
        // There must be at least 20 more posts, and the bitmap must differ from the copy taken
        // before the steps.
        assertTrue(holder.posts >= posts + 20);
        assertFalse(before.sameAs(holder.bitmap));

        engine.onVisibilityChanged(false);
        posts = holder.posts;
        // Ten seconds of main-looper time with the engine hidden must post no frame at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(posts, holder.posts);
    }

    @Test
    public void backgroundPreferenceReloadsTheBackground() throws Exception {
        // At row 2 of the middle column, the starting background has more blue than red; the fall
        // background must reverse that.
        assertTrue(Color.blue(holder.bitmap.getPixel(W / 2, 2)) > Color.red(holder.bitmap.getPixel(W / 2, 2)));
        Prefs.setBackground(RuntimeEnvironment.getApplication(), Prefs.BG_FALL_01);
        TestSupport.step(3, 0);
        int fall = holder.bitmap.getPixel(W / 2, 2);
        assertTrue(Color.red(fall) > Color.blue(fall));
    }

    @Test
    public void offsetsChangeMovesTheParallax() throws Exception {
        // Flowers stand at tenths of the background's width; the screen starts at its middle.
        int strip = holder.bitmap.getPixel(150, H - 20);
        // Offset 0 with a step of 0.25 moves to the leftmost page, so the pixel 20 rows above the
        // bottom at x=150 must change.
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        TestSupport.step(80, 0);
        assertNotEquals(strip, holder.bitmap.getPixel(150, H - 20));
        // Back at offset 0.5, where the screen started, the same pixel must return to its first
        // colour, so the parallax depends only on the offset.
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        TestSupport.step(80, 0);
        assertEquals(strip, holder.bitmap.getPixel(150, H - 20));
    }

    @Test
    public void upgradedFlowerAmountReachesTheScene() throws Exception {
        TestSupport.upgrade();
        int strip = holder.bitmap.getPixel(150, H - 20);
        // Before the change, the bottom strip differs between x=150 and x=85.
        assertNotEquals(strip, holder.bitmap.getPixel(85, H - 20));
        // Written straight to the default preferences, so the change reaches the scene only
        // through the engine's listener.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("flower_amount", "0").commit();
        TestSupport.step(3, 0);
        // After the change the two columns match.
        assertEquals(strip, holder.bitmap.getPixel(85, H - 20));
    }
}
