/*
 * Lets the user pick one value for a single camera setting from a list and sends the choice to the
 * camera. onCreate reads the setting from the intent, takes the current value from the intent for
 * mode settings or from the controller cache otherwise, and either builds the list at once or asks
 * the camera for the options first. A tap on a different value shows a blocking progress dialog
 * and sends the change with this activity as MessageCallback. onSuccess updates the cache, posts
 * events and finishes with RESULT_OK, while onFailure closes the dialog and shows the error.
 */
package com.yi.jump.settings.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yi.jump.cameracontrol.model.error.ModeChangedEvent;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.widget.CustomProgressingDialogFragment;
import com.yi.jump.settings.model.events.SettingChangedEvent;
import com.yi.jump.settings.model.item.SettingItemHelper;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import java.util.ArrayList;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SettingValueActivity extends BaseActivity implements AdapterView.OnItemClickListener, MessageCallback {

    private Toolbar toolbar;
    private ListView listView;
    private OptionsAdapter adapter;

    /**
     * Row drawn as selected, read by OptionsAdapter; it keeps its old value, 0 at start, when the
     * current value is not among the options.
     */
    int selectedIndex;

    private String title;
    private String settingType;
    /**
     * Key of the setting being edited; the adapter reads it to pick a label format, and
     * saveSetting sends under it unless a resolution rule swaps the key.
     */
    String optionName;
    /**
     * Value current when the screen opened; compared with the tapped option to choose between
     * saving and backing out.
     */
    private String optionValue;

    /**
     * Raw option strings, from the intent or, when that is empty, from the camera's reply to
     * requestSetting; OptionsAdapter reads them directly.
     */
    ArrayList<String> options;
    /**
     * Non-null while a change is being sent; DismissProgressRunnable dismisses it and sets it back
     * to null.
     */
    CustomProgressingDialogFragment progressDialog;

    /**
     * Shows a non-cancelable progress dialog, then sends the change; the dialog stays until a
     * success finishes the screen or a failure dismisses it.
     */
    private void saveSetting(String selectedOption) {
        Bundle bundle = new Bundle();
        bundle.putString("message", getString(R.string.jump_setting_changing));
        bundle.putInt("style", R.style.DimPanel_no_animation);
        progressDialog =
                (CustomProgressingDialogFragment) CustomProgressingDialogFragment.instantiate(this,
                        CustomProgressingDialogFragment.class.getName(), bundle);
        progressDialog.setCancelable(false);
        progressDialog.showSafely(this);

        // A non-empty settingType marks the Mode screen, whose options are mode names mapped to
        // commands by applyModeOption.
        if (!TextUtils.isEmpty(settingType)) {
            applyModeOption(selectedOption);
        } else {
            final String VIDEO_RESOLUTION_KEY = "video_resolution";
            final String TIMELAPSE_VIDEO_RESOLUTION_KEY = "timelapse_video_resolution";
            final String VIDEO_PHOTO_RESOLUTION_KEY = "video_photo_resolution";
            String key = optionName;
            // The resolution rules apply only while rec_mode is cached; QUALITY_DEFAULT inside the
            // option is replaced by QUALITY_SUPER before sending.
            if (optionName.equals(VIDEO_RESOLUTION_KEY) &&
                    CameraController.getInstance().getSetting("rec_mode") != null) {
                if(selectedOption.contains(com.yi.jump.cameracontrol.controller.CameraController.QUALITY_DEFAULT)) {
                    selectedOption = selectedOption.replace(com.yi.jump.cameracontrol.controller.CameraController.QUALITY_DEFAULT, com.yi.jump.cameracontrol.controller.CameraController.QUALITY_SUPER);
                }
                if (Constant.RecordMode.TIMELAPES.toString().equals(
                        CameraController.getInstance().getSetting("rec_mode"))) {
                    // Only the key sent is switched; optionName stays, so a retry rewrites again
                    // and the adapter keeps its label format.
                    key = TIMELAPSE_VIDEO_RESOLUTION_KEY;
                } else if (Constant.RecordMode.PHOTO.toString().equals(
                        CameraController.getInstance().getSetting("rec_mode"))){
                    // In photo record mode the choice goes out under the photo resolution key; any
                    // other rec_mode keeps video_resolution.
                    key = VIDEO_PHOTO_RESOLUTION_KEY;
                }
            } else if (optionName.equals("photo_size")) {
                // When the option has four or more space-separated parts, the fourth gets a fov:
                // prefix and any later parts are dropped, e.g. a b c d e becomes a b c fov:d;
                // shorter options are sent unchanged.
                String[] split = selectedOption.split(" ");
                if (split.length >= 4) {
                    selectedOption = split[0] + " " + split[1] + " " + split[2] + " fov:" + split[3];
                }
            }
            CameraController.getInstance().setSetting(key, selectedOption, this);
        }

    }

    /**
     * Video and Time lapse video each send record mode plus a rec_mode, Photo sends capture mode
     * plus a quality setting; labels are compared exactly, and any other label sends nothing.
     */
    private void applyModeOption(String selectedOption) {
        // Settings in Setting->Mode
        if (selectedOption.equals("Video")) {
            CameraController.getInstance().setSetting("system_mode",
                    Constant.CameraMode.RecordMode.toString(), this);
            CameraController.getInstance().setSetting("rec_mode",
                    Constant.RecordMode.NORMAL.toString(), this);
        } else if (selectedOption.equals("Photo")) {
            CameraController.getInstance().setSetting("system_mode",
                    Constant.CameraMode.CaptureMode.toString(), this);
            CameraController.getInstance().setQualitySetting("precise quality;off", this);
        } else if (selectedOption.equals("Time lapse video")) {
            CameraController.getInstance().setSetting("system_mode",
                    Constant.CameraMode.RecordMode.toString(), this);
            CameraController.getInstance().setSetting("rec_mode",
                    Constant.RecordMode.TIMELAPES.toString(), this);
        }
    }

    /**
     * Needs options to be non-null, since findSelectedIndex walks it; a fresh adapter is attached
     * on each call, from onCreate or after options arrive.
     */
    final void initAdapter() {
        findSelectedIndex();

        adapter = new OptionsAdapter(this);

        listView.setAdapter(adapter);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.button_action_back);
        toolbar.setNavigationOnClickListener(new SettingBackListener(this));
    }

    /**
     * Takes the first option equal to optionValue; a null optionValue matches nothing.
     */
    private void findSelectedIndex() {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).equals(optionValue)) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Asks the camera for this setting's options; a command 9 reply stores them and rebuilds the
     * list.
     */
    private void requestOptionValue() {
        CameraController.getInstance().requestSetting(optionName, this);
    }

    /**
     * Picks the statistics title prefix from the cached modes, ignoring case: capture gives the
     * photo title, record gives the video or time-lapse title by rec_mode, and anything unknown or
     * missing falls back to the photo title.
     */
    private String getTitleForMode() {
        String currentSystemMode =
                CameraController.getInstance().getSetting("system_mode");

        String modeTittle;
        if (Constant.CameraMode.CaptureMode.toString().equalsIgnoreCase(currentSystemMode)){
            modeTittle = getString(R.string.jump_main_photo_capture_title);
        } else if (Constant.CameraMode.RecordMode.toString().equalsIgnoreCase(currentSystemMode)){
            String currentRecordMode =
                    CameraController.getInstance().getSetting("rec_mode");
            if (Constant.RecordMode.NORMAL.toString().equalsIgnoreCase(currentRecordMode)) {
                modeTittle = getString(R.string.jump_main_video_capture_title);
            } else if (Constant.RecordMode.TIMELAPES.toString().equalsIgnoreCase(currentRecordMode)){
                modeTittle = getString(R.string.jump_main_timelapse_capture_title);
            } else {
                modeTittle = getString(R.string.jump_main_photo_capture_title);
            }
        } else {
            modeTittle = getString(R.string.jump_main_photo_capture_title);
        }

        return modeTittle;
    }

    /**
     * Dispatches on the reply's command number, reading type and param from the result; every
     * screen change goes through runOnUiThread.
     */
    @Override
    public void onSuccess(CameraMessage cameraMessage, JSONObject result) {
        String type = result.optString("type");
        String param = result.optString("param");

        switch (cameraMessage.getCommand()){
            case 2:
                // A system_mode reply only updates the cache and breaks out, so this reply alone
                // does not finish the screen.
                if ("system_mode".equals(type)) {
                    CameraController.getInstance().putSetting("system_mode", param);
                    break;
                }
                if ("rec_mode".equals(type)) {
                    // After a rec_mode change the matching resolution is re-sent from the cache
                    // with no callback, then switchMode stores both modes and finishes.
                    if (Constant.RecordMode.NORMAL.toString().equals(param)) {
                        String videoQuality = CameraController.getInstance().getSetting("video_resolution");
                        CameraController.getInstance().setSetting("video_resolution", videoQuality, null);
                        switchMode(Constant.CameraMode.RecordMode, Constant.RecordMode.NORMAL);
                    } else if (Constant.RecordMode.TIMELAPES.toString().equals(param)) {
                        String timelapseVideoQuality = CameraController.getInstance().getSetting("timelapse_video_resolution");
                        CameraController.getInstance().setSetting("timelapse_video_resolution", timelapseVideoQuality, null);
                        switchMode(Constant.CameraMode.RecordMode, Constant.RecordMode.TIMELAPES);
                    } else {
                        // Any other rec_mode value breaks out with no event and no finish.
                        break;
                    }
                } else {
                    // Other setting replies just store type and param in the cache.
                    CameraController.getInstance().putSetting(type, param);
                }

                EventBus.getDefault().post(new SettingChangedEvent());
                // falls through to finish with a result
            default:
                // Replies with commands not listed also finish with RESULT_OK.
                runOnUiThread(new SuccessFinishRunnable(this));
                break;
            case 9:
                // Options come back keyed by param; they are cached in SettingItemHelper and read
                // back before the list is rebuilt on the UI thread.
                SettingItemHelper.setOptions(param, result.optJSONArray("options"));

                options = SettingItemHelper.getOptions(param);
                runOnUiThread(new RefreshAdapterRunnable(this));
                break;
            case 16777228:
                // This command switches the cache to capture mode, with no record mode.
                switchMode(Constant.CameraMode.CaptureMode, null);
                break;

        }
    }

    /**
     * Writes the new modes into the cache, posts ModeChangedEvent and finishes with RESULT_OK;
     * recmode is read only for RecordMode, so CaptureMode may pass null.
     */
    public void switchMode(Constant.CameraMode mode, Constant.RecordMode recmode) {
        CameraController.getInstance().putSetting("system_mode", mode.toString());
        if (mode == Constant.CameraMode.RecordMode) {
            CameraController.getInstance().putSetting("rec_mode", recmode.toString());
        }
        EventBus.getDefault().post(new ModeChangedEvent());
        runOnUiThread(new SuccessFinishRunnable(this));
    }

    @Override
    public void onFailure(CameraMessage cameraMessage, JSONObject result) {

        if (result != null) {
            // The error code is rval, 0 when absent; with a null result nothing runs and the
            // progress dialog stays open.
            int errCode = result.optInt("rval", 0);

            runOnUiThread(new DismissProgressRunnable(this, errCode));
        }

    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, including when the tapped value equals the current one.
        this.setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_value);

        settingType = getIntent().getStringExtra("setting_type");
        title = getIntent().getStringExtra("setting_title");
        optionName = getIntent().getStringExtra("setting_option_name");
        options = (ArrayList<String>) getIntent().getSerializableExtra("setting_options");

        // Mode screens pass the current value in the intent; other settings read it from the
        // controller's cache.
        if (!TextUtils.isEmpty(settingType)) {
            optionValue = getIntent().getStringExtra("setting_option_value");
        } else {
            optionValue = CameraController.getInstance().getSetting(optionName);
        }

        initToolbar();
        listView = (ListView) findViewById(R.id.listView);
        // No options in the intent means the list is requested from the camera and built when the
        // reply arrives.
        if (options == null || options.size() == 0) {
            requestOptionValue();
        } else {
            initAdapter();
        }

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String selectedOption = options.get(position);

        // The statistic label joins the mode title, the screen title and the tapped option with
        // underscores.
        StatisticHelper.sendEventResult(this, "CameraSetting_KeyValue", getTitleForMode() + "_" + title + "_" + selectedOption);
        // Only a changed value is sent; tapping the current one closes with RESULT_CANCELED.
        if (!optionValue.equals(selectedOption)) {
            saveSetting(selectedOption);
        } else {
            onBackPressed();
        }
    }

}
