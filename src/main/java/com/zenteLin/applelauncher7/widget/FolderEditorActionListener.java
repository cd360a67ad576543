package com.zenteLin.applelauncher7.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The done key of the folder title hides the keyboard; the title is read when the folder closes.
 */
class FolderEditorActionListener implements TextView.OnEditorActionListener {
    final FolderLayer folderLayer;

    FolderEditorActionListener(FolderLayer folderLayer) {
        this.folderLayer = folderLayer;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            folderLayer.hideKeyboard();
            return true;
        }
        return false;
    }
}
