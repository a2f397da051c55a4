package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.view.animation.Animation;

import com.elvodex.ads.Sprite;

import java.util.Random;

public abstract class AnimatedSprite extends Sprite {

	// every X ms go forward in the animation
	static final int DEFAULT_ANIMATION_FRAME_MILLIS = 40;
	protected int index = 0;
	/**
	 * The minimum gap in ms between frames: 40 ms allows at most 25 frames per second.
	 */
	protected int animationFrameMillis = DEFAULT_ANIMATION_FRAME_MILLIS;
	protected int numFrames;
	public Animation.AnimationListener animationListener = null; // call end
																		// animation
	// from update()

	public AnimatedSprite(Context context, ResourceManager rm, Random gen) {
		super(context, rm, gen);

	}

	/**
	 * @param animationListener notified when the last frame has passed
	 * @param num number of frames in the animation
	 */
	public void initAnimationParams(
			Animation.AnimationListener animationListener, int num) {
		this.animationListener = animationListener;
		numFrames = num;
	}

	@Override
	public void update(float dx) {
		super.update(dx);
		if (!animated)
			return;

		long timeNow = System.currentTimeMillis();
		// want animation to proceed regardless of update periods
		if (timeNow - savedTime >= animationFrameMillis) {
			// At most one frame is advanced per update, so long update gaps slow the animation
			// rather than skip frames.
			index++;
			savedTime = timeNow;
		}

		// The listener must be set before any animated update. It is expected to bring index back
		// below numFrames, or it fires on every update.
		if (index >= numFrames) {
			animationListener.onAnimationEnd(null);
		}
	}

}
