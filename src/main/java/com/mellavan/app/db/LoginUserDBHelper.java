package com.mellavan.app.db;

import com.mellavan.app.Constants;

/**
 * 登录过的用户
 */
public class LoginUserDBHelper extends AbstractDatabaseHelper {
	private static final String TABLE = "loginuser";

	@Override
	protected int getDatabaseVersion() {
		return Constants.loginuserVersion;
	}

	@Override
	protected String getDataBaseName() {
		return "loginuser.db";
	}

	@Override
	protected String[] createDBTables() {
		return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, userId TEXT, logintime INTEGER)" };
	}

	@Override
	protected String[] dropDBTables() {
		return new String[] { "DROP TABLE IF EXISTS " + TABLE };
	}

	@Override
	protected String getTag() {
		return "LoginUserDBHelper";
	}

	public void deleteUser(String username) {
		mDb.delete(TABLE, "username=?", new String[] { username });
	}
}
