/*
 * Re-exposes Android view ids from the generated R.id class as public static final int fields of
 * one final class, so other code can name a view id through ViewIds instead of R.id. Each field is
 * assigned the R.id entry of the same name and holds nothing else. There are no methods, no shared
 * mutable state and no required call order. R is named without an import, so it resolves to the R
 * class in this same package, app.res. A field here is a compile-time constant only when its R.id
 * source is one: in that case callers compile the value in directly, and otherwise it is read from
 * R.id when ViewIds is first initialized.
 */
package app.res;

/**
 * The class is final and holds only static fields, so it carries no per-object data. Field
 * initializers run in textual order when the class is first initialized, but none reads another
 * field of this class. Their order therefore changes no value, and entries can be moved or sorted
 * freely.
 */
public final class ViewIds {
	/**
	 * Every field follows this pattern: the field name equals the R.id name letter for letter, and
	 * the value is copied unchanged, so ViewIds.videoControl == R.id.videoControl always holds and
	 * findViewById gives the same view for either. To add an entry, declare the id in the
	 * resources first, because this line compiles only while R.id has the matching entry. Removing
	 * a resource id likewise stops the build here until its line is deleted.
	 */
	public static final int videoControl = R.id.videoControl;
	/**
	 * progressBar and progressbar further down differ only in the case of one letter. Java names
	 * are case-sensitive, so they are two fields copying two separate R.id entries. A lookup with
	 * the wrong one finds a different view or none.
	 */
	public static final int progressBar = R.id.progressBar;
	public static final int leftTime = R.id.leftTime;
	public static final int videoView = R.id.videoView;
	public static final int seekBar = R.id.seekBar;
	public static final int timeLeft = R.id.timeLeft;
	public static final int countDownText = R.id.countDownText;
	/**
	 * pause and play hold different values, so code comparing View.getId() with them in a switch
	 * can give each its own case. A case label needs a constant expression, and these fields are
	 * constant expressions only when the R.id fields they copy are.
	 */
	public static final int pause = R.id.pause;
	public static final int play = R.id.play;
	/**
	 * rootView here and rootview near the end are separate fields with separate values.
	 * findViewById(ViewIds.rootView) does not find a view whose id was declared as rootview.
	 */
	public static final int rootView = R.id.rootView;
	public static final int mobile = R.id.mobile;
	public static final int password = R.id.password;
	public static final int logout_btn = R.id.logout_btn;
	public static final int forget_text = R.id.forget_text;
	/**
	 * loginBtn, login_btn and login are three separate entries. Their mixed camelCase and
	 * snake_case spellings come straight from R.id and must be kept, because renaming a field's
	 * initializer to a name R.id lacks breaks compilation.
	 */
	public static final int loginBtn = R.id.loginBtn;
	public static final int paymember = R.id.paymember;
	public static final int video_info = R.id.video_info; 
	public static final int recentTrain = R.id.recentTrain; 
	public static final int trainPlan = R.id.trainPlan; 
	public static final int test_tool = R.id.test_tool; 
	public static final int video_count = R.id.video_count;
	public static final int video_title = R.id.video_title;
	public static final int video_indicator = R.id.video_indicator;
	public static final int video_img = R.id.video_img;
	public static final int new_flag = R.id.new_flag;
	public static final int lock_Img = R.id.lock_Img;
	public static final int lock_flag = R.id.lock_flag;
	public static final int train_viewgroup = R.id.train_viewgroup;
	public static final int feature_training_layout = R.id.feature_training_layout;
	public static final int feature_training_img =R.id.feature_training_img;
	public static final int notHd = R.id.notHd;
	public static final int hd = R.id.hd;
	public static final int video_hd_layout = R.id.video_hd_layout;
	public static final int video_cdn_layout = R.id.video_cdn_layout;
	public static final int video_layout = R.id.video_layout;
	public static final int cdn_layout = R.id.cdn_layout;
	public static final int cdnTitleText = R.id.cdnTitleText;
	public static final int cdn_item = R.id.cdn_item;
	public static final int hdTitleText = R.id.hdTitleText;
	public static final int empty_layout = R.id.empty_layout;
	public static final int empty_img = R.id.empty_img;
	public static final int recommend_text = R.id.recommend_text;
	/**
	 * The one_month, six_month and one_year entries each come as a triple of layout, plain and
	 * remark ids. The class offers no array or map over them, so code needing all nine reads each
	 * field by name. A new period needs three new resource ids and three new lines here.
	 */
	public static final int one_month_layout = R.id.one_month_layout;
	public static final int one_month = R.id.one_month;
	public static final int one_month_remark = R.id.one_month_remark;
	public static final int six_month_layout = R.id.six_month_layout;
	public static final int six_month = R.id.six_month;
	public static final int six_month_remark = R.id.six_month_remark;
	public static final int one_year_layout = R.id.one_year_layout;
	public static final int one_year = R.id.one_year;
	public static final int one_year_remark = R.id.one_year_remark;
	/**
	 * confirmButton, confirm, confirm_btn and successConfirm further down share a word but are
	 * four distinct values. Each one finds only the view declared with that exact id.
	 */
	public static final int confirmButton = R.id.confirmButton;
	public static final int login = R.id.login;
	public static final int confirm = R.id.confirm;
	public static final int price = R.id.price;
	public static final int cancel = R.id.cancel;
	public static final int avatar_img = R.id.avatar_img;
	public static final int nickname = R.id.nickname;
	public static final int vipDeadline = R.id.vipDeadline;
	public static final int ignore = R.id.ignore;
	public static final int upgrade = R.id.upgrade;
	public static final int vip_bg = R.id.vip_bg;
	public static final int vip_desc = R.id.vip_desc;
	public static final int desc = R.id.desc;
	public static final int newIndicator = R.id.newIndicator;
	public static final int newBilli = R.id.newBilli;
	public static final int share = R.id.share;
	public static final int vip_date = R.id.vip_date;
	public static final int register_text = R.id.register_text;
	public static final int register_protocol = R.id.register_protocol;
	public static final int profile = R.id.profile;
	public static final int account = R.id.account;
	public static final int protocol = R.id.protocol;
	public static final int profile_text = R.id.profile_text;
	public static final int tv_version = R.id.tv_version;
	public static final int tv_device_id = R.id.tv_device_id;
	public static final int advImage = R.id.advImage;
	public static final int advText = R.id.advText;
	public static final int advButton = R.id.advButton;
	public static final int advContent = R.id.advContent;
	public static final int advVideo = R.id.advVideo;
	public static final int advView = R.id.advView;
	public static final int photo = R.id.photo;
	public static final int appRecommend = R.id.appRecommend;
	public static final int user_id = R.id.user_id;
	public static final int skipButton = R.id.skipButton;
	public static final int countDown = R.id.countDown;
	public static final int loading = R.id.loading;
	public static final int paster_img = R.id.paster_img;
	public static final int backButton = R.id.backButton;
	public static final int appStoreLogo = R.id.appStoreLogo;
	public static final int orderNumber = R.id.orderNumber;
	public static final int productName = R.id.productName;
	public static final int productPrice = R.id.productPrice;
	public static final int payResult = R.id.payResult;
	/**
	 * content is this package's R.id.content, not android.R.id.content, which the platform gives
	 * an activity's content frame, and the two are different values. The same holds for icon,
	 * title, text and message: each copies the app's own id, not the android.R.id entry of the
	 * same name.
	 */
	public static final int content = R.id.content;
	public static final int commit_btn = R.id.commit_btn;
	public static final int touch_outside = R.id.touch_outside;
	public static final int edit_query = R.id.edit_query;
	public static final int time = R.id.time;
	public static final int vip_category = R.id.vip_category;
	public static final int balance = R.id.balance;
	public static final int payments = R.id.payments;
	public static final int pay = R.id.pay;
	public static final int recharge = R.id.recharge;
	/**
	 * The action_bar entries are copied from the same R.id class as every other entry.
	 * ViewIds.action_bar and R.id.action_bar can therefore be used interchangeably in any
	 * comparison.
	 */
	public static final int action_bar_root = R.id.action_bar_root;
	public static final int action_bar = R.id.action_bar;
	public static final int action_menu_presenter = R.id.action_menu_presenter;
	public static final int action_menu_divider = R.id.action_menu_divider;
	public static final int action_bar_spinner = R.id.action_bar_spinner;
	public static final int icon = R.id.icon;
	public static final int action_bar_activity_content = R.id.action_bar_activity_content;
	public static final int action_bar_container = R.id.action_bar_container;
	public static final int top_space = R.id.top_space;
	public static final int big_space = R.id.big_space;
	public static final int coin_img = R.id.coin_img;
	public static final int coin_numbers = R.id.coin_numbers;
	public static final int coin_donate_flag = R.id.coin_donate_flag;
	public static final int coin_money = R.id.coin_money;
	public static final int coin_give_numbers = R.id.coin_give_numbers;
	/**
	 * normal holds a view id, not a text style. It is not interchangeable with Typeface.NORMAL,
	 * and passing it where a style is expected supplies an unrelated number. The same holds for
	 * italic further down.
	 */
	public static final int normal = R.id.normal;
	public static final int action_bar_title = R.id.action_bar_title;
	public static final int log = R.id.log;
	public static final int activity_link_img = R.id.activity_link_img;
	public static final int text2 = R.id.text2;
	public static final int textView = R.id.textView;
	/**
	 * home is the app's own R.id.home, not android.R.id.home, which is the id the framework gives
	 * the action bar's home or up menu item. Comparing a menu item's id with this field does not
	 * detect that item.
	 */
	public static final int home = R.id.home;
	public static final int info_view_more = R.id.info_view_more;
	public static final int barcode_indicator = R.id.barcode_indicator;
	public static final int barcode_indicator_text = R.id.barcode_indicator_text;
	public static final int refreshPromptText = R.id.refreshPromptText;
	public static final int title_template = R.id.title_template;
	public static final int refreshQrCodeTips = R.id.refreshQrCodeTips;
	public static final int more_info = R.id.more_info;
	public static final int login_btn = R.id.login_btn;
	public static final int scrollView = R.id.scrollView;
	public static final int avatar_layout = R.id.avatar_layout;
	public static final int get_code_btn = R.id.get_code_btn;
	public static final int verify_code = R.id.verify_code;
	public static final int wx_login_layout = R.id.wx_login_layout;
	public static final int weixin_logo = R.id.weixin_logo;
	public static final int program_name = R.id.program_name; 
	/**
	 * This value comes from R.id, so it is a resource id. That meets the rule of View.setTag(int,
	 * Object), which throws IllegalArgumentException for keys that are not resource ids. The same
	 * holds for mtrl_internal_children_alpha_tag and for the save_ and tag_ entries further down.
	 */
	public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
	public static final int foreground = R.id.foreground;
	public static final int focusView = R.id.focusView;
	public static final int topFrameBackground = R.id.topFrameBackground;
	public static final int topFrame = R.id.topFrame;
	public static final int bottomFrameBackground = R.id.bottomFrameBackground;
	public static final int bottomFrame = R.id.bottomFrame;
	public static final int success_layout = R.id.success_layout;
	public static final int decor_content_parent = R.id.decor_content_parent;
	public static final int pull_refresh_header = R.id.pull_refresh_header;
	public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
	public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
	public static final int image = R.id.image;
	public static final int video_name = R.id.video_name;
	public static final int topFocus = R.id.topFocus;
	public static final int customer_service = R.id.customer_service;
	public static final int textinput_error = R.id.textinput_error;
	public static final int appContent = R.id.appContent;
	public static final int appWaterMark = R.id.appWaterMark;
	public static final int viewMirror = R.id.viewMirror;
	public static final int subRoot = R.id.subRoot;
	public static final int cancel_action = R.id.cancel_action;
	public static final int playerVideoView = R.id.playerVideoView;
	public static final int preview_video = R.id.preview_video;
	public static final int program_paster = R.id.program_paster;
	public static final int player_border = R.id.player_border;
	public static final int program_title = R.id.program_title;
	public static final int program_info = R.id.program_info;
	public static final int photo_layout = R.id.photo_layout;
	public static final int program_photo = R.id.program_photo;
	public static final int container = R.id.container;
	public static final int bonus = R.id.bonus;
	public static final int bonus_badge = R.id.bonus_badge;
	public static final int bonus_image = R.id.bonus_image;
	public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
	public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
	public static final int contentPanel = R.id.contentPanel;
	public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
	public static final int topPanel = R.id.topPanel;
	public static final int buttonPanel = R.id.buttonPanel;
	public static final int sayingContainer = R.id.sayingContainer;
	public static final int saying = R.id.saying;
	public static final int buttonContainer = R.id.buttonContainer;
	public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
	public static final int alertTitle = R.id.alertTitle;
	public static final int action0 = R.id.action0;
	public static final int qrLayout = R.id.qrLayout;
	/**
	 * qrImage, qrImage2, qr_image and qrCode are four separate fields. A view declared with one of
	 * these ids is found only through that field, not through the others.
	 */
	public static final int qrImage = R.id.qrImage;
	public static final int payment = R.id.payment;
	public static final int more_progress = R.id.more_progress;
	public static final int search_plate = R.id.search_plate;
	public static final int weixin_qr_layout = R.id.weixin_qr_layout;
	public static final int qr_image = R.id.qr_image;
	public static final int qr_textview = R.id.qr_textview;
	public static final int end = R.id.end;
	public static final int search_go_btn = R.id.search_go_btn;
	public static final int search_voice_btn = R.id.search_voice_btn;
	public static final int search_bar = R.id.search_bar;
	public static final int icon_group = R.id.icon_group;
	public static final int group_divider = R.id.group_divider;
	public static final int record = R.id.record;
	public static final int noRecord = R.id.noRecord;
	public static final int media_actions = R.id.media_actions;
	public static final int action_image = R.id.action_image;
	public static final int ipDesc = R.id.ipDesc;
	public static final int beginning = R.id.beginning;
	public static final int middle = R.id.middle;
	public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
	public static final int action_mode_bar = R.id.action_mode_bar;
	public static final int action_mode_close_button = R.id.action_mode_close_button;
	public static final int playDesc = R.id.playDesc;
	public static final int confirm_btn = R.id.confirm_btn;
	public static final int checkbox = R.id.checkbox;
	public static final int playState = R.id.playState;
	public static final int playProgress = R.id.playProgress;
	public static final int totalPercent = R.id.totalPercent;
	public static final int name = R.id.name;
	public static final int qrImage2 = R.id.qrImage2;
	public static final int webview = R.id.webview;
	public static final int qrLayout2 = R.id.qrLayout2;
	public static final int web_weixin_qr = R.id.web_weixin_qr;
	public static final int web_alipay_qr = R.id.web_alipay_qr;
	public static final int webview_layout = R.id.webview_layout;
	public static final int webview_alipay_qr = R.id.webview_alipay_qr;
	public static final int focusLayout = R.id.focusLayout;
	/**
	 * L, M, S and None copy R.id.L, R.id.M, R.id.S and R.id.None unchanged. None is not the same
	 * field as none further down, because Java distinguishes case.
	 */
	public static final int L = R.id.L;
	public static final int M = R.id.M;
	public static final int None = R.id.None;
	public static final int S = R.id.S;
	/**
	 * A leading underscore is legal in a Java identifier. The field can therefore keep the R.id
	 * spelling exactly, and ViewIds._weex_image_op equals R.id._weex_image_op.
	 */
	public static final int _weex_image_op = R.id._weex_image_op;
	public static final int actionContainer = R.id.actionContainer;
	public static final int action_bar_subtitle = R.id.action_bar_subtitle;
	public static final int action_container = R.id.action_container;
	public static final int action_context_bar = R.id.action_context_bar;
	public static final int action_divider = R.id.action_divider;
	public static final int action_text = R.id.action_text;
	public static final int actions = R.id.actions;
	public static final int activity_layout = R.id.activity_layout;
	public static final int add = R.id.add;
	/**
	 * always, never, ifRoom, withText and collapseActionView are view ids, not the MenuItem
	 * SHOW_AS_ACTION flags that share their words. Passing one of them to setShowAsAction would
	 * pass an unrelated number.
	 */
	public static final int always = R.id.always;
	public static final int anchor = R.id.anchor;
	public static final int async = R.id.async;
	public static final int auto = R.id.auto;
	public static final int avatar = R.id.avatar;
	public static final int back = R.id.back;
	public static final int background_image = R.id.background_image;
	public static final int blocking = R.id.blocking;
	/**
	 * bottom, top, left, right, center, start and end are view ids, not Gravity constants. OR-ing
	 * them together gives no meaningful gravity, and setGravity would receive a resource id.
	 */
	public static final int bottom = R.id.bottom;
	public static final int bufferProgress = R.id.bufferProgress;
	public static final int cancel_auto = R.id.cancel_auto;
	public static final int cancel_btn = R.id.cancel_btn;
	public static final int cdnContainer = R.id.cdnContainer;
	public static final int cdnItemContainer = R.id.cdnItemContainer;
	public static final int center = R.id.center;
	public static final int chronometer = R.id.chronometer;
	public static final int circle = R.id.circle;
	public static final int close_indicator = R.id.close_indicator;
	public static final int collapseActionView = R.id.collapseActionView;
	/**
	 * The compat1, compat2, hw, soft and system sets each have Mpeg4, Nm and a feedback entry, and
	 * only the hw and system sets add Hd and Hd2. There is no id such as compat1Hd, so code cannot
	 * reach one through ViewIds. Adding one needs both the resource id and a line here.
	 */
	public static final int compat1Feedback = R.id.compat1Feedback;
	public static final int compat1Mpeg4 = R.id.compat1Mpeg4;
	public static final int compat1Nm = R.id.compat1Nm;
	public static final int compat2Feedback = R.id.compat2Feedback;
	public static final int compat2Mpeg4 = R.id.compat2Mpeg4;
	public static final int compat2Nm = R.id.compat2Nm;
	public static final int contentItem = R.id.contentItem;
	public static final int coordinator = R.id.coordinator;
	public static final int crop_bottom_view = R.id.crop_bottom_view;
	public static final int crop_top_view = R.id.crop_top_view;
	public static final int custom = R.id.custom;
	public static final int customContentView = R.id.customContentView;
	public static final int customPanel = R.id.customPanel;
	public static final int default_activity_button = R.id.default_activity_button;
	public static final int desc_layout = R.id.desc_layout;
	public static final int design_bottom_sheet = R.id.design_bottom_sheet;
	public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
	public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
	public static final int design_menu_item_text = R.id.design_menu_item_text;
	public static final int design_navigation_view = R.id.design_navigation_view;
	public static final int dialog_bg = R.id.dialog_bg;
	public static final int disableHome = R.id.disableHome;
	public static final int elapseTime = R.id.elapseTime;
	public static final int end_padder = R.id.end_padder;
	public static final int expand_activities_button = R.id.expand_activities_button;
	public static final int expanded_menu = R.id.expanded_menu;
	public static final int failure = R.id.failure;
	public static final int failureCancel = R.id.failureCancel;
	public static final int failureConfirm = R.id.failureConfirm;
	public static final int fill = R.id.fill;
	public static final int filled = R.id.filled;
	public static final int fixed = R.id.fixed;
	public static final int fluency = R.id.fluency;
	public static final int forever = R.id.forever;
	public static final int fragmentRootView = R.id.fragmentRootView;
	public static final int frameLayout = R.id.frameLayout;
	public static final int ghost_view = R.id.ghost_view;
	public static final int glint_area = R.id.glint_area;
	public static final int gridView = R.id.gridView;
	public static final int hdFeedback = R.id.hdFeedback;
	public static final int hide2_textview = R.id.hide2_textview;
	public static final int hide_textview = R.id.hide_textview;
	public static final int homeAsUp = R.id.homeAsUp;
	/**
	 * horizontal and vertical are view ids, not LinearLayout.HORIZONTAL or LinearLayout.VERTICAL.
	 * A call to setOrientation given one of them would receive a resource id instead of an
	 * orientation value.
	 */
	public static final int horizontal = R.id.horizontal;
	public static final int hwFeedBack = R.id.hwFeedBack;
	public static final int hwHd = R.id.hwHd;
	public static final int hwHd2 = R.id.hwHd2;
	public static final int hwMpeg4 = R.id.hwMpeg4;
	public static final int hwNm = R.id.hwNm;
	public static final int ifRoom = R.id.ifRoom;
	public static final int imageView = R.id.imageView;
	public static final int indicator = R.id.indicator;
	public static final int info = R.id.info;
	public static final int italic = R.id.italic;
	public static final int item1 = R.id.item1;
	public static final int item2 = R.id.item2;
	public static final int itemContent = R.id.itemContent;
	public static final int itemTitle = R.id.itemTitle;
	public static final int labeled = R.id.labeled;
	public static final int largeLabel = R.id.largeLabel;
	public static final int le_coin_item_animation = R.id.le_coin_item_animation;
	public static final int left = R.id.left;
	public static final int leftTimeContainer = R.id.leftTimeContainer;
	public static final int left_space = R.id.left_space;
	public static final int line1 = R.id.line1;
	public static final int line3 = R.id.line3;
	public static final int listMode = R.id.listMode;
	public static final int list_item = R.id.list_item;
	public static final int main_bg = R.id.main_bg;
	public static final int masked = R.id.masked;
	public static final int message = R.id.message;
	public static final int mini = R.id.mini;
	/**
	 * multiply here and src_atop, src_in and src_over below are plain int ids. PorterDuff.Mode
	 * values are enum constants, so the compiler rejects any attempt to pass these ints where such
	 * a mode is expected.
	 */
	public static final int multiply = R.id.multiply;
	public static final int navigation_header_container = R.id.navigation_header_container;
	public static final int never = R.id.never;
	public static final int next = R.id.next;
	public static final int none = R.id.none;
	public static final int notification_background = R.id.notification_background;
	public static final int notification_main_column = R.id.notification_main_column;
	public static final int notification_main_column_container = R.id.notification_main_column_container;
	public static final int originalImg = R.id.originalImg;
	public static final int outline = R.id.outline;
	public static final int pageIndicatorContent = R.id.pageIndicatorContent;
	public static final int pageIndicatorScrollView = R.id.pageIndicatorScrollView;
	public static final int parallax = R.id.parallax;
	public static final int parentPanel = R.id.parentPanel;
	public static final int parent_matrix = R.id.parent_matrix;
	public static final int parent_scroll = R.id.parent_scroll;
	public static final int pin = R.id.pin;
	/**
	 * play_Img and play_img differ only in the case of one letter and copy two separate R.id
	 * entries. Use the one whose spelling matches the id in the layout exactly, or the lookup
	 * finds a different view or none.
	 */
	public static final int play_Img = R.id.play_Img;
	public static final int play_img = R.id.play_img;
	public static final int player = R.id.player;
	public static final int progress_circular = R.id.progress_circular;
	public static final int progress_horizontal = R.id.progress_horizontal;
	public static final int progressbar = R.id.progressbar;
	public static final int prompt = R.id.prompt;
	public static final int qrCode = R.id.qrCode;
	public static final int quit = R.id.quit;
	public static final int quitCancel = R.id.quitCancel;
	public static final int quitConfirm = R.id.quitConfirm;
	public static final int radio = R.id.radio;
	public static final int recyclerView = R.id.recyclerView;
	public static final int register_tips = R.id.register_tips;
	public static final int right = R.id.right;
	public static final int right_icon = R.id.right_icon;
	public static final int right_side = R.id.right_side;
	public static final int rootview = R.id.rootview;
	public static final int round = R.id.round;
	public static final int save_image_matrix = R.id.save_image_matrix;
	public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
	public static final int save_scale_type = R.id.save_scale_type;
	public static final int screen = R.id.screen;
	public static final int scrollable = R.id.scrollable;
	public static final int search_badge = R.id.search_badge;
	public static final int search_button = R.id.search_button;
	public static final int search_close_btn = R.id.search_close_btn;
	public static final int search_edit_frame = R.id.search_edit_frame;
	public static final int search_mag_icon = R.id.search_mag_icon;
	public static final int search_src_text = R.id.search_src_text;
	public static final int select_dialog_listview = R.id.select_dialog_listview;
	public static final int selected = R.id.selected;
	public static final int shortcut = R.id.shortcut;
	public static final int showCustom = R.id.showCustom;
	public static final int showHome = R.id.showHome;
	public static final int showTitle = R.id.showTitle;
	public static final int smallLabel = R.id.smallLabel;
	public static final int small_space = R.id.small_space;
	public static final int snackbar_action = R.id.snackbar_action;
	public static final int snackbar_text = R.id.snackbar_text;
	public static final int softFeedback = R.id.softFeedback;
	public static final int softMpeg4 = R.id.softMpeg4;
	public static final int softNm = R.id.softNm;
	public static final int sound = R.id.sound;
	public static final int spacer = R.id.spacer;
	public static final int split_action_bar = R.id.split_action_bar;
	public static final int src_atop = R.id.src_atop;
	public static final int src_in = R.id.src_in;
	public static final int src_over = R.id.src_over;
	public static final int start = R.id.start;
	public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
	public static final int stoke = R.id.stoke;
	public static final int stretch = R.id.stretch;
	public static final int submenuarrow = R.id.submenuarrow;
	public static final int submit_area = R.id.submit_area;
	public static final int success = R.id.success;
	public static final int successConfirm = R.id.successConfirm;
	public static final int systemFeedback = R.id.systemFeedback;
	public static final int systemHd = R.id.systemHd;
	public static final int systemHd2 = R.id.systemHd2;
	public static final int systemMpeg4 = R.id.systemMpeg4;
	public static final int systemNm = R.id.systemNm;
	public static final int tabMode = R.id.tabMode;
	/**
	 * Like any value here, the tag_ entries can serve as setTag keys. Two different keys keep
	 * separate tags on one view, but using the same field from two places makes the second setTag
	 * replace the first.
	 */
	public static final int tag_for_lazy_loading_optimize = R.id.tag_for_lazy_loading_optimize;
	public static final int tag_transition_group = R.id.tag_transition_group;
	public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
	public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
	public static final int tag_view_holder = R.id.tag_view_holder;
	public static final int tag_view_holder_adapter = R.id.tag_view_holder_adapter;
	public static final int tag_view_holder_adapter_1 = R.id.tag_view_holder_adapter_1;
	/**
	 * The test entries, from test through testPlayer, are copied like all the others. Nothing in
	 * this class limits them to some builds, so they exist whenever the matching R.id entries do.
	 */
	public static final int test = R.id.test;
	public static final int test1 = R.id.test1;
	public static final int test1i = R.id.test1i;
	public static final int test1s = R.id.test1s;
	public static final int testNetwork = R.id.testNetwork;
	public static final int testNetworkComponent = R.id.testNetworkComponent;
	public static final int testNetworkDesc = R.id.testNetworkDesc;
	public static final int testNetworkFile = R.id.testNetworkFile;
	public static final int testNetworkProgressBarAvg = R.id.testNetworkProgressBarAvg;
	public static final int testNetworkProgressBarNow = R.id.testNetworkProgressBarNow;
	public static final int testNetworkSpeedAvg = R.id.testNetworkSpeedAvg;
	public static final int testNetworkSpeedNow = R.id.testNetworkSpeedNow;
	public static final int testPlayer = R.id.testPlayer;
	public static final int text = R.id.text;
	public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
	public static final int text_input_password_toggle = R.id.text_input_password_toggle;
	public static final int textinput_counter = R.id.textinput_counter;
	public static final int textinput_helper_text = R.id.textinput_helper_text;
	public static final int title = R.id.title;
	public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
	public static final int top = R.id.top;
	public static final int transition_current_scene = R.id.transition_current_scene;
	public static final int transition_layout_save = R.id.transition_layout_save;
	public static final int transition_position = R.id.transition_position;
	public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
	public static final int transition_transform = R.id.transition_transform;
	public static final int uniform = R.id.uniform;
	public static final int unit = R.id.unit;
	public static final int unlabeled = R.id.unlabeled;
	public static final int up = R.id.up;
	public static final int useLogo = R.id.useLogo;
	public static final int vertical = R.id.vertical;
	public static final int videoplayer = R.id.videoplayer;
	public static final int view_offset_helper = R.id.view_offset_helper;
	/**
	 * visible is a view id, not View.VISIBLE. setVisibility(ViewIds.visible) would pass a resource
	 * id instead of one of VISIBLE, INVISIBLE or GONE.
	 */
	public static final int visible = R.id.visible;
	public static final int weexRoot = R.id.weexRoot;
	public static final int withText = R.id.withText;
	/**
	 * wrap_content is a view id, not ViewGroup.LayoutParams.WRAP_CONTENT, whose value is -2. Used
	 * as a width or height, this field would ask for a size equal to the id's numeric value
	 * instead of wrap-content sizing.
	 */
	public static final int wrap_content = R.id.wrap_content;
	// The privacy terms page
	public static final int protocolCheckBox = R.id.protocolCheckBox;
	/**
	 * As with every entry, protocolCheckBox and userProtocal keep their R.id spellings exactly. A
	 * search for either R.id name therefore also finds its copy here.
	 */
	public static final int userProtocal = R.id.userProtocal;
	// The player's player-choice settings pane
	public static final int defaultPlayer = R.id.defaultPlayer;
	/**
	 * defaultPlayer and ijkPlayer are separate values from player, videoplayer and playerVideoView
	 * earlier in the class. Each lookup finds only the view declared with its own id.
	 */
	public static final int ijkPlayer = R.id.ijkPlayer;
}
