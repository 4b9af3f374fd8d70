/*
 * Singleton that implements UMLogDataProtocol by forwarding each call to p.a with the context
 * saved by a(Context).
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.a.a.p;
import com.umeng.commonsdk.framework.UMLogDataProtocol;

import org.json.JSONObject;

public class b
  implements UMLogDataProtocol
{
  private static Context a = null;

  b()
  {
  }

  /**
   * Only the first non-null context is kept, as its application context; the returned instance is
   * always d.a, and the forwarded calls get null until one is kept.
   */
  public static b a(Context context)
  {
    if ((a == null) && (context != null))
      a = context.getApplicationContext();
    return d.a;
  }

  @Override
  public void removeCacheData(Object data)
  {
    p.a(a).a(data);
  }

  @Override
  public JSONObject setupReportData(long limit)
  {
    return p.a(a).b(limit);
  }

  @Override
  public void workEvent(Object event, int type)
  {
    p.a(a).a(event, type);
  }
}
