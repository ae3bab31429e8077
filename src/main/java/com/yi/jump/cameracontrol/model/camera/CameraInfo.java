/*
 * Holds the status of one camera: its id, name, description, storage sizes, state and error code,
 * and turns the error code into a user message. It travels between Android components as a
 * Parcelable, with the Parcel constructor reading fields in the order writeToParcel writes them. A
 * static firmware version shared by all instances keeps the highest valid x.y.z version set
 * through setFirmwareVersion. Other versions are compared against it numerically, part by part.
 */
package com.yi.jump.cameracontrol.model.camera;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yi.jump.cameracontrol.model.events.ErrorMessages;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jumpcamera.R;

public class CameraInfo implements Parcelable {

    /**
     * Used by Android to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<CameraInfo> CREATOR = new CameraInfoCreator();

    /**
     * Shared by all instances; empty until setFirmwareVersion accepts a first valid version, and
     * afterwards replaced there only by a higher one.
     */
    public static String sFirmwareVersion = "";
    /**
     * Not copied by the copy constructor or copyFrom and not written to the Parcel, so copies and
     * unparcelled objects start with false.
     */
    public boolean flagged;
    public int cameraId = -1;
    public String name = "";
    public String description = "";
    public int errorCode;
    public long totalSize;
    public long remainingSize;
    public int state;

    public CameraInfo(int id, long totalSize, long remainingSize, int errorCode, String cameraName) {
        this.cameraId = id;
        this.totalSize = totalSize;
        this.remainingSize = remainingSize;
        this.errorCode = errorCode;
        this.name = cameraName;
    }

