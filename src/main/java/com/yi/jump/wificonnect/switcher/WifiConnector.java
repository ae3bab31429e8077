/*
 * Runs a search and a join as handler messages and delayed tasks: startScan sends message 1,
 * handleStart scans and posts ScanResultTask, and scheduleNextScan sends 1 again until stop or the
 * timeout. connect ends the search, joins, registers a Wi-Fi network callback and posts
 * ConnectCheck; onConnected opens the camera session once, and replies to commands 257 and 3
 * return through onSuccess to the handler. The volatile stopped and cancelled flags let queued
 * tasks return without acting.
 */
package com.yi.jump.wificonnect.switcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Message;
import android.os.SystemClock;

import com.antsz13.devicedao.DeviceInfo;
import com.yi.jump.cameracontrol.controller.CameraDeviceStore;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jump.main.lib.util.AppLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the rig's Wi-Fi, joins it and opens the camera session. Scans repeat until a rig network
 * is picked or the search times out; joining retries twice, and the session start is retried
 * once Wi-Fi is up.
 */
public class WifiConnector implements MessageCallback {
    static final long SCAN_WAIT_MS = 1500;
    static final long SCAN_INTERVAL_MS = 3000;
    /**
     * Measured from startScan; only a search with no results yet ends at this limit.
     */
    static final long SEARCH_TIMEOUT_MS = 30000;
    static final long CONNECT_TIMEOUT_MS = 30000;
    static final long SESSION_TIMEOUT_MS = 10000;
    static final long CONNECT_CHECK_MS = 2000;

    /**
     * Static, so every instance shares it and it outlives release; setModel writes it before
     * asking for the settings, and handleCurrentSettings reads it when they arrive.
     */
    private static String model = "";

    final Context context;
    final ConnectHandler handler;
    final WifiHelper wifiHelper;
    final Scanner scanner;
    final ProgressIndicator progressIndicator = new ProgressIndicator();
    WifiConnectListener listener;
    List<ScanResult> devices = new ArrayList<ScanResult>();
    DeviceInfo device;
    /**
     * volatile so a cancel from any thread is seen by tasks already queued.
     */
    volatile boolean cancelled = false;
    volatile boolean stopped = true;
    /**
     * Cleared by startScan; while false, scheduleNextScan ends the search once the timeout has
     * passed.
     */
    boolean resultsFound = false;
    boolean connecting = false;
    boolean retrying = false;
    /**
     * Set to 2 by connect; ConnectCheck treats a count above zero as attempts left.
     */
    int retryCount = 0;
    /**
     * When false, handleCurrentSettings still loads the settings but does not tell the listener;
     * connect turns it back on.
     */
    private boolean active = true;
    /**
     * Keeps onConnected to one session per connect, which clears it.
     */
    private boolean sessionRequested = false;
    /**
     * uptimeMillis stops in deep sleep, so time asleep does not use up the search window.
     */
    private long searchStartTime;
    private WifiNetworkCallback networkCallback;

    public WifiConnector(Context context) {
        this.context = context;
        this.wifiHelper = new WifiHelper(context);
        this.scanner = new Scanner();
        this.handler = new ConnectHandler(this, this);
    }

    /** The rig's firmware version, as the session reports it in sw_version. */
    static String getFirmwareVersion() {
        return AppInfo.extractVersion(CameraController.getInstance().getSetting("sw_version"));
    }

    /** Whether the rig runs exactly this firmware version. */
    public static boolean isVersionSupported(String version) {
        return version.equals(getFirmwareVersion());
    }

