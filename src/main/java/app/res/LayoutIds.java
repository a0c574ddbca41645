package app.res;

/**
 * Aliases for layout ids in R.layout, written like ViewIds: each field copies its R.layout entry
 * once. A layout that the code inflates through this class is a file of the same name under
 * res/layout; add the alias and the file together.
 */
public final class LayoutIds {
	// loading, toast and confirm dialogs (BaseActivity, ToastDialogs, BaseActivityTV)
	public static final int common_loading_view = R.layout.common_loading_view;
	/**
	 * Each alias needs a layout file of the same name, or R.layout has no such entry and the build
	 * fails.
	 */
	public static final int dialog_activity_toast = R.layout.dialog_activity_toast;
	public static final int dialog_common_indicator = R.layout.dialog_common_indicator;
	// core widgets
	public static final int page_indicator = R.layout.page_indicator;
	public static final int chart_text_indicator = R.layout.chart_text_indicator;
	/**
	 * A layout file with its own id, not a second index of chart_text_indicator.
	 */
	public static final int chart_text_indicator1 = R.layout.chart_text_indicator1;
	// server switch (ChangeServerActivity)
	public static final int change_server = R.layout.change_server;
	public static final int change_server_item = R.layout.change_server_item;
	// Start and main page: splash, main page and its tabs, error prompt, upgrade dialog
	public static final int root = R.layout.root;
	public static final int splash = R.layout.splash;
	public static final int splash_adv = R.layout.splash_adv;
	public static final int main_dance = R.layout.main_dance;
	public static final int main_dance_train = R.layout.main_dance_train;
	/**
	 * The _viewgroup entries are layouts of their own, apart from the page layout with the same
	 * prefix, so both files must exist.
	 */
	public static final int main_dance_train_viewgroup = R.layout.main_dance_train_viewgroup;
	public static final int main_dance_recent = R.layout.main_dance_recent;
	public static final int main_dance_recent_viewgroup = R.layout.main_dance_recent_viewgroup;
	public static final int main_dance_recommend_list = R.layout.main_dance_recommend_list;
	public static final int bonus_item = R.layout.bonus_item;
	public static final int main_dance_app_download = R.layout.main_dance_app_download;
	public static final int init_error_prompt = R.layout.init_error_prompt;
	public static final int upgrade_dialog_default = R.layout.upgrade_dialog_default;
	// VIP and QR pay: the membership page (DancePaymemberActivity)
	public static final int activity_paymember = R.layout.activity_paymember;
	/**
	 * The auto-month page is a separate file; each membership layout needs its own alias here.
	 */
	public static final int activity_paymember_auto_month = R.layout.activity_paymember_auto_month;
	// Accounts, web page, exit page, customer-service dialog
	public static final int activity_login = R.layout.activity_login;
	public static final int activity_wechat_login = R.layout.activity_wechat_login;
	public static final int activity_user_mobile_register = R.layout.activity_user_mobile_register;
	public static final int activity_user_mobile_bind = R.layout.activity_user_mobile_bind;
	public static final int activity_profile = R.layout.activity_profile;
	public static final int exit_prompt = R.layout.exit_prompt;
	public static final int activity_privacy_terms = R.layout.activity_privacy_terms;
	public static final int activity_webview = R.layout.activity_webview;
	/**
	 * Three distinct layouts, one for each combination of video and image.
	 */
	public static final int exit_video_and_image = R.layout.exit_video_and_image;
	public static final int exit_video = R.layout.exit_video;
	public static final int exit_image = R.layout.exit_image;
	public static final int dialog_exit_app = R.layout.dialog_exit_app;
	public static final int dialog_exit_app_simple = R.layout.dialog_exit_app_simple;
	public static final int dialog_customer_service = R.layout.dialog_customer_service;
	// The player, its ads and settings, the preview and the course detail
	public static final int video_play = R.layout.video_play;
	public static final int video_control = R.layout.video_control;
	public static final int adv_video_pre = R.layout.adv_video_pre;
	public static final int video_player_program_paster = R.layout.video_player_program_paster;
	public static final int video_setting = R.layout.video_setting;
	public static final int video_setting_hd = R.layout.video_setting_hd;
	public static final int video_setting_cdn = R.layout.video_setting_cdn;
	/**
	 * The item layout is its own file, apart from video_setting_cdn.
	 */
	public static final int video_setting_cdn_item = R.layout.video_setting_cdn_item;
	public static final int video_setting_player = R.layout.video_setting_player;
	public static final int activity_video_preview = R.layout.activity_video_preview;
	public static final int activity_program_detail = R.layout.activity_program_detail;
	public static final int program_detail_item = R.layout.program_detail_item;
	public static final int activity_program_desc_info = R.layout.activity_program_desc_info;
}
