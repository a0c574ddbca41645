/*
 * Holds named int constants that the rest of the program refers to by name instead of by raw
 * number. Every field is public static final, and all but one get their value inline;
 * get_verify_code is a blank final set in the static block at the end. Values climb in declaration
 * order in runs of related names, with gaps between runs, and the EVENT_BUS group at the bottom
 * takes the five values just below the first abc_ entry. No two fields in the class share a value,
 * so each value maps back to one name.
 */
package app.res;

/**
 * Declared final so no subclass can add to or shadow its fields; every member is static and is
 * read through the class name.
 */
public final class ResourceIds {

	/**
	 * The abc_ run from here through abc_toolbar_collapse_description has no gaps: each value is
	 * one more than the line above, from 2131623941 up to 2131623979.
	 */
	public static final int abc_action_bar_home_description = 2131623941;
	public static final int abc_action_bar_up_description = 2131623942;
	public static final int abc_action_menu_overflow_description = 2131623943;
	public static final int abc_action_mode_done = 2131623944;
	public static final int abc_activity_chooser_view_see_all = 2131623945;
	public static final int abc_activitychooserview_choose_application = 2131623946;
	public static final int abc_capital_off = 2131623947;
	public static final int abc_capital_on = 2131623948;
	public static final int abc_font_family_body_1_material = 2131623949;
	public static final int abc_font_family_body_2_material = 2131623950;
	public static final int abc_font_family_button_material = 2131623951;
	public static final int abc_font_family_caption_material = 2131623952;
	public static final int abc_font_family_display_1_material = 2131623953;
	public static final int abc_font_family_display_2_material = 2131623954;
	public static final int abc_font_family_display_3_material = 2131623955;
	public static final int abc_font_family_display_4_material = 2131623956;
	public static final int abc_font_family_headline_material = 2131623957;
	public static final int abc_font_family_menu_material = 2131623958;
	public static final int abc_font_family_subhead_material = 2131623959;
	public static final int abc_font_family_title_material = 2131623960;
	public static final int abc_menu_alt_shortcut_label = 2131623961;
	public static final int abc_menu_ctrl_shortcut_label = 2131623962;
	public static final int abc_menu_delete_shortcut_label = 2131623963;
	public static final int abc_menu_enter_shortcut_label = 2131623964;
	public static final int abc_menu_function_shortcut_label = 2131623965;
	public static final int abc_menu_meta_shortcut_label = 2131623966;
	public static final int abc_menu_shift_shortcut_label = 2131623967;
	public static final int abc_menu_space_shortcut_label = 2131623968;
	public static final int abc_menu_sym_shortcut_label = 2131623969;
	public static final int abc_prepend_shortcut_label = 2131623970;
	public static final int abc_search_hint = 2131623971;
	public static final int abc_searchview_description_clear = 2131623972;
	public static final int abc_searchview_description_query = 2131623973;
	public static final int abc_searchview_description_search = 2131623974;
	public static final int abc_searchview_description_submit = 2131623975;
	public static final int abc_searchview_description_voice = 2131623976;
	public static final int abc_shareactionprovider_share_with = 2131623977;
	public static final int abc_shareactionprovider_share_with_application = 2131623978;
	public static final int abc_toolbar_collapse_description = 2131623979;
	/**
	 * The value jumps by 17 after the abc_ run; the three fields from here to
	 * appbar_scrolling_view_behavior are consecutive again.
	 */
	public static final int appConfigVersionName = 2131623996;
	public static final int app_name = 2131623997;
	public static final int appbar_scrolling_view_behavior = 2131623998;
	/**
	 * From here on the values still rise with declaration order but skip numbers irregularly, so
	 * adding one to a neighbour can hit a value already taken, e.g.
	 * fab_transformation_scrim_behavior plus one is fab_transformation_sheet_behavior.
	 */
	public static final int barcode_header = 2131624000;
	public static final int bind_title = 2131624014;
	public static final int bottom_sheet_behavior = 2131624015;
	public static final int character_counter_content_description = 2131624017;
	public static final int character_counter_pattern = 2131624018;
	public static final int client = 2131624023;
	public static final int dance_fit_name = 2131624027;
	public static final int fab_transformation_scrim_behavior = 2131624036;
	public static final int fab_transformation_sheet_behavior = 2131624037;
	/**
	 * Blank final with no initializer here; Java requires it to be assigned exactly once in a
	 * static initializer, which the block below does. Because of that it is not a compile-time
	 * constant, so it cannot be a switch case label and readers load it when the class initialises
	 * instead of having the number inlined.
	 */
	public static final int get_verify_code;
	public static final int hide_bottom_view_on_scroll_behavior = 2131624043;
	public static final int ijkplayer_dummy = 2131624050;

