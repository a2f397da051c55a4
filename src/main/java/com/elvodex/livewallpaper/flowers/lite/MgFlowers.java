/*
 * Draws the foreground flower bitmap along the bottom of the screen and sways it sideways. Each
 * draw places the bitmap at its base position plus a sine offset, then calls update, which
 * advances a degree counter by a random speed times Timing.getDrawDelay() and picks a new speed
 * after each full cycle. reset sizes and places the sprite from the bitmap.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elvodex.ads.Sprite;
import com.elvodex.livewallpaper.tools.Timing;
import com.elvodex.livewallpaper.tools.Utils;

import java.util.Random;

/**
 * The class responsible for drawing the flowers that sway in the foreground.
 *
 */
public class MgFlowers extends Sprite
{
    /**
     * Degrees-to-radians factor, roughly pi/180.
     */
    public static final float DEG = 0.017453292f;
    
    private static final float MIN_SWAY_SPEED = 5;
    private static final float MAX_SWAY_SPEED = 9;
    
    boolean incrementIndex = true;
    int index = 0;
    int counter = 0;
    public float counterSpeed;
    double swayOffset;
    

    public MgFlowers(Context context, ResourceManager rm, Random gen)
    {
        super(context, rm, gen);        
        onPreferenceChanged(null);        
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        randomizeCounterSpeed();
    }

    
    private void randomizeCounterSpeed() {
    	counterSpeed = Utils.getRandomFloat(MIN_SWAY_SPEED, MAX_SWAY_SPEED);
    }    
            
    
    @Override
    public void draw(Canvas c, float xOffset)
    {
        // Uses the offset from the previous update, so the first frame has no sway.
        c.drawBitmap(rm.mgFlowers, (float) (this.left+this.offset+swayOffset), this.top, paint);
        update(xOffset);
    }
    
    @Override
    public void update(float xOffset)
    {
        super.update(xOffset);        
        // Amplitude is 7 scaled pixels; a counter of 90 gives the full +7 times the scale.
        swayOffset = Math.sin(counter * DEG) * 7 * ResourceManager.scale;        
        // The counter is an int, so the compound assignment drops the fraction; 350 plus 7.5 gives
        // 357.
        counter += (counterSpeed * Timing.getDrawDelay());
        
        if (counter >= 360)
        {
            // Subtracting instead of zeroing keeps the overshoot, so the phase stays continuous.
            counter -= 360;
            randomizeCounterSpeed();
        }
    }
    
    
    private void reset()
    {    	
        this.width = this.rm.mgFlowers.getWidth();
        this.height = this.rm.mgFlowers.getHeight();
        this.left = 0;
        // Aligns the bitmap's bottom edge with the screen's bottom edge.
        this.top = ResourceManager.screenHeight - this.height;
    }
    
    
    @Override
    public void resetPosition(float baseLeft, float baseTop)
    {
        reset();
    }
    
    
    public void onPreferenceChanged(String key)
    {
        reset();
    }
}
