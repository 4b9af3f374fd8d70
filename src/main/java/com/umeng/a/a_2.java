/*
 * Static settings and lazily cached values read through ai.a(context). b and c fetch once and
 * reuse the cached value, but fetch again while it is still empty or 0. a(Context) calls
 * UMUtils.getAppkey on every call without caching, and a() returns the static array i as stored,
 * which starts as null.
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.a.a.ai;
import com.umeng.commonsdk.utils.UMUtils;

public class a_2
{
  private static String j = null;
  private static String k = null;
  private static String l = null;
  private static int m = 0;
  static double[] i = null;
  public static String a = null;
  public static String b = null;
  public static String c = "";
  public static String d = "";
  public static boolean e = true;
  public static boolean f = true;
  public static long g = 30000L;
  public static boolean h = false;

  public static double[] a()
  {
    return i;
  }

  public static String a(Context context)
  {
    return UMUtils.getAppkey(context);
  }

  public static String b(Context context)
  {
    if (TextUtils.isEmpty(l)) {
      l = ai.a(context).c();
    }
    return l;
  }

  public static int c(Context context)
  {
    if (m == 0)
      m = ai.a(context).d();
    return m;
  }
}
