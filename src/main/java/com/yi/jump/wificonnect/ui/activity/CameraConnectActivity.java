/*
 * Runs the camera Wi-Fi connection screen: it scans for networks, lists them, connects to the
 * chosen one through a WifiConnector and shows each phase by toggling one shared set of views.
 * onCreate binds views, prepares them and requests permissions. startConnectFlow replaces the
 * connector, registers this activity as its WifiConnectListener and starts a scan. The listener
 * callbacks update the scanning and connecting flags and resultCode, several of them handing view
 * updates to runOnUiThread. The connect button's handler picks its action from the button's
 * current label, and resultCode becomes the activity result when Back is pressed.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.antsz13.devicedao.DeviceInfo;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.permissions.EasyPermissions;
import com.yi.jump.permissions.PermissionDialogBuilder;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.InternetSwitcher;
import com.yi.jump.wificonnect.switcher.WifiConnectListener;
import com.yi.jump.wificonnect.switcher.WifiConnector;
import com.yi.jumpcamera.R;

import java.util.ArrayList;
import java.util.List;

public class CameraConnectActivity extends BaseActivity implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks, WifiConnectListener {
    /**
     * Static, so once set it stays set for the rest of the process; showSplash reads and sets it.
     */
    private static boolean splashShown = false;
    @Bind(R.id.etPassWord)
    EditText edPassword;
    @Bind(R.id.ivConnect)
    ImageView ivConnect;
    @Bind(R.id.ivConnectBg)
    ImageView ivConnectBg;
    @Bind(R.id.ll_input_wifi_pwd)
    LinearLayout llInputWifiPwd;
    @Bind(R.id.lvCameraList)
    ListView mListView;
    @Bind(R.id.password_line)
    View passwordLine;
    @Bind(R.id.rl_camera_connect)
    RelativeLayout rlCameraConnect;
    @Bind(R.id.rlCircle)
    RelativeLayout rlCircle;
    @Bind(R.id.rlList)
    RelativeLayout rlList;
    @Bind(R.id.tvConnect)
    TextView tvConnect;
    @Bind(R.id.tvInfo)
    TextView tvInfo;
    @Bind(R.id.tvSSID)
    TextView tvSSID;
    @Bind(R.id.tvConnectTutorial)
    TextView tvTutorial;
    @Bind(R.id.tvWifiError)
    TextView tvWifiError;
    /**
     * Result returned by onBackPressed. It starts at 1000, takes the latest value from onProgress,
     * and is set to 1001 by the timeout, result, search-end and disconnect callbacks.
     */
    int resultCode = 1000;
    /**
     * Set when a found device is first reported, so repeated reports post only once; cleared by
     * each new flow and at the end of an attempt.
     */
    private boolean connecting = false;
    private WifiListAdapter wifiListAdapter;
    private Handler handler = new Handler();
    int connectSuccessCount = 0;
    /**
     * Failures counted by showConnectFailure; reset only when the user opens the system Wi-Fi
     * settings from the confirm label.
     */
    private int failCount = 0;
    private WifiConnector wifiConnector;
    private DeviceInfo targetDevice;
    /**
     * True while a scan started from the connect button is running. onScanResults ignores results
     * while it is false, and onConnectClick will not start a second scan while it is true.
     */
    private boolean scanning = false;
    /**
     * -1 means unset; timing events are sent only when the value is set and is earlier than the
     * end time.
     */
    private long createTime = -1;
    /**
     * Set on the first list tap only, so the connect time covers every retry on this screen.
     */
    private long connectStartTime = -1;

    /**
     * There are three cases. A network the connector can join directly is joined as is. A network
     * other than the current target, or any network when there is no target, is tried with a fixed
     * password string. A tap on the current target's SSID opens the password form instead. For
     * example, the first tap on network A connects with the fixed string, and a later tap on A
     * while A is still the target shows the form. With no connector, only the views are hidden.
     */
    private void connectToScanResult(ScanResult result) {
        hideConnectViews();
        if (wifiConnector != null) {
            if (wifiConnector.canConnectDirectly(result)) {
                wifiConnector.connectDirectly(result);
            } else if (this.targetDevice == null || !TextUtils.equals(result.SSID, this.targetDevice.getSsid())) {
                this.targetDevice = new DeviceInfo(result.BSSID, result.SSID, "1234567890");
                wifiConnector.connect(this.targetDevice);
            } else {
                showPasswordInput(new DeviceInfo(result.BSSID, result.SSID, null));
            }
        }
    }

    /**
     * The third failure, or the message for a failed direct connect, switches to the
     * system-settings text with the confirm label, which onConnectClick turns into opening Wi-Fi
     * settings. For example, failures one and two show the given info with the reconnect label,
     * and failure three shows the settings text.
     */
    void showConnectFailure(String info) {
        stopLoadingAnimation();
        this.failCount++;
        if (this.failCount >= 3 || getString(R.string.wifi_connect_failed_directly).equals(info)) {
            this.tvInfo.setText(R.string.jump_wifi_connect_system_setting);
            this.tvConnect.setText(R.string.confirm);
        } else {
            this.tvInfo.setText(info);
            this.tvConnect.setText(R.string.reconnect);
        }
        this.rlList.setVisibility(View.GONE);
        this.rlCircle.setVisibility(View.VISIBLE);
        this.ivConnectBg.setImageResource(R.drawable.connect_camera_fail);
        this.tvConnect.setVisibility(View.VISIBLE);
        this.tvTutorial.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showConnectFailure, this does not add to failCount, and it leaves the list and the
     * connect button's visibility as they are.
     */
    void showConnectError(String error) {
        stopLoadingAnimation();
        this.tvConnect.setText(R.string.jump_retry);
        this.tvTutorial.setVisibility(View.VISIBLE);
        this.rlCircle.setVisibility(View.VISIBLE);
        this.ivConnectBg.setImageResource(R.drawable.connect_camera_fail);
        this.tvInfo.setText(error);
    }

    /**
     * The stored device has no password yet; onWifiConnectClick sets it from the input before
     * connecting.
     */
    private void showPasswordInput(DeviceInfo deviceInfo) {
        this.rlCameraConnect.setVisibility(View.GONE);
        this.llInputWifiPwd.setVisibility(View.VISIBLE);
        this.targetDevice = deviceInfo;
        this.tvSSID.setText(deviceInfo.getSsid());
    }

    /**
     * Each permission for which EasyPermissions.hasPermissions returns false is gathered, and all
     * are asked for in one request with code 124, the same code the settings dialog in
     * onPermissionsDenied() uses. With none
     * gathered, PermissionsGrantedRunnable runs after 100 ms.
     */
    private void requestWifiPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        String[] perm = new String[]{"android.permission.ACCESS_WIFI_STATE"};
        if (!EasyPermissions.hasPermissions(this, perm)) {
            permissions.add(perm[0]);
        }
        perm = new String[]{"android.permission.CHANGE_WIFI_STATE"};
        if (!EasyPermissions.hasPermissions(this, perm)) {
            permissions.add(perm[0]);
        }
        perm = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(this, perm)) {
            permissions.add(perm[0]);
        }
        perm = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        if (!EasyPermissions.hasPermissions(this, perm)) {
            permissions.add(perm[0]);
        }
        if (!permissions.isEmpty()) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), 124, permissions);
        } else {
            this.handler.postDelayed(new PermissionsGrantedRunnable(this), 100);
        }
    }

    private void initViews() {
        initToolbar();
        this.mListView.setOnItemClickListener(this);
        resetConnectView();
        showSplash();
        // 129 is InputType.TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so the password starts
        // hidden. A password input type can change the typeface, so DEFAULT is set after it, here
        // and in onWifiPasswordEyeCheckChange.
        this.edPassword.setInputType(129);
        this.edPassword.setTypeface(Typeface.DEFAULT);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setupToolbar(toolbar);
            toolbar.setTitle(R.string.jump_wifi_connect_title);
            toolbar.setNavigationIcon(R.drawable.action_bar_close);
            toolbar.setNavigationOnClickListener(new CloseClickListener(this));
        }
    }

    // The splash is only shown the first time this screen opens in the process
    private void showSplash() {
        View splashView = findViewById(R.id.ivsplash);
        if (splashShown) {
            splashView.setVisibility(View.GONE);
            return;
        }
        // Set before the splash shows, so any later instance in this process takes the early
        // return above.
        splashShown = true;
        splashView.setVisibility(View.VISIBLE);
        // SplashHider is posted on the main handler to run 2000 ms later.
        this.handler.postDelayed(new SplashHider(this), 2000);
    }

    /**
     * Uses the password field's window token to close the soft keyboard.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.edPassword.getWindowToken(), 0);
    }

    private void resetConnectView() {
        this.tvInfo.setText("");
        // onConnectClick reads the connect_wifi label as a request to start a new scan.
        this.tvConnect.setText(R.string.connect_wifi);
        this.tvConnect.setVisibility(View.VISIBLE);
        this.tvTutorial.setVisibility(View.VISIBLE);
    }

    private void hideConnectViews() {
        this.rlCircle.setVisibility(View.GONE);
        // INVISIBLE keeps the buttons' layout space, while the circle and list use GONE.
        this.tvConnect.setVisibility(View.INVISIBLE);
        this.tvTutorial.setVisibility(View.INVISIBLE);
        this.rlList.setVisibility(View.GONE);
    }

    private void startLoadingAnimation() {
        this.rlCircle.setVisibility(View.VISIBLE);
        this.ivConnectBg.setImageResource(R.drawable.connect_camera_bg);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, and 0.5f on both axes makes the icon spin
        // about its centre. A repeat count of -1 is INFINITE, so it turns once every 1000 ms until
        // stopLoadingAnimation clears it.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(-1);
        this.ivConnect.setVisibility(View.VISIBLE);
        this.ivConnect.startAnimation(rotateAnim);
    }

    private void stopLoadingAnimation() {
        // Only the spinning icon is stopped and hidden; the circle and its background stay.
        this.ivConnect.clearAnimation();
        this.ivConnect.setVisibility(View.INVISIBLE);
    }

    final void showConnectingState() {
        this.rlList.setVisibility(View.GONE);
        this.tvConnect.setVisibility(View.INVISIBLE);
        this.tvTutorial.setVisibility(View.INVISIBLE);
        // targetDevice must be non-null here, since its SSID fills the message.
        this.tvInfo.setText(getString(R.string.jump_wifi_connecting, new Object[]{this.targetDevice.getSsid()}));
        startLoadingAnimation();
    }

    private void showScanningState() {
        this.rlList.setVisibility(View.GONE);
        this.tvConnect.setVisibility(View.VISIBLE);
        // While this label shows, a click on the connect button stops the scan.
        this.tvConnect.setText(getString(R.string.stop_scan));
        this.tvTutorial.setVisibility(View.INVISIBLE);
        this.tvInfo.setText(getString(R.string.jump_wifi_connect_scanning));
        startLoadingAnimation();
    }

    private void showSuccessState() {
        this.rlList.setVisibility(View.GONE);
        this.rlCircle.setVisibility(View.VISIBLE);
        this.tvConnect.setVisibility(View.INVISIBLE);
        this.tvTutorial.setVisibility(View.INVISIBLE);
        // Stops the spinner inline, with the same effect as stopLoadingAnimation.
        this.ivConnect.clearAnimation();
        this.ivConnect.setVisibility(View.INVISIBLE);
        this.ivConnectBg.setImageResource(R.drawable.connect_camera_success);
    }

    private void showWifiList() {
        this.rlList.setVisibility(View.VISIBLE);
        this.rlCircle.setVisibility(View.GONE);
        this.tvInfo.setText("");
        this.tvConnect.setVisibility(View.INVISIBLE);
        this.tvTutorial.setVisibility(View.INVISIBLE);
        stopLoadingAnimation();
    }

    @Override
    public void onConnectTimeout() {
        StatisticHelper.sendEventResult(this, "WifiConnection_ConnectFailReason", "ConnectTimeOut");
        this.scanning = false;
        this.connecting = false;
        // 1001 marks a failed attempt for the result returned on Back.
        this.resultCode = 1001;
        runOnUiThread(new ConnectTimeoutRunnable(this));
        if (this.wifiConnector != null) {
            this.wifiConnector.cancel();
            this.wifiConnector.setActive(false);
        }
    }

    @Override
    public void onProgress(int progress) {
        // Each report replaces resultCode with the latest progress until a failure sets 1001, and
        // posts ConnectProgressRunnable.
        this.resultCode = progress;
        runOnUiThread(new ConnectProgressRunnable(this));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the settings dialog, which uses request code 124 as the
        // request did; a plain denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new PermissionDialogBuilder(this, getString(R.string.rationale_ask_again))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setRequestCode(124)
                    .build()
                    .show();
        }
    }

    @Override
    public void onScanResults(List<ScanResult> resultList) {
        // Results are ignored unless a scan is marked running and the batch is non-empty. The
        // first batch creates the adapter and sends the scan time since onCreate: createTime 1000
        // and an end of 4500 send 3500 ms. Nothing in this class sets the adapter back to null, so
        // that event goes out once per instance, and later batches only replace the adapter's
        // data.
        if (this.scanning && resultList.size() != 0) {
            showWifiList();
            if (this.wifiListAdapter == null) {
                long endTime = System.currentTimeMillis();
                if (!(this.createTime == -1 || endTime <= this.createTime)) {
                    StatisticHelper.sendTimedEvent(this, "WifiConnection_WifiScanTime", (int) (endTime - this.createTime));
                }
                this.wifiListAdapter = new WifiListAdapter(this);
                this.wifiListAdapter.setScanResults(resultList);
                this.mListView.setAdapter(this.wifiListAdapter);
                return;
            }
            this.wifiListAdapter.setScanResults(resultList);
            this.wifiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(boolean result, String failReason) {
        // The result flag is not read. Every call logs failReason, sets 1001 and posts
        // ConnectFailureRunnable, then the connector is deactivated, cancelled and stopped.
        this.scanning = false;
        this.connecting = false;
        this.resultCode = 1001;
        StatisticHelper.sendEventResult(this, "WifiConnection_ConnectFailReason", failReason);
        runOnUiThread(new ConnectFailureRunnable(this, failReason));
        if (this.wifiConnector != null) {
            this.wifiConnector.setActive(false);
            this.wifiConnector.cancel();
        }
        setConnectorPaused(true);
    }

    @Override
    public void onFinish() {
        // The search ended without a device. Only scanning is cleared; connecting is left as it
        // is, and the connector is not cancelled or stopped here.
        StatisticHelper.sendEventResult(this, "WifiConnection_ConnectFailReason", "SearchTimeOut");
        this.scanning = false;
        this.resultCode = 1001;
        runOnUiThread(new SearchFailedRunnable(this));
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        this.scanning = false;
        this.targetDevice = deviceInfo;
        // Repeated found reports during one attempt post DeviceFoundRunnable only once. connecting is
        // cleared again by startConnectFlow and by the timeout, result, connected and disconnected
        // paths.
        if (!this.connecting) {
            this.connecting = true;
            runOnUiThread(new DeviceFoundRunnable(this));
        }
    }

    @Override
    public void onDeviceConnected(DeviceInfo deviceInfo) {
        PrefsHelper.getInstance().putInt("current_operation_model", -1);
        this.connecting = false;
        AppLog.debug("debug_switch_fragment", "invalidateOptionsMenu when connect succeeded", new Object[0]);
        long endTime = System.currentTimeMillis();
        // Connect time runs from the first list tap. The guard skips it when no tap set
        // connectStartTime or when the clock did not move forward.
        if (!(this.connectStartTime == -1 || endTime <= this.connectStartTime)) {
            StatisticHelper.sendTimedEvent(this, "WifiConnection_WifiConnectTime", (int) (endTime - this.connectStartTime));
        }
        if (this.wifiConnector != null) {
            // The connector is released and dropped, so later setConnectorPaused calls, such as
            // the one in onDestroy, do nothing.
            this.wifiConnector.release();
            this.wifiConnector = null;
        }
        this.connectSuccessCount++;
        AppLog.debug("debug_preview", "connectionSuccess()", new Object[0]);
        // The success view stays up for the one-second delay posted below.
        showSuccessState();
        // The success view stays for one second before ConnectSuccessRunnable runs with the connected
        // device.
        this.handler.postDelayed(new ConnectSuccessRunnable(this, deviceInfo), 1000);
    }

    public void setConnectorPaused(boolean isPaused) {
        // true stops the connector but keeps it; false releases it, as onDestroy does. With a null
        // connector, both do nothing.
        if (this.wifiConnector != null) {
            if (isPaused) {
                this.wifiConnector.stop();
            } else {
                this.wifiConnector.release();
            }
        }
    }

    @Override
    public void onDeviceDisconnected(DeviceInfo deviceInfo) {
        StatisticHelper.sendEventResult(this, "WifiConnection_ConnectFailReason", "AuthenticateFailed");
        this.connecting = false;
        this.resultCode = 1001;
        if (this.wifiConnector != null) {
            this.wifiConnector.cancel();
            this.wifiConnector.setActive(false);
        }
        // With a device, the user is asked for its password. Without one, scanning is cleared and
        // the label reset first because onConnectClick only starts a new scan from the connect
        // label when none is running.
        if (deviceInfo != null) {
            showPasswordInput(deviceInfo);
            stopLoadingAnimation();
            return;
        }
        this.scanning = false;
        this.tvConnect.setText(R.string.connect_wifi);
        onConnectClick();
    }

    /**
     * Any earlier connector is released first, so only the new one reports to this activity. The
     * listener is set before startScan, and connecting is reset so that the next found device
     * posts DeviceFoundRunnable.
     */
    public void startConnectFlow() {
        this.tvInfo.setText("");
        if (this.wifiConnector != null) {
            this.wifiConnector.release();
            this.wifiConnector = null;
        }
        this.wifiConnector = new WifiConnector(this);
        this.wifiConnector.setListener(this);
        showScanningState();
        this.connecting = false;
        this.wifiConnector.startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onBackPressed() {
        AppLog.writeToFile("debug_wifi", "CameraConnectActivity onBackPressed and sessionStart = " + MessageDispatcher.sessionActive);
        // When MessageDispatcher.sessionActive is set, -1 is returned and the connector is not
        // stopped. Otherwise the connector is stopped and resultCode is returned.
        if (MessageDispatcher.sessionActive) {
            setResult(-1);
        } else {
            setConnectorPaused(true);
            setResult(this.resultCode);
        }
        finish();
    }

    /**
     * The action depends on the button's label text, compared with string resources. connect_wifi
     * or reconnect start a new flow if no scan is running, and stop_scan stops the scan. confirm
     * opens the system Wi-Fi settings and resets failCount. Any other label resets the views and
     * stops the connector. With an active session, the screen closes with -1 before any label is
     * checked.
     */
    @OnClick({2131558498})
    void onConnectClick() {
        if (MessageDispatcher.sessionActive) {
            setResult(-1, null);
            finish();
            return;
        }
        stopLoadingAnimation();
        if (this.tvConnect.getText().equals(getResources().getString(R.string.connect_wifi)) || this.tvConnect.getText().equals(getResources().getString(R.string.reconnect))) {
            if (!this.scanning) {
                this.scanning = true;
                AppLog.debug("startScanAndConn");
                // The old list is cleared so networks from an earlier scan do not stay on screen
                // during the new one.
                if (this.wifiListAdapter != null) {
                    this.wifiListAdapter.clear();
                }
                startConnectFlow();
            }
        } else if (this.tvConnect.getText().equals(getResources().getString(R.string.stop_scan))) {
            AppLog.debug("stop searching camera");
            resetConnectView();
            this.scanning = false;
            setConnectorPaused(true);
        } else if (this.tvConnect.getText().equals(getResources().getString(R.string.confirm))) {
            StatisticHelper.sendEvent(this, "WifiConnection_ClickSystemSetting");
            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            this.failCount = 0;
            // Restoring connect_wifi means the next click starts a fresh scan after the user
            // returns from settings.
            this.tvConnect.setText(R.string.connect_wifi);
        } else {
            AppLog.debug("searching camera");
            this.scanning = false;
            hideConnectViews();
            resetConnectView();
            setConnectorPaused(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews, which reads the bound fields. createTime is
        // taken before the permission request, so the scan time includes that step.
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_camera_connect);
        ButterKnife.bind(this);
        this.createTime = System.currentTimeMillis();
        initViews();
        requestWifiPermissions();
        AppLog.writeToFile("debug_connect", "onCreate of CameraConnectActivity");
    }

    @Override
    protected void onDestroy() {
        long endTime = System.currentTimeMillis();
        if (!(this.createTime == -1 || endTime <= this.createTime)) {
            // Residence time covers creation to destruction, with the same guard as the other
            // timings.
            StatisticHelper.sendTimedEvent(this, "WifiConnection_ResidenceTime", (int) (endTime - this.createTime));
        }
        super.onDestroy();
        AppLog.writeToFile("debug_connect", "onDestroy of CameraConnectActivity and sessionStart = " + MessageDispatcher.sessionActive);
        // Network restore is skipped when MessageDispatcher.sessionActive is set.
        if (!MessageDispatcher.sessionActive) {
            InternetSwitcher.start(this, null);
        }
        // The connector is released before the views are unbound last.
        setConnectorPaused(false);
        ButterKnife.unbind((Object) this);
    }

    @OnClick({2131558509})
    void onHelpClick() {
        // Closes the keyboard, then opens the same help screen as the tutorial link.
        hideKeyboard();
        onTutorialClick();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Clearing scanning makes onScanResults ignore later batches while the chosen network is
        // tried.
        this.scanning = false;
        if (this.connectStartTime == -1) {
            this.connectStartTime = System.currentTimeMillis();
        }
        connectToScanResult((ScanResult) this.wifiListAdapter.getItem(index));
    }

    @OnTextChanged({2131558505})
    void onPasswordEditTextChange() {
        // Typing clears a visible password error and restores the line colour; when no error is
        // shown, nothing changes.
        if (this.tvWifiError.getVisibility() == View.VISIBLE) {
            this.passwordLine.setBackgroundColor(getResources().getColor(R.color.jump_split_line_bg));
            this.tvWifiError.setVisibility(View.GONE);
        }
    }

    @OnClick({2131558499})
    void onTutorialClick() {
        StatisticHelper.sendEvent(this, "WifiConnection_ClickHelp");
        AppLog.debug("start tutorial");
        startActivity(new Intent(this, RigConnectionHelpActivity.class));
    }

    @OnClick({2131558510})
    void onWifiConnectClick() {
        String wifiPassword = this.edPassword.getText().toString();
        // A password must be longer than six characters: "abcdef" (6) is rejected and the error
        // shown, while "abcdefg" (7) goes on.
        if (TextUtils.isEmpty(wifiPassword) || wifiPassword.length() <= 6) {
            this.passwordLine.setBackgroundColor(getResources().getColor(R.color.jump_topbar_panel_error_background));
            this.tvWifiError.setVisibility(View.VISIBLE);
            this.tvWifiError.setText(getString(R.string.wifi_invalidate_password));
            return;
        }
        this.rlCameraConnect.setVisibility(View.VISIBLE);
        this.llInputWifiPwd.setVisibility(View.GONE);
        this.tvWifiError.setVisibility(View.GONE);
        hideKeyboard();
        // The password goes onto the device stored by showPasswordInput. With no connector, the
        // form closes but no connect starts.
        this.targetDevice.setPassword(wifiPassword);
        if (this.wifiConnector != null) {
            this.wifiConnector.connect(this.targetDevice);
        }
    }

    @OnCheckedChanged({2131558506})
    void onWifiPasswordEyeCheckChange(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // 1 is InputType.TYPE_CLASS_TEXT, which shows the password; 129 hides it again.
            this.edPassword.setInputType(1);
        } else {
            this.edPassword.setInputType(129);
        }
        this.edPassword.setTypeface(Typeface.DEFAULT);
        // Moves the cursor to the end of the text after the input type switch.
        this.edPassword.setSelection(this.edPassword.getText().toString().length());
    }
}
