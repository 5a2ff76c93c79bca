package com.example.testumeng;

public final class R {
    public static final class anim {
        public static final int umeng_socialize_fade_in = 0x7f01001d;
        public static final int umeng_socialize_fade_out = 0x7f01001e;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f01001f;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f010020;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f010021;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f010022;
    }
    public static final class color {
        public static final int umeng_socialize_color_group = 0x7f0500cc;
        public static final int umeng_socialize_comments_bg = 0x7f0500cd;
        public static final int umeng_socialize_divider = 0x7f0500ce;
        public static final int umeng_socialize_edit_bg = 0x7f0500cf;
        public static final int umeng_socialize_grid_divider_line = 0x7f0500d0;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f0500d1;
        public static final int umeng_socialize_list_item_textcolor = 0x7f0500d2;
        public static final int umeng_socialize_text_friends_list = 0x7f0500d3;
        public static final int umeng_socialize_text_share_content = 0x7f0500d4;
        public static final int umeng_socialize_text_time = 0x7f0500d5;
        public static final int umeng_socialize_text_title = 0x7f0500d6;
        public static final int umeng_socialize_text_ucenter = 0x7f0500d7;
        public static final int umeng_socialize_ucenter_bg = 0x7f0500d8;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f06003e;
        public static final int activity_vertical_margin = 0x7f06003f;
        public static final int alphabet_size = 0x7f060040;
        public static final int umeng_socialize_pad_window_height = 0x7f060099;
        public static final int umeng_socialize_pad_window_width = 0x7f06009a;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0701ba;
        public static final int umeng_socialize_action_back = 0x7f070303;
        public static final int umeng_socialize_action_back_normal = 0x7f070304;
        public static final int umeng_socialize_action_back_selected = 0x7f070305;
        public static final int umeng_socialize_at_button = 0x7f070306;
        public static final int umeng_socialize_at_normal = 0x7f070307;
        public static final int umeng_socialize_at_selected = 0x7f070308;
        public static final int umeng_socialize_bind_bg = 0x7f070309;
        public static final int umeng_socialize_button_blue = 0x7f07030a;
        public static final int umeng_socialize_button_grey = 0x7f07030b;
        public static final int umeng_socialize_button_grey_blue = 0x7f07030c;
        public static final int umeng_socialize_button_login = 0x7f07030d;
        public static final int umeng_socialize_button_login_normal = 0x7f07030e;
        public static final int umeng_socialize_button_login_pressed = 0x7f07030f;
        public static final int umeng_socialize_button_red = 0x7f070310;
        public static final int umeng_socialize_button_red_blue = 0x7f070311;
        public static final int umeng_socialize_button_white = 0x7f070312;
        public static final int umeng_socialize_button_white_blue = 0x7f070313;
        public static final int umeng_socialize_default_avatar = 0x7f070314;
        public static final int umeng_socialize_douban_off = 0x7f070315;
        public static final int umeng_socialize_douban_on = 0x7f070316;
        public static final int umeng_socialize_facebook = 0x7f070317;
        public static final int umeng_socialize_fetch_image = 0x7f070318;
        public static final int umeng_socialize_follow_check = 0x7f070319;
        public static final int umeng_socialize_follow_off = 0x7f07031a;
        public static final int umeng_socialize_follow_on = 0x7f07031b;
        public static final int umeng_socialize_google = 0x7f07031c;
        public static final int umeng_socialize_light_bar_bg = 0x7f07031d;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f07031e;
        public static final int umeng_socialize_location_ic = 0x7f07031f;
        public static final int umeng_socialize_location_off = 0x7f070320;
        public static final int umeng_socialize_location_on = 0x7f070321;
        public static final int umeng_socialize_nav_bar_bg = 0x7f070322;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f070323;
        public static final int umeng_socialize_oauth_check = 0x7f070324;
        public static final int umeng_socialize_oauth_check_off = 0x7f070325;
        public static final int umeng_socialize_oauth_check_on = 0x7f070326;
        public static final int umeng_socialize_qq_off = 0x7f070327;
        public static final int umeng_socialize_qq_on = 0x7f070328;
        public static final int umeng_socialize_qzone_off = 0x7f070329;
        public static final int umeng_socialize_qzone_on = 0x7f07032a;
        public static final int umeng_socialize_refersh = 0x7f07032b;
        public static final int umeng_socialize_renren_off = 0x7f07032c;
        public static final int umeng_socialize_renren_on = 0x7f07032d;
        public static final int umeng_socialize_search_icon = 0x7f07032e;
        public static final int umeng_socialize_shape_solid_black = 0x7f07032f;
        public static final int umeng_socialize_shape_solid_grey = 0x7f070330;
        public static final int umeng_socialize_share_music = 0x7f070331;
        public static final int umeng_socialize_share_pic = 0x7f070332;
        public static final int umeng_socialize_share_to_button = 0x7f070333;
        public static final int umeng_socialize_share_transparent_corner = 0x7f070334;
        public static final int umeng_socialize_share_video = 0x7f070335;
        public static final int umeng_socialize_shareboard_item_background = 0x7f070336;
        public static final int umeng_socialize_sidebar_normal = 0x7f070337;
        public static final int umeng_socialize_sidebar_selected = 0x7f070338;
        public static final int umeng_socialize_sidebar_selector = 0x7f070339;
        public static final int umeng_socialize_sina_off = 0x7f07033a;
        public static final int umeng_socialize_sina_on = 0x7f07033b;
        public static final int umeng_socialize_title_back_bt = 0x7f07033c;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f07033d;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f07033e;
        public static final int umeng_socialize_title_right_bt = 0x7f07033f;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f070340;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f070341;
        public static final int umeng_socialize_title_tab_button_left = 0x7f070342;
        public static final int umeng_socialize_title_tab_button_right = 0x7f070343;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f070344;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f070345;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f070346;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f070347;
        public static final int umeng_socialize_twitter = 0x7f070348;
        public static final int umeng_socialize_tx_off = 0x7f070349;
        public static final int umeng_socialize_tx_on = 0x7f07034a;
        public static final int umeng_socialize_wechat = 0x7f07034b;
        public static final int umeng_socialize_wechat_gray = 0x7f07034c;
        public static final int umeng_socialize_window_shadow_pad = 0x7f07034d;
        public static final int umeng_socialize_wxcircle = 0x7f07034e;
        public static final int umeng_socialize_wxcircle_gray = 0x7f07034f;
        public static final int umeng_socialize_x_button = 0x7f070350;
    }
    public static final class id {
        public static final int cancel = 0x7f0800b6;
        /** ID for the ListView **/
        public static final int listView = 0x7f080311;
        /** ID for the progress bar's parent layout **/
        public static final int progress_bar_parent = 0x7f080409;
        public static final int qq = 0x7f080419;