	public static final int just_now = 2131624051;
	/**
	 * le_back starts a gap-free le_ run that ends at le_sell_price, 2131624066 to 2131624099, one
	 * value per field.
	 */
	public static final int le_back = 2131624066;
	public static final int le_cancel = 2131624067;
	public static final int le_coin_balance = 2131624068;
	public static final int le_coin_balance_failure = 2131624069;
	public static final int le_coin_balance_less = 2131624070;
	public static final int le_coin_edge = 2131624071;
	public static final int le_coin_pay = 2131624072;
	public static final int le_coin_recharge = 2131624073;
	public static final int le_confirm = 2131624074;
	public static final int le_contact_phone = 2131624075;
	public static final int le_current_account = 2131624076;
	public static final int le_init_tips = 2131624077;
	public static final int le_logging = 2131624078;
	public static final int le_login = 2131624079;
	public static final int le_logout_tips = 2131624080;
	public static final int le_network_error = 2131624081;
	public static final int le_order_fail = 2131624082;
	public static final int le_order_number = 2131624083;
	public static final int le_pay_center = 2131624084;
	public static final int le_pay_fail = 2131624085;
	public static final int le_pay_suc = 2131624086;
	public static final int le_payment_failure_title = 2131624087;
	public static final int le_price_coin = 2131624088;
	public static final int le_price_colon = 2131624089;
	public static final int le_product_price = 2131624090;
	public static final int le_qrcode_expire_tips = 2131624091;
	public static final int le_quit = 2131624092;
	public static final int le_quit_tips = 2131624093;
	public static final int le_recharge = 2131624094;
	public static final int le_recreate = 2131624095;
	public static final int le_refresh_qrcode = 2131624096;
	public static final int le_repay = 2131624097;
	public static final int le_retry = 2131624098;
	public static final int le_sell_price = 2131624099;

	/**
	 * Each login_/register_ pair ending in the same suffix sits on adjacent values,
	 * 2131624101/2131624102 and 2131624156/2131624157.
	 */
	public static final int login_talrizo = 2131624101;
	public static final int login_header = 2131624102;
	public static final int mobile_partake = 2131624105;

	public static final int mtrl_chip_close_icon_content_description = 2131624106;
	public static final int my_daka_feed = 2131624107;
	public static final int network_error = 2131624108;

	public static final int network_unavailable = 2131624109;

	/**
	 * The num_ fields are ordered as strings, not by the number in their names: num_10 and num_100
	 * come before num_2, and the values follow that order, so num_2 is 2131624118 while num_10 is
	 * 2131624113. A num_ value cannot be worked out from its digit by arithmetic; the whole run is
	 * gap-free from 2131624111 to 2131624125.
	 */
	public static final int num_0 = 2131624111;
	public static final int num_1 = 2131624112;
	public static final int num_10 = 2131624113;

	public static final int num_100 = 2131624114;
	public static final int num_1000 = 2131624115;
	public static final int num_10000 = 2131624116;

