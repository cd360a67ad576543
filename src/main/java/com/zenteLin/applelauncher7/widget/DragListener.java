package com.zenteLin.applelauncher7.widget;

/**
 * What the items, pages and layers tell the workspace: taps, drags, drops and the edit state.
 */
public interface DragListener {

    /** Closes the open folder back onto its icon. */
    void closeFolder();

    void onItemDropped(ItemView item);

    /** Opens the folder of the given item. */
    void openFolder(ItemView item);

    boolean isEditMode();

    void clearDragState(ItemView item);

    void onUninstallRequested(ItemView item);

    void setSelectedItem(ItemView view);
}
