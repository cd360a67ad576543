/*
 * Background thread that saves one FolderInfo through FolderInfo.save, using the workspace's
 * Context, so the write runs off the thread that calls start().
 */
package com.zenteLin.applelauncher7.widget;

import com.zenteLin.applelauncher7.data.FolderInfo;

class DataSaveThread extends Thread {
    final WorkSpace workspace;
    private final FolderInfo folder;

    DataSaveThread(WorkSpace workspace, FolderInfo folder) {
        this.workspace = workspace;
        this.folder = folder;
    }

    @Override
    public void run() {
        FolderInfo.save(this.workspace.getContext(), this.folder);
    }
}
