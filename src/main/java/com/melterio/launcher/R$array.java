/*
 * Lists integer IDs for array resources, all with type byte 0x09 and entries 0 through 10, for
 * Resources calls such as getStringArray or obtainTypedArray.
 */
package com.melterio.launcher;

public final class R$array {
    public static final int default_docks=0x7f090000;
    public static final int shortcut_browser_names=0x7f090001;
    public static final int icon_shadow_radius=0x7f090002;
    public static final int icon_shadow_radius_no_bg=0x7f090003;
    public static final int icon_shadow_color=0x7f090004;
    public static final int international_city=0x7f090005;
    public static final int international_city_zh=0x7f090006;
    public static final int pagedview_title_delay_time_l=0x7f090007;
    public static final int pagedview_title_delay_time_h=0x7f090008;
    /**
     * The slide effect choices and values arrays sit at adjacent entries 9 and 10.
     */
    public static final int pref_slide_effect_choices=0x7f090009;
    public static final int pref_slide_effect_values=0x7f09000a;
}
