/*
 * Lets the user edit the camera's Wi-Fi SSID and password and sends them to the camera. A save
 * click prefixes the typed SSID with a fixed header string and validates both values. If both
 * pass, a dialog asks whether to restart the camera, and WifiSaveDialogListener receives the SSID.
 * Camera replies come back through onSuccess as a chain: the SSID acknowledgement sends the
 * password, the password acknowledgement restarts Wi-Fi, and once both flags are set a
 * WifiSaveRunnable is posted after 500 ms. Any failed command posts WifiSetFailedRunnable, and
 * WifiLoadTask loads the starting values in onCreate.
 */
package com.yi.jump.settings.ui.activity;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.widget.CustomProgressingDialogFragment;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.WifiHelper;
import com.yi.jumpcamera.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CameraWifiSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MessageCallback {
    private Toolbar toolbar;
    EditText ssidEdit;
    EditText passwordEdit;
    private CheckBox eyeCheckBox;
    private long startTime = -1;                    //停留界面开始时间

    WifiHelper wifiHelper;
    TextView ssidRemind;
    String ssid;
    String originalSsid;
    String password;
    String originalPassword;
    String wifiInfo;
    TextView passwordRemind ;
    /**
     * Set when the camera acknowledges the SSID and never reset, so only passwordSent gates the
     * delayed save afterwards.
     */
    boolean ssidSent;
    boolean passwordSent;
    CameraController cameraControl;
    CustomProgressingDialogFragment progressDialog = null;
    /**
     * Created with the activity on the main thread, so delayed runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * One watcher listens to both the SSID and the password field.
     */
    private TextWatcher textWatcher = new WifiTextWatcher(this);
    
    /**
     * ssid只能是字母、数字和下划线的组合，长度为1-16
     */
    private boolean isValidSsid(String ssid) {
        boolean valid = true;
        // isEmpty covers both null and a zero-length string.
        if (!TextUtils.isEmpty(ssid)) {
            String ssidPatten = "^[0-9a-zA-Z_]{1,16}$";
            int ssidLength = 0;
            Pattern pattern = Pattern.compile(ssidPatten);
            Matcher matcher = pattern.matcher(ssid);
            // The pattern anchors the whole string, so after a match end() equals the length;
            // without a match ssidLength stays 0 and the format error is shown. For example,
            // cam_01 gives 6 and passes, while cam-01 fails on the hyphen. The SSID checked here
            // already includes the header prefix, so the 16-character limit counts it too.
            if (matcher.matches()) {
                ssidLength = matcher.end();
            }
            if (ssidLength <= 0 || ssidLength != ssid.length()) {
                ssidRemind.setText(R.string.ssid_format_error);  
                ssidRemind.setVisibility(View.VISIBLE);
                valid = false;
            }
        } else {
            valid = false;
            ssidRemind.setText(R.string.ssid_is_empty);
            ssidRemind.setVisibility(View.VISIBLE);
        }
        return valid;
    }

    /**
     * wifi密码只能是字母和数字的组合，长度为8-16
     */
    private boolean isValidPassword(String password) {
        boolean valid = true;
        if (!TextUtils.isEmpty(password)) {
            String passwordPattern = "^[0-9a-zA-Z]{8,16}$";
            int passswordLenght = 0;
            Pattern pattern = Pattern.compile(passwordPattern);
            Matcher matcher = pattern.matcher(password);
            // For example, abc12345 matches with length 8 and passes, while abc1234 has 7
            // characters and fails. Unlike the SSID check, a failure here only sets the message
            // text.
            if (matcher.matches()) {
                passswordLenght = matcher.end();
            }
            if (passswordLenght < 8 || passswordLenght != password.length()) {
                valid = false;
                passwordRemind.setText(R.string.password_format_error);
            }
        } else {
            valid = false;  //Wifi密码不能为空
            passwordRemind.setText(R.string.password_is_empty);
        }
        return valid;
    }
    
    /**
     * 提示是否立即重启相机
     */
    private void showRestartDialog(final String ssid) {
        // Any open progress dialog is closed before the confirmation dialog is shown.
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", this.getString(R.string.wifi_set_title));
        bundle.putString("message", this.getString(R.string.restart_device_immediately));    
        bundle.putInt("style", R.style.DimPanel_no_animation);
        // Fragment.instantiate hands the bundle to the dialog as its arguments for title, message
        // and style.
        JumpCenterDialogFragment reminderDialog = (JumpCenterDialogFragment)
                Fragment.instantiate(this, JumpCenterDialogFragment.class.getName(), bundle);
        reminderDialog.setListener(new WifiSaveDialogListener(this, ssid));
        reminderDialog.showSafely(this);
    }
    
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_wifi);
        toolbar.setNavigationIcon(R.drawable.action_bar_close);
        toolbar.setNavigationOnClickListener(new CameraWifiBackListener(this));
        findViewById(R.id.tvSave).setOnClickListener(this);
    }
    
    private void initViews() {
        ssidEdit = (EditText) findViewById(R.id.etSSID);
        ssidEdit.addTextChangedListener(textWatcher);
        passwordRemind = (TextView) findViewById(R.id.tvPasswordRemind);
        ssidRemind = (TextView) findViewById(R.id.tvSSIDRemind);
        passwordEdit = (EditText) findViewById(R.id.etPassWord);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD); //隐藏密码
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.addTextChangedListener(textWatcher);
        eyeCheckBox = (CheckBox) findViewById(R.id.cbEye);
        eyeCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(CameraMessage message, JSONObject obj) {
        String wifiType = (String) message.getParam("type");
        if ("wifi_ssid".equals(wifiType)) {
            // The password is read again from the field and trimmed, rather than taken from the
            // value checked at save time.
            String newPassword = passwordEdit.getText().toString().trim();
            // This activity is the callback again, so the password acknowledgement returns to this
            // method.
            cameraControl.setSetting("wifi_password", newPassword, CameraWifiSettingActivity.this);
            ssidSent = true;
        } 
        if ("wifi_password".equals(wifiType)) {
            passwordSent = true;
            // The Wi-Fi restart is requested only after the password has been acknowledged.
            cameraControl.restartWifi(this);
        }
        // 500 ms after both acks have arrived, the save step runs once; the restart reply that
        // follows does not post it again.
        if (ssidSent && passwordSent) {
            passwordSent = false;
            handler.postDelayed(new WifiSaveRunnable(this), 500);
        }
    }

    /**
     * 显示消息提示
     */
    public void showMessage(String s) {
        dismissProgressDialog();
        runOnUiThread(new WifiProgressRunnable(this, s));
    }

    @Override
    public void onFailure(CameraMessage message, JSONObject obj) {
        runOnUiThread(new WifiSetFailedRunnable(this));
    }
    
    public void dismissProgressDialog(){
        if (progressDialog != null) {
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // after the activity state is saved; clearing the field makes repeated calls do
            // nothing.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StatisticHelper.sendEvent(this, "WifiSetting_DisplayPassword");
        if (isChecked) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密码
            // Setting a password input type can switch the field to a monospace font, so the
            // sans-serif typeface is set again after each change.
            passwordEdit.setTypeface(Typeface.SANS_SERIF);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密码
            passwordEdit.setTypeface(Typeface.SANS_SERIF);
        }
        // Keeps the cursor at the end of the text after the input type change.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tvSave:
            // Clears any password message from an earlier attempt before validating again.
            passwordRemind.setText("");
            ssid = getString(R.string.jump_camera_wifi_setting_wifi_header)
                    + ssidEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // These comparisons only drive statistics and run whether or not the values turn out
            // valid.
            if (!ssid.equals(originalSsid)) {
                StatisticHelper.sendEvent(this, "WifiSetting_ModifySSID");
            }
            if (!password.equals(originalPassword)) {
                StatisticHelper.sendEvent(this, "WifiSetting_ModifyPassword");
            }
            // The && short-circuits: with an invalid SSID the password is not checked, so its
            // message stays cleared.
            if (isValidSsid(ssid) && isValidPassword(password)) {
                showRestartDialog(ssid);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_wifisetting_activity);
        initToolbar();
        initViews();
        wifiHelper = new WifiHelper(this);
        cameraControl = CameraController.getInstance();
        startTime = System.currentTimeMillis();
        // Started last, once the views and cameraControl are set up.
        new WifiLoadTask(this).execute(new String[0]);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        long endTime = System.currentTimeMillis();    //设置未跳转,停留在界面的总时长
        // As startTime is only set in onCreate, each pause reports time since creation, not since
        // the last resume.
        if (startTime != -1 && endTime > startTime) {
            int duration = (int) (endTime - startTime);
            StatisticHelper.sendTimedEvent(this, "WifiSetting_ResidenceTime", duration);
        }
    }
}
