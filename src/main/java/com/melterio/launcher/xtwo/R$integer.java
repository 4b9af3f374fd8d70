/*
 * Holds resource identifiers for integer values used by launcher layout code, all sharing the
 * prefix 0x7f0b. The fields are identifiers, not the sizes or counts they name. On Android an
 * integer resource id is resolved with Resources.getInteger, so reading cell_width directly yields
 * 0x7f0b0057 rather than a width. Many names come in families, such as a plain name with a _base16
 * partner or an _l name with an _h partner, and each member gets its own unrelated id. As static
 * final int literals, the values are inlined into every class compiled against them.
 */
package com.melterio.launcher.xtwo;

/**
 * The class is final and only groups constants. Declaration order carries no meaning, and values
 * are compared by number. A changed value reaches callers only after they are recompiled.
 */
public final class R$integer {
	/**
	 * texture_pack_count and texture_cell_count hold the two lowest values in the class, 0x0000
	 * and 0x0001.
	 */
	public static final int texture_pack_count = 0x7f0b0000;
	public static final int texture_cell_count = 0x7f0b0001;
	/**
	 * The six panel_margin_* ids form one run even though they are declared in three places:
	 * top_simple 0x0006, top_complex 0x0007, top_edit 0x0008, bottom_simple 0x0009, bottom_complex
	 * 0x000a, bottom_edit 0x000b.
	 */
	public static final int panel_margin_top_simple = 0x7f0b0006;
	/**
	 * For icon_lock_* and icon_eye_* each plain _l id is directly followed by its _base16 partner;
	 * for example icon_lock_height_l is 0x0077 and its _base16 is 0x0078. The pagebar_* family
	 * breaks this pattern: pagebar_height_l is 0x006e, and 0x006f is pagebar_width_l_base16. A
	 * partner can therefore never be found by adding one.
	 */
	public static final int icon_lock_height_l_base16 = 0x7f0b0078;
	public static final int icon_lock_height_l = 0x7f0b0077;
	public static final int icon_lock_width_l_base16 = 0x7f0b0076;
	public static final int icon_lock_width_l = 0x7f0b0075;
	public static final int page_title_bar_width_shadow_l = 0x7f0b0071;
	public static final int pagebar_height_l_base16 = 0x7f0b0070;
	public static final int pagebar_height_l = 0x7f0b006e;
	public static final int pagebar_width_l_base16 = 0x7f0b006f;
	public static final int pagebar_width_l = 0x7f0b006d;
	/**
	 * None of the _h names in this class has a _base16 partner. Only _l and unsuffixed names come
	 * in _base16 pairs, so code selecting an _h variant has no base16 form to fall back on here.
	 */
	public static final int icon_lock_height_h = 0x7f0b0089;
	public static final int page_title_bar_height_shadow_h = 0x7f0b0087;
	public static final int icon_lock_width_h = 0x7f0b0088;
	public static final int page_title_bar_width_shadow_h = 0x7f0b0086;
	public static final int pagebar_height_h = 0x7f0b0085;
	public static final int pagebar_width_h = 0x7f0b0084;
	/**
	 * page_title_settings_positionX_padding (0x0052) and the four pagecoverview_padding_* ids
	 * (0x0053 to 0x0056) are consecutive. The _l pair takes the lower values, 0x0053 and 0x0054,
	 * even though the _h pair is declared first.
	 */
	public static final int page_title_settings_positionX_padding = 0x7f0b0052;
	public static final int pagecoverview_padding_x_h = 0x7f0b0055;
	public static final int pagecoverview_padding_y_h = 0x7f0b0056;
	public static final int pagecoverview_padding_x_l = 0x7f0b0053;
	public static final int pagecoverview_padding_y_l = 0x7f0b0054;
	/**
	 * The cell size ids run width, width_shadow, height, height_shadow from 0x0057 to 0x005a, and
	 * their _base16 partners repeat that order from 0x005b to 0x005e. cell_width_base16 is
	 * cell_width + 4.
	 */
	public static final int complexpanel_pickup_cell_dis_y = 0x7f0b0051;
	public static final int cell_height_shadow_base16 = 0x7f0b005e;
	public static final int cell_height_base16 = 0x7f0b005d;
	public static final int cell_width_shadow_base16 = 0x7f0b005c;
	public static final int cell_width_base16 = 0x7f0b005b;
	public static final int cell_height_shadow = 0x7f0b005a;
	public static final int cell_height = 0x7f0b0059;
	public static final int cell_width_shadow = 0x7f0b0058;
	public static final int cell_width = 0x7f0b0057;
	/**
	 * gear_width (0x001b), gear_width_big (0x001c), wheel_width (0x001d) and gear_area (0x001e)
	 * are consecutive despite the mixed declaration order.
	 */
	public static final int wheel_width = 0x7f0b001d;
	public static final int gear_area = 0x7f0b001e;
	public static final int gear_width_big = 0x7f0b001c;
	public static final int gear_width = 0x7f0b001b;
	public static final int dock_height = 0x7f0b0019;
	public static final int dock_cell_padding_top = 0x7f0b001a;
	/**
	 * dock_app_count (0x0018) sits next to dock_height (0x0019) and dock_cell_padding_top
	 * (0x001a). Like every field here it is an id, so using it directly as a count would give a
	 * very large number.
	 */
	public static final int dock_app_count = 0x7f0b0018;
	public static final int text_bg_alpha = 0x7f0b0017;
	public static final int text_bg_radius = 0x7f0b0016;
	public static final int text_bg_padding_h = 0x7f0b0015;
	public static final int text_shadow_dx = 0x7f0b0013;
	public static final int text_y = 0x7f0b0011;
	public static final int text_line_height = 0x7f0b0010;
	public static final int text_shadow_radius = 0x7f0b0012;
	public static final int message_dismiss_animation_x_offset = 0x7f0b002b;
	public static final int message_dimiss_animation_scroll_major = 0x7f0b002c;
	public static final int icon_view_off_set_y = 0x7f0b002a;
	public static final int icon_drawable_padding = 0x7f0b0029;
	public static final int pinch_in_dis_sensity_x = 0x7f0b002d;
	public static final int pinch_in_dis_sensity_y = 0x7f0b002e;
	public static final int statusbar_height = 0x7f0b002f;
	public static final int icon_size_no_bg = 0x7f0b0032;
	public static final int icon_size_with_shadow = 0x7f0b0031;
	public static final int icon_size_origin = 0x7f0b0030;
	public static final int trash_distance_complex_base16 = 0x7f0b0050;
	public static final int trash_distance_simple_base16 = 0x7f0b004f;
	public static final int icon_size_with_shadow_base16 = 0x7f0b004c;
	public static final int dock_complex_center_y = 0x7f0b0049;
	public static final int dock_width = 0x7f0b0048;
	public static final int texture_pack_count_base16 = 0x7f0b0047;
	public static final int gesture_up_fling_distance = 0x7f0b0045;
	public static final int pagebar_title_settings_height_l = 0x7f0b0044;
	public static final int pagebar_title_settings_width_l = 0x7f0b0043;
	public static final int pagebar_title_settings_height_h = 0x7f0b0042;
	public static final int pagebar_title_settings_width_h = 0x7f0b0041;
	public static final int default_dock_height = 0x7f0b0046;
	public static final int dock_small_dis_l_base16 = 0x7f0b004a;
	public static final int dock_small_dis_l = 0x7f0b001f;
	public static final int dock_small_dis_h = 0x7f0b0020;
	public static final int dock_icon_view_off_set_y = 0x7f0b0021;
	/**
	 * The plain page_padding_* and cells_gap_* ids run from 0x0023 to 0x0028. Their _base16
	 * partners are far away at 0x0090 to 0x0095, so the two forms of each size are not neighbours.
	 */
	public static final int page_padding_left = 0x7f0b0023;
	public static final int page_padding_right = 0x7f0b0024;
	public static final int page_padding_top = 0x7f0b0025;
	public static final int page_padding_bottom = 0x7f0b0026;
	public static final int cells_gap_width = 0x7f0b0027;
	public static final int cells_gap_height = 0x7f0b0028;
	public static final int dock_icon_view_off_set_y_base16 = 0x7f0b004b;
	public static final int page_padding_left_base16 = 0x7f0b0090;
	public static final int page_padding_right_base16 = 0x7f0b0091;
	public static final int page_padding_top_base16 = 0x7f0b0092;
	public static final int page_padding_bottom_base16 = 0x7f0b0093;
	public static final int cells_gap_width_base16 = 0x7f0b0094;
	public static final int cells_gap_height_base16 = 0x7f0b0095;
	/**
	 * cells_gap_width_complex is 0x008c, cells_gap_height_complex 0x008d, and their _base16 forms
	 * are 0x008e and 0x008f. Here the plain pair comes first, unlike the icon_lock interleaving.
	 */
	public static final int cells_gap_width_complex = 0x7f0b008c;
	public static final int cells_gap_height_complex_base16 = 0x7f0b008f;
	
