/*
 * Holds IDs for two boolean resources under type byte 0x0a.
 */
package com.melterio.launcher;

public final class R$bool {
    public static final int api11=0x7f0a0000;
    public static final int config_text_bg=0x7f0a0001;
}
