/*
 * Draws the background bitmap at its position shifted by the sprite's offset, then advances it
 * through Sprite's update. resetPosition ignores its arguments and centers the bitmap vertically
 * on the screen.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.graphics.Canvas;

import com.elvodex.ads.Sprite;

import java.util.Random;

public class Background extends Sprite {

	public Background(Context context, ResourceManager resManager, Random gen) {
		super(context, resManager, gen);
		width = rm.backgroundBitmap.getWidth();
		height = rm.backgroundBitmap.getHeight();
	}

	@Override
	public void draw(Canvas c, float xOffset) {
		c.drawBitmap(rm.backgroundBitmap, left + (float) offset, top, null);
		update(xOffset);
	}

	public void update(float dx) {
		super.update(dx);
	}

	@Override
	public void resetPosition(float x, float y) {
		// x & y are base positions.. override them
		left = 0;
		// The height overflow is halved with integer division and negated: a 1000 px bitmap on an
		// 800 px screen gives top = -100.
		top = -(((rm.backgroundBitmap.getHeight() - ResourceManager.screenHeight)/2));
	}

}
