/*
 * Plays the system's side of a live wallpaper binding, so a test gets a real
 * WallpaperService.Engine. attach binds the service and hands it a proxy connection that catches
 * the engine it reports. It then runs the main looper so the engine is created and pulls the
 * Engine out by reflection. useSurfaceHolder swaps in a test holder; it goes after attach and
 * before the surface callbacks the test calls itself.
 */
package com.elvodex.livewallpaper.flowers.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;
import com.android.internal.view.BaseSurfaceHolder;
import java.lang.reflect.Proxy;
import org.robolectric.util.ReflectionHelpers;

/** Does the wallpaper host's (system's) part for tests. */
final class WallpaperHost {
    private WallpaperHost() { }

    /**
     * Binds the service and attaches one engine the way the system does
     * (IWallpaperService.attach, then the main looper runs DO_ATTACH: onCreateEngine, Engine.attach,
     * Engine.onCreate). Needs src/test/java/android/app/wallpaper/WallpaperDescription.java.
     */
    @SuppressWarnings("unchecked")
    static <E extends WallpaperService.Engine> E attach(WallpaperService service, boolean preview,
            int width, int height) throws RemoteException {
        // The service runs in the test's own process, so onBind's binder can be cast straight to
        // the service interface.
        IWallpaperService svc = (IWallpaperService) service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE));
        // A one-element array lets the lambda below store the engine it is handed.
        IWallpaperEngine[] engine = new IWallpaperEngine[1];
        IWallpaperConnection conn = (IWallpaperConnection) Proxy.newProxyInstance(
                IWallpaperConnection.class.getClassLoader(), new Class<?>[] {IWallpaperConnection.class},
                (proxy, m, args) -> {
                    // Only attachEngine is recorded. Every other call returns false, 0 or null by
                    // its return type, because a proxy returning null for a primitive return type
                    // would throw.
                    if (m.getName().equals("attachEngine")) engine[0] = (IWallpaperEngine) args[0];
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
                });
        svc.attach(conn, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, width, height,
                new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The attach work is posted to the main looper; without idle(), engine[0] would still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        // The reported IWallpaperEngine keeps the Engine in its hidden mEngine field; the cast to
        // E is unchecked, so a wrong type fails only where the caller uses it.
        return (E) ReflectionHelpers.getField(engine[0], "mEngine");
    }

    /** Makes engine.getSurfaceHolder() return the given holder (replaces the engine's own holder). */
    static void useSurfaceHolder(WallpaperService.Engine engine, BaseSurfaceHolder holder) {
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mSurfaceHolder", holder);
    }
}
