package com.dorvovo.parkfinder.view.android;

import java.util.Locale;

/**
 * Builds the app links that the pages, markers and ads hand to the navigator:
 * parkfinder://&lt;action name lower-case&gt;?&lt;value&gt;[&amp;key=value].
 */
public final class LinkBuilder
{
	public static final String SCHEME = "parkfinder://";

	public final String buildUrl(ActivityAction action)
	{
		// Even with no value the link ends in "?", which openUrl reads as an empty value.
		return buildUrl(action, "");
	}

	public final String buildUrl(ActivityAction action, int value)
	{
		return buildUrl(action, Integer.toString(value));
	}

	public final String buildUrl(ActivityAction action, String value)
	{
		return SCHEME + action.name().toLowerCase(Locale.US) + "?" + value;
	}

	public final String buildUrl(ActivityAction action, int value, String key, String param)
	{
		// This gives "...?12&key=param", and dispatch keeps only "12" as the screen key.
		return buildUrl(action, value) + "&" + key + "=" + param;
	}
}
