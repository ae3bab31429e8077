/*
 * Wraps the system WifiManager fetched in the constructor, which every instance method uses as
 * shared state. Callers look up saved networks by bare SSID, build new configurations, then add or
 * enable them. Each enabling path saves the configuration list and then asks the radio to
 * reconnect. Forgetting a network disconnects first, then removes the entry and saves. Diagnostics
 * read non-public fields of WifiConfiguration by reflection, falling back from the disable-reason
 * field to the network-selection status object, and a static check decides from the SSID prefix
 * whether a scan result is a target access point.
 */
package com.yi.jump.wificonnect.switcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jump.main.lib.util.AppLog;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Wifi接入工具类
 *
 */
public class WifiHelper {
    private WifiManager wifiManager;

    public WifiHelper(Context context) {
        // The cast relies on the WIFI_SERVICE entry being a WifiManager.
        this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    private void disconnectNetwork(int networkId) {
        // The boolean from disconnect is only logged; callers get nothing back.
        AppLog.debug("debug_wifi","disconnect network, result: " + wifiManager.disconnect());
    }

    /**
     * 是否为目标热点
     */
    public static boolean isTargetNetwork(ScanResult result) {
        // A null scan result simply counts as no match.
        if (result == null) {
            return false;
        }
        return matchesTargetSsid(result.SSID, result.BSSID);
    }

    /**
     * 是否匹配目标热点的SSID前缀
     */
    private static boolean matchesTargetSsid(String ssid, String bssid) {
        // Both SSID and BSSID must be present, though only the SSID is tested below.
        if (ssid == null || null == bssid) {
            return false;
        }

        // Release builds accept two prefixes; debuggable builds accept those two plus two more.
        // Example: an SSID starting with the second prefix in the else branch matches only when
        // AppInfo.isDebuggable() is true.
        if (!AppInfo.isDebuggable()) {
            if (ssid.startsWith("YIHALO_") || ssid.startsWith("YIJUMP_")) {
                return true;
            }
        } else if (ssid.startsWith("YIHALO_") || ssid.startsWith("YDXJ_") || ssid.startsWith("YIJUMP_")
                || ssid.startsWith("YI360_")) {
            return true;
        }
        return false;
    }

    private void removeWifi(String ssid) {
        // Only the first saved entry whose quoted SSID matches is removed; later entries with the
        // same SSID stay.
        final WifiConfiguration configuration = findConfiguration(ssid);
        if (configuration != null) {
            AppLog.debug("debug_wifi","removeWifi ssid " + ssid + " result: " + wifiManager.removeNetwork(configuration.networkId));
            // Persists the removal; skipped entirely when nothing was found.
            saveConfiguration();
        }
    }

    private void disableAndRemoveWifi(String ssid) {
        final WifiConfiguration configuration = findConfiguration(ssid);
        if (configuration != null) {
            AppLog.debug("debug_wifi","disableAndRemoveWifi: " + configuration.toString());
            // Disconnecting comes before removal, so the link drops while the entry still exists.
            disconnectNetwork(configuration.networkId);
            // removeWifi repeats the lookup by SSID rather than reusing this configuration.
            removeWifi(ssid);
        }
    }

    private boolean reconnect() {
        // addAndEnableNetwork, enableNetwork and connectWifi pass this logged boolean on as their
        // own result.
        boolean result = wifiManager.reconnect();
        AppLog.debug("debug_wifi","reconnect: " + result);
        return result;
    }

    /**
     * 通过SSID查找已配置的网络，未找到时返回null
     */
    public WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> configuredNetworks = null;
        try {
            // Any exception while reading the list is printed and treated like an absent list, so
            // the method returns null.
            configuredNetworks = wifiManager.getConfiguredNetworks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configuredNetworks != null) {
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                final WifiConfiguration configuration = iterator.next();
                // Saved SSIDs are stored in double quotes, so a bare ssid Home is compared as
                // "Home" with quotes; the first match wins and entries with a null SSID are
                // skipped.
                if(configuration.SSID != null && configuration.SSID.equals("\"" + ssid + "\"")){
                    return configuration;
                }
            } while (true);
        }
        // Reached only when the list could not be read or was null.
        return null;
    }

    /**
     * 创建一个热点Configuration对象
     * @param ssid 热点名称
     * @param password 密码
     * @param security 加密类型：1 无密码，2 WEP，3 WPA
     * @return 新建的配置
     */
    public WifiConfiguration createConfiguration(String ssid, String password, int security) {
        // Every allowed-set is cleared so only the bits chosen below are present.
        final WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        // The SSID is quoted as a plain text name, the same form findConfiguration compares
        // against.
        configuration.SSID = "\"" + ssid + "\"";
        // Security 1: open network with an empty first WEP key and no key management.
        if (security == 1) {
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (security == 2) {
            configuration.hiddenSSID = true;
            configuration.wepKeys[0] = "\"" + password + "\"";
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedGroupCiphers.set(0);
            configuration.allowedGroupCiphers.set(1);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (security == 3) {
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.status = WifiConfiguration.Status.ENABLED;
        }
        // Any other security value returns a configuration with only the quoted SSID set.
        return configuration;
    }

    public void openWifi() {
        AppLog.debug("debug_wifi","open wifi");
        try {
            // Enabling is requested only when Wi-Fi is off, so a call while it is already on does
            // nothing.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
        catch (ActivityNotFoundException ax) {
        }
    }

    /**
     * 添加并启用网络
     * @param configuration 要添加的网络配置
     * @return 重连结果
     */
    public boolean addAndEnableNetwork(final WifiConfiguration configuration) {
        AppLog.debug("debug_wifi","addAndEnableNetwork " + configuration.SSID);
        int result = -1;
        boolean reconnect = false;
        try {
            // addNetwork returns the new network id, or a negative value when the platform rejects
            // the configuration.
            result = wifiManager.addNetwork(configuration);
            if (result >= 0) {
                // Passing true asks the platform to disable other saved networks so this one is
                // chosen.
                wifiManager.enableNetwork(result, true);
                saveConfiguration();
                // The method's result is only the reconnect outcome; it stays false when adding
                // fails or throws.
                reconnect = reconnect();
            } else {
                AppLog.debug("debug_wifi","WifiManager add network " + configuration.SSID + " failed");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AppLog.debug("debug_wifi","WifiManager add network " + configuration.SSID + " IllegalArgumentException");
        }
        return reconnect;
    }

    public void closeWifi() {
        AppLog.debug("debug_wifi","close wifi");
        // Disabling is requested only while Wi-Fi is on.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public void forgetNetwork(String ssid) {
        AppLog.debug("debug_wifi","forget: " + ssid);
        // Does nothing when no saved network has this SSID.
        disableAndRemoveWifi(ssid);
    }

    public boolean enableNetwork(final WifiConfiguration configuration) {
        AppLog.debug("debug_wifi","enableNetwork " + configuration.SSID);
        // networkId must refer to a saved entry, such as one returned by findConfiguration; the
        // boolean from enableNetwork is not checked and only the reconnect result is returned.
        wifiManager.enableNetwork(configuration.networkId, true);
        saveConfiguration();
        return reconnect();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * 通过反射读取禁用原因，字段不存在时改读网络选择状态
     */
    public boolean isAuthFailed(final WifiConfiguration configuration) {
        boolean result = false;
        if (configuration != null) {
            Class<?> clz = configuration.getClass();
            try {
                // The field is read by name because it is not public; when the class lacks it, the
                // NoSuchFieldException branch falls back to the selection-status path.
                Field field = clz.getDeclaredField("disableReason");
                field.setAccessible(true);
                int reason = field.getInt(configuration);
                // True only for a reason value of 3; any other value, or an access failure, leaves
                // false.
                result = reason == 3;
            } catch (NoSuchFieldException e) {
                result = isNetworkSelectionAuthFailed(configuration);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public int getNumAuthFailures(final WifiConfiguration configuration) {
        int result = 0;
        if (configuration != null) {
            Class<?> clz = configuration.getClass();
            try {
                // Returns 0 for a null configuration or when the counter cannot be read, so 0 does
                // not tell none apart from unavailable.
                Field field = clz.getDeclaredField("numAuthFailures");
                field.setAccessible(true);
                result = field.getInt(configuration);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void saveConfiguration() {
        // Persists the saved-network list; called after every add, enable and remove in this
        // class.
        wifiManager.saveConfiguration();
    }

    public void startScan() {
        AppLog.debug("debug_wifi","start scan wifi");
        // The scan runs asynchronously and its outcome is not checked here.
        wifiManager.startScan();
    }

    public boolean isNetworkSelectionAuthFailed(final WifiConfiguration configuration) {
        boolean result = false;
        if (configuration != null) {
            Class<?> clz = configuration.getClass();
            try {
                // Reads the nested status object first, then its reason field; both lookups are by
                // name.
                Field field = clz.getDeclaredField("mNetworkSelectionStatus");
                field.setAccessible(true);
                Object object = field.get(configuration);

                int reason;
                if (object != null) {
                    Class<?> statusClz = object.getClass();
                    Field statusField = statusClz.getDeclaredField("mNetworkSelectionDisableReason");
                    statusField.setAccessible(true);
                    reason = statusField.getInt(object);
                } else {
                    // A null status object is treated as reason 0, which yields false.
                    reason = 0;
                }
                // Same value-3 test as isAuthFailed, so both paths agree on what counts.
                result = reason == 3;
            } catch (NoSuchFieldException e) {
                // Unlike isAuthFailed, a missing field here has no further fallback and returns
                // false.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Joins a network saved on the phone; false when none is saved under that SSID.
     */
    public boolean connectWifi(String ssid) {
        WifiConfiguration configuration = findConfiguration(ssid);
        // enableNetwork runs only when the lookup succeeded, so no reconnect is attempted for an
        // unknown SSID.
        return configuration != null && enableNetwork(configuration);
    }

    public List<ScanResult> getScanResults() {
        // Returns what the last completed scan produced; startScan only requests a new one, so
        // results may lag.
        return wifiManager.getScanResults();
    }

    public String getSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns the literal text NULL when there is no connection info; otherwise the platform
        // value, which for a named network is wrapped in quotes.
        return wifiInfo == null ? "NULL" : wifiInfo.getSSID();
    }

    public String getBssid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Same NULL fallback as getSsid.
        return wifiInfo == null ? "NULL" : wifiInfo.getBSSID();
    }

}
