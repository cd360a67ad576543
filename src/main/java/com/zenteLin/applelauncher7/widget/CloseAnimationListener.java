package com.zenteLin.applelauncher7.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;

class CloseAnimationListener implements Animation.AnimationListener {
	final WorkSpace workSpace;
	/**
	 * Slot in the drag controller where a newly created folder icon is inserted.
	 */
	private final int index;

	CloseAnimationListener(WorkSpace workSpace, int i) {
		this.workSpace = workSpace;
		index = i;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		FolderInfo info;
		workSpace.folderLayer.setVisibility(View.INVISIBLE);
		workSpace.dragController.setItemVisible(workSpace.startItem, false);
		workSpace.animationEnded = false;
		workSpace.animationRunning = false;
		AppInfo firstApp;
		if (workSpace.startItem.isShortcut()) {
			// An emptied folder hands the start item back to the drag controller and turns
			// dragging on again.
			if (workSpace.folderLayer.getItemCount() == 0) {
				workSpace.dragController.addItemView(workSpace.startItem);
				workSpace.dragController.setDragEnabled(true);
			} else {
				info = workSpace.folderLayer.getFolderInfo();
				workSpace.startItem.setLabel(info.title);
				workSpace.startItem.setIcon(info.icon);
				Log.e("WorkSpace", "closeFolder  folderid=" + info.folderId);
				for (int i = 0; i < info.items.size(); i++) {
					Log.e("WorkSpace", "closeFolder folder item=" + ((AppInfo) info.items.get(i)).title + ", folderId=" + ((AppInfo) info.items.get(i)).folderId);
				}
				workSpace.startItem.recycle2();
				// The folder is re-added 200 ms later, after the shortcut took its new title and
				// icon.
				workSpace.handler.postDelayed(new FolderUpdateRunnable(this, info), 200);
			}
		} else if (workSpace.folderLayer.getItemCount() == 0) {
			workSpace.dragController.addItemView(workSpace.startItem);
			workSpace.dragController.setDragEnabled(true);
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
				workSpace.handler.postDelayed(new FolderUpdateRunnable2(this, info), 200);
				// The new folder icon goes in at index, then the start item is added as well.
				// Dragging stays off in both branches.
				itemView = new ItemView(workSpace.getContext(), info);
				workSpace.dragController.addItemView(itemView, index);
				workSpace.dragController.addItemView(workSpace.startItem);
				workSpace.dragController.setDragEnabled(false);
			} else {
				workSpace.dragController.setDragEnabled(false);
			}
		}
		// Edit mode decides whether the page and bottom bar become active again. Outside edit mode
		// they are also redrawn.
		if (!workSpace.inEditMode) {
			workSpace.focusPage.setActive(false);
			workSpace.bottomBar.setActive(false);
		} else {
			workSpace.focusPage.setActive(true);
			workSpace.bottomBar.setActive(true);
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
