package com.talnoza.network;

public final class R {
    private R() {
    }

    public static final class string {
        public static int Reauthorization = 2131755008;
        public static int Tips = 2131755009;
        public static int app_name = 2131755038;
        public static int app_tile_first_use = 2131755039;
        public static int auto_select = 2131755055;
        public static int click_connect = 2131755072;
        public static int connection_test_available = 2131755073;
        public static int connection_test_error = 2131755074;
        public static int connection_test_error_status_code = 2131755075;
        public static int delete_account = 2131755078;
        public static int dialog_btn_connect_intercom = 2131755079;
        public static int dialog_desc_log = 2131755080;
        public static int dialog_log_success_desc = 2131755081;
        public static int filter_config_all = 2131755088;
        public static int gold_vip = 2131755089;
        public static int gold_vip_tip_tv = 2131755090;
        public static int login_account_tv = 2131755103;
        public static int login_ed_hint_password = 2131755104;
        public static int logout_account = 2131755105;
        public static int logout_warning = 2131755106;
        public static int menu_log = 2131755146;
        public static int modify_hint_password = 2131755147;
        public static int note_tv1 = 2131755217;
        public static int notification_action_stop_v2ray = 2131755218;
        public static int online_service_tv = 2131755219;
        public static int pay = 2131755225;
        public static int pay_toolbar_tv = 2131755226;
        public static int play_tv = 2131755227;
        public static int routing_context = 2131755229;
        public static int routing_mode_safe = 2131755230;
        public static int routing_mode_speed = 2131755231;
        public static int super_vip = 2131755240;
        public static int super_vip_tip_tv = 2131755241;
        public static int title_service_restart = 2131755242;
        public static int toast_incorrect_protocol = 2131755243;
        public static int toast_log_failed = 2131755244;
        public static int toast_none_data = 2131755245;
        public static int toast_services_failure = 2131755246;
        public static int toast_services_start = 2131755247;
        public static int toast_services_stop = 2131755248;
        public static int toast_services_success = 2131755249;
        public static int toast_warning_pref_proxysharing_short = 2131755250;
        public static int tv_pay_tip = 2131755251;
        public static int update_desc_sug = 2131755252;
        public static int update_password = 2131755253;
        public static int update_password_tv = 2131755254;
        public static int user_center = 2131755255;
        public static int video_tv = 2131755258;
        public static int vpn_tip = 2131755259;

        private string() {
        }
    }