    /**
     * Compares dotted numbers part by part, with a missing part counting as 0: 1.3 against 1.3.0
     * is equal and returns true, while 1.2.9 stops at 2 below 3 and returns false. An unknown
     * version returns false.
     */
    public static boolean isFirmwareAtLeast(String version) {
        String current = getFirmwareVersion();
        if (current.isEmpty()) {
            return false;
        }
        String[] have = current.split("\\.");
        String[] want = version.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0;
            int b = i < want.length ? Integer.parseInt(want[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    /** Firmware from 1.3.0 on has time-lapse settings of its own. */
    public static boolean isNewFirmware() {
        return isFirmwareAtLeast("1.3.0");
    }

    public void setListener(WifiConnectListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Resets the earlier search's flags and the clock, so a rerun after stop or timeout gets a
     * full window.
     */
    public void startScan() {
        cancelled = false;
        stopped = false;
        resultsFound = false;
        searchStartTime = SystemClock.uptimeMillis();
        wifiHelper.openWifi();
        handler.sendEmptyMessage(1);
    }

    final void handleStart() {
        if (stopped) {
            return;
        }
        scanner.start();
        // removeMessages(1) does not remove this task, so a stop leaves it queued; cancel's
        // removeCallbacksAndMessages is what drops it.
        handler.postDelayed(new ScanResultTask(this), SCAN_WAIT_MS);
    }

    /**
     * Example: 31 seconds after startScan with nothing found, stopped is set and onFinish is
     * called once, since later calls return at the first check; once results are found, rounds
     * repeat every SCAN_INTERVAL_MS until stop.
     */
    final void scheduleNextScan() {
        if (stopped) {
            return;
        }
        if (!resultsFound && SystemClock.uptimeMillis() - searchStartTime > SEARCH_TIMEOUT_MS) {
            stopped = true;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        handler.sendEmptyMessageDelayed(1, SCAN_INTERVAL_MS);
    }

    /** Keeps the rig networks of a scan, strongest first. */
    final void updateScanResults(List<ScanResult> scans) {
        List<ScanResult> found = new ArrayList<ScanResult>();
        for (ScanResult result : scans) {
            if (WifiHelper.isTargetNetwork(result)) {
                found.add(result);
            }
        }
        Collections.sort(found, new SignalLevelComparator(this));
        devices = found;
    }

    /** A network joined before, whose password is stored, is joined without asking. */
    public boolean canConnectDirectly(ScanResult result) {
        return CameraDeviceStore.getInstance(context).matchesScanResult(result);
    }

    public void connectDirectly(ScanResult result) {
        connect(CameraDeviceStore.getInstance(context).getDevice(result.BSSID));
    }

    /**
     * Ends any search first, removing message 1 so no scan round runs during the join, then resets
     * per-attempt state; the listener hears onDeviceFound before anything is joined.
     */
    public void connect(DeviceInfo target) {
        stopped = true;
        cancelled = false;
        active = true;
        sessionRequested = false;
        handler.removeMessages(1);
        device = target;
        if (listener != null) {
            listener.onDeviceFound(target);
        }
        retryCount = 2;
        // A network saved before may hold another password; the join below saves it anew.
        if (!isConnectedToDevice() && wifiHelper.findConfiguration(target.getSsid()) != null) {
            wifiHelper.forgetNetwork(target.getSsid());
        }
        connectDevice(target);
        // The 4099 timer covers both the join and the settings load: besides stopConnecting, only
        // handleCurrentSettings removes it.
        handler.sendEmptyMessageDelayed(4099, CONNECT_TIMEOUT_MS);
    }

    final void connectDevice(DeviceInfo target) {
        if (target == null || cancelled) {
            return;
        }
        connecting = true;
        progressIndicator.setLoading(true);
        if (!isConnectedToDevice()) {
            WifiConfiguration saved = wifiHelper.findConfiguration(target.getSsid());
            if (saved != null) {
                wifiHelper.enableNetwork(saved);
            } else {
                wifiHelper.addAndEnableNetwork(wifiHelper.createConfiguration(target.getSsid(), target.getPassword(), 3));
            }
        }
        // Registered after the join starts; repeated attempts keep the one callback because
        // registration is skipped when one exists.
        registerNetworkCallback();
        handler.postDelayed(new ConnectCheck(this), CONNECT_CHECK_MS);
    }

    private void registerNetworkCallback() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || networkCallback != null) {
            return;
        }
        networkCallback = new WifiNetworkCallback(this, new ConnectRetryCallback(this), cm);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        cm.registerNetworkCallback(request, networkCallback);
    }

    final boolean isConnectedToDevice() {
        // The current SSID is compared in quoted form: device SSID ABC matches only "ABC" with its
        // quotes; no device means false.
        return device != null && ("\"" + device.getSsid() + "\"").equals(wifiHelper.getSsid());
    }

    /** Gives up joining: a rejected password asks for a new one, anything else fails. */
    final void onJoinFailed() {
        // Called here only by ConnectCheck, after connect has set device; either the auth flag or
        // any counted auth failure sends 4101, and anything else sends 4100.
        WifiConfiguration configuration = wifiHelper.findConfiguration(device.getSsid());
        if (wifiHelper.isAuthFailed(configuration) || wifiHelper.getNumAuthFailures(configuration) > 0) {
            handler.sendEmptyMessage(4101);
        } else {
            handler.sendEmptyMessage(4100);
        }
    }

    final void stopConnecting() {
        handler.removeMessages(4099);
        progressIndicator.setLoading(false);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && networkCallback != null) {
            try {
                cm.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                AppLog.debug("debug_wifi", "network callback already unregistered");
            }
        }
        networkCallback = null;
    }

    /** Wi-Fi is up on the rig's network: the camera session opens. */
    final void onConnected() {
        // Queues the 16384 message before startSession; this instance then gets the session's
        // replies through onSuccess.
        if (sessionRequested) {
            return;
        }
        sessionRequested = true;
        handler.sendEmptyMessageDelayed(16384, SESSION_TIMEOUT_MS);
        CameraController.getInstance().startSession(this);
    }

    /**
     * Stored before the settings are requested, since handleCurrentSettings adds it after loading
     * them.
     */
    final void setModel(String model) {
        WifiConnector.model = model;
        CameraController.getInstance().getAllCurrentSetting(this);
    }

    final void handleCurrentSettings(JSONObject json) {
        CameraController.initSettings(json.optJSONArray("param"));
        CameraController.getInstance().putSetting("model", model);
        // The connection is complete, so the 4099 timer is cancelled before the listener is told.
        handler.removeMessages(4099);
        if (listener != null && active) {
            listener.onDeviceConnected(device);
        }
    }

    final void onTimeout() {
        stopConnecting();
        if (listener != null) {
            listener.onConnectTimeout();
        }
    }

    final void onAuthenticationFailed() {
        connecting = false;
        if (listener != null) {
            listener.onDeviceDisconnected(new DeviceInfo(device.getBssid(), device.getSsid(), null));
        }
    }

    final void updateProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    final void notifyResult(boolean result, String reason) {
        if (listener != null) {
            listener.onResult(result, reason);
        }
    }

    final void reset() {
        stopConnecting();
        connecting = false;
        retrying = false;
        retryCount = 0;
    }

    @Override
    public void onSuccess(CameraMessage message, JSONObject json) {
        // Other commands are dropped; the command becomes the message's what and the JSON its obj,
        // so handling moves onto the handler's thread.
        if (message.getCommand() == 257 || message.getCommand() == 3) {
            Message.obtain(handler, message.getCommand(), json).sendToTarget();
        }
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject json) {
        AppLog.debug("debug_wifi", "session command " + message.getCommand() + " failed");
    }

    /** Stops searching; a session already open stays. */
    public void stop() {
        stopped = true;
        handler.removeMessages(1);
        scanner.stop();
    }

    public void cancel() {
        // Set first so a ConnectCheck or connectDevice running meanwhile returns; then the search
        // and the join stop, and every queued message and task is removed.
        cancelled = true;
        stop();
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        cancel();
        listener = null;
    }

    /** Starts Wi-Fi scans and hands out their results. */
    class Scanner {
        private boolean running;

        void start() {
            running = true;
            wifiHelper.startScan();
        }

        void stop() {
            running = false;
        }

        List<ScanResult> getScanResults() {
            return running ? wifiHelper.getScanResults() : null;
        }
    }

    /** Whether a join is still in its first, unmeasured step. */
    static class ProgressIndicator {
        private boolean loading;

        void setLoading(boolean loading) {
            this.loading = loading;
        }
    }

    /** Checks a while after a join whether the phone is on the rig's network. */
    static class ConnectCheck implements Runnable {
        final WifiConnector connector;

        ConnectCheck(WifiConnector connector) {
            this.connector = connector;
        }

        @Override
        public void run() {
            if (connector.cancelled || !connector.connecting) {
                return;
            }
            // Read before onRetry runs: with attempts left, the failure check is skipped; with
            // none left and the phone not on the rig's network, onJoinFailed picks the failure
            // message.
            boolean before = connector.retryCount > 0;
            new ConnectRetryCallback(connector).onRetry();
            if (!before && !connector.isConnectedToDevice()) {
                connector.onJoinFailed();
            }
        }
    }
}
