/*
 * Handles toolbar menu choices. It opens the settings, status or preview screens, or hands rig
 * actions back to JumpMainActivity, which asks for confirmation or shows the exit dialog.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.yi.jump.preview.JumpPreviewActivity;
import com.yi.jump.settings.ui.activity.CameraBaseSettingActivity;
import com.yi.jump.settings.ui.activity.CameraStatusActivity;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final JumpMainActivity activity;

    MenuItemClickListener(JumpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String msg = "";
        switch (item.getItemId()) {
            case R.id.settings:
                Intent intent = new Intent(activity, CameraBaseSettingActivity.class);
                // Tells the settings screen whether recording or a shot is in progress, using the
                // same busy test updateMenuConnected uses to disable items.
                intent.putExtra("is_recording", activity.cameraMainControllerFragment.isRecordingNow() || activity.cameraMainControllerFragment.isShotBusy());
                activity.startActivity(intent);
                break;
            case R.id.device_status:
                activity.startActivity(new Intent(activity, CameraStatusActivity.class));
                break;
            // This item both connects and disconnects. connectRig picks which from
            // MessageDispatcher.sessionActive, and its title is swapped in the update menu methods.
            case R.id.disconnect_rig:
                activity.connectRig();
                break;
            case R.id.reboot_rig:
                // The statistic event is sent when the item is tapped, whether or not the reboot
                // is later confirmed.
                StatisticHelper.sendEvent(activity, "MainPage_MenuRebootRig");
                activity.rebootRig();
                break;
            case R.id.shutdown_rig:
                // Like the reboot item, it counts the tap before the confirmation dialog.
                StatisticHelper.sendEvent(activity, "MainPage_MenuShutdownRig");
                activity.shutDownRig();
                break;
            case R.id.camera_preview:
                activity.startActivity(new Intent(activity, JumpPreviewActivity.class));
                break;
            default:
                break;
        }
        if (!"".equals(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }

        // Returning true marks every item as handled, unknown ids included.
        return true;

    }
}