        public static final int qzone = 0x7f080423;
        public static final int search_text = 0x7f0804b0;
        public static final int section = 0x7f0804b2;
        public static final int share_console = 0x7f0804ca;
        public static final int share_console_two = 0x7f0804cb;
        public static final int slideBar = 0x7f080500;
        public static final int title = 0x7f080532;
        public static final int wechat = 0x7f080673;
        public static final int wechat_circle = 0x7f080674;
        public static final int weibo = 0x7f080676;

        public static final int webView = 0x7f080670;

        public static final int header = 0x7f0801f4;
        public static final int umeng_socialize_alert_body = 0x7f080617;
        public static final int umeng_socialize_alert_button = 0x7f080618;
        public static final int umeng_socialize_alert_footer = 0x7f080619;
        public static final int umeng_socialize_avatar_imv = 0x7f08061a;
        public static final int umeng_socialize_bind_cancel = 0x7f08061b;
        public static final int umeng_socialize_bind_douban = 0x7f08061c;
        public static final int umeng_socialize_bind_no_tip = 0x7f08061d;
        public static final int umeng_socialize_bind_qzone = 0x7f08061e;
        public static final int umeng_socialize_bind_renren = 0x7f08061f;
        public static final int umeng_socialize_bind_sina = 0x7f080620;
        public static final int umeng_socialize_bind_tel = 0x7f080621;
        public static final int umeng_socialize_first_area = 0x7f080622;
        public static final int umeng_socialize_first_area_title = 0x7f080623;
        public static final int umeng_socialize_follow = 0x7f080624;
        public static final int umeng_socialize_follow_check = 0x7f080625;
        public static final int umeng_socialize_follow_layout = 0x7f080626;
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f080627;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f080628;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f080629;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f08062a;
        public static final int umeng_socialize_line_serach = 0x7f08062b;
        public static final int umeng_socialize_list_fds = 0x7f08062c;
        public static final int umeng_socialize_list_fds_root = 0x7f08062d;
        public static final int umeng_socialize_list_progress = 0x7f08062e;
        public static final int umeng_socialize_list_recently_fds_root = 0x7f08062f;
        public static final int umeng_socialize_location_ic = 0x7f080630;
        public static final int umeng_socialize_location_progressbar = 0x7f080631;
        public static final int umeng_socialize_platforms_lv = 0x7f080632;
        public static final int umeng_socialize_platforms_lv_second = 0x7f080633;
        public static final int umeng_socialize_post_fetch_image = 0x7f080634;
        public static final int umeng_socialize_progress = 0x7f080635;
        public static final int umeng_socialize_second_area = 0x7f080636;
        public static final int umeng_socialize_second_area_title = 0x7f080637;
        public static final int umeng_socialize_share_at = 0x7f080638;
        public static final int umeng_socialize_share_bottom_area = 0x7f080639;
        public static final int umeng_socialize_share_edittext = 0x7f08063a;
        public static final int umeng_socialize_share_info = 0x7f08063b;
        public static final int umeng_socialize_share_location = 0x7f08063c;
        public static final int umeng_socialize_share_previewImg = 0x7f08063d;
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f08063e;
        public static final int umeng_socialize_share_previewImg_remove = 0x7f08063f;
        public static final int umeng_socialize_share_root = 0x7f080640;
        public static final int umeng_socialize_share_titlebar = 0x7f080641;
        public static final int umeng_socialize_share_word_num = 0x7f080642;
        public static final int umeng_socialize_shareboard_image = 0x7f080643;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f080644;
        public static final int umeng_socialize_spinner_img = 0x7f080645;
        public static final int umeng_socialize_spinner_txt = 0x7f080646;
        public static final int umeng_socialize_switcher = 0x7f080647;
        public static final int umeng_socialize_text_view = 0x7f080648;
        public static final int umeng_socialize_tipinfo = 0x7f080649;
        public static final int umeng_socialize_title = 0x7f08064a;
        public static final int umeng_socialize_title_bar_leftBt = 0x7f08064b;
        public static final int umeng_socialize_title_bar_middleTv = 0x7f08064c;
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f08064d;
        public static final int umeng_socialize_title_bar_rightBt = 0x7f08064e;
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f08064f;
        public static final int umeng_socialize_title_middle_left = 0x7f080650;
        public static final int umeng_socialize_title_middle_right = 0x7f080651;
        public static final int umeng_socialize_titlebar = 0x7f080652;
        public static final int umeng_xp_ScrollView = 0x7f080653;

