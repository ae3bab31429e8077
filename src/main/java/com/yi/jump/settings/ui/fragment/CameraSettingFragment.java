/*
 * Builds the camera settings screen, showing a different set of setting rows depending on the
 * camera's system_mode and rec_mode: normal video, time-lapse video, photo, or a fallback for an
 * unknown mode. onCreateView inflates and wires the rows and registers with the EventBus. If a
 * MessageDispatcher session is active, it also fills the option lists for photo size, resolutions,
 * shutter and EV, either by asking the camera or from fixed lists chosen by firmware version.
 * Tapping a row opens SettingValueActivity under request code 119; a RESULT_OK return rebuilds the
 * rows through refreshLayout and sets the static settingsChanged flag. SettingOption events and
 * failed flat-colour changes are posted back to the UI thread as runnables. advancedEnabled and
 * evAutoEnabled are plain flags, so they must be set before refreshLayout and onCreateView read
 * them.
 */
package com.yi.jump.settings.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.settings.model.option.SettingOption;
import com.yi.jump.settings.model.item.SettingItemHelper;
import com.yi.jump.settings.ui.activity.CameraSettingActivity;
import com.yi.jump.settings.ui.activity.SettingValueActivity;
import com.yi.jump.settings.ui.widget.LabelLayout;
import com.yi.jump.settings.ui.widget.SwitchButton;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.WifiConnector;
import com.yi.jumpcamera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CameraSettingFragment extends Fragment implements View.OnClickListener, MessageCallback {

    /**
     * Static, so it is shared by every instance. It is set on any successful camera reply and on
     * each accepted value change, and nothing in this class clears it.
     */
    public static boolean settingsChanged = false;

    CameraController cameraController;

    /**
     * Both camera callbacks act only when this holds one of the three flat-colour keys.
     */
    String currentKey;
    String lastKey;


    private boolean advancedEnabled;
    /**
     * Starts true so the first onResume builds the rows. It is set again when More is tapped, so
     * the rows are rebuilt on return, and cleared after each onResume.
     */
    private boolean showMoreOnResume = true;


    /**
     * Passed to the mode picker as the current value. The unknown-mode branch of refreshLayout
     * does not update it, so there it keeps the last known mode name, or null.
     */
    String modeName;
    private LabelLayout modeLayout;
    private LabelLayout frameRateLayout;
    private LabelLayout shutterSpeedLayout;
    private LabelLayout isoLayout;
    private LabelLayout evLayout;
    private LabelLayout whiteBalanceLayout;
    private LabelLayout flatColorLayout;


    private LabelLayout intervalLayout;
    private LabelLayout videoLengthLayout;
    private LabelLayout moreLayout;

    /**
     * Runs only when MessageDispatcher.sessionActive is set (see onCreateView). Shutter and EV option
     * lists come either from fixed lists or from the camera, depending on firmware.
     */
    private void registerSettingCallbacks() {

        // photo_size and video_resolution use their own callback types. Every other list goes
        // through OptionsCallback, which is told which key it fills.
        this.cameraController.requestSetting("photo_size", new PhotoSizeCallback(this));
        this.cameraController.requestSetting("video_resolution", new VideoResolutionCallback(this));
        this.requestOption("timelapse_video_resolution");
        this.loadShutterOptions();
        this.loadEvOptions();

    }

    private void initViews(View view) {
        modeLayout = (LabelLayout) view.findViewById(R.id.llMode);
        frameRateLayout = (LabelLayout) view.findViewById(R.id.llFrameRate);
        shutterSpeedLayout = (LabelLayout) view.findViewById(R.id.llShutterSpeed);
        isoLayout = (LabelLayout) view.findViewById(R.id.llISO);
        evLayout = (LabelLayout) view.findViewById(R.id.llEV);
        whiteBalanceLayout = (LabelLayout) view.findViewById(R.id.llWhiteBalance);
        flatColorLayout = (LabelLayout) view.findViewById(R.id.llFlatColor);

        intervalLayout = (LabelLayout) view.findViewById(R.id.llInterval);
        videoLengthLayout = (LabelLayout) view.findViewById(R.id.llVideoLength);
        moreLayout = (LabelLayout) view.findViewById(R.id.llMore);

        modeLayout.setOnClickListener(this);
        frameRateLayout.setOnClickListener(this);
        shutterSpeedLayout.setOnClickListener(this);
        isoLayout.setOnClickListener(this);
        evLayout.setOnClickListener(this);
        whiteBalanceLayout.setOnClickListener(this);
        flatColorLayout.setOnClickListener(this);

        intervalLayout.setOnClickListener(this);
        videoLengthLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        // The row and its switch share one SettingToggleListener, so tapping the row (see onClick)
        // and flipping the switch take the same path.
        flatColorSwitch = flatColorLayout.getSwitchButton();
        flatColorSwitch.setOnCheckedChangeListener(new SettingToggleListener(this));


    }

    SwitchButton flatColorSwitch;

    /**
     * Each request carries its own key, so replies for different options are not confused with
     * each other.
     */
    private void requestOption(String iopt) {
        this.cameraController.requestSetting(iopt, new OptionsCallback(this, iopt));
    }

    private void loadShutterOptions() {
        // Checked newest first, so when both version checks pass the twelve-entry list wins. If
        // neither passes, the list is requested from the camera instead.
        if (WifiConnector.isVersionSupported("1.3.0")) {

            List<String> options = Arrays.asList(
                    "auto",
                    "1/500s",
                    "1/125s",
                    "1/30s",
                    "1/8s",
                    "1/2s",
                    "1s",
                    "2s",
                    "5s",
                    "10s",
                    "20s",
                    "30s"

            );
            SettingItemHelper.setOptions("iq_photo_shutter", options);

        } else if ((WifiConnector.isVersionSupported("1.2.19"))) {
            List<String> options = Arrays.asList(
                    "auto",
                    "2s",
                    "5s",
                    "10s",
                    "20s",
                    "30s"
            );
            SettingItemHelper.setOptions("iq_photo_shutter", options);
        } else {
            requestOption("iq_photo_shutter");
        }

    }

    private void loadEvOptions() {
        // Either version check gives photo, video and time-lapse the same fixed nine steps, from
        // +2.0 down to -2.0 in 0.5 steps. Otherwise three separate camera requests fill them.
        if (WifiConnector.isVersionSupported("1.2.19") || WifiConnector.isVersionSupported("1.3.0")) {
            SettingItemHelper.setOptions("iq_photo_ev", Arrays.asList(
                    "+2.0", "+1.5", "+1.0", "+0.5", "0", "-0.5", "-1.0", "-1.5", "-2.0"));
            SettingItemHelper.setOptions("iq_video_ev", Arrays.asList(
                    "+2.0", "+1.5", "+1.0", "+0.5", "0", "-0.5", "-1.0", "-1.5", "-2.0"));
            SettingItemHelper.setOptions("iq_timelapse_ev", Arrays.asList(
                    "+2.0", "+1.5", "+1.0", "+0.5", "0", "-0.5", "-1.0", "-1.5", "-2.0"));
        } else {
            requestOption("iq_photo_ev");
            requestOption("iq_video_ev");
            requestOption("iq_timelapse_ev");
        }
    }

    /**
     * Every optional row is hidden first, so only the rows the matching branch turns on are left
     * visible. The branch is chosen by comparing system_mode and rec_mode with the Constant enum
     * names. For example, system_mode equal to RecordMode with rec_mode not NORMAL takes the
     * time-lapse branch: it shows flat colour, interval and resolution, then either the advanced
     * rows or More.
     */
    final void refreshLayout() {
        hideAllItems();
        String rec_mode = this.cameraController.getSetting("rec_mode");

        if (Constant.CameraMode.RecordMode.toString().equals(this.cameraController.getSetting("system_mode"))) {
            if (Constant.RecordMode.NORMAL.toString().equals(rec_mode)) {
                String cameraMode = "Video";

                modeName = cameraMode;
                modeLayout.setSubtitle(cameraMode);
                flatColorLayout.bind(getString(R.string.jump_setting_video_flat_color), "video_flat_color", true);
                flatColorLayout.setVisibility(View.VISIBLE);

                frameRateLayout.bind(getString(R.string.setting_video_resolution), "video_resolution", true);
                frameRateLayout.setVisibility(View.VISIBLE);

                isoLayout.bind(getString(R.string.video_setting_iso), "iq_video_iso", true);
                isoLayout.setVisibility(View.VISIBLE);

                // Advanced mode adds the EV and white-balance rows; otherwise only the More row is
                // added. ISO is shown in normal video either way.
                if (this.advancedEnabled) {
                    evLayout.bind(getString(R.string.video_setting_ev), "iq_video_ev", true);
                    evLayout.setVisibility(View.VISIBLE);
                    // The EV row is visible but greyed out while evAutoEnabled is false.
                    if (evAutoEnabled) {
                        evLayout.setLayoutEnable(true);
                    } else {
                        evLayout.setLayoutEnable(false);
                    }
                    whiteBalanceLayout.bind(getString(R.string.video_setting_wb), "iq_video_wb", true);
                    whiteBalanceLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                String cameraMode = "Time lapse video";

                modeName = cameraMode;
                modeLayout.setSubtitle(cameraMode);

                // New firmware uses the time-lapse keys for flat colour, ISO, EV and white
                // balance. Older firmware reuses the video keys.
                if (WifiConnector.isNewFirmware()) {
                    flatColorLayout.bind(getString(R.string.jump_setting_video_flat_color), "timelapse_flat_color", true);
                    flatColorLayout.setVisibility(View.VISIBLE);
                } else {
                    flatColorLayout.bind(getString(R.string.jump_setting_video_flat_color), "video_flat_color", true);
                    flatColorLayout.setVisibility(View.VISIBLE);
                }


                intervalLayout.bind(getString(R.string.camera_timelaps_internal), "timelapse_video", true);
                intervalLayout.setVisibility(View.VISIBLE);

                frameRateLayout.bind(getString(R.string.setting_video_resolution), "timelapse_video_resolution", true);
                frameRateLayout.setVisibility(View.VISIBLE);

                if (this.advancedEnabled) {
                    if (WifiConnector.isNewFirmware()) {
                        isoLayout.bind(getString(R.string.video_setting_iso), "iq_timelapse_iso", true);
                        isoLayout.setVisibility(View.VISIBLE);

                        evLayout.bind(getString(R.string.video_setting_ev), "iq_timelapse_ev", true);
                        evLayout.setVisibility(View.VISIBLE);
                        if (evAutoEnabled) {
                            evLayout.setLayoutEnable(true);
                        } else {
                            evLayout.setLayoutEnable(false);
                        }
                        whiteBalanceLayout.bind(getString(R.string.video_setting_wb), "iq_timelapse_wb", true);
                        whiteBalanceLayout.setVisibility(View.VISIBLE);
                    } else {
                        isoLayout.bind(getString(R.string.video_setting_iso), "iq_video_iso", true);
                        isoLayout.setVisibility(View.VISIBLE);

                        evLayout.bind(getString(R.string.video_setting_ev), "iq_video_ev", true);
                        evLayout.setVisibility(View.VISIBLE);
                        if (evAutoEnabled) {
                            evLayout.setLayoutEnable(true);
                        } else {
                            evLayout.setLayoutEnable(false);
                        }
                        whiteBalanceLayout.bind(getString(R.string.video_setting_wb), "iq_video_wb", true);
                        whiteBalanceLayout.setVisibility(View.VISIBLE);
                    }
                    // Video length is offered only in advanced mode.
                    videoLengthLayout.bind(getString(R.string.camera_timelaps_video_length), "timelapse_video_duration", true);
                    videoLengthLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (Constant.CameraMode.CaptureMode.toString().equals(this.cameraController.getSetting("system_mode"))) {
            String cameraMode = "Photo";

            modeName = cameraMode;
            modeLayout.setSubtitle(cameraMode);

            flatColorLayout.bind(getString(R.string.jump_setting_photo_flat_color), "photo_flat_color", true);
            flatColorLayout.setVisibility(View.VISIBLE);

            shutterSpeedLayout.bind(getString(R.string.photo_setting_shutter), "iq_photo_shutter", true);
            shutterSpeedLayout.setVisibility(View.VISIBLE);

            isoLayout.bind(getString(R.string.photo_setting_iso), "iq_photo_iso", true);
            isoLayout.setVisibility(View.VISIBLE);

            if (this.advancedEnabled) {
                evLayout.bind(getString(R.string.photo_setting_ev), "iq_photo_ev", true);
                evLayout.setVisibility(View.VISIBLE);

                // Unlike the video branches, the photo EV row also requires a live camera
                // connection to be enabled.
                if (evAutoEnabled && CameraController.getInstance().isConnected()) {
                    evLayout.setLayoutEnable(true);
                } else {
                    evLayout.setLayoutEnable(false);
                }

                whiteBalanceLayout.bind(getString(R.string.photo_setting_wb), "iq_photo_wb", true);
                whiteBalanceLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Unknown or missing system_mode falls back to the video rows plus More and shows an
            // "unknown" subtitle.
            flatColorLayout.bind(getString(R.string.jump_setting_video_flat_color), "video_flat_color", true);
            flatColorLayout.setVisibility(View.VISIBLE);
            frameRateLayout.bind(getString(R.string.setting_video_resolution), "video_resolution", true);
            frameRateLayout.setVisibility(View.VISIBLE);
            isoLayout.bind(getString(R.string.video_setting_iso), "iq_video_iso", true);
            isoLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);


            modeLayout.setSubtitle(getString(R.string.jump_camera_info_unknown));


        }

    }

    /**
     * modeLayout is not in this list, so the mode row stays visible in every branch.
     */
    private void hideAllItems() {
        flatColorLayout.setVisibility(View.GONE);
        evLayout.setVisibility(View.GONE);
        isoLayout.setVisibility(View.GONE);
        shutterSpeedLayout.setVisibility(View.GONE);
        frameRateLayout.setVisibility(View.GONE);
        videoLengthLayout.setVisibility(View.GONE);
        whiteBalanceLayout.setVisibility(View.GONE);
        intervalLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
    }


    @Override
    public void onSuccess(final CameraMessage message, final JSONObject rval) {
        // Any successful reply marks settings as changed, whatever key it was for.
        settingsChanged = true;
        if ("video_flat_color".equals(this.currentKey) || "photo_flat_color".equals(this.currentKey) || "timelapse_flat_color".equals(this.currentKey)) {
            // optString returns an empty string for a missing field, so a reply without type or
            // param stores empty strings rather than failing.
            final String type = rval.optString("type");
            final String param = rval.optString("param");
            CameraController.getInstance().putSetting(type, param);
        }

    }

    /**
     * Options are looked up by the row's key. Unlike the mode picker, no current value is passed.
     * Request code 119 is the one onActivityResult checks.
     */
    public void openSettingValue(LabelLayout layout) {
        Intent intent = new Intent(getActivity(), SettingValueActivity.class);
        ArrayList<String> options = SettingItemHelper.getOptions(layout.key);
        intent.putExtra("setting_title", layout.title);
        intent.putExtra("setting_type", "");
        intent.putExtra("setting_option_name", layout.key);
        intent.putExtra("setting_options", options);

        startActivityForResult(intent, 119);
    }

    /**
     * Read in refreshLayout to enable or grey out the EV row. Read in onCreateView, where false
     * disables every row.
     */
    public boolean evAutoEnabled = true;

    public void setEvAutoEnabled(boolean enabled) {
        this.evAutoEnabled = enabled;
    }

    @Override
    public void onFailure(final CameraMessage message, final JSONObject rval) {
        // A null reply is ignored. A reply without an rval field gives errno 0. The switch update
        // is posted to the UI thread because this callback may not run there.
        if (rval != null && ("video_flat_color".equals(this.currentKey) || "photo_flat_color".equals(this.currentKey) || "timelapse_flat_color".equals(this.currentKey))) {
            final int errno = rval.optInt("rval", 0);
            getActivity().runOnUiThread(new RefreshSwitchRunnable(this, errno));
        }
    }

    /**
     * Covers all ten rows, including Mode and More.
     */
    public void setLayoutsEnabled(boolean val) {
        modeLayout.setLayoutEnable(val);
        frameRateLayout.setLayoutEnable(val);
        shutterSpeedLayout.setLayoutEnable(val);
        isoLayout.setLayoutEnable(val);
        evLayout.setLayoutEnable(val);
        whiteBalanceLayout.setLayoutEnable(val);
        flatColorLayout.setLayoutEnable(val);
        intervalLayout.setLayoutEnable(val);
        videoLengthLayout.setLayoutEnable(val);
        moreLayout.setLayoutEnable(val);
    }

    public void setAdvancedEnabled(boolean val) {
        this.advancedEnabled = val;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and results that are cancelled, are ignored, so nothing is rebuilt.
        if (requestCode == 119 && resultCode == Activity.RESULT_OK) {
            refreshLayout();
            settingsChanged = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMore:
                StatisticHelper.sendEvent(this.getActivity(), "CameraSetting_MoreClick");
                // Makes the next onResume rebuild the rows after CameraSettingActivity closes.
                showMoreOnResume = true;
                Intent intent = new Intent(getActivity(), CameraSettingActivity.class);
                startActivity(intent);

                break;
            case R.id.llMode:
                Intent valueIntent = new Intent(getActivity(), SettingValueActivity.class);
                // The mode picker uses the "Z17" option list for both type and option name, and
                // passes modeName so the current mode can be shown.
                ArrayList<String> val_modes = SettingItemHelper.getOptions("Z17");
                valueIntent.putExtra("setting_title", getString(R.string.jump_camera_setting_mode));
                valueIntent.putExtra("setting_type", "Z17");
                valueIntent.putExtra("setting_option_name", "Z17");
                valueIntent.putExtra("setting_option_value", modeName);
                valueIntent.putExtra("setting_options", val_modes);

                startActivityForResult(valueIntent, 119);

                break;

            case R.id.llFlatColor:
                // Tapping the row toggles the switch, and its listener handles the change.
                flatColorSwitch.toggle();
                break;
            case R.id.llInterval:
                openSettingValue(intervalLayout);
                break;
            case R.id.llFrameRate:
                openSettingValue(frameRateLayout);
                break;
            case R.id.llShutterSpeed:
                openSettingValue(shutterSpeedLayout);
                break;
            case R.id.llISO:
                openSettingValue(isoLayout);
                break;
            case R.id.llEV:
                openSettingValue(evLayout);
                break;
            case R.id.llWhiteBalance:
                openSettingValue(whiteBalanceLayout);
                break;
            case R.id.llVideoLength:
                openSettingValue(videoLengthLayout);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_setting, container, false);

        initViews(view);

        // A false evAutoEnabled disables every row here, not just EV.
        if (evAutoEnabled != true) {
            setLayoutsEnabled(evAutoEnabled);
        }

        // Pairs with the unregister call in onDestroy; onEvent receives events only between the
        // two.
        de.greenrobot.event.EventBus.getDefault().register(this);

        this.cameraController = CameraController.getInstance();
        // With no active session, no option lists are requested or filled here.
        if (MessageDispatcher.sessionActive) {
            registerSettingCallbacks();
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEvent(SettingOption event) {
        // EventBus can deliver on the thread that posted the event, so the rebuild is moved to the
        // UI thread.
        getActivity().runOnUiThread(new RefreshLayoutRunnable(this, event));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt only on the first resume or after returning from More. Value changes are already
        // handled by onActivityResult.
        if (showMoreOnResume) {
            refreshLayout();
        }
        showMoreOnResume = false;
    }

}
