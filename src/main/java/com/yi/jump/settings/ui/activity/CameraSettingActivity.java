/*
 * Shows only the camera settings fragment, with its advanced options enabled, under a toolbar
 * whose back arrow is handled by CameraSettingFinishListener.
 */
package com.yi.jump.settings.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.yi.jump.main.BaseActivity;
import com.yi.jump.settings.ui.fragment.CameraSettingFragment;
import com.yi.jumpcamera.R;

public class CameraSettingActivity extends BaseActivity {

    private Toolbar toolbar;
    private CameraSettingFragment cameraFragment;

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);    //显示"相机设置"
        toolbar.setTitle(R.string.jump_camera_setting_title_camera);
        toolbar.setNavigationIcon(R.drawable.button_action_back);
        toolbar.setNavigationOnClickListener(new CameraSettingFinishListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        initToolbar();
        cameraFragment = new CameraSettingFragment();
        // Set before the fragment is placed in flContainer, so the flag is in place when the
        // transaction commits; CameraBaseSettingActivity passes false instead.
        cameraFragment.setAdvancedEnabled(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.flContainer, cameraFragment);
        transaction.commit();
    }

}
