package com.melterio.file;

/**
 * The context's access to its files: the app's files directory and its packaged assets.
 */
public interface FileManager {
}
