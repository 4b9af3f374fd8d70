/*
 * Pairs one item with the list of column values belonging to it.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;

import java.util.List;

public class ItemWithValues {
    public ItemInfo item;
    public List<ContentValues> values;
}
