/*
 * Gives each session its own SportsCameraDao, built from a clone of the master's config so that
 * each session's identity cache stays separate.
 */
package com.antsz13.devicedao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final SportsCameraDao sportsCameraDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Requires DaoMaster to have registered SportsCameraDao, otherwise the lookup yields null;
        // the clone keeps the master's stored config untouched by initIdentityScope.
        DaoConfig config = daoConfigMap.get(SportsCameraDao.class).clone();
        config.initIdentityScope(type);
        sportsCameraDao = new SportsCameraDao(config, this);
        // Registered under the entity class DeviceInfo, so the session's generic entity calls find
        // this DAO.
        registerDao(DeviceInfo.class, sportsCameraDao);
    }

    public SportsCameraDao getSportsCameraDao() {
        return sportsCameraDao;
    }
}
