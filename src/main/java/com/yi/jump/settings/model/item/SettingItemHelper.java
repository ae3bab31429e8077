/*
 * Option lists live in static state shared by the whole process: a map guarded by the class lock
 * and seeded with the fixed mode list, plus two public lists that the parse methods replace whole.
 * getOptions hands out copies and setOptions stores copies, so no caller can change another's
 * list.
 */
package com.yi.jump.settings.model.item;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The options offered for each setting key: fixed lists, or those the camera lists (command 9).
 * "Z17" holds the rig's shooting modes.
 */
public class SettingItemHelper {
    /**
     * Reassigned, not cleared, by each parse, so a reference taken earlier keeps the old values.
     */
    public static ArrayList<String> photoSizeOptions = new ArrayList<String>();
    public static ArrayList<String> videoResolutionOptions = new ArrayList<String>();

    private static final HashMap<String, ArrayList<String>> options = new HashMap<String, ArrayList<String>>();

    static {
        ArrayList<String> modes = new ArrayList<String>();
        modes.add("Video");
        modes.add("Photo");
        modes.add("Time lapse video");
        options.put("Z17", modes);
    }

    /** A copy of the options stored for the key; empty when none are known yet. */
    public static synchronized ArrayList<String> getOptions(String key) {
        ArrayList<String> stored = options.get(key);
        return stored == null ? new ArrayList<String>() : new ArrayList<String>(stored);
    }

    public static synchronized void setOptions(String key, List<String> values) {
        options.put(key, new ArrayList<String>(values));
    }

    /** Stores the options of the camera's JSON array; a missing array leaves the key as it was. */
    public static void setOptions(String key, JSONArray values) {
        // toList would turn null into an empty list, so this check is what keeps the earlier
        // options.
        if (values != null) {
            setOptions(key, toList(values));
        }
    }

    public static void parsePhotoSizeOptions(JSONArray values) {
        photoSizeOptions = toList(values);
    }

    public static void parseVideoResolutionOptions(JSONArray values) {
        videoResolutionOptions = toList(values);
    }

    private static ArrayList<String> toList(JSONArray values) {
        ArrayList<String> list = new ArrayList<String>();
        // The null test inside the loop condition lets a missing array produce an empty list.
        for (int i = 0; values != null && i < values.length(); i++) {
            list.add(values.optString(i));
        }
        return list;
    }
}
