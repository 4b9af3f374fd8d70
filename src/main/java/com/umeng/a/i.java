/*
 * Holds the one g instance, created when i is first initialized.
 */
package com.umeng.a;

class i
{
  static final g a = new g();
}
