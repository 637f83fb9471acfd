/*
 * Hands the init task's result to the screen once loading ends: launchNextScreen gets the task's
 * done flag, false when initialization failed.
 */
package com.dorvovo.parkfinder.view.android;

/**
 * Called when application has concluded loading.
 * 
 */
final class SplashCompletionRunnable implements Runnable
{
	final SplashInitTask parent;
	
	SplashCompletionRunnable(SplashInitTask parent)
	{
		this.parent = parent;
	}	
	
	@Override
	public final void run() 
	{
		boolean success = this.parent.done;
    	this.parent.activity.launchNextScreen(success);
	}

}
