/*
 * Builds the about screen: rows for model, serial number, camera firmware, software version and
 * app version, plus rows that open the user manual, send feedback or, in debuggable builds, open
 * debug settings. onCreateView inflates the layout and wires the clickable rows. onResume rebinds
 * the info rows each time the fragment comes back to the foreground. Sending feedback first checks
 * read access to external storage. If it is already granted, a FeedbackLogThread starts and a
 * progress message is shown; otherwise the permission is requested with code 123. layoutEnabled
 * only takes effect if it is set before onCreateView runs.
 */
package com.yi.jump.settings.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jump.main.widget.CustomProgressingDialogFragment;
import com.yi.jump.permissions.EasyPermissions;
import com.yi.jump.permissions.PermissionDialogBuilder;
import com.yi.jump.settings.ui.activity.DebugSettingActivity;
import com.yi.jump.settings.ui.activity.WebViewActivity;
import com.yi.jump.settings.ui.widget.LabelLayout;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import java.util.ArrayList;
import java.util.List;

public class AboutSettingFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private LabelLayout modelLayout;
    private LabelLayout serialNumberLayout;
    private LabelLayout cameraFirmwareLayout;
    private LabelLayout rigFirmwareLayout;
    private LabelLayout appVersionLayout;
    private LabelLayout userManualLayout;
    private LabelLayout helpLayout;
    private LabelLayout debugLayout;

    public boolean layoutEnabled = true;
    private final int timeoutSeconds = 30;
    private final int retryCount = 3;
    /**
     * Dialog currently on screen, or null; dismissProgress dismisses it and clears the field.
     */
    CustomProgressingDialogFragment progressDialog = null;


    private void initViews(View view) {
        rigFirmwareLayout = (LabelLayout) view.findViewById(R.id.llRigFirmware);
        cameraFirmwareLayout = (LabelLayout) view.findViewById(R.id.llCameraFirmware);
        serialNumberLayout = (LabelLayout) view.findViewById(R.id.llSN);
        modelLayout = (LabelLayout) view.findViewById(R.id.llModel);
        appVersionLayout = (LabelLayout) view.findViewById(R.id.llAppVersion);
        userManualLayout = (LabelLayout) view.findViewById(R.id.llUserManual);
        helpLayout = (LabelLayout) view.findViewById(R.id.llHelp);
        userManualLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        debugLayout = (LabelLayout) view.findViewById(R.id.llDebug);
        // The debug row is made visible and clickable only in debuggable builds. Otherwise it
        // keeps the visibility set by the layout and has no click listener.
        if (AppInfo.isDebuggable()) {
            debugLayout.setVisibility(View.VISIBLE);
            debugLayout.setOnClickListener(this);
        }
    }

    /**
     * Called from onResume, so the four info rows are rebound and the version text reset every
     * time the fragment returns. The row-to-key pairs (for example llSN to "serial_number") decide
     * which value each row shows.
     */
    private void refreshInfo() {
        rigFirmwareLayout.bind(getString(R.string.setting_sw_version), "sw_version", false);
        cameraFirmwareLayout.bind(getString(R.string.jump_device_setting_camera_firmware_version), "camera_firmware_version", false);
        serialNumberLayout.bind(getString(R.string.setting_serial_number), "serial_number", false);
        modelLayout.bind(getString(R.string.jump_device_setting_model_display_name), "model", false);
        appVersionLayout.setSubtitle(AppInfo.getVersionName());
        // getActivity() is non-null here because this runs from onResume.
        helpLayout.setTitle(getActivity().getString(R.string.jump_camera_setting_help));
    }

    private void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            startFeedback();
        } else {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The same request code 123 is given to the ask-again dialog in onPermissionsDenied,
            // so both paths report under one request.
            EasyPermissions.requestPermissions(this.getActivity(), getString(R.string.rationale_storage), 123, permissions);
        }
    }

    private void startFeedback() {
        new FeedbackLogThread(this).start();
        showMessage(getString(R.string.jump_feedback_progressing_text));
    }

    public void dismissProgress() {
        if (this.progressDialog != null) {
            // dismissAllowingStateLoss does not throw if the activity has already saved its state,
            // which a plain dismiss would.
            progressDialog.dismissAllowingStateLoss();
            // Clearing the field makes a second call a no-op.
            progressDialog = null;
        }
    }

    // Permission result callback from EasyPermissions.
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A normal denial just leaves feedback unstarted. Only a permanent denial shows a dialog
        // that points the user to the system settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new PermissionDialogBuilder(this, getString(R.string.rationale_ask_again))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel), null /* click listener */)
                    .setRequestCode(123)
                    .build().show();
        }
    }

    public void showMessage(String err) {
        // Any earlier progress dialog is dismissed first, so a new message never stacks on an old
        // one.
        this.dismissProgress();
        // The message is posted through runOnUiThread so this method can be called off the UI
        // thread. When the fragment is detached, getActivity() is null and nothing is shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ShowProgressTask(this, err));
        }
    }

    public void setLayoutEnabled(boolean layoutEnabled) {
        // Only stores the flag; it is read in onCreateView, so a change made after the view exists
        // has no effect until the view is created again.
        this.layoutEnabled = layoutEnabled;
    }

    /**
     * Affects only the four device-info rows. The manual, help, debug and app-version rows stay as
     * they are.
     */
    public void setLabelsEnabled(boolean val) {
        this.rigFirmwareLayout.setLayoutEnable(val);
        this.cameraFirmwareLayout.setLayoutEnable(val);

        this.serialNumberLayout.setLayoutEnable(val);

        this.modelLayout.setLayoutEnable(val);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUserManual:
                StatisticHelper.sendEvent(this.getActivity(), "CameraSetting_UserManual");
                Intent webviewIntent = new Intent(getActivity(), WebViewActivity.class);
                // Points to a page bundled in the APK assets, so the manual opens without a
                // network connection.
                String userManual = "file:///android_asset/html/YIhalofaq.html";
                webviewIntent.putExtra("url", userManual);
                startActivity(webviewIntent);

                break;
            case R.id.llHelp:
                StatisticHelper.sendEvent(this.getActivity(), "CameraSetting_SendFeedback");
                // Feedback starts only after the storage permission check passes.
                checkStoragePermission();

                break;
            case R.id.llDebug:
                Intent intent = new Intent(this.getActivity(), DebugSettingActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_setting, container, false);
        initViews(view);

        // Only a false flag is applied. A true flag leaves the rows as the layout inflated them.
        if (layoutEnabled != true) {
            setLabelsEnabled(layoutEnabled);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshInfo();
    }

}
