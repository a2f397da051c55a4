package com.elvodex.livewallpaper.flowers.lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.os.RemoteException;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import com.elvodex.livewallpaper.tools.Timing;
import java.lang.reflect.Proxy;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Does the dream host's (system's) part for tests, the way Android 10+ starts a dream. */
final class DreamHost {
    private DreamHost() { }

    /**
     * IDreamService.attach makes the dream ask the DreamManager to start a DreamActivity; this
     * catches that intent and starts the activity with Robolectric. The activity hands its Window
     * to the dream, whose onAttachedToWindow() then runs when the decor view is attached.
     */
    static ActivityController<DreamActivity> start(DreamService dream) throws RemoteException {
        Intent[] started = new Intent[1];
        IDreamManager dm = (IDreamManager) Proxy.newProxyInstance(IDreamManager.class.getClassLoader(),
                new Class<?>[] {IDreamManager.class}, (proxy, m, args) -> {
                    if (m.getName().equals("startDreamActivity")) started[0] = (Intent) args[0];
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        ReflectionHelpers.setField(DreamService.class, dream, "mDreamManager", dm);
        IDreamService svc = (IDreamService) dream.onBind(new Intent(DreamService.SERVICE_INTERFACE));
        svc.attach(new Binder(), /* canDoze= */ false, /* isPreviewMode= */ false, new IRemoteCallback.Stub() {
            @Override public void sendResult(Bundle data) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        if (started[0] == null) throw new AssertionError("dream did not ask for its DreamActivity");
        // setup() idles the main looper; a visible scene reposts its draw at once, so until then
        // it draws at 25 frames a second instead (Timing's switch).
        boolean smooth = Timing.USE_SMOOTHER_ANIMATIONS;
        Timing.USE_SMOOTHER_ANIMATIONS = false;
        try {
            return Robolectric.buildActivity(DreamActivity.class, started[0]).setup();
        } finally {
            Timing.USE_SMOOTHER_ANIMATIONS = smooth;
        }
    }

    /**
     * Ends the dream as the DreamManager does: IDreamService.detach (posted: the dream stops
     * dreaming once the main looper reaches it), then the DreamActivity goes away.
     */
    static void stop(DreamService dream, ActivityController<DreamActivity> activity) throws Exception {
        ((IDreamService) dream.onBind(new Intent(DreamService.SERVICE_INTERFACE))).detach();
        TestSupport.step(3, 0);
        activity.pause().stop().destroy();
    }
}
