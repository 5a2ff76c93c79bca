/*
 * Base for plain-SQLite helpers. A subclass supplies the database name, version, create and drop
 * statements and a log tag, and open builds a SQLiteOpenHelper from them and puts a writable
 * database into mDb. On first creation the create statements run in one transaction. When the
 * version rises, the drop statements run and then the create statements, so an upgrade discards
 * stored data. Call open before using mDb, and call close afterwards to release both the helper
 * and the database.
 */
package com.mellavan.app.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class AbstractDatabaseHelper {

	protected SQLiteDatabase mDb = null;
	protected CreateDBHelper mDbHelper = null;
	/**
	 * Set only by open(Activity); while it is null, startManagingCursor does nothing.
	 */
	protected Activity activity = null;

	protected abstract int getDatabaseVersion();

	protected abstract String getDataBaseName();

	protected abstract String[] createDBTables();

	protected abstract String[] dropDBTables();

	protected abstract String getTag();

	@SuppressLint("NewApi")
	private class CreateDBHelper extends SQLiteOpenHelper {
		public CreateDBHelper(Context ctx) {
			super(ctx, getDataBaseName(), null, getDatabaseVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.w(getTag(),
					"Create database '" + getDataBaseName() + ", version:" + getDatabaseVersion());

			executeBatch(createDBTables(), db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(getTag(), "Upgrading database '" + getDataBaseName() + "' from version " + oldVersion
					+ " to " + newVersion);

			executeBatch(dropDBTables(), db);

			onCreate(db);
		}

		/**
		 * All statements share one transaction. If any statement throws, the error is logged and
		 * endTransaction rolls back the whole batch, because setTransactionSuccessful was never
		 * reached. A null array runs nothing.
		 */
		private void executeBatch(String[] sqls, SQLiteDatabase db) {
			if (sqls != null) {
				db.beginTransaction();
				try {
					for (int i = 0, len = sqls.length; i < len; i++) {
						db.execSQL(sqls[i]);
					}
					db.setTransactionSuccessful();
				} catch (Exception err) {
					Log.e(getTag(), err.getMessage(), err);
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	public void open(Activity activity) {
		Log.i(getTag(), "Open database '" + getDataBaseName() + "' with Activiy");
		this.activity = activity;
		mDbHelper = new CreateDBHelper(activity);
		mDb = mDbHelper.getWritableDatabase();
	}

	public void open(Context ctx) {
		Log.i(getTag(), "Open database '" + getDataBaseName() + "' with Context");
		mDbHelper = new CreateDBHelper(ctx);
		mDb = mDbHelper.getWritableDatabase();
	}

	protected void startManagingCursor(Cursor c) {
		if (activity != null) {
			activity.startManagingCursor(c);
		}
	}

	public void close() {
		if (mDbHelper != null) {
			Log.i(getTag(), "Close database '" + getDataBaseName() + "'");
			mDbHelper.close();
			mDb.close();
		}
	}

}
