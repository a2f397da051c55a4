package com.elvodex.scene;

/**
 * The IScene that scenes extend; it keeps how many engines the scene was made for.
 */
public abstract class BaseScene implements IScene {
	protected final int engineCount;

	public BaseScene(int engineCount) {
		this.engineCount = engineCount;
	}
}
