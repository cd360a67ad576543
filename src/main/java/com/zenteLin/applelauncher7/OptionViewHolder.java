/*
 * Per-row state kept in a view tag: the check mark, the title and the row position as value.
 */
package com.zenteLin.applelauncher7;

import android.view.View;
import android.widget.TextView;

class OptionViewHolder {
    public View checkMark;
    public TextView title;
    public Object value;
    final appleoption owner;

    OptionViewHolder(appleoption owner) {
        super();
        this.owner = owner;
    }
}
