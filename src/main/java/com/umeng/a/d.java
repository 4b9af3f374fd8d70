/*
 * Holds the one b instance that b.a(Context) returns.
 */
package com.umeng.a;

class d
{
  static final b a = new b();
}
