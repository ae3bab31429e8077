/*
 * Base activity that sets up the window before the content and tints the status bar. It tries MIUI
 * or Meizu dark icons through reflection, then the API 23 light status bar flag, then a black tint
 * through StatusBarTint. It registers with EventBus so that any activity other than
 * JumpMainActivity closes when the camera session stops. It shows the syncing dialog, error
 * dialogs and generic two-button dialogs. setTitle goes to the action bar or to a tvTitle view,
 * depending on useActionBarTitle.
 */
package com.yi.jump.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.error.CameraStopSessionEvent;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.lib.util.StatusBarTint;
import com.yi.jump.main.widget.DimPanelListener;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jump.main.widget.SyncingFormattingDialogFragment;
import com.yi.jumpcamera.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {

    /**
     * When false, the layout must contain a TextView with id tvTitle, because setTitle writes
     * there instead of to the action bar. onStart also makes the status and navigation bars
     * visible through statusBarManager.
     */
    protected boolean useActionBarTitle = true;
    /**
     * Created in onCreate, so applyStatusBarStyle and onStart can only use it after that point.
     */
    protected StatusBarTint statusBarManager;
    private Boolean isResumed = false;

    /**
     * Assigned by SyncingDialogRunnable on the UI thread; showSyncingDialog and
     * dismissSyncingDialog check it before acting.
     */
    SyncingFormattingDialogFragment syncingDialog = null;

    // Returns true when the activity is null, finishing or already destroyed.
    public static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Changing the flag on the attributes object has no effect until it is handed back through
     * setAttributes.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void applyStatusBarStyle() {
        // Short-circuit order: the Meizu attempt runs only if the MIUI one fails, and the later
        // fallbacks run only if both fail.
        if (setMiuiDarkStatusBar() || setMeizuDarkStatusBar()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on
            // the decor view are cleared here.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return;
        }

        setTranslucentStatus(true);
        statusBarManager.setStatusBarVisible(true);
        statusBarManager.setStatusBarResource(R.color.black);
    }

    /**
     * Returns true only if every reflective step succeeds. On a window without the MIUI class or
     * method, the exception is swallowed and false is returned. The dark mode flag is passed as
     * both the value and the mask.
     */
    private boolean setMiuiDarkStatusBar() {
        boolean flag = false;
        Window localWindow = getWindow();
        if (localWindow != null) {
            Class localClass = localWindow.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkStatusBarTextColorFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Class[] types = new Class[2];
                types[0] = Integer.TYPE;
                types[1] = Integer.TYPE;
                Method method = localClass.getMethod("setExtraFlags", types);
                Object[] args = new Object[2];
                args[0] = Integer.valueOf(darkStatusBarTextColorFlag);
                args[1] = Integer.valueOf(darkStatusBarTextColorFlag);

                method.invoke(localWindow, args);
                flag = true;
            } catch (Exception localException) {
            }
        }
        return flag;
    }

    /**
     * Reads the private dark icon bit and ORs it into the window's meizuFlags field, then
     * reapplies the attributes. If either field does not exist, the exception is swallowed and
     * false is returned.
     */
    private boolean setMeizuDarkStatusBar() {
        boolean flag = false;
        Window window = getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                value |= bit;
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                flag = true;
            } catch (Exception e) {

            }
        }
        return flag;
    }

    public void showSyncingDialog(int mode, int cameraId, boolean formatController) {

        // Skips when a syncing dialog is already visible; otherwise the dialog is built on the UI
        // thread.
        if  (syncingDialog == null || !(syncingDialog.isVisible())) {

            runOnUiThread(new SyncingDialogRunnable(this, mode, cameraId, formatController));
        }
    }

    /**
     * Runs on the calling thread, unlike showErrorDialog and showSyncingDialog. A null listener
     * makes both buttons simply dismiss the dialog.
     */
    public void showCenterDialog(String title, String message,
                                 String cancelText, String confirmText,
                                 boolean oneButton, DimPanelListener listener) {

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putInt("style", R.style.DimPanel_no_animation);

        // Null or empty button texts leave their key out of the arguments entirely.
        if (!TextUtils.isEmpty(confirmText)) {
            arguments.putString("right_button", confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            arguments.putString("left_button", cancelText);
        }
        arguments.putBoolean("one_button", oneButton);

        JumpCenterDialogFragment centerDialog = (JumpCenterDialogFragment)JumpCenterDialogFragment.instantiate(
                this,
                JumpCenterDialogFragment.class.getName(),
                arguments
        );
        centerDialog.setListener(new DelegatingDialogListener(this, listener));
        centerDialog.showSafely(BaseActivity.this);
    }

    /**
     * The toolbar keeps the title its screen gives it; its navigation button works as back.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
    }

    protected void setFullScreen(boolean enabled) {
        if (enabled) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showErrorDialog(int errorCode) {
        // Posted through runOnUiThread so it can be called from a background thread; on the UI
        // thread it runs at once.
        runOnUiThread(new MessageDialogRunnable(this, errorCode));
    }

    public void dismissSyncingDialog() {
        if  ( syncingDialog!=null && syncingDialog.isVisible()) {
            // Dismissing while allowing state loss also works after the activity has saved its
            // instance state.
            syncingDialog.dismissAllowingStateLoss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and before any content is set,
        // or the window throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setFullScreen(false);

        // Before applyStatusBarStyle, because its fallback path relies on a translucent status bar
        // for the tint to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        statusBarManager = new StatusBarTint(this);
        applyStatusBarStyle();

        // Paired with unregister in onDestroy. Subclasses receive onEvent(CameraStopSessionEvent) for
        // as long as they exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, EventBus keeps a reference to the destroyed activity and keeps delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CameraStopSessionEvent event) {
        AppLog.debug("debug_event", "BaseActivity received CameraStopSessionEvent", new Object[0]);
        // JumpMainActivity and its subclasses stay open; every other activity built on this class
        // closes itself.
        if (!(this instanceof JumpMainActivity)) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Treats the action bar's home button as back; the call to super below still runs.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if ( ! useActionBarTitle ) {
            statusBarManager.setTranslucentStatus(true);
            statusBarManager.setStatusBarVisible(true);
            statusBarManager.setNavigationBarVisible(true);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (useActionBarTitle) {
            // If no support action bar is set, the title is silently dropped.
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(titleId);
        } else {
            TextView title = (TextView)findViewById(R.id.tvTitle);
            // Throws NullPointerException if the current layout has no tvTitle view.
            title.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (useActionBarTitle) {
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
        } else {
            TextView tv = (TextView)findViewById(R.id.tvTitle);
            tv.setText(title);
        }
    }
}
