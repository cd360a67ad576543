/*
 * Serves the launcher's app and folder tables as a ContentProvider backed by the SQLite database
 * that LauncherDbHelper opens. Each operation first lets TableQuery turn the URI and the caller's
 * selection into a table name, selection and arguments, then runs that on the database. Writes
 * that change at least one row notify observers, and query ties each cursor to its URI so that
 * those notifications reach it.
 */
package com.zenteLin.applelauncher7.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class Provider extends ContentProvider
{

    public static final Uri APP_INFO_URI;
    public static final Uri FOLDER_INFO_URI;
    private SQLiteOpenHelper dbHelper;

    static 
    {
        // Both URIs carry notify=true, so changes made through them notify observers.
        APP_INFO_URI = Uri.parse("content://com.zenteLin.applelauncher7.provider/appinfo_table?notify=true");
        FOLDER_INFO_URI = Uri.parse("content://com.zenteLin.applelauncher7.provider/folderinfo_table?notify=true");
    }

    public Provider()
    {
    }

    // Observers are notified unless the URI carries a "notify" value other than "true".
    private void notifyIfNeeded(Uri uri)
    {
        String s = uri.getQueryParameter("notify");
        if(s == null || "true".equals(s))
            getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public int delete(Uri uri, String s, String as[])
    {
        TableQuery tablequery = new TableQuery(uri, s, as);
        int i = dbHelper.getWritableDatabase().delete(tablequery.table, tablequery.selection, tablequery.selectionArgs);
        // Nothing is notified when no row was deleted; update below follows the same rule.
        if(i > 0)
            notifyIfNeeded(uri);
        return i;
    }

    @Override
    public String getType(Uri uri)
    {
        TableQuery tablequery = new TableQuery(uri, null, null);
        // No selection is passed in, so any selection here comes from TableQuery's reading of the
        // URI. With none, the type is a directory; otherwise it is a single item.
        if(TextUtils.isEmpty(tablequery.selection))
            return (new StringBuilder()).append("vnd.android.cursor.dir/").append(tablequery.table).toString();
        else
            return (new StringBuilder()).append("vnd.android.cursor.item/").append(tablequery.table).toString();
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        TableQuery tablequery = new TableQuery(uri);
        long l = dbHelper.getWritableDatabase().insert(tablequery.table, null, contentvalues);
        Uri uri1 = null;
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and
        // notifies no one. On success the notification uses the URI with the new row id appended.
        if(l > 0L)
        {
            uri1 = ContentUris.withAppendedId(uri, l);
            notifyIfNeeded(uri1);
        }
        return uri1;
    }

    @Override
    public boolean onCreate()
    {
        // SQLiteOpenHelper opens the database lazily on the first getWritableDatabase call, so
        // this stays cheap, and returning true marks the provider as loaded.
        dbHelper = new LauncherDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String as[], String s, String as1[], String s1)
    {
        TableQuery tablequery = new TableQuery(uri, s, as1);
        SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
        sqlitequerybuilder.setTables(tablequery.table);
        Cursor cursor = sqlitequerybuilder.query(dbHelper.getWritableDatabase(), as, tablequery.selection, tablequery.selectionArgs, null, null, s1);
        // Lets the cursor receive notifyChange calls for this URI, such as those sent after
        // writes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String as[])
    {
        TableQuery tablequery = new TableQuery(uri, s, as);
        int i = dbHelper.getWritableDatabase().update(tablequery.table, contentvalues, tablequery.selection, tablequery.selectionArgs);
        if(i > 0)
            notifyIfNeeded(uri);
        return i;
    }
}
