/*
 * Ties SQLiteOpenHelper's version to DaoMaster.SCHEMA_VERSION and builds the table on first open;
 * subclasses such as DevOpenHelper supply onUpgrade.
 */
package com.antsz13.devicedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of a new database.
 */
public abstract class OpenHelper extends SQLiteOpenHelper {
    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // false gives a plain CREATE TABLE, because onCreate only runs on a database that has no
        // tables yet.
        DaoMaster.createAllTables(db, false);
    }
}
