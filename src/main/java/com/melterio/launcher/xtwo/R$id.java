/*
 * Holds the integer identifiers that Android code passes to calls such as findViewById to reach
 * single views, plus a few other names that share the same id space. Every field is a static final
 * int initialised with a literal, so javac copies the number into each class that reads it rather
 * than loading this class at run time. Every value here starts with 0x7f0c and differs only in the
 * low 16 bits, which is what keeps the names apart. There are no methods and no mutable state;
 * callers use only the static fields.
 */
package com.melterio.launcher.xtwo;

/**
 * The class is final and only groups constants. Declaration order carries no meaning, because
 * lookups go by value and not by position in this list. If a value changes, every class compiled
 * against the old number keeps the inlined stale value until it is recompiled.
 */
public final class R$id {
	/**
	 * both (0x0003), disabled (0x0004), manualOnly (0x0005) and the four pull* names (0x0006 to
	 * 0x0009) form one unbroken run even though they are declared out of value order. Code that
	 * tests them must still name each constant rather than rely on that run.
	 */
	public static final int both = 0x7f0c0003;
	public static final int disabled = 0x7f0c0004;
	/**
	 * flip (0x000a) and rotate (0x000b) are adjacent in value although they are declared apart.
	 */
	public static final int flip = 0x7f0c000a;
	/**
	 * gridview, webview and scrollview hold the three lowest values, 0x0000 to 0x0002. A zero low
	 * part is still a usable id because the full value is 0x7f0c0000, not 0.
	 */
	public static final int gridview = 0x7f0c0000;
	public static final int manualOnly = 0x7f0c0005;
	public static final int pullDownFromTop = 0x7f0c0006;
	public static final int pullFromEnd = 0x7f0c0007;
	public static final int pullFromStart = 0x7f0c0008;
	public static final int pullUpFromBottom = 0x7f0c0009;
	public static final int rotate = 0x7f0c000b;
	public static final int scrollview = 0x7f0c0002;
	/**
	 * Each itemN block takes four consecutive values in the order container, _iv, _tv, _btn, and
	 * the blocks follow one another with a stride of four. For example item1 is 0x7f0c0053, so
	 * item3 is 0x7f0c0053 + 2 × 4 = 0x7f0c005b, and item3_btn is 0x7f0c005e.
	 */
	public static final int item1 = 0x7f0c0053;
	public static final int item1_iv = 0x7f0c0054;
	public static final int item1_tv = 0x7f0c0055;
	public static final int item1_btn = 0x7f0c0056;
	public static final int item2 = 0x7f0c0057;
	public static final int item2_iv = 0x7f0c0058;
	public static final int item2_tv = 0x7f0c0059;
	public static final int item2_btn = 0x7f0c005a;
	public static final int item3 = 0x7f0c005b;
	public static final int item3_iv = 0x7f0c005c;
	public static final int item3_tv = 0x7f0c005d;
	public static final int item3_btn = 0x7f0c005e;
	public static final int item4 = 0x7f0c005f;
	public static final int item4_iv = 0x7f0c0060;
	public static final int item4_tv = 0x7f0c0061;
	public static final int item4_btn = 0x7f0c0062;
	public static final int item5 = 0x7f0c0063;
	public static final int item5_iv = 0x7f0c0064;
	public static final int item5_tv = 0x7f0c0065;
	public static final int item5_btn = 0x7f0c0066;
	public static final int item6 = 0x7f0c0067;
	public static final int item6_iv = 0x7f0c0068;
	public static final int item6_tv = 0x7f0c0069;
	public static final int item6_btn = 0x7f0c006a;
	/**
	 * star_layout is 0x7f0c007c and star1 to star5 follow it one by one from 0x007d to 0x0081. So
	 * star4 equals star_layout + 4, but nothing else in this class depends on that arithmetic.
	 */
	public static final int star_layout = 0x7f0c007c;
	public static final int star1 = 0x7f0c007d;
	public static final int star2 = 0x7f0c007e;
	public static final int star3 = 0x7f0c007f;
	public static final int star4 = 0x7f0c0080;
	public static final int star5 = 0x7f0c0081;
	/**
	 * close (0x0079), blur_bg (0x007a) and content_layout (0x007b) sit directly below star_layout
	 * in value. button (0x0077) and x_line (0x0078) fill the slots just before them.
	 */
	public static final int blur_bg = 0x7f0c007a;
	public static final int close = 0x7f0c0079;
	public static final int button = 0x7f0c0077;
	public static final int content_layout = 0x7f0c007b;
	public static final int media_view = 0x7f0c006d;
	public static final int duapps_ad_offer_wall_header_container = 0x7f0c004c;
	public static final int duapps_ad_offer_wall_header_back_iv = 0x7f0c004d;
	public static final int duapps_ad_offer_wall_header_title_tv = 0x7f0c004e;
	public static final int banner_fb_adchoices_view = 0x7f0c006e;
	/**
	 * rendersurfaceview_launcher (0x0082) has the lower value, even though glsurfaceview_launcher
	 * is declared first.
	 */
	public static final int glsurfaceview_launcher = 0x7f0c0083;
	public static final int rendersurfaceview_launcher = 0x7f0c0082;
	/**
	 * The weaher/weather city-search ids are scattered between 0x008b and 0x0099. Other names,
	 * such as pull_to_refresh_image at 0x0095, fall inside that span, so the range cannot be used
	 * to test whether an id belongs to the search screen.
	 */
	public static final int weaher_city_seartch_list = 0x7f0c008e;
	public static final int weaher_city_search_edit = 0x7f0c0099;
	public static final int search_citys = 0x7f0c008c;
	public static final int location_txt = 0x7f0c008b;
	public static final int weaher_hot_city = 0x7f0c0093;
	public static final int location_city = 0x7f0c0092;
	public static final int search_no_result = 0x7f0c008f;
	public static final int search_bar_clear = 0x7f0c008d;
	/**
	 * The xlistview header ids run from 0x00d9 to 0x00de and the footer ids from 0x00d6 to 0x00d8.
	 * The footer values come first even though the footer fields are declared later.
	 */
	public static final int xlistview_header_time = 0x7f0c00dc;
	public static final int xlistview_header_hint_textview = 0x7f0c00db;
	public static final int xlistview_header_content = 0x7f0c00d9;
	public static final int xlistview_header_text = 0x7f0c00da;
	public static final int xlistview_header_progressbar = 0x7f0c00de;
	public static final int xlistview_header_arrow = 0x7f0c00dd;
	public static final int xlistview_footer_progressbar = 0x7f0c00d7;
	public static final int xlistview_footer_hint_textview = 0x7f0c00d8;
	public static final int xlistview_footer_content = 0x7f0c00d6;
	/**
	 * widget_icon (0x00d2), wiget_picker_list (0x00d3), shortcutchooser (0x00d4) and widgetchooser
	 * (0x00d5) are consecutive, just below the xlistview block.
	 */
	public static final int widget_icon = 0x7f0c00d2;
	public static final int text = 0x7f0c009b;
	public static final int shortcut_picker_grid = 0x7f0c009c;
	public static final int cancel = 0x7f0c009d;
	public static final int set_default_launcher = 0x7f0c009a;
	/**
	 * pull_to_refresh_image is 0x0095 and the progress, text and sub_text ids follow at 0x0096 to
	 * 0x0098. The value order therefore differs from the declaration order here.
	 */
	public static final int pull_to_refresh_progress = 0x7f0c0096;
	public static final int pull_to_refresh_text = 0x7f0c0097;
	public static final int pull_to_refresh_sub_text = 0x7f0c0098;
	public static final int pull_to_refresh_image = 0x7f0c0095;
	public static final int hot_city_container = 0x7f0c0090;
	public static final int location_city_container = 0x7f0c0091;
	public static final int weather_hot_city_name = 0x7f0c00ba;
	public static final int fl_inner = 0x7f0c0094;
	public static final int tab_view_pager = 0x7f0c0050;
	public static final int search_layout = 0x7f0c00b0;
	public static final int search_bg = 0x7f0c0025;
	public static final int all_apps_search_clear_btn = 0x7f0c0028;
	public static final int apps_list_item = 0x7f0c002a;
	public static final int all_apps_index_bar_view = 0x7f0c0029;
	public static final int section_divider = 0x7f0c002b;
	public static final int section_body = 0x7f0c002c;
	public static final int music_player_list = 0x7f0c002e;
	public static final int music_back_button = 0x7f0c002d;
	public static final int music_player_item_icon = 0x7f0c002f;
	public static final int music_player_item_name = 0x7f0c0030;
	public static final int music_player_item_selected = 0x7f0c0031;
	/**
	 * container (0x0023) and the all_apps_search_* ids (0x0024 to 0x0028) are close neighbours.
	 * The panel, bg, logo, view and clear_btn names take the consecutive slots 0x0024 to 0x0028.
	 */
	public static final int container = 0x7f0c0023;
	public static final int dialog_view = 0x7f0c0033;
	public static final int LinearLayout1 = 0x7f0c0014;
	public static final int NagtiveWebView = 0x7f0c0085;
	public static final int ad_btn = 0x7f0c001c;
	public static final int ad_corner_image = 0x7f0c0076;
	public static final int ad_title = 0x7f0c001b;
	public static final int adi1 = 0x7f0c001a;
	public static final int adt_cancel = 0x7f0c0021;
	public static final int adt_container = 0x7f0c001d;
	public static final int adt_content = 0x7f0c0020;
	public static final int adt_icon = 0x7f0c001e;
	public static final int adt_title = 0x7f0c001f;
	public static final int adt_try = 0x7f0c0022;
	public static final int all_apps_search_logo = 0x7f0c0026;
	public static final int all_apps_search_panel = 0x7f0c0024;
	public static final int all_apps_search_view = 0x7f0c0027;
	public static final int banner_blur = 0x7f0c0039;
	public static final int banner_btn = 0x7f0c003f;
	public static final int banner_close_bottom_iv = 0x7f0c0041;
	public static final int banner_close_top_iv = 0x7f0c0040;
	public static final int banner_desc = 0x7f0c003c;
	public static final int banner_desc_ts = 0x7f0c003d;
	public static final int banner_icon = 0x7f0c003a;
	public static final int banner_img = 0x7f0c006c;
	public static final int banner_loading = 0x7f0c0047;
	public static final int banner_loading_desc = 0x7f0c0045;
	public static final int banner_loading_icon = 0x7f0c0043;
	public static final int banner_loading_title = 0x7f0c0044;
	public static final int banner_rl = 0x7f0c0038;
	public static final int banner_shimmer = 0x7f0c003e;
	public static final int banner_title = 0x7f0c003b;
	public static final int bmplocate = 0x7f0c00a9;
	public static final int btn = 0x7f0c0072;
	public static final int button_first = 0x7f0c0019;
	public static final int canclelocate = 0x7f0c00ad;
	/**
	 * The dap_cw_* values run 0 → 0x000e, 180 → 0x000f, 270 → 0x0010, 90 → 0x0011, which follows
	 * the names as text rather than the angle in them. No angle can be derived from these ids by
	 * arithmetic; each one has to be matched by name.
	 */
	public static final int dap_cw_0 = 0x7f0c000e;
	public static final int dap_cw_180 = 0x7f0c000f;
	public static final int dap_cw_270 = 0x7f0c0010;
	public static final int dap_cw_90 = 0x7f0c0011;
	public static final int dap_linear = 0x7f0c0012;
	public static final int dap_radial = 0x7f0c0013;
	/**
	 * dap_restart (0x000c) and dap_reverse (0x000d) sit just before the dap_cw_* run, and
	 * dap_linear and dap_radial follow it at 0x0012 and 0x0013.
	 */
	public static final int dap_restart = 0x7f0c000c;
	public static final int dap_reverse = 0x7f0c000d;
	public static final int desc = 0x7f0c0071;
	public static final int dialog_icon = 0x7f0c0036;
	public static final int dialog_title = 0x7f0c0037;
	/**
	 * The duapps_ad_offer_wall_* ids span 0x0048 to 0x0052, but the header ones (0x004c to 0x004e)
	 * are declared near the top of the class. Search by value rather than by position when
	 * checking for a clash.
	 */
	public static final int duapps_ad_offer_wall_loading = 0x7f0c0049;
	public static final int duapps_ad_offer_wall_loading_iv = 0x7f0c004a;
	public static final int duapps_ad_offer_wall_loading_tip_tv = 0x7f0c004b;
	public static final int duapps_ad_offer_wall_lv = 0x7f0c0048;
	public static final int duapps_ad_offer_wall_more_footer_pb = 0x7f0c0051;
	public static final int duapps_ad_offer_wall_more_footer_tip = 0x7f0c0052;
	public static final int folder_rename_textview = 0x7f0c0073;
	public static final int grid = 0x7f0c00a7;
	public static final int icon = 0x7f0c006f;
	public static final int image = 0x7f0c0075;
	public static final int imageview1 = 0x7f0c0015;
	public static final int imageview2 = 0x7f0c0017;
	public static final int indicator = 0x7f0c006b;
	public static final int loacl_theme = 0x7f0c009e;
	public static final int loadingView = 0x7f0c00a0;
	public static final int loading_img = 0x7f0c0034;
	public static final int loading_title = 0x7f0c0035;
	public static final int locate_city_num_tips = 0x7f0c00ac;
	public static final int locate_info = 0x7f0c00ab;
	public static final int locate_layout = 0x7f0c00aa;
	public static final int media_layout = 0x7f0c0074;
	public static final int more = 0x7f0c0032;
	public static final int myProgressBar = 0x7f0c0086;
	public static final int online_theme = 0x7f0c00a6;
	public static final int online_theme_download = 0x7f0c00a5;
	public static final int online_theme_image = 0x7f0c00a3;
	public static final int online_theme_list = 0x7f0c009f;
	public static final int online_theme_name = 0x7f0c00a4;
	public static final int pager_sliding_tab = 0x7f0c004f;
	public static final int progressBar = 0x7f0c00a1;
	public static final int select_city_layout = 0x7f0c00ae;
	public static final int shortcutchooser = 0x7f0c00d4;
	public static final int sliding_tabs = 0x7f0c00a2;
	public static final int t1 = 0x7f0c0016;
	public static final int t2 = 0x7f0c0018;
	public static final int title = 0x7f0c0070;
	public static final int view_bootom = 0x7f0c0046;
	public static final int viewpager = 0x7f0c0042;
	public static final int weaher_city_search_hot_city = 0x7f0c00b6;
	public static final int weaher_city_search_line = 0x7f0c00b5;
	public static final int weaher_city_search_line2 = 0x7f0c00b8;
	public static final int weaher_city_search_line3 = 0x7f0c00b2;
	public static final int weaher_city_search_line4 = 0x7f0c00af;
	public static final int weaher_city_search_title = 0x7f0c00a8;
	public static final int weather_city_name = 0x7f0c00b9;
	public static final int weather_city_search_cancel = 0x7f0c00b7;
	public static final int weather_city_search_location = 0x7f0c00b3;
	public static final int weather_city_search_location_info = 0x7f0c00b4;
	public static final int weather_city_search_location_layout = 0x7f0c00b1;
	public static final int weather_info_display = 0x7f0c0087;
	public static final int weather_location_loading = 0x7f0c008a;
	public static final int weather_select_iamge = 0x7f0c0088;
	public static final int weather_temp = 0x7f0c0089;
	public static final int weather_widget_details_content_city = 0x7f0c00c4;
	public static final int weather_widget_details_content_content = 0x7f0c00c6;
	public static final int weather_widget_details_content_icon = 0x7f0c00c1;
	public static final int weather_widget_details_content_layout = 0x7f0c00bf;
	public static final int weather_widget_details_content_layout_content = 0x7f0c00bd;
	public static final int weather_widget_details_content_layout_icon = 0x7f0c00bb;
	public static final int weather_widget_details_content_layout_temp = 0x7f0c00be;
	public static final int weather_widget_details_content_layout_week = 0x7f0c00bc;
	public static final int weather_widget_details_content_location_layout = 0x7f0c00c3;
	public static final int weather_widget_details_content_temp = 0x7f0c00c5;
	public static final int weather_widget_details_content_temp_current = 0x7f0c00c2;
	public static final int weather_widget_details_content_updatetime = 0x7f0c00c8;
	/**
	 * weather_num0, num1 and num2 are consecutive (0x00c9 to 0x00cb), so num1 equals num0 + 1.
	 */
	public static final int weather_widget_details_content_weather_num0 = 0x7f0c00c9;
	public static final int weather_widget_details_content_weather_num1 = 0x7f0c00ca;
	public static final int weather_widget_details_content_weather_num2 = 0x7f0c00cb;
	public static final int weather_widget_details_layout = 0x7f0c00c7;
	public static final int weather_widget_nodetails = 0x7f0c00ce;
	public static final int weather_widget_nodetails_city = 0x7f0c00d1;
	public static final int weather_widget_nodetails_date = 0x7f0c00d0;
	public static final int weather_widget_nodetails_date_city = 0x7f0c00cf;
	public static final int weather_widget_nodetails_icon = 0x7f0c00cd;
	public static final int weather_widget_nodetails_layout = 0x7f0c00cc;
	public static final int weather_widget_square_content_details_layout = 0x7f0c00c0;
	public static final int webview = 0x7f0c0001;
	public static final int widgetchooser = 0x7f0c00d5;
	public static final int wiget_picker_list = 0x7f0c00d3;
	public static final int workspace = 0x7f0c0084;
	/**
	 * x_line is declared last but is not the largest value. The values in this class span
	 * 0x7f0c0000 (gridview) to 0x7f0c00de (xlistview_header_progressbar), and a new id must not
	 * reuse one already taken, or two views would answer to the same lookup.
	 */
	public static final int x_line = 0x7f0c0078;
}
