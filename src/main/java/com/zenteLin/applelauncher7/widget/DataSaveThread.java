package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.data.FolderInfo;

/**
 * Saves the folder on its own thread; the workspace is used only for its Context.
 */
class DataSaveThread extends Thread {
    final WorkSpace workspace;
    private final FolderInfo folder;

    DataSaveThread(WorkSpace workspace, FolderInfo fi) {
        this.workspace = workspace;
        this.folder = fi;
    }

    @Override
    public void run() {
        FolderInfo.save(this.workspace.getContext(), this.folder);
    }
}