	public static final int icon_eye_height_l = 0x7f0b007b;
	public static final int icon_eye_height_l_base16 = 0x7f0b007c;
	
	public static final int icon_eye_width_l_base16 = 0x7f0b007a;
	public static final int icon_eye_width_l = 0x7f0b0079;
	
	public static final int icon_eye_height_h = 0x7f0b008b;
	public static final int icon_eye_width_h = 0x7f0b008a;
	
	/**
	 * default_cell_width (0x00a7), its _shadow (0x00a8), default_cell_height (0x00a9) and its
	 * _shadow (0x00aa) are consecutive. 0x00aa is the largest value in this class.
	 */
	public static final int default_cell_width = 0x7f0b00a7;
	public static final int default_cell_height = 0x7f0b00a9;
	public static final int default_cell_width_shadow = 0x7f0b00a8;
	public static final int default_cell_height_shadow = 0x7f0b00aa;
	public static final int default_max_text_width = 0x7f0b00a2;
	public static final int flag_view_size = 0x7f0b0098;
	public static final int flag_view_size_base16 = 0x7f0b0099;
	public static final int text_view_off_set_y_base16 = 0x7f0b009a;
	public static final int page_back_shadow_left_width = 0x7f0b0039;
	public static final int page_back_shadow_bottom_height = 0x7f0b003a;
	public static final int trash_complex_height_l = 0x7f0b003c;
	public static final int trash_complex_width_l = 0x7f0b003b;
	public static final int trash_complex_height_h = 0x7f0b003e;
	public static final int trash_complex_width_h = 0x7f0b003d;
	public static final int trash_complex_area_l = 0x7f0b003f;
	public static final int trash_complex_area_h = 0x7f0b0040;
	public static final int trash_distance_simple = 0x7f0b0036;
	public static final int trash_distance_complex = 0x7f0b0037;
	public static final int trash_area = 0x7f0b0035;
	public static final int trash_width = 0x7f0b0033;
	public static final int trash_height = 0x7f0b0034;
	public static final int brick_padding_v = 0x7f0b000d;
	public static final int brick_padding_h = 0x7f0b000c;
	public static final int trash_width_base16 = 0x7f0b004d;
	public static final int trash_height_base16 = 0x7f0b004e;

