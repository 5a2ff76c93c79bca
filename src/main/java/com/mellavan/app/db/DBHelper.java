/*
 * ORMLite open helper for the carservice.db file at version 1, whose only managed table is
 * CarInfo. Creation builds the CarInfo table if it is absent, and an upgrade drops CarInfo, losing
 * its rows, then recreates it. clearTable empties any entity's table the same way, by dropping and
 * recreating it. SQLExceptions are logged or printed, not rethrown.
 */
package com.mellavan.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.utils.DebugUtil;

import java.io.Serializable;
import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "DBHelper";
	private static final String DATABASE_NAME = "carservice.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {

			TableUtils.createTableIfNotExists(this.connectionSource, CarInfo.class);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		DebugUtil.error("数据库升级");
	    try {
	        TableUtils.dropTable(connectionSource, CarInfo.class, true);
	        onCreate(database, connectionSource);
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
	}

	public void clearTable(Class<? extends Serializable> cls) {
		try {
			// The true flag ignores errors such as a missing table, so the create step still runs.
			TableUtils.dropTable(getConnectionSource(), cls, true);
			TableUtils.createTableIfNotExists(getConnectionSource(), cls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
