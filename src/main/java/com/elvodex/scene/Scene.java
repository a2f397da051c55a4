/*
 * Builds and animates a flower live wallpaper scene. onCreate loads shared bitmaps through the
 * resource manager, then builds the background layers, ten foreground flowers and six of each of
 * four flying creature kinds, all sharing one time-seeded Random. Each SceneEngine draws these
 * shared objects onto its own surface, back to front, in drawFrame. While the wallpaper is
 * visible, drawFrame reschedules itself on a Handler. Preference, surface and offset callbacks
 * update counts, positions and the parallax offset, then cancel any pending frame and draw at
 * once.
 */
package com.elvodex.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.elvodex.ads.AdManager;
import com.elvodex.livewallpaper.flowers.lite.Background;
import com.elvodex.livewallpaper.flowers.lite.Bee;
import com.elvodex.livewallpaper.flowers.lite.BgFlowers;
import com.elvodex.livewallpaper.flowers.lite.BlueButterfly;
import com.elvodex.livewallpaper.flowers.lite.Butterfly;
import com.elvodex.livewallpaper.flowers.lite.CustomApplication;
import com.elvodex.livewallpaper.flowers.lite.Dragonfly;
import com.elvodex.livewallpaper.flowers.lite.Flower;
import com.elvodex.livewallpaper.flowers.lite.MgFlowers;
import com.elvodex.livewallpaper.flowers.lite.Prefs;
import com.elvodex.livewallpaper.flowers.lite.ResourceManager;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.elvodex.livewallpaper.tools.OffsetsChangedHelper;
import com.elvodex.livewallpaper.tools.Timing;

import java.util.ArrayList;
import java.util.Random;

/**
 * State held here is shared by every engine from onCreateEngine, because SceneEngine is an inner
 * class reading these outer fields directly.
 */
public class Scene extends BaseScene {

    private static final boolean SHOW_LOGS = false;
    private static final String LOGTAG = Prefs.createLogtag("Scene");

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs Scene, and every scheduled frame runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Advanced once per drawn frame in update, and its frame rate is updated at the end of every
     * drawFrame call.
     */
    public Timing mTiming;
    /**
     * Seeded from the clock in onCreate and passed to every object, so the flower layout and
     * creature behaviour differ between runs.
     */
    private Random mGenerator;

    /*** GRAPHICS ****/
    private ResourceManager mResManager;
    public AdManager mAdManager;

    /*** BACKGROUND ****/
    private Background mBackground;
    private MgFlowers mMgFlowers;
    private BgFlowers mBgFlowers;

    /*** Flying Creatures ****/
    private static final int MAX_BUTTERFLY_COUNT = 6;
    /**
     * After onCreate each of the four creature lists holds MAX_BUTTERFLY_COUNT (6) objects. The
     * engine's amount fields choose how many of them are drawn, and the draw loops assume those
     * amounts never exceed this size.
     */
    private ArrayList<Butterfly> mButterflies = new ArrayList<>();
    private ArrayList<BlueButterfly> mBlueButterflies = new ArrayList<>();
    private ArrayList<Bee> mBees = new ArrayList<>();
    private ArrayList<Dragonfly> mDragonflies = new ArrayList<>();

    /*** Foreground Flowers */
    public static final int MAX_FLOWER_TYPES_COUNT = 7;
    /**
     * onCreate creates exactly this many flowers, indices 0 to 9; the drawing methods split them
     * into odd and even indices.
     */
    public static final int MAX_FLOWER_COUNT = 10;
    private ArrayList<Flower> mForegroundFlowers = new ArrayList<>();

    public Scene(int engineCount) {
        super(engineCount);
    }

