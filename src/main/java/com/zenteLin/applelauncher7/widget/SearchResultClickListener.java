/*
 * Launches the app described by the AppInfo stored as the clicked result view's tag, logging an
 * APP_SEARCH event first; a view whose tag is null is ignored, and any other tag type fails the
 * cast.
 */
package com.zenteLin.applelauncher7.widget;

import android.content.Intent;
import android.view.View;

import com.zenteLin.applelauncher7.data.AppInfo;
import com.zenteLin.applelauncher7.utils.Statistics;

class SearchResultClickListener implements View.OnClickListener {

	final SearchPage page;

	SearchResultClickListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		AppInfo info = (AppInfo) v.getTag();
		if (info != null) {
			Statistics.logEvent("APP_SEARCH");
			Intent intent = new Intent();
			intent.setClassName(info.packageName, info.activityName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (intent != null) {
				page.getContext().startActivity(intent);
			}
		}

	}
}
