package app.res;

/**
 * Dimen resource file
 */
public final class Dimen {
    /**
     * These are compile-time constants, so Java copies each value into any class that reads it
     * when that class is compiled. If a value here changes, every class that uses it must be
     * recompiled, or it keeps the old number. Each value is a lookup handle, not a size: _m768dp
     * holds 2131101589, not 768. Pass it to a resource lookup to get the actual dimension. Values
     * are unique within this class, and each must stay that way, or two names would resolve to the
     * same entry.
     */
    public final static int _m768dp = 2131101589;
    public final static int _m769dp = 2131101590;
    /**
     * Names are ordered as plain strings, not as numbers, and the values follow that order upward
     * by one. That is why _m76dp (2131101591) comes right after _m769dp (2131101590) and before
     * _m770dp. A new entry put in numeric order would break the run of values.
     */
    public final static int _m76dp = 2131101591;
    public final static int _m770dp = 2131101592;
    public final static int _m771dp = 2131101593;
    public final static int _m772dp = 2131101594;
    public final static int _m773dp = 2131101595;
    public final static int _m774dp = 2131101596;
    public final static int _m775dp = 2131101597;
    public final static int _m776dp = 2131101598;
    public final static int _m777dp = 2131101599;
    public final static int _m778dp = 2131101600;
    public final static int _m779dp = 2131101601;
    /**
     * Same string ordering: _m77dp follows _m779dp (2131101601) and takes 2131101602, one higher.
     */
    public final static int _m77dp = 2131101602;
    public final static int _m780dp = 2131101603;
    public final static int _m781dp = 2131101604;
    public final static int _m782dp = 2131101605;
    public final static int _m783dp = 2131101606;
    public final static int _m784dp = 2131101607;
    public final static int _m785dp = 2131101608;
    public final static int _m786dp = 2131101609;
    public final static int _m787dp = 2131101610;
    public final static int _m788dp = 2131101611;
    public final static int _m789dp = 2131101612;
    public final static int _m78dp = 2131101613;
    public final static int _m790dp = 2131101614;
    public final static int _m791dp = 2131101615;
    public final static int _m792dp = 2131101616;
    public final static int _m793dp = 2131101617;
    public final static int _m794dp = 2131101618;
    public final static int _m795dp = 2131101619;
    public final static int _m796dp = 2131101620;
    public final static int _m797dp = 2131101621;
    public final static int _m798dp = 2131101622;
    public final static int _m799dp = 2131101623;
    public final static int _m79dp = 2131101624;
    /**
     * _m7dp sorts after every _m79xdp name and after _m79dp, so it takes 2131101625, between
     * _m79dp (2131101624) and _m800dp (2131101626).
     */
    public final static int _m7dp = 2131101625;
    public final static int _m800dp = 2131101626;
    public final static int _m801dp = 2131101627;
    public final static int _m802dp = 2131101628;
    public final static int _m803dp = 2131101629;
    public final static int _m804dp = 2131101630;
    public final static int _m805dp = 2131101631;
    public final static int _m806dp = 2131101632;
    public final static int _m807dp = 2131101633;
    public final static int _m808dp = 2131101634;
    public final static int _m809dp = 2131101635;
    public final static int _m80dp = 2131101636;
    public final static int _m810dp = 2131101637;
    public final static int _m811dp = 2131101638;
    public final static int _m812dp = 2131101639;
    public final static int _m813dp = 2131101640;
    public final static int _m814dp = 2131101641;
    public final static int _m815dp = 2131101642;
    public final static int _m816dp = 2131101643;
    public final static int _m817dp = 2131101644;
    public final static int _m818dp = 2131101645;
    public final static int _m819dp = 2131101646;
    public final static int _m81dp = 2131101647;
    public final static int _m820dp = 2131101648;
    public final static int _m821dp = 2131101649;
    public final static int _m822dp = 2131101650;
    public final static int _m823dp = 2131101651;
    public final static int _m824dp = 2131101652;
    public final static int _m825dp = 2131101653;
    public final static int _m826dp = 2131101654;
    public final static int _m827dp = 2131101655;
    public final static int _m828dp = 2131101656;
    public final static int _m829dp = 2131101657;
    public final static int _m82dp = 2131101658;
    public final static int _m830dp = 2131101659;
    public final static int _m831dp = 2131101660;
    public final static int _m832dp = 2131101661;
    public final static int _m833dp = 2131101662;
    public final static int _m834dp = 2131101663;
    public final static int _m835dp = 2131101664;
    public final static int _m836dp = 2131101665;
    public final static int _m837dp = 2131101666;
    public final static int _m838dp = 2131101667;
    public final static int _m839dp = 2131101668;
    public final static int _m83dp = 2131101669;
    public final static int _m840dp = 2131101670;
    public final static int _m841dp = 2131101671;
    public final static int _m842dp = 2131101672;
    public final static int _m843dp = 2131101673;
    public final static int _m844dp = 2131101674;
    public final static int _m845dp = 2131101675;
    public final static int _m846dp = 2131101676;
    public final static int _m847dp = 2131101677;
    public final static int _m848dp = 2131101678;
    public final static int _m849dp = 2131101679;
    public final static int _m84dp = 2131101680;
    public final static int _m850dp = 2131101681;
    public final static int _m851dp = 2131101682;
    public final static int _m852dp = 2131101683;
    public final static int _m853dp = 2131101684;
    public final static int _m854dp = 2131101685;
    public final static int _m855dp = 2131101686;
    public final static int _m856dp = 2131101687;
    public final static int _m857dp = 2131101688;
    public final static int _m858dp = 2131101689;
    public final static int _m859dp = 2131101690;
    public final static int _m85dp = 2131101691;
    public final static int _m860dp = 2131101692;
    public final static int _m861dp = 2131101693;
    public final static int _m862dp = 2131101694;
    public final static int _m863dp = 2131101695;
    public final static int _m864dp = 2131101696;
    public final static int _m865dp = 2131101697;
    public final static int _m866dp = 2131101698;
    public final static int _m867dp = 2131101699;
    public final static int _m868dp = 2131101700;
    public final static int _m869dp = 2131101701;
    public final static int _m86dp = 2131101702;
    public final static int _m870dp = 2131101703;
    public final static int _m871dp = 2131101704;
    public final static int _m872dp = 2131101705;
    public final static int _m873dp = 2131101706;
    public final static int _m874dp = 2131101707;
    public final static int _m875dp = 2131101708;
    public final static int _m876dp = 2131101709;
    public final static int _m877dp = 2131101710;
    public final static int _m878dp = 2131101711;
    public final static int _m879dp = 2131101712;
    public final static int _m87dp = 2131101713;
    public final static int _m880dp = 2131101714;
    public final static int _m881dp = 2131101715;
    public final static int _m882dp = 2131101716;
    public final static int _m883dp = 2131101717;
    public final static int _m884dp = 2131101718;
    public final static int _m885dp = 2131101719;
    public final static int _m886dp = 2131101720;
    public final static int _m887dp = 2131101721;
    public final static int _m888dp = 2131101722;
    public final static int _m889dp = 2131101723;
    public final static int _m88dp = 2131101724;
    public final static int _m890dp = 2131101725;
    public final static int _m891dp = 2131101726;
    public final static int _m892dp = 2131101727;
    public final static int _m893dp = 2131101728;
    public final static int _m894dp = 2131101729;
    public final static int _m895dp = 2131101730;
    public final static int _m896dp = 2131101731;
    public final static int _m897dp = 2131101732;
    public final static int _m898dp = 2131101733;
    public final static int _m899dp = 2131101734;
    public final static int _m89dp = 2131101735;
    /**
     * _m8dp follows _m89dp by the same string ordering and takes 2131101736, just below _m900dp.
     */
    public final static int _m8dp = 2131101736;
    public final static int _m900dp = 2131101737;
    public final static int _m901dp = 2131101738;
    public final static int _m902dp = 2131101739;
    public final static int _m903dp = 2131101740;
    public final static int _m904dp = 2131101741;
    public final static int _m905dp = 2131101742;
    public final static int _m906dp = 2131101743;
    public final static int _m907dp = 2131101744;
    public final static int _m908dp = 2131101745;
    public final static int _m909dp = 2131101746;
    public final static int _m90dp = 2131101747;
    public final static int _m910dp = 2131101748;
    public final static int _m911dp = 2131101749;
    public final static int _m912dp = 2131101750;
    public final static int _m913dp = 2131101751;
    public final static int _m914dp = 2131101752;
    public final static int _m915dp = 2131101753;
    public final static int _m916dp = 2131101754;
    public final static int _m917dp = 2131101755;
    public final static int _m918dp = 2131101756;
    public final static int _m919dp = 2131101757;
    public final static int _m91dp = 2131101758;
    public final static int _m920dp = 2131101759;
    public final static int _m921dp = 2131101760;
    public final static int _m922dp = 2131101761;
    public final static int _m923dp = 2131101762;
    public final static int _m924dp = 2131101763;
    public final static int _m925dp = 2131101764;
    public final static int _m926dp = 2131101765;
    public final static int _m927dp = 2131101766;
    public final static int _m928dp = 2131101767;
    public final static int _m929dp = 2131101768;
    public final static int _m92dp = 2131101769;
    public final static int _m930dp = 2131101770;
    public final static int _m931dp = 2131101771;
    public final static int _m932dp = 2131101772;
    public final static int _m933dp = 2131101773;
    public final static int _m934dp = 2131101774;
    public final static int _m935dp = 2131101775;
    public final static int _m936dp = 2131101776;
    public final static int _m937dp = 2131101777;
    public final static int _m938dp = 2131101778;
    public final static int _m939dp = 2131101779;
    public final static int _m93dp = 2131101780;
    public final static int _m940dp = 2131101781;
    public final static int _m941dp = 2131101782;
    public final static int _m942dp = 2131101783;
    public final static int _m943dp = 2131101784;
    public final static int _m944dp = 2131101785;
    public final static int _m945dp = 2131101786;
    public final static int _m946dp = 2131101787;
    public final static int _m947dp = 2131101788;
    public final static int _m948dp = 2131101789;
    public final static int _m949dp = 2131101790;
    public final static int _m94dp = 2131101791;
    public final static int _m950dp = 2131101792;
    public final static int _m951dp = 2131101793;
    public final static int _m952dp = 2131101794;
    public final static int _m953dp = 2131101795;
    public final static int _m954dp = 2131101796;
    public final static int _m955dp = 2131101797;
    public final static int _m956dp = 2131101798;
    public final static int _m957dp = 2131101799;
    public final static int _m958dp = 2131101800;
    public final static int _m959dp = 2131101801;
    public final static int _m95dp = 2131101802;
    public final static int _m960dp = 2131101803;
    public final static int _m961dp = 2131101804;
    public final static int _m962dp = 2131101805;
    public final static int _m963dp = 2131101806;
    public final static int _m964dp = 2131101807;
    public final static int _m965dp = 2131101808;
    public final static int _m966dp = 2131101809;
    public final static int _m967dp = 2131101810;
    public final static int _m968dp = 2131101811;
    public final static int _m969dp = 2131101812;
    public final static int _m96dp = 2131101813;
    public final static int _m970dp = 2131101814;
    public final static int _m971dp = 2131101815;
    public final static int _m972dp = 2131101816;
    public final static int _m973dp = 2131101817;
    public final static int _m974dp = 2131101818;
    public final static int _m975dp = 2131101819;
    public final static int _m976dp = 2131101820;
    public final static int _m977dp = 2131101821;
    public final static int _m978dp = 2131101822;
    public final static int _m979dp = 2131101823;
    public final static int _m97dp = 2131101824;
    public final static int _m980dp = 2131101825;
    public final static int _m981dp = 2131101826;
    public final static int _m982dp = 2131101827;
    public final static int _m983dp = 2131101828;
    public final static int _m984dp = 2131101829;
    public final static int _m985dp = 2131101830;
    public final static int _m986dp = 2131101831;
    public final static int _m987dp = 2131101832;
    public final static int _m988dp = 2131101833;
    public final static int _m989dp = 2131101834;
    public final static int _m98dp = 2131101835;
    public final static int _m990dp = 2131101836;
    public final static int _m991dp = 2131101837;
    public final static int _m992dp = 2131101838;
    public final static int _m993dp = 2131101839;
    public final static int _m994dp = 2131101840;
    public final static int _m995dp = 2131101841;
    public final static int _m996dp = 2131101842;
    public final static int _m997dp = 2131101843;
    public final static int _m998dp = 2131101844;
    public final static int _m999dp = 2131101845;
    public final static int _m99dp = 2131101846;
    /**
     * _m9dp is the last of the _m group at 2131101847. The next name,
     * abc_action_bar_content_inset_material, takes the following value, 2131101848, so the two
     * groups form one unbroken run here.
     */
    public final static int _m9dp = 2131101847;
    public final static int abc_action_bar_content_inset_material = 2131101848;
    public final static int abc_action_bar_content_inset_with_nav = 2131101849;
    public final static int abc_action_bar_default_height_material = 2131101850;
    public final static int abc_action_bar_default_padding_end_material = 2131101851;
    public final static int abc_action_bar_default_padding_start_material = 2131101852;
    public final static int abc_action_bar_elevation_material = 2131101853;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131101854;
    public final static int abc_action_bar_overflow_padding_end_material = 2131101855;
    public final static int abc_action_bar_overflow_padding_start_material = 2131101856;
    public final static int abc_action_bar_stacked_max_height = 2131101857;
    public final static int abc_action_bar_stacked_tab_max_width = 2131101858;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131101859;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131101860;
    public final static int abc_action_button_min_height_material = 2131101861;
    public final static int abc_action_button_min_width_material = 2131101862;
    public final static int abc_action_button_min_width_overflow_material = 2131101863;
    public final static int abc_alert_dialog_button_bar_height = 2131101864;
    public final static int abc_alert_dialog_button_dimen = 2131101865;
    public final static int abc_button_inset_horizontal_material = 2131101866;
    public final static int abc_button_inset_vertical_material = 2131101867;
    public final static int abc_button_padding_horizontal_material = 2131101868;
    public final static int abc_button_padding_vertical_material = 2131101869;
    public final static int abc_cascading_menus_min_smallest_width = 2131101870;
    public final static int abc_config_prefDialogWidth = 2131101871;
    public final static int abc_control_corner_material = 2131101872;
    public final static int abc_control_inset_material = 2131101873;
    public final static int abc_control_padding_material = 2131101874;
    public final static int abc_dialog_corner_radius_material = 2131101875;
    public final static int abc_dialog_fixed_height_major = 2131101876;
    public final static int abc_dialog_fixed_height_minor = 2131101877;
    public final static int abc_dialog_fixed_width_major = 2131101878;
    public final static int abc_dialog_fixed_width_minor = 2131101879;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131101880;
    public final static int abc_dialog_list_padding_top_no_title = 2131101881;
    public final static int abc_dialog_min_width_major = 2131101882;
    public final static int abc_dialog_min_width_minor = 2131101883;
    public final static int abc_dialog_padding_material = 2131101884;
    public final static int abc_dialog_padding_top_material = 2131101885;
    public final static int abc_dialog_title_divider_material = 2131101886;
    public final static int abc_disabled_alpha_material_dark = 2131101887;
    public final static int abc_disabled_alpha_material_light = 2131101888;
    public final static int abc_dropdownitem_icon_width = 2131101889;
    public final static int abc_dropdownitem_text_padding_left = 2131101890;
    public final static int abc_dropdownitem_text_padding_right = 2131101891;
    public final static int abc_edit_text_inset_bottom_material = 2131101892;
    public final static int abc_edit_text_inset_horizontal_material = 2131101893;
    public final static int abc_edit_text_inset_top_material = 2131101894;
    public final static int abc_floating_window_z = 2131101895;
    public final static int abc_list_item_padding_horizontal_material = 2131101896;
    public final static int abc_panel_menu_list_width = 2131101897;
    public final static int abc_progress_bar_height_material = 2131101898;
    public final static int abc_search_view_preferred_height = 2131101899;
    public final static int abc_search_view_preferred_width = 2131101900;
    public final static int abc_seekbar_track_background_height_material = 2131101901;
    public final static int abc_seekbar_track_progress_height_material = 2131101902;
    public final static int abc_select_dialog_padding_start_material = 2131101903;
    public final static int abc_switch_padding = 2131101904;
    public final static int abc_text_size_body_1_material = 2131101905;
    public final static int abc_text_size_body_2_material = 2131101906;
    public final static int abc_text_size_button_material = 2131101907;
    public final static int abc_text_size_caption_material = 2131101908;
    public final static int abc_text_size_display_1_material = 2131101909;
    public final static int abc_text_size_display_2_material = 2131101910;
    public final static int abc_text_size_display_3_material = 2131101911;
    public final static int abc_text_size_display_4_material = 2131101912;
    public final static int abc_text_size_headline_material = 2131101913;
    public final static int abc_text_size_large_material = 2131101914;
    public final static int abc_text_size_medium_material = 2131101915;
    public final static int abc_text_size_menu_header_material = 2131101916;
    public final static int abc_text_size_menu_material = 2131101917;
    public final static int abc_text_size_small_material = 2131101918;
    public final static int abc_text_size_subhead_material = 2131101919;
    public final static int abc_text_size_subtitle_material_toolbar = 2131101920;
    public final static int abc_text_size_title_material = 2131101921;
    public final static int abc_text_size_title_material_toolbar = 2131101922;
    /**
     * The values jump from 2131101922 to 2131101998 here. Values are not always one apart, so the
     * gap between two entries does not give the count of names between them, and a missing number
     * must not be filled in by hand.
     */
    public final static int cardview_compat_inset_shadow = 2131101998;
    public final static int cardview_default_elevation = 2131101999;
    public final static int cardview_default_radius = 2131102000;
    /**
     * Another gap: cardview_default_radius is 2131102000 and this entry is 2131102020.
     */
    public final static int compat_button_inset_horizontal_material = 2131102020;
    public final static int compat_button_inset_vertical_material = 2131102021;
    public final static int compat_button_padding_horizontal_material = 2131102022;
    public final static int compat_button_padding_vertical_material = 2131102023;
    public final static int compat_control_corner_material = 2131102024;
    public final static int compat_notification_large_icon_max_height = 2131102025;
    public final static int compat_notification_large_icon_max_width = 2131102026;
    /**
     * The value 2131102027 is skipped between compat_notification_large_icon_max_width and this
     * entry.
     */
    public final static int design_appbar_elevation = 2131102028;
    public final static int design_bottom_navigation_active_item_max_width = 2131102029;
    public final static int design_bottom_navigation_active_item_min_width = 2131102030;
    public final static int design_bottom_navigation_active_text_size = 2131102031;
    public final static int design_bottom_navigation_elevation = 2131102032;
    public final static int design_bottom_navigation_height = 2131102033;
    public final static int design_bottom_navigation_icon_size = 2131102034;
    public final static int design_bottom_navigation_item_max_width = 2131102035;
    public final static int design_bottom_navigation_item_min_width = 2131102036;
    public final static int design_bottom_navigation_margin = 2131102037;
    public final static int design_bottom_navigation_shadow_height = 2131102038;
    public final static int design_bottom_navigation_text_size = 2131102039;
    public final static int design_bottom_sheet_modal_elevation = 2131102040;
    public final static int design_bottom_sheet_peek_height_min = 2131102041;
    public final static int design_fab_border_width = 2131102042;
    public final static int design_fab_elevation = 2131102043;
    public final static int design_fab_image_size = 2131102044;
    public final static int design_fab_size_mini = 2131102045;
    public final static int design_fab_size_normal = 2131102046;
    public final static int design_fab_translation_z_hovered_focused = 2131102047;
    public final static int design_fab_translation_z_pressed = 2131102048;
    public final static int design_navigation_elevation = 2131102049;
    public final static int design_navigation_icon_padding = 2131102050;
    public final static int design_navigation_icon_size = 2131102051;
    public final static int design_navigation_item_horizontal_padding = 2131102052;
    public final static int design_navigation_item_icon_padding = 2131102053;
    public final static int design_navigation_max_width = 2131102054;
    public final static int design_navigation_padding_bottom = 2131102055;
    public final static int design_navigation_separator_vertical_padding = 2131102056;
    public final static int design_snackbar_action_inline_max_width = 2131102057;
    public final static int design_snackbar_background_corner_radius = 2131102058;
    public final static int design_snackbar_elevation = 2131102059;
    public final static int design_snackbar_extra_spacing_horizontal = 2131102060;
    public final static int design_snackbar_max_width = 2131102061;
    public final static int design_snackbar_min_width = 2131102062;
    public final static int design_snackbar_padding_horizontal = 2131102063;
    public final static int design_snackbar_padding_vertical = 2131102064;
    public final static int design_snackbar_padding_vertical_2lines = 2131102065;
    public final static int design_snackbar_text_size = 2131102066;
    public final static int design_tab_max_width = 2131102067;
    public final static int design_tab_scrollable_min_width = 2131102068;
    public final static int design_tab_text_size = 2131102069;
    public final static int design_tab_text_size_2line = 2131102070;
    public final static int design_textinput_caption_translate_y = 2131102071;
    /**
     * The dimen_ names keep their leading zero and sort as strings. dimen_0108dp comes before
     * dimen_010dp, and dimen_021_6dp comes after dimen_020dp. The values rise in that order from
     * 2131102086, after a gap from 2131102071.
     */
    public final static int dimen_0108dp = 2131102086;
    public final static int dimen_010dp = 2131102087;
    public final static int dimen_0110dp = 2131102088;
    public final static int dimen_0114dp = 2131102089;
    public final static int dimen_012dp = 2131102090;
    /**
     * 2131102091 is skipped between dimen_012dp and dimen_0134dp, so this entry is two above the
     * previous one.
     */
    public final static int dimen_0134dp = 2131102092;
    public final static int dimen_014dp = 2131102093;
    public final static int dimen_015dp = 2131102094;
    public final static int dimen_0164dp = 2131102095;
    public final static int dimen_0180dp = 2131102096;
    public final static int dimen_020dp = 2131102097;
    public final static int dimen_021_6dp = 2131102098;
    public final static int dimen_025dp = 2131102099;
    public final static int dimen_02dp = 2131102100;
    public final static int dimen_030dp = 2131102101;
    public final static int dimen_033_3dp = 2131102102;
    public final static int dimen_038dp = 2131102103;
    /**
     * dimen_03_33dp sorts after dimen_038dp, because the underscore character sorts after the
     * digits. That places it at 2131102104, between dimen_038dp and dimen_040dp.
     */
    public final static int dimen_03_33dp = 2131102104;
    public final static int dimen_040dp = 2131102105;
}
