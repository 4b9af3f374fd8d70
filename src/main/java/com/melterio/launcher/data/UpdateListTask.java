/*
 * Runs on the worker handler's thread and passes its stored rows to the provider's
 * updateItemsInTransaction in a single call; updateRemovedRectangles posts it.
 */
package com.melterio.launcher.data;

import java.util.List;

final class UpdateListTask implements Runnable {

    final LauncherProvider provider;
    final List items;

    UpdateListTask(LauncherProvider provider, List items) {
        this.provider = provider;
        this.items = items;

    }

    @Override
    public void run() {
        provider.updateItemsInTransaction(items);
    }
}