    public static final class id {
        public static int account_manage = 2131230769;
        public static int account_manage_toolbar = 2131230770;
        public static int account_setting_root = 2131230771;
        public static int ad_click_area = 2131230794;
        public static int ad_image = 2131230795;
        public static int ad_layout = 2131230796;
        public static int ad_video = 2131230797;
        public static int app_img = 2131230810;
        public static int app_version = 2131230811;
        public static int bottom_ad_image = 2131230832;
        public static int bottom_ad_layout = 2131230833;
        public static int btn_bottom_countdown = 2131230838;
        public static int btn_check_payment = 2131230839;
        public static int btn_confirm_pay = 2131230840;
        public static int btn_left = 2131230841;
        public static int btn_link_error_faq = 2131230842;
        public static int btn_right = 2131230843;
        public static int buy_vip = 2131230846;
        public static int card_view = 2131230850;
        public static int cb_channel_option = 2131230852;
        public static int cb_no_more_today = 2131230853;
        public static int center_toolbar = 2131230858;
        public static int change_country = 2131230863;
        public static int circleBackground = 2131230867;
        public static int clock_tv = 2131230872;
        public static int clock_visibility = 2131230873;
        public static int close_update_tip = 2131230875;
        public static int common_navigation_tv = 2131230880;
        public static int content = 2131230885;
        public static int delete_account = 2131230902;
        public static int delete_account_layout = 2131230903;
        public static int delete_account_progressBar = 2131230904;
        public static int delete_account_root = 2131230905;
        public static int delete_account_toolbar = 2131230906;
        public static int delete_account_tv = 2131230907;
        public static int drawer_expire_time_layout = 2131230932;
        public static int drawer_fragment = 2131230933;
        public static int drawer_official_website = 2131230934;
        public static int drawer_online = 2131230935;
        public static int drawer_share = 2131230936;
        public static int drawer_update = 2131230937;
        public static int drawer_user_center = 2131230938;
        public static int event_tv = 2131230956;
        public static int extra_gift = 2131230960;
        public static int forget_password = 2131230977;
        public static int frag_buy_vip = 2131230978;
        public static int frag_drawer_layout = 2131230979;
        public static int frag_navigate = 2131230980;
        public static int frag_recommend = 2131230981;
        public static int frag_routing_mode = 2131230982;
        public static int frag_user_center = 2131230983;
        public static int fragment_dr_re = 2131230985;
        public static int fragment_toolbar = 2131230986;
        public static int gold_vip = 2131230992;
        public static int gold_vip_tv = 2131230993;
        public static int img = 2131231018;
        public static int include_center = 2131231020;
        public static int include_top = 2131231021;
        public static int iv_full_qrcode = 2131231031;
        public static int iv_qrcode = 2131231032;
        public static int layout2 = 2131231037;
        public static int line_check = 2131231044;
        public static int line_check_tv = 2131231045;
        public static int line_img = 2131231046;
        public static int line_name = 2131231047;
        public static int line_recyclerView = 2131231048;
        public static int linear_online_custom_service = 2131231050;
        public static int linear_routing = 2131231051;
        public static int login_account = 2131231055;
        public static int login_layout_root = 2131231056;
        public static int login_register_but = 2131231057;
        public static int login_toolbar = 2131231058;
        public static int login_top = 2131231059;
        public static int login_tv = 2131231060;
        public static int logo_login = 2131231061;
        public static int mChangeLayout = 2131231065;
        public static int main_card_update_layout = 2131231066;
        public static int main_drawer_layout = 2131231067;
        public static int main_layout = 2131231068;
        public static int main_list_view = 2131231069;
        public static int main_rel = 2131231070;
        public static int main_top_event_layout = 2131231071;
        public static int main_update_frame = 2131231072;
        public static int main_update_layout = 2131231073;
        public static int message_text_view = 2131231100;
        public static int mode = 2131231103;
        public static int modify_pwd_layout = 2131231104;
        public static int modify_pwd_progressBar = 2131231105;
        public static int modify_pwd_root = 2131231106;
        public static int modify_pwd_toolbar = 2131231107;
        public static int online_root = 2131231164;
        public static int online_toolbar = 2131231165;
        public static int out_login = 2131231183;
        public static int pay_img = 2131231196;
        public static int pay_layout_root = 2131231197;
        public static int pay_progressBar = 2131231198;
        public static int pay_toolbar = 2131231199;
        public static int pay_tv = 2131231200;
        public static int play_routing = 2131231204;
        public static int play_routing_tv = 2131231205;
        public static int price_ave = 2131231213;
        public static int price_context = 2131231214;
        public static int progressBar = 2131231215;
        public static int progress_download = 2131231217;
        public static int progress_register = 2131231219;
        public static int progress_tip_tv = 2131231220;
        public static int progress_tv = 2131231221;
        public static int purchase_event_tv = 2131231222;
        public static int purchase_top_event_layout = 2131231223;
        public static int qr_save_img = 2131231224;
        public static int recycler_pay_channel_list = 2131231228;
        public static int recyclerview_url = 2131231230;
        public static int recyclerview_vip = 2131231231;
        public static int routing_layout = 2131231242;
        public static int routing_mode_tv = 2131231243;
        public static int routing_tip_tv = 2131231244;
        public static int routing_toolbar = 2131231245;
        public static int scroll_view = 2131231259;
        public static int select_server_card = 2131231274;
        public static int server_loading = 2131231277;
        public static int server_status_img = 2131231278;
        public static int server_status_tv = 2131231279;
        public static int show_username = 2131231286;
        public static int splash_layout = 2131231303;
        public static int splash_update_layout = 2131231304;
        public static int start_server_layout = 2131231320;
        public static int super_vip = 2131231327;
        public static int super_vip_tv = 2131231328;
        public static int text_extra_desc = 2131231354;
        public static int text_logo = 2131231358;
        public static int text_pay_price = 2131231359;
        public static int text_pay_type = 2131231360;
        public static int tie_login_password = 2131231367;
        public static int tie_login_username = 2131231368;
        public static int tie_new_password = 2131231369;
        public static int title = 2131231371;
        public static int tool_bar_pay_channels = 2131231375;
        public static int top_ad_banner = 2131231378;
        public static int top_ad_card = 2131231379;
        public static int top_ad_indicator = 2131231380;
        public static int tv_address = 2131231394;
        public static int tv_address_label = 2131231395;
        public static int tv_bottom_countdown_sec = 2131231396;
        public static int tv_close = 2131231397;
        public static int tv_countdown = 2131231398;
        public static int tv_expire_time = 2131231400;
        public static int tv_pay_tip_cs_connect = 2131231401;
        public static int tv_region = 2131231402;
        public static int tv_register_progress_tip = 2131231403;
        public static int tv_skip_ad = 2131231405;
        public static int uPay_toolbar = 2131231407;
        public static int u_pay_root = 2131231408;
        public static int u_price = 2131231409;
        public static int update_password = 2131231414;
        public static int update_tv = 2131231415;
        public static int upload_log = 2131231416;
        public static int user_center_bg = 2131231418;
        public static int user_center_root = 2131231419;
        public static int user_edit = 2131231420;
        public static int user_lg_layout_login_button = 2131231421;
        public static int user_re_layout_register_button = 2131231422;
        public static int user_vip_grade = 2131231423;
        public static int verify_password = 2131231424;
        public static int version = 2131231425;
        public static int video_routing = 2131231428;
        public static int video_routing_tv = 2131231429;
        public static int vip_discount_original_price = 2131231437;
        public static int vip_img = 2131231438;
        public static int vip_original_price = 2131231439;
        public static int vip_price = 2131231440;
        public static int vip_tip_tv = 2131231441;
        public static int vip_toolbar = 2131231442;
        public static int vip_type = 2131231443;
        public static int vip_type_context = 2131231444;
        public static int vip_view_root = 2131231445;
        public static int webview = 2131231448;
        public static int yuanSymbol = 2131231459;

