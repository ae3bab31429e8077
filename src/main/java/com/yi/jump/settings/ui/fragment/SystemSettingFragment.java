/*
 * Shows the camera's system settings and acts as the camera message callback for changes made from
 * it. onCreateView binds the rows and attaches click and switch listeners; onResume fetches the
 * CameraController singleton and binds each row to its setting key, so cameraManager stays null
 * until the first resume. A row click either toggles a switch, opens a confirmation dialog or
 * launches SettingValueActivity with an option list. Camera replies arrive in onSuccess or
 * onFailure, which cache the new value and post UI updates through runOnUiThread.
 */
package com.yi.jump.settings.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jump.settings.model.item.SettingItemHelper;
import com.yi.jump.settings.ui.activity.CameraWifiSettingActivity;
import com.yi.jump.settings.ui.activity.SettingValueActivity;
import com.yi.jump.settings.ui.widget.LabelLayout;
import com.yi.jump.settings.ui.widget.SwitchButton;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.WifiConnector;
import com.yi.jumpcamera.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SystemSettingFragment extends Fragment implements View.OnClickListener, MessageCallback {
    /**
     * Read in onSuccess for the command compared there; a value of -2 makes showSyncingDialog
     * receive true as its last argument.
     */
    int lastResult = 0;
    private LabelLayout wifiInfoLayout;
    LabelLayout syncTimeLayout;
    LabelLayout ledsLayout;
    private LabelLayout resetLayout;
    private LabelLayout formatLayout;
    LabelLayout lcdLayout;
    SwitchButton lcdSwitch;
    SwitchButton ledSwitch;
    private LabelLayout beepsLayout;
    private LabelLayout lcdBrightnessLayout;
    CameraController cameraManager;
    /**
     * When false at inflation time, onCreateView disables every row; setVisible only changes the
     * flag and does not touch rows that already exist.
     */
    public boolean visible = true;
    public boolean refreshPending = false;

    /**
     * 刷新设置选择项
     */
    private void refreshSettingLabels() {
        // Each row's key set here is what openSettingValue later uses to look up options. This
        // runs on every resume, after cameraManager has been fetched.
        this.wifiInfoLayout.bind(this.getString(R.string.setting_wifi), "wifi_ssid", true);
        this.syncTimeLayout.bind(this.getString(R.string.setting_camera_clock), "camera_clock", true);
        this.ledsLayout.bind(this.getString(R.string.setting_led_mode), "led_mode", true);
        this.lcdLayout.bind(this.getString(R.string.setting_lcd_mode), "lcd_sleep", true);
        this.beepsLayout.bind(this.getString(R.string.setting_beeps), "buzzer_volume", true);
        this.lcdBrightnessLayout.bind(this.getString(R.string.setting_lcd_brightness), "brightness", true);
    }

    /**
     * 从Fragment的view容器中取得View的引用
     */
    private void bindViews(View view) {
        // The two switches come from their rows, so ledsLayout and lcdLayout must be found before
        // the switches are taken.
        this.wifiInfoLayout = (LabelLayout) view.findViewById(R.id.llWifiInfo);
        this.syncTimeLayout = (LabelLayout) view.findViewById(R.id.llSyncTime);
        this.ledsLayout = (LabelLayout) view.findViewById(R.id.llLEDs);
        this.resetLayout = (LabelLayout) view.findViewById(R.id.llReset);
        this.formatLayout = (LabelLayout) view.findViewById(R.id.llFormat);
        this.lcdLayout = (LabelLayout) view.findViewById(R.id.llLCD);
        this.ledSwitch = this.ledsLayout.getSwitchButton();
        this.lcdSwitch = this.lcdLayout.getSwitchButton();
        this.beepsLayout = (LabelLayout) view.findViewById(R.id.llBeeps);
        this.lcdBrightnessLayout = (LabelLayout) view.findViewById(R.id.llLCDBrightness);
        // On firmware older than 1.2.19 the brightness row is hidden, but it is still bound and
        // gets a click listener below.
        if (!WifiConnector.isFirmwareAtLeast("1.2.19")) {
            this.lcdBrightnessLayout.setVisibility(View.GONE);
        }
        this.wifiInfoLayout.setOnClickListener(this);
        this.syncTimeLayout.setOnClickListener(this);
        this.resetLayout.setOnClickListener(this);
        this.formatLayout.setOnClickListener(this);
        this.lcdLayout.setOnClickListener(this);
        this.ledsLayout.setOnClickListener(this);
        this.beepsLayout.setOnClickListener(this);
        this.lcdBrightnessLayout.setOnClickListener(this);
        this.ledSwitch.setOnCheckedChangeListener(new LedModeCheckedListener(this));
        this.lcdSwitch.setOnCheckedChangeListener(new LcdSleepCheckListener(this));
    }

    /**
     * 打开设置值选择窗口
     */
    private void openSettingValue(LabelLayout settingLayout) {
        // Passes the row's title, key and the options SettingItemHelper holds for that key, using
        // request code 119; setting_type is sent as an empty string.
        Intent intent = new Intent(this.getActivity(), SettingValueActivity.class);
        ArrayList<String> options = SettingItemHelper.getOptions(settingLayout.key);
        intent.putExtra("setting_title", settingLayout.title);
        intent.putExtra("setting_type", "");
        intent.putExtra("setting_option_name", settingLayout.key);
        intent.putExtra("setting_options", options);
        this.startActivityForResult(intent, 119);
    }

    /**
     * 显示同步时间对话框
     */
    private void showSyncTimeDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("style", R.style.DimPanel_no_animation);
        bundle.putString("title", this.getString(R.string.set_camera_clock_title));
        bundle.putString("message", this.getString(R.string.set_camera_clock_message));
        JumpCenterDialogFragment dialog = (JumpCenterDialogFragment)
                android.app.Fragment.instantiate(this.getActivity(), JumpCenterDialogFragment.class.getName(), bundle);
        // CameraClockDialogListener receives this fragment and handles the user's choice.
        dialog.setListener(new CameraClockDialogListener(this));
        dialog.showSafely((BaseActivity) this.getActivity());
    }

    private void showFactoryResetDialog() {
        // Unlike the clock dialog, this one adds a right_button label, and
        // FactoryResetDialogListener handles the choice.
        Bundle bundle = new Bundle();
        bundle.putInt("style", R.style.DimPanel_no_animation);
        bundle.putString("title", this.getString(R.string.factory_reset_title));
        bundle.putString("message", this.getString(R.string.factory_reset_message));
        bundle.putString("right_button", this.getString(R.string.factory_reset_right_button));
        JumpCenterDialogFragment dialog = (JumpCenterDialogFragment)
                android.app.Fragment.instantiate(this.getActivity(), JumpCenterDialogFragment.class.getName(), bundle);
        dialog.setListener(new FactoryResetDialogListener(this));
        dialog.showSafely((BaseActivity) this.getActivity());
    }

    private void showFormatDialog() {
        // This dialog also supplies a check_message entry and is built through getContext;
        // FormatSdDialogListener receives the outcome.
        Bundle bundle = new Bundle();
        bundle.putString("title", this.getString(R.string.jump_format_dialog_title));
        bundle.putString("message", this.getString(R.string.jump_format_dialog_message));
        bundle.putString("right_button", this.getString(R.string.jump_format_dialog_format_button));
        bundle.putString("check_message", this.getString(R.string.jump_format_dialog_check_message));
        bundle.putInt("style", R.style.DimPanel_no_animation);
        JumpCenterDialogFragment dialog = (JumpCenterDialogFragment)
                JumpCenterDialogFragment.instantiate(this.getContext(), JumpCenterDialogFragment.class.getName(), bundle);
        dialog.setListener(new FormatSdDialogListener(this));
        dialog.showSafely((BaseActivity) this.getActivity());
    }


    @Override
    public void onSuccess(CameraMessage message, JSONObject response) {
        // Replies to the command with code 16777249 only show the syncing dialog, passing true
        // when lastResult is -2 and false otherwise; every other reply is handled as a setting
        // change.
        if (message.getCommand() == 16777249) {
            if (this.lastResult == -2) {
                ((BaseActivity) this.getActivity()).showSyncingDialog(2, -1, true);
            } else {
                ((BaseActivity) this.getActivity()).showSyncingDialog(2, -1, false);
            }
        } else {
            // The reply's type and param name the key and its new value; the value is cached in
            // CameraController first, and only then is the row update posted through
            // runOnUiThread.
            String camaraKey = response.optString("type");
            String camaraValue = response.optString("param");
            this.cameraManager.putSetting(camaraKey, camaraValue);
            this.getActivity().runOnUiThread(new SettingItemUpdateRunnable(this, camaraKey, camaraValue));
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject response) {
        // A null response is ignored. For the special command only rval goes to ShowErrorRunnable;
        // otherwise rval and the setting type go to SettingRefreshRunnable, with rval defaulting
        // to 0 when absent.
        if (response != null) {
            if (message.getCommand() == 16777249) {
                int rval = response.optInt("rval", 0);
                this.getActivity().runOnUiThread(new ShowErrorRunnable(this, rval));
            } else {
                String type = response.optString("type");
                response.optString("param");
                int rval = response.optInt("rval", 0);
                this.getActivity().runOnUiThread(new SettingRefreshRunnable(this, rval, type));
            }
        }
    }

    /**
     * Dereferences every row, so bindViews must have run first.
     */
    public void setLayoutsEnabled(boolean enabled) {
        this.wifiInfoLayout.setLayoutEnable(enabled);
        this.syncTimeLayout.setLayoutEnable(enabled);
        this.ledsLayout.setLayoutEnable(enabled);
        this.resetLayout.setLayoutEnable(enabled);
        this.formatLayout.setLayoutEnable(enabled);
        this.lcdLayout.setLayoutEnable(enabled);
        this.beepsLayout.setLayoutEnable(enabled);
        this.lcdBrightnessLayout.setLayoutEnable(enabled);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The clicked row's id picks the action; any other id is ignored.
        switch (view.getId()) {
            case R.id.llWifiInfo:
                intent = new Intent(this.getActivity(), CameraWifiSettingActivity.class);
                this.startActivity(intent);
                break;
            case R.id.llSyncTime:
                StatisticHelper.sendEvent(this.getActivity(), "CameraSetting_SyncCameraTime");
                this.showSyncTimeDialog();
                break;
            case R.id.llLEDs:
                // The LED and LCD rows only flip their switch; whether a request is sent is left
                // to the switch's change listener.
                this.ledSwitch.toggle();
                break;
            case R.id.llLCD:
                this.lcdSwitch.toggle();
                break;
            case R.id.llReset:
                StatisticHelper.sendEvent(this.getActivity(), "CameraSetting_FactoryReset");
                this.showFactoryResetDialog();
                break;
            case R.id.llFormat:
                this.showFormatDialog();
                break;
            case R.id.llBeeps:
                this.openSettingValue(this.beepsLayout);
                break;
            case R.id.llLCDBrightness:
                this.openSettingValue(this.lcdBrightnessLayout);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_system_setting, container, false);
        this.bindViews(fragmentView);
        // Rows start enabled, so only the false case needs handling; the flag must be set with
        // setVisible before inflation for this to apply.
        if (!this.visible) {
            this.setLayoutsEnabled(this.visible);
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch listeners read cameraManager, so they rely on the fragment having resumed at
        // least once.
        this.cameraManager = CameraController.getInstance();
        this.refreshSettingLabels();
    }
}
