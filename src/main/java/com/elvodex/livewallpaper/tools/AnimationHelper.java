package com.elvodex.livewallpaper.tools;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * A clock-based progress from 0 to 1 over a duration, read through an interpolator. Type 0 uses
 * the normal interpolator and type 1 the edge one. Interpolator ids: 0 linear; 1 a deceleration
 * (normal) or an overshoot (edge).
 */
public class AnimationHelper {
	private final float factor;
	private final float tension;
	private final int cycles;

	private long duration = 1000;
	private boolean cycleForever;
	private boolean running;
	private long startTime;
	private int cyclesDone;
	private float progress;

	private Interpolator normalInterpolator = new LinearInterpolator();
	private Interpolator edgeInterpolator = new LinearInterpolator();
	private int interpolatorType;

	public AnimationHelper(float factor, float tension, int cycles) {
		this.factor = factor;
		this.tension = tension;
		this.cycles = cycles;
	}

	public void setDuration(long millis) {
		duration = millis;
	}

	public void setCycleForever(boolean cycleForever) {
		this.cycleForever = cycleForever;
	}

	public void setInterpolator(int id) {
		normalInterpolator = (id == 1) ? new DecelerateInterpolator(factor) : new LinearInterpolator();
	}

	public void setEdgeInterpolator(int id) {
		edgeInterpolator = (id == 1) ? new OvershootInterpolator(tension) : new LinearInterpolator();
	}

	public void setInterpolatorType(int type) {
		interpolatorType = type;
	}

	public void start() {
		start(false);
	}

	/**
	 * Starts the animation unless it is running; with restart it starts over in any case.
	 */
	public void start(boolean restart) {
		if (restart || !running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			cyclesDone = 0;
			progress = 0;
		}
	}

	public void update() {
		if (!running) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		while (elapsed >= duration) {
			cyclesDone++;
			if (!cycleForever && cyclesDone >= cycles) {
				running = false;
				progress = 1;
				return;
			}
			startTime += duration;
			elapsed -= duration;
		}
		progress = (float) elapsed / duration;
	}

	public boolean isRunning() {
		return running;
	}

	public float getValue() {
		Interpolator interpolator = (interpolatorType == 1) ? edgeInterpolator : normalInterpolator;
		return interpolator.getInterpolation(progress);
	}
}
