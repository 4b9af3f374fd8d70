/*
 * Removes or refreshes a batch of launcher items in one pass: the items are first grouped by where
 * they live, and then each group is handed once to its owner. Groups with a non-negative area are
 * removed from the matching folder in LauncherModel.folderMap, which is told once that its
 * contents changed. Groups with area -101 go to the dock's refreshItems, and groups with area -100
 * go to the page at the group's pageIndex. Afterwards, in SIMPLE view mode, all workspace pages
 * are refreshed.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class BatchItemAction implements ActionTask {
    final Launcher launcher;
    /**
     * Raw list whose elements are cast to ItemInfo; a null or empty list makes processAction do
     * nothing at all.
     */
    final List items;

    BatchItemAction(Launcher launcher, List list) {
        this.launcher = launcher;
        this.items = list;
    }

    public boolean readyToRun() {
        return true;
    }

    public boolean isLoop() {
        return false;
    }

    public void processAction() {
        if (this.items != null && !this.items.isEmpty()) {
            HashMap hashMap = new HashMap();
            // Folder items are grouped under their shifted area, other items under their area and page index
            for (ItemInfo itemInfo : (List<ItemInfo>) this.items) {
                List arrayList;
                if (itemInfo.area >= 0) {
                    // The shifted Integer key keeps folder groups apart from the String keys used
                    // for negative areas; for example, area 3 gives key 48, and every item in
                    // folder 3 shares that list.
                    if (!hashMap.containsKey(itemInfo.area << 4)) {
                        arrayList = new ArrayList();
                        hashMap.put(itemInfo.area << 4, arrayList);
                    }
                    arrayList = (List) hashMap.get(itemInfo.area << 4);
                    arrayList.add(itemInfo);
                } else {
                    // Negative areas are split by page as well, so area -100 on page 2 gets key
                    // "-100:2" and each page is updated only with its own items.
                    String key = itemInfo.area + ":" + itemInfo.pageIndex;
                    if (!hashMap.containsKey(key)) {
                        arrayList = new ArrayList();
                        hashMap.put(key, arrayList);
                    }
                    arrayList = (List) hashMap.get(key);
                    arrayList.add(itemInfo);
                }
            }
            // Groups are visited in HashMap order, which is unspecified, so no group's handling
            // may depend on another group being processed first.
            for (List arrayList2 : (Collection<List>) hashMap.values()) {
                if (arrayList2 != null && !arrayList2.isEmpty()) {
                    FolderInfo folderInfo;
                    if (((ItemInfo) arrayList2.get(0)).area >= 0) {
                        // The lookup uses the unshifted area as a long key, taken from the group's
                        // first item because all members of a group share it; a missing folder
                        // skips the group.
                        folderInfo = LauncherModel.folderMap.get((long) ((ItemInfo) arrayList2.get(0)).area);
                        if (folderInfo != null) {
                            for (int i = 0; i < arrayList2.size(); i++) {
                                folderInfo.removeItem((ItemInfo) arrayList2.get(i));
                            }
                            // The folder is notified once, after the whole group has been removed,
                            // rather than once per item.
                            folderInfo.notifyContentsChanged();
                        }
                    } else {
                        // Negative areas other than -101 and -100 match no case, so their groups
                        // are left untouched.
                        switch (((ItemInfo) arrayList2.get(0)).area) {
                            case -101:
                                this.launcher.workspace.getDock().refreshItems(arrayList2);
                                break;
                            case -100:
                                PageWidget page = this.launcher.workspace.getPagedView().getPageAt(((ItemInfo) arrayList2.get(0)).pageIndex);
                                if (page != null) {
                                    page.updateItems(arrayList2);
                                }
                                break;
                        }
                    }
                }
            }
            // This runs after all groups, whichever areas were involved, whenever the paged view
            // is in SIMPLE mode.
            if (this.launcher.workspace.getPagedView().getViewMode() == WidgetMode.SIMPLE) {
                this.launcher.workspace.refreshPages();
            }
        }
    }
}
