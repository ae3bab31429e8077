/*
 * Shared setting constants: a default string value and integer enabled/disabled flags.
 */
package com.yi.jump.cameracontrol.model.camera;

public class CameraDefaults {
    public static String defaultSetting = "0";
    public static int normal = 0;
    public static int disabled = 0;
    public static int enabled = 1;
}
