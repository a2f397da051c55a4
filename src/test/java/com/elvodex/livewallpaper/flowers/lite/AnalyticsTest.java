/*
 * Checks what the application sets up at start: ACRA's ErrorReporter as the default
 * uncaught-exception handler, a random generator, and a false debuggable flag. It also checks what
 * analytics sends: the version name when a session starts, and on each event the sku and whether
 * the upgrade is owned at that moment.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvodex.livewallpaper.tools.FlurryUtils;
import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void applicationStartsCrashReportingAndItsGenerator() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
        assertTrue(ACRA.getErrorReporter() != null);
        assertTrue(CustomApplication.getGenerator() != null);
        assertEquals(false, CustomApplication.isDebuggable());
    }

    @Test
    public void sessionsReportTheVersionAndEventsCarrySkuAndUpgrade() {
        FlurryUtils.onStartSession(RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("setVersionName 1.0 (1)")));
        // Logged before the upgrade, so this event must carry upgrade_pro=NO; the next one, logged
        // after it, must carry YES.
        FlurryUtils.logEvent("btn_x_pressed");
        TestSupport.upgrade();
        FlurryUtils.logEvent("btn_y_pressed");
        String lite = TestSupport.events().get(0), pro = TestSupport.events().get(1);
        assertTrue(lite, lite.startsWith("btn_x_pressed") && lite.contains("sku=mk") && lite.contains("upgrade_pro=NO"));
        assertTrue(pro, pro.startsWith("btn_y_pressed") && pro.contains("upgrade_pro=YES"));
    }
}