        public static final int dissmiss_popupwindow = 0x7f080184;
        public static final int divider_line = 0x7f080188;
        public static final int share_text = 0x7f0804cd;
    }
    public static final class layout {
        public static final int custom_board = 0x7f0a00c5;
        public static final int umeng_bak_at_list = 0x7f0a0188;
        public static final int umeng_bak_at_list_item = 0x7f0a0189;
        public static final int umeng_bak_platform_item_simple = 0x7f0a018a;
        public static final int umeng_bak_platform_selector_dialog = 0x7f0a018b;
        public static final int umeng_socialize_at_item = 0x7f0a018c;
        public static final int umeng_socialize_at_overlay = 0x7f0a018d;
        public static final int umeng_socialize_at_view = 0x7f0a018e;
        public static final int umeng_socialize_base_alert_dialog = 0x7f0a018f;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f0a0190;
        public static final int umeng_socialize_bind_select_dialog = 0x7f0a0191;
        public static final int umeng_socialize_composer_header = 0x7f0a0192;
        public static final int umeng_socialize_failed_load_page = 0x7f0a0193;
        public static final int umeng_socialize_full_alert_dialog = 0x7f0a0194;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f0a0195;
        public static final int umeng_socialize_full_curtain = 0x7f0a0196;
        public static final int umeng_socialize_oauth_dialog = 0x7f0a0197;
        public static final int umeng_socialize_post_share = 0x7f0a0198;
        public static final int umeng_socialize_shareboard_item = 0x7f0a0199;
        public static final int umeng_socialize_simple_spinner_item = 0x7f0a019a;
        public static final int umeng_socialize_titile_bar = 0x7f0a019b;


    }
    public static final class string {
        /**
         * Label to show in the option to refresh the ListView via "Pull to
         * refresh".
         */
        public static final int pull_to_refresh_pull_label = 0x7f0e03b6;
        public static final int pull_to_refresh_refreshing_label = 0x7f0e03b7;
        public static final int pull_to_refresh_release_label = 0x7f0e03b8;
        public static final int pull_to_refresh_tap_label = 0x7f0e03b9;
        public static final int app_name = 0x7f0e013d;
        public static final int umeng_example_home_btn_plus = 0x7f0e0419;
        public static final int umeng_socialize_cancel_btn_str = 0x7f0e041b;
        public static final int umeng_socialize_send_btn_str = 0x7f0e0429;
        public static final int umeng_socialize_login = 0x7f0e0421;
        public static final int umeng_socialize_share_content = 0x7f0e042b;
        public static final int umeng_socialize_comment_detail = 0x7f0e041d;
        public static final int umeng_socialize_comment = 0x7f0e041c;

