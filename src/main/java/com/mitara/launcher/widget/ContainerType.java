/*
 * Four container kinds: panel, dock, folder and a catch-all OTHER.
 */
package com.mitara.launcher.widget;

public enum ContainerType {
    PANEL,
    DOCK,
    FOLDER,
    OTHER
}
