package com.dorvovo.parkfinder.view.android;

/**
 * Represents a type of match for criteria upon which search result for park list should be based.
 *
 */
public enum MatchMode 
{
	Any, All;
}