	public static final int num_100000000 = 2131624117;
	public static final int num_2 = 2131624118;
	public static final int num_3 = 2131624119;

	public static final int num_4 = 2131624120;
	public static final int num_5 = 2131624121;
	public static final int num_6 = 2131624122;
	public static final int num_7 = 2131624123;
	public static final int num_8 = 2131624124;
	public static final int num_9 = 2131624125;

	/**
	 * The partake_ fields are consecutive from 2131624126 to 2131624129; mobile_partake above sits
	 * apart at 2131624105.
	 */
	public static final int partake_duplicated = 2131624126;

	public static final int partake_expired = 2131624127;
	public static final int partake_subtitle = 2131624128;
	public static final int partake_success = 2131624129;
	/**
	 * The password and path_password_ fields form a gap-free run from 2131624132 to 2131624136.
	 */
	public static final int password_toggle_content_description = 2131624132;
	public static final int path_password_eye = 2131624133;
	public static final int path_password_eye_mask_strike_through = 2131624134;
	public static final int path_password_eye_mask_visible = 2131624135;
	public static final int path_password_strike_through = 2131624136;

	public static final int person_center = 2131624141;

	public static final int pull_refresh_info_loading = 2131624149;

	public static final int register_talrizo = 2131624156;
	public static final int register_header = 2131624157;
	public static final int register_protocol_tips = 2131624158;
	public static final int register_title = 2131624159;
	public static final int sdcard_not_exist = 2131624161;
	public static final int search_menu_title = 2131624162;
	public static final int select_hd_default = 2131624163;
	public static final int select_hd_not_default = 2131624164;

	public static final int share_training_data = 2131624167;
	public static final int status_bar_notification_info_overflow = 2131624168;
	public static final int unknown_time = 2131624194;
	public static final int view_daka_feed = 2131624195;
	public static final int view_training_history = 2131624196;
	/**
	 * vip_rights and the four numbered fields are consecutive, so vip_rights_n equals 2131624197
	 * plus n; for n = 3 that gives 2131624200.
	 */
	public static final int vip_rights = 2131624197;
	public static final int vip_rights_1 = 2131624198;
	public static final int vip_rights_2 = 2131624199;
	public static final int vip_rights_3 = 2131624200;
	public static final int vip_rights_4 = 2131624201;

	/**
	 * The five x_..._ago_suffix fields are consecutive, 2131624222 to 2131624226, in alphabetical
	 * order day, hour, minute, month, year rather than by size of unit.
	 */
	public static final int x_day_ago_suffix = 2131624222;
	public static final int x_hour_ago_suffix = 2131624223;
	public static final int x_minute_ago_suffix = 2131624224;
	public static final int x_month_ago_suffix = 2131624225;
	public static final int x_year_ago_suffix = 2131624226;

	/**
	 * The EVENT_BUS constants use the same int type and numeric range as the fields above; their
	 * values 2131623936 to 2131623940 lie directly below abc_action_bar_home_description, so no
	 * event code equals any other field here.
	 */
	public static final int EVENT_BUS_COIN_FRAGMENT_FOCUSED = 2131623937;
	public static final int EVENT_BUS_COIN_FRAGMENT_UNFOCUSED = 2131623938;
	public static final int EVENT_BUS_COIN_RECHARGE_SUCCESS = 2131623939;

	public static final int EVENT_BUS_SUPER_BACK_PRESSED = 2131623940;
	/**
	 * Declared last but holds the lowest value in the class, 2131623936, one below
	 * EVENT_BUS_COIN_FRAGMENT_FOCUSED.
	 */
	public static final int EVENT_BUS_BACK_PRESSED = 2131623936;

	static {
		// Runs once when the class is initialised and gives get_verify_code its only assignment;
		// the value falls between fab_transformation_sheet_behavior (2131624037) and
		// hide_bottom_view_on_scroll_behavior (2131624043).
		get_verify_code = 2131624038;
	}
}
