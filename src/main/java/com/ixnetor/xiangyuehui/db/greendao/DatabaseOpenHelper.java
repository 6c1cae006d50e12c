/*
 * Opens the app's SQLite database with DaoMaster.SCHEMA_VERSION as its version, so
 * SQLiteOpenHelper compares it with the stored version and runs onCreate on a new file or the
 * subclass's onUpgrade when they differ.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens a database at DaoMaster.SCHEMA_VERSION and creates all tables on first open; subclasses
 * decide what an upgrade does.
 */
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // false means no IF NOT EXISTS guard, which holds because SQLiteOpenHelper calls onCreate
        // only for a newly created database.
        DaoMaster.createAllTables(db, false);
    }
}
