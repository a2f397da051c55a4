/*
 * Smooths the horizontal wallpaper offset. onOffsetsChanged records a target offset and restarts
 * the animation. Once per frame, offsetsChanged steps the AnimationHelper and moves the current
 * offset from a base point toward that target. getCustomOffset and getCalculatedOffsetX turn the
 * current offset into a pixel shift. The first offsetsChanged call only sets ranOnce; until then,
 * offsets snap straight to the target and no animation starts. In preview the target is pinned to
 * the centre.
 */
package com.elvodex.livewallpaper.tools;

import android.view.MotionEvent;

import com.elvodex.livewallpaper.flowers.lite.Prefs;
import com.elvodex.livewallpaper.flowers.lite.ResourceManager;

public class OffsetsChangedHelper {
	private static final String LOGTAG = Prefs.createLogtag("OffsetsChangedHelper");
	
	private static final float DEFAULT_OFFSETS = 0.5f;
	/**
	 * The edge zone is this fraction of one screen step, measured from either end of the offset
	 * range.
	 */
	private static final float DEFAULT_EDGE_THRESHOLD = 0.75f;

	private static final int DIR_IDLE = 0;
	private static final int DIR_LEFT = 1;
	private static final int DIR_RIGHT = 2;
	
	private static final int AHI_CYCLES = 1;
	private static final int AHI_DURATION = 2500;
	private static final float AHI_FACTOR = 1.5f;
	private static final float AHI_TENSION = 4.0f;
	
	private boolean isPreview;
	private float mCurrentOffsetX = 0.5f;
	private float mCurrentOffsetY = 0.5f;
	private float mTargetOffsetX = 0.5f;
	private float mTargetOffsetY = 0.5f;
	/**
	 * Start point of the running animation, and the current offset is base + (target - base) *
	 * animation value.
	 */
	private float mBaseOffsetX = 0.5f;
	private float maxImageWidth;
	/**
	 * The last xStep reported, and a value of zero or less means no screen count can be derived
	 * from it.
	 */
	private float savedXStep;
	private int direction;
	/**
	 * Stays false until the first offsetsChanged call, which is why the first reported offset
	 * snaps into place instead of animating.
	 */
	private boolean ranOnce;
	
	private AnimationHelper mAnimationHelper;

	public OffsetsChangedHelper(float maxImageWidth, boolean isPreview) {
		this.isPreview = isPreview;
		this.ranOnce = false;
		direction = DIR_IDLE;
		this.maxImageWidth = maxImageWidth;

		
		// Set up the animation helpers
		mAnimationHelper = new AnimationHelper(AHI_FACTOR, AHI_TENSION, AHI_CYCLES);
		mAnimationHelper.setDuration(AHI_DURATION);
		mAnimationHelper.setCycleForever(false);
		mAnimationHelper.setInterpolator(1);

		// Preferences
		onPreferenceChanged(null);
	}
	
