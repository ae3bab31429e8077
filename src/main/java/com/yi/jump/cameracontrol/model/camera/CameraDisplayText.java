/*
 * Turns raw setting strings reported for a camera into labels for display. translate matches known
 * tokens to localized Android string resources and reshapes second and minute values. toFpsLabel
 * maps a few resolution strings to frame-rate labels through a table built on first use. The two
 * format helpers show "off" as the localized unlimited text, and any input not recognized comes
 * back unchanged.
 */
package com.yi.jump.cameracontrol.model.camera;

import android.content.Context;

import com.yi.jumpcamera.R;

import java.util.HashMap;

public class CameraDisplayText {

    /**
     * Resolution-to-label table, null until the first toFpsLabel call fills it.
     */
    private static HashMap<String, String> resolutionLabels = null;


    /**
     * Returns null for null input, and the input itself when no branch matches. Branches are tried
     * in order, so the first match wins. Tokens before the "sec" test ignore letter case, while
     * "record", "capture", "native" and the kelvin values must match exactly. Any text reaching
     * the "sec" test that contains it, such as "30.0sec", becomes "30s".
     */
    public static String translate(Context context, String text) {
        if (null == text)
            return text;

        String translation = text;
        if ("auto".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.set_auto);
        } else if ("off".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.set_off);
        } else if ("on".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.set_on);
        } else if ("date".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.date);
        } else if ("date/time".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.date_and_time);
        } else if ("time".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.time);
        } else if ("high".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.high_display_name);
        } else if ("low".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.low_display_name);
        } else if ("middle".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.middle_display_name);
        } else if ("mute".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.buzzer_volume_mute);
        } else if ("record_slow_motion".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.slow_motion);
        } else if ("last used mode".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.last_used_mode);
        } else if ("center".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.meter_center);
        } else if ("spot".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.meter_spot);
        } else if ("manual".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.meter_manual);
        } else if ("average".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.meter_average);
        } else if ("all enable".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.led_all_enable);
        } else if ("all disable".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.led_all_disable);
        } else if ("status enable".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.led_status_enable);
        } else if ("sd_hc".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.sd_hc);
        } else if ("sd_xc".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.sd_xc);
        } else if ("none".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.none);
        } else if ("sd_error".equalsIgnoreCase(text)) {
            translation = context.getString(R.string.sd_error);
        } else if (text.contains("sec")) {
            // 10sec, 30sec, 60sec等过滤掉后面的.0
            translation = text.replace(".0", "").replace("sec", "s");
        } else if ("record".equals(text)) {
            translation = context.getString(R.string.record);
        } else if ("capture".equals(text)) {
            translation = context.getString(R.string.capture);
        } else if (text.contains("minutes")) {
            // Only the word is swapped, so "5 minutes" keeps its number and spacing and gets the
            // localized minute word.
            translation = text.replace("minutes", context.getString(R.string.minute));
        } else if ("native".equals(text)) {
            translation = context.getString(R.string.white_balance_native);
        } else if ("3000k".equals(text)) {
            translation = context.getString(R.string.white_balance_3000K);
        } else if ("5500k".equals(text)) {
            translation = context.getString(R.string.white_balance_5500K);
        } else if ("6500k".equals(text)) {
            translation = context.getString(R.string.white_balance_6500K);
        }
        return translation;
    }

    /**
     * Maps four fixed resolution strings to FPS labels, e.g. "1920x1440 60P 4:3" gives "59.94 FPS
     * 1440P"; any other value, including null, is returned unchanged.
     */
    public static String toFpsLabel(String resolution) {
        // The table is built on the first call and reused by every later call.
        if (null == resolutionLabels) {
            resolutionLabels = new HashMap<String, String>();
            resolutionLabels.put("2560x1920 30P 4:3", "29.97 FPS 2.5K");
            resolutionLabels.put("2560x1920 25P 4:3", "25 FPS 2.5K");
            resolutionLabels.put("1920x1440 60P 4:3", "59.94 FPS 1440P");
            resolutionLabels.put("1920x1440 50P 4:3", "50 FPS 1440P");
        }

        return resolutionLabels.containsKey(resolution) ? resolutionLabels.get(resolution) : resolution;
    }

    /**
     * Shows "off" in any letter case as the localized unlimited text; any other value gets an "s"
     * suffix, so "30" becomes "30s".
     */
    public static String formatSeconds(Context context, String seconds) {
        return "off".equalsIgnoreCase(seconds) ? context.getString(R.string.set_unlimited) : seconds + "s";
    }

    /**
     * Same "off" handling as formatSeconds, but other values are returned without a suffix.
     */
    public static String formatOptionalValue(Context context, String value) {
        return "off".equalsIgnoreCase(value) ? context.getString(R.string.set_unlimited) : value;
    }
}
