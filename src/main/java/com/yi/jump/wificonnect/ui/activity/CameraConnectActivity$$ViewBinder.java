/*
 * Connects CameraConnectActivity's annotated fields to views in its layout, and wires the click,
 * text-change and checked-change handlers to small listener classes; unbind clears the fields
 * again. Each lookup goes through ButterKnife.Finder, which raises an error when a required id is
 * missing, and castView checks the view's type. The quoted text names the field or method in that
 * error.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yi.jumpcamera.R;

public class CameraConnectActivity$$ViewBinder<T extends CameraConnectActivity> implements ButterKnife.ViewBinder<T> {
    public CameraConnectActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field takes the same two steps: findRequiredView by id, then castView to the
        // field's type.
        target.rlList = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rlList, "field 'rlList'"), R.id.rlList, "field 'rlList'"));
        target.mListView = (ListView)((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lvCameraList, "field 'mListView'"), R.id.lvCameraList, "field 'mListView'"));
        target.tvInfo = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'"), R.id.tvInfo, "field 'tvInfo'"));
        // A view that carries both a field and a handler is kept in view, so the listener goes on
        // the same instance that was stored in the field.
        View view = (View)finder.findRequiredView(source, R.id.tvConnect, "field \'tvConnect\' and method \'onConnectClick\'");
        target.tvConnect = (TextView)((TextView)finder.castView(view, R.id.tvConnect, "field 'tvConnect'"));
        // ConnectClickListener holds this binder and the target and forwards clicks to
        // onConnectClick.
        view.setOnClickListener(new ConnectClickListener(this, target));
        view = (View)finder.findRequiredView(source, R.id.tvConnectTutorial, "field \'tvTutorial\' and method \'onTutorialClick\'");
        target.tvTutorial = (TextView)((TextView)finder.castView(view, R.id.tvConnectTutorial, "field 'tvTutorial'"));
        view.setOnClickListener(new TutorialClickListener(this, target));
        target.rlCircle = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rlCircle, "field 'rlCircle'"), R.id.rlCircle, "field 'rlCircle'"));
        target.ivConnect = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivConnect, "field 'ivConnect'"), R.id.ivConnect, "field 'ivConnect'"));
        target.ivConnectBg = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivConnectBg, "field 'ivConnectBg'"), R.id.ivConnectBg, "field 'ivConnectBg'"));
        target.rlCameraConnect = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_camera_connect, "field 'rlCameraConnect'"), R.id.rl_camera_connect, "field 'rlCameraConnect'"));
        target.llInputWifiPwd = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_input_wifi_pwd, "field 'llInputWifiPwd'"), R.id.ll_input_wifi_pwd, "field 'llInputWifiPwd'"));
        target.tvSSID = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvSSID, "field 'tvSSID'"), R.id.tvSSID, "field 'tvSSID'"));
        view = (View)finder.findRequiredView(source, R.id.etPassWord, "field \'edPassword\' and method \'onPasswordEditTextChange\'");
        target.edPassword = (EditText)((EditText)finder.castView(view, R.id.etPassWord, "field 'edPassword'"));
        ((TextView)view).addTextChangedListener(new PasswordTextWatcher(this, target));
        // passwordLine is a plain View, so no castView step is needed.
        target.passwordLine = (View)finder.findRequiredView(source, R.id.password_line, "field 'passwordLine'");
        target.tvWifiError = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvWifiError, "field 'tvWifiError'"), R.id.tvWifiError, "field 'tvWifiError'"));
        ((CompoundButton)(View)finder.findRequiredView(source, R.id.cbPasswordEye, "method 'onWifiPasswordEyeCheckChange'")).setOnCheckedChangeListener(new PasswordEyeListener(this, target));
        ((View)finder.findRequiredView(source, R.id.tvWifiPwdHelp, "method 'onHelpClick'")).setOnClickListener(new HelpClickListener(this, target));
        ((View)finder.findRequiredView(source, R.id.tvWifiConnect, "method 'onWifiConnectClick'")).setOnClickListener(new WifiConnectClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on their views.
        target.rlList = null;
        target.mListView = null;
        target.tvInfo = null;
        target.tvConnect = null;
        target.tvTutorial = null;
        target.rlCircle = null;
        target.ivConnect = null;
        target.ivConnectBg = null;
        target.rlCameraConnect = null;
        target.llInputWifiPwd = null;
        target.tvSSID = null;
        target.edPassword = null;
        target.passwordLine = null;
        target.tvWifiError = null;
    }
}
