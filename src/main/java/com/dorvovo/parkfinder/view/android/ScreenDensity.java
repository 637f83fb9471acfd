package com.dorvovo.parkfinder.view.android;

/**
 * Represents the device's screen density as enum.
 * 
 */
public enum ScreenDensity
{
	LDPI, MDPI, HDPI, XDPI;
}
