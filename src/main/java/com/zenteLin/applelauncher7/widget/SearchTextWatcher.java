/*
 * Keeps the search page in step with its query field after each edit: an empty field hides the
 * clear button and the overlay, while any other text refreshes the query and shows the results,
 * the overlay and the clear button.
 */
package com.zenteLin.applelauncher7.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchPage page;
	
	SearchTextWatcher(SearchPage page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() == 0) {
			page.clearButton.setVisibility(View.INVISIBLE);
			page.hideOverlay();
		} else {
			page.updateQueryText();
			page.showResults();
			page.showOverlay();
			page.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {	
	}
}
