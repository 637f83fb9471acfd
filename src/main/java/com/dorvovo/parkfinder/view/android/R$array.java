package com.dorvovo.parkfinder.view.android;

public final class R$array
{
	public R$array()
	{
	}

	/**
	 * Resource ID of the states string array; the value is assigned by the resource build and must
	 * not be edited by hand.
	 */
	public static final int states_array = 2131099648;
}
