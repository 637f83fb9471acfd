/*
 * Holds the splash screen's animation values: the owning screen, a scale that starts at 2, and a
 * width and height.
 */
package com.dorvovo.parkfinder.view.android;

/**
 * Represents the parameters of the animation.
 * 
 */
final class SplashAnimationParams
{
	final ActivitySplashScreen screen;
	
	float scale;
	
	int width;
	
	int height;
	
	public SplashAnimationParams(ActivitySplashScreen screen, int width, int height)
	{
		this.screen = screen;
		this.scale = 2;		
		this.width = width;
		this.height = height;
	}
}
