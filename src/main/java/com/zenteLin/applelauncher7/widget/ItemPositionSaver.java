/*
 * Runs as its own thread over every item view from the page container and the bottom bar, and
 * hands changed records to AppInfo.save or FolderInfo.save. After each save it copies page and
 * position into originalPage and originalPosition, so a later run skips that record unless it
 * moves again.
 */
package com.zenteLin.applelauncher7.widget;

import android.util.Log;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.data.FolderInfo;

import java.util.ArrayList;

// Stores every item and folder whose page or position changed since the last save.
class ItemPositionSaver extends Thread {
	final WorkSpace workSpace;

	ItemPositionSaver(WorkSpace workSpace) {
		this.workSpace = workSpace;
	}

	@Override
	public void run() {
		ArrayList<ItemView> arrayList = new ArrayList();
		arrayList.addAll(workSpace.pageContainer.getItemList());
		arrayList.addAll(workSpace.bottomBar.getItemList());
		int length = arrayList.size();
		int index = 0;
		while (index < length) {
			ItemView itemView = arrayList.get(index);
			if (itemView.isShortcut()) {
				FolderInfo folderInfo = itemView.getShortcutInfo();
				boolean shouldSave = false;
				int i = 0;
				while (i < folderInfo.items.size()) {
					AppInfo appInfo = (AppInfo)folderInfo.items.get(i);
					// Each app gets its folder's id before the check, so any app saved here
					// carries the folder it now sits in.
					appInfo.folderId = folderInfo.folderId;
					// An app whose page or position is -1 is saved even when both match the stored
					// values; for example, page -1 with originalPage -1 is still saved.
					if (!(appInfo.page == appInfo.originalPage && appInfo.position == appInfo.originalPosition && appInfo.page != -1 && appInfo.position != -1)) {
						AppInfo.save(workSpace.getContext(), appInfo);
						appInfo.originalPage = appInfo.page;
						appInfo.originalPosition = appInfo.position;
						shouldSave = true;
					}
					i = i + 1;
				}
				// The folder is saved when it moved or when any of its apps was saved, so a folder
				// that stayed put is still written after its contents change.
				if (!(folderInfo.page == folderInfo.originalPage && folderInfo.position == folderInfo.originalPosition && !shouldSave)) {
					FolderInfo.save(workSpace.getContext(), folderInfo);
					Log.e("WorkSpace", "saveItemPositions folder page=" + folderInfo.page + ", pos=" + folderInfo.position + ", name=" + folderInfo.title + ", folderid=" + folderInfo.folderId + ", storePage=" + folderInfo.originalPage + ", storePos=" + folderInfo.originalPosition);
					folderInfo.originalPage = folderInfo.page;
					folderInfo.originalPosition = folderInfo.position;
				}
			} else {
				AppInfo itemInfo = itemView.getInfo();
				if (!(itemInfo.page == itemInfo.originalPage && itemInfo.position == itemInfo.originalPosition)) {
					AppInfo.save(workSpace.getContext(), itemInfo);
					itemInfo.originalPage = itemInfo.page;
					itemInfo.originalPosition = itemInfo.position;
				}
			}
			index = index + 1;
		}
	}
}