    /**
     * Order matters: every object constructor takes the resource manager, so resources must be
     * loaded before anything else is built.
     */
    @Override
    public void onCreate() {
        // Resource Manager -- this needs to be loaded first.
        mTiming = new Timing();
        mGenerator = new Random(System.currentTimeMillis());
        mResManager = new ResourceManager(CustomApplication.getContext());
        // Must run before the constructors below, which may read loaded bitmaps.
        mResManager.loadResources();

        // Ad Manager -- needs to be loaded before background.
        mAdManager = new AdManager(CustomApplication.getContext(), mResManager);

        // Make objects
        mBackground = new Background(CustomApplication.getContext(), mResManager, mGenerator);
        mBgFlowers = new BgFlowers(CustomApplication.getContext(), mResManager, mGenerator);
        mMgFlowers = new MgFlowers(CustomApplication.getContext(), mResManager, mGenerator);

        int i;

        // Foreground flowers
        for(i = 0; i < MAX_FLOWER_COUNT; i++) {
            // Each flower receives its index i, so a flower keeps a fixed slot even after
            // randomizeFlowers swaps its type.
            mForegroundFlowers.add(new Flower(CustomApplication.getContext(), mResManager, mGenerator, i));
        }

        // Other objects
        for(i = 0; i < MAX_BUTTERFLY_COUNT; i++){
            // One pass creates one object of each creature kind, which keeps the four lists the
            // same length; later loops rely on this when they index all four with one counter.
            mButterflies.add(new Butterfly(CustomApplication.getContext(), mResManager, mGenerator));
            mBlueButterflies.add(new BlueButterfly(CustomApplication.getContext(), mResManager, mGenerator));
            mBees.add(new Bee(CustomApplication.getContext(), mResManager, mGenerator));
            mDragonflies.add(new Dragonfly(CustomApplication.getContext(), mResManager, mGenerator));
        }

        // Flowers
        randomizeFlowers();
    }

    @Override
    public SceneEngine onCreateEngine() {
        // Each call returns a new engine, and all engines draw the same scene objects.
        return new SceneEngine();
    }

    @Override
    public void onDestroy() {
        // Releases the bitmaps loaded in onCreate; engines must not draw after this.
        mResManager.unloadResources();
    }

    /**
     * Shuffles flower types among the fixed flower slots with 100 random pairwise swaps, so the
     * set of types present is unchanged. For example, if slots 3 and 7 hold types 1 and 5, one
     * swap leaves slot 3 with type 5 and slot 7 with type 1. Both indices may be the same slot;
     * the type then stays put, but its height offset is still re-randomized twice.
     */
    private void randomizeFlowers(){

        int flowerTemp;
        Flower depthTemp;
        Flower depthTemp2;

        for(int j = 0; j < 100; j++){
            depthTemp = mForegroundFlowers.get(mGenerator.nextInt(MAX_FLOWER_COUNT));
            depthTemp2 = mForegroundFlowers.get(mGenerator.nextInt(MAX_FLOWER_COUNT));

            flowerTemp = depthTemp.flowerType;
            depthTemp.flowerType = depthTemp2.flowerType;
            depthTemp2.flowerType = flowerTemp;

            depthTemp.randomizeHeightOffset();
            depthTemp2.randomizeHeightOffset();
        }
    }

    /**
     * Zeroes each flower's counter; onPreferenceChanged calls this after every change.
     */
    private void resetFlowerCounters(){
        for(int i = 0; i < MAX_FLOWER_COUNT; i++){
            mForegroundFlowers.get(i).counter = 0;
        }
    }

    /**
     * The Service communicates with the SceneEngine
     */
    public class SceneEngine extends BaseSceneEngine {

        private final String LOGTAG_ENGINE = Prefs.createLogtag("SceneEngine");

        /**
         * Created in onCreate from the background bitmap width, so onCreate must run before any
         * offset, touch or draw callback uses it.
         */
        private OffsetsChangedHelper mOffsetsChangedHelper;

        // Values decided in preferences

        private int mButterflyAmount = 4;
        /**
         * These defaults apply until the first onPreferenceChanged replaces them with stored
         * values.
         */
        private int mBlueButterflyAmount = 4;
        private int mBeeAmount = 4;
        private int mDragonflyAmount = 4;
        /**
         * drawFrame maps 2 to all ten flowers, 1 to the five odd-index flowers and 0 to none. Any
         * other value matches no case and also draws no foreground flowers.
         */
        private int mFlowerAmount = 1;

