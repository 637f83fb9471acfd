package com.dorvovo.parkfinder.view.android;

/**
 * Dimension resource IDs used by the layouts; each value is assigned by the resource build, so the
 * numbers change whenever resources are added or removed.
 */
public final class R$dimen
{
	public R$dimen()
	{
	}

	public static final int footnote_bottom_padding = 2131034121;
	public static final int footnote_text_size = 2131034120;
	public static final int left_margin_size = 2131034116;
	public static final int organization_top_margin_size = 2131034115;
	public static final int right_margin_size = 2131034117;
	public static final int submit_button_bottom_margin = 2131034118;
	public static final int submit_button_bottom_padding = 2131034119;
	public static final int subtitle_text_size = 2131034114;
	public static final int subtitle_top_margin = 2131034113;
	public static final int title_text_size = 2131034112;
}