        private id() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int blue_light = 2131034146;
        public static int forget_select_color = 2131034207;
        public static int gray = 2131034208;
        public static int gray_night = 2131034209;
        public static int item_bg_color = 2131034212;
        public static int light_green = 2131034213;
        public static int node_tip_bg = 2131035039;
        public static int pink_red = 2131035042;
        public static int purple = 2131035052;
        public static int red = 2131035053;
        public static int white = 2131035068;
        public static int yellow_light = 2131035069;

        private color() {
        }
    }

    public static final class dimen {
        public static int dp_10 = 2131099794;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int address_background = 2131165303;
        public static int ae = 2131165304;
        public static int af = 2131165305;
        public static int ar = 2131165310;
        public static int at = 2131165311;
        public static int au = 2131165312;
        public static int avatar = 2131165313;
        public static int az = 2131165316;
        public static int bd = 2131165317;
        public static int be = 2131165318;
        public static int bg = 2131165319;
        public static int bg_white_corner20 = 2131165320;
        public static int bh = 2131165321;
        public static int br = 2131165322;
        public static int btn_check_payment_bg = 2131165323;
        public static int button_border = 2131165332;
        public static int by = 2131165333;
        public static int ca = 2131165334;
        public static int ch = 2131165335;
        public static int chatgpt = 2131165336;
        public static int circle_background = 2131165337;
        public static int cl = 2131165338;
        public static int clock = 2131165339;
        public static int close = 2131165340;
        public static int cn = 2131165341;
        public static int cr = 2131165342;
        public static int cu = 2131165343;
        public static int cursor_red = 2131165344;
        public static int cz = 2131165345;
        public static int de = 2131165346;
        public static int dialog_btn_click = 2131165352;
        public static int dialog_right_btn_click = 2131165353;
        public static int dk = 2131165354;
        public static int download_progress_bar = 2131165355;
        public static int drawable_right = 2131165356;
        public static int ec = 2131165357;
        public static int egy = 2131165358;
        public static int er = 2131165359;
        public static int es = 2131165360;
        public static int et = 2131165361;
        public static int facebook = 2131165362;
        public static int fi = 2131165363;
        public static int fl = 2131165364;
        public static int fr = 2131165365;
        public static int gb = 2131165366;
        public static int gift_notice = 2131165367;
        public static int gmail = 2131165368;
        public static int google = 2131165369;
        public static int gr = 2131165370;
        public static int hk = 2131165371;
        public static int hm = 2131165372;
        public static int hollow_circle_green = 2131165373;
        public static int hollow_circle_purple = 2131165374;
        public static int hollow_circle_red = 2131165375;
        public static int hu = 2131165376;
        public static int ic_delete_24dp = 2131165387;
        public static int ic_stat_name = 2131165400;
        public static int icon_wx_pay = 2131165401;
        public static int id = 2131165402;
        public static int ie = 2131165403;
        public static int il = 2131165404;
        public static int in = 2131165405;
        public static int indicator_selected = 2131165406;
        public static int indicator_unselected = 2131165407;
        public static int instagram = 2131165408;
        public static int ir = 2131165409;
        public static int it = 2131165410;
        public static int jp = 2131165411;
        public static int ke = 2131165412;
        public static int kh = 2131165413;
        public static int kp = 2131165414;
        public static int kr = 2131165415;
        public static int la = 2131165416;
        public static int level0 = 2131165417;
        public static int level1 = 2131165418;
        public static int login_button_background = 2131165419;
        public static int logo_login = 2131165420;
        public static int lt = 2131165421;
        public static int lu = 2131165422;
        public static int ly = 2131165423;
        public static int map = 2131165436;
        public static int menu = 2131165447;
        public static int mm = 2131165448;
        public static int mo = 2131165449;
        public static int mt = 2131165450;
        public static int mu = 2131165488;
        public static int muner_left = 2131165489;
        public static int muner_right = 2131165490;
        public static int mv = 2131165491;
        public static int mx = 2131165492;
        public static int my = 2131165493;
        public static int ng = 2131165495;
        public static int ni = 2131165496;
        public static int nl = 2131165497;
        public static int no = 2131165498;
        public static int note = 2131165499;
        public static int nz = 2131165513;
        public static int oval_blue_border = 2131165514;
        public static int oval_red_border = 2131165515;
        public static int oval_white_border = 2131165516;
        public static int oval_yellow_border = 2131165517;
        public static int pa = 2131165518;
        public static int pay_alipay_icon = 2131165519;
        public static int pay_button_bg = 2131165520;
        public static int pay_crypto_icon = 2131165521;
        public static int pay_item_click_bg = 2131165522;
        public static int pe = 2131165523;
        public static int ph = 2131165524;
        public static int pk = 2131165525;
        public static int pl = 2131165526;
        public static int progress_background = 2131165528;
        public static int pt = 2131165529;
        public static int qrcode_dialog_bg = 2131165530;
        public static int reddit = 2131165531;
        public static int rounded_bottom_corners = 2131165532;
        public static int routing_select_bg = 2131165533;
        public static int routing_select_bg_player = 2131165534;
        public static int rs = 2131165535;
        public static int ru = 2131165536;
        public static int rw = 2131165537;
        public static int sa = 2131165538;
        public static int sd = 2131165539;
        public static int se = 2131165540;
        public static int sg = 2131165541;
        public static int shape_ad_tag_bg = 2131165542;
        public static int shape_bottom_countdown_bg = 2131165543;
        public static int shape_skip_btn_bg = 2131165544;
        public static int share = 2131165545;
        public static int sign_account = 2131165546;
        public static int sign_arrow = 2131165547;
        public static int sign_in = 2131165548;
        public static int sign_password = 2131165549;
        public static int sk = 2131165550;
        public static int snapchat = 2131165551;
        public static int splash_logo = 2131165552;
        public static int start = 2131165553;
        public static int stop = 2131165554;
        public static int sy = 2131165555;
        public static int text_logo = 2131165557;
        public static int tg = 2131165558;
        public static int th = 2131165559;
        public static int tj = 2131165560;
        public static int tm = 2131165561;
        public static int tn = 2131165562;
        public static int toolbar_icon = 2131165563;
        public static int toolbar_icon_light = 2131165564;
        public static int tr = 2131165567;
        public static int transparent_button_background = 2131165568;
        public static int tw = 2131165569;
        public static int ua = 2131165570;
        public static int ug = 2131165571;
        public static int un = 2131165572;
        public static int update_cancel = 2131165573;
        public static int us = 2131165574;
        public static int uy = 2131165575;
        public static int uz = 2131165576;
        public static int ve = 2131165577;
        public static int vip_purple_border = 2131165578;
        public static int vn = 2131165579;
        public static int whatsapp = 2131165580;
        public static int wikipedia = 2131165581;
        public static int x = 2131165582;
        public static int youtube = 2131165583;
        public static int za = 2131165584;

