/*
 * Process-wide setup. It keeps the application as a static context, registers a Wi-Fi and locale
 * receiver for the whole process, and creates the app and log directories. It also starts the
 * device store and the statistics tracker. In debuggable builds it installs the crash screen and
 * puts statistics into dry-run mode. It also opens a greenDAO database named device_db lazily on
 * first request and hands out a single shared session on it.
 */
package com.yi.jump.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.antsz13.devicedao.DaoMaster;
import com.antsz13.devicedao.DaoSession;
import com.antsz13.devicedao.DevOpenHelper;
import com.antsz13.devicedao.OpenHelper;
import com.yi.jump.cameracontrol.controller.CameraDeviceStore;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.statistic.StatisticHelper;

import java.io.File;

public class CameraApplication extends Application {
    /**
     * Set in onCreate; getAppContext returns null if called before that.
     */
    private static CameraApplication instance;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    public static DaoMaster getDaoMaster(Context context) {
        // Opening a writable database on first use may create or upgrade the schema, so the first
        // call can be slow.
        if (daoMaster == null) {
            OpenHelper dbHeler = new DevOpenHelper(context, "device_db", null);
            daoMaster = new DaoMaster(dbHeler.getWritableDatabase());
        }
        return daoMaster;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // Goes through getDaoMaster so the session and any later master requests share the
            // same database.
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }


    public void createAppDirs() {
        File filePathDir = new File(Constant.appDirectory);
        // mkdirs also creates missing parent directories; its result is not checked.
        if (!filePathDir.exists()) {
            filePathDir.mkdirs();
        }

        File logFileDir = new File(Constant.logDirectory);
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsHelper.getInstance().init(instance);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registered for the whole process; the receiver only acts on network state changes, so
        // locale changes reach it without effect.
        registerReceiver(wifiReceiver, intentFilter);
        createAppDirs();
        CameraDeviceStore.getInstance(getApplicationContext());

        StatisticHelper.initTracker(this);
        if (AppInfo.isDebuggable()) {
            // Only debuggable builds get the crash activity and stop statistics events from being
            // sent.
            CustomActivityOnCrash.install(this);

            StatisticHelper.setDryRun(this, true);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The system does not call onTerminate on real devices, so the receiver normally stays
        // registered until the process dies.
        unregisterReceiver(wifiReceiver);
    }
}
