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
        // Tapping the row that already has the check mark reports its value again and closes.
        if (this.options.info == holder) {
            if (appleoption.optionListener != null) {
                int value = (Integer) this.options.info.value;
                appleoption.optionListener.onItemSelected(value);
            }

            this.options.finish();
        } else {
            // Hiding with 4 (INVISIBLE) keeps the row's layout. The check then moves to the tapped
            // row, whose position is reported.
            if (this.options.info != null) {
                this.options.info.checkMark.setVisibility(4);
            }
            this.options.info = holder;
            this.options.info.checkMark.setVisibility(0);
            if (appleoption.optionListener != null) {
                int value = (Integer) this.options.info.value;
                appleoption.optionListener.onItemSelected(value);
            }

            this.options.finish();
        }

    }
}
