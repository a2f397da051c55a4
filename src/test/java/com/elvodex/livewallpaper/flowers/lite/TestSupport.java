package com.elvodex.livewallpaper.flowers.lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import com.elvodex.billing.Consts;
import com.elvodex.billing.InAppUtils;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Shared steps of the tests. */
final class TestSupport {
    private TestSupport() { }

    /** The in-app upgrade, recorded as the store's answer records it. */
    static void upgrade() {
        InAppUtils.updateAzInAppPrefs(RuntimeEnvironment.getApplication(), Consts.INAPP_ITEM_UPGRADE);
    }

    /** The analytics events logged so far, as the Flurry stand-in wrote them. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith("logEvent ")) events.add(item.msg.substring(9));
        }
        return events;
    }

    /**
     * Runs main looper tasks one at a time (a visible scene reposts its draw at once, so idle()
     * would never return), moving the looper clock 40 ms and the wall clock realMs before each.
     */
    static void step(int tasks, long realMs) throws InterruptedException {
        for (int i = 0; i < tasks; i++) {
            if (realMs > 0) Thread.sleep(realMs);
            SystemClock.sleep(40);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
