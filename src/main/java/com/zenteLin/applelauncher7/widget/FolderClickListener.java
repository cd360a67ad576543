package com.zenteLin.applelauncher7.widget;

import android.view.View;

/**
 * The folder's close button: hides the keyboard and closes the folder onto its icon.
 */
class FolderClickListener implements View.OnClickListener {
    final FolderLayer folderLayer;

    FolderClickListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public void onClick(View v) {
        folderLayer.hideKeyboard();
        folderLayer.workspace.closeFolder();
    }
}
