/*
 * Static logging helpers that write to Android Log with a shared indentation prefix. It also
 * drains OpenGL ES errors and formats call stacks as strings. depth and indent are global mutable
 * state that every caller shares.
 */
package com.melterio.log;

import android.opengl.GLES20;
import android.util.Log;

import java.io.FileWriter;

public class Logger2 {

	public static String indent = "";
	public static int depth = 0;

	/**
	 * Adjusts depth by i and rebuilds the prefix with one " | " per level, so depth 2 gives " |  |
	 * ".
	 */
	public static String indent(int i) {
		depth += i;
		indent = "";
		for (int j = 0; j < depth; j++) {
			indent += " | ";
		}
		return indent;
	}

	private static FileWriter logWriter = null;

	private static int logLevel = -1;

	public static void write(String tag, String text, boolean error) {

		if (error) {
			Log.e("xui_error", indent + text);
		} else {
			Log.i(tag, indent + text);
		}
	}

	public static void checkGlError(String op) {
		// Loops until glGetError reports GL_NO_ERROR, logging every queued error code.
		for (int error; (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR;) {
			Log.i("xlog-gl", "GLSLLinkProgram->" + op + ": glError " + error);
		}
	}

	public static void log(int d, String msg) {
		logIndented(d, msg, false);
	}

	/**
	 * A negative d shrinks the indent before writing and a positive d grows it after, so log(1,
	 * "a") prints at depth 0 and nests what follows, and log(-1, "b") prints back at depth 0.
	 */
	public static void logIndented(int d, String msg, boolean error) {
		if (d < 0) {
			indent(d);
		}
		Logger2.write("xui", indent + msg, error);
		if (d > 0) {
			indent(d);
		}
	}

	public static void logFps(String msg) {
		Log.i("xlog-fps", msg);
	}

	/**
	 * 以字符串形式获得调用堆栈
	 */
	public static final String callerTrace(String prefix) {
		StackTraceElement[] st = Thread.currentThread().getStackTrace();
		StringBuffer sbtrace = new StringBuffer();
		// Frames start at index 3 to skip the top of the stack, and the break after index 21 keeps
		// at most 19 frames; the literal "_n" separates entries.
		sbtrace.append("Call ").append(st[3].getMethodName()).append(":_n");
		for (int i = 3; i < st.length; i++) {
			sbtrace.append(" at ").append(st[i].toString()).append("_n");
			if (i > 20)
				break;
		}
		return sbtrace.toString();
	}
}
