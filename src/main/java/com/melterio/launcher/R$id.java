/*
 * Maps each view name in the launcher's layouts to the int ID that Android's resource system
 * assigns it, so Java code can reach a view through findViewById(R$id.name) rather than by string.
 * Every member is a public static final int, so the class holds no mutable state and needs no call
 * order. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it, and a changed number reaches only code recompiled against this table.
 */
package com.melterio.launcher;

/**
 * Fields are sorted by name, not by value. For example, ad_title (2131492891) is listed before
 * adi1 (2131492890) because '_' sorts before 'i'. Neither order tells anything about where a view
 * sits on screen.
 */
public final class R$id {
    /**
     * Every view ID here lies between 2131492864 (gridview) and 2131493086
     * (xlistview_header_progressbar). The R$integer table uses 2131427328 to 2131427498, so no ID
     * in one table equals one in the other.
     */
    public static final int LinearLayout1 = 2131492884;
    /**
     * A reference must match this name character for character. Renaming the field here without
     * changing every layout and caller that uses it breaks the build.
     */
    public static final int NagtiveWebView = 2131492997;
    public static final int ad_btn = 2131492892;
    public static final int ad_corner_image = 2131492982;
    public static final int ad_title = 2131492891;
    public static final int adi1 = 2131492890;
    public static final int adt_cancel = 2131492897;
    /**
     * adt_container, adt_icon, adt_title, adt_content, adt_cancel and adt_try take the consecutive
     * values 2131492893 to 2131492898. Callers should still name each constant rather than add
     * offsets to adt_container, since nothing in this table fixes the spacing.
     */
    public static final int adt_container = 2131492893;
    public static final int adt_content = 2131492896;
    public static final int adt_icon = 2131492894;
    public static final int adt_title = 2131492895;
    public static final int adt_try = 2131492898;
    /**
     * The all-apps search views run from 2131492900 (panel) to 2131492905 (index bar), with
     * search_bg (2131492901) placed between the panel and the logo.
     */
    public static final int all_apps_index_bar_view = 2131492905;
    public static final int all_apps_search_clear_btn = 2131492904;
    public static final int all_apps_search_logo = 2131492902;
    public static final int all_apps_search_panel = 2131492900;
    public static final int all_apps_search_view = 2131492903;
    public static final int apps_list_item = 2131492906;
    /**
     * Most banner_ views run from banner_rl (2131492920) to banner_close_bottom_iv (2131492929).
     * banner_img (2131492972) falls outside that run, beside media_view (2131492973).
     */
    public static final int banner_blur = 2131492921;
    public static final int banner_btn = 2131492927;
    public static final int banner_close_bottom_iv = 2131492929;
    public static final int banner_close_top_iv = 2131492928;
    public static final int banner_desc = 2131492924;
    public static final int banner_desc_ts = 2131492925;
    public static final int banner_fb_adchoices_view = 2131492974;
    public static final int banner_icon = 2131492922;
    public static final int banner_img = 2131492972;
    public static final int banner_loading = 2131492935;
    public static final int banner_loading_desc = 2131492933;
    public static final int banner_loading_icon = 2131492931;
    public static final int banner_loading_title = 2131492932;
    public static final int banner_rl = 2131492920;
    public static final int banner_shimmer = 2131492926;
    public static final int banner_title = 2131492923;
    public static final int blur_bg = 2131492986;
    public static final int bmplocate = 2131493033;
    /**
     * Short shared names such as both, btn, button, text, title and icon give the same int to
     * every layout that declares them. findViewById therefore has to be called on the parent that
     * holds the intended view, or it may return a same-ID view from another part of the tree.
     */
    public static final int both = 2131492867;
    public static final int btn = 2131492978;
    public static final int button = 2131492983;
    public static final int button_first = 2131492889;
    public static final int cancel = 2131493021;
    public static final int canclelocate = 2131493037;
    public static final int close = 2131492985;
    public static final int container = 2131492899;
    public static final int content_layout = 2131492987;
    /**
     * The dap_ IDs are consecutive from 2131492876 to 2131492883. Their values follow name order,
     * so dap_cw_90 (2131492881) is larger than dap_cw_180 (2131492879) and dap_cw_270
     * (2131492880). An angle cannot be read from the ID.
     */
    public static final int dap_cw_0 = 2131492878;
    public static final int dap_cw_180 = 2131492879;
    public static final int dap_cw_270 = 2131492880;
    public static final int dap_cw_90 = 2131492881;
    public static final int dap_linear = 2131492882;
    public static final int dap_radial = 2131492883;
    public static final int dap_restart = 2131492876;
    public static final int dap_reverse = 2131492877;
    public static final int desc = 2131492977;
    public static final int dialog_icon = 2131492918;
    public static final int dialog_title = 2131492919;
    public static final int dialog_view = 2131492915;
    public static final int disabled = 2131492868;
    /**
     * The nine entries with the _ad_offer_wall_ prefix fill 2131492936 to 2131492946.
     * pager_sliding_tab (2131492943) and tab_view_pager (2131492944) sit inside that span.
     */
    public static final int duapps_ad_offer_wall_header_back_iv = 2131492941;
    public static final int duapps_ad_offer_wall_header_container = 2131492940;
    public static final int duapps_ad_offer_wall_header_title_tv = 2131492942;
    public static final int duapps_ad_offer_wall_loading = 2131492937;
    public static final int duapps_ad_offer_wall_loading_iv = 2131492938;
    public static final int duapps_ad_offer_wall_loading_tip_tv = 2131492939;
    public static final int duapps_ad_offer_wall_lv = 2131492936;
    public static final int duapps_ad_offer_wall_more_footer_pb = 2131492945;
    public static final int duapps_ad_offer_wall_more_footer_tip = 2131492946;
    public static final int fl_inner = 2131493012;
    public static final int flip = 2131492874;
    public static final int folder_rename_textview = 2131492979;
    public static final int glsurfaceview_launcher = 2131492995;
    public static final int grid = 2131493031;
    public static final int gridview = 2131492864;
    public static final int hot_city_container = 2131493008;
    public static final int icon = 2131492975;
    public static final int image = 2131492981;
    public static final int imageview1 = 2131492885;
    public static final int imageview2 = 2131492887;
    public static final int indicator = 2131492971;
    /**
     * Each of the six item blocks takes four consecutive values in the order itemN, itemN_iv,
     * itemN_tv, itemN_btn. So itemN = 2131492947 + 4·(N−1); for example, item3 = 2131492947 + 8 =
     * 2131492955. Callers should name the constant they need rather than compute it.
     */
    public static final int item1 = 2131492947;
    public static final int item1_btn = 2131492950;
    public static final int item1_iv = 2131492948;
    public static final int item1_tv = 2131492949;
    public static final int item2 = 2131492951;
    public static final int item2_btn = 2131492954;
    public static final int item2_iv = 2131492952;
    public static final int item2_tv = 2131492953;
    public static final int item3 = 2131492955;
    public static final int item3_btn = 2131492958;
    public static final int item3_iv = 2131492956;
    public static final int item3_tv = 2131492957;
    public static final int item4 = 2131492959;
    public static final int item4_btn = 2131492962;
    public static final int item4_iv = 2131492960;
    public static final int item4_tv = 2131492961;
    public static final int item5 = 2131492963;
    public static final int item5_btn = 2131492966;
    public static final int item5_iv = 2131492964;
    public static final int item5_tv = 2131492965;
    public static final int item6 = 2131492967;
    public static final int item6_btn = 2131492970;
    public static final int item6_iv = 2131492968;
    public static final int item6_tv = 2131492969;
    /**
     * This name is used exactly as spelled by everything that refers to it.
     */
    public static final int loacl_theme = 2131493022;
    public static final int loadingView = 2131493024;
    public static final int loading_img = 2131492916;
    public static final int loading_title = 2131492917;
    public static final int locate_city_num_tips = 2131493036;
    public static final int locate_info = 2131493035;
    public static final int locate_layout = 2131493034;
    public static final int location_city = 2131493010;
    public static final int location_city_container = 2131493009;
    public static final int location_txt = 2131493003;
    public static final int manualOnly = 2131492869;
    public static final int media_layout = 2131492980;
    public static final int media_view = 2131492973;
    public static final int more = 2131492914;
    /**
     * The music player views are consecutive: music_back_button 2131492909, the list 2131492910,
     * then the item icon, name and selected marker at 2131492911 to 2131492913.
     */
    public static final int music_back_button = 2131492909;
    public static final int music_player_item_icon = 2131492911;
    public static final int music_player_item_name = 2131492912;
    public static final int music_player_item_selected = 2131492913;
    public static final int music_player_list = 2131492910;
    public static final int myProgressBar = 2131492998;
    public static final int online_theme = 2131493030;
    public static final int online_theme_download = 2131493029;
    public static final int online_theme_image = 2131493027;
    public static final int online_theme_list = 2131493023;
    public static final int online_theme_name = 2131493028;
    public static final int pager_sliding_tab = 2131492943;
    public static final int progressBar = 2131493025;
    public static final int pullDownFromTop = 2131492870;
    public static final int pullFromEnd = 2131492871;
    public static final int pullFromStart = 2131492872;
    public static final int pullUpFromBottom = 2131492873;
    /**
     * fl_inner (2131493012) comes right before the pull_to_refresh_ group. That group runs image
     * 2131493013, progress 2131493014, text 2131493015, sub_text 2131493016, so text and sub_text
     * are in the reverse of their listed order.
     */
    public static final int pull_to_refresh_image = 2131493013;
    public static final int pull_to_refresh_progress = 2131493014;
    public static final int pull_to_refresh_sub_text = 2131493016;
    public static final int pull_to_refresh_text = 2131493015;
    public static final int rendersurfaceview_launcher = 2131492994;
    public static final int rotate = 2131492875;
    public static final int scrollview = 2131492866;
    public static final int search_bar_clear = 2131493005;
    public static final int search_bg = 2131492901;
    public static final int search_citys = 2131493004;
    public static final int search_layout = 2131493040;
    public static final int search_no_result = 2131493007;
    public static final int section_body = 2131492908;
    public static final int section_divider = 2131492907;
    public static final int select_city_layout = 2131493038;
    public static final int set_default_launcher = 2131493018;
    public static final int shortcut_picker_grid = 2131493020;
    public static final int shortcutchooser = 2131493076;
    public static final int sliding_tabs = 2131493026;
    /**
     * star1 to star5 follow star_layout (2131492988), so starN = 2131492988 + N; for example,
     * star5 = 2131492993.
     */
    public static final int star1 = 2131492989;
    public static final int star2 = 2131492990;
    public static final int star3 = 2131492991;
    public static final int star4 = 2131492992;
    public static final int star5 = 2131492993;
    public static final int star_layout = 2131492988;
    /**
     * The values interleave with the image views: imageview1 2131492885, t1 2131492886, imageview2
     * 2131492887, t2 2131492888.
     */
    public static final int t1 = 2131492886;
    public static final int t2 = 2131492888;
    public static final int tab_view_pager = 2131492944;
    public static final int text = 2131493019;
    public static final int title = 2131492976;
    public static final int view_bootom = 2131492934;
    public static final int viewpager = 2131492930;
    /**
     * City-search IDs come under two prefixes, weaher_ and weather_, which are separate fields. A
     * caller must use the prefix its field actually has, e.g. weaher_city_search_edit but
     * weather_city_search_cancel.
     */
    public static final int weaher_city_search_edit = 2131493017;
    public static final int weaher_city_search_hot_city = 2131493046;
    public static final int weaher_city_search_line = 2131493045;
    public static final int weaher_city_search_line2 = 2131493048;
    public static final int weaher_city_search_line3 = 2131493042;
    public static final int weaher_city_search_line4 = 2131493039;
    public static final int weaher_city_search_title = 2131493032;
    public static final int weaher_city_seartch_list = 2131493006;
    public static final int weaher_hot_city = 2131493011;
    public static final int weather_city_name = 2131493049;
    public static final int weather_city_search_cancel = 2131493047;
    public static final int weather_city_search_location = 2131493043;
    public static final int weather_city_search_location_info = 2131493044;
    public static final int weather_city_search_location_layout = 2131493041;
    public static final int weather_hot_city_name = 2131493050;
    public static final int weather_info_display = 2131492999;
    public static final int weather_location_loading = 2131493002;
    public static final int weather_select_iamge = 2131493000;
    public static final int weather_temp = 2131493001;
    /**
     * The weather widget detail views span 2131493051 to 2131493067. The three weather_num entries
     * are consecutive at 2131493065, 2131493066 and 2131493067, in the same order as their
     * suffixes 0, 1 and 2.
     */
    public static final int weather_widget_details_content_city = 2131493060;
    public static final int weather_widget_details_content_content = 2131493062;
    public static final int weather_widget_details_content_icon = 2131493057;
    public static final int weather_widget_details_content_layout = 2131493055;
    public static final int weather_widget_details_content_layout_content = 2131493053;
    public static final int weather_widget_details_content_layout_icon = 2131493051;
    public static final int weather_widget_details_content_layout_temp = 2131493054;
    public static final int weather_widget_details_content_layout_week = 2131493052;
    public static final int weather_widget_details_content_location_layout = 2131493059;
    public static final int weather_widget_details_content_temp = 2131493061;
    public static final int weather_widget_details_content_temp_current = 2131493058;
    public static final int weather_widget_details_content_updatetime = 2131493064;
    public static final int weather_widget_details_content_weather_num0 = 2131493065;
    public static final int weather_widget_details_content_weather_num1 = 2131493066;
    public static final int weather_widget_details_content_weather_num2 = 2131493067;
    public static final int weather_widget_details_layout = 2131493063;
    /**
     * The nodetails views fill 2131493068 to 2131493073, beginning with the layout and ending with
     * the city.
     */
    public static final int weather_widget_nodetails = 2131493070;
    public static final int weather_widget_nodetails_city = 2131493073;
    public static final int weather_widget_nodetails_date = 2131493072;
    public static final int weather_widget_nodetails_date_city = 2131493071;
    public static final int weather_widget_nodetails_icon = 2131493069;
    public static final int weather_widget_nodetails_layout = 2131493068;
    public static final int weather_widget_square_content_details_layout = 2131493056;
    public static final int webview = 2131492865;
    public static final int widget_icon = 2131493074;
    public static final int widgetchooser = 2131493077;
    public static final int wiget_picker_list = 2131493075;
    public static final int workspace = 2131492996;
    public static final int x_line = 2131492984;
    /**
     * The footer entries are content 2131493078, progressbar 2131493079, hint 2131493080. The
     * header entries run from content 2131493081 to progressbar 2131493086, so header_arrow
     * (2131493085) lies just below header_progressbar even though it is listed first.
     */
    public static final int xlistview_footer_content = 2131493078;
    public static final int xlistview_footer_hint_textview = 2131493080;
    public static final int xlistview_footer_progressbar = 2131493079;
    public static final int xlistview_header_arrow = 2131493085;
    public static final int xlistview_header_content = 2131493081;
    public static final int xlistview_header_hint_textview = 2131493083;
    public static final int xlistview_header_progressbar = 2131493086;
    public static final int xlistview_header_text = 2131493082;
    public static final int xlistview_header_time = 2131493084;

    /**
     * The instance holds nothing, because every member is static. Callers read the constants
     * through the class name.
     */
    public R$id() {
    }
}
