/*
 * Draws a flower strip pinned to the bottom of the screen that sways horizontally along a cosine
 * by up to 7 px times scale. After each full 360-degree cycle a new sway speed between 5 and 9 is
 * drawn, so the rhythm varies.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elvodex.ads.Sprite;
import com.elvodex.livewallpaper.tools.Timing;
import com.elvodex.livewallpaper.tools.Utils;

import java.util.Random;

public class BgFlowers extends Sprite {

	public static final float DEG = 3.14159265f / 180.0f; // degrees to radians
	boolean incrementIndex = true;
	int index = 0;
	int counter = 0;
	public float counterSpeed;
	double swayOffset;
	private static final float MIN_SWAY_SPEED = 5f;
	private static final float MAX_SWAY_SPEED = 9f;
	
	public BgFlowers(Context context, ResourceManager resManager, Random gen) {
		super(context, resManager, gen);
		// Sets the size and the bottom-aligned position before the first draw; the key argument is
		// unused.
		onPreferenceChanged(null);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		randomizeCounterSpeed();
	}
	
	private void randomizeCounterSpeed ( ) {
		counterSpeed = Utils.getRandomFloat(MIN_SWAY_SPEED, MAX_SWAY_SPEED); 
	}

	@Override
	public void draw(Canvas c, float xOffset) {
		c.drawBitmap(rm.bgFlowers, (float) (left + offset + swayOffset), top, paint);
		update(xOffset);
	}

	public void update(float dx) {
		super.update(dx);
		// sway those flowers slightly
		swayOffset = (Math.cos(counter * DEG) * 7) * ResourceManager.scale;
		// counter is an int, so the compound assignment truncates the sum; for example, 10 + 5.6
		// becomes 15.
		counter += (counterSpeed) * Timing.getDrawDelay();
		if (counter >= 360) {
			counter -= 360;
			randomizeCounterSpeed();
		}
	}

	private void reset() {
		width = rm.bgFlowers.getWidth();
		height = rm.bgFlowers.getHeight();

		left = 0;
		// Bottom-aligns the strip: an 800 px screen and a 200 px bitmap give top 600.
		top = ResourceManager.screenHeight - height;
	}

	@Override
	public void resetPosition(float x, float y) {
		// x & y are base positions.. override them
		reset();
	}
	
	public void onPreferenceChanged (String key) {
		reset();
	}
}
