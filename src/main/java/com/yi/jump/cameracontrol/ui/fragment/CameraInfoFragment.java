/*
 * Shows three camera status tiles (temperature, SD card, battery) and keeps them current from
 * three sources: camera command responses arriving through the MessageCallback methods, broadcasts
 * caught by a receiver registered in onCreate, and CameraStatusEvent posts from EventBus. Incoming
 * values are handed to small Runnable updaters posted with runOnUiThread, so widget changes happen
 * on the main thread whatever thread delivers them. Views must be bound in onCreateView before
 * anything touches them. The tiles are enabled, which also registers this fragment with
 * CameraController, only while MessageDispatcher reports an active session. Registrations made in
 * onCreate and enableViews are undone in onDestroy.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.error.CameraStatusEvent;
import com.yi.jump.cameracontrol.model.events.ActionNames;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.lib.util.DisplayUtils;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CameraInfoFragment extends Fragment
        implements MessageCallback {
    LinearLayout sdcardInfo;
    LinearLayout temperatureInfo;
    LinearLayout batteryInfo;
    private ImageView sdcardIcon;
    private ImageView temperatureIcon;
    private ImageView batteryIcon;

    TextView sdcardTitle;
    TextView batteryTitle;
    TextView temperatureTitle;

    /**
     * Values kept across updates; recordedSeconds is advanced by setRecordTime, not set from the
     * camera's time.
     */
    int photoCapacity = 0;
    int videoCapacity = 0;
    int recordedSeconds = 0;
    int recordTime = 0;
    int fahrenheit = 0;
    /**
     * Stays null until onCreate builds it; it also records whether the receiver was registered,
     * which onDestroy checks before unregistering.
     */
    IntentFilter receiverFilter = null;
    /**
     * Created with the fragment and given this instance, so the receiver can call back into it.
     */
    private BroadcastReceiver receiver = new StatusReceiver(this);

    public static CameraInfoFragment newInstance() {
        CameraInfoFragment fragment = new CameraInfoFragment();
        return fragment;
    }

    /**
     * Every widget field is null until this runs, so it must come before enableViews, disableViews
     * or any updater. Only the temperature tile gets a click listener and a layout listener.
     */
    private void bindViews(View view) {
        temperatureInfo = (LinearLayout) view.findViewById(R.id.llTemperatureInfo);
        temperatureIcon = (ImageView) view.findViewById(R.id.ivTemperatureIcon);
        temperatureTitle = (TextView) view.findViewById(R.id.tvTemperatureTitle);

        temperatureInfo.setOnClickListener(new TemperatureUnitClickListener(this));
        temperatureInfo.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        sdcardInfo = (LinearLayout) view.findViewById(R.id.llSdcardInfo);
        sdcardIcon = (ImageView) view.findViewById(R.id.ivSdcardIcon);
        sdcardTitle = (TextView) view.findViewById(R.id.tvSdcardTitle);

        batteryInfo = (LinearLayout) view.findViewById(R.id.llBatteryInfo);
        batteryIcon = (ImageView) view.findViewById(R.id.ivBatteryIcon);
        batteryTitle = (TextView) view.findViewById(R.id.tvBatteryTitle);
    }

    /**
     * Unlike the temperature and power methods, this does not check whether the fragment is still
     * attached before posting.
     */
    void updateStatus(String status) {
        getActivity().runOnUiThread(new SdcardStatusUpdater(this, status));
    }

    /**
     * When the fragment is detached, getActivity() is null and the update is dropped without
     * notice.
     */
    void updateTemperature(String temperature, String status) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new TemperatureUpdater(this, temperature, status));
    }

    final void updatePower(final String level, final String status, final String powerType) {
        if (null == getActivity()) {
            return;
        }

        getActivity().runOnUiThread(new BatteryUpdater(this, level, powerType, status));
    }

    /**
     * Builds zero-padded hh:mm:ss; 3725 gives 1, 62 % 60 = 2 and 5, so "01:02:05". Padding only
     * fills single digits, so 360000 seconds prints as "100:00:00".
     */
    final String formatDuration(int durationInSecond) {
        String hours = String.valueOf(durationInSecond / 3600);
        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        String minutes = String.valueOf((durationInSecond / 60) % 60);
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        String seconds = String.valueOf(durationInSecond % 60);
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * Splits the screen width evenly across the three tiles with integer division: 1080 gives 360
     * each, while 1081 also gives 360 and leaves one pixel unused.
     */
    final void resizeInfoViews() {
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int itemWidth = screenWidth / 3;
        ViewGroup.LayoutParams layoutParams = temperatureInfo.getLayoutParams();
        layoutParams.width = itemWidth;
        temperatureInfo.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams sdcardParams = sdcardInfo.getLayoutParams();
        sdcardParams.width = itemWidth;
        sdcardInfo.setLayoutParams(sdcardParams);
        ViewGroup.LayoutParams batteryParams = batteryInfo.getLayoutParams();
        batteryParams.width = itemWidth;
        batteryInfo.setLayoutParams(batteryParams);
    }

    /**
     * Integer arithmetic truncates toward zero: 100 gives (68 * 5) / 9 = 340 / 9 = 37, not 37.8.
     */
    public int fahrenheitToCelsius(int fahrenheit) {
        return ((fahrenheit - 32) * 5) / 9;
    }

    /**
     * A null or empty type leaves the icon unchanged. Any type other than "battery" or "external"
     * shows the generic power icon.
     */
    public void updatePowerIcon(int percentage, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("battery")) {
            // Each drawable covers the band below the next threshold, so 45 falls under 50 and
            // shows ic_battery_30. Only 100 or more shows ic_battery_full.
            if (percentage < 20) {
                batteryIcon.setImageResource(R.drawable.ic_battery_alert);
            } else if (percentage < 30) {
                batteryIcon.setImageResource(R.drawable.ic_battery_20);
            } else if (percentage < 50) {
                batteryIcon.setImageResource(R.drawable.ic_battery_30);
            } else if (percentage < 60) {
                batteryIcon.setImageResource(R.drawable.ic_battery_50);
            } else if (percentage < 80) {
                batteryIcon.setImageResource(R.drawable.ic_battery_60);
            } else if (percentage < 90) {
                batteryIcon.setImageResource(R.drawable.ic_battery_80);
            } else if (percentage < 100) {
                batteryIcon.setImageResource(R.drawable.ic_battery_90);
            } else {
                batteryIcon.setImageResource(R.drawable.ic_battery_full);
            }
        } else if (type.equals("external")) {
            batteryIcon.setImageResource(R.drawable.ic_battery_ext);
        } else {
            batteryIcon.setImageResource(R.drawable.ic_power);
        }
    }

    @Override
    public void onSuccess(CameraMessage message, JSONObject response) {
        // optString gives "" for a missing key, so absent fields arrive as empty strings, not
        // null.
        String name = response.optString("type");
        String param = response.optString("param");
        String status = response.optString("status");
        switch (message.getCommand()) {
            // Temperature results are also filtered by the response's "type" field, so other
            // replies to this command are ignored.
            case 16777254:
                if (null != name && name.equals("temperature")) {
                    // For temperature, param carries the value and status its warning level.
                    updateTemperature(param, status);
                }
                break;
            case 13:
                String powerType = response.optString("power_type");
                if (powerType != null) {
                    // For power, param carries the level and status its warning level.
                    updatePower(param, status, powerType);
                }
                break;
        }
    }

    /**
     * Only the temperature container is itself disabled, which stops its click listener from
     * firing. The SD card and battery tiles just get greyed backgrounds, disabled icons and
     * disabled titles.
     */
    public void disableViews() {
        sdcardInfo.setBackgroundColor(getResources().getColor(R.color.jump_mode_param_list_background));
        sdcardIcon.setImageDrawable(getResources().getDrawable(R.drawable.jump_camera_sdcard_disable));
        sdcardTitle.setEnabled(false);
        batteryInfo.setBackgroundColor(getResources().getColor(R.color.jump_mode_param_list_background));
        batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_disable));
        batteryTitle.setEnabled(false);
        temperatureInfo.setEnabled(false);
        temperatureIcon.setImageDrawable(getResources().getDrawable(R.drawable.jump_camera_temperature_disable));
        temperatureInfo.setBackgroundColor(getResources().getColor(R.color.jump_mode_param_list_background));
        temperatureTitle.setEnabled(false);
    }

    /**
     * Values 5, 5, 6 in turn increase recordedSeconds twice and post two refreshes.
     */
    public void setRecordTime(int recordTime) {
        // Only a changed time counts as an update and posts a refresh. Repeating the same time
        // does nothing.
        if (this.recordTime != recordTime) {
            this.recordTime = recordTime;
            recordedSeconds++;
            getActivity().runOnUiThread(new RemainingCountUpdater(this));
        }
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject response) {
        // Commands other than these two are ignored here, the same as in onSuccess.
        switch (message.getCommand()) {
            case 16777254:
                // On failure the value is null and the status is the marker "wrong".
                updateTemperature(null, "wrong");
                break;
            case 13:
                updatePower(null, "wrong", null);
                break;
        }
    }

    /**
     * The fragment is removed before it is added, and the status callback is cleared, so that
     * command responses reach onSuccess and onFailure. The battery icon is reset to the 20% image
     * until a power update replaces it.
     */
    public void enableViews() {
        CameraController.getInstance().removeCallback(this);
        CameraController.getInstance().setStatusCallback(null);
        CameraController.getInstance().addCallback(this);
        temperatureInfo.setEnabled(true);
        temperatureIcon.setImageDrawable(getResources().getDrawable(R.drawable.jump_camera_temperature_nor));
        sdcardIcon.setImageDrawable(getResources().getDrawable(R.drawable.jump_camera_sdcard_nor));
        batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_20));
        temperatureTitle.setEnabled(true);
        sdcardTitle.setEnabled(true);
        batteryTitle.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the receiver from being registered a second time on this instance,
        // and it pairs with the check in onDestroy.
        if (receiverFilter == null) {
            receiverFilter = new IntentFilter();
            receiverFilter.addAction(ActionNames.buildAction("jump_temperature_updated"));
            receiverFilter.addAction(ActionNames.buildAction("jump_battery_updated"));
            receiverFilter.addAction(ActionNames.buildAction("jump_sdcard_free_updated"));
            receiverFilter.addAction(ActionNames.buildAction("jump_get_capacity_done"));
            receiverFilter.addAction(ActionNames.buildAction("photo_taken"));
            receiverFilter.addAction(ActionNames.buildAction("video_record_complete"));
            getActivity().registerReceiver(receiver, receiverFilter);
        }
        // EventBus delivers CameraStatusEvent posts to onEvent from here until onDestroy
        // unregisters the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_info, container, false);
        bindViews(view);
        // When no session is active, the tiles keep the look they have in the inflated layout
        // until enableViews is called.
        if (MessageDispatcher.sessionActive) {
            enableViews();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverFilter != null) {
            // The receiver was registered on the activity in onCreate, so it is unregistered from
            // the activity here.
            getActivity().unregisterReceiver(receiver);
        }
        CameraController.getInstance().removeCallback(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the camera's current "system_mode" setting; capture mode and record mode both trigger
     * an SD card status refresh with a null status, and any other mode leaves the tile alone.
     */
    public void onEvent(CameraStatusEvent event) {
        String mode = CameraController.getInstance().getSetting("system_mode");
        if (mode.equalsIgnoreCase(Constant.CameraMode.CaptureMode.toString())) {
            updateStatus(null);
        } else if (mode.equalsIgnoreCase(Constant.CameraMode.RecordMode.toString())) {
            updateStatus(null);
        }
    }
}
