/*
 * Holds the AssetManager and files-directory path given at construction; neither can be changed
 * afterwards.
 */
package com.melterio.file;

import android.content.res.AssetManager;

public class FileManagerImpl implements FileManager {

    private final AssetManager assets;
    private final String filesDir;

    public FileManagerImpl(AssetManager assets, String filesDir) {
        this.assets = assets;
        this.filesDir = filesDir;
    }
}
