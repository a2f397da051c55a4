/*
 * Runs the daydream service under Robolectric with a bitmap-backed surface. It checks that the
 * drawn sky follows the background preference while the dream runs, and that stopping the dream
 * ends its drawing.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import com.elvodex.dream.MyDream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDreamTest {
    @Test
    public void dreamDrawsTheSceneFollowsPreferencesAndStops() throws Exception {
        MyDream dream = Robolectric.setupService(MyDream.class);
        ActivityController<DreamActivity> activity = DreamHost.start(dream);
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(320, 470);
        dream.surfaceCreated(holder);
        dream.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        // Five main looper tasks, each after a 40 ms clock advance, let the dream draw into the
        // bitmap before a pixel near the top row is read.
        TestSupport.step(5, 0);
        int sky = holder.bitmap.getPixel(160, 2);
        // The default spring sky reads bluer than red near the top; after the fall background is
        // chosen, red must lead instead.
        assertTrue(Color.blue(sky) > Color.red(sky));

        // BG_FALL_01 is one of the backgrounds the lite build saves, so this works without the
        // upgrade.
        Prefs.setBackground(RuntimeEnvironment.getApplication(), Prefs.BG_FALL_01);
        TestSupport.step(3, 0);
        int fall = holder.bitmap.getPixel(160, 2);
        assertTrue(Color.red(fall) > Color.blue(fall));

        DreamHost.stop(dream, activity);
        // Counts the frames posted up to the stop; ten seconds of looper time with an unchanged
        // count shows the dream posted nothing after it was stopped.
        int posts = holder.posts;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(posts, holder.posts);
    }
}
