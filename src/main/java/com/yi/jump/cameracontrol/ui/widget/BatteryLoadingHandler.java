/*
 * Copies the battery widget's stored progress level into its clip drawable when a message with
 * code 291 arrives, so the drawable changes on the thread whose looper this handler was created
 * on.
 */
package com.yi.jump.cameracontrol.ui.widget;

import android.os.Handler;
import android.os.Message;

class BatteryLoadingHandler extends Handler {
    final CustomBatteryLoading loading;

    BatteryLoadingHandler(CustomBatteryLoading loading) {
        this.loading = loading;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 291:
                loading.progressDrawable.setLevel(loading.progressLevel);
                break;
        }
    }
}
