/*
 * Maps DeviceInfo to the SPORTS_CAMERA table for greenDAO. It provides static DDL helpers that
 * DaoMaster calls. Its overrides bind an entity to a statement and read it back from a cursor,
 * both in column order BSSID, SSID, PASSWORD. The BSSID string is both the primary key and the
 * entity key, so the SQLite row id is never used as a key.
 */
package com.antsz13.devicedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The table of rig networks, keyed by BSSID.
 */
public class SportsCameraDao extends AbstractDao<DeviceInfo, String> {
    public static final String TABLENAME = "SPORTS_CAMERA";

    public static class Properties {
        /**
         * Ordinals equal the cursor offsets and the bind indexes minus one, e.g. Ssid is ordinal
         * 1, cursor offset+1 and bind index 2; only Bssid is flagged as the primary key.
         */
        public static final Property Bssid = new Property(0, String.class, "bssid", true, "BSSID");
        public static final Property Ssid = new Property(1, String.class, "ssid", false, "SSID");
        public static final Property Password = new Property(2, String.class, "password", false, "PASSWORD");
    }

    public SportsCameraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BSSID is TEXT PRIMARY KEY NOT NULL, so a row needs a bssid, while SSID and PASSWORD may
        // be NULL; without ifNotExists the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORTS_CAMERA\" (\"BSSID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"SSID\" TEXT,\"PASSWORD\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORTS_CAMERA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Clearing first is needed because null fields are skipped below, so a value bound for a
        // previous entity on a reused statement would otherwise remain.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getBssid());
        bindString(stmt, 2, entity.getSsid());
        bindString(stmt, 3, entity.getPassword());
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        // A null value leaves the index unbound, and SQLite reads an unbound parameter as NULL.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected DeviceInfo readEntity(Cursor cursor, int offset) {
        DeviceInfo entity = new DeviceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // offset lets these columns start later in a wider cursor; each NULL column becomes a null
        // field rather than an empty string.
        entity.setBssid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // The key is the entity's own BSSID, so the rowId SQLite assigned is ignored.
        return entity.getBssid();
    }

    @Override
    protected String getKey(DeviceInfo entity) {
        return entity == null ? null : entity.getBssid();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
