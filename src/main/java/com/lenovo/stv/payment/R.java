package com.lenovo.stv.payment;

public final class R {
	private R() {
		
	}
	
	public static final class color {
		private color() {
			
		}
		public static final int activity_background = 0x7f05001d;
		public static final int btn_background = 0x7f050042;
		public static final int btn_enabled_bg = 0x7f050047;
		public static final int btn_selected_bg = 0x7f050049;
		public static final int edit_text_f7f7f7 = 0x7f05008f;
		public static final int edit_text_fdfdfd = 0x7f050090;	
		public static final int text_color = 0x7f05011c;
		public static final int vod_category_text_color_normal = 0x7f050140;
		public static final int weixin_pay_text_color = 0x7f050141;
	}
	public static final class dimen {
		
		private dimen() {
			
		}
		public static final int activity_height = 0x7f0608e3;

	    public static final int activity_horizontal_margin = 0x7f0608e4;

	    public static final int activity_vertical_margin = 0x7f0608e5;

	    public static final int activity_width = 0x7f0608e6;

	    public static final int edit_text_height = 0x7f060dc1;

	    public static final int edit_text_padding_left = 0x7f060dc2;

	    public static final int edit_text_size = 0x7f060dc3;

	    public static final int edit_text_width = 0x7f060dc4;

	    public static final int error_text_size = 0x7f060dcb;

	    public static final int normal_btn_height = 0x7f060e17;

	    public static final int normal_btn_width = 0x7f060e18;
	    
	    public static final int progress_width = 0x7f060e2c;
	    
	    public static final int progress_width_qrcode = 0x7f060e2d;

	    public static final int text_view_text_size = 0x7f060e6a;
	    

	}
	public static final class drawable {
		private drawable() {
			
		}
		
		public static final int btn_shape = 0x7f070079;

	    public static final int btn_shape_pressed = 0x7f07007a;

	    public static final int button_drawable = 0x7f07007e;

	    public static final int button_text_color = 0x7f07007f;

	    public static final int edit_shape_focus = 0x7f0700bf;

	    public static final int edit_shape_hover = 0x7f0700c0;

	    public static final int edittext_shape = 0x7f0700c2;

	    public static final int error = 0x7f0700c6;
	    
	    public static final int logo = 0x7f070161;
	    
	    public static final int ok = 0x7f070172;
	    
	    public static final int weixin = 0x7f0701e1;
	    
	    public static final int zhibubao = 0x7f0701e3;
	    
	}
	public static final class id {
		private id() {
			
		}
		
	    public static final int account_container = 0x7f08000c;

	    public static final int account_error = 0x7f08000d;

	    public static final int activity_lenovo_pay = 0x7f080026;

	    public static final int activity_qrcode_login = 0x7f080028;

	    public static final int ali_progress = 0x7f080034;

	    public static final int ali_qrcode = 0x7f080035;

	    public static final int ali_qrcode_container = 0x7f080036;

	    public static final int ali_qrcode_container_parent = 0x7f080037;
	    
	    public static final int ali_textview = 0x7f080038;

	    public static final int img_ali = 0x7f08010b;

	    public static final int img_weixin = 0x7f08010c;

	    public static final int lenovo_account = 0x7f080125;

	    public static final int login_btn = 0x7f080137;

	    public static final int login_fail = 0x7f080138;

	    public static final int login_progress = 0x7f080139;

	    public static final int login_progress_container = 0x7f08013a;

	    public static final int login_result = 0x7f08013b;

	    public static final int login_result_view = 0x7f08013c;

	    public static final int logo = 0x7f08013d;

	    public static final int normal_login_btn = 0x7f080164;

	    public static final int normal_login_form = 0x7f080165;

	    public static final int password = 0x7f08017a;

	    public static final int password_container = 0x7f08017b;

	    public static final int password_error = 0x7f08017c;

	    public static final int qrcode_login_img = 0x7f0801bd;

	    public static final int qrcode_login_parent = 0x7f0801be;

	    public static final int qrcode_login_tv = 0x7f0801bf;

	    public static final int register_account_ed = 0x7f0801ce;

	    public static final int register_account_error = 0x7f0801cf;

	    public static final int register_account_tv = 0x7f0801d0;

	    public static final int register_btn = 0x7f0801d1;

	    public static final int register_check_code_btn = 0x7f0801d2;

	    public static final int register_check_code_container = 0x7f0801d3;

	    public static final int register_check_code_ed = 0x7f0801d4;

	    public static final int register_check_code_tv = 0x7f0801d5;

	    public static final int register_login_fail = 0x7f0801d6;

