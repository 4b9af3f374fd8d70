/*
 * Caches a string pair in a static two-slot array, kept in step with ai.a(context).
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.a.a.ai;

public class j
{
  private static String[] a = new String[2];

  public static void b(Context context)
  {
    a[0] = null;
    a[1] = null;
    if (context != null)
      ai.a(context).b();
  }

  /**
   * Returns the shared array itself, not a copy. It comes from the cache only when both slots are
   * non-empty; otherwise the result is null when context is null or ai returns null.
   */
  public static String[] a(Context context)
  {
    if ((!TextUtils.isEmpty(a[0])) && (!TextUtils.isEmpty(a[1])))
      return a;
    if (context != null)
    {
      String[] stored = ai.a(context).a();
      if (stored != null)
      {
        a[0] = stored[0];
        a[1] = stored[1];
        return a;
      }
    }
    return null;
  }

  public static void a(Context context, String first, String second)
  {
    a[0] = first;
    a[1] = second;
    if (context != null)
      ai.a(context).a(first, second);
  }
}
