/*
 * Checks OffsetsChangedHelper's easing of the horizontal wallpaper offset against Robolectric's
 * clock. The first offset is taken at once, a later one is approached over a deceleration, and a
 * helper made for preview stays at 0.5.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import com.elvodex.livewallpaper.tools.OffsetsChangedHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffsetsChangedHelperTest {
    @Test
    public void easesFromTheBaseToANewTargetAndSettles() {
        // screenWidth is static state, so it is set before the helper is used; the expected -680
        // at offset 1 equals 320 - 1000, the two widths this test sets.
        ResourceManager.screenWidth = 320;
        OffsetsChangedHelper helper = new OffsetsChangedHelper(1000, false);
        // The first call sets the base, so the current offset is 0 at once.
        helper.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertTrue(helper.offsetsChanged());
        assertEquals(0f, helper.getCurrentOffsetX(), 0f);

        helper.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        // Under Robolectric, SystemClock.sleep advances the clock instead of blocking, so 1250 ms
        // is exactly halfway through the easing.
        SystemClock.sleep(1250);
        assertTrue(helper.offsetsChanged());
        // halfway through the 2.5 s deceleration: 1 - 0.5^3
        assertEquals(0.875f, helper.getCurrentOffsetX(), 0.01f);
        // 1250 + 1300 ms passes the 2.5 s deceleration, so no further change is reported and the
        // offset sits on the target.
        SystemClock.sleep(1300);
        assertFalse(helper.offsetsChanged());
        assertEquals(1f, helper.getCurrentOffsetX(), 0f);
        assertEquals(-680f, helper.getCalculatedOffsetX(), 0.01f);
    }

    @Test
    public void previewStaysCentred() {
        // true makes this a preview helper; the later move to offset 1 still leaves it at 0.5.
        OffsetsChangedHelper helper = new OffsetsChangedHelper(1000, true);
        helper.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        helper.offsetsChanged();
        helper.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        SystemClock.sleep(1250);
        helper.offsetsChanged();
        assertEquals(0.5f, helper.getCurrentOffsetX(), 0f);
    }
}
