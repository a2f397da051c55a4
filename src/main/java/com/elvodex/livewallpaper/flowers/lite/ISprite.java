package com.elvodex.livewallpaper.flowers.lite;

import android.graphics.Canvas;

/**
 * The draw methods shown call update themselves, so callers should not also call update on the
 * same frame.
 */
public interface ISprite {

    /**
     * Update the sprite based on the current position.
     */
    void update(float xOffset);

    /**
     * Draw the sprite on the canvas.
     */
    void draw(Canvas c, float xOffset);

    /**
     * Reset x and y to a default position when necessary
     */
    void resetPosition(float xOffset, float yOffset);

}
