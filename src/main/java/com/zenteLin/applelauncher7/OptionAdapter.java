/*
 * Supplies the rows of appleoption's list from the static items array and puts a check mark on the
 * row at selectedIndex. Each row's OptionViewHolder is kept in the view tag and records the row
 * position. OptionClickListener reads that position back when the row is tapped. The holder of the
 * checked row is stored in options.checkedRow, so the click handler knows which mark to move.
 */
package com.zenteLin.applelauncher7;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daasuu.ei.R;

class OptionAdapter extends BaseAdapter {
    final appleoption options;

    OptionAdapter(appleoption options) {
        super();
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null items array shows an empty list instead of failing.
        return appleoption.items == null ? 0 : appleoption.items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OptionViewHolder holder;
        // A view is inflated only when nothing can be recycled. The holder goes into the tag, so
        // later binds skip the view lookups.
        if (convertView == null) {
            view = this.options.inflater.inflate(R.layout.abc_expanded_menu_layout, null);
            TextView title = (TextView) view.findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge);
            View checkMark = view.findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup);
            holder = new OptionViewHolder(this.options);
            holder.title = title;
            holder.checkMark = checkMark;
            view.setTag(holder);
        }

        holder = (OptionViewHolder) view.getTag();
        if (holder != null) {
            holder.title.setText(appleoption.items[position]);
            if (position == appleoption.selectedIndex) {
                holder.checkMark.setVisibility(View.VISIBLE);
                this.options.checkedRow = holder;
            } else {
                holder.checkMark.setVisibility(View.INVISIBLE);
            }

            // Stored boxed as an Integer, which OptionClickListener casts back when the row is
            // tapped.
            holder.value = position;
        }

        view.setOnClickListener(this.options.clickListener);
        return view;
    }
}
