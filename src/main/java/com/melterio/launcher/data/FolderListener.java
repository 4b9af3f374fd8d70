/*
 * Callbacks a folder invokes on its listeners when its children, title or contents change.
 */
package com.melterio.launcher.data;

public interface FolderListener {
    void onItemAdded(ItemInfo item);

    void onItemRemoved(ItemInfo item);

    void onTitleChanged(CharSequence title);

    void onContentsChanged();

    void onFolderChanged();
}
