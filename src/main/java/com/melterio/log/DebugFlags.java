/*
 * Global switches for logging, debug and profiling, plus two shared date formats: one for log
 * timestamps and one for file names.
 */
package com.melterio.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DebugFlags contains the individual flags for fine grained control.
 */
public class DebugFlags {
	public static boolean logEnabled = true;

	/**
	 * The timestamp pattern has millisecond precision, with a colon before the milliseconds; the
	 * file-name pattern uses only underscores between fields.
	 */
	public static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINESE);
	public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat(
			"MM_dd_HH_mm_ss", Locale.CHINESE);
	public static boolean debug = false;
	public static boolean profiling = false;
}
