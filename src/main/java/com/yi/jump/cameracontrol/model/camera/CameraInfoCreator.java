/*
 * Creates CameraInfo objects and arrays for Android's Parcelable machinery, with each interface
 * method forwarding to a named helper.
 */
package com.yi.jump.cameracontrol.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

final class CameraInfoCreator implements Parcelable.Creator<CameraInfo> {
    /**
     * Uses CameraInfo's protected Parcel constructor, reachable because both classes share a
     * package.
     */
    public CameraInfo parseCameraInfo(Parcel parcel) {
        return new CameraInfo(parcel);
    }

    public CameraInfo[] newCameraInfoArray(int size) {
        return new CameraInfo[size];
    }

    @Override
    public CameraInfo createFromParcel(Parcel parcel) {
        return parseCameraInfo(parcel);
    }

    @Override
    public CameraInfo[] newArray(int size) {
        return newCameraInfoArray(size);
    }
}