        public static final int umeng_socialize_near_At = 0x7f0e0426;

        public static final int umeng_socialize_share = 0x7f0e042a;

        public static final int umeng_socialize_text_loading_message = 0x7f0e0432;
        public static final int umeng_socialize_text_qq_key = 0x7f0e0434;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f0e0435;
        public static final int umeng_socialize_text_renren_key = 0x7f0e0436;
        public static final int umeng_socialize_text_sina_key = 0x7f0e0437;
        public static final int umeng_socialize_text_tencent_key = 0x7f0e0438;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0e0439;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f0e043a;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0e043b;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0e043c;
        public static final int umeng_socialize_text_ucenter = 0x7f0e043d;
        public static final int umeng_socialize_text_unauthorize = 0x7f0e043e;
        public static final int umeng_socialize_text_visitor = 0x7f0e043f;
        public static final int umeng_socialize_text_waitting = 0x7f0e0440;
        public static final int umeng_socialize_text_waitting_message = 0x7f0e0441;
        public static final int umeng_socialize_text_waitting_qq = 0x7f0e0442;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f0e0443;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f0e0444;
        public static final int umeng_socialize_text_waitting_share = 0x7f0e0445;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f0e0446;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0e0447;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f0e0448;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0e0449;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0e044a;
        public static final int umeng_socialize_text_weixin_key = 0x7f0e044b;
        public static final int umeng_socialize_tip_blacklist = 0x7f0e044c;
        public static final int umeng_socialize_tip_loginfailed = 0x7f0e044d;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0e044e;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0e044f;
        public static final int umeng_socialize_back = 0x7f0e041a;
        public static final int umeng_socialize_friends = 0x7f0e041f;
        public static final int umeng_socialize_img_des = 0x7f0e0420;
        public static final int umeng_socialize_msg_hor = 0x7f0e0423;
        public static final int umeng_socialize_msg_min = 0x7f0e0424;
        public static final int umeng_socialize_msg_sec = 0x7f0e0425;

        public static final int umeng_socialize_network_break_alert = 0x7f0e0427;

        public static final int umeng_socialize_text_add_custom_platform = 0x7f0e042c;
        public static final int umeng_socialize_text_authorize = 0x7f0e042d;
        public static final int umeng_socialize_text_choose_account = 0x7f0e042e;

        public static final int umeng_socialize_text_friend_list = 0x7f0e0431;
        public static final int umeng_socialize_text_login_fail = 0x7f0e0433;
        public static final int umeng_socialize_login_qq = 0x7f0e0422;

        public static final int umeng_socialize_text_douban_key = 0x7f0e0430;
        public static final int umeng_socialize_content_hint = 0x7f0e041e;
        public static final int umeng_socialize_send = 0x7f0e0428;

        public static final int umeng_socialize_text_comment_hint = 0x7f0e042f;

    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0f0006;
        public static final int AppTheme = 0x7f0f0007;
        public static final int DialogStyle = 0x7f0f009a;
        public static final int Theme_UMDefault = 0x7f0f00fb;
        public static final int Theme_UMDialog = 0x7f0f00fc;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0f016c;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0f016d;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0f016e;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0f016f;
        public static final int umeng_socialize_dialog_animations = 0x7f0f0170;
        public static final int umeng_socialize_divider = 0x7f0f0171;
        public static final int umeng_socialize_edit_padding = 0x7f0f0172;
        public static final int umeng_socialize_list_item = 0x7f0f0173;
        public static final int umeng_socialize_popup_dialog = 0x7f0f0174;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0f0175;
        public static final int umeng_socialize_shareboard_animation = 0x7f0f0176;
    }
}
