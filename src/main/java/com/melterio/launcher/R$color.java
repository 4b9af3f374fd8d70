/*
 * Gives integer IDs for color resources under type byte 0x07, for lookups such as
 * Resources.getColor. Fields are declared in alphabetical order but their IDs follow a different
 * numbering, so a field's place in the list says nothing about its entry index.
 */
package com.melterio.launcher;

public final class R$color {
    /**
     * The 45 fields fill entries 0x00 through 0x2c, each value used exactly once; because they are
     * static final ints, classes compiled against these values keep them until recompiled.
     */
    public static final int all_apps_app_label_high_light_color=0x7f070004;
    public static final int alpha_white=0x7f07000c;
    public static final int banner_desc_text_color=0x7f070018;
    public static final int banner_press_blue_color=0x7f070019;
    public static final int banner_press_green_color=0x7f07001a;
    public static final int black=0x7f07000a;
    public static final int blue_light=0x7f070003;
    public static final int def_apps_icon_shadow_color=0x7f070006;
    public static final int def_apps_icon_text_color=0x7f070005;
    public static final int default_style_color_black=0x7f07001b;
    public static final int default_style_color_blue=0x7f07001c;
    public static final int default_style_color_white=0x7f07001d;
    public static final int dialog_title_color=0x7f070013;
    /**
     * The duapps colors occupy one contiguous block, entries 0x1e through 0x25, and the
     * interstitial colors another, 0x26 through 0x2b.
     */
    public static final int duapps_ad_offer_wall2_bg_color=0x7f07001e;
    public static final int duapps_ad_offer_wall2_item_btn_text_color=0x7f07001f;
    public static final int duapps_ad_offer_wall2_item_desc_text_color=0x7f070020;
    public static final int duapps_ad_offer_wall2_item_divider_color=0x7f070021;
    public static final int duapps_ad_offer_wall2_item_title_text_color=0x7f070022;
    public static final int duapps_ad_offer_wall2_topic_text_color=0x7f070023;
    public static final int duapps_ad_offer_wall_bg_color=0x7f070024;
    public static final int duapps_ad_offer_wall_loading_tip_text_color=0x7f070025;
    public static final int focus_color=0x7f070008;
    public static final int folder_bg_color=0x7f070012;
    public static final int gray=0x7f07000b;
    public static final int green_light=0x7f070001;
    /**
     * This field holds the highest entry, 0x2c, despite sitting mid-list.
     */
    public static final int hot_city_text_color=0x7f07002c;
    public static final int interstitial_content_translucent_bg=0x7f070026;
    public static final int interstitial_port_screen_bg=0x7f070027;
    public static final int interstitial_text_color_black=0x7f070028;
    public static final int interstitial_text_color_grey=0x7f070029;
    public static final int interstitial_text_color_white=0x7f07002a;
    public static final int interstitial_translucent_bg=0x7f07002b;
    public static final int list_divider=0x7f070007;
    public static final int orange_light=0x7f070002;
    public static final int preference_list_select_color=0x7f07000f;
    public static final int preference_summary_color=0x7f070011;
    public static final int preference_title_color=0x7f070010;
    public static final int purple=0x7f070017;
    public static final int recommand_tip=0x7f07000d;
    /**
     * Entry 0, the lowest color ID, though it is declared near the end.
     */
    public static final int red_light=0x7f070000;
    public static final int search_bg_color=0x7f070014;
    public static final int shadow_black=0x7f07000e;
    public static final int transparent_background=0x7f070016;
    public static final int weather_square_widget_list_select_color=0x7f070015;
    public static final int white=0x7f070009;
}
