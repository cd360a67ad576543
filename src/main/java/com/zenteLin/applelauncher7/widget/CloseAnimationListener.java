package com.zenteLin.applelauncher7.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;

class CloseAnimationListener implements Animation.AnimationListener {
	final WorkSpace workSpace;
	/**
	 * Slot in startPage where a newly created folder icon is inserted.
	 */
	private final int index;

	CloseAnimationListener(WorkSpace workSpace, int index) {
		this.workSpace = workSpace;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		FolderInfo info;
		workSpace.folderLayer.setVisibility(View.INVISIBLE);
		workSpace.startPage.setDraggingItem(workSpace.startItem, false);
		workSpace.inFolder = false;
		workSpace.folderAnimating = false;
		AppInfo firstApp;
		if (workSpace.startItem.isShortcut()) {
			// An emptied folder's icon is taken off the page, and the page closes the gap with
			// animation.
			if (workSpace.folderLayer.getItemCount() == 0) {
				workSpace.startPage.removeItem(workSpace.startItem);
				workSpace.startPage.clearVacantAndLayout(true);
			} else {
				info = workSpace.folderLayer.getFolderInfo();
				workSpace.startItem.setLabel(info.title);
				workSpace.startItem.setIcon(info.icon);
				Log.e("WorkSpace", "closeFolder  folderid=" + info.folderId);
				for (int i = 0; i < info.items.size(); i++) {
					Log.e("WorkSpace", "closeFolder folder item=" + ((AppInfo) info.items.get(i)).title + ", folderId=" + ((AppInfo) info.items.get(i)).folderId);
				}
				workSpace.startItem.recycleFrames();
				// The folder is re-added 200 ms later, after the shortcut took its new title and
				// icon.
				workSpace.handler.postDelayed(new FolderUpdateRunnable(this, info), 200);
			}
		} else if (workSpace.folderLayer.getItemCount() == 0) {
			workSpace.startPage.removeItem(workSpace.startItem);
			workSpace.startPage.clearVacantAndLayout(true);
		} else {
			ItemView itemView;
			info = workSpace.folderLayer.getFolderInfo();
			// Reached only when the folder layer reports items, so the first app is read from the
			// folder info.
			firstApp = (AppInfo) info.items.get(0);
			// A folder holding only the dragged app itself needs no new folder icon
			if (workSpace.folderLayer.getItemCount() > 1 || firstApp != workSpace.startItem.getInfo()) {
				Log.e("WorkSpace", "closeFolder  folderid=" + info.folderId);
				for (int i = 0; i < info.items.size(); i++) {
					Log.e("WorkSpace", "closeFolder folder item=" + ((AppInfo) info.items.get(i)).title + ", folderId=" + ((AppInfo) info.items.get(i)).folderId);
				}
				workSpace.handler.postDelayed(new FolderUpdateRunnable(this, info), 200);
				// The new folder icon goes in at index and the start item, now inside it, leaves
				// the page. Both branches close the open cell without animation.
				itemView = new ItemView(workSpace.getContext(), info);
				workSpace.startPage.insertItemAt(itemView, index);
				workSpace.startPage.removeItem(workSpace.startItem);
				workSpace.startPage.clearVacantAndLayout(false);
			} else {
				workSpace.startPage.clearVacantAndLayout(false);
			}
		}
		// Edit mode decides whether the page and bottom bar become active again. Outside edit mode
		// they are also redrawn.
		if (!workSpace.inEditMode) {
			workSpace.focusPage.setShakingMode(false);
			workSpace.bottomBar.setShakingMode(false);
		} else {
			workSpace.focusPage.setShakingMode(true);
			workSpace.bottomBar.setShakingMode(true);
		}
		// Cleared last because every branch above reads startItem.
		workSpace.startItem = null;
		if (!workSpace.inEditMode) {
			workSpace.focusPage.postInvalidate();
			workSpace.bottomBar.postInvalidate();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
