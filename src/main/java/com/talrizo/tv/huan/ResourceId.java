/*
 * Holds integer view ids for findViewById, and HuanPayActivity uses webview to find its payment
 * view. Each value must equal the id that the app's generated resource table gives the same name.
 * Otherwise the lookup returns null and the first call on the result throws. The values rise
 * strictly in the ASCII order of the names, so no two names share a value, but the gaps between
 * them mean none can be worked out from its neighbours.
 */
package com.talrizo.tv.huan;

/** Helper used to keep integer resource IDs as constants. */
public final class ResourceId {
  /**
   * Every constant except webview is a compile-time constant. Classes compiled against one keep
   * its old number after an edit here until they are rebuilt.
   */
  public static final int action_bar = 2131230737;
  public static final int action_bar_activity_content = 2131230738;
  public static final int action_bar_container = 2131230739;
  public static final int action_bar_root = 2131230740;
  public static final int action_bar_spinner = 2131230741;
  public static final int action_bar_subtitle = 2131230742;
  public static final int action_bar_title = 2131230743;
  public static final int action_container = 2131230744;
  public static final int action_context_bar = 2131230745;
  public static final int action_divider = 2131230747;
  public static final int action_image = 2131230748;
  public static final int action_menu_divider = 2131230749;
  public static final int action_menu_presenter = 2131230750;
  public static final int action_mode_bar = 2131230751;
  public static final int action_mode_bar_stub = 2131230752;
  public static final int action_mode_close_button = 2131230753;
  public static final int action_text = 2131230754;
  public static final int actions = 2131230755;
  public static final int activity_chooser_view_content = 2131230756;
  public static final int add = 2131230761;
  public static final int alertTitle = 2131230771;
  public static final int async = 2131230792;
  public static final int blocking = 2131230807;
  public static final int bottom = 2131230811;
  public static final int buttonPanel = 2131230826;
  public static final int checkbox = 2131230849;
  public static final int chronometer = 2131230855;
  public static final int content = 2131230877;
  public static final int contentPanel = 2131230879;
  public static final int custom = 2131230886;
  public static final int customPanel = 2131230888;
  public static final int decor_content_parent = 2131230890;
  public static final int default_activity_button = 2131230891;
  public static final int edit_query = 2131230924;
  public static final int end = 2131230935;
  public static final int expand_activities_button = 2131230940;
  public static final int expanded_menu = 2131230941;
  public static final int forever = 2131230957;
  public static final int group_divider = 2131230965;
  public static final int home = 2131230971;
  public static final int icon = 2131230980;
  public static final int icon_group = 2131230981;
  public static final int image = 2131230984;
  public static final int info = 2131230990;
  public static final int italic = 2131230993;
  public static final int left = 2131231008;
  public static final int line1 = 2131231014;
  public static final int line3 = 2131231015;
  public static final int listMode = 2131231018;
  public static final int list_item = 2131231019;
  public static final int message = 2131231052;
  public static final int multiply = 2131231062;
  public static final int none = 2131231074;
  public static final int normal = 2131231075;
  public static final int notification_background = 2131231079;
  public static final int notification_main_column = 2131231080;
  public static final int notification_main_column_container = 2131231081;
  public static final int parentPanel = 2131231095;
  public static final int progress_circular = 2131231145;
  public static final int progress_horizontal = 2131231146;
  public static final int radio = 2131231172;
  public static final int right = 2131231204;
  public static final int right_icon = 2131231205;
  public static final int right_side = 2131231207;
  public static final int screen = 2131231218;
  public static final int scrollIndicatorDown = 2131231220;
  public static final int scrollIndicatorUp = 2131231221;
  public static final int scrollView = 2131231222;
  public static final int search_badge = 2131231224;
  public static final int search_bar = 2131231225;
  public static final int search_button = 2131231226;
  public static final int search_close_btn = 2131231227;
  public static final int search_edit_frame = 2131231228;
  public static final int search_go_btn = 2131231229;
  public static final int search_mag_icon = 2131231230;
  public static final int search_plate = 2131231231;
  public static final int search_src_text = 2131231232;
  public static final int search_voice_btn = 2131231233;
  public static final int select_dialog_listview = 2131231235;
  public static final int shortcut = 2131231240;
  public static final int spacer = 2131231258;
  public static final int split_action_bar = 2131231259;
  public static final int src_atop = 2131231260;
  public static final int src_in = 2131231261;
  public static final int src_over = 2131231262;
  public static final int start = 2131231263;
  public static final int submenuarrow = 2131231271;
  public static final int submit_area = 2131231272;
  public static final int tabMode = 2131231282;
  public static final int tag_transition_group = 2131231289;
  public static final int tag_unhandled_key_event_manager = 2131231290;
  public static final int tag_unhandled_key_listeners = 2131231291;
  public static final int text = 2131231309;
  public static final int text2 = 2131231310;
  public static final int textSpacerNoButtons = 2131231311;
  public static final int textSpacerNoTitle = 2131231312;
  public static final int time = 2131231320;
  public static final int title = 2131231322;
  public static final int titleDividerNoCustom = 2131231323;
  public static final int title_template = 2131231324;
  public static final int top = 2131231325;
  public static final int topPanel = 2131231329;
  public static final int uniform = 2131231368;
  public static final int up = 2131231371;
  /**
   * Declared without a value and set in the static block, so it is not a compile-time constant. It
   * cannot be a switch case label, and other classes read it from here at run time, so they see a
   * changed value without being rebuilt.
   */
  public static final int webview;
  public static final int wrap_content = 2131231415;

  static {
    // Runs once, when ResourceId is first initialized, so webview holds this value before any
    // other class can read it.
    webview = 2131231404;
  }
}
