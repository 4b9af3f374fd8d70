/*
 * Empty package-private class with no fields or methods.
 */
package com.umeng.a;

class c
{
}
