/*
 * Checks that the upgrade counts as verified only while a valid purchase check is stored. A
 * purchase grants it, and a refund, a cancel or a removal takes it away. A stored check that has
 * been altered, or that was written under another device id, fails.
 */
package com.elvodex.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppUtilsTest {
    Context c = RuntimeEnvironment.getApplication();
    String item = Consts.INAPP_ITEM_UPGRADE;

    @Before
    public void forgetTheKey() {
        AESObfuscator.reset();
    }

    @Test
    public void purchaseVerifiesRefundAndCancelRemoveIt() {
        assertFalse(InAppUtils.verifiedAppUpgrade(c));
        InAppUtils.updateInAppPrefs(c, Consts.PurchaseState.PURCHASED, item, "order", 1L, "");
        assertTrue(InAppUtils.verifiedAppUpgrade(c));
        // Same order id and time as the purchase; only the state changes.
        InAppUtils.updateInAppPrefs(c, Consts.PurchaseState.REFUNDED, item, "order", 1L, "");
        assertFalse(InAppUtils.verifiedAppUpgrade(c));
        InAppUtils.updateInAppPrefs(c, Consts.PurchaseState.PURCHASED, item, "order", 1L, "");
        InAppUtils.updateInAppPrefs(c, Consts.PurchaseState.CANCELED, item, "order", 1L, "");
        assertFalse(InAppUtils.verifiedAppUpgrade(c));
    }

    @Test
    public void aCheckWrittenOnAnotherDeviceOrForAnotherKeyIsNotVerified() {
        InAppUtils.updateAzInAppPrefs(c, item);
        String key = "key_com.elvodex.livewallpaper.flowers." + item;
        String stored = InAppUtils.getInAppPrefs(c).getString(key, "");
        // A stored value that does not decode under the current key must make verification return
        // false, not throw.
        InAppUtils.getInAppPrefs(c).edit().putString(key, "another").commit();
        assertFalse(InAppUtils.verifiedAppUpgrade(c));
        // Putting back the exact stored value verifies again, so the result depends only on that
        // value and the key.
        InAppUtils.getInAppPrefs(c).edit().putString(key, stored).commit();
        assertTrue(InAppUtils.verifiedAppUpgrade(c));

        // With the key forgotten and ANDROID_ID changed, the next key is derived from the new id,
        // and the stored value no longer decodes under it.
        AESObfuscator.reset();
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertFalse(InAppUtils.verifiedAppUpgrade(c));
    }

    @Test
    public void removeDropsTheUpgrade() {
        InAppUtils.updateAzInAppPrefs(c, item);
        assertTrue(InAppUtils.verifiedAppUpgrade(c));
        InAppUtils.removeAzInAppPrefs(c, item);
        assertFalse(InAppUtils.verifiedAppUpgrade(c));
    }
}
