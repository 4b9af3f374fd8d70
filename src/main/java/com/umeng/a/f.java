/*
 * Four constants, each with a fixed int code that a() returns.
 */
package com.umeng.a;

public enum f
{
  E_UM_NORMAL(0), E_UM_GAME(1), E_DUM_NORMAL(160), E_DUM_GAME(161);

  private int e;

  f(int value)
  {
    this.e = value;
  }

  public int a()
  {
    return this.e;
  }
}
