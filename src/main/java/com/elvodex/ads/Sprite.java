/*
 * Abstract base for a drawable scene element whose on-screen position is layered: parent, base and
 * own left/top, plus a horizontal scroll offset. update stores that offset, and getLeftX/getTopY
 * sum the layers into absolute coordinates. isWithinBounds hit-tests a touch against the scaled
 * rectangle, widened by padding.
 */
package com.elvodex.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.elvodex.livewallpaper.flowers.lite.ISprite;
import com.elvodex.livewallpaper.flowers.lite.ResourceManager;

import java.util.Random;

public abstract class Sprite implements ISprite {
	protected static final String LOGTAG = "Sprite";
	
	static final int MAX_ALPHA_INT = 255;
	static final int DEFAULT_ANIMATION_FRAME_MILLIS = 40;
	static final float DEFAULT_SCALE = 1.0f;
	static final float DEFAULT_ROTATION = 0;
	/**
	 * Zero times the density scale stays zero, so by default the hit test uses the exact
	 * rectangle.
	 */
	static final float DEFAULT_WITHIN_BOUNDS_PADDING = 0f * ResourceManager.scale;
	
	protected ResourceManager rm;
	
	protected Context context;
	protected Random gen;
	protected long savedTime = 0;
	
	protected long lastDrawnTime;
	protected long drawDelta;
	protected float speed;
	
	protected Matrix matrix = new Matrix();
	protected Paint paint = new Paint();
	
	protected float parentLeft = 0;
	protected float parentTop = 0;
	protected float baseLeft = 0;
	protected float baseTop = 0;
	protected float left = 0;
	protected float top = 0;
	
	protected double offset = 0.0d;
	protected float scrollFactor = 1.0f;
	
	protected int width;
	protected int height;
	
	protected int index = 0;
	protected int type;
	
	protected boolean animated = true;
	protected boolean visible;
	protected float scale = DEFAULT_SCALE;
	public static final int DIR_LEFT = 0;
	public static final int DIR_RIGHT = 1;
	protected float rotation = DEFAULT_ROTATION;
	protected int color = Color.WHITE;
	
    protected float withinBoundsPadding = DEFAULT_WITHIN_BOUNDS_PADDING;
	
    protected int number;
    
	public Sprite(Context context, ResourceManager rm, Random gen) {
		// Sprites built without a number get -1.
		this(context, rm, gen, -1);
	}
	
	public Sprite(Context context, ResourceManager rm, Random gen, int number) {
		this.context = context;
		this.rm = rm;
		this.gen = gen;
		this.visible = true;
		this.number = number;
	}
	
	@Override
	public void update(float xOffset) {
		// The int cast truncates toward zero, so an offset of 12.7f is stored as 12.0 and -3.9f as
		// -3.0.
		this.offset = (int)xOffset;
	}
	
	// Returns the actual x coordinate, not the relative one
	protected float getLeftX() {
		// Only x includes the scroll offset; getTopY has no vertical counterpart. Example: parent
		// 100, base 20, left 5, offset -30 gives 95.
		return parentLeft + baseLeft + left + (float)offset;
	}
	
	// Returns the actual y coordinate, not the relative one
	protected float getTopY() {
		return parentTop + baseTop + top;
	}
	
	protected float getCenterX() {
		// width / 2 is integer division, so a width of 5 adds 2, not 2.5.
		return getLeftX() + (width / 2);
	}
	
	protected float getCenterY() {
		return getTopY() + (height / 2);
	}
	
	public int getType() {
		return type;
	}
	
	public float getLeft() {
		return left;
	}
	
	public float getTop() {
		return top;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setLeft(int left) {
		this.left = left;
	}
	
	public void setTop(int top) {
		this.top = top;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

    public boolean isWithinBounds(float touchX, float touchY) {
    	// Every term is multiplied by scale, but the padding is not. The comparisons are strict,
    	// so a touch exactly on an edge misses when padding is 0. Example: left 10, width 20,
    	// scale 2, other terms 0 gives a hit for x strictly between 20 and 60.
    	return (touchX > parentLeft * scale + baseLeft * scale + left * scale + offset * scale - withinBoundsPadding
		    		&&  touchX < parentLeft * scale + baseLeft * scale + left * scale + offset * scale + width * scale + withinBoundsPadding
		    		&&  touchY > parentTop * scale + baseTop * scale + top * scale - withinBoundsPadding
		    		&&  touchY < parentTop * scale + baseTop * scale + top * scale + height * scale + withinBoundsPadding);
    }
	
}
