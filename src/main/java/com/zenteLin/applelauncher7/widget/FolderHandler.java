package com.zenteLin.applelauncher7.widget;

import android.os.Handler;

/**
 * The folder layer's handler, on the thread that built the layer.
 */
class FolderHandler extends Handler {
    final FolderLayer folderLayer;

    FolderHandler(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }
}
