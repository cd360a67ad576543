/*
 * Opens the launcher's SQLite database at version 1 and creates two tables: one for app entries
 * and one for folder entries. Both tables hold a page, a position, a folder id and an icon blob.
 */
package com.zenteLin.applelauncher7.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LauncherDbHelper extends SQLiteOpenHelper{

	private Context context;

	public LauncherDbHelper(Context context) {
		super(context, "laucher.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS appinfo_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, package VARCHAR, activity VARCHAR, title VARCHAR, folder_id LONG, page INTEGER, position INTEGER, issystem INTEGER, icon BLOB)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS folderinfo_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id LONG, title VARCHAR, page INTEGER, position INTEGER, icon BLOB)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate uses CREATE TABLE IF NOT EXISTS, so running it again leaves existing tables and
		// their rows unchanged.
		if(oldVersion != 1){
			onCreate(db);
		}

	}

}
