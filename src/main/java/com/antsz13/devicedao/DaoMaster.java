/*
 * Sets up the greenDAO schema for the one SPORTS_CAMERA table. The static helpers create or drop
 * that table through SportsCameraDao. An instance registers that DAO's config so that every
 * DaoSession it opens builds its own DAO from a clone. SCHEMA_VERSION is read both here and by
 * OpenHelper, so the master and the SQLite helper agree on the version.
 */
package com.antsz13.devicedao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SportsCameraDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SportsCameraDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration must come before newSession, because the DaoSession constructor looks up
        // SportsCameraDao.class in daoConfigMap.
        registerDaoClass(SportsCameraDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