	public static final int max_text_width_base16 = 0x7f0b00a1;

	public static final int selected_cells_back_max_text_width = 0x7f0b00a3;
	public static final int simplepanel_to_complexpanel_cell_dis = 0x7f0b00a0;
	public static final int icon_badge_width = 0x7f0b009c;
	public static final int icon_badge_height = 0x7f0b009d;
	
	public static final int icon_badge_width_base16 = 0x7f0b009e;
	public static final int icon_badge_height_base16 = 0x7f0b009f;

	/**
	 * The pagedview_*_grobal_l ids fill 0x005f to 0x0064 and pagebar_padding_grobal_width_l takes
	 * 0x0065. Their _base16 forms follow at 0x0066 to 0x006c.
	 */
	public static final int pagedview_gap_height_grobal_l = 0x7f0b0063;
	public static final int pagedview_gap_width_grobal_l = 0x7f0b0064;
	public static final int pagebar_padding_grobal_width_l = 0x7f0b0065;
	public static final int pagedview_padding_left_grobal_l = 0x7f0b005f;
	public static final int pagedview_padding_right_grobal_l = 0x7f0b0060;
	public static final int pagedview_padding_top_grobal_l = 0x7f0b0061;
	public static final int pagedview_padding_bottom_grobal_l = 0x7f0b0062;

