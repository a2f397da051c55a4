package com.elvodex.scene;

/**
 * Scene lifecycle; resources are loaded and released by its engines instead.
 */
public interface IScene {
	/**
	 * Called once. Do not load resources here. 
	 */
	public void onCreate();
	
	public Scene.SceneEngine onCreateEngine();
	
	/**
	 * Called once. Do not release resources here. 
	 */
	public void onDestroy();
}
