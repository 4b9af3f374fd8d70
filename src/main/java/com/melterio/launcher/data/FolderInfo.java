/*
 * Holds a folder's ordered child items and pushes each change to the registered listeners. Adding
 * or removing a child fires a per-item callback on each listener and then a folder-changed
 * callback, while a title change fires only the title callback.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;

import java.util.ArrayList;

public class FolderInfo extends ItemInfo {

    public ArrayList<ItemInfo> contents = new ArrayList<ItemInfo>();

    public boolean opened;

    ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    public FolderInfo() {
        // Type 2 marks this item as a folder; the base class default is 0.
        itemType = 2;
    }

    public void addItem(ItemInfo item) {
        contents.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            FolderListener listener = listeners.get(i);
            listener.onItemAdded(item);
        }
        notifyFolderChanged();
    }

    public void removeItem(ItemInfo item) {
        // Removal matches by equals, and listeners are told of the removal even when the item was
        // not in the list.
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            FolderListener listener = listeners.get(i);
            listener.onItemRemoved(item);
        }
        notifyFolderChanged();
    }

    public void notifyContentsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            FolderListener listener = listeners.get(i);
            listener.onContentsChanged();
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
            FolderListener listener = listeners.get(i);
            listener.onTitleChanged(title);
        }

    }

    public void addListener(FolderListener listener) {
        // Adding the same listener twice keeps a single entry, so it receives each callback once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public void notifyFolderChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            FolderListener listener = listeners.get(i);
            listener.onFolderChanged();
        }
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
    }

    public int getCount() {
        return contents.size();
    }

    @Override
    public String toString() {
        return "FolderInfo(id=" + this.id + " type=" + this.itemType
                + " area=" + this.area + " pageIndex=" + this.pageIndex
                + " title=" + this.title + " cellIndex=" + this.cellIndex
                + " count=" + getCount() + ")";
    }
}