        private drawable() {
        }
    }

    public static final class style {
        public static int AlertDialogStyle = 2131820546;
        public static int AppBottomSheetDialogTheme = 2131820556;
        public static int DialogButton = 2131820842;
        public static int talnoZa_vpn_test = 2131821810;

        private style() {
        }
    }

    public static final class layout {
        public static int activity_account_setting = 2131427356;
        public static int activity_delete_account = 2131427357;
        public static int activity_login = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_modify_pwd = 2131427360;
        public static int activity_online = 2131427361;
        public static int activity_pay = 2131427362;
        public static int activity_routing = 2131427363;
        public static int activity_splash = 2131427364;
        public static int activity_upay = 2131427365;
        public static int activity_user_center = 2131427366;
        public static int activity_vip = 2131427367;
        public static int ad_dialog = 2131427368;
        public static int bottom_navigate_layout = 2131427370;
        public static int custom_toast_view = 2131427372;
        public static int dialog_qrcode = 2131427388;
        public static int dialog_view = 2131427389;
        public static int drawer_layout = 2131427390;
        public static int event_dialog_view = 2131427391;
        public static int fragment_main = 2131427393;
        public static int line_item = 2131427397;
        public static int navigate_item = 2131427451;
        public static int pay_channel_list_layout = 2131427458;
        public static int pay_channel_order_info_layout = 2131427459;
        public static int pay_type_item = 2131427460;
        public static int progress_dialog = 2131427477;
        public static int vip_item = 2131427482;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951617;
        public static int data_extraction_rules = 2131951618;
        public static int file_paths = 2131951619;
        public static int network_security_config = 2131951624;

        private xml() {
        }
    }

    public static final class raw {
        public static int loading = 2131689472;

        private raw() {
        }
    }
}
