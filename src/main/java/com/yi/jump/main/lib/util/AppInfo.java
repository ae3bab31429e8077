/*
 * Reads the installed package's version name and pulls a dotted three-part version out of
 * arbitrary text; both return an empty string rather than null when they find nothing.
 */
package com.yi.jump.main.lib.util;

import com.yi.jump.main.CameraApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInfo {
    /**
     * 获得版本号
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = CameraApplication
                    .getAppContext()
                    .getPackageManager()
                    .getPackageInfo(CameraApplication.getAppContext().getPackageName(),
                            0).versionName;
            // A null or empty name becomes "", and any exception in the lookup leaves the initial
            // "", so callers never get null.
            if (versionName != null && versionName.length() > 0) {
            } else {
                versionName = "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取版本号，例如 1.0.0
     * @param str 源字符串
     * @return 版本号
     */
    public static String extractVersion(String str) {
        // Each digit run may be empty, so ".." also matches; for "v1.2.3-beta", find() returns the
        // first match, "1.2.3".
        String regex = "[0-9]*\\.[0-9]*\\.[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    public static boolean isDebuggable() {
        return false;
    }
}
