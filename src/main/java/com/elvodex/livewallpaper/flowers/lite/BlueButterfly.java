/*
 * Animates a butterfly that rises from below the screen along a straight slanted path, rotated by
 * its slope, while its wings cycle through frames 0, 1, 2, 3, 2, 1. Once it is fully above the top
 * edge it stops, and resetFlying picks a new horizontal drift and schedules the next rise. draw
 * only updates and paints while the butterfly is flying, so an idle butterfly neither moves nor
 * animates.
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

public class BlueButterfly extends AnimatedSprite implements
		Animation.AnimationListener {

	static final int NONE = 0;
	static final int FLYING = 1;
	public static final float DEG = 3.14159265f / 180.0f; // degrees to radians
	Handler handler = new Handler();
	Matrix matrix = new Matrix();
	float counter = gen.nextInt(360); // times the speed
	float rotation = 0;
	int flyingState = NONE;
	float speedX = 10;
	float speedY = 3;
	boolean firstSpawn = true;
	/**
	 * A back-and-forth frame order whose length is the frame count given to AnimatedSprite;
	 * onAnimationEnd wraps index back to 0.
	 */
	private final static int[] ANIMATION_ORDER = { 0, 1, 2, 3, 2, 1 };

	private Runnable startFlyingRunnable = new Runnable() {
		@Override
		public void run() {
			startFlying();
			if (firstSpawn) {
				firstSpawn = false;
				randomize();
			}
		}
	};

	public BlueButterfly(Context context, ResourceManager resManager,
			Random gen) {
		super(context, resManager, gen);
		initAnimationParams(this, ANIMATION_ORDER.length);
		width = rm.blueButterflyBitmaps[0].getWidth();
		height = rm.blueButterflyBitmaps[0].getHeight();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		resetFlying(); // start random flying
	}

	@Override
	public void draw(Canvas c, float xOffset) {
		if (flyingState == FLYING) {
			update(xOffset);
			if (visible) {
				// The rotation is post-applied to the translation set in update, about the sprite
				// center, and offset by -90 degrees.
				matrix.postRotate(-90 + rotation, getCenterX(), getCenterY());
				c.drawBitmap(rm.blueButterflyBitmaps[ANIMATION_ORDER[index]],
						matrix, paint);
			}
		}
	}

	public void update(float dx) {
		super.update(dx);
		if (flyingState == FLYING) {
			left += speedX * ResourceManager.scale * Timing.getDrawDelay();
			top -= speedY * ResourceManager.scale * Timing.getDrawDelay();
			matrix.setTranslate(getLeftX(), getTopY());
			// The flight ends only when the whole bitmap is above the top edge.
			if (top + height < 0)
				stopFlying();
			counter += 1 * Timing.getDrawDelay();
		}
	}

	@Override
	public void resetPosition(float x, float y) {
		baseLeft = x;
		baseTop = y;
	}

	private void randomize() {
		left = Utils.getRandomIntIn(-width, ResourceManager.BG_WIDTH);
		// The first spawn can sit anywhere vertically, so a butterfly is on screen at once.
		top = Utils.getRandomIntIn(0, ResourceManager.screenHeight
				+ height);
	}

	// using post Delay, so check prefs just before it is called
	public void resetFlying() {
		if (Prefs.getEnableBlueButterflies(context)) {
			// Passes the current speedY, so the vertical speed is kept and only the drift and
			// angle are drawn again.
			setSpeedAndRotation(speedY);
			handler.removeCallbacks(startFlyingRunnable);
			if (firstSpawn) {
				handler.post(startFlyingRunnable);
			} else {
				// Later rises wait 1500–5499 ms.
				handler.postDelayed(startFlyingRunnable,
						gen.nextInt(4000) + 1500);
			}
		}
	}

	public void startFlying() {
		if (flyingState == NONE) {
			left = Utils.getRandomIntIn(-width, ResourceManager.BG_WIDTH);
			top = ResourceManager.screenHeight + height;
			flyingState = FLYING;
		}
	}

	public void stopFlying() {
		flyingState = NONE;
		resetFlying();
	}

	public void setSpeedAndRotation(float speed) {
		speedY = speed;
		// The horizontal drift lies in [-speed/2, speed/2). For example, speed 3 and nextFloat
		// 0.75 give speedX 0.75, and atan(0.25) ≈ 14 degrees of rotation.
		speedX = -speed / 2 + gen.nextFloat() * speed;

		rotation = (float) Math.atan(speedX / speedY); // radians
		rotation = radToDegree(rotation);
	}

	/* method to convert radian to degree */
	private synchronized float radToDegree(float radianValue) {
		return (float) (radianValue * (180 / Math.PI));
	}

	public void setPreferences() {
		visible = Prefs.getEnableBlueButterflies(context);
	}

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
}
