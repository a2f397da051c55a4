package com.elvodex.livewallpaper.flowers.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import com.android.internal.view.BaseSurfaceHolder;

/**
 * Test SurfaceHolder whose canvas draws into a Bitmap. It extends the framework's (hidden)
 * BaseSurfaceHolder so it can also replace WallpaperService.Engine's own holder, which is what
 * engine.getSurfaceHolder() returns.
 */
class BitmapSurfaceHolder extends BaseSurfaceHolder {
    final Bitmap bitmap;
    int posts;

    BitmapSurfaceHolder(int w, int h) {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        setSurfaceFrameSize(w, h);
    }

    @Override public void onUpdateSurface() { }
    @Override public void onRelayoutContainer() { }
    @Override public boolean onAllowLockCanvas() { return true; }
    @Override public boolean isCreating() { return false; }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
    @Override public Canvas lockHardwareCanvas() { return new Canvas(bitmap); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { posts++; }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
}
