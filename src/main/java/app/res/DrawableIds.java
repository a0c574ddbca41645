/*
 * Holds integer ids for drawables as public static final int fields, which other code reads by
 * name; the class has no methods. Almost every field is set from an int literal, so it is a
 * compile-time constant that the Java compiler copies into each class that reads it. Editing such
 * a literal therefore changes nothing in already compiled callers until they are rebuilt. Three
 * fields are not set that way. icon_avatar is a blank final assigned in the static block, and
 * icon_check and icon_uncheck copy fields of R.drawable. Callers read those three through the
 * field at run time, after this class has been initialized.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
  /**
   * Every literal from here down to xiaomiyysd_01 (0x7f0701e2) is strictly larger than the one
   * above it, so no two literal fields share a value. A new literal entry keeps that rule only if
   * its value is not already used here. Placing it where its value fits keeps the file in
   * ascending order.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  public static final int abc_action_bar_item_background_material = 0x7f070007;

  public static final int abc_btn_borderless_material = 0x7f070008;

  public static final int abc_btn_check_material = 0x7f070009;

  /**
   * The suffixes 000 and 015 differ by 15, but the two ids differ by 1 (0x7f07000a and
   * 0x7f07000b). A name suffix here never gives an id offset, so code must name each field rather
   * than compute one id from another.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;

  public static final int abc_btn_colored_material = 0x7f07000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000d;

  public static final int abc_btn_radio_material = 0x7f07000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;

  /**
   * The same holds for this pair. Suffixes 00001 and 00012 differ by 11, yet the ids 0x7f070011
   * and 0x7f070012 differ by only 1.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;

  public static final int abc_cab_background_internal_bg = 0x7f070013;

  public static final int abc_cab_background_top_material = 0x7f070014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;

  public static final int abc_control_background_material = 0x7f070016;

  public static final int abc_dialog_material_background = 0x7f070017;

  public static final int abc_edit_text_material = 0x7f070018;

  public static final int abc_ic_ab_back_material = 0x7f070019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;

  public static final int abc_ic_clear_material = 0x7f07001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;

  public static final int abc_ic_go_search_api_material = 0x7f07001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;

  public static final int abc_ic_menu_overflow_material = 0x7f070020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;

  public static final int abc_ic_search_api_material = 0x7f070024;

  public static final int abc_ic_star_black_16dp = 0x7f070025;

  public static final int abc_ic_star_black_36dp = 0x7f070026;

  public static final int abc_ic_star_black_48dp = 0x7f070027;

  public static final int abc_ic_star_half_black_16dp = 0x7f070028;

  public static final int abc_ic_star_half_black_36dp = 0x7f070029;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002a;

  public static final int abc_ic_voice_search_api_material = 0x7f07002b;

  /**
   * The holo dark and light variants hold adjacent values with dark first, for example 0x7f07002c
   * and 0x7f07002d here and 0x7f070032 and 0x7f070033 below. That adjacency comes only from the
   * literals; nothing in the class enforces it.
   */
  public static final int abc_item_background_holo_dark = 0x7f07002c;

  public static final int abc_item_background_holo_light = 0x7f07002d;

  public static final int abc_list_divider_material = 0x7f07002e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;

  public static final int abc_list_focused_holo = 0x7f070030;

  public static final int abc_list_longpressed_holo = 0x7f070031;

  public static final int abc_list_pressed_holo_dark = 0x7f070032;

  public static final int abc_list_pressed_holo_light = 0x7f070033;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070037;

  public static final int abc_list_selector_holo_dark = 0x7f070038;

  public static final int abc_list_selector_holo_light = 0x7f070039;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003b;

  public static final int abc_ratingbar_indicator_material = 0x7f07003c;

  public static final int abc_ratingbar_material = 0x7f07003d;

  public static final int abc_ratingbar_small_material = 0x7f07003e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;

  public static final int abc_seekbar_thumb_material = 0x7f070044;

  public static final int abc_seekbar_tick_mark_material = 0x7f070045;

  public static final int abc_seekbar_track_material = 0x7f070046;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;

  public static final int abc_spinner_textfield_background_material = 0x7f070048;

  public static final int abc_switch_thumb_material = 0x7f070049;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;

  public static final int abc_tab_indicator_material = 0x7f07004b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;

  public static final int abc_text_cursor_material = 0x7f07004d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;

  public static final int abc_textfield_search_material = 0x7f070058;

  /**
   * This is the last of the contiguous run that starts at 0x7f070006. The next literal is
   * 0x7f07005c, so no field here holds 0x7f07005a or 0x7f07005b. The ids ascend but are not
   * contiguous across the whole file.
   */
  public static final int abc_vector_test = 0x7f070059;

  public static final int actionbar_back_dark = 0x7f07005c;

  public static final int activity_focus_border = 0x7f07005d;

  public static final int avd_hide_password = 0x7f07005e;

  public static final int avd_show_password = 0x7f07005f;

  public static final int background_gradient_shadow = 0x7f070061;

  public static final int badge_bg = 0x7f070062;

  /**
   * Another gap: badge_bg is 0x7f070062 and this is 0x7f070070, a step of 14. Code that walks a
   * numeric range of ids would meet values that no field here names.
   */
  public static final int btn_bg_dark = 0x7f070070;

  public static final int btn_bg_solid_white = 0x7f070071;

  public static final int btn_bg_solid_yellow = 0x7f070072;

  public static final int btn_bg_solid_yellow2 = 0x7f070073;

  public static final int btn_bg_yellow_transparent = 0x7f070074;

  public static final int btn_bg_yellow_with_border = 0x7f070075;

  public static final int btn_bg_yellow_without_border = 0x7f070076;

  public static final int btn_big_default = 0x7f070077;

  public static final int btn_big_focus = 0x7f070078;

  public static final int btn_small_default = 0x7f07007b;

  public static final int btn_small_focus = 0x7f07007c;

  public static final int button_bg_focus_yellow = 0x7f07007d;

  /**
   * chart_bg0 through chart_bg4 are contiguous (0x7f070080 to 0x7f070084), so within this group
   * chart_bg0 + n equals chart_bgn for n from 0 to 4. For example, 0x7f070080 + 3 = 0x7f070083 =
   * chart_bg3. This works only because of these five literals, and only for n from 0 to 4.
   */
  public static final int chart_bg0 = 0x7f070080;

  public static final int chart_bg1 = 0x7f070081;

  public static final int chart_bg2 = 0x7f070082;

  public static final int chart_bg3 = 0x7f070083;

  public static final int chart_bg4 = 0x7f070084;

  public static final int chart_center_tint0 = 0x7f070085;

  public static final int chart_center_tint_color0 = 0x7f070086;

  public static final int chart_circle = 0x7f070087;

  public static final int chart_circle_2 = 0x7f070088;

  public static final int chart_fade_red = 0x7f070089;

  public static final int chart_indicator_text_bg = 0x7f07008a;

  public static final int chart_indicator_text_bg_bottom_arrow = 0x7f07008b;

  public static final int common_btn_bg = 0x7f07009e;

  public static final int common_button_bg = 0x7f07009f;

  public static final int common_edit_bg = 0x7f0700a0;

  public static final int common_highlight_mask_light = 0x7f0700a1;

  public static final int common_indicator = 0x7f0700a2;

  public static final int common_indicator_default = 0x7f0700a3;

  public static final int common_indicator_focus = 0x7f0700a4;

  public static final int common_loading_bg = 0x7f0700a5;

  public static final int common_round_bg_dark100 = 0x7f0700a6;

  public static final int common_round_bg_dark70 = 0x7f0700a7;

  public static final int common_round_stroke_yellow = 0x7f0700a8;

  public static final int common_shadow_bg = 0x7f0700a9;

  public static final int common_text_bg = 0x7f0700aa;

  public static final int common_toast_bg = 0x7f0700ab;

  public static final int crop_nav_bar_highlight_mask = 0x7f0700ad;

  public static final int dance_logo = 0x7f0700ae;

  public static final int dance_saying = 0x7f0700af;

  public static final int dance_splash_logo = 0x7f0700b0;

  public static final int design_bottom_navigation_item_background = 0x7f0700b1;

  public static final int design_fab_background = 0x7f0700b2;

  public static final int design_ic_visibility = 0x7f0700b3;

  public static final int design_ic_visibility_off = 0x7f0700b4;

  public static final int design_password_eye = 0x7f0700b5;

  public static final int design_snackbar_background = 0x7f0700b6;

  public static final int dialog_button_bg = 0x7f0700b7;

  /**
   * diff_1, diff_1_checked and diff_1_default take three consecutive values, 0x7f0700b8,
   * 0x7f0700b9 and 0x7f0700ba.
   */
  public static final int diff_1 = 0x7f0700b8;

  public static final int diff_1_checked = 0x7f0700b9;

  public static final int diff_1_default = 0x7f0700ba;

  public static final int edit_bg_focus_gray = 0x7f0700bc;

  public static final int edit_bg_gray = 0x7f0700bd;

  public static final int edit_cursor_yellow = 0x7f0700be;

  public static final int error = 0x7f0700c6;

  public static final int talrizo_launcher = 0x7f0700c7;

  public static final int fittimeqr = 0x7f0700c8;

  public static final int focus_yellow_round_bottom = 0x7f0700c9;

  public static final int focus_yellow_round_bottom_left = 0x7f0700ca;

  public static final int focus_yellow_round_bottom_right = 0x7f0700cb;

  public static final int focus_yellow_round_middle = 0x7f0700cc;

  public static final int focus_yellow_round_top = 0x7f0700cd;

  public static final int history_circle_pointer = 0x7f0700cf;

  public static final int ic_mtrl_chip_checked_black = 0x7f0700d3;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0700d4;

  public static final int ic_mtrl_chip_close_circle = 0x7f0700d5;

  /**
   * icon_alipay is 0x7f0700d7 and icon_badge below is 0x7f0700d9. The static block fills
   * 0x7f0700d8 into icon_avatar, so the run d7, d8, d9 is unbroken once the class has been
   * initialized. The compiler sees no value for icon_avatar, though.
   */
  public static final int icon_alipay = 0x7f0700d7;

  // Assigned in the static initializer, so it is not a compile-time constant.
  public static final int icon_avatar;

  /**
   * icon_avatar has no initializer in its declaration, so Java requires the static block to assign
   * it exactly once. Removing that assignment, or adding a second one, is a compile error. As a
   * non-constant it cannot be a switch case label or an annotation value, while literal fields
   * such as icon_badge can.
   */
  public static final int icon_badge = 0x7f0700d9;

  public static final int icon_customer_service = 0x7f0700da;

  public static final int icon_protocol = 0x7f0700dc;

  public static final int icon_success = 0x7f0700dd;

  public static final int icon_wechat_payment_logo = 0x7f0700de;

  public static final int item_bg_round_focus = 0x7f0700e0;

  public static final int item_bg_round_yellow = 0x7f0700e1;

  public static final int item_focus_border = 0x7f0700e2;

  public static final int item_focus_border_lr = 0x7f0700e3;

  public static final int item_focus_border_no_shadow = 0x7f0700e4;

  public static final int item_focus_border_shadow = 0x7f0700e5;

  public static final int le_background_dashed = 0x7f0700e6;

  public static final int le_background_dialog_down = 0x7f0700e7;

  public static final int le_background_dialog_up = 0x7f0700e8;

  public static final int le_background_qrcode = 0x7f0700e9;

  public static final int le_button_default = 0x7f0700ea;

  public static final int le_button_focused = 0x7f0700eb;

  public static final int le_button_selector = 0x7f0700ec;

  public static final int le_coin_col_devider = 0x7f0700ed;

  public static final int le_coin_focus_corner = 0x7f0700ee;

  public static final int le_coin_item_selector = 0x7f0700ef;

  public static final int le_coin_normal_corner = 0x7f0700f0;

  public static final int le_coin_row_devider = 0x7f0700f1;

  public static final int le_icon_fail = 0x7f0700f2;

  public static final int le_icon_suc = 0x7f0700f3;

  public static final int le_payment_focused = 0x7f0700f4;

  public static final int le_payment_selector = 0x7f0700f5;

  public static final int le_qrcode_desc = 0x7f0700f6;

  /**
   * The loading frames are ordered by the string order of their suffix, not its numeric value.
   * loading_0 is 0x7f0700f9, loading_1 is 0x7f0700fa, and loading_10 is 0x7f0700fb. So loading_0 +
   * 2 yields loading_10, not loading_2. A frame sequence must be built from the named fields in
   * numeric order.
   */
  public static final int loading = 0x7f0700f8;

  public static final int loading_0 = 0x7f0700f9;

  public static final int loading_1 = 0x7f0700fa;

  public static final int loading_10 = 0x7f0700fb;

  public static final int loading_11 = 0x7f0700fc;

  public static final int loading_12 = 0x7f0700fd;

  public static final int loading_13 = 0x7f0700fe;

  public static final int loading_14 = 0x7f0700ff;

  public static final int loading_15 = 0x7f070100;

  public static final int loading_16 = 0x7f070101;

  public static final int loading_17 = 0x7f070102;

  public static final int loading_18 = 0x7f070103;

  public static final int loading_19 = 0x7f070104;

  /**
   * loading_2 is 0x7f070105, which is 0x7f0700f9 + 12. The eleven names loading_1 and loading_10
   * through loading_19 sort between it and loading_0.
   */
  public static final int loading_2 = 0x7f070105;

  public static final int loading_20 = 0x7f070106;

  public static final int loading_21 = 0x7f070107;

  public static final int loading_22 = 0x7f070108;

  public static final int loading_23 = 0x7f070109;

  public static final int loading_24 = 0x7f07010a;

  public static final int loading_25 = 0x7f07010b;

  public static final int loading_26 = 0x7f07010c;

  public static final int loading_27 = 0x7f07010d;

  public static final int loading_28 = 0x7f07010e;

  public static final int loading_29 = 0x7f07010f;

  public static final int loading_3 = 0x7f070110;

  public static final int loading_30 = 0x7f070111;

  public static final int loading_31 = 0x7f070112;

  public static final int loading_32 = 0x7f070113;

  public static final int loading_33 = 0x7f070114;

  public static final int loading_34 = 0x7f070115;

  public static final int loading_35 = 0x7f070116;

  public static final int loading_36 = 0x7f070117;

  public static final int loading_37 = 0x7f070118;

  public static final int loading_38 = 0x7f070119;

  public static final int loading_39 = 0x7f07011a;

  public static final int loading_4 = 0x7f07011b;

  public static final int loading_40 = 0x7f07011c;

  public static final int loading_41 = 0x7f07011d;

  public static final int loading_42 = 0x7f07011e;

  public static final int loading_43 = 0x7f07011f;

  public static final int loading_44 = 0x7f070120;

  public static final int loading_45 = 0x7f070121;

  public static final int loading_46 = 0x7f070122;

  public static final int loading_47 = 0x7f070123;

  public static final int loading_48 = 0x7f070124;

  public static final int loading_49 = 0x7f070125;

  public static final int loading_5 = 0x7f070126;

  public static final int loading_50 = 0x7f070127;

  public static final int loading_51 = 0x7f070128;

  public static final int loading_52 = 0x7f070129;

  public static final int loading_53 = 0x7f07012a;

  public static final int loading_54 = 0x7f07012b;

  public static final int loading_55 = 0x7f07012c;

  public static final int loading_56 = 0x7f07012d;

  public static final int loading_57 = 0x7f07012e;

  public static final int loading_58 = 0x7f07012f;

  public static final int loading_59 = 0x7f070130;

  public static final int loading_6 = 0x7f070131;

  public static final int loading_7 = 0x7f070132;

  public static final int loading_8 = 0x7f070133;

  /**
   * loading_9 closes the frame run. Sixty frames, loading_0 to loading_59, occupy 0x7f0700f9
   * through 0x7f070134 with no gap (249 + 59 = 308 = 0x134). No field here holds 0x7f070135.
   */
  public static final int loading_9 = 0x7f070134;

  /**
   * The twenty loading_tick frames occupy 0x7f070137 through 0x7f07014a in the same string order.
   * For example, loading_tick_2 is 0x7f070137 + 12 = 0x7f070143.
   */
  public static final int loading_tick = 0x7f070136;

  public static final int loading_tick_0 = 0x7f070137;

  public static final int loading_tick_1 = 0x7f070138;

  public static final int loading_tick_10 = 0x7f070139;

  public static final int loading_tick_11 = 0x7f07013a;

  public static final int loading_tick_12 = 0x7f07013b;

  public static final int loading_tick_13 = 0x7f07013c;

  public static final int loading_tick_14 = 0x7f07013d;

  public static final int loading_tick_15 = 0x7f07013e;

  public static final int loading_tick_16 = 0x7f07013f;

  public static final int loading_tick_17 = 0x7f070140;

  public static final int loading_tick_18 = 0x7f070141;

  public static final int loading_tick_19 = 0x7f070142;

  public static final int loading_tick_2 = 0x7f070143;

  public static final int loading_tick_3 = 0x7f070144;

  public static final int loading_tick_4 = 0x7f070145;

  public static final int loading_tick_5 = 0x7f070146;

  public static final int loading_tick_6 = 0x7f070147;

  public static final int loading_tick_7 = 0x7f070148;

  public static final int loading_tick_8 = 0x7f070149;

  public static final int loading_tick_9 = 0x7f07014a;

  /**
   * The white frames use the same layout, shifted by 0x15 = 21. For every n from 0 to 19,
   * loading_tick_white_n equals loading_tick_n + 0x15. For example, loading_tick_5 is 0x7f070146,
   * and 0x7f070146 + 0x15 = 0x7f07015b = loading_tick_white_5.
   */
  public static final int loading_tick_white = 0x7f07014b;

  public static final int loading_tick_white_0 = 0x7f07014c;

  public static final int loading_tick_white_1 = 0x7f07014d;

  public static final int loading_tick_white_10 = 0x7f07014e;

  public static final int loading_tick_white_11 = 0x7f07014f;

  public static final int loading_tick_white_12 = 0x7f070150;

  public static final int loading_tick_white_13 = 0x7f070151;

  public static final int loading_tick_white_14 = 0x7f070152;

  public static final int loading_tick_white_15 = 0x7f070153;

  public static final int loading_tick_white_16 = 0x7f070154;

  public static final int loading_tick_white_17 = 0x7f070155;

  public static final int loading_tick_white_18 = 0x7f070156;

  public static final int loading_tick_white_19 = 0x7f070157;

  public static final int loading_tick_white_2 = 0x7f070158;

  public static final int loading_tick_white_3 = 0x7f070159;

  public static final int loading_tick_white_4 = 0x7f07015a;

  public static final int loading_tick_white_5 = 0x7f07015b;

  public static final int loading_tick_white_6 = 0x7f07015c;

  public static final int loading_tick_white_7 = 0x7f07015d;

  public static final int loading_tick_white_8 = 0x7f07015e;

  public static final int loading_tick_white_9 = 0x7f07015f;

  public static final int mtrl_snackbar_background = 0x7f070162;

  public static final int mtrl_tabs_default_indicator = 0x7f070163;

  public static final int navigation_empty_icon = 0x7f070164;

  /**
   * The twelve fields from notification_action_background through
   * notify_panel_notification_icon_bg fill 0x7f070166 to 0x7f070171 with no gap.
   */
  public static final int notification_action_background = 0x7f070166;

  public static final int notification_bg = 0x7f070167;

  public static final int notification_bg_low = 0x7f070168;

  public static final int notification_bg_low_normal = 0x7f070169;

  public static final int notification_bg_low_pressed = 0x7f07016a;

  public static final int notification_bg_normal = 0x7f07016b;

  public static final int notification_bg_normal_pressed = 0x7f07016c;

  public static final int notification_icon_background = 0x7f07016d;

  public static final int notification_template_icon_bg = 0x7f07016e;

  public static final int notification_template_icon_low_bg = 0x7f07016f;

  public static final int notification_tile_bg = 0x7f070170;

  public static final int notify_panel_notification_icon_bg = 0x7f070171;

  /**
   * The page_indicator fields fill 0x7f070173 to 0x7f07017e. Each color variant is a triple of
   * base, default and hl at +0, +1 and +2 (dark is 0x174, 0x175, 0x176). The plain page_indicator
   * instead has default at 0x177 and hl at 0x17b. The default-to-hl step is therefore +1 for dark,
   * green and white but +4 for plain, so no single offset maps default to hl.
   */
  public static final int page_indicator = 0x7f070173;

  public static final int page_indicator_dark = 0x7f070174;

  public static final int page_indicator_dark_default = 0x7f070175;

  public static final int page_indicator_dark_hl = 0x7f070176;

  public static final int page_indicator_default = 0x7f070177;

  public static final int page_indicator_green = 0x7f070178;

  public static final int page_indicator_green_default = 0x7f070179;

  public static final int page_indicator_green_hl = 0x7f07017a;

  public static final int page_indicator_hl = 0x7f07017b;

  public static final int page_indicator_white = 0x7f07017c;

  public static final int page_indicator_white_default = 0x7f07017d;

  public static final int page_indicator_white_hl = 0x7f07017e;

  /**
   * payment_round_bg (0x7f070186) follows page_indicator_white_hl (0x7f07017e). Values 0x17f to
   * 0x185 belong to no field here.
   */
  public static final int payment_round_bg = 0x7f070186;

  public static final int placeholder_talrizo_logo = 0x7f070187;

  public static final int program_detail_item_shadow = 0x7f07018a;

  public static final int progress_bar_blue_light = 0x7f07018b;

  public static final int qr_background = 0x7f07018e;

  public static final int shafa_desc = 0x7f07019c;

  public static final int shafa_icon = 0x7f07019d;

  public static final int splash = 0x7f07019e;

  public static final int syllabus_indicator_new = 0x7f07019f;

  public static final int text_shadow_bg = 0x7f0701a0;

  /**
   * The names with four underscores are kept exactly as they stand. Their ids run without gaps
   * from 0x7f0701a2 to 0x7f0701aa.
   */
  public static final int tool____bg_white = 0x7f0701a2;

  public static final int tool____bg_white_round_8dp = 0x7f0701a3;

  public static final int tool____btn = 0x7f0701a4;

  public static final int tool____checkbox = 0x7f0701a5;

  public static final int tool____divider_bottom = 0x7f0701a6;

  public static final int tool____divider_left = 0x7f0701a7;

  public static final int tool____divider_right = 0x7f0701a8;

  public static final int tool____focus_bg = 0x7f0701a9;

  public static final int tool____focus_bg_dark = 0x7f0701aa;

  public static final int tooltip_frame_dark = 0x7f0701ab;

  public static final int tooltip_frame_light = 0x7f0701ac;

  public static final int top_navbar_bg = 0x7f0701ad;

  public static final int train_locked_toast_bg = 0x7f0701ae;

  public static final int training_lock_icon = 0x7f0701af;

  public static final int training_new_icon = 0x7f0701b0;

  public static final int transparent = 0x7f0701b1;

  public static final int tv_program_preview_payment = 0x7f0701b3;

  public static final int video_adv_skip_bg_default = 0x7f0701b8;

  public static final int video_adv_vip = 0x7f0701b9;

  /**
   * The video button icons come in triples of base, default and highlight at consecutive ids, for
   * example 0x7f0701ba, 0x7f0701bb and 0x7f0701bc here. The same pattern holds for cdn, hd, pause,
   * play, share, thumb and thumb_thin, where cdn and hd use focus in place of hl. For example,
   * video_play_hl is 0x7f0701c9 + 2 = 0x7f0701cb.
   */
  public static final int video_back = 0x7f0701ba;

  public static final int video_back_default = 0x7f0701bb;

  public static final int video_back_hl = 0x7f0701bc;

  public static final int video_cdn_icon = 0x7f0701bd;

  public static final int video_cdn_icon_default = 0x7f0701be;

  public static final int video_cdn_icon_focus = 0x7f0701bf;

  public static final int video_hd_icon = 0x7f0701c0;

  public static final int video_hd_icon_default = 0x7f0701c1;

  public static final int video_hd_icon_focus = 0x7f0701c2;

  public static final int video_locked = 0x7f0701c3;

  public static final int video_mask_bottom = 0x7f0701c4;

  public static final int video_mask_top = 0x7f0701c5;

  public static final int video_pause = 0x7f0701c6;

  public static final int video_pause_default = 0x7f0701c7;

  public static final int video_pause_hl = 0x7f0701c8;

  public static final int video_play = 0x7f0701c9;

  public static final int video_play_default = 0x7f0701ca;

  public static final int video_play_hl = 0x7f0701cb;

  public static final int video_player = 0x7f0701cc;

  public static final int video_preview_btn_bg = 0x7f0701cd;

  /**
   * Each thin seek-bar field sits exactly 4 above its plain counterpart. video_seek_bar 0x7f0701ce
   * maps to video_seek_bar_thin 0x7f0701d2, and video_seek_bar_bg 0x7f0701cf maps to
   * video_seek_bar_thin_bg 0x7f0701d3. The same holds for progress (0x1d0 to 0x1d4) and
   * second_progress (0x1d1 to 0x1d5).
   */
  public static final int video_seek_bar = 0x7f0701ce;

  public static final int video_seek_bar_bg = 0x7f0701cf;

  public static final int video_seek_bar_progress = 0x7f0701d0;

  public static final int video_seek_bar_second_progress = 0x7f0701d1;

  public static final int video_seek_bar_thin = 0x7f0701d2;

  public static final int video_seek_bar_thin_bg = 0x7f0701d3;

  public static final int video_seek_bar_thin_progress = 0x7f0701d4;

  public static final int video_seek_bar_thin_second_progress = 0x7f0701d5;

  public static final int video_setting_btn_bg = 0x7f0701d6;

  public static final int video_share = 0x7f0701d7;

  public static final int video_share_default = 0x7f0701d8;

  public static final int video_share_hl = 0x7f0701d9;

  public static final int video_thumb = 0x7f0701da;

  public static final int video_thumb_default = 0x7f0701db;

  public static final int video_thumb_hl = 0x7f0701dc;

  public static final int video_thumb_thin = 0x7f0701dd;

  public static final int video_thumb_thin_default = 0x7f0701de;

  public static final int video_thumb_thin_hl = 0x7f0701df;

  public static final int weex_focus_bg = 0x7f0701e0;

  /**
   * This is the largest literal in the class, 0x7f0701e2. It follows weex_focus_bg (0x7f0701e0),
   * so no field here holds 0x7f0701e1.
   */
  public static final int xiaomiyysd_01 = 0x7f0701e2;

  static {
    // The literal-valued fields are initialized before any static initializer runs. After that,
    // this block runs in text order, ahead of the initializers for icon_check and icon_uncheck.
    // Since callers read icon_avatar through the field, a new value here reaches them without
    // recompiling them, unlike the literal fields.
    icon_avatar = 0x7f0700d8;
  }
  // The privacy terms page's check box
  public static final int icon_check = R.drawable.icon_check;
  /**
   * Like icon_check, this copies its value from R.drawable during class initialization. This file
   * does not fix the value of either field, so the ascending, no-duplicate rule of the literals
   * above says nothing about them. Whether they count as compile-time constants depends on how
   * R.drawable declares them.
   */
  public static final int icon_uncheck = R.drawable.icon_uncheck;
}
