/*
 * Loads, scales and releases the wallpaper's bitmaps, and keeps screen metrics in static fields.
 * The constructor sets the static resources field and calls setDimensions, which derives
 * scaleDownTo from the larger screen dimension relative to 1280. loadBitmap then decodes each
 * resource at its native size and redraws it at that factor through createSmallerBitmap.
 * loadResources fills the background and insect sets; reloadBackground swaps the background and
 * reloads the flower sets when the season type changes or they are gone. The static loaders read
 * resources, so a ResourceManager must be constructed before any of them is called.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.elvodex.scene.Scene;

import java.lang.reflect.Method;

public class ResourceManager {

    @SuppressWarnings("unused")
    private static final String LOGTAG = Prefs.createLogtag("ResourceManager");

    /**
     * Static so the static loaders can decode resources. Only the constructor assigns it, so each
     * new instance replaces it for every caller.
     */
    private static Resources resources;

    private Context context;

    /**
     * Set true only at the end of loadResources and cleared first in unloadResources.
     */
    public boolean bitmapsLoaded = false;

    public Bitmap backgroundBitmap;
    public Bitmap bgFlowers;
    public Bitmap mgFlowers;
    /**
     * These initial arrays of 4 are replaced by loadBitmaps, whose length follows the resource
     * array rather than this size.
     */
    public Bitmap[] butterflyBitmaps = new Bitmap[4];
    public Bitmap[] beeBitmaps = new Bitmap[4];
    public Bitmap[] dragonFlyBitmaps = new Bitmap[4];
    public Bitmap[] blueButterflyBitmaps = new Bitmap[4];
    /**
     * reloadBackground checks slot 0 of this array to decide whether the flower set must be
     * reloaded.
     */
    public Bitmap[] flowerBitmaps = new Bitmap[Scene.MAX_FLOWER_TYPES_COUNT];

    /**
     * Season type the flower bitmaps were loaded for; reloadBackground compares it with
     * Prefs.getBgType().
     */
    private int lastBgType;

    /*
     * WARNING:
     * RGB_565 cannot handle bitmaps that have transparent parts. They will be
     * black where they were formerly transparent.
     */
    public static final Bitmap.Config BITMAP_CONFIG_LOW = Bitmap.Config.ARGB_4444;
    public static final Bitmap.Config BITMAP_CONFIG_DEFAULT = Bitmap.Config.ARGB_8888;
    /**
     * Used only for the background bitmaps in reloadBackground; as the warning above says, it has
     * no alpha channel.
     */
    public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * After calculateMinMaxValues these hold the current display-metrics size in pixels, not the
     * raw size read first.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int smallestScreenWidth;
    public static int smallestScreenHeight;
    public static int largestScreenWidth;
    public static int largestScreenHeight;
    public static int orientation;
    public static int minDimension;
    public static int maxDimension;
    public static float scale;
    public static int densityDpi;
    /**
     * Factor applied by loadBitmap when scaleDown is true, e.g. maxDimension 1920 gives 1.5 and
     * 800 gives 0.625.
     */
    public static float scaleDownTo;
    /**
     * Width of the current background after scaling, in pixels.
     */
    public static int BG_WIDTH;

    /**
     * Any orientation other than landscape or square, including undefined, counts as portrait.
     */
    public static boolean isPortrait() {
        return orientation != Configuration.ORIENTATION_LANDSCAPE
                && orientation != Configuration.ORIENTATION_SQUARE;
    }

    /**
     * Compares pixel sizes, not dp, and both sides must reach 600; e.g. 1080x1920 passes, 480x800
     * does not.
     */
    public static boolean isTablet() {
        return (screenWidth >= 600 && screenHeight >= 600);
    }

    public static boolean isXoom() {
        return (screenWidth >= 800 && screenHeight >= 800);
    }

    /**
     * resources must be set before setDimensions, which reads display metrics through it.
     */
    public ResourceManager(Context context) {
        this.context = context;
        resources = context.getResources();
        bitmapsLoaded = false;
        setDimensions();
        lastBgType = Prefs.getBgType();
    }

    /**
     * The background goes first through reloadBackground, which also loads the flower sets; each
     * insect set is then scaled by scaleDownTo, since scaleValue 1 adds no extra factor.
     */
    public void loadResources() {
        Bitmap.Config config = BITMAP_CONFIG_DEFAULT;

        reloadBackground();

        butterflyBitmaps = loadBitmaps(R.array.butterfly_images, config, true,
                1);
        beeBitmaps = loadBitmaps(R.array.bee_images, config, true, 1);
        blueButterflyBitmaps = loadBitmaps(R.array.blue_butterfly_images,
                config, true, 1);
        dragonFlyBitmaps = loadBitmaps(R.array.dragonfly_images, config, true,
                1);

        bitmapsLoaded = true;
    }

    /**
     * The old background is recycled before decoding the new one, so two backgrounds are never
     * held at once.
     */
    public void reloadBackground() {
        backgroundBitmap = unloadBitmap(backgroundBitmap);
        System.gc();
        switch (Prefs.getBackground(this.context)) {
            case Prefs.BG_SPRING_01:
                backgroundBitmap = loadBitmap(R.drawable.bg_spring_01,
                        FAST_BITMAP_CONFIG, true, 1);
                break;
            case Prefs.BG_SPRING_02:
                backgroundBitmap = loadBitmap(R.drawable.bg_spring_02,
                        FAST_BITMAP_CONFIG, true, 1);
                break;
            case Prefs.BG_SPRING_03:
                backgroundBitmap = loadBitmap(R.drawable.bg_spring_03,
                        FAST_BITMAP_CONFIG, true, 1);
                break;
            case Prefs.BG_FALL_01:
                backgroundBitmap = loadBitmap(R.drawable.bg_fall_01,
                        FAST_BITMAP_CONFIG, true, 1);
                break;
            case Prefs.BG_FALL_02:
                backgroundBitmap = loadBitmap(R.drawable.bg_fall_02,
                        FAST_BITMAP_CONFIG, true, 1);
                break;
            case Prefs.BG_FALL_03:
                backgroundBitmap = loadBitmap(R.drawable.bg_fall_03,
                        FAST_BITMAP_CONFIG, true, 1);
                break;
        }
        // Read after scaling, so it is already in screen-scaled pixels.
        BG_WIDTH = backgroundBitmap.getWidth();
        int currentBgType = Prefs.getBgType();
        // Flowers reload when the season type changed or any flower bitmap was cleared or
        // recycled, e.g. after unloadResources nulls the array slots.
        if ((lastBgType != currentBgType) || bgFlowers == null
                || bgFlowers.isRecycled() || mgFlowers == null
                || mgFlowers.isRecycled() || flowerBitmaps == null
                || flowerBitmaps[0] == null || flowerBitmaps[0].isRecycled()) {
            lastBgType = currentBgType;
            bgFlowers = unloadBitmap(bgFlowers);
            mgFlowers = unloadBitmap(mgFlowers);
            unloadBitmaps(flowerBitmaps);
            System.gc();
            Bitmap.Config config = BITMAP_CONFIG_DEFAULT;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            options.inDither = false;
            // Only the spring and fall types load flowers. Any other type leaves them null, so the
            // check above fires again on the next call.
            switch (Prefs.getBgType()) {
                case Prefs.BG_TYPE_SPRING:
                    bgFlowers = loadBitmap(R.drawable.bg_flowers_spring, config, true, 1);
                    mgFlowers = loadBitmap(R.drawable.mg_flowers_spring, config, true, 1);
                    flowerBitmaps = loadBitmaps(R.array.fs_images, config, true, 1);
                    break;
                case Prefs.BG_TYPE_FALL:
                    bgFlowers = loadBitmap(R.drawable.bg_flowers_fall, config, true, 1);
                    mgFlowers = loadBitmap(R.drawable.mg_flowers_fall, config, true, 1);
                    flowerBitmaps = loadBitmaps(R.array.ff_images, config, true, 1);
                    break;
            }
        }
    }

    /**
     * With scaleDown true, the resource is decoded at native size (inScaled false) and resized
     * once by scaleDownTo times scaleValue; with false, BitmapFactory applies density scaling and
     * no resize happens.
     */
    public static Bitmap loadBitmap(int resId, Bitmap.Config config, boolean scaleDown, float scaleValue) throws OutOfMemoryError {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inDither = false;

        if (scaleDown) {
            options.inScaled = false;
        } else {
            options.inScaled = true;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);

        if (scaleDown) {
            // optionally scale down the bitmap
            if (scaleValue != 0) {
                // scaleValue multiplies the screen factor, e.g. 2 with scaleDownTo 0.75 gives 1.5;
                // a scaleValue of 0 falls back to scaleDownTo alone.
                scaleValue = scaleDownTo * scaleValue;
            } else {
                scaleValue = scaleDownTo;
            }
            bitmap = createSmallerBitmap(bitmap, resId, scaleValue, config);
        }
        return bitmap;
    }

    /**
     * Target size comes from the resource's unscaled bounds times scaleValue, e.g. 400x300 at 0.75
     * gives 300x225. src is recycled here, so callers must use only the returned bitmap.
     */
    public static Bitmap createSmallerBitmap(Bitmap src, int resId,
            float scaleValue, Bitmap.Config config) {
        int[] bitmapSize = getBitmapSize(resId);
        int newWidth = (int) (bitmapSize[0] * scaleValue);
        int newHeight = (int) (bitmapSize[1] * scaleValue);

        Bitmap retBitmap = Bitmap.createBitmap(newWidth, newHeight, config);

        // Calculates the new scale based on the original image size.
        float ratioX = (float) newWidth / (float) src.getWidth();
        float ratioY = (float) newHeight / (float) src.getHeight();

        float middleX = (float) newWidth / 2.0f;
        float middleY = (float) newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre: drawing src centred on the middle point and then scaling
        // around it maps its left edge to middleX - ratioX*width/2, which is 0, so the image fills
        // the new bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(retBitmap);
        canvas.setMatrix(scaleMatrix);
        // src.getWidth() / 2 is integer division, so odd sizes sit half a pixel off centre.
        canvas.drawBitmap(src, middleX - src.getWidth() / 2,
                middleY - src.getHeight() / 2, new Paint(
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        src.recycle();

        return retBitmap;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated; inScaled false
     * keeps the values at native resource size.
     */
    public static int[] getBitmapSize(int resId) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(resources, resId, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }

    /**
     * The finally block recycles the TypedArray even when a decode throws OutOfMemoryError partway
     * through the array.
     */
    private static Bitmap[] loadBitmaps(int resIdArray, Bitmap.Config config, boolean scaleDown,
            float scaleValue) throws OutOfMemoryError {
        TypedArray bitmapImages = resources.obtainTypedArray(resIdArray);
        Bitmap[] bitmapArray = new Bitmap[bitmapImages.length()];
        try {
            for (int i = 0; i < bitmapImages.length(); i++) {
                bitmapArray[i] = loadBitmap(bitmapImages.getResourceId(i, -1), config,
                        scaleDown, scaleValue);
            }
        } finally {
            bitmapImages.recycle();
        }
        return bitmapArray;
    }

    /**
     * Recycles each slot and sets it to null in place, keeping the array itself; null entries are
     * skipped by unloadBitmap.
     */
    public static void unloadBitmaps(Bitmap[] bitmapArray) {
        for (int i = 0; i < bitmapArray.length; i++) {
            bitmapArray[i] = unloadBitmap(bitmapArray[i]);
        }
    }

    /**
     * Returns null so callers can recycle and clear a field in one assignment.
     */
    public static Bitmap unloadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        return null;
    }

    /**
     * The flag is cleared before any recycling; the nulled flower slots make the next
     * reloadBackground reload flowers.
     */
    public void unloadResources() {
        bitmapsLoaded = false;
        backgroundBitmap = unloadBitmap(backgroundBitmap);
        bgFlowers = unloadBitmap(bgFlowers);
        mgFlowers = unloadBitmap(mgFlowers);
        unloadBitmaps(butterflyBitmaps);
        unloadBitmaps(beeBitmaps);
        unloadBitmaps(dragonFlyBitmaps);
        unloadBitmaps(blueButterflyBitmaps);
        unloadBitmaps(flowerBitmaps);
        System.gc();
    }

    /**
     * scaleDownTo is maxDimension over 1280, e.g. 1280 gives 1.0 and 2560 gives 2.0, so large
     * screens scale bitmaps up.
     */
    public void setDimensions() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        calculateMinMaxValues(display);

        scale = resources.getDisplayMetrics().density;
        densityDpi = resources.getDisplayMetrics().densityDpi;
        orientation = resources.getConfiguration().orientation;

        scaleDownTo = (float) maxDimension / 1280;
    }

    private static void calculateMinMaxValues(Display display) {
        // On API 13 and later the raw size is read through the hidden getRawWidth and getRawHeight
        // methods, then Display.getSize, then display metrics, each tried when the one before
        // throws.
        if (Build.VERSION.SDK_INT >= 13) {
            /*
             * use hidden methods to get the raw screen size
             */
            try {
                Method getRawWidthHiddenMethod = Display.class
                        .getMethod("getRawWidth");
                Method getRawHeightHiddenMethod = Display.class
                        .getMethod("getRawHeight");
                int hiddenRawWidth = (Integer) getRawWidthHiddenMethod
                        .invoke(display);
                int hiddenRawHeight = (Integer) getRawHeightHiddenMethod
                        .invoke(display);
                screenWidth = hiddenRawWidth;
                screenHeight = hiddenRawHeight;
            } catch (Exception e) {
                try {
                    /*
                     * Fall back to Display.getSize().
                     */
                    Point size = new Point();
                    Method getSizeMethod = display.getClass().getMethod(
                            "getSize", Point.class);
                    getSizeMethod.invoke(display, size);
                    screenWidth = size.x;
                    screenHeight = size.y;
                } catch (Exception e1) {
                    screenWidth = resources.getDisplayMetrics().widthPixels;
                    screenHeight = resources.getDisplayMetrics().heightPixels;
                }
            }
        } else {
            screenWidth = resources.getDisplayMetrics().widthPixels;
            screenHeight = resources.getDisplayMetrics().heightPixels;
        }

        // getCurrentSizeRange is called by reflection; if it fails, or below API 16, the range
        // collapses to the single size found above.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                /*
                 * invoke this method via reflection
                 */
                Point outSmallestSize = new Point();
                Point outLargestSize = new Point();
                Method getCurrentSizeRangeMethod = display.getClass().getMethod(
                        "getCurrentSizeRange", Point.class, Point.class);
                getCurrentSizeRangeMethod.invoke(display, outSmallestSize,
                        outLargestSize);
                smallestScreenWidth = outSmallestSize.x;
                smallestScreenHeight = outSmallestSize.y;
                largestScreenWidth = outLargestSize.x;
                largestScreenHeight = outLargestSize.y;
            } catch (Exception e) {
                smallestScreenWidth = screenWidth;
                smallestScreenHeight = screenHeight;
                largestScreenWidth = screenWidth;
                largestScreenHeight = screenHeight;
            }
        } else {
            // no size range available; use the current screen size
            smallestScreenWidth = screenWidth;
            smallestScreenHeight = screenHeight;
            largestScreenWidth = screenWidth;
            largestScreenHeight = screenHeight;
        }

        // Overwrites the raw size, so the raw values only feed the size-range fallbacks above.
        screenWidth = resources.getDisplayMetrics().widthPixels;
        screenHeight = resources.getDisplayMetrics().heightPixels;

        // maxDimension takes the larger side of the largest size and minDimension the smaller side
        // of the smallest, e.g. range 1080x1017 to 1920x1857 gives 1920 and 1017.
        maxDimension = Math.max(largestScreenWidth, largestScreenHeight);
        minDimension = Math.min(smallestScreenWidth, smallestScreenHeight);
    }
}
