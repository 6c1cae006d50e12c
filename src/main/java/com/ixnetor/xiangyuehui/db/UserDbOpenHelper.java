/*
 * Opens the per-user chat database that ChatDbManager.open() creates for an explicit user id.
 */
package com.ixnetor.xiangyuehui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.xiangyuehui.db.greendao.DaoMaster;
import com.ixnetor.xiangyuehui.db.greendao.DatabaseOpenHelper;

class UserDbOpenHelper extends DatabaseOpenHelper {
    final ChatDbManager manager;

    UserDbOpenHelper(ChatDbManager chatDbManager, Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.manager=chatDbManager;
    }

    /**
     * An upgrade from version 1 drops every table and recreates it, losing its rows; other version
     * changes leave the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion > oldVersion) {
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
