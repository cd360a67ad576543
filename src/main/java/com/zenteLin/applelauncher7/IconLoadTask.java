/*
 * Loads a row's icon on a background thread and stores it on the entry itself, so an entry that
 * already has one skips the package manager. The whole adapter is then refreshed on the main
 * thread so the row redraws.
 */
package com.zenteLin.applelauncher7;

import android.os.AsyncTask;

/**
 * Loads a row's icon off the main thread, then has the list bind it.
 */
class IconLoadTask extends AsyncTask<ResolvedEntry, Void, ResolvedEntry>
{
    final appleintroduction activity;

    IconLoadTask(appleintroduction activity)
    {
        this.activity = activity;
    }

    @Override
    protected ResolvedEntry doInBackground(ResolvedEntry... entries)
    {
        ResolvedEntry entry = entries[0];
        if(entry.icon == null)
        {
            entry.icon = entry.resolveInfo.loadIcon(this.activity.packageManager);
        }
        return entry;
    }

    @Override
    protected void onPostExecute(ResolvedEntry entry)
    {
        this.activity.adapter.notifyDataSetChanged();
    }
}
