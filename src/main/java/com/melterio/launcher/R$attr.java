/*
 * Holds integer IDs for custom view attributes under type byte 0x01, the values a styled-attribute
 * lookup uses to find each attribute in a TypedArray. Three name groups share one ID space: ptr
 * fields take entries 0x00 to 0x12, the two Arc fields 0x13 and 0x14, and dap fields 0x15 to 0x23.
 */
package com.melterio.launcher;

public final class R$attr {
    public static final int ptrRefreshableViewBackground=0x7f010000;
    public static final int ptrHeaderBackground=0x7f010001;
    public static final int ptrHeaderTextColor=0x7f010002;
    public static final int ptrHeaderSubTextColor=0x7f010003;
    public static final int ptrMode=0x7f010004;
    public static final int ptrShowIndicator=0x7f010005;
    public static final int ptrDrawable=0x7f010006;
    public static final int ptrDrawableStart=0x7f010007;
    public static final int ptrDrawableEnd=0x7f010008;
    public static final int ptrOverScroll=0x7f010009;
    public static final int ptrHeaderTextAppearance=0x7f01000a;
    public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    public static final int ptrAnimationStyle=0x7f01000c;
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
    public static final int ptrListViewExtrasEnabled=0x7f01000e;
    public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
    public static final int ptrAdapterViewBackground=0x7f010010;
    public static final int ptrDrawableTop=0x7f010011;
    public static final int ptrDrawableBottom=0x7f010012;
    public static final int ArcColor=0x7f010013;
    public static final int ArcLevel=0x7f010014;
    public static final int dap_auto_start=0x7f010015;
    public static final int dap_base_alpha=0x7f010016;
    public static final int dap_duration=0x7f010017;
    public static final int dap_repeat_count=0x7f010018;
    public static final int dap_repeat_delay=0x7f010019;
    public static final int dap_repeat_mode=0x7f01001a;
    public static final int dap_angle=0x7f01001b;
    public static final int dap_dropoff=0x7f01001c;
    public static final int dap_fixed_width=0x7f01001d;
    public static final int dap_fixed_height=0x7f01001e;
    /**
     * Declaration order is not ID order here: relative width and height take 0x20 and 0x21 while
     * intensity below takes 0x1f, so code must match on the constant and never on field position.
     */
    public static final int dap_relative_width=0x7f010020;
    public static final int dap_relative_height=0x7f010021;
    public static final int dap_intensity=0x7f01001f;
    /**
     * Tilt is 0x23 and shape 0x22; together the 36 fields cover 0x00 through 0x23, each value used
     * once.
     */
    public static final int dap_tilt=0x7f010023;
    public static final int dap_shape=0x7f010022;
}
