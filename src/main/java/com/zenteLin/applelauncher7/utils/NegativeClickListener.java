/*
 * Handles the update dialog's negative button by closing the dialog and taking no other action.
 */
package com.zenteLin.applelauncher7.utils;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker owner;

	NegativeClickListener(UpdateChecker updateManager) {
		owner = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
