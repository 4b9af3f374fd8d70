/*
 * Static event-reporting entry points that check their arguments and forward to g.a(). The label
 * and map variants log a warning and drop the event when the label is empty or the map is null.
 * The two-argument variant passes a null label, -1L and 1.
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import com.umeng.commonsdk.statistics.common.MLog;

public class e
{
  public static void a(Context context, String eventId)
  {
    g.a().a(context, eventId, null, -1L, 1);
  }

  public static void a(Context context, String eventId, String label)
  {
    if (TextUtils.isEmpty(label))
    {
      MLog.w("label is null or empty");
      return;
    }
    g.a().a(context, eventId, label, -1L, 1);
  }

  public static void a(Context context, String eventId, Map<String, String> map)
  {
    if (map == null)
    {
      MLog.w("map is null");
      return;
    }
    g.a().a(context, eventId, map, -1L);
  }

  public static void a(Context context)
  {
    g.a().b(context);
  }

  public static void b(Context context)
  {
    if (context == null)
    {
      MLog.e("unexpected null context in onResume");
      return;
    }
    g.a().a(context);
  }
}
