package com.dorvovo.parkfinder.view.android;

/**
 * The channel a park is shared through; None is the share menu itself.
 */
public enum ShareChannel
{
	/**
	 * None is last, so ordinals 0 to 2 are the three real channels.
	 */
	ShareParkFacebook, ShareParkTwitter, ShareParkEmail, None;
}
