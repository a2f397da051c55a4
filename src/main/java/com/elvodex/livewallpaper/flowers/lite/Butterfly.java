/*
 * Animates a butterfly that crosses the background in either direction, bobbing and tilting along
 * a sine wave, then waits a random delay before crossing again. A Handler-posted runnable picks
 * the direction and the start edge. Each draw calls update first, which moves the sprite, rebuilds
 * the matrix from its position and tilt, and calls stopFlying once the sprite is off the
 * background. stopFlying then reposts the runnable. Scheduling happens only while the butterflies
 * preference is enabled.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;
import com.elvodex.livewallpaper.tools.Utils;

import java.util.Random;

public class Butterfly extends AnimatedSprite implements Animation.AnimationListener {

    /**
     * Degrees-to-radians factor (pi/180), applied to the degree-based counter before Math.sin.
     */
    public final static float DEG = 0.017453292f;

    /**
     * Flight states: update moves the sprite sideways only in the two flying states, and NONE
     * means it is waiting for the next scheduled crossing.
     */
    static final int FLYING_LEFT = 2;
    static final int FLYING_RIGHT = 1;
    static final int NONE = 0;

    Handler handler = new Handler();

    Matrix matrix = new Matrix();

    /**
     * Bob phase in degrees, started at a random 0..359 so several butterflies don't bob in step.
     */
    float counter = gen.nextInt(360);
    float rotation = 0;

    int flyingState = NONE;
    /**
     * Horizontal step before scaling; update also uses speed - 3 as the bob rate, so with 15 the
     * sine advances 12 degrees per counter unit.
     */
    int speed = 15;
    boolean firstSpawn = true;

    /**
     * Wing frames are played forward then back (0,1,2,3,2,1) for a smooth flap. index points into
     * this array, not into butterflyBitmaps.
     */
    private final static int[] ANIMATION_ORDER = {
            0,
            1,
            2,
            3,
            2,
            1,
    };

    public Butterfly(Context context, ResourceManager rm, Random gen) {
        super(context, rm, gen);

        initAnimationParams(this, ANIMATION_ORDER.length);

        width = rm.butterflyBitmaps[0].getWidth();
        height = rm.butterflyBitmaps[0].getHeight();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // firstSpawn is still true, so this posts the first crossing immediately.
        resetFlying();
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        update(xOffset);

        if (visible) {
            if (flyingState == FLYING_RIGHT) {
                c.drawBitmap(rm.butterflyBitmaps[ANIMATION_ORDER[index]], matrix, paint);
            } else if (flyingState == FLYING_LEFT) {
                // Mirrors around the sprite centre so the same frames face left. Posting this
                // every frame doesn't build up, because update resets the matrix with
                // setTranslate.
                matrix.postScale(-1, 1, getCenterX(), getCenterY());
                c.drawBitmap(rm.butterflyBitmaps[ANIMATION_ORDER[index]], matrix, paint);
            }
        }
    }

    @Override
    public void update(float xOffset) {
        super.update(xOffset);

        if (flyingState == FLYING_RIGHT) {
            // The step is truncated to whole pixels, e.g. 15 * scale 1.5 * delay 1 = 22.5 moves
            // 22.
            left += (int) (speed * ResourceManager.scale * Timing.getDrawDelay());

            // The sprite is fully off once its left edge passes the background width, and
            // stopFlying queues the next crossing.
            if (left > ResourceManager.BG_WIDTH) {
                stopFlying();
            }
        } else if (flyingState == FLYING_LEFT) {
            left -= (int) (speed * ResourceManager.scale * Timing.getDrawDelay());

            if (left + width < 0) {
                stopFlying();
            }
        }

        // With speed 15 and counter 7.5, sin(7.5 * 12 deg) = 1, so top moves down 15 * scale *
        // delay. The same value is reused as the tilt in degrees, so the body leans with its climb
        // or dive.
        final float heightOffset = (float) (Math.sin(counter * (speed - 3) * DEG) * 15 * ResourceManager.scale * Timing.getDrawDelay());
        top += heightOffset;
        rotation = heightOffset;

        matrix.setTranslate(getLeftX(), getTopY());
        matrix.postRotate(rotation, getCenterX(), getCenterY());

        counter += 1 * Timing.getDrawDelay();

        // For an integer speed - 3, subtracting 360 leaves the sine unchanged, so wrapping causes
        // no jump.
        if (counter > 360) {
            counter -= 360;
        }
    }

    /**
     * Only the base offsets are stored; left and top are set by the flight methods.
     */
    @Override
    public void resetPosition(float xOffset, float yOffset) {
        this.baseLeft = xOffset;
        this.baseTop = yOffset;
    }

    /**
     * Used only on the first spawn, so the butterfly appears mid-flight instead of at an edge; top
     * falls in 0..screenWidth/2 plus 50 scaled pixels.
     */
    private void randomize() {
        left = Utils.getRandomIntIn(-width, ResourceManager.BG_WIDTH);
        top = Utils.getRandomIntIn(0, ResourceManager.screenWidth / 2) + (int) (50 * ResourceManager.scale);
    }

    public void resetFlying() {
        if (Prefs.getEnableButterflies(context)) {
            // Clearing pending posts first keeps at most one start queued.
            handler.removeCallbacks(startRandomFlyingRunnable);

            if (firstSpawn) {
                handler.post(startRandomFlyingRunnable);
            } else {
                // nextInt(5000) + 2000 gives a wait of 2000..6999 ms.
                handler.postDelayed(startRandomFlyingRunnable, gen.nextInt(5000) + 2000);
            }
        }
    }

    public void startFlyingRight() {
        // Ignored unless idle, so a late runnable cannot restart a crossing midway.
        if (flyingState == NONE) {
            left = -width;
            top = gen.nextInt(ResourceManager.screenWidth / 2) + (int) (50 * ResourceManager.scale);
            flyingState = FLYING_RIGHT;
        }
    }

    public void startFlyingLeft() {
        if (flyingState == NONE) {
            left = ResourceManager.BG_WIDTH;
            top = gen.nextInt(ResourceManager.screenWidth / 2) + (int) (50 * ResourceManager.scale);
            flyingState = FLYING_LEFT;
        }
    }

    public void stopFlying() {
        flyingState = NONE;

        // Waits 0..4999 ms. When butterflies are disabled nothing is queued, and the sprite stays
        // in NONE.
        if (Prefs.getEnableButterflies(context)) {
            handler.removeCallbacks(startRandomFlyingRunnable);
            handler.postDelayed(startRandomFlyingRunnable, gen.nextInt(5000));
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private Runnable startRandomFlyingRunnable = new Runnable() {
        @Override
        public void run() {
            // Even ints, including negative even ones, go left, and odd ones go right. On the
            // first run, randomize then replaces the edge position chosen here.
            if (gen.nextInt() % 2 == 0) {
                startFlyingLeft();
            } else {
                startFlyingRight();
            }

            if (firstSpawn) {
                firstSpawn = false;
                randomize();
            }
        }
    };

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Returns to the first frame of ANIMATION_ORDER when the animation ends.
        index = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void setPreferences() {
        // visible only gates drawing; update still runs in draw.
        visible = Prefs.getEnableButterflies(context);
    }

}
