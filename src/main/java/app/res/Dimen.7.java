package app.res;

// Resource ids for dimension values: sizes, margins and text sizes of views and components.
public final class Dimen {
    /**
     * These five ids are blank finals set in the static block below rather than at declaration.
     * Because of that they are not compile-time constants. Other classes read them at run time
     * instead of copying the number in, and the first read triggers this class's initialization.
     * They also cannot serve as case labels in a switch or as annotation values, unlike the fields
     * with inline values.
     */
    public static final int _22dp;
    /**
     * Like _22dp, this is assigned only in the static block, so it is not a compile-time constant.
     */
    public static final int _250dp;
    public static final int _260dp;
    public static final int _300dp;
    public static final int _343dp;
    /**
     * Every id here must equal the value in the packaged resource table. A hand-edited number
     * resolves to another resource or to none, and the lookup then fails at run time rather than
     * at compile time.
     */
    public static final int dimen_617dp = 2131102941;
    /**
     * An underscore between digits in a name stands for a decimal point in the name's own reading.
     * For example, dimen_619_3dp reads as 619.3dp, which the code does not check against the
     * stored value.
     */
    public static final int dimen_619_3dp = 2131102942;
    public static final int dimen_61_3dp = 2131102943;
    public static final int dimen_61dp = 2131102944;
    public static final int dimen_620dp = 2131102945;
    public static final int dimen_621_3dp = 2131102946;
    public static final int dimen_622dp = 2131102947;
    public static final int dimen_624dp = 2131102948;
    public static final int dimen_628dp = 2131102949;
    public static final int dimen_62_7dp = 2131102950;
    public static final int dimen_62dp = 2131102951;
    public static final int dimen_630dp = 2131102952;
    public static final int dimen_635dp = 2131102953;
    public static final int dimen_636dp = 2131102954;
    public static final int dimen_63_3dp = 2131102955;
    public static final int dimen_63_4dp = 2131102956;
    public static final int dimen_63dp = 2131102957;
    public static final int dimen_640dp = 2131102958;
    public static final int dimen_643dp = 2131102959;
    public static final int dimen_644dp = 2131102960;
    public static final int dimen_646_7dp = 2131102961;
    public static final int dimen_646dp = 2131102962;
    public static final int dimen_648dp = 2131102963;
    public static final int dimen_64_1dp = 2131102964;
    public static final int dimen_64_2dp = 2131102965;
    public static final int dimen_64_4dp = 2131102966;
    public static final int dimen_64_6dp = 2131102967;
    public static final int dimen_64dp = 2131102968;
    public static final int dimen_652dp = 2131102969;
    public static final int dimen_656dp = 2131102970;
    public static final int dimen_65_3dp = 2131102971;
    public static final int dimen_65dp = 2131102972;
    public static final int dimen_660dp = 2131102973;
    public static final int dimen_661_3dp = 2131102974;
    public static final int dimen_665_3dp = 2131102975;
    public static final int dimen_666dp = 2131102976;
    public static final int dimen_66_6dp = 2131102977;
    /**
     * The sp suffix names a text-size dimension, scaled by the user's font setting, as against the
     * dp entries beside it.
     */
    public static final int dimen_66_6sp = 2131102978;
    public static final int dimen_66_7dp = 2131102979;
    public static final int dimen_66dp = 2131102980;
    public static final int dimen_670dp = 2131102981;
    public static final int dimen_671_3dp = 2131102982;
    public static final int dimen_678dp = 2131102983;
    public static final int dimen_67_3dp = 2131102984;
    public static final int dimen_67dp = 2131102985;
    public static final int dimen_680dp = 2131102986;
    public static final int dimen_684dp = 2131102987;
    public static final int dimen_686dp = 2131102988;
    public static final int dimen_689_3dp = 2131102989;
    public static final int dimen_68_6dp = 2131102990;
    public static final int dimen_68_7dp = 2131102991;
    public static final int dimen_68dp = 2131102992;
    /**
     * The ids skip 2131102993 here. No field in this class uses that number, so a new field must
     * not take it on the assumption that it is free.
     */
    public static final int dimen_690dp = 2131102994;
    public static final int dimen_692dp = 2131102995;
    public static final int dimen_694dp = 2131102996;
    public static final int dimen_697dp = 2131102997;
    public static final int dimen_69_3dp = 2131102998;
    public static final int dimen_69_8dp = 2131102999;
    public static final int dimen_6_33dp = 2131103000;
    public static final int dimen_6_5dp = 2131103001;
    public static final int dimen_6_67dp = 2131103002;
    public static final int dimen_6_7dp = 2131103003;
    public static final int dimen_6dp = 2131103004;
    /**
     * Another gap: 2131103005 is not used by any field in this class.
     */
    public static final int dimen_700dp = 2131103006;
    public static final int dimen_704dp = 2131103007;
    public static final int dimen_70_6dp = 2131103008;
    public static final int dimen_70_7dp = 2131103009;
    public static final int dimen_70_9dp = 2131103010;
    public static final int dimen_70dp = 2131103011;
    public static final int dimen_715dp = 2131103012;
    public static final int dimen_716dp = 2131103013;
    public static final int dimen_718dp = 2131103014;
    public static final int dimen_71_3dp = 2131103015;
    public static final int dimen_71_5dp = 2131103016;
    public static final int dimen_71dp = 2131103017;
    public static final int dimen_720dp = 2131103018;
    public static final int dimen_728dp = 2131103019;
    public static final int dimen_72_6dp = 2131103020;
    public static final int dimen_72dp = 2131103021;
    public static final int dimen_72sp = 2131103022;
    public static final int dimen_730dp = 2131103023;
    public static final int dimen_733dp = 2131103024;
    public static final int dimen_734dp = 2131103025;
    public static final int dimen_73_3dp = 2131103026;
    public static final int dimen_73_4dp = 2131103027;
    public static final int dimen_73dp = 2131103028;
    public static final int dimen_740dp = 2131103029;
    public static final int dimen_742dp = 2131103030;
    public static final int dimen_746dp = 2131103031;
    public static final int dimen_748dp = 2131103032;
    public static final int dimen_74_7dp = 2131103033;
    public static final int dimen_74dp = 2131103034;
    public static final int dimen_750dp = 2131103035;
    public static final int dimen_752_7dp = 2131103036;
    public static final int dimen_756dp = 2131103037;
    public static final int dimen_75_3dp = 2131103038;
    public static final int dimen_75_5dp = 2131103039;
    public static final int dimen_75dp = 2131103040;
    /**
     * Another gap: 2131103041 is not used by any field in this class.
     */
    public static final int dimen_761dp = 2131103042;
    public static final int dimen_76_3dp = 2131103043;
    public static final int dimen_76_67dp = 2131103044;
    public static final int dimen_76_6dp = 2131103045;
    public static final int dimen_76_7dp = 2131103046;
    public static final int dimen_76dp = 2131103047;
    public static final int dimen_770dp = 2131103048;
    public static final int dimen_775_3dp = 2131103049;
    public static final int dimen_775dp = 2131103050;
    public static final int dimen_77_3dp = 2131103051;
    public static final int dimen_77dp = 2131103052;
    public static final int dimen_77sp = 2131103053;
    public static final int dimen_784dp = 2131103054;
    public static final int dimen_786_7dp = 2131103055;
    public static final int dimen_78_6dp = 2131103056;
    public static final int dimen_78dp = 2131103057;
    public static final int dimen_792dp = 2131103058;
    public static final int dimen_79dp = 2131103059;
    public static final int dimen_7_3dp = 2131103060;
    public static final int dimen_7_5dp = 2131103061;
    public static final int dimen_7dp = 2131103062;
    public static final int dimen_800dp = 2131103063;
    public static final int dimen_801_3dp = 2131103064;
    public static final int dimen_807dp = 2131103065;
    public static final int dimen_808dp = 2131103066;
    public static final int dimen_80dp = 2131103067;
    /**
     * Another gap: 2131103068 is not used by any field in this class.
     */
    public static final int dimen_810dp = 2131103069;
    public static final int dimen_812dp = 2131103070;
    public static final int dimen_81_33dp = 2131103071;
    public static final int dimen_81dp = 2131103072;
    public static final int dimen_826dp = 2131103073;
    public static final int dimen_828dp = 2131103074;
    public static final int dimen_82_6dp = 2131103075;
    public static final int dimen_82dp = 2131103076;
    public static final int dimen_83dp = 2131103077;
    public static final int dimen_84_6dp = 2131103078;
    public static final int dimen_84dp = 2131103079;
    public static final int dimen_857dp = 2131103080;
    public static final int dimen_85dp = 2131103081;
    public static final int dimen_860dp = 2131103082;
    public static final int dimen_864_9dp = 2131103083;
    public static final int dimen_864dp = 2131103084;
    public static final int dimen_866_7dp = 2131103085;
    public static final int dimen_867dp = 2131103086;
    public static final int dimen_86_7dp = 2131103087;
    public static final int dimen_86dp = 2131103088;
    public static final int dimen_86sp = 2131103089;
    public static final int dimen_870dp = 2131103090;
    public static final int dimen_872_6dp = 2131103091;
    public static final int dimen_876dp = 2131103092;
    public static final int dimen_877dp = 2131103093;
    public static final int dimen_87dp = 2131103094;
    public static final int dimen_880dp = 2131103095;
    public static final int dimen_882dp = 2131103096;
    public static final int dimen_886dp = 2131103097;
    public static final int dimen_88_6dp = 2131103098;
    public static final int dimen_88dp = 2131103099;
    /**
     * Another gap: 2131103100 is not used by any field in this class.
     */
    public static final int dimen_892dp = 2131103101;
    public static final int dimen_896dp = 2131103102;
    public static final int dimen_898dp = 2131103103;
    public static final int dimen_899dp = 2131103104;
    public static final int dimen_89_3dp = 2131103105;
    public static final int dimen_89dp = 2131103106;
    public static final int dimen_8_3dp = 2131103107;
    public static final int dimen_8_66dp = 2131103108;
    public static final int dimen_8_6dp = 2131103109;
    public static final int dimen_8dp = 2131103110;
    /**
     * Another gap: 2131103111 is not used by any field in this class.
     */
    public static final int dimen_900dp = 2131103112;
    public static final int dimen_901dp = 2131103113;
    public static final int dimen_906_9dp = 2131103114;
    public static final int dimen_90_6dp = 2131103115;
    public static final int dimen_90dp = 2131103116;
    /**
     * Another gap: 2131103117 is not used by any field in this class.
     */
    public static final int dimen_90sp = 2131103118;
    public static final int dimen_918dp = 2131103119;
    public static final int dimen_91_3dp = 2131103120;
    public static final int dimen_91dp = 2131103121;
    public static final int dimen_920dp = 2131103122;
    public static final int dimen_923_9dp = 2131103123;
    public static final int dimen_926_7dp = 2131103124;
    public static final int dimen_92_6dp = 2131103125;
    public static final int dimen_92dp = 2131103126;
    public static final int dimen_932_3dp = 2131103127;
    public static final int dimen_938dp = 2131103128;
    public static final int dimen_93_4dp = 2131103129;
    public static final int dimen_93dp = 2131103130;
    public static final int dimen_944dp = 2131103131;
    public static final int dimen_946_7dp = 2131103132;
    public static final int dimen_94_5dp = 2131103133;
    public static final int dimen_94_7dp = 2131103134;
    public static final int dimen_94dp = 2131103135;
    public static final int dimen_95_3dp = 2131103136;
    public static final int dimen_95dp = 2131103137;
    public static final int dimen_960dp = 2131103138;
    public static final int dimen_965_9dp = 2131103139;
    public static final int dimen_96_6dp = 2131103140;
    public static final int dimen_96_7dp = 2131103141;
    public static final int dimen_96dp = 2131103142;
    /**
     * Another gap: 2131103143 is not used by any field in this class.
     */
    public static final int dimen_974_3dp = 2131103144;
    public static final int dimen_97_3dp = 2131103145;
    public static final int dimen_97_6dp = 2131103146;
    public static final int dimen_97dp = 2131103147;
    public static final int dimen_98dp = 2131103148;
    public static final int dimen_993_3dp = 2131103149;
    public static final int dimen_99dp = 2131103150;
    public static final int dimen_9_3dp = 2131103151;
    public static final int dimen_9_7dp = 2131103152;
    public static final int dimen_9_9dp = 2131103153;
    public static final int dimen_9dp = 2131103154;
    /**
     * From here on, names describe a use rather than a size. Their values are whatever the
     * resource files define, so the name alone says nothing of the size.
     */
    public static final int dimen_channelwall_vip_height = 2131103155;
    public static final int dimen_channelwall_vip_right = 2131103156;
    public static final int dimen_channelwall_vip_top = 2131103157;
    public static final int dimen_channelwall_vip_width = 2131103158;
    /**
     * The ids jump from 2131103158 to 2131103167 here. The numbers between them belong to no field
     * in this class.
     */
    public static final int disabled_alpha_material_dark = 2131103167;
    public static final int disabled_alpha_material_light = 2131103168;
    public static final int fastscroll_default_thickness = 2131103180;
    public static final int fastscroll_margin = 2131103181;
    public static final int fastscroll_minimum_range = 2131103182;
    public static final int guide_user_toast_height = 2131103183;
    public static final int guide_user_toast_image_height = 2131103184;
    public static final int guide_user_toast_image_margin_left = 2131103185;
    public static final int guide_user_toast_image_margin_right = 2131103186;
    public static final int guide_user_toast_image_width = 2131103187;
    public static final int guide_user_toast_margin_bottom = 2131103188;
    public static final int guide_user_toast_text_size = 2131103189;
    public static final int guide_user_toast_width = 2131103190;
    public static final int highlight_alpha_material_colored = 2131103191;
    public static final int highlight_alpha_material_dark = 2131103192;
    public static final int highlight_alpha_material_light = 2131103193;
    public static final int hint_alpha_material_dark = 2131103194;
    public static final int hint_alpha_material_light = 2131103195;
    public static final int hint_pressed_alpha_material_dark = 2131103196;
    public static final int hint_pressed_alpha_material_light = 2131103197;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131103198;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131103199;
    public static final int item_touch_helper_swipe_escape_velocity = 2131103200;
    public static final int letv_png_height = 2131103201;
    public static final int letv_png_width = 2131103202;
    /**
     * The mtrl_ group keeps the names that a component library expects. Renaming one would leave
     * that library looking up a name that no longer exists.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131103207;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131103208;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131103209;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131103210;
    public static final int mtrl_bottomappbar_height = 2131103211;
    public static final int mtrl_btn_corner_radius = 2131103212;
    public static final int mtrl_btn_dialog_btn_min_width = 2131103213;
    public static final int mtrl_btn_disabled_elevation = 2131103214;
    public static final int mtrl_btn_disabled_z = 2131103215;
    public static final int mtrl_btn_elevation = 2131103216;
    public static final int mtrl_btn_focused_z = 2131103217;
    public static final int mtrl_btn_hovered_z = 2131103218;
    public static final int mtrl_btn_icon_btn_padding_left = 2131103219;
    public static final int mtrl_btn_icon_padding = 2131103220;
    public static final int mtrl_btn_inset = 2131103221;
    public static final int mtrl_btn_letter_spacing = 2131103222;
    public static final int mtrl_btn_padding_bottom = 2131103223;
    public static final int mtrl_btn_padding_left = 2131103224;
    public static final int mtrl_btn_padding_right = 2131103225;
    public static final int mtrl_btn_padding_top = 2131103226;
    public static final int mtrl_btn_pressed_z = 2131103227;
    public static final int mtrl_btn_stroke_size = 2131103228;
    public static final int mtrl_btn_text_btn_icon_padding = 2131103229;
    public static final int mtrl_btn_text_btn_padding_left = 2131103230;
    public static final int mtrl_btn_text_btn_padding_right = 2131103231;
    public static final int mtrl_btn_text_size = 2131103232;
    public static final int mtrl_btn_z = 2131103233;
    public static final int mtrl_card_elevation = 2131103234;
    public static final int mtrl_card_spacing = 2131103235;
    public static final int mtrl_chip_pressed_translation_z = 2131103236;
    public static final int mtrl_chip_text_size = 2131103237;
    public static final int mtrl_fab_elevation = 2131103238;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131103239;
    public static final int mtrl_fab_translation_z_pressed = 2131103240;
    public static final int mtrl_navigation_elevation = 2131103241;
    public static final int mtrl_navigation_item_horizontal_padding = 2131103242;
    public static final int mtrl_navigation_item_icon_padding = 2131103243;
    public static final int mtrl_snackbar_background_corner_radius = 2131103244;
    public static final int mtrl_snackbar_margin = 2131103245;
    public static final int mtrl_textinput_box_bottom_offset = 2131103246;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131103247;
    public static final int mtrl_textinput_box_corner_radius_small = 2131103248;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131103249;
    public static final int mtrl_textinput_box_padding_end = 2131103250;
    public static final int mtrl_textinput_box_stroke_width_default = 2131103251;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131103252;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131103253;
    public static final int mtrl_toolbar_default_height = 2131103254;
    /**
     * The notification_ group is likewise named to match library lookups. Its ids follow on after
     * a gap from 2131103254.
     */
    public static final int notification_action_icon_size = 2131103257;
    public static final int notification_action_text_size = 2131103258;
    public static final int notification_big_circle_margin = 2131103259;
    public static final int notification_content_margin_start = 2131103260;
    public static final int notification_large_icon_height = 2131103261;
    public static final int notification_large_icon_width = 2131103262;
    public static final int notification_main_column_padding_top = 2131103263;
    public static final int notification_media_narrow_margin = 2131103264;
    public static final int notification_right_icon_size = 2131103265;
    public static final int notification_right_side_padding_top = 2131103266;
    public static final int notification_small_icon_background_padding = 2131103267;
    public static final int notification_small_icon_size_as_large = 2131103268;
    public static final int notification_subtext_size = 2131103269;
    public static final int notification_top_pad = 2131103270;
    public static final int notification_top_pad_large_text = 2131103271;
    /**
     * The ids jump from 2131103271 to 2131103290, so the numbers between belong to no field here.
     */
    public static final int recom_back_margin_right = 2131103290;
    public static final int recom_back_margin_top = 2131103291;
    public static final int recom_back_textsize = 2131103292;
    public static final int recom_grid_block_height = 2131103293;
    public static final int recom_grid_block_width = 2131103294;
    public static final int recom_grid_height = 2131103295;
    public static final int recom_grid_horizontal_spacing = 2131103296;
    public static final int recom_grid_margin_top = 2131103297;
    public static final int recom_grid_padding_horizontal = 2131103298;
    public static final int recom_grid_padding_vertical = 2131103299;
    public static final int recom_grid_width = 2131103300;
    public static final int recom_left_top_tips_margin_left = 2131103301;
    public static final int recom_left_top_tips_margin_top = 2131103302;
    public static final int recom_left_top_tips_textsize = 2131103303;
    public static final int recom_line_height = 2131103304;
    public static final int recom_line_margin_top = 2131103305;
    public static final int recom_line_width = 2131103306;
    public static final int recom_loading_height = 2131103307;
    public static final int recom_loading_margin_top = 2131103308;
    public static final int recom_loading_tips_margin_right = 2131103309;
    public static final int recom_loading_tips_textsize = 2131103310;
    public static final int recom_text1_margin_left = 2131103311;
    public static final int recom_text1_margin_top = 2131103312;
    public static final int recom_text1_textsize = 2131103313;
    public static final int recom_text2_textsize = 2131103314;
    public static final int subtitle_container_margin_bottom = 2131103319;
    public static final int subtitle_container_margin_left = 2131103320;
    public static final int subtitle_container_margin_right = 2131103321;
    public static final int subtitle_corner_radius = 2131103322;
    public static final int subtitle_first_text_max_height = 2131103323;
    public static final int subtitle_first_text_size = 2131103324;
    public static final int subtitle_outline_width = 2131103325;
    public static final int subtitle_second_text_margin_top = 2131103326;
    public static final int subtitle_second_text_max_height = 2131103327;
    public static final int subtitle_second_text_size = 2131103328;
    public static final int subtitle_shadow_offset = 2131103329;
    public static final int subtitle_shadow_radius = 2131103330;
    public static final int subtitle_text_lineSpace = 2131103331;
    public static final int tooltip_corner_radius = 2131103339;
    public static final int tooltip_horizontal_padding = 2131103340;
    public static final int tooltip_margin = 2131103341;
    public static final int tooltip_precise_anchor_extra_offset = 2131103342;
    public static final int tooltip_precise_anchor_threshold = 2131103343;
    public static final int tooltip_vertical_padding = 2131103344;
    public static final int tooltip_y_offset_non_touch = 2131103345;
    public static final int tooltip_y_offset_touch = 2131103346;
    public static final int user_feedback_distance_icon_and_title = 2131103347;
    public static final int user_feedback_distance_title_and_content = 2131103348;
    public static final int user_feedback_information_area_height = 2131103349;
    public static final int user_feedback_information_area_left_padding = 2131103350;
    public static final int user_feedback_information_area_left_right_margin = 2131103351;
    public static final int user_feedback_information_area_top_padding = 2131103352;
    public static final int user_feedback_information_area_two_region_spacing = 2131103353;
    public static final int user_feedback_information_icon_size = 2131103354;
    public static final int user_feedback_information_row_spacing = 2131103355;
    public static final int user_feedback_qr_code_image_text_spacing = 2131103356;
    public static final int user_feedback_qr_code_right_margin = 2131103357;
    public static final int user_feedback_qr_code_size = 2131103358;
    public static final int user_feedback_qr_code_top_margin = 2131103359;
    public static final int user_feedback_sys_info_spacing = 2131103360;
    public static final int user_feedback_title_and_information_area_spacing = 2131103361;
    public static final int vip_guide_tips_text_height = 2131103363;
    public static final int vip_guide_tips_text_size = 2131103364;
    public static final int vip_guide_tips_text_width = 2131103365;

    static {
        // The ids assigned in this block lie well below the inline range that starts at
        // 2131102941. Keep each one matched to its field by name, since swapping two would
        // silently change a size.
        _22dp = 2131099906;
        _250dp = 2131099932;
        _260dp = 2131099944;
        _300dp = 2131099994;
        // Assignment order in this block does not matter, because each field is written exactly
        // once and nothing here reads another field.
        _343dp = 2131100045;
    }
}
