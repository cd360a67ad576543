/*
 * Builds the list of activities that can handle an intent, for display in appleintroduction. The
 * constructor fills entries at once. Candidates come from a caller-supplied list or a package
 * manager query. They are trimmed to those matching the first one's priority and default flag,
 * sorted by display name, placed after any extra initial intents, and grouped by label. getView
 * and bindView render each ResolvedEntry into the platform resolve_list_item layout. bindView also
 * records the row of this app's own package as activity.selfView and selfLabel, which
 * GlobalLayoutListener uses to place its overlay.
 */
package com.zenteLin.applelauncher7;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolveListAdapter extends BaseAdapter {
    /**
     * Rows in display order. getCount, getItem and getView all index into this list, so its
     * positions are the adapter positions.
     */
    List entries;
    private final List rList;
    /**
     * Index in entries of the row that matches defaultResolveInfo, or -1 when no row matched. Set
     * by addGroup.
     */
    private int defaultIndex = -1;
    private ResolveInfo defaultResolveInfo;
    private final int flags;
    private final Intent intent;
    private final LayoutInflater inflater;
    private final Intent[] initialIntents;
    final appleintroduction activity;
    List resolveList;

    public ResolveListAdapter(appleintroduction activity, Context context, Intent intent, Intent[] initialIntents, List rList, int flags) {
        super();
        this.activity = activity;
        // The intent is copied, so later changes to the caller's intent don't affect the query in
        // buildEntries.
        this.intent = new Intent(intent);

        this.initialIntents = initialIntents;
        this.rList = rList;
        this.flags = flags;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.entries = new ArrayList();
        this.buildEntries();
    }

    /**
     * Rebuilds entries from scratch; clearing first keeps a second call from duplicating rows.
     * Trimming and sorting must shape currentList before grouping reads it. Initial intents are
     * added before grouping, so their rows come first in entries.
     */
    private void buildEntries() {
        this.entries.clear();
        List currentList = null;
        if (this.rList != null) {
            currentList = this.rList;
            this.resolveList = null;
        } else {
            // Queries only activities that accept the default category. The resolved filter is
            // requested only when the activity sets requestResolvedFilter.
            this.resolveList = this.activity.packageManager.queryIntentActivities(this.intent, (this.activity.requestResolvedFilter ? PackageManager.GET_RESOLVED_FILTER : 0) | PackageManager.MATCH_DEFAULT_ONLY);
            currentList = this.resolveList;
        }

        if (currentList != null) {
            int count = currentList.size();
            // The grouping scan starts at 1 because entry 0 seeds the first group.
            int index = 1;

            if (count > 0) {
                ResolveInfo first = (ResolveInfo) currentList.get(0);

                ResolveInfo other;
                // Drop every entry from the first one whose priority or default flag differs
                for (int position = 1; position < count; ++position) {
                    other = (ResolveInfo) currentList.get(position);
                    if (this.activity.debug) {
                        Log.v("ResolveListActivity", first.activityInfo.name + "=" + first.priority + "/" + first.isDefault + " vs " + other.activityInfo.name + "=" + other.priority + "/" + other.isDefault);
                    }

                    // Once a mismatch is found, the inner loop removes everything from here to the
                    // end, so later entries are dropped even if they match again. Example:
                    // priorities 5,5,3,5 stop at position 2 and leave count 2, which also ends the
                    // outer loop.
                    if (first.priority != other.priority || first.isDefault != other.isDefault) {
                        while (position < count) {
                            if (this.resolveList == currentList) {
                                this.resolveList = new ArrayList(this.resolveList);
                            }

                            currentList.remove(position);
                            --count;
                        }
                    }
                }

                // Sorting needs at least two entries. It must come before grouping, because
                // grouping merges only neighbours with equal labels.
                if (count > 1) {
                    ResolveInfo.DisplayNameComparator comparator = new ResolveInfo.DisplayNameComparator(this.activity.packageManager);
                    Collections.sort(currentList, comparator);
                }

                if (this.initialIntents != null) {
                    // Null intents are skipped. An intent that no activity resolves is logged and
                    // skipped, so it adds no row.
                    for (int position = 0; position < this.initialIntents.length; ++position) {
                        Intent initialIntent = this.initialIntents[position];
                        if (initialIntent != null) {
                            ActivityInfo activityInfo = initialIntent.resolveActivityInfo(this.activity.getPackageManager(), 0);
                            if (activityInfo == null) {
                                Log.w("GioiThieu", "No activity found for " + initialIntent);
                            } else {
                                ResolveInfo initialInfo = new ResolveInfo();
                                initialInfo.activityInfo = activityInfo;
                                // A LabeledIntent supplies its own source package, label and icon,
                                // which replace what the resolved activity would show.
                                if (initialIntent instanceof LabeledIntent) {
                                    LabeledIntent labeledIntent = (LabeledIntent) initialIntent;
                                    initialInfo.resolvePackageName = labeledIntent.getSourcePackage();
                                    initialInfo.labelRes = labeledIntent.getLabelResource();
                                    initialInfo.nonLocalizedLabel = labeledIntent.getNonLocalizedLabel();
                                    initialInfo.icon = labeledIntent.getIconResource();
                                }

                                // These rows get no extended info and carry their own intent. They
                                // sit ahead of every grouped row.
                                this.entries.add(new ResolvedEntry(this.activity, initialInfo, initialInfo.loadLabel(this.activity.getPackageManager()), null, initialIntent));
                            }
                        }
                    }
                }

                // Group consecutive entries that share the same label
                ResolveInfo groupStart = (ResolveInfo) currentList.get(0);
                CharSequence groupLabel = groupStart.loadLabel(this.activity.packageManager);
                // Reset here. addGroup sets it back to true if any label group has more than one
                // member, and that makes bindView show subtitles on every row.
                this.activity.showExtended = false;
                int groupStartIndex = 0;
                for (; index < count; ++index) {
                    // A missing label falls back to the package name, so the equals check below
                    // never sees null.
                    if (groupLabel == null) {
                        groupLabel = groupStart.activityInfo.packageName;
                    }

                    other = (ResolveInfo) currentList.get(index);
                    CharSequence label = other.loadLabel(this.activity.packageManager);
                    if (label == null) {
                        label = other.activityInfo.packageName;
                    }

                    // When the label changes, the run ending at the previous index is flushed as
                    // one group. Example: labels Mail, Mail, Maps give a group for positions 0 to
                    // 1, then Maps starts a new group at 2.
                    if (!label.equals(groupLabel)) {
                        this.addGroup(currentList, groupStartIndex, index - 1, groupStart, groupLabel);
                        groupLabel = label;
                        groupStartIndex = index;
                        groupStart = other;
                    }
                }

                // Flushes the last run, which the loop never closes on its own.
                this.addGroup(currentList, groupStartIndex, count - 1, groupStart, groupLabel);
            }
        }
    }

    /**
     * Appends rows for positions start to end of list, all of which share one label. A lone entry
     * gets no extended info. A larger group gives each row extended info so its members can be
     * told apart.
     */
    private void addGroup(List list, int start, int end, ResolveInfo info, CharSequence label) {
        int groupSize = end - start + 1;
        if (groupSize == 1) {
            // The default activity is matched by package and class name. Its index is read before
            // the row is added, so it equals the new row's index.
            if (this.defaultResolveInfo != null && this.defaultResolveInfo.activityInfo.packageName.equals(info.activityInfo.packageName) && this.defaultResolveInfo.activityInfo.name.equals(info.activityInfo.name)) {
                this.defaultIndex = this.entries.size();
            }

            this.entries.add(new ResolvedEntry(this.activity, info, label, null, null));
        } else {
            this.activity.showExtended = true;
            CharSequence appLabel = info.activityInfo.applicationInfo.loadLabel(this.activity.packageManager);
            // Fall back to package names when application labels are missing or repeated
            boolean usePackageName = appLabel == null;
            // Example: a group from apps labelled A and B keeps those labels as subtitles, while A
            // and A would show package names for every row in the group.
            if (!usePackageName) {
                HashSet seenLabels = new HashSet();
                seenLabels.add(appLabel);
                for (int position = start + 1; position <= end; ++position) {
                    CharSequence nextLabel = ((ResolveInfo) list.get(position)).activityInfo.applicationInfo.loadLabel(this.activity.packageManager);
                    if (nextLabel == null || seenLabels.contains(nextLabel)) {
                        usePackageName = true;
                        break;
                    }

                    seenLabels.add(nextLabel);
                }
                seenLabels.clear();
            }

            // Every member is added under the shared label, with either its package name or its
            // app label as extended info.
            for (int position = start; position <= end; ++position) {
                ResolveInfo entryInfo = (ResolveInfo) list.get(position);
                if (this.defaultResolveInfo != null && this.defaultResolveInfo.activityInfo.packageName.equals(entryInfo.activityInfo.packageName) && this.defaultResolveInfo.activityInfo.name.equals(entryInfo.activityInfo.name)) {
                    this.defaultIndex = this.entries.size();
                }

                if (usePackageName) {
                    this.entries.add(new ResolvedEntry(this.activity, entryInfo, label, entryInfo.activityInfo.packageName, null));
                } else {
                    this.entries.add(new ResolvedEntry(this.activity, entryInfo, label, entryInfo.activityInfo.applicationInfo.loadLabel(this.activity.packageManager), null));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflates the platform's own resolve_list_item layout, found by name in
            // systemResources.
            int layoutId = appleintroduction.systemResources.getIdentifier("resolve_list_item", "layout", "android");
            view = this.inflater.inflate(layoutId, parent, false);
            // The holder is created only for new views and kept in the tag, and recycled views
            // reuse it. The icon is sized to a square of iconSize just once, here.
            ResolveViewHolder holder = new ResolveViewHolder(view);
            view.setTag(holder);
            android.view.ViewGroup.LayoutParams layoutParams;
            (layoutParams = holder.icon.getLayoutParams()).width = layoutParams.height = appleintroduction.iconSize;
        } else {
            view = convertView;
        }

        ResolvedEntry entry = (ResolvedEntry) this.entries.get(position);
        this.bindView(view, entry);
        return view;
    }

    /**
     * Fills a row from an entry. It runs for new and recycled views alike, so each field is set or
     * cleared on every call.
     */
    private final void bindView(View view, ResolvedEntry entry) {
        ResolveViewHolder holder;
        (holder = (ResolveViewHolder) view.getTag()).title.setText(entry.displayLabel);
        if (this.activity.showExtended) {
            // Subtitles take no space when there are no grouped
            // entries.
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(entry.extendedInfo);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // A missing icon is loaded by an IconLoadTask. Until then null is set below, which clears
        // any icon a recycled view still shows.
        if (entry.icon == null) {
            (new IconLoadTask(this.activity)).execute(entry);
        }

        holder.icon.setImageDrawable(entry.icon);
        // A row for this app's own package publishes its view and label to appleintroduction for
        // placing the overlay.
        if (entry.resolveInfo.activityInfo.packageName.equals(this.activity.getPackageName())) {
            this.activity.selfView = view;
            appleintroduction.selfLabel = entry.displayLabel.toString();
        }
    }
}
