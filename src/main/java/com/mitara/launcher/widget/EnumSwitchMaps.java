/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.mitara.launcher.widget;

class EnumSwitchMaps
{
}