	public static final int page_title_bar_width_shadow_l_base16 = 0x7f0b0072;
	public static final int page_title_bar_height_shadow_l_base16 = 0x7f0b0074;
	public static final int pagebar_padding_grobal_width_l_base16 = 0x7f0b006c;
	public static final int pagebar_title_settings_width_l_base16 = 0x7f0b00a4;
	public static final int pagebar_title_settings_height_l_base16 = 0x7f0b00a5;
	public static final int pagedview_padding_left_grobal_l_base16 = 0x7f0b0066;
	public static final int pagedview_padding_right_grobal_l_base16 = 0x7f0b0067;
	public static final int pagedview_padding_top_grobal_l_base16 = 0x7f0b0068;
	public static final int pagedview_padding_bottom_grobal_l_base16 = 0x7f0b0069;
	public static final int pagedview_gap_width_grobal_l_base16 = 0x7f0b006b;
	public static final int pagedview_gap_height_grobal_l_base16 = 0x7f0b006a;

	/**
	 * The _h counterparts of the pagedview_*_grobal ids take 0x007d to 0x0082, and
	 * pagebar_padding_grobal_width_h takes 0x0083.
	 */
	public static final int pagedview_gap_height_grobal_h = 0x7f0b0081;
	public static final int pagedview_gap_width_grobal_h = 0x7f0b0082;
	public static final int pagedview_padding_left_grobal_h = 0x7f0b007d;
	public static final int pagedview_padding_right_grobal_h = 0x7f0b007e;
	public static final int pagedview_padding_top_grobal_h = 0x7f0b007f;
	public static final int pagedview_padding_bottom_grobal_h = 0x7f0b0080;

	public static final int panel_margin_top_complex = 0x7f0b0007;
	public static final int panel_margin_bottom_complex = 0x7f0b000a;
	public static final int panel_margin_bottom_edit = 0x7f0b000b;

	/**
	 * The row and column ids interleave: row_simple 0x0002, column_simple 0x0003, row_complex
	 * 0x0004, column_complex 0x0005. The grid sizes themselves come from resolving these ids, not
	 * from the ids.
	 */
	public static final int row_simple = 0x7f0b0002;
	public static final int row_complex = 0x7f0b0004;
	public static final int column_simple = 0x7f0b0003;
	public static final int column_complex = 0x7f0b0005;
	public static final int page_indicator_move = 0x7f0b0022;
	public static final int app_icon_trash_dis = 0x7f0b00a6;
	public static final int cell_hover_distance = 0x7f0b0038;
	public static final int cells_gap_height_complex = 0x7f0b008d;
	public static final int cells_gap_width_complex_base16 = 0x7f0b008e;
	public static final int float_text_font_size = 0x7f0b0097;
	public static final int float_text_width = 0x7f0b0096;
	public static final int icon_view_off_set_y_base16 = 0x7f0b009b;
	public static final int max_text_width = 0x7f0b000f;
	public static final int page_title_bar_height_shadow_l = 0x7f0b0073;
	public static final int pagebar_padding_grobal_width_h = 0x7f0b0083;
	public static final int panel_margin_bottom_simple = 0x7f0b0009;
	public static final int panel_margin_top_edit = 0x7f0b0008;
	public static final int text_shadow_dy = 0x7f0b0014;
	/**
	 * text_size (0x000e) is declared last but has a low value, just below max_text_width (0x000f)
	 * and text_line_height (0x0010). Any new id must avoid every value already taken in 0x0000 to
	 * 0x00aa.
	 */
	public static final int text_size = 0x7f0b000e;
}
