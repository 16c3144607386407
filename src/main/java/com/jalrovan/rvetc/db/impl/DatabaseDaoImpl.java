/*
 * Implements the login store on top of DatabaseHelper, whose helper is built from the application
 * instance when this object is created. Each method opens a database, runs one statement and
 * closes it, so no connection stays open between calls. A read walks every row of the login table,
 * and the returned array holds the last row's values.
 */
package com.jalrovan.rvetc.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.db.DatabaseHelper;
import com.jalrovan.rvetc.db.IDatabaseDAO;
import com.jalrovan.rvetc.utils.LogUtil;

public class DatabaseDaoImpl implements IDatabaseDAO {
	public static final String TAG = DatabaseDaoImpl.class.getSimpleName();
	DatabaseHelper helper = new DatabaseHelper(RVETCApplication.getInstance());

	private SQLiteDatabase getDb() {
		return helper.getWritableDatabase();
	}

	private SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}

	@Override
	public void createdLogin(String name, String password, String uid) {
		LogUtil.d("DB:", "创建登录数据");
		// Bound arguments let names and passwords containing quotes go in unchanged.
		String sql = "insert into login(name, password,uid) values(?,?,?);";
		SQLiteDatabase db = getDb();
		db.execSQL(sql, new Object[] { name, password, uid });
		db.close();
	}

	@Override
	public void deleteLoginInfo() {
		LogUtil.d("DB:", "删除登录数据");
		// Removes every row in the table, not just one user's.
		String sql = "delete from login;";
		SQLiteDatabase db = getDb();
		db.execSQL(sql);
		db.close();
	}

	@Override
	public String[] getLoginInfo() {
		// Stays all null when the table is empty, so callers get three null entries rather than an
		// empty array.
		String[] login = new String[3];
		SQLiteDatabase db = getReadableDb();
		String sql = "select * from login;";
		Cursor cursor = db.rawQuery(sql, null);
		LogUtil.d("DB:", "Count:" + cursor.getCount());
		if (cursor != null && cursor.getCount() > 0) {
			// With several rows each pass overwrites the array; for example, rows A then B return
			// B's name, password and uid.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				login[0] = cursor.getString(cursor.getColumnIndex("name"));
				login[1] = cursor.getString(cursor.getColumnIndex("password"));
				login[2] = cursor.getString(cursor.getColumnIndex("uid"));
				LogUtil.d("DB:", "name:" + login[0]);
				LogUtil.d("DB:", "uid:" + login[2]);
			}

		}
		cursor.close();
		db.close();
		return login;
	}

}
