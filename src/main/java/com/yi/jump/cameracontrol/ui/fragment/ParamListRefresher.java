/*
 * Runnable tied to one fragment; when run while infoList is INVISIBLE or GONE it does nothing, so
 * the list keeps its old contents until a later run.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.view.View;

class ParamListRefresher implements Runnable {
    final CameraMainControllerFragment fragment;

    ParamListRefresher(CameraMainControllerFragment cameraMainControllerFragment) {
        this.fragment = cameraMainControllerFragment;
    }

    @Override
    public void run() {
        // The parameter list is refreshed only while it is visible.
        if (this.fragment.infoList.getVisibility() == View.VISIBLE) {
            this.fragment.refreshParamList();
        }
    }
}
