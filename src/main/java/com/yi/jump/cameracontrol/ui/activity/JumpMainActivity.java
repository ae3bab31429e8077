/*
 * Hosts the camera-control main screen. onCreate places the top bar, info and controller fragments
 * and, unless MessageDispatcher.sessionActive is already true, launches the connect screen with
 * request code 111. The connect screen's result, the onEvent handlers and camera command replies
 * then switch the UI between connected and disconnected; the fragment changes are applied by small
 * Runnable classes through runOnUiThread. The sessionStarted flag records whether a session is
 * running and decides which toolbar items are enabled each time the menu opens. Dialog actions
 * (exit, reboot, shut down, sync, reconnect) are handled by separate listener classes that call
 * back into endSession, the handler or CameraController.
 */
package com.yi.jump.cameracontrol.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.widget.FrameLayout;

import com.yi.jump.cameracontrol.controller.CameraManager;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.cameracontrol.model.error.ErrorDialogText;
import com.yi.jump.cameracontrol.model.error.CameraStopSessionEvent;
import com.yi.jump.cameracontrol.model.error.SyncProgressEvent;
import com.yi.jump.cameracontrol.model.error.ModeChangedEvent;
import com.yi.jump.cameracontrol.ui.fragment.CameraInfoFragment;
import com.yi.jump.cameracontrol.ui.fragment.CameraMainControllerFragment;
import com.yi.jump.cameracontrol.ui.fragment.TopBarFragment;
import com.yi.jump.cameracontrol.ui.fragment.ControllerCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.CameraApplication;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.widget.DimPanelListener;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.InternetSwitcher;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

/**
 * Implements MessageCallback for command replies (onSuccess, onFailure) and ControllerCallback,
 * which is registered on the controller fragment in onCreate.
 */
