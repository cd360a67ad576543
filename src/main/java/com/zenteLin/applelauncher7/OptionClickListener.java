/*
 * Handles taps on appleoption rows. Tapping the row that is already checked reports its stored
 * position. Tapping another row first moves the check mark there and reports that row's position.
 * Both paths notify optionListener when it is set, then finish the options screen.
 */
package com.zenteLin.applelauncher7;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final appleoption options;

    OptionClickListener(appleoption options) {
        super();
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        if (this.options.checkedRow == holder) {
            if (appleoption.optionListener != null) {
                // value holds the row position set by OptionAdapter, so the cast to Integer
                // succeeds for any bound row.
                int value = (Integer) this.options.checkedRow.value;
                appleoption.optionListener.onItemSelected(value);
            }

            this.options.finish();
        } else {
            // Hiding as INVISIBLE keeps the row's layout. The check then moves to the tapped
            // row, whose position is reported.
            if (this.options.checkedRow != null) {
                this.options.checkedRow.checkMark.setVisibility(View.INVISIBLE);
            }
            this.options.checkedRow = holder;
            this.options.checkedRow.checkMark.setVisibility(View.VISIBLE);
            if (appleoption.optionListener != null) {
                int value = (Integer) this.options.checkedRow.value;
                appleoption.optionListener.onItemSelected(value);
            }

            this.options.finish();
        }

    }
}
