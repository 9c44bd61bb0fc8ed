/*
 * Stores invite messages in a single-table SQLite database at version 1, created on first open,
 * and deletes every row for a given username.
 */
package com.easemob.applib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 好友邀请消息表
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "invite_message";
	private final SQLiteOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = new SQLiteOpenHelper(context, "invite_message.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 删除与该用户有关的邀请消息 */
	public void deleteMessage(String username) {
		helper.getWritableDatabase().delete(TABLE_NAME, "username = ?", new String[] { username });
		// The helper is closed after each delete, and the next getWritableDatabase call opens it
		// again.
		helper.close();
	}
}