	    public static final int register_login_form = 0x7f0801d7;

	    public static final int register_password_ed = 0x7f0801d8;

	    public static final int register_password_error = 0x7f0801d9;

	    public static final int register_password_tv = 0x7f0801da;

	    public static final int result_logo = 0x7f0801e1;

	    public static final int weixin_progress = 0x7f0802b1;

	    public static final int weixin_qrcode = 0x7f0802b3;

	    public static final int weixin_qrcode_container = 0x7f0802b4;

	    public static final int weixin_qrcode_container_parent = 0x7f0802b5;

	}
	public static final class layout {
		private layout() {
			
		}
		
		public static final int activity_lenovo_login = 0x7f0b0024;

	    public static final int activity_lenovo_pay = 0x7f0b0025;

	    public static final int activity_lenovo_qrcode = 0x7f0b0026;

	    public static final int activity_lenovo_register = 0x7f0b0027;

	}
	public static final class mipmap {
		private mipmap() {
		}
		
		public static final int ic_launcher = 0x7f0c0000;

	}
	public static final class string {
	    private string() {
		}
		
	    public static final int account = 0x7f0e002c;

	    public static final int account_hint = 0x7f0e0031;

	    public static final int action_sign_in_short = 0x7f0e003a;

	    public static final int ali_pay = 0x7f0e003b;

	    public static final int app_name = 0x7f0e003d;


	    public static final int check_code = 0x7f0e0053;

	    public static final int check_code_timmer = 0x7f0e0054;

	    public static final int error_field_required = 0x7f0e005e;

	    public static final int error_incorrect_password = 0x7f0e005f;

	    public static final int error_invalid_account = 0x7f0e0060;

	    public static final int error_invalid_password = 0x7f0e0061;

	    public static final int error_null_account = 0x7f0e0062;

	    public static final int has_login = 0x7f0e0068;
	    
	    public static final int login = 0x7f0e00a4;


	    public static final int password = 0x7f0e00c2;

	    public static final int password_hint = 0x7f0e00c3;

	    public static final int permission_rationale = 0x7f0e00cc;

	    public static final int prompt_email = 0x7f0e00d3;

	    public static final int prompt_password = 0x7f0e00d4;

	    public static final int qrcode_login_text = 0x7f0e00d9;

	    public static final int register = 0x7f0e00da;

	    public static final int register_and_login = 0x7f0e00db;

	    public static final int send_check_code_text = 0x7f0e00e5;

	    public static final int title_activity_login = 0x7f0e00ee;


	    public static final int vod_login_4_20_char = 0x7f0e010a;

	    public static final int vod_login_account_must_input_pwd = 0x7f0e010b;

	    public static final int vod_login_account_must_input_user = 0x7f0e010c;

	    public static final int vod_login_check_code_fail = 0x7f0e010d;

	    public static final int vod_login_emailOrPhone = 0x7f0e010e;

	    public static final int vod_login_invalid_realm = 0x7f0e010f;

	    public static final int vod_login_network_error = 0x7f0e0110;

	    public static final int vod_login_password = 0x7f0e0111;

	    public static final int vod_login_password_error = 0x7f0e0112;

	    public static final int vod_login_proxy_authentication_required = 0x7f0e0113;

	    public static final int vod_login_proxy_deny = 0x7f0e0114;

	    public static final int vod_login_success = 0x7f0e0115;

	    public static final int vod_login_unknown_error = 0x7f0e0116;

	    public static final int vod_login_username = 0x7f0e0117;

	    public static final int vod_login_username_is_disable = 0x7f0e0118;

	    public static final int vod_login_username_is_lock = 0x7f0e0119;

	    public static final int vod_login_username_not_activation = 0x7f0e011a;

	    public static final int vod_login_username_not_exist = 0x7f0e011b;

	    public static final int vod_login_username_repeat_register = 0x7f0e011c;

	    public static final int weixin_pay = 0x7f0e011d;

	}
	public static final class style {
		private style() {
		}
		
		public static final int AppTheme = 0x7f0f000a;

	    public static final int LeDialog = 0x7f0f00ce;

	    public static final int LeLoading = 0x7f0f00cf;

	    public static final int Theme_Holo_NoActionBar_NoSystemBar_CategoryActivity = 0x7f0f0167;

	    public static final int Theme_Holo_NoActionBar_VodDetail = 0x7f0f0168;

	    public static final int Theme_NoActionBar_NoSystemBar_Translucent_FilterActivity = 0x7f0f017e;

	    public static final int vodcategory_LeLoading = 0x7f0f0215;

	}
}
