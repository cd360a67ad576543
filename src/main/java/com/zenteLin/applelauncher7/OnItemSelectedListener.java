/*
 * Callback that takes a chosen row index, as reported by OptionClickListener.
 */
package com.zenteLin.applelauncher7;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
