/*
 * Any version change drops the table with IF EXISTS and rebuilds it through the inherited
 * onCreate, so every stored network row is lost on upgrade.
 */
package com.antsz13.devicedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * On a schema upgrade the tables are dropped and made anew.
 */
public class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
