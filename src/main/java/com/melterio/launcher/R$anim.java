/*
 * Maps animation resource names to integer IDs of the form 0x7fTTEEEE: package byte 0x7f, type
 * byte 0x04, then a 16-bit entry index, so fade_in's 0x7f040005 is entry 5.
 */
package com.melterio.launcher;

public final class R$anim {
    /**
     * Entries run 0x0000 through 0x000b with no gaps, and each static final int is a compile-time
     * constant inlined into the classes that use it.
     */
    public static final int activity_up=0x7f040000;
    public static final int banner_enter_bottom=0x7f040001;
    public static final int banner_leave_top=0x7f040002;
    public static final int bottom_in=0x7f040003;
    public static final int duapps_ad_offer_wall_indeterminate_rotate=0x7f040004;
    public static final int fade_in=0x7f040005;
    public static final int fade_out=0x7f040006;
    public static final int loading_animation=0x7f040007;
    public static final int pull_refresh_slide_in_from_bottom=0x7f040008;
    public static final int pull_refresh_slide_in_from_top=0x7f040009;
    public static final int pull_refresh_slide_out_to_bottom=0x7f04000a;
    public static final int pull_refresh_slide_out_to_top=0x7f04000b;
}