	public void onTouchChangeOffsets(MotionEvent event) {
		int action = event.getAction();

		// Only ACTION_DOWN has an effect, and every other action is ignored.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.onTouchChangeOffsetsWorker(event);
			break;

		}
	}
	
	private void onTouchChangeOffsetsWorker(MotionEvent event) {
		// Rebasing on the current offset lets a restarted animation continue from where the
		// wallpaper is, not from the old start point.
		mBaseOffsetX = mCurrentOffsetX;
		if(ranOnce) {
			mAnimationHelper.start(true);
		}
	}
	
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xStep, float yStep, int xPixels, int yPixels) {
		onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels, false);
	}

	public void onOffsetsChanged(float xOffset, float yOffset,
			float xStep, float yStep, int xPixels, int yPixels, boolean fromOnTouch) {
		savedXStep = xStep;
		
		if (isPreview) {
			/* Force center wallpaper in preview*/
			mTargetOffsetX = 0.5f;
			mTargetOffsetY = 0.5f;
		} else {
			mTargetOffsetX = xOffset;
			mTargetOffsetY = yOffset;
			
			// Before the first frame, the current offset jumps to the target so the wallpaper does
			// not glide in from 0.5 at startup.
			if (!ranOnce) {
				mCurrentOffsetX = mTargetOffsetX;
				mBaseOffsetX = mCurrentOffsetX;
			}
		}
		
		if (this.ranOnce) {
			mAnimationHelper.start();
		}
	}
	
	public boolean hasReliableHomescreenScreenCount() {
		return (savedXStep > 0);
	}
	
	public int getPossibleHomescreenScreenCount() {
		// With xStep 0.25 this gives (int)(1 / 0.25) = 4, and with xStep 0.3 it gives (int)3.33 =
		// 3.
		return (!hasReliableHomescreenScreenCount() ? -1 : (int)(1 / savedXStep));
	}
	
	public float getFirstHomescreenScreenThreshold() {
		// With xStep 0.25 the first threshold is 0.25 * 0.75 = 0.1875, and the last threshold is 1
		// - 0.1875 = 0.8125.
		return (!hasReliableHomescreenScreenCount() ? -1 : (savedXStep * DEFAULT_EDGE_THRESHOLD));
	}

	public float getLastHomescreenScreenThreshold() {
		return (!hasReliableHomescreenScreenCount() ? -1 : (1 - (savedXStep * DEFAULT_EDGE_THRESHOLD)));
	}

	public boolean swipingToLeftEdge() {
		// There is no reliability check here; with no reliable step the threshold is -1, so the
		// target would have to be below -1 to match.
		return ((mTargetOffsetX < getFirstHomescreenScreenThreshold()) && (direction == DIR_LEFT));
	}
	
	public boolean swipingToRightEdge() {
		return (hasReliableHomescreenScreenCount() && (mTargetOffsetX > getLastHomescreenScreenThreshold()) && (direction == DIR_RIGHT));
	}

	/**
	 * Called at the end of each animated offsetsChanged, so the edge checks on the next frame use
	 * the direction from this one. Once an animation settles, base equals target and the direction
	 * becomes idle.
	 */
	private void setDirection() {
		if (mTargetOffsetX > mBaseOffsetX) {
			direction = DIR_RIGHT;
			
		} else if (mTargetOffsetX < mBaseOffsetX) {
			direction = DIR_LEFT;
			
		} else if (mTargetOffsetX == mBaseOffsetX) {
			direction = DIR_IDLE;
		}
	}
	
	/**
	 * The base is reset to the current offset, so the restarted animation begins from the visible
	 * position.
	 */
	public void forceAnimationStart() {
		mAnimationHelper.start(true);
		mBaseOffsetX = mCurrentOffsetX;
	}
	
	/**
	 * Returns true when a redraw is needed: on the first call, and on later calls while the
	 * animation is still running. It returns false once the offset has settled on the target.
	 */
	public boolean offsetsChanged() {
		boolean ret = true;
		if(!ranOnce) {
			ranOnce = true;
			
		} else {

			/*
			 * Figure out our interpolator type
			 */
			if(swipingToLeftEdge() || (swipingToRightEdge())) {
				mAnimationHelper.setInterpolatorType(1);
				
			} else {
				mAnimationHelper.setInterpolatorType(0);
			}

			mAnimationHelper.update();
			if(mAnimationHelper.isRunning()) {
				// With base 0.25, target 0.5 and animation value 0.4, the offset is 0.25 * 0.4 +
				// 0.25 = 0.35.
				mCurrentOffsetX = getBaseDeltaX() * mAnimationHelper.getValue() + mBaseOffsetX;
				ret = true;
			} else {
				// When the animation is done, the offset snaps to the target and is rebased, so
				// the next animation starts from the target.
				mCurrentOffsetX = mTargetOffsetX;
				mBaseOffsetX = mCurrentOffsetX;
				ret = false;
			}
			
			setDirection();
		}
		return ret;
	}
	
	public float getBaseDeltaX() {
		return mTargetOffsetX - mBaseOffsetX;
	}
	
	public float getDeltaX() {
		return mTargetOffsetX - mCurrentOffsetX;
	}
	
	public float getCurrentOffsetX() {
		return mCurrentOffsetX;
	}
	
	public float getCurrentOffsetY() {
		return mCurrentOffsetY;
	}
	
	public float getCustomOffset(float widthOfLayer, float minRangePoint, float maxRangePoint) {
		// The min and max range points map the offset into a sub-range. With a 1440 px layer, a
		// 720 px screen, range 0 to 1 and offset 0.5, the shift is -720 * 0.5 = -360 px.
		return (-((widthOfLayer) - ResourceManager.screenWidth)) * ((getCurrentOffsetX() * (maxRangePoint - minRangePoint) + minRangePoint));
	}

	public float getCustomOffset(float minRangePoint, float maxRangePoint) {
		return getCustomOffset(this.maxImageWidth, minRangePoint, maxRangePoint);
	}

	
	public float getCalculatedOffsetX() {
		// Uses the full 0 to 1 range, so offset 0 gives no shift and offset 1 shifts by the whole
		// overhang of maxImageWidth past the screen width.
		return (-((this.maxImageWidth) - ResourceManager.screenWidth)) * ((getCurrentOffsetX()));
	}

	public void onPreferenceChanged(String key) {
		mAnimationHelper.setEdgeInterpolator(1);
	}
}
