package com.dorvovo.parkfinder.view.android;

/**
 * Holds no attribute IDs because no custom attributes are declared.
 */
public final class R$attr
{
	public R$attr()
	{
	}
}
