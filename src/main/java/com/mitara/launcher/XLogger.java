package com.mitara.launcher;

import android.util.Log;

/**
 * 日志工具类 - 提供格式化日志输出功能
 * 
 * 核心功能：
 * - 统一的日志标签"XLauncher"
 * - 在日志中包含线程ID和名称
 * - 字符串数组参数的格式化展示
 * - 多级日志输出支持（debug、warn、error）
 */
public class XLogger {
    /**
     * 格式化数组为字符串
     * 将字符串数组转换为可读的格式输出
     */
    private static String joinArray(String[] s) {
        // An empty array gives "[]"; without this check s[s.length - 1] below would throw.
        if (s.length == 0)
            return "[]";
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Every element except the last is followed by ", ", and the last is appended on its own,
        // so there is no trailing separator.
        for (int i = 0, len = s.length - 1; i < len; i++)
            sb.append(s[i]).append(", ");
        sb.append(s[s.length - 1]);
        sb.append("]");
        return sb.toString();
    }

    /**
     * 格式化日志消息
     * 处理字符串数组参数，并添加线程信息
     */
    private static String formatMessage(String fmt, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                // 将字符串数组转换为可读格式
                args[i] = joinArray((String[]) args[i]);
            }
        }
        String msg = String.format(fmt, args);
        // Prefixes the thread id and name, for example "[1,main] msg".
        return "[" + Thread.currentThread().getId() + "," + Thread.currentThread().getName() + "] " + msg;
    }

    /**
     * 输出调试级别日志
     * @param fmt 格式化字符串
     * @param args 可变参数
     */
    public static void debug(String fmt, Object... args) {
        Log.d("XLauncher", formatMessage(fmt, args));
    }

    /**
     * 输出警告级别日志
     * @param fmt 格式化字符串
     * @param args 可变参数
     */
    public static void warn(String fmt, Object... args) {
        Log.w("XLauncher", formatMessage(fmt, args));
    }

    /**
     * 输出错误级别日志
     * @param fmt 格式化字符串
     * @param args 可变参数
     */
    public static void error(String fmt, Object... args) {
        Log.e("XLauncher", formatMessage(fmt, args));
    }
}
