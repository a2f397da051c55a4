/*
 * Draws one flower standing on the screen's bottom edge and swaying about its base. The list index
 * fixes the flower type, the flower's horizontal slot across the background and a parallax factor.
 * resetPosition sets size and placement, and a random height offset lowers the bitmap so visible
 * heights vary. Each draw calls update to rebuild the matrix from position and a sine-driven tilt,
 * then draws with that matrix.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.elvodex.ads.Sprite;
import com.elvodex.scene.Scene;
import com.elvodex.livewallpaper.tools.Timing;
import com.elvodex.livewallpaper.tools.Utils;

import java.util.Random;

public class Flower extends Sprite {

    /**
     * Range for the fraction of the bitmap height left visible.
     */
    private static final float MAX_HEIGHT_FACTOR = 1f;
    private static final float MIN_HEIGHT_FACTOR = 0.45f;

    /**
     * Range for the sway phase in degrees per draw-delay unit; the speed is re-rolled after each
     * full cycle.
     */
    private static final float MAX_SWAY_SPEED = 8f;
    private static final float MIN_SWAY_SPEED = 2f;

    public float counterSpeed;
    public float heightOffset;
    /**
     * Starting at 360 makes the first update wrap and re-roll at once, and sin(360 deg) = 0, so
     * the flower starts upright.
     */
    public float counter = 360;
    public float rotation = 0;
    public int flowerType = 0;
    public int listIndex = 0;
    /**
     * Even indexes get 1.15, which scales offset in the rotation pivot for a parallax effect.
     */
    public float offsetFactor = 1f;

    public final static float DEG = 0.017453292f;

    Matrix matrix = new Matrix();

    public int swayFactor = 2;

    public Flower(Context context, ResourceManager rm, Random gen, int listIndex) {
        super(context, rm, gen);

        // Wraps modulo MAX_FLOWER_TYPES_COUNT, so indexes past the type count reuse types.
        flowerType = listIndex % Scene.MAX_FLOWER_TYPES_COUNT;
        this.listIndex = listIndex;

        if (listIndex % 2 == 0) {
            offsetFactor = 1.15f;
        } else {
            offsetFactor = 1f;
        }

        randomizeCounterSpeed();
        randomizeHeightOffset();

        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void randomizeCounterSpeed() {
        counterSpeed = Utils.getRandomFloat(MIN_SWAY_SPEED, MAX_SWAY_SPEED);
    }

    public void randomizeHeightOffset() {
        float flowerHeight = rm.flowerBitmaps[flowerType].getHeight();
        // For a 200-pixel bitmap and a factor of 0.6, the offset is 80, so the flower sits 80
        // lower with 120 showing.
        heightOffset = flowerHeight - (Utils.getRandomFloat(MIN_HEIGHT_FACTOR,
                MAX_HEIGHT_FACTOR) * flowerHeight);
    }

    @Override
    public void draw(Canvas c, float xOffset) {
        update(xOffset);
        c.drawBitmap(rm.flowerBitmaps[flowerType], matrix, paint);
    }

    @Override
    public void update(float xOffset) {
        super.update(xOffset);

        int newOffset = (int) (offset * offsetFactor);

        matrix.setTranslate(getLeftX(), getTopY() + heightOffset);

        // Tilt in degrees, within ±swayFactor.
        rotation = (float) Math.sin(counter * DEG) * swayFactor;
        // Pivots at the bottom centre of the lowered bitmap.
        matrix.postRotate(rotation, left + newOffset + width / 2,
        top + height + heightOffset);

        counter += counterSpeed * Timing.getDrawDelay();
        // Each completed cycle picks a fresh sway speed.
        if (counter >= 360) {
            counter -= 360;
            randomizeCounterSpeed();
        }

    }

    @Override
    public void resetPosition(float xOffset, float yOffset) {
        width = rm.flowerBitmaps[flowerType].getWidth();
        height = rm.flowerBitmaps[flowerType].getHeight();

        // Aligns the bitmap's bottom with the screen bottom, before heightOffset lowers it.
        top = ResourceManager.screenHeight - height;

        // Slot centres sit at (listIndex + 1) / 10 of the background width: index 0 at 10%, index
        // 8 at 90%.
        left = ((listIndex + 1) / 10f * ResourceManager.BG_WIDTH) - (width / 2);
    }

    public void setSwayFactor(int swayFactor) {
        this.swayFactor = swayFactor;
    }
}
