/*
 * Caches the title, subtitle and icon views of a resolve_list_item row. The icon id is looked up
 * by name in the platform resources.
 */
package com.zenteLin.applelauncher7;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResolveViewHolder {
    public ImageView icon;
    public TextView subtitle;
    public TextView title;

    public ResolveViewHolder(View view) {
        super();
        final int iconId = appleintroduction.systemResources.getIdentifier("icon", "id", "android");
        this.title = (TextView) view.findViewById(android.R.id.text1);
        this.subtitle = (TextView) view.findViewById(android.R.id.text2);
        this.icon = (ImageView) view.findViewById(iconId);
    }
}