        // XOffset for parallax effects
        private float mXOffset;

        /**
         * Reads the background bitmap width, so the resource manager must already be loaded by
         * Scene.onCreate. It then draws at once, which also starts the redraw loop if visible.
         */
        public void onCreate(SurfaceHolder surfaceHolder, boolean isPreview) {
            super.onCreate(surfaceHolder, isPreview);

            mOffsetsChangedHelper = new OffsetsChangedHelper(mResManager.backgroundBitmap.getWidth(), isPreview);
            mAdManager.setIsPreview(isPreview);
            drawFrame();
        }

        public void onDestroy() {
            super.onDestroy();
            // Cancels the pending frame so the Handler does not call drawFrame on a destroyed
            // engine.
            mHandler.removeCallbacks(mDrawEverything);
        }

        /**
         * Both branches cancel the pending frame. When visible, drawFrame draws at once and
         * restarts the loop. When hidden, the loop stays stopped, because drawFrame posts only
         * while visible.
         */
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (isVisible()) {
                FlurryUtils.onStartSession(CustomApplication.getContext());
                mHandler.removeCallbacks(mDrawEverything);
                drawFrame();
            }
            else {
                FlurryUtils.onEndSession(CustomApplication.getContext());
                mHandler.removeCallbacks(mDrawEverything);
            }
        }

        /**
         * Most settings are reapplied whatever the key is; only the background reload and the
         * flower shuffle depend on the key. key must not be null, because equals is called on it.
         */
        public void onPreferenceChanged(String key) {
            // Set Flower Sway Factor
            for (int i = 0; i < MAX_FLOWER_COUNT; i++) {
                mForegroundFlowers.get(i).setSwayFactor(Prefs.getSwayAmount(CustomApplication.getContext()));
            }

            // Set Butterfly Preferences
            for(int i = 0; i < mButterflies.size(); i++){
                mBees.get(i).onPreferenceChanged(key);
                mDragonflies.get(i).onPreferenceChanged(key);
                mButterflies.get(i).setSpeed(Prefs.getButterflySpeed());
                mBlueButterflies.get(i).setSpeedAndRotation(Prefs.getButterflySpeed());
            }

            // Retrieve preferences
            mButterflyAmount = Prefs.getButterflyAmount(CustomApplication.getContext());
            mBlueButterflyAmount = Prefs.getBlueButterflyAmount(CustomApplication.getContext());
            mBeeAmount = Prefs.getBeeAmount(CustomApplication.getContext());
            mDragonflyAmount = Prefs.getDragonflyAmount(CustomApplication.getContext());
            mFlowerAmount = Prefs.getFlowerAmount(CustomApplication.getContext());

            // Runs after the amounts are read, so each creature applies its own settings once the
            // new counts are in place.
            for(int i = 0; i < MAX_BUTTERFLY_COUNT; i++){
                mBees.get(i).setPreferences();
                mDragonflies.get(i).setPreferences();
                mButterflies.get(i).setPreferences();
                mBlueButterflies.get(i).setPreferences();
            }

            if (key.equals("background")) {
                mResManager.reloadBackground();
                mBgFlowers.onPreferenceChanged(key);
                mMgFlowers.onPreferenceChanged(key);
            }
            if (key.equals("randomize_flowers")) {
                randomizeFlowers();

                // Positions are reset only when bitmaps exist, using origin 0,0 rather than the
                // background's left and top, which onSurfaceChanged uses.
                if (mResManager.bitmapsLoaded) {
                    for (int i = 0; i < MAX_FLOWER_COUNT; i++) {
                        mForegroundFlowers.get(i).resetPosition(0, 0);
                    }
                }
            }

            for(int i = 0; i < MAX_BUTTERFLY_COUNT; i++){
                mBees.get(i).resetFlying();
                mDragonflies.get(i).resetFlying();
                mButterflies.get(i).resetFlying();
                mBlueButterflies.get(i).resetFlying();
            }

            mAdManager.onPreferenceChanged(key);
            resetFlowerCounters();

            // Cancelling first ensures drawFrame leaves exactly one frame pending instead of
            // stacking a second loop.
            mHandler.removeCallbacks(mDrawEverything);
            drawFrame();
        }


        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            mHandler.removeCallbacks(mDrawEverything);
            // Dimensions and the background must be refreshed before repositioning, because every
            // other layer is placed relative to the background's left and top.
            mResManager.setDimensions();
            mResManager.reloadBackground();

