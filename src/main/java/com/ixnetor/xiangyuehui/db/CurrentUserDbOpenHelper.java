/*
 * Opens a per-user chat database for ChatDbManager when a read call rebuilds its helper from the
 * saved user id.
 */
package com.ixnetor.xiangyuehui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.xiangyuehui.db.greendao.DaoMaster;
import com.ixnetor.xiangyuehui.db.greendao.DatabaseOpenHelper;

class CurrentUserDbOpenHelper extends DatabaseOpenHelper {
    final ChatDbManager manager;

    CurrentUserDbOpenHelper(ChatDbManager chatDbManager, Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.manager=chatDbManager;

    }

    /**
     * Only an upgrade from version 1 drops and recreates every table, which loses stored rows;
     * other upgrades change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion > oldVersion) {
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