    public CameraInfo(int id, int errorCode, String cameraName) {
        this.cameraId = id;
        this.errorCode = errorCode;
        this.name = cameraName;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other mixes
     * up fields.
     */
    protected CameraInfo(Parcel in) {
        cameraId = in.readInt();
        totalSize = in.readLong();
        remainingSize = in.readLong();
        name = in.readString();
        errorCode = in.readInt();
        state = in.readInt();
        description = in.readString();
    }

    public CameraInfo(CameraInfo info) {
        this.cameraId = info.cameraId;
        this.totalSize = info.totalSize;
        this.remainingSize = info.remainingSize;
        this.name = info.name;
        this.state = info.state;
        this.description = info.description;
        this.errorCode = info.errorCode;
    }

    /**
     * 比较固件版本
     *
     * @param version1
     * @param version2
     * @return version1>version2 return 1;
     * version1=version2 return 0
     * version1<version2 return -1
     */
    private static int compareVersions(String version1, String version2) {
        int comparisonResult = 0;
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int i = 0;
        // 前面的版本号
        int version1Length = version1Array.length;
        // 比较的版本号
        int version2Length = version2Array.length;
        int length = Math.min(version1Length, version2Length);
        // Only the shared leading parts are compared and the first unequal one decides, e.g.
        // "1.10.0" against "1.9.5" gives 1 because 10 > 9.
        for (i = 0; i < length; i++) {
            // Non-numeric parts throw NumberFormatException; setFirmwareVersion validates the new
            // version first, and isOlderThanFirmware returns before comparing a malformed one.
            int v1 = Integer.parseInt(version1Array[i]);
            int v2 = Integer.parseInt(version2Array[i]);
            int diff = v1 - v2;
            if (diff != 0) {
                comparisonResult = diff > 0 ? 1 : -1;
                break;
            }
        }
        // With an equal prefix, leftover parts count only if nonzero, so "1.2" and "1.2.0" compare
        // equal while "1.2.1" beats "1.2".
        if (comparisonResult == 0) {
            //版本号前缀一样
            //如果 version1 多了
            for (int j = i; j < version1Length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }
            //如果 version2 多了
            for (int p = i; p < version2Length; p++) {
                if (Integer.parseInt(version2Array[p]) > 0) {
                    return -1;
                }
            }
        }
        return comparisonResult;
    }

    /**
     * Accepts only a nonempty three-part numeric version and stores it only if nothing is stored
     * yet or it compares higher; e.g. after "2.1.0", a later "2.0.9" is ignored.
     */
    public static void setFirmwareVersion(String version) {
        if (!TextUtils.isEmpty(version) && CameraInfo.isValidVersion(version)) {
            if (TextUtils.isEmpty(sFirmwareVersion) ||
                    compareVersions(version, sFirmwareVersion) == 1) {
                AppLog.debug("debug_firmwareVersion", "sFirmwareVersion : " + sFirmwareVersion + ",  version : " + version, new Object[0]);
                sFirmwareVersion = version;
            }
        }
    }

    /**
     * Returns false when either version is empty; otherwise true when compareVersion is malformed
     * or lower than the stored firmware, e.g. "1.9.0" against stored "2.0.0". Equal or higher
     * gives false.
     */
    public static boolean isOlderThanFirmware(String compareVersion) {
        if (TextUtils.isEmpty(sFirmwareVersion) || TextUtils.isEmpty(compareVersion))
            return false;

        // an invalid version counts as older
        if (!CameraInfo.isValidVersion(compareVersion) ||
                (compareVersions(compareVersion, sFirmwareVersion) == -1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires exactly three dot-separated parts that each parse as an int, so "1.2" or "1.2.a"
     * fail. An empty string falls through to true, but both callers rule out empty input first.
     */
    private static boolean isValidVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] splitVersion = version.split("\\.");
            if (splitVersion == null || splitVersion.length != 3) {
                return false;
            } else {
                for (String bit : splitVersion) {
                    try {
                        Integer.parseInt(bit);
                    } catch (NumberFormatException nfe) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Percentage of storage in use, truncated toward zero: total 200 and remaining 50 give (150 *
     * 100) / 200 = 75. Remaining above total also returns 0 instead of a negative value, and the
     * product stays in long so large byte counts don't overflow before dividing.
     */
    public int getUsedPercent() {
        // we don't want to divide by zero, return zero instead
        if (this.totalSize == 0 || this.totalSize < this.remainingSize) {
            return 0;
        }
        return (int) ((this.totalSize - this.remainingSize) * 100 / this.totalSize);
    }

    /**
     * Codes -47, -38, -37 and -1 share the reboot message and -42 gets the over-heat one; every
     * other code is looked up through ErrorMessages.
     */
    public String getErrorMessage(Context context) {
        String tempStr = "";

        switch (this.errorCode) {
            case -47:
            case -38:
            case -37:
            case -1:
                tempStr = context.getString(R.string.jump_sf_failed_message_reboot_error);
                break;
            case -42:
                tempStr = context.getString(R.string.jump_sf_failed_message_over_heat);
                break;
            default:
                tempStr = ErrorMessages.getErrorMessage(context, errorCode);
        }

        return tempStr;
    }

    /**
     * Overwrites the same seven fields as the copy constructor and leaves this instance's flagged
     * value as it was.
     */
    public void copyFrom(CameraInfo info) {
        this.cameraId = info.cameraId;
        this.totalSize = info.totalSize;
        this.remainingSize = info.remainingSize;
        this.errorCode = info.errorCode;
        this.name = info.name;
        this.state = info.state;
        this.description = info.description;
    }

    /**
     * Both this and isRebootRequired pass the stored error code straight to ErrorMessages.
     */
    public boolean isRetryable() {
        return ErrorMessages.isConnectionFailed(this.errorCode);
    }

    public boolean isRebootRequired() {
        return ErrorMessages.isRecoverableError(this.errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "[CameraInfo] id = " + cameraId + " errorid = " + errorCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the layout the Parcel constructor reads back.
        dest.writeInt(cameraId);
        dest.writeLong(totalSize);
        dest.writeLong(remainingSize);
        dest.writeString(name);
        dest.writeInt(errorCode);
        dest.writeInt(state);
        dest.writeString(description);
    }
}
