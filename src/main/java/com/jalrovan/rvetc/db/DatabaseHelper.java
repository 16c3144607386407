/*
 * Opens the app's SQLite database at version 1 and, when it is first created, builds one login
 * table holding name, password and uid text columns keyed by an auto-incrementing id. An upgrade
 * only logs a message and leaves the schema as it is.
 */
package com.jalrovan.rvetc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.jalrovan.rvetc.utils.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases already created; onCreate
	 * runs only when no database file exists yet.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DB_NAME = "Rp";
	public static final String TAG = DatabaseHelper.class.getSimpleName();

	private static final String TABLE_LOGIN = "login";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "创建数据库");
		createLogin(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG, "更新数据库");
	}

	/**
	 * IF NOT EXISTS keeps a repeated call from failing when the table is already there.
	 */
	private void createLogin(SQLiteDatabase db) {
		LogUtil.i(TAG, "创建登录表");
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_LOGIN
				+ " (["
				+ BaseColumns._ID
				+ "] INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, "
				+ "  [name] TEXT, "
				+ " [password] TEXT,"
				+ "[uid] TEXT" + ");";
		db.execSQL(sql);
	}

}
