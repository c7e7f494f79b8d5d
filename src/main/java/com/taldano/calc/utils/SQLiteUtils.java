/*
 * Opens calc.db at version 1 and creates the account table when the file is first made.
 */
package com.taldano.calc.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved-account table (username, password); created on first use.
 */
public class SQLiteUtils extends SQLiteOpenHelper {

	public SQLiteUtils(Context context) {
		super(context, "calc.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database does not yet exist, not on each open.
		db.execSQL("create table account (_id integer primary key autoincrement, username text, password text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query() {
		// Returns all rows and columns of account, in no set order; the caller closes the cursor.
		return getReadableDatabase().query("account", null, null, null, null, null, null);
	}
}
