/*
 * Animates a bee that crosses the scene horizontally with a sine bob and pauses partway to hover
 * in a loop before carrying on. Timed Handler callbacks drive the states: resetFlying or
 * stopFlying schedules a random spawn, and each start-flying method schedules a hover. update ends
 * the hover after one full counter cycle and ends the flight once the bee leaves the screen.
 * Frames advance in AnimatedSprite, whose end callback here resets index to 0 so the wing frames
 * loop.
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

public class Bee extends AnimatedSprite implements
		Animation.AnimationListener {

	static final int NONE = 0;
	static final int FLYING_RIGHT = 1;
	static final int FLYING_LEFT = 2;
	static final int HOVERING = 3;
	public static final float DEG = 3.14159265f / 180.0f; // degrees to radians
	Handler handler = new Handler();
	Matrix matrix = new Matrix();
	/**
	 * Phase in degrees for the vertical bob, kept within 0–360.
	 */
	float counter = gen.nextInt(360); // times the speed
	float hoverCounter = 0;
	float rotation = 0;
	int flyingState = NONE;
	/**
	 * Lets the bee resume the same direction and mirroring after hovering.
	 */
	int savedFlyingState = NONE; // stores flyingState if it was hovering
	int speed = 15; // moving left or right
	float hoverLeft, hoverTop;
	boolean firstSpawn = true;
	int bugSpeedFactorPref;
	float speedFactor;

	private Runnable startRandomFlyingRunnable = new Runnable() {
		@Override
		public void run() {
			// Even values go left and odd values go right; a negative odd value gives remainder
			// -1, so it also goes right.
			if (gen.nextInt() % 2 == 0)
				startFlyingLeft();
			else
				startFlyingRight();
			// Only the first spawn is moved to a random point inside the scene, so a bee is
			// visible at once; later spawns enter from an edge.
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

	public Bee(Context context, ResourceManager resManager, Random gen) {
		super(context, resManager, gen);
		initAnimationParams(this, rm.beeBitmaps.length);
		width = rm.beeBitmaps[0].getWidth();
		height = rm.beeBitmaps[0].getHeight();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		resetFlying(); // start random flying
	}

	@Override
	public void draw(Canvas c, float xOffset) {
		// update runs first, so the frame index and matrix are current when the bitmap is drawn.
		update(xOffset);
		if (visible)
			c.drawBitmap(rm.beeBitmaps[index], matrix, paint);
	}

	public void onPreferenceChanged(String key) {
		// Derived from the shared butterfly speed preference minus 3.
		speed = Prefs.getButterflySpeed() - 3;
		bugSpeedFactorPref = Prefs.getBugSpeedFactor();
		switch (bugSpeedFactorPref) {
		case Prefs.BUG_SPEED_SLOW:
			speedFactor = 0.75f;
			break;
		case Prefs.BUG_SPEED_FAST:
			speedFactor = 1.5f;
			break;
		default:
			speedFactor = 1.0f;
		}
	}

	public void update(float dx) {
		super.update(dx);
		if (flyingState == FLYING_RIGHT) {
			left += (int) (speed * ResourceManager.scale * Timing.getDrawDelay());
			// The vertical step follows sin(counter * speed) in degrees. For example, speed 12 and
			// counter 10 give sin(120°) ≈ 0.87, so top grows by about 7 px times scale and draw
			// delay.
			top += Math.sin(counter * speed *DEG) * 8 * ResourceManager.scale * Timing.getDrawDelay();
			matrix.setTranslate(getLeftX(), getTopY());
			// The flight ends once the left edge passes the scene width.
			if (left > ResourceManager.BG_WIDTH)
				stopFlying();
			counter += 1 * Timing.getDrawDelay();
			if (counter > 360f)
				counter -= 360f;
		} else if (flyingState == FLYING_LEFT) {
			left -= (int) (speed * ResourceManager.scale * Timing.getDrawDelay());
			top += Math.sin(counter * speed *DEG) * 8 * ResourceManager.scale * Timing.getDrawDelay();
			matrix.setTranslate(getLeftX(), getTopY());
			// Mirrors the bitmap about its center so the bee faces left.
			matrix.postScale(-1, 1, getCenterX(), getCenterY());
			if (left + width < 0)
				stopFlying();
			counter += 1 * Timing.getDrawDelay();
			if (counter > 360f)
				counter -= 360f;
		} else if (flyingState == HOVERING) { // hover state adds to last state
			// The hover offsets trace a loop with a 35 px scaled amplitude. With speedFactor 1 and
			// hoverCounter 20, hoverLeft = sin(70°) * 35 ≈ 32.9 px times scale.
			hoverLeft = (float) ((Math.sin(Math.toRadians(hoverCounter
					* 3.5f * speedFactor)) * 35) * ResourceManager.scale);
			hoverTop = -(float) ((Math.sin(Math.toRadians(hoverCounter
					* 2.0f * speedFactor)) * 35) * ResourceManager.scale);
			hoverCounter += 5 * Timing.getDrawDelay(); // use time
			// When the loop completes, the final offset is folded into the position so flight
			// resumes from where the bee was last drawn.
			if (hoverCounter > 360f) {
				hoverCounter -= 360f;
				left += hoverLeft;
				top += hoverTop;
				hoverLeft = hoverTop = 0;
				counter = 0; // reset counter for regular movement
				stopHovering();
			}
			matrix.setTranslate(getLeftX() + hoverLeft, getTopY() + hoverTop);
			if (savedFlyingState == FLYING_LEFT)
				matrix.postScale(-1, 1, getCenterX() + hoverLeft, getCenterY()
						+ hoverTop);
		}
	}

	@Override
	public void resetPosition(float x, float y) {
		baseLeft = x;
		baseTop = y;
	}

	private void randomize() {
		left = Utils.getRandomIntIn(-width, ResourceManager.BG_WIDTH);
		top = Utils.getRandomIntIn(0, ResourceManager.screenWidth / 2)
				+ (int) (50 * ResourceManager.scale); // on land
	}

	// using post Delay, so check prefs just before it is called
	public void resetFlying() {
		// The preference is checked when the spawn is scheduled, so no spawn is queued while bees
		// are disabled.
		if (Prefs.getEnableBees(context)) {
			handler.removeCallbacks(startRandomFlyingRunnable);
			if (firstSpawn) {
				// The first spawn is immediate; later ones wait 2000–6999 ms.
				handler.post(startRandomFlyingRunnable);
			} else {
				handler.postDelayed(startRandomFlyingRunnable,
						gen.nextInt(5000) + 2000);
			}
		}
	}

	public void startFlyingRight() {
		// Ignored unless the bee is idle, so a stray spawn cannot restart a bee mid-flight.
		if (flyingState == NONE) {
			left = -width;
			top = gen.nextInt(ResourceManager.screenWidth / 2)
					+ (int) (50 * ResourceManager.scale); // on land
			flyingState = FLYING_RIGHT;
			// The hover begins 1000–6999 ms after the bee enters; startHovering ignores it if the
			// flight has already ended.
			handler.removeCallbacks(startHoveringRunnable);
			handler.postDelayed(startHoveringRunnable,
					gen.nextInt(6000) + 1000);
		}
	}

	public void startFlyingLeft() {
		if (flyingState == NONE) {
			left = ResourceManager.BG_WIDTH;
			top = gen.nextInt(ResourceManager.screenWidth / 2)
					+ (int) (50 * ResourceManager.scale); // on land
			flyingState = FLYING_LEFT;
			handler.removeCallbacks(startHoveringRunnable);
			handler.postDelayed(startHoveringRunnable,
					gen.nextInt(6000) + 1000);
		}
	}

	public void startHovering() {
		if (flyingState != NONE) {
			savedFlyingState = flyingState;
			flyingState = HOVERING;
			hoverCounter = 0;
		}
	}

	public void stopHovering() {
		if (flyingState == HOVERING)
			flyingState = savedFlyingState;
	}

	public void stopFlying() {
		flyingState = NONE;
		if (Prefs.getEnableBees(context)) {
			handler.removeCallbacks(startRandomFlyingRunnable);
			// The next spawn comes 0–4999 ms after the bee leaves the screen.
			handler.postDelayed(startRandomFlyingRunnable, gen.nextInt(5000));
		}
	}

	public void setPreferences() {
		visible = Prefs.getEnableBees(context);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Called from AnimatedSprite.update when index reaches the frame count, which restarts the
		// wing cycle.
		index = 0;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
