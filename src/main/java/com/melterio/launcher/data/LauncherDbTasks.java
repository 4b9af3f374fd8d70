/*
 * Turns launcher state into database writes carried out on the model's worker handler. Callers
 * either pass a flag with an optional value list, which is wrapped in a one-entry map keyed by the
 * flag and sent as a message, or post a Runnable that updates, inserts or deletes item rows
 * through the provider. The collector helpers walk the visible pages, the dock or a folder and
 * reduce each item to its id and position columns.
 */
package com.melterio.launcher.data;

import android.content.ContentValues;
import android.os.Message;

import com.mitara.launcher.XLogger;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.LauncherDock;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.WorkspacePage;
import com.melterio.launcher.R;
import com.melterio.launcher.launcher.ExecutionThread;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LauncherDbTasks {
    private static ArrayList<Integer> pendingUpdateKeys = new ArrayList<Integer>();
    private static boolean isUpdating = false;

    public static synchronized void updateDatabaseAction(Launcher launcher, int flag) {
        updateDatabaseWithValues(launcher, flag, null);
    }

    public static synchronized void updateDatabaseWithValues(Launcher launcher, int flag,
            List<ContentValues> cvList) {
        // Flags outside -1 to 7 are rejected; flags 0, 2 and 6 first call Launcher.waitForThread
        // for the GL thread before anything is read or posted.
        if (flag > 7 || flag < -1) {
            throw new IllegalArgumentException("updateDatabase, action is null !");
        }
        switch (flag) {
        case 0:
        case 2:
            Launcher.waitForThread(ExecutionThread.GL);
            break;
        default:
            break;
        }

        // Flag 6 ignores cvList and builds one row per visible page from the current launcher
        // instance, returning without posting if any part of the workspace chain is missing.
        if (flag == 6) {
            Launcher.waitForThread(ExecutionThread.GL);
            Launcher currentLauncher = Launcher.getInstance();
            if (currentLauncher == null
                    || currentLauncher == null
                    || currentLauncher.getWorkspace() == null
                    || (currentLauncher.getWorkspace().getPagedView() == null
                            || currentLauncher.getWorkspace().getPagedView().mPageFrame == null)) {
                return;
            }

            Rectangle pageContainer = currentLauncher.getWorkspace().getPagedView().mPageFrame;
            int pageCount = pageContainer.numChildren();
            List<ContentValues> pageCvList = new ArrayList<ContentValues>();
            for (int i = 0; i < pageCount; i++) {
                // The child count is re-read on each pass, so the loop stops early if pages are
                // removed while it runs.
                if (i > pageContainer.numChildren() - 1) {
                    break;
                }
                PageWidget pageWidget = (PageWidget) pageContainer.getChildAt(i);
                if (pageWidget == null) {
                    continue;
                }
                if (pageWidget.isHidden()) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                // Pages with index -1 omit _id so the database assigns one on insert.
                if (pageWidget.getIndex() != -1) {
                    cv.put("_id", pageWidget.getIndex());
                }
                cv.put("pageIndex", pageWidget.getPageIndex());
                cv.put("pageTitle", pageWidget.getTitle());
                // The containment column stores the page's item count.
                cv.put("containment", pageWidget.getItemCount());
                pageCvList.add(cv);
            }
            // Nothing is posted when every page is null or hidden.
            if (!pageCvList.isEmpty()) {
                LauncherDbTasks.postTask(Integer.valueOf(flag), pageCvList, null);
            }
        } else {
            LauncherDbTasks.postTask(Integer.valueOf(flag), cvList, null);
        }
    }

    public static void postTask(Integer taskKey, List<ContentValues> cvList, ArrayList extraTask) {
        // A null list becomes an empty one, so the worker always receives a list for the key.
        if (cvList == null) {
            cvList = new ArrayList<ContentValues>();
        }
        Map<Integer, List<ContentValues>> map = new HashMap<Integer, List<ContentValues>>();
        map.put(taskKey, cvList);
        enqueueTask(map, extraTask);
    }

    private static void enqueueTask(Map<Integer, List<ContentValues>> map, ArrayList extraTask) {
        XLogger.error("DEBUG : add task to database update task list !");
        if (map == null || map.size() == 0) {
            XLogger.error("DEBUG : can't append empty task !");
            return;
        }
        // Only the first key is checked; postTask, the sole caller shown, builds single-entry
        // maps, so it is the only key.
        Integer taskKey = map.keySet().iterator().next();
        if (taskKey == null) {
            XLogger.error("DEBUG : task key is null ! return !");
        } else {
            // The message carries no what code: the handler receives a list holding the map and,
            // only when it is non-empty, the extra task list as a second element; a message
            // obtained from this handler is sent back to it.
            Message message = LauncherModel.getWorkerHandler().obtainMessage();
            ArrayList<Object> arraylist = new ArrayList<Object>();
            arraylist.add(map);
            if (extraTask != null && extraTask.size() > 0) {
                arraylist.add(extraTask);
            }
            message.obj = arraylist;
            LauncherModel.getWorkerHandler().sendMessage(message);
        }
    }

    /**
     * Only _id, area, pageIndex and cellIndex are copied; a null item gives null.
     */
    public static ContentValues toContentValues(ItemInfo info) {
        ContentValues cv = null;
        if (info != null) {
            cv = new ContentValues();
            cv.put("_id", Long.valueOf(info.id));
            cv.put("area", Integer.valueOf(info.area));
            cv.put("pageIndex", Integer.valueOf(info.pageIndex));
            cv.put("cellIndex", Integer.valueOf(info.cellIndex));
        }
        return cv;
    }

    static void collectPageItems(List<ContentValues> result, Launcher launcher) {
        for (int i = 0; i < launcher.getPageCount(); i++) {
            PageWidget pageWidget = launcher.getPage(i);
            if ((pageWidget != null) && (!pageWidget.isHidden())) {
                // Each visible page is scanned over LauncherConfig.totalCells slots, skipping
                // empty cells and cells that have no item.
                for (int j = 0; j < LauncherConfig.totalCells; j++) {
                    LauncherCell cell = pageWidget.getCell(j);
                    if (cell != null) {
                        ItemInfo itemInfo = cell.getItemInfo();
                        if (itemInfo != null) {
                            result.add(toContentValues(itemInfo));
                        }
                    }
                }
            }
        }
    }

    static void collectDockItems(List<ContentValues> result, Launcher launcher) {
        List cells = launcher.getWorkspace().getDock().getCells();
        for (int i = 0; i < cells.size(); i++) {
            result.add(toContentValues(((LauncherCell) cells.get(i)).getItemInfo()));
        }
    }

    static void collectPageValues(List<ContentValues> result, Launcher launcher) {
        int pageCount = launcher.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            PageWidget pageWidget = launcher.getPage(i);
            if ((pageWidget != null) && (!pageWidget.isHidden())) {
                ContentValues cv = new ContentValues();
                cv.put("_id", pageWidget.getIndex());
                cv.put("pageIndex", pageWidget.getPageIndex());
                String title = pageWidget.getTitle();
                // The localized unnamed-page title is stored as the fixed key unnamed_page_title
                // rather than as the display text.
                if (title.equals(launcher.getResources().getString(R.string.unnamed_page_title))) {
                    title = "unnamed_page_title";
                }
                cv.put("pageTitle", title);
                cv.put("containment", pageWidget.getItemCount());
                result.add(cv);
            }
        }
    }

    /**
     * Replaces the whole page table by deleting every page row and then bulk-inserting the list,
     * and returns the insert count; -1 means the launcher chain was missing or the list was empty,
     * and in both cases nothing is deleted.
     */
    static int replacePageRows(Launcher launcher, List<ContentValues> cvList) {
        int result = -1;
        if (launcher == null || launcher.getWorkspace() == null
                || (launcher.getWorkspace().getPagedView() == null
                        || launcher.getWorkspace().getPagedView().mPageFrame == null)) {
            return result;
        }
        if (!cvList.isEmpty()) {
            launcher.getContentResolver().delete(LauncherProvider.PAGE_INFOS_URI, null, null);
            ContentValues[] values = new ContentValues[cvList.size()];
            cvList.toArray(values);
            result = launcher.getContentResolver().bulkInsert(LauncherProvider.PAGE_INFOS_URI, values);
        }
        return result;
    }

    /**
     * Gathers the rows of the containers an item left and entered and posts one update task for
     * them; a workspace page triggers a scan of every visible page, the dock a scan of all dock
     * cells, and a folder a scan of its own children.
     */
    public static synchronized void updateRemovedRectangles(final Launcher launcher,
            Rectangle oldRectangle, Rectangle newRectangle) {
        final LauncherProvider provider = ((LauncherApplication) launcher.getApplicationContext())
                .getLauncherProvider();
        final LinkedList<ContentValues> itemValues = new LinkedList<ContentValues>();

        if (oldRectangle != null || newRectangle != null) {
            if (oldRectangle != null) {
                if (oldRectangle instanceof WorkspacePage) {
                    collectCellItemValues(launcher, itemValues);
                } else if (oldRectangle instanceof LauncherDock) {
                    collectDockItemValues(launcher, itemValues);
                } else if (oldRectangle instanceof Folder) {
                    collectContainerValues((Folder) oldRectangle, itemValues);
                }
            }
            // The new container is skipped when it is the same object as the old one, so its rows
            // are not gathered twice.
            if (newRectangle != null && newRectangle != oldRectangle) {
                if (newRectangle instanceof WorkspacePage) {
                    collectCellItemValues(launcher, itemValues);
                } else if (newRectangle instanceof LauncherDock) {
                    collectDockItemValues(launcher, itemValues);
                } else if (newRectangle instanceof Folder) {
                    collectContainerValues((Folder) newRectangle, itemValues);
                }
            }
            // The task is posted even when no rows were gathered, e.g. when both containers are of
            // other types.
            Runnable task = new UpdateListTask(provider, itemValues);
            LauncherModel.getWorkerHandler().post(task);
        }
    }

    public static synchronized void addFolder(final Launcher launcher, final Rectangle container,
            final FolderInfo info) {
        final LauncherProvider provider = ((LauncherApplication) launcher.getApplicationContext()).getLauncherProvider();
        final LinkedList<ContentValues> itemValues = new LinkedList<>();
        final ContentValues folderValues = new ContentValues();
        // The id is taken on the calling thread before posting, so the children's area can be set
        // to it right here.
        info.id = provider.getNextId();
        info.writeToValues(folderValues);
        folderValues.put("_id", Long.valueOf(info.id));

        collectFolderChildValues(info, itemValues);
        Runnable task = new AddFolderTask(provider, folderValues, info, itemValues);
        LauncherModel.getWorkerHandler().post(task);
    }


    /**
     * Marks each child as belonging to the folder by setting its area to the folder id, which
     * changes the in-memory item as well as its row; the id is cast to int, so it must fit in an
     * int.
     */
    private static void collectFolderChildValues(final FolderInfo info, List<ContentValues> outValues) {
        for (ItemInfo child : info.contents) {
            child.area = (int) info.id;
            outValues.add(toContentValues(child));
        }
    }

    private static void collectContainerValues(Folder folder, List<ContentValues> outValues) {
        if (folder != null && folder.getFolderInfo() != null) {
            // A shallow copy of the child list is iterated, so adds or removes on the folder
            // during the loop do not affect it; null children are skipped.
            ArrayList<ItemInfo> itemInfos = (ArrayList<ItemInfo>) folder.getFolderInfo().contents.clone();
            for (int i = 0; i < itemInfos.size(); i++) {
                ItemInfo itemInfo = itemInfos.get(i);
                if (itemInfo == null) {
                    continue;
                }

                outValues.add(toContentValues(itemInfo));
            }
        }
    }

    private static void collectCellItemValues(Launcher launcher, List<ContentValues> outValues) {
        for (int i = 0; i < launcher.getPageCount(); i++) {
            PageWidget pageWidget = launcher.getPage(i);
            if (pageWidget == null || pageWidget.isHidden()) {
                continue;
            }

            for (int j = 0; j < LauncherConfig.totalCells; j++) {
                LauncherCell cell = pageWidget.getCell(j);
                if (cell == null) {
                    continue;
                }

                ItemInfo itemInfo = cell.getItemInfo();
                if (itemInfo != null) {
                    outValues.add(toContentValues(itemInfo));
                }
            }
        }
    }

    static void collectDockItemValues(Launcher launcher, List<ContentValues> outValues) {
        List cells = launcher.getWorkspace().getDock().getCells();
        for (int i = 0; i < cells.size(); i++) {
            outValues.add(toContentValues(((LauncherCell) cells.get(i)).getItemInfo()));
        }
    }

    /**
     * The posted SaveListTask calls the provider's deleteItemsInTransaction with these rows.
     */
    public static void saveItemsTask(final Launcher launcher, final List<ContentValues> itemValues) {
        final LauncherProvider provider = ((LauncherApplication) launcher.getApplicationContext())
                .getLauncherProvider();
        Runnable saveTask = new SaveListTask(provider, itemValues);
        LauncherModel.getWorkerHandler().post(saveTask);
    }
}
