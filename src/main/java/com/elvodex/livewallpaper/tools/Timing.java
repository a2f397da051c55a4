package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.flowers.lite.Prefs;

public class Timing {
	public static final String LOGTAG = Prefs.createLogtag("Timing");
	
	public static final float DRAW_DELAY_SCALE_FACTOR = 100.0f;
	// Frames taking at least this long (in ms) count as running slow
	public static final int TARGET_FPS_PER_FRAME_MS = 100; 
	public static final int MAX_TIME_TO_DRAW = 500; // The maximum amount of time to let draw (in ms)
	public static final int DEFAULT_ANIMATION_FRAME_MILLIS = 40;


	
	public static boolean USE_SMOOTHER_ANIMATIONS = true;
	public static boolean DEFAULT_ALLOW_SLOW_RUNNING = true;

	public static boolean RUN_SLOW = false;

	public static long currentFrameStartTime;
	public static long currentFrameEndTime;

	private static float drawDelay;
	private float drawDelta;
	private long deltaTime;
	private long lastFpsLogTime = 0;
	private long lastDrawnTime;
	private int fps;

    /**
     * This resets the static frame start time, which all instances share.
     */
    public Timing() { 
    	currentFrameStartTime = System.currentTimeMillis();
    }
	
	/*
	 *  ====================================
	 *  Non-Static Methods
	 *  ====================================
	 */
	public void update() {
		currentFrameEndTime = System.currentTimeMillis();
		deltaTime = currentFrameEndTime - currentFrameStartTime;
		// RUN_SLOW is static, so one slow frame of 100 ms or more affects every getDrawDelay()
		// caller.
		if (deltaTime < TARGET_FPS_PER_FRAME_MS) {
			RUN_SLOW = false;

		} else {
			RUN_SLOW = true;
		}
		currentFrameStartTime = System.currentTimeMillis();

	    // The fps counter resets each second; updateFps() counts up between resets.
	    if ((currentFrameStartTime - lastFpsLogTime) > 1000) {
	    	lastFpsLogTime = currentFrameStartTime;
	    	fps = 0;
	    }	    
	    
		setDrawDelay();
	}
	
	public void updateFps() {
		fps++;
	}
	
	public void setDrawDelay() {
		drawDelta = currentFrameStartTime - lastDrawnTime;
		
		// The delay is elapsed ms / 100, so 40 ms gives 0.4. The first frame and gaps over 500 ms
		// give 0 instead.
		drawDelay = drawDelta / DRAW_DELAY_SCALE_FACTOR;

		if((lastDrawnTime == 0) || drawDelta > MAX_TIME_TO_DRAW) {
			drawDelay = 0;
		} 
		
		lastDrawnTime = currentFrameStartTime;
	}
	
	/*
	 * ====================================
	 * Static Methods 
	 * ====================================
	 */
	public static float getDrawDelay() {
		return Timing.getDrawDelay(DEFAULT_ALLOW_SLOW_RUNNING);
	}
	
	/**
	 * Returns 1 when smoothing is off, or when the frame was slow and slow running is allowed.
	 * Otherwise it returns the last computed drawDelay.
	 */
	public static float getDrawDelay(boolean allowSlowRunning) {
		float ret;
		// First check if we are in a state where we use smooth animations
		if(!USE_SMOOTHER_ANIMATIONS) {
			// nope return 1 as the draw delay
			ret = 1;
			
		} else {
			// yupers, smoothy animations
			// find out if we are running too slow?
			if(RUN_SLOW && allowSlowRunning) {
				/*
				 * running slow: fall back to a fixed draw delay of 1
				 */
				ret = 1;
				
			} else {
				// Use what ever has been calculated by update()
				ret = drawDelay;
			}
		}
		
		return ret;
	}
}
