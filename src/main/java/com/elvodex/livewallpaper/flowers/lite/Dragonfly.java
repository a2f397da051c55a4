/*
 * Animates a dragonfly that crosses the background left or right with a sine bob and, partway
 * across, pauses to trace a small loop before carrying on in the same direction. Starting a
 * crossing also queues a second runnable that switches to HOVERING after 1..7 seconds. During a
 * hover, left and top are held and offsets are added to the matrix. When the loop completes, the
 * offsets are folded into left and top, and stopHovering restores the saved direction. Leaving the
 * background calls stopFlying, which queues the next crossing while dragonflies are enabled.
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

public class Dragonfly extends AnimatedSprite implements Animation.AnimationListener {

    public final static float DEG = 0.017453292f;

    static final int FLYING_LEFT = 2;
    static final int FLYING_RIGHT = 1;
    static final int NONE = 0;

    Handler handler = new Handler();

    Matrix matrix = new Matrix();

    /**
     * Bob phase in degrees, randomly started and reset to 0 after each hover.
     */
    float counter = gen.nextInt(360);
    /**
     * Hover phase in degrees, advanced 5 per draw-delay unit; a hover ends once it passes 360.
     */
    float hoverCounter = 0;
    float rotation = 0;

    static final int HOVERING = 3;
    int flyingState = NONE;
    /**
     * Direction to resume after a hover; also decides whether the hover frames are mirrored.
     */
    int savedFlyingState = NONE;

    // For hovering
    float hoverLeft;
    /**
     * Hover offsets in scaled pixels, each within ±35, added only to the matrix until the hover
     * ends.
     */
    float hoverTop;
    /**
     * Hover-rate multiplier set in onPreferenceChanged. While it is still 0, both offsets stay 0
     * and the hover just pauses the dragonfly until hoverCounter passes 360.
     */
    float speedFactor;
    int bugSpeedFactorPref;

    int speed = 15;
    boolean firstSpawn = true;

    public Dragonfly(Context context, ResourceManager rm, Random gen) {
        super(context, rm, gen);

        // Every bitmap is one frame, played in stored order.
        initAnimationParams(this, rm.dragonFlyBitmaps.length);

        width = rm.dragonFlyBitmaps[0].getWidth();
        height = rm.dragonFlyBitmaps[0].getHeight();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        resetFlying();
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        update(xOffset);

        if (visible) {
            c.drawBitmap(rm.dragonFlyBitmaps[index], matrix, paint);
        }
    }

    public void onPreferenceChanged(String key) {
        // The key is ignored and every value is re-read. Subtracting 3 here matches setSpeed.
        speed = Prefs.getButterflySpeed() - 3;

        bugSpeedFactorPref = Prefs.getBugSpeedFactor();
        // Unrecognised preference values fall back to a factor of 1.0.
        switch (bugSpeedFactorPref) {
            case Prefs.BUG_SPEED_SLOW:
                speedFactor = 0.75f;
                break;
            case Prefs.BUG_SPEED_FAST:
                speedFactor = 1.5f;
                break;
            default:
                speedFactor = 1.0f;
                break;
        }
    }

    @Override
    public void update(float xOffset) {
        super.update(xOffset);

        if (flyingState == FLYING_RIGHT) {
            left += (int) (speed * ResourceManager.scale * Timing.getDrawDelay());
            // Vertical bob of 8 scaled pixels amplitude, with the sine advancing speed degrees per
            // counter unit.
            top += Math.sin(counter * (speed) * DEG) * 8 * ResourceManager.scale * Timing.getDrawDelay();

            // Rebuilt from scratch each frame, so the mirroring used for left flight doesn't build
            // up.
            matrix.setTranslate(getLeftX(), getTopY());

            if (left > ResourceManager.BG_WIDTH) {
                stopFlying();
            }

            counter += 1 * Timing.getDrawDelay();

            if (counter > 360) {
                counter -= 360;
            }
        } else if (flyingState == FLYING_LEFT) {
            left -= (int) (speed * ResourceManager.scale * Timing.getDrawDelay());
            top += Math.sin(counter * (speed) * DEG) * 8 * ResourceManager.scale * Timing.getDrawDelay();

            matrix.setTranslate(getLeftX(), getTopY());
            matrix.postScale(-1, 1, getCenterX(), getCenterY());

            if (left + width < 0) {
                stopFlying();
            }

            counter += 1 * Timing.getDrawDelay();

            if (counter > 360) {
                counter -= 360;
            }
        } else if (flyingState == HOVERING) {
            // The x and y sines run at rates 3.5 and 2, giving a looping path; the y offset is
            // negated so a positive sine moves the sprite up.
            hoverLeft = (float) (Math
                    .sin(Math.toRadians(hoverCounter * 3.5f * speedFactor)) * 35 * ResourceManager.scale);
            hoverTop = -(float) (Math
                    .sin(Math.toRadians(hoverCounter * 2f * speedFactor)) * 35 * ResourceManager.scale);

            hoverCounter += 5 * Timing.getDrawDelay();

            // The loop's last offset is folded into the position so the sprite doesn't jump. With
            // speedFactor 1.5, the x phase at 360 is 1890 deg, whose sine is 1, so left moves by
            // 35 scaled pixels.
            if (hoverCounter > 360) {
                hoverCounter -= 360;
                left += hoverLeft;
                top += hoverTop;
                hoverLeft = 0;
                hoverTop = 0;
                counter = 0;
                stopHovering();
            }

            // The hover offset is added on top of the held position. For left flight the mirror
            // pivot is shifted by the same offset to stay centred.
            matrix.setTranslate(getLeftX() + hoverLeft, getTopY() + hoverTop);

            if (savedFlyingState == FLYING_LEFT) {
                matrix.postScale(-1, 1, getCenterX() + hoverLeft, getCenterY() + hoverTop);
            }
        }

    }

    @Override
    public void resetPosition(float xOffset, float yOffset) {
        // Only the base offsets are stored; left and top are set by the flight methods.
        baseLeft = xOffset;
        baseTop = yOffset;
    }

    /**
     * First-spawn placement across the background; top falls in 0..screenWidth/2 plus 50 scaled
     * pixels.
     */
    private void randomize() {
        left = Utils.getRandomIntIn(-width, ResourceManager.BG_WIDTH);
        top = Utils.getRandomIntIn(0, ResourceManager.screenWidth / 2) + (int) (50 * ResourceManager.scale);
    }

    public void resetFlying() {
        if (Prefs.getEnableDragonflies(context)) {
            // Keeps one start pending: the first runs immediately, later ones after 2000..6999 ms.
            handler.removeCallbacks(startRandomFlyingRunnable);

            if (firstSpawn) {
                handler.post(startRandomFlyingRunnable);
            } else {
                handler.postDelayed(startRandomFlyingRunnable, gen.nextInt(5000) + 2000);
            }
        }
    }

    public void startFlyingRight() {
        if (flyingState == NONE) {
            left = -width;
            top = gen.nextInt(ResourceManager.screenWidth / 2) + (int) (50 * ResourceManager.scale);
            flyingState = FLYING_RIGHT;

            // Queues a hover 1000..6999 ms in, replacing any earlier one. If the crossing ends
            // first, startHovering sees NONE and does nothing.
            handler.removeCallbacks(startHoveringRunnable);
            handler.postDelayed(startHoveringRunnable, gen.nextInt(6000) + 1000);
        }
    }

    public void startFlyingLeft() {
        if (flyingState == NONE) {
            left = ResourceManager.BG_WIDTH;
            top = gen.nextInt(ResourceManager.screenWidth / 2) + (int) (50 * ResourceManager.scale);
            flyingState = FLYING_LEFT;

            handler.removeCallbacks(startHoveringRunnable);
            handler.postDelayed(startHoveringRunnable, gen.nextInt(6000) + 1000);
        }
    }

    public void startHovering() {
        // Only a flying dragonfly can hover; from NONE this does nothing.
        if (flyingState != NONE) {
            savedFlyingState = flyingState;
            flyingState = HOVERING;
            hoverCounter = 0;
        }
    }

    public void stopHovering() {
        if (flyingState == HOVERING) {
            flyingState = savedFlyingState;
        }
    }

    public void stopFlying() {
        // A pending hover runnable is left queued; it is harmless because startHovering ignores
        // NONE.
        flyingState = NONE;

        if (Prefs.getEnableDragonflies(context)) {
            handler.removeCallbacks(startRandomFlyingRunnable);
            handler.postDelayed(startRandomFlyingRunnable, gen.nextInt(5000));
        }
    }

    public void setSpeed(int speed) {
        // Callers pass the raw preference value, and the same - 3 offset as onPreferenceChanged is
        // applied here.
        this.speed = speed - 3;
    }

    private Runnable startRandomFlyingRunnable = new Runnable() {
        @Override
        public void run() {
            // Even ints go left and odd ones go right; on the first run, randomize replaces the
            // edge start.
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

    private Runnable startHoveringRunnable = new Runnable() {
        @Override
        public void run() {
            startHovering();
        }
    };

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        index = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void setPreferences() {
        visible = Prefs.getEnableDragonflies(context);
    }

}
