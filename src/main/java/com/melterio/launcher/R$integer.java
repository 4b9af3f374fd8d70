/*
 * Names each integer value resource the launcher's grid, dock, icons, page bars and trash area
 * use, giving every name the int ID that Android resources assign it. The field is only a key: the
 * configured number is read at runtime through Resources.getInteger with this ID. All members are
 * public static final compile-time constants, so there is no state or call order, and javac
 * inlines each value into the classes that use it.
 */
package com.melterio.launcher;

/**
 * Values here are identifiers, not sizes or counts. Passing R$integer.cell_width straight into a
 * layout calculation would use 2131427415 instead of the configured cell width.
 */
public final class R$integer {
    /**
     * app_icon_trash_dis (2131427494) is the second-highest ID in this table.
     * default_cell_height_shadow, at 2131427498, is the highest.
     */
    public static final int app_icon_trash_dis = 2131427494;
    public static final int brick_padding_h = 2131427340;
    public static final int brick_padding_v = 2131427341;
    public static final int cell_height = 2131427417;
    /**
     * Many names have a _base16 twin with its own ID; for example, cell_height is 2131427417 and
     * cell_height_base16 is 2131427421. Each twin is a separate resource looked up on its own, not
     * a value computed from its partner.
     */
    public static final int cell_height_base16 = 2131427421;
    public static final int cell_height_shadow = 2131427418;
    public static final int cell_height_shadow_base16 = 2131427422;
    public static final int cell_hover_distance = 2131427384;
    /**
     * The four cell sizes are consecutive in the order width 2131427415, width_shadow 2131427416,
     * height 2131427417, height_shadow 2131427418. Their _base16 twins repeat that order at
     * 2131427419 to 2131427422.
     */
    public static final int cell_width = 2131427415;
    public static final int cell_width_base16 = 2131427419;
    public static final int cell_width_shadow = 2131427416;
    public static final int cell_width_shadow_base16 = 2131427420;
    /**
     * cells_gap_width and cells_gap_height are adjacent (2131427367, 2131427368), and so are their
     * _base16 twins (2131427476, 2131427477). The _complex pairs take 2131427468 to 2131427471.
     */
    public static final int cells_gap_height = 2131427368;
    public static final int cells_gap_height_base16 = 2131427477;
    public static final int cells_gap_height_complex = 2131427469;
    public static final int cells_gap_height_complex_base16 = 2131427471;
    public static final int cells_gap_width = 2131427367;
    public static final int cells_gap_width_base16 = 2131427476;
    public static final int cells_gap_width_complex = 2131427468;
    public static final int cells_gap_width_complex_base16 = 2131427470;
    /**
     * The four grid counts are numerically adjacent as row_simple 2131427330, column_simple
     * 2131427331, row_complex 2131427332, column_complex 2131427333. Sorting by name scatters
     * them, so the layout here does not show that pairing.
     */
    public static final int column_complex = 2131427333;
    public static final int column_simple = 2131427331;
    public static final int complexpanel_pickup_cell_dis_y = 2131427409;
    /**
     * The four default_cell_ entries are consecutive from 2131427495 (width) to 2131427498
     * (height_shadow), in the same width, width_shadow, height, height_shadow order as the plain
     * cell sizes.
     */
    public static final int default_cell_height = 2131427497;
    public static final int default_cell_height_shadow = 2131427498;
    public static final int default_cell_width = 2131427495;
    public static final int default_cell_width_shadow = 2131427496;
    /**
     * The dock entries are not contiguous: dock_app_count, dock_height and dock_cell_padding_top
     * are 2131427352 to 2131427354, while default_dock_height and dock_width are 2131427398 and
     * 2131427400.
     */
    public static final int default_dock_height = 2131427398;
    public static final int default_max_text_width = 2131427490;
    public static final int dock_app_count = 2131427352;
    public static final int dock_cell_padding_top = 2131427354;
    public static final int dock_complex_center_y = 2131427401;
    public static final int dock_height = 2131427353;
    public static final int dock_icon_view_off_set_y = 2131427361;
    public static final int dock_icon_view_off_set_y_base16 = 2131427403;
    public static final int dock_small_dis_h = 2131427360;
    public static final int dock_small_dis_l = 2131427359;
    public static final int dock_small_dis_l_base16 = 2131427402;
    public static final int dock_width = 2131427400;
    public static final int flag_view_size = 2131427480;
    public static final int flag_view_size_base16 = 2131427481;
    public static final int float_text_font_size = 2131427479;
    public static final int float_text_width = 2131427478;
    public static final int gear_area = 2131427358;
    public static final int gear_width = 2131427355;
    public static final int gear_width_big = 2131427356;
    public static final int gesture_up_fling_distance = 2131427397;
    public static final int icon_badge_height = 2131427485;
    public static final int icon_badge_height_base16 = 2131427487;
    public static final int icon_badge_width = 2131427484;
    public static final int icon_badge_width_base16 = 2131427486;
    public static final int icon_drawable_padding = 2131427369;
    /**
     * Among the _h/_l pairs in this table, only some _l names have a _base16 twin and no _h name
     * does. Code that picks a variant by suffix therefore has no _h_base16 field to choose.
     */
    public static final int icon_eye_height_h = 2131427467;
    public static final int icon_eye_height_l = 2131427451;
    public static final int icon_eye_height_l_base16 = 2131427452;
    public static final int icon_eye_width_h = 2131427466;
    public static final int icon_eye_width_l = 2131427449;
    public static final int icon_eye_width_l_base16 = 2131427450;
    public static final int icon_lock_height_h = 2131427465;
    public static final int icon_lock_height_l = 2131427447;
    public static final int icon_lock_height_l_base16 = 2131427448;
    public static final int icon_lock_width_h = 2131427464;
    public static final int icon_lock_width_l = 2131427445;
    public static final int icon_lock_width_l_base16 = 2131427446;
    public static final int icon_size_no_bg = 2131427378;
    public static final int icon_size_origin = 2131427376;
    public static final int icon_size_with_shadow = 2131427377;
    public static final int icon_size_with_shadow_base16 = 2131427404;
    public static final int icon_view_off_set_y = 2131427370;
    public static final int icon_view_off_set_y_base16 = 2131427483;
    /**
     * max_text_width (2131427343) is far from its _base16 twin (2131427489). The twin is followed
     * by default_max_text_width (2131427490) and selected_cells_back_max_text_width (2131427491).
     */
    public static final int max_text_width = 2131427343;
    public static final int max_text_width_base16 = 2131427489;
    public static final int message_dimiss_animation_scroll_major = 2131427372;
    public static final int message_dismiss_animation_x_offset = 2131427371;
    public static final int page_back_shadow_bottom_height = 2131427386;
    public static final int page_back_shadow_left_width = 2131427385;
    public static final int page_indicator_move = 2131427362;
    /**
     * The page padding IDs run left 2131427363, right 2131427364, top 2131427365, bottom
     * 2131427366. The _base16 twins keep the same order at 2131427472 to 2131427475.
     */
    public static final int page_padding_bottom = 2131427366;
    public static final int page_padding_bottom_base16 = 2131427475;
    public static final int page_padding_left = 2131427363;
    public static final int page_padding_left_base16 = 2131427472;
    public static final int page_padding_right = 2131427364;
    public static final int page_padding_right_base16 = 2131427473;
    public static final int page_padding_top = 2131427365;
    public static final int page_padding_top_base16 = 2131427474;
    public static final int page_title_bar_height_shadow_h = 2131427463;
    public static final int page_title_bar_height_shadow_l = 2131427443;
    public static final int page_title_bar_height_shadow_l_base16 = 2131427444;
    public static final int page_title_bar_width_shadow_h = 2131427462;
    public static final int page_title_bar_width_shadow_l = 2131427441;
    public static final int page_title_bar_width_shadow_l_base16 = 2131427442;
    public static final int page_title_settings_positionX_padding = 2131427410;
    public static final int pagebar_height_h = 2131427461;
    public static final int pagebar_height_l = 2131427438;
    public static final int pagebar_height_l_base16 = 2131427440;
    /**
     * The grobal names are used as spelled, and every caller must match that spelling.
     */
    public static final int pagebar_padding_grobal_width_h = 2131427459;
    public static final int pagebar_padding_grobal_width_l = 2131427429;
    public static final int pagebar_padding_grobal_width_l_base16 = 2131427436;
    public static final int pagebar_title_settings_height_h = 2131427394;
    public static final int pagebar_title_settings_height_l = 2131427396;
    public static final int pagebar_title_settings_height_l_base16 = 2131427493;
    public static final int pagebar_title_settings_width_h = 2131427393;
    public static final int pagebar_title_settings_width_l = 2131427395;
    public static final int pagebar_title_settings_width_l_base16 = 2131427492;
    public static final int pagebar_width_h = 2131427460;
    public static final int pagebar_width_l = 2131427437;
    public static final int pagebar_width_l_base16 = 2131427439;
    public static final int pagecoverview_padding_x_h = 2131427413;
    public static final int pagecoverview_padding_x_l = 2131427411;
    public static final int pagecoverview_padding_y_h = 2131427414;
    public static final int pagecoverview_padding_y_l = 2131427412;
    /**
     * The pagedview _l IDs run left, right, top, bottom, gap_height, gap_width from 2131427423 to
     * 2131427428. The _base16 twins use that order at 2131427430 to 2131427435, and the _h names
     * at 2131427453 to 2131427458.
     */
    public static final int pagedview_gap_height_grobal_h = 2131427457;
    public static final int pagedview_gap_height_grobal_l = 2131427427;
    public static final int pagedview_gap_height_grobal_l_base16 = 2131427434;
    public static final int pagedview_gap_width_grobal_h = 2131427458;
    public static final int pagedview_gap_width_grobal_l = 2131427428;
    public static final int pagedview_gap_width_grobal_l_base16 = 2131427435;
    public static final int pagedview_padding_bottom_grobal_h = 2131427456;
    public static final int pagedview_padding_bottom_grobal_l = 2131427426;
    public static final int pagedview_padding_bottom_grobal_l_base16 = 2131427433;
    public static final int pagedview_padding_left_grobal_h = 2131427453;
    public static final int pagedview_padding_left_grobal_l = 2131427423;
    public static final int pagedview_padding_left_grobal_l_base16 = 2131427430;
    public static final int pagedview_padding_right_grobal_h = 2131427454;
    public static final int pagedview_padding_right_grobal_l = 2131427424;
    public static final int pagedview_padding_right_grobal_l_base16 = 2131427431;
    public static final int pagedview_padding_top_grobal_h = 2131427455;
    public static final int pagedview_padding_top_grobal_l = 2131427425;
    public static final int pagedview_padding_top_grobal_l_base16 = 2131427432;
    /**
     * The six panel margins are consecutive, with all tops before all bottoms: top_simple
     * 2131427334, top_complex, top_edit, then bottom_simple 2131427337, bottom_complex,
     * bottom_edit 2131427339.
     */
    public static final int panel_margin_bottom_complex = 2131427338;
    public static final int panel_margin_bottom_edit = 2131427339;
    public static final int panel_margin_bottom_simple = 2131427337;
    public static final int panel_margin_top_complex = 2131427335;
    public static final int panel_margin_top_edit = 2131427336;
    public static final int panel_margin_top_simple = 2131427334;
    public static final int pinch_in_dis_sensity_x = 2131427373;
    public static final int pinch_in_dis_sensity_y = 2131427374;
    public static final int row_complex = 2131427332;
    public static final int row_simple = 2131427330;
    public static final int selected_cells_back_max_text_width = 2131427491;
    public static final int simplepanel_to_complexpanel_cell_dis = 2131427488;
    public static final int statusbar_height = 2131427375;
    /**
     * The text entries are grouped numerically: text_size 2131427342, max_text_width 2131427343,
     * text_line_height, text_y, then the shadow radius, dx and dy, and finally bg_padding_h,
     * bg_radius and bg_alpha at 2131427351.
     */
    public static final int text_bg_alpha = 2131427351;
    public static final int text_bg_padding_h = 2131427349;
    public static final int text_bg_radius = 2131427350;
    public static final int text_line_height = 2131427344;
    public static final int text_shadow_dx = 2131427347;
    public static final int text_shadow_dy = 2131427348;
    public static final int text_shadow_radius = 2131427346;
    public static final int text_size = 2131427342;
    public static final int text_view_off_set_y_base16 = 2131427482;
    public static final int text_y = 2131427345;
    /**
     * texture_pack_count has the lowest ID in the table (2131427328) and texture_cell_count is
     * next (2131427329). texture_pack_count_base16 is much later, at 2131427399.
     */
    public static final int texture_cell_count = 2131427329;
    public static final int texture_pack_count = 2131427328;
    public static final int texture_pack_count_base16 = 2131427399;
    /**
     * trash_width, trash_height and trash_area are consecutive (2131427379 to 2131427381),
     * followed by trash_distance_simple and trash_distance_complex, then cell_hover_distance at
     * 2131427384.
     */
    public static final int trash_area = 2131427381;
    public static final int trash_complex_area_h = 2131427392;
    public static final int trash_complex_area_l = 2131427391;
    public static final int trash_complex_height_h = 2131427390;
    public static final int trash_complex_height_l = 2131427388;
    public static final int trash_complex_width_h = 2131427389;
    public static final int trash_complex_width_l = 2131427387;
    public static final int trash_distance_complex = 2131427383;
    public static final int trash_distance_complex_base16 = 2131427408;
    public static final int trash_distance_simple = 2131427382;
    public static final int trash_distance_simple_base16 = 2131427407;
    public static final int trash_height = 2131427380;
    public static final int trash_height_base16 = 2131427406;
    public static final int trash_width = 2131427379;
    public static final int trash_width_base16 = 2131427405;
    /**
     * wheel_width (2131427357) sits between gear_width_big (2131427356) and gear_area
     * (2131427358), just after gear_width (2131427355).
     */
    public static final int wheel_width = 2131427357;

    /**
     * The instance holds nothing, because every member is static. Callers read the constants
     * through the class name.
     */
    public R$integer() {
    }
}
