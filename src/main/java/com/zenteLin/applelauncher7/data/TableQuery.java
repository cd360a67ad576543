package com.zenteLin.applelauncher7.data;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Provider's reading of a URI: the table is the first path segment, and a second segment is the
 * row id, which narrows the selection to that row.
 */
class TableQuery {
    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    TableQuery(Uri uri, String where, String[] args) {
        table = uri.getPathSegments().get(0);
        if (uri.getPathSegments().size() == 2) {
            String id = uri.getPathSegments().get(1);
            if (TextUtils.isEmpty(where)) {
                selection = "_id=?";
                selectionArgs = new String[] { id };
            } else {
                // The id is the first argument, ahead of those of the given selection.
                selection = "_id=? and (" + where + ")";
                selectionArgs = new String[(args == null ? 0 : args.length) + 1];
                selectionArgs[0] = id;
                if (args != null) {
                    System.arraycopy(args, 0, selectionArgs, 1, args.length);
                }
            }
        } else {
            selection = where;
            selectionArgs = args;
        }
    }

    TableQuery(Uri uri) {
        this(uri, null, null);
    }
}
