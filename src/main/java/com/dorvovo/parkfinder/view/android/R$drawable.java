package com.dorvovo.parkfinder.view.android;

public final class R$drawable
{
	public R$drawable()
	{
	}

	/**
	 * Drawable resource IDs used for activity pictures, home screen buttons, map pins, share
	 * buttons and voting buttons. Each value is assigned by the resource build in name order, so
	 * adding or removing a drawable shifts every value after it. Code must refer to these names
	 * and never store or compare the raw numbers. Most activities have a plain image and a
	 * matching _icon image.
	 */
	public static final int all_selected = 2130837504;
	public static final int any_selected = 2130837505;
	public static final int auto = 2130837506;
	public static final int auto_icon = 2130837507;
	public static final int balloon_overlay_bg_selector = 2130837508;
	public static final int balloon_overlay_close = 2130837509;
	public static final int balloon_overlay_focused = 2130837510;
	public static final int balloon_overlay_unfocused = 2130837511;
	public static final int bicycling = 2130837512;
	public static final int bicycling_icon = 2130837513;
	public static final int birdwatching = 2130837514;
	public static final int birdwatching_icon = 2130837515;
	public static final int blue_dot = 2130837516;
	public static final int boating = 2130837517;
	public static final int boating_icon = 2130837518;
	public static final int bottom_border = 2130837519;
	public static final int btn_camera = 2130837520;
	public static final int camping = 2130837521;
	public static final int camping_icon = 2130837522;
	public static final int caving = 2130837523;
	public static final int caving_icon = 2130837524;
	public static final int checkin = 2130837525;
	public static final int climbing = 2130837526;
	public static final int climbing_icon = 2130837527;
	public static final int comment = 2130837528;
	public static final int facebook_logo = 2130837529;
	public static final int fishing = 2130837530;
	public static final int fishing_icon = 2130837531;
	public static final int fourwheeling = 2130837532;
	public static final int fourwheeling_icon = 2130837533;
	public static final int golfing = 2130837534;
	public static final int golfing_icon = 2130837535;
	public static final int hiking = 2130837536;
	public static final int hiking_icon = 2130837537;
	public static final int history = 2130837538;
	public static final int history_icon = 2130837539;
	public static final int home_btn_browsestate = 2130837540;
	public static final int home_btn_parksaroundme = 2130837541;
	public static final int home_city_textfield = 2130837542;
	public static final int home_city_textfield_long = 2130837543;
	public static final int home_findparks = 2130837544;
	public static final int home_or_label = 2130837545;
	public static final int home_plus_label = 2130837546;
	public static final int home_searchbox = 2130837547;
	public static final int home_searchbox_nostate = 2130837548;
	public static final int home_selectthings_off = 2130837549;
	public static final int home_selectthings_on = 2130837550;
	public static final int home_state = 2130837551;
	public static final int home_zip_textfield = 2130837552;
	public static final int home_zip_textfield_long = 2130837553;
	public static final int horseback = 2130837554;
	public static final int horseback_icon = 2130837555;
	public static final int hunting = 2130837556;
	public static final int hunting_icon = 2130837557;
	public static final int ic_menu_clear_playlist = 2130837558;
	public static final int ic_menu_mylocation = 2130837559;
	public static final int ic_menu_mylocation_selected = 2130837560;
	public static final int ic_menu_refresh = 2130837561;
	public static final int icon = 2130837562;
	public static final int map_pin = 2130837563;
	public static final int map_pin_blue = 2130837564;
	public static final int myinfo = 2130837565;
	public static final int myparks = 2130837566;
	public static final int navbar_locate_blue = 2130837567;
	public static final int navbar_locate_white = 2130837568;
	public static final int navbar_map_button = 2130837569;
	public static final int navbar_reset_button = 2130837570;
	public static final int new_search_button = 2130837571;
	public static final int offroading = 2130837572;
	public static final int offroading_icon = 2130837573;
	public static final int picnicking = 2130837574;
	public static final int picnicking_icon = 2130837575;
	public static final int reset_activities = 2130837576;
	public static final int rving = 2130837577;
	public static final int rving_icon = 2130837578;
	public static final int search_center = 2130837579;
	public static final int search_icon = 2130837580;
	public static final int share = 2130837581;
	public static final int share_email = 2130837582;
	public static final int share_facebook = 2130837583;
	public static final int share_twitter = 2130837584;
	public static final int tennis = 2130837585;
	public static final int tennis_icon = 2130837586;
	public static final int voting_boyscouts_select = 2130837587;
	public static final int voting_boyscouts_unselect = 2130837588;
	public static final int voting_nwf_select = 2130837589;
	public static final int voting_nwf_unselect = 2130837590;
	public static final int voting_outdoorntn_select = 2130837591;
	public static final int voting_outdoorntn_unselect = 2130837592;
	public static final int voting_sca_select = 2130837593;
	public static final int voting_sca_unselect = 2130837594;
	public static final int votingscreen_shadow = 2130837595;
	public static final int votingscreen_shadow_bottom = 2130837596;
	public static final int votingscreen_submit = 2130837597;
	public static final int watersports = 2130837598;
	public static final int watersports_icon = 2130837599;
	public static final int wildlife = 2130837600;
	public static final int wildlife_icon = 2130837601;
	public static final int wintersports = 2130837602;
	public static final int wintersports_icon = 2130837603;
}
