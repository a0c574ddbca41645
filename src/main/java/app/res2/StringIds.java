/*
 * Maps names to fixed int identifiers for string resources. Most values are set in their
 * declarations; appConfigVersionName and sdcard_not_exist are blank finals assigned in the static
 * initializer. Listed in name order, the values also rise in that order.
 */
package app.res2;

/**
 * Declared final so it cannot be subclassed; it holds only static constants.
 */
public final class StringIds {

    /**
     * A static final int with a literal initializer is a compile-time constant, so code that reads
     * it has the number copied in when it is compiled; a changed value reaches that code only when
     * it is compiled again.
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
     * Has no initializer, so it is not a compile-time constant: readers load it at run time, which
     * initializes this class, and it cannot be used as a switch case label.
     */
    public static final int appConfigVersionName;
    public static final int appbar_scrolling_view_behavior = 2131623998;
    public static final int bottom_sheet_behavior = 2131624015;
    public static final int character_counter_content_description = 2131624017;
    public static final int character_counter_pattern = 2131624018;
    public static final int client = 2131624023;
    public static final int fab_transformation_scrim_behavior = 2131624036;
    public static final int fab_transformation_sheet_behavior = 2131624037;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624043;
    public static final int just_now = 2131624051;
    public static final int mtrl_chip_close_icon_content_description = 2131624106;
    public static final int network_error = 2131624108;
    public static final int network_unavailable = 2131624109;
    /**
     * The num_ names carry digits only as part of the name; the ids after them are ordinary
     * resource ids, not those digits.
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
    public static final int password_toggle_content_description = 2131624132;
    public static final int path_password_eye = 2131624133;
    public static final int path_password_eye_mask_strike_through = 2131624134;
    public static final int path_password_eye_mask_visible = 2131624135;
    public static final int path_password_strike_through = 2131624136;
    public static final int pull_refresh_info_loading = 2131624149;
    /**
     * Assigned in the static block like appConfigVersionName, so it is read at run time rather
     * than copied into the code that uses it.
     */
    public static final int sdcard_not_exist;
    public static final int search_menu_title = 2131624162;
    public static final int status_bar_notification_info_overflow = 2131624168;
    public static final int unknown_time = 2131624194;
    public static final int x_day_ago_suffix = 2131624222;
    public static final int x_hour_ago_suffix = 2131624223;
    public static final int x_minute_ago_suffix = 2131624224;
    public static final int x_month_ago_suffix = 2131624225;
    public static final int x_year_ago_suffix = 2131624226;

    static {
        // Java requires a blank static final to be assigned exactly once in a static initializer;
        // removing either assignment here stops the class from compiling.
        appConfigVersionName = 2131623996;
        sdcard_not_exist = 2131624161;
    }
}