            // The background is reset first so getLeft and getTop below return its new placement.
            mBackground.resetPosition(0, 0);
            mBgFlowers.resetPosition(mBackground.getLeft(), mBackground.getTop());
            mMgFlowers.resetPosition(mBackground.getLeft(), mBackground.getTop());

            int i;
            for(i = 0; i < MAX_FLOWER_COUNT; i++){
                mForegroundFlowers.get(i).resetPosition(mBackground.getLeft(), mBackground.getTop());
            }

            for(i = 0; i < mButterflies.size(); i++){
                mBees.get(i).resetPosition(mBackground.getLeft(), mBackground.getTop());
                mDragonflies.get(i).resetPosition(mBackground.getLeft(), mBackground.getTop());
                mButterflies.get(i).resetPosition(mBackground.getLeft(), mBackground.getTop());
                mBlueButterflies.get(i).resetPosition(mBackground.getLeft(), mBackground.getTop());
            }

            // The ad sits at a fixed 0,0, independent of the background, which matches drawFrame
            // drawing it with offset 0.
            mAdManager.resetPosition(0, 0);

            drawFrame();
        }


        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mAdManager.onSurfaceCreated();
            drawFrame();
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Calls the superclass visibility method directly, not this class's override, so no
            // FlurryUtils session call is made here.
            super.onVisibilityChanged(false);
            mHandler.removeCallbacks(mDrawEverything);
        }

        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

            // Only hands the offsets to the helper; update reads the computed X offset on the next
            // frame.
            mOffsetsChangedHelper.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            drawFrame();
        }

        /**
         * This method is called to tell the wallpaper that a command has
         * occurred outside of the normal touch events or sensor coordinates. For
         * example, when running on a device with a camera, the user may tap a
         * button on the camera to tell the wallpaper to incorporate
         * camera data in the wallpaper. It's up to the wallpaper to decide what
         * to do for a given command.
         *
         * @param action The name of the command to perform. This tells what type of
         *               command is being sent.
         * @param x      Generic integer parameter for the command.
         * @param y      Generic integer parameter for the command.
         * @param z      Generic integer parameter for the command.
         * @param extras A Bundle that can contain extended information about this
         *               command.
         * @return If != null, this value is returned to the caller when they call
         * {@link WallpaperManager#sendWallpaperCommand}. This can be
         * used to return results to the caller. Return null if you
         * don't
         * want to return a result.
         */

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            // Passes every command to the base engine unchanged.
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Every touch goes to the offset helper first; only ACTION_DOWN events are offered to
            // the ad manager.
            mOffsetsChangedHelper.onTouchChangeOffsets(event);

            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (mAdManager.handleTouch(event)) {
                    return;
                }
            }
        }

        /**
         * Advances timing and the ad manager, and copies the helper's X offset only when it
         * reports a change, so mXOffset otherwise keeps its last value.
         */
        public void update() {
            mTiming.update();
            mAdManager.update(0);

            if (mOffsetsChangedHelper.offsetsChanged()) {
                mXOffset = mOffsetsChangedHelper.getCalculatedOffsetX();
            }
        }

        /* Use the OnOffsets functionality to figure out dynamically how much space
        * is left over and bring it into the scene */
        public void drawFrame() {
            final SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas c = null;
            try {
                // Drawing needs a holder, a locked canvas and loaded bitmaps. If the canvas locks
                // but bitmaps are not loaded, the canvas is still posted unchanged in the finally
                // block.
                if (surfaceHolder != null && (c = surfaceHolder.lockCanvas()) != null && mResManager.bitmapsLoaded) {

                    int i;
                    update();
                    // Clears to black so areas the layers do not cover are not left with stale
                    // pixels.
                    c.drawColor(Color.BLACK);

                    // Layers are painted back to front. The background and the background flowers
                    // get offsets from the same helper with different ranges (0.25 to 0.75 and
                    // 0.125 to 0.875), which makes them move differently when scrolling.
                    mBackground.draw(c, mOffsetsChangedHelper.getCustomOffset(0.25f, 0.75f));
                    // Blue butterflies are drawn before the background flowers, so they appear
                    // behind them.
                    for (i = 0; i < mBlueButterflyAmount; i++) {
                        mBlueButterflies.get(i).draw(c, mXOffset);
                    }
                    mBgFlowers.draw(c, mOffsetsChangedHelper.getCustomOffset(0.125f, 0.875f));

                    switch(mFlowerAmount) {
                        case 2: drawFlowersHigh(c); break;
                        case 1: drawFlowersMed(c); break;
                        case 0: drawFlowersLow(c); break;
                    }

                    for (i = 0; i < mButterflyAmount; i++) {
                        mButterflies.get(i).draw(c, mXOffset);
                    }
                    for (i = 0; i < mBeeAmount; i++) {
                        mBees.get(i).draw(c, mXOffset);
                    }
                    for (i = 0; i < mDragonflyAmount; i++) {
                        mDragonflies.get(i).draw(c, mXOffset);
                    }

                    // Draw Ads at the end, so they aren't affected by parallax scrolling
                    mAdManager.draw(c, 0);
                }
            } finally {
                // The canvas is unlocked only if it was locked; an exception while posting is
                // printed, not rethrown, so rescheduling below still happens.
                if (c != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(c);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reset the post handler
            mHandler.removeCallbacks(mDrawEverything);
            // A frame is queued only when visible. With smoother animations the next frame runs as
            // soon as the looper is free. Otherwise it waits 1000 / 25 = 40 ms, capping the rate
            // at about 25 frames per second plus drawing time.
            if (isVisible()) {
                if (Timing.USE_SMOOTHER_ANIMATIONS) {
                    mHandler.post(mDrawEverything);
                }
                else {
                    mHandler.postDelayed(mDrawEverything, 1000 / 25);
                }
            }

            // Runs on every call, including calls that drew nothing.
            mTiming.updateFps();
        }

        private void drawFlowersLow(Canvas c) {
            // Nothing.
        }

        /**
         * Draws only odd indices 1, 3, 5, 7 and 9, which is half of the ten flowers.
         */
        private void drawFlowersMed(Canvas c) {
            for (int i = 0; i < MAX_FLOWER_COUNT; i++) {
                if (i % 2 == 0) {
                    // nothing
                }
                else {
                    mForegroundFlowers.get(i).draw(c, mXOffset);
                }
            }
        }

        /**
         * Draws all ten flowers: odd indices in one pass, then even indices, so even-index flowers
         * paint over odd ones.
         */
        private void drawFlowersHigh(Canvas c) {
            int i;
            for (i = 0; i < MAX_FLOWER_COUNT; i++) {
                if (i % 2 == 0) {
                    // nothing
                }
                else {
                    mForegroundFlowers.get(i).draw(c, mXOffset);
                }
            }
            for (i = 0; i < MAX_FLOWER_COUNT; i++) {
                if (i % 2 == 0) {
                    mForegroundFlowers.get(i).draw(c, mXOffset);
                }
                else {
                    // nothing
                }
            }
        }

        /**
         * A single Runnable instance per engine lets removeCallbacks cancel exactly the frame this
         * engine posted.
         */
        private final Runnable mDrawEverything = new Runnable() {

            public void run() {
                drawFrame();
            }
        };
    }
}
