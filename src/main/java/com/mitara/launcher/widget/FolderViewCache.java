/*
 * Keeps one Folder view per FolderInfo, keyed by the equality rules of FolderInfo. A view is
 * created on first request, bound to its info and registered with the folder drag controller.
 * remove unregisters and destroys a view, while destroyAll empties the cache.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.ControllerListener;
import com.melterio.callback.XContext;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.launcher.Launcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FolderViewCache {

    private HashMap<FolderInfo, Folder> cache = new HashMap<FolderInfo, Folder>();
    private XContext launcher;

    public FolderViewCache(XContext launcher) {
        this.launcher = launcher;
    }

    public Folder getOrCreate(FolderInfo info) {
        Folder folderView;
        // Views are created only here, so findFolder returns null for any info never passed to
        // this method.
        if (this.cache.containsKey(info)) {
            folderView = this.cache.get(info);
        } else {
            folderView = new Folder(launcher);
            folderView.bindFolderInfo(info);
            this.cache.put(info, folderView);
            ((Launcher) launcher.getActivity()).getFolderDragController().registerListener((ControllerListener) folderView);
        }
        return folderView;
    }

    public Folder findFolder(FolderInfo info) {
        return this.cache.containsKey(info) ? this.cache.get(info) : null;
    }

    public void remove(FolderInfo info) {
        Folder view = this.cache.remove(info);
        if (view != null) {
            ((Launcher) launcher.getActivity()).getFolderDragController().unregisterListener(view);
            view.destroy();
        }
    }

    public void destroyAll() {
        Iterator<Map.Entry<FolderInfo, Folder>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<FolderInfo, Folder> entry = iterator.next();
            Folder view = entry.getValue();
            // Views still attached to a parent are dropped from the cache without being destroyed
            // or unregistered from the drag controller.
            if (view.getParent() == null) {
                view.destroy();
            }
            iterator.remove();
        }
    }

}
