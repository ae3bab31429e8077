package com.yi.jump;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.ListView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;
import com.yi.jumpcamera.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rig.RigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone supplies around the app in a test (a rule): granted permissions, the rig's
 * networks in the Wi-Fi radio, and the rig stand-in on 127.0.0.1 with the camera host setting
 * pointed at it; the session ends and the rig stops after the test.
 */
public final class RigPhone extends ExternalResource {
    /**
     * Set in before(), and null until then, so tests must not use it in field initialisers.
     */
    public RigServer rig;
    public Application app;

    @Override
    protected void before() throws IOException {
        // Must come first, so that PrefsHelper.getInstance() below starts from an emptied instance
        // field and not from one left by an earlier test.
        resetProcess();
        app = RuntimeEnvironment.getApplication();
        com.yi.jump.main.lib.util.PrefsHelper.getInstance().init(app);
        // Both arguments are 0. The ports actually in use are read back below through getPort and
        // getHttpPort.
        rig = new RigServer(0, 0);
        // commit writes synchronously, so the host and ports are stored before any activity reads
        // them.
        app.getSharedPreferences("profile", Context.MODE_PRIVATE).edit()
                .putString(CameraController.HOST_KEY, "127.0.0.1")
                .putInt(CameraController.PORT_KEY, rig.getPort())
                .putInt(CameraController.HTTP_PORT_KEY, rig.getHttpPort())
                .commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void after() {
        // The app's session is ended from its side first, and the server is then stopped so the
        // next test starts its own.
        CameraController.getInstance().disconnect();
        rig.stop();
    }

    /**
     * Robolectric keeps static fields from one test to the next in one JVM; a phone starts each
     * test as a fresh process, so the app's singletons begin empty.
     */
    private static void resetProcess() {
        // Each entry is a class name, a field name and the value to put back. Singletons return to
        // null so the next getInstance builds anew, and flags return to their start values.
        // DebouncingOnClickListener.enabled is set to true so a click left pending by an earlier
        // test cannot swallow the first click.
        Object[][] statics = {
                {"com.yi.jump.main.CameraApplication", "daoMaster", null},
                {"com.yi.jump.main.CameraApplication", "daoSession", null},
                {"com.yi.jump.cameracontrol.controller.CameraDeviceStore", "instance", null},
                {"com.yi.jump.cameracontrol.controller.CameraManager", "instance", null},
                {"com.yi.jump.cameracontrol.model.events.CameraController", "instance", null},
                {"com.yi.jump.cameracontrol.model.events.MessageDispatcher", "sessionActive", false},
                {"com.yi.jump.cameracontrol.model.camera.CameraInfo", "sFirmwareVersion", ""},
                {"com.yi.jump.main.lib.util.PrefsHelper", "instance", null},
                {"com.yi.jump.settings.ui.fragment.CameraSettingFragment", "settingsChanged", false},
                {"com.yi.jump.wificonnect.ui.activity.CameraConnectActivity", "splashShown", false},
                {"butterknife.internal.DebouncingOnClickListener", "enabled", true},
                {"de.greenrobot.event.EventBus", "defaultInstance", null}};
        try {
            for (Object[] value : statics) {
                // Class.forName runs the class's static initialisers before the field is
                // overwritten. A field that cannot be found throws, and every test then fails in
                // before().
                java.lang.reflect.Field field = Class.forName((String) value[0]).getDeclaredField((String) value[1]);
                field.setAccessible(true);
                field.set(null, value[2]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ScanResult network(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // Sets both the plain SSID string and the WifiSsid form. The capabilities make each
        // network look like a WPA2 personal network.
        result.setWifiSsid(WifiSsid.fromBytes(ssid.getBytes(StandardCharsets.UTF_8)));
        result.BSSID = bssid;
        result.level = level;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    /** The networks the radio finds. */
    public void inRange(ScanResult... networks) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult network : networks) {
            list.add(network);
        }
        // Replaces whatever the radio reported before, so calling it with no networks gives an
        // empty scan.
        shadowOf(wifi).setScanResults(list);
    }

    /** The phone is on this network, as after it joined it. */
    public void joined(String ssid, String bssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Only SSID and BSSID are set, and the other connection fields keep the shadow's defaults.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Lets the app's main thread run for a while, as time passes on the phone. */
    public static void pass(long millis) {
        // Each round moves the looper's clock 50 ms ahead and sleeps 20 ms of real time so
        // background threads can post back. pass(100) runs about five rounds, which is about 250
        // ms of looper time. The loop always runs at least once, even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops early so the caller's thread still sees
                // it.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits up to ten seconds for the condition, running the main thread meanwhile. */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each pass, so one that is already true returns at once
        // without running the looper. After 10 s of real time it returns false, and the caller
        // asserts on that.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pass(50);
        }
        return true;
    }

    /** The texts of the visible views on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Picks an item of the main screen's toolbar menu, once the menu is there. */
    public static void menu(Activity main, int itemId) {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar);
        // The menu is filled in later, so this waits for more than five items. If they never come,
        // the action is still tried after ten seconds.
        await(() -> toolbar.getMenu().size() > 5);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Waits until the list shows at least one row. */
    public static boolean listed(ListView list) {
        return await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /** The dialog on top of the screen, if one shows. */
    public static android.app.DialogFragment topDialog(Activity activity) {
        // Searches from the last fragment back, so the most recent dialog with a view wins. A
        // DialogFragment without a view is skipped.
        List<android.app.Fragment> fragments = activity.getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof android.app.DialogFragment && fragments.get(i).getView() != null) {
                return (android.app.DialogFragment) fragments.get(i);
            }
        }
        return null;
    }

    public static List<String> dialogTexts(Activity activity) {
        android.app.DialogFragment dialog = topDialog(activity);
        List<String> texts = new ArrayList<>();
        if (dialog != null) {
            collect(dialog.getView(), texts);
        }
        return texts;
    }

    public static void clickDialogButton(Activity activity, int id) {
        // Throws AssertionError if no dialog appears within ten seconds.
        if (!await(() -> topDialog(activity) != null)) {
            throw new AssertionError("no dialog");
        }
        topDialog(activity).getView().findViewById(id).performClick();
        // Lets the click's main-thread work run before the caller checks.
        pass(100);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there. The order
        // is depth-first with parents before children, and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has width and height 0, so 480 x 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measures and lays out at exactly that size before drawing, because views still at zero
        // size would draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getParentFile is null for a bare file name, so the file must have a parent directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Starts the app from the launcher and connects to the rig as a user does: the phone joins the
     * rig network picked in the list, the session opens and the main screen gets the result.
     */
    public JumpMainActivity startConnected() {
        // The same SSID and BSSID as ConnectTest's RIG constants.
        String ssid = "YIJUMP_RIG";
        String bssid = "02:1a:11:00:00:01";
        inRange(network(ssid, bssid, -40));
        JumpMainActivity main = Robolectric.buildActivity(JumpMainActivity.class,
                launcherIntent(app, JumpMainActivity.class)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        CameraConnectActivity connect = Robolectric.buildActivity(CameraConnectActivity.class, started.intent).setup().get();
        ListView list = (ListView) connect.findViewById(R.id.lvCameraList);
        if (!listed(list)) {
            throw new AssertionError("no rig network listed");
        }
        // Joined before the tap, so the app finds the phone already on the rig network.
        joined(ssid, bssid);
        list.performItemClick(list, 0, 0);
        if (!await(connect::isFinishing)) {
            throw new AssertionError("not connected: " + texts(connect));
        }
        // Hands the connect screen's result code to the main screen as the platform does on
        // return, with no data intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(connect).getResultCode(), null);
        pass(200);
        // Clears the starts recorded so far, so tests see only activities started after this
        // point.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * ACTION_MAIN with CATEGORY_LAUNCHER, the intent a home screen sends.
     */
    public static Intent launcherIntent(Context context, Class<?> activity) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, activity);
    }
}
