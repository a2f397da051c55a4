/*
 * Checks Prefs' readers in the lite build and after the in-app upgrade. Before each test,
 * pro-level values are stored in the default shared preferences. The lite build ignores them in
 * favour of fixed limits, and once TestSupport.upgrade() records the upgrade, the stored values
 * are read. It also checks entry names looked up from resource array pairs, the fall background's
 * type, name and thumbnail, which backgrounds lite may save, and the SKU flags and log-tag form.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    Context c = RuntimeEnvironment.getApplication();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);

    @Before
    public void storeProValues() {
        // Amounts and speed are stored as strings, the way list preferences keep them, while
        // background is an int; commit() writes synchronously, so the reads in each test see these
        // values.
        sp.edit().putString("butterfly_amount", "6").putString("flower_amount", "2").putString("sway", "4")
                .putString("butterfly_speed", "25").putBoolean("enable_bees", true).putInt("background", 5).commit();
    }

    @Test
    public void liteReadsItsFixedLimits() {
        assertTrue(Prefs.isLite(c));
        assertEquals(2, Prefs.getButterflyAmount(c));
        assertEquals(2, Prefs.getDragonflyAmount(c));
        assertEquals(1, Prefs.getFlowerAmount(c));
        assertEquals(2, Prefs.getSwayAmount(c));
        // Lite reads speed 15 and the medium factor whatever is stored; after the upgrade, 25
        // gives fast and 7 gives slow.
        assertEquals(15, Prefs.getButterflySpeed());
        assertEquals(Prefs.BUG_SPEED_MEDIUM, Prefs.getBugSpeedFactor());
        assertFalse(Prefs.getEnableBees(c));
        assertTrue(Prefs.getEnableButterflies(c));
        // The stored background 5 is ignored in lite, which reads BG_SPRING_01.
        assertEquals(Prefs.BG_SPRING_01, Prefs.getBackground(c));
    }

    @Test
    public void upgradedReadsTheStoredValues() {
        TestSupport.upgrade();
        assertFalse(Prefs.isLite(c));
        assertEquals(6, Prefs.getButterflyAmount(c));
        assertEquals(2, Prefs.getFlowerAmount(c));
        assertEquals(4, Prefs.getSwayAmount(c));
        assertEquals(25, Prefs.getButterflySpeed());
        assertEquals(Prefs.BUG_SPEED_FAST, Prefs.getBugSpeedFactor());
        assertTrue(Prefs.getEnableBees(c));
        // With the same stored int 5, the upgraded build returns BG_FALL_03.
        assertEquals(Prefs.BG_FALL_03, Prefs.getBackground(c));
        // Changing the stored speed to 7 changes both the factor and the entry name, with no
        // Context passed to either reader.
        sp.edit().putString("butterfly_speed", "7").commit();
        assertEquals(Prefs.BUG_SPEED_SLOW, Prefs.getBugSpeedFactor());
        assertEquals("Slow", Prefs.getButterflySpeedName());
    }

    @Test
    public void namesComeFromArrayPairs() {
        assertEquals("Many", Prefs.getNameFromArrayValues(R.array.flower_amount_entries, R.array.flower_amount_values, "2"));
        // A value with no match in the values array gives an empty name rather than throwing.
        assertEquals("", Prefs.getNameFromArrayValues(R.array.flower_amount_entries, R.array.flower_amount_values, "9"));
    }

    @Test
    public void fallBackgroundsHaveTheFallTypeNameAndThumbnail() {
        TestSupport.upgrade();
        Prefs.setBackground(c, Prefs.BG_FALL_02);
        assertEquals(Prefs.BG_TYPE_FALL, Prefs.getBgType());
        assertEquals("fall_02", Prefs.getBackgroundName());
        assertEquals(R.drawable.bg_fall_02_thumb, Prefs.getBgThumbnail(Prefs.BG_FALL_02));
    }

    @Test
    public void liteSetBackgroundKeepsOnlyTheFreeBackgrounds() {
        // BG_SPRING_02 is not saved in lite: the stored int stays the 5 written before the test.
        Prefs.setBackground(c, Prefs.BG_SPRING_02);
        assertEquals(5, sp.getInt("background", -1));
        // BG_FALL_01 is saved in lite, and the name reader follows it.
        Prefs.setBackground(c, Prefs.BG_FALL_01);
        assertEquals(Prefs.BG_FALL_01, sp.getInt("background", -1));
        assertEquals("fall_01", Prefs.getBackgroundName());
    }

    @Test
    public void skuAndLogTags() {
        assertTrue(Prefs.isMkSku(c));
        assertFalse(Prefs.isBnSku(c));
        // The tag is the "FlowersHD-" prefix followed by the given name cut to "BackgroundPic".
        assertEquals("FlowersHD-BackgroundPic", Prefs.createLogtag("BackgroundPicker"));
    }
}
