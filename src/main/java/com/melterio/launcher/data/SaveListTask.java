/*
 * Runs on the worker handler's thread and passes its stored rows to the provider's
 * deleteItemsInTransaction in a single call.
 */
package com.melterio.launcher.data;

import java.util.List;

final class SaveListTask implements Runnable {
    final LauncherProvider provider;
    final List items;

    SaveListTask(LauncherProvider provider, List items) {
        this.provider = provider;
        this.items = items;

    }

    @Override
    public void run() {
        provider.deleteItemsInTransaction(this.items);
    }
}
