/*
 * Handles the update dialog's positive button by asking the owning UpdateChecker to open its
 * download link, using the context captured when the dialog was built.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.Context;
import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker owner;
	private final Context context;

	PositiveClickListener(UpdateChecker updateManager, Context context) {
		owner = updateManager;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.openDownloadPage(context);
	}
}