public class JumpMainActivity extends BaseActivity implements MessageCallback,
        ControllerCallback {
    /**
     * These fields are package-private so the UI runnables and listeners can reach them. All three
     * stay null if onCreate finishes early, which is why the runnables null-check them.
     */
    TopBarFragment topBarFragment;
    CameraInfoFragment cameraInfoFragment;
    CameraMainControllerFragment cameraMainControllerFragment;

    private FrameLayout mainControllerLayout;
    private FrameLayout cameraInfoLayout;

    private Toolbar toolbar;
    /**
     * Shared by the controller and info touch listeners; built at the end of onCreate with a
     * ModeFlingListener.
     */
    GestureDetector gestureDetector;

    /**
     * True once a session is running. It is set in onActivityResult, or in onCreate when a session
     * already exists, and cleared on CameraStopSessionEvent; onMenuOpened reads it.
     */
    private boolean sessionStarted = false;
    /**
     * While true, onEvent(SyncProgressEvent) drops progress updates.
     */
    private boolean paused = false;
    /**
     * -1 means the screen has not yet been resumed; onPause uses this value to time how long the
     * screen stayed in front.
     */
    private long resumeTimeMillis = -1;
    /**
     * Created with the activity on the main thread, so its delayed posts run there. endSession,
     * the session-stop handler and ShutdownDialogListener post through it.
     */
    Handler handler = new Handler();

    void updateTitle(String title) {
        // toolbar is null when onCreate finished early or the layout has no toolbar view.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }

    }

    private void showCameraUnconnectedUI(final boolean showReconnectDialog) {
        AppLog.writeToFile("debug_connect", "showCameraUnconnectUI");
        // runOnUiThread runs at once on the UI thread and posts otherwise, so these show methods
        // can be called from any thread.
        runOnUiThread(new UpdateDisconnectUiRunnable(this, showReconnectDialog));
    }
    private void showCameraConnectedUI() {
        AppLog.writeToFile("debug_connect", "showCameraConnectedUI");
        runOnUiThread(new UpdateConnectedUiRunnable(this));
    }

    private void showConnectFailUI() {
        AppLog.writeToFile("debug_connect", "showCameraConnectFailUI");
        runOnUiThread(new RefreshUiRunnable(this));

    }

    /**
     * Disconnects before showing the notice. The dialog cannot be cancelled and has only a confirm
     * button, which DismissDialogListener just closes. Used for result code 1005.
     */
    private void showCenterDialog(int msgResId) {
        CameraController.getInstance().disconnect();
        Bundle bundle = new Bundle();
        bundle.putInt("message_id", msgResId);
        bundle.putString("right_button",
                this.getString(R.string.confirm));
        bundle.putBoolean("one_button", true);
        bundle.putInt("style",
                R.style.DimPanel_no_animation);

        // The class name serves as the fragment name passed to instantiate.
        String DIALOG_TAG = JumpCenterDialogFragment.class.getName();
        JumpCenterDialogFragment dialog = (JumpCenterDialogFragment) JumpCenterDialogFragment
                .instantiate(this, DIALOG_TAG, bundle);
        dialog.setCancelable(false);
        dialog.setListener(new DismissDialogListener(this));
        dialog.showSafely(this);
    }

    /**
     * ShowReconnectDialogRunnable calls this 500 ms after a lost session; its button reopens the
     * connect screen through ReconnectDialogListener.
     */
    final void showDisconnectDialog() {
        DimPanelListener listener = new ReconnectDialogListener(this);
        showCenterDialog(this.getString(R.string.jump_camera_disconnect_dialog_title),
                this.getString(R.string.jump_camera_disconnect_dialog_message),
                null,
                this.getString(R.string.jump_reconnect_camera),
                false,
                listener);
    }

    public void showExitDialog() {
        // isUserAMonkey is true while the UI is driven by the monkey test tool, so no exit dialog
        // appears then.
        if (ActivityManager.isUserAMonkey() == false) {
            // The message is formatted with the camera's wifi_ssid setting.
            String message = this.getString(R.string.jump_exit_dialog_message, CameraController.getInstance().getSetting("wifi_ssid"));
            DimPanelListener listener = new ExitDialogListener(this);
            showCenterDialog(this.getString(R.string.jump_exit_dialog_title), message,
                    null, this.getString(R.string.jump_exit_dialog_button_title), false, listener);
        }
    }

    final void updateTitleForMode() {
        String camMode = CameraController.getInstance().getSetting("system_mode");
        // With no mode yet (null or empty), the video title is used. A record mode other than
        // NORMAL or TIMELAPES, or any other system mode, leaves the title unchanged; both
        // comparisons ignore case.
        if (TextUtils.isEmpty(camMode)) {
            updateTitle(getString(R.string.jump_main_video_capture_title));

        } else if (Constant.CameraMode.CaptureMode.toString().equalsIgnoreCase(camMode)) {
            this.updateTitle(this.getString(R.string.jump_main_photo_capture_title));

        } else if (Constant.CameraMode.RecordMode.toString().equalsIgnoreCase(camMode)) {
            String recordMode = CameraController.getInstance().getSetting("rec_mode");
            if (Constant.RecordMode.NORMAL.toString().equalsIgnoreCase(recordMode)) {
                updateTitle(getString(R.string.jump_main_video_capture_title));

            } else if (Constant.RecordMode.TIMELAPES.toString().equalsIgnoreCase(recordMode)) {
                updateTitle(getString(R.string.jump_main_timelapse_capture_title));

            }
        }
    }

    /**
     * While MessageDispatcher.sessionActive is true, this item asks to exit instead of opening the
     * connect screen. Request code 111 must match onActivityResult.
     */
    final void connectRig() {
        if (MessageDispatcher.sessionActive == true) {
            showExitDialog();
            return;
        }
        // The statistic is sent only when the connect screen is actually opened, not when the exit
        // dialog is shown instead.
        StatisticHelper.sendEvent(this, "MainPage_MenuConnectRig");
        Intent intent = new Intent(this, CameraConnectActivity.class);
        startActivityForResult(intent, 111);
    }

    /**
     * Only opens a confirmation dialog; nothing reaches the camera until RebootDialogListener's
     * button runs.
     */
    final void rebootRig() {
        showCenterDialog(this.getString(R.string.jump_reboot_rig_title), this.getString(R.string.jump_reboot_rig_message),
                null, this.getString(R.string.jump_dialog_button_reboot), false, new RebootDialogListener(this));
    }

    /**
     * Like rebootRig, only asks first; the shutdown request is sent by ShutdownDialogListener.
     */
    final void shutDownRig() {
        showCenterDialog(
                this.getString(R.string.jump_shut_down_title),
                this.getString(R.string.jump_shut_down_message),
                null,
                this.getString(R.string.jump_shut_down_button_title),
                false,
                new ShutdownDialogListener(this));
    }

    /**
     * The dialog's button starts a sync through SyncDialogListener.
     */
    @Override
    public void showSettingsMismatchDialog() {
        showCenterDialog(
                this.getString(R.string.jump_settings_mismatch),
                this.getString(R.string.jump_error_ctrl_need_sync),
                null,
                this.getString(R.string.jump_sync_button_title),
                false,
                new SyncDialogListener(this));
    }

    /**
     * reconnect chooses reconnect(null) over reboot(null). Either way a disconnect follows 500 ms
     * later through SessionDelayRunnable, so the request goes out before the link is dropped.
     */
    void endSession(boolean reconnect) {
        if (reconnect) {
            CameraController.getInstance().reconnect(null);
        } else {
            CameraController.getInstance().reboot(null);
        }
        handler.postDelayed(new SessionDelayRunnable(this), 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.writeToFile("debug_connect", "JumpMainActvity onActivityResult : resultCode = " + resultCode);
        // Only request code 111 is handled; onCreate, connectRig and ReconnectDialogListener all
        // use it.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK alone is not enough; MessageDispatcher.sessionActive must also be true to
                // start the camera.
                if (MessageDispatcher.sessionActive == true) {
                    sessionStarted = true;
                    cameraMainControllerFragment.startCamera();
                    showCameraConnectedUI();
                } else {
                    showCameraUnconnectedUI(false);
                }
            } else if (resultCode == 1000) {
                // 1000 and a session-less RESULT_OK both show the disconnected UI with
                // showReconnectDialog false; 1001 shows the connect-failed UI instead.
                showCameraUnconnectedUI(false);
            } else if (resultCode == 1001) {
                showConnectFailUI();
            } else if (resultCode == 1005) {
                showCenterDialog(R.string.cellphone_time_too_old);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.writeToFile("debug_connect", "onCreate of JumpMainActivity and sessionStart = " + MessageDispatcher
                .sessionActive);

        // The screen is built when it is the task root, has no intent, or was not started by a
        // launcher MAIN intent. A launcher start that lands on top of an existing task finishes at
        // once instead.
        if (isTaskRoot() || getIntent() == null ||
                        !(getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                                Intent.ACTION_MAIN.equals(getIntent().getAction())))
        {
            setContentView(R.layout.activity_jump_main);

            initToolbar();
            mainControllerLayout = (FrameLayout) findViewById(R.id.flMainController);
            cameraInfoLayout = (FrameLayout) findViewById(R.id.flCameraInfo);

            topBarFragment = TopBarFragment.newInstance();
            cameraInfoFragment = CameraInfoFragment.newInstance();
            cameraMainControllerFragment = CameraMainControllerFragment.newInstance();
            // The callback is set before the transaction is committed, so the controller fragment
            // has it before its lifecycle starts.
            cameraMainControllerFragment.setCallback(this);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flTopbar, topBarFragment);
            transaction.replace(R.id.flCameraInfo, cameraInfoFragment);
            transaction.replace(R.id.flMainController, cameraMainControllerFragment);
            // commit is asynchronous, so the fragments are attached after this method returns.
            transaction.commit();

            // Without an active session the connect screen opens at once, and its outcome arrives
            // in onActivityResult.
            if (!MessageDispatcher.sessionActive) {
                Intent intent = new Intent(this, CameraConnectActivity.class);
                startActivityForResult(intent, 111);
            } else {
                sessionStarted = true;
            }
            CameraManager.getInstance();


            // Both layouts feed gestureDetector, which is assigned two lines later; touches cannot
            // arrive before onCreate returns.
            mainControllerLayout.setOnTouchListener(new ControllerTouchListener(this));
            cameraInfoLayout.setOnTouchListener(new InfoTouchListener(this));
            gestureDetector = new GestureDetector(this, new ModeFlingListener(this));
        } else {
            AppLog.writeToFile("debug_album", "JumpMainActivity already created, finish!");
            finish();
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // Set the title for the current camera mode
            updateTitleForMode();

            // Set an OnMenuItemClickListener to handle menu item clicks
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    /**
     * This field initialiser runs at construction, before onCreate calls initToolbar, so the
     * listener already exists when it is attached.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jump_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        AppLog.writeToFile("debug_connect", "onDestroy of JumpMainActivity");
        super.onDestroy();
    }

    @Override
    public void setRecordTime(int seconds) {
        // Requires onCreate to have built the fragments, because cameraInfoFragment is used here
        // without a null check.
        cameraInfoFragment.setRecordTime(seconds);
    }

    /**
     * Opens the rig's progress dialog for every camera: a format when the step pair names state 2
     * (max 3), else a sync. Later steps reach the open dialog through its own SyncProgressEvent
     * events.
     */
    void showProgress(int progress, int max, boolean formatController) {
        // Worked example: max 3 calls showSyncingDialog(2, -1, formatController), while max 2 or
        // -1 gives 1.
        showSyncingDialog(max == 3 ? 2 : 1, -1, formatController);
    }

    @Override
    public void onSuccess(CameraMessage message, JSONObject response) {
        // Command 16777253 drops the link. 16777248 opens the sync dialog through showProgress(1,
        // -1, false), where max -1 selects 1.
        if (message.getCommand() == 16777253) {
            CameraController.getInstance().disconnect();
        } else if (message.getCommand() == 16777248) {
            showProgress(1, -1, false);
        }
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject response) {
    }

    public void onEvent(SyncProgressEvent event) {
        // Updates that arrive while paused are dropped, not queued for resume.
        if (paused == false) {
            // The state plus one is the step count: a format (state 2) gives 3, a sync gives 2.
            int max = event.getState() + 1;
            showProgress(event.getCameraId(), max, false);
        }
    }

    public void onEvent(ErrorDialogText dialogText) {
        // Each event builds its own dialog and vibration through ShowEventDialogRunnable.
        runOnUiThread(new ShowEventDialogRunnable(this, dialogText));
    }

    public void onEvent(ModeChangedEvent event) {
        // UpdateTitleRunnable recomputes the title and, unlike updateTitleForMode, has no default
        // for an empty mode.
        this.runOnUiThread(new UpdateTitleRunnable(this));
    }

    /**
     * Session stop: marks the session ended and shows disconnected UI. When the link was lost, it
     * posts the reconnect dialog 500 ms later.
     */
    @Override
    public void onEvent(CameraStopSessionEvent event) {
        AppLog.writeToFile("debug_event", "JumpMainActivity received CameraStopSessionEvent");
        // super.onEvent runs before the local session state is cleared.
        super.onEvent(event);
        sessionStarted = false;
        showCameraUnconnectedUI(event.isLost());
        if (event.isLost() == true) {
            // showCameraUnconnectedUI also receives isLost, so the top bar shows the loss before
            // the dialog appears 500 ms later.
            handler.postDelayed(new ShowReconnectDialogRunnable(this), 500);
        }
        // This call runs on every session stop, whether or not the link was lost.
        InternetSwitcher.start(CameraApplication.getAppContext(), null);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The items are set again on each opening because the session and busy state can change
        // between openings.
        if (sessionStarted) {
            updateMenuConnected();
        } else {
            updateMenuDisconnected();
        }
        return super.onMenuOpened(featureId, menu);
    }

    private void updateMenuConnected() {
        // The menu needs more than five items, since indexes 0 to 4 are used; smaller menus are
        // left untouched. Item 2 is the connect/disconnect entry whose title is swapped.
        if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().size() > 5) {
            toolbar.getMenu().getItem(2).setTitle(getString(R.string.jump_menu_disconnect_rig));
            // While recording or a shot is busy, items 0, 3 and 4 are disabled; item 1 stays
            // enabled whenever the session is running.
            if (cameraMainControllerFragment.isRecordingNow() || cameraMainControllerFragment.isShotBusy()) {
                toolbar.getMenu().getItem(4).setEnabled(false);
                toolbar.getMenu().getItem(3).setEnabled(false);
                toolbar.getMenu().getItem(0).setEnabled(false);
            } else {
                toolbar.getMenu().getItem(4).setEnabled(true);
                toolbar.getMenu().getItem(3).setEnabled(true);
                toolbar.getMenu().getItem(0).setEnabled(true);
            }
            toolbar.getMenu().getItem(1).setEnabled(true);
        }
    }

    private void updateMenuDisconnected() {
        // While disconnected, item 2 stays enabled as the connect entry and the other items
        // touched here are disabled.
        if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().size() > 5) {
            toolbar.getMenu().getItem(2).setTitle(getString(R.string.jump_menu_connect_rig));
            toolbar.getMenu().getItem(0).setEnabled(false);
            toolbar.getMenu().getItem(1).setEnabled(false);
            toolbar.getMenu().getItem(4).setEnabled(false);
            toolbar.getMenu().getItem(3).setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is set first so onEvent(SyncProgressEvent) stops showing progress at once.
        this.paused = true;
        long currTime = System.currentTimeMillis();
        // Worked example: resumed at 10 000 ms and paused at 13 500 ms sends 3 500. A missing
        // resume time, or a clock that went back, sends nothing. The difference is cast to int.
        if (this.resumeTimeMillis != -1 && currTime > this.resumeTimeMillis) {
            StatisticHelper.sendTimedEvent(this, "MainPage_ResidenceTime", (int) (currTime - this.resumeTimeMillis));
        }
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so progress events are accepted again from here on.
        this.paused = false;
        this.resumeTimeMillis = System.currentTimeMillis();
        super.onResume();
    }
}
