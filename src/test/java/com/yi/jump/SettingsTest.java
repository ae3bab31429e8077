/*
 * Drives the camera settings screens from an already connected main screen and checks each change
 * at both ends: what the screens show, and what the rig in the RigPhone rule reports through
 * getSetting and getReceivedCommands. Robolectric only records the activities that code starts, so
 * the helpers pop each recorded intent and build that activity by hand with
 * buildActivity(...).setup(). openSettings must run before any row is clicked. pick builds on it
 * for the full picker round trip, and subtitle reads a row's shown value afterwards.
 */
package com.yi.jump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.settings.ui.activity.CameraBaseSettingActivity;
import com.yi.jump.settings.ui.activity.CameraWifiSettingActivity;
import com.yi.jump.settings.ui.activity.DebugSettingActivity;
import com.yi.jump.settings.ui.activity.SettingValueActivity;
import com.yi.jump.settings.ui.activity.WebViewActivity;
import com.yi.jump.settings.ui.widget.SwitchButton;
import com.yi.jumpcamera.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit requires rule fields to be public. setUp and the assertions both use this one rule, so
     * they share one rig.
     */
    @Rule
    public final RigPhone phone = new RigPhone();
    private JumpMainActivity main;

    @Before
    public void setUp() {
        main = phone.startConnected();
    }

    private CameraBaseSettingActivity openSettings() {
        RigPhone.menu(main, R.id.settings);
        // The menu tap only records a start intent; building from it gives the settings screen
        // with the extras the tap supplied.
        CameraBaseSettingActivity settings = Robolectric.buildActivity(CameraBaseSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RigPhone.pass(300);
        return settings;
    }

    private static String subtitle(Activity activity, int row) {
        // Searching inside the row view keeps the lookup to that row, since findViewById from a
        // higher view returns the first match in the tree.
        return ((TextView) activity.findViewById(row).findViewById(R.id.tvSubtitle)).getText().toString();
    }

    /** Taps a row, picks the value in the picker it opens and hands the result back. */
    private void pick(CameraBaseSettingActivity settings, int row, String value) {
        settings.findViewById(row).performClick();
        // The shadow keeps the request code with the intent, which receiveResult below needs to
        // route the result.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        SettingValueActivity picker = Robolectric.buildActivity(SettingValueActivity.class, started.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        assertTrue(RigPhone.listed(list));
        // Stays -1 if no item equals the value, and keeps the last match if the value is listed
        // twice. Items are matched with String.equals, so they must be the exact text.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        list.performItemClick(list, position, position);
        assertTrue(RigPhone.await(picker::isFinishing));
        // Handing back the same intent lets Robolectric find its request code and call
        // onActivityResult. The data is null, so only the result code arrives.
        shadowOf(settings).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
        RigPhone.pass(300);
    }

    @Test
    public void pickedValuesAreSentKeptAndShown() {
        CameraBaseSettingActivity settings = openSettings();
        pick(settings, R.id.llISO, "400");
        assertEquals("400", phone.rig.getSetting("iq_photo_iso"));
        assertTrue(subtitle(settings, R.id.llISO).contains("400"));
        pick(settings, R.id.llLCDBrightness, "low");
        assertEquals("low", phone.rig.getSetting("brightness"));

        // Label and stored value can differ: picking "Video" must store "record" under system_mode
        // and switch the main toolbar to the video capture title.
        pick(settings, R.id.llMode, "Video");
        assertEquals("record", phone.rig.getSetting("system_mode"));
        assertTrue(RigPhone.await(() -> main.getString(R.string.jump_main_video_capture_title)
                .equals(String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()))));
        pick(settings, R.id.llFrameRate, "3840x2160 30P 16:9");
        assertEquals("3840x2160 30P 16:9", phone.rig.getSetting("video_resolution"));

        main.findViewById(R.id.llArrow).performClick();
        ListView params = (ListView) main.findViewById(R.id.infoList);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < params.getAdapter().getCount(); i++) {
            // Building each row from the adapter with no recycled view also reads rows the list
            // has not laid out. The joined text doubles as the failure message.
            shown.append(RigPhone.texts(params.getAdapter().getView(i, null, params)));
        }
        assertTrue(shown.toString(), shown.toString().contains("3840x2160"));
    }

    @Test
    public void switchesSendTheirSettings() {
        CameraBaseSettingActivity settings = openSettings();
        ((SwitchButton) settings.findViewById(R.id.llFlatColor).findViewById(R.id.switchButton)).setChecked(true);
        // Flat color was set on its SwitchButton directly, while these rows toggle by a click on
        // the row. The expected values are led_mode "all disable" and lcd_sleep "on".
        settings.findViewById(R.id.llLEDs).performClick();
        settings.findViewById(R.id.llLCD).performClick();
        // One condition covers all three settings, so the order in which they reach the rig does
        // not matter.
        assertTrue(RigPhone.await(() -> "on".equals(phone.rig.getSetting("photo_flat_color"))
                && "all disable".equals(phone.rig.getSetting("led_mode"))
                && "on".equals(phone.rig.getSetting("lcd_sleep"))));
    }

    @Test
    public void cameraWifiFormChecksAndSaves() {
        CameraBaseSettingActivity settings = openSettings();
        settings.findViewById(R.id.llWifiInfo).performClick();
        CameraWifiSettingActivity wifi = Robolectric.buildActivity(CameraWifiSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RigPhone.pass(300);
        EditText ssid = (EditText) wifi.findViewById(R.id.etSSID);
        EditText password = (EditText) wifi.findViewById(R.id.etPassWord);
        ssid.setText("my rig!");
        wifi.findViewById(R.id.tvSave).performClick();
        assertEquals(wifi.getString(R.string.ssid_format_error),
                ((TextView) wifi.findViewById(R.id.tvSSIDRemind)).getText().toString());
        // Once the name passes, a five-character password must fail on its own reminder.
        ssid.setText("STUDIO");
        password.setText("short");
        wifi.findViewById(R.id.tvSave).performClick();
        assertEquals(wifi.getString(R.string.password_format_error),
                ((TextView) wifi.findViewById(R.id.tvPasswordRemind)).getText().toString());
        password.setText("studio2024");
        wifi.findViewById(R.id.tvSave).performClick();
        RigPhone.clickDialogButton(wifi, R.id.right_button);
        assertTrue(RigPhone.await(() -> "studio2024".equals(phone.rig.getSetting("wifi_password"))));
        // Typed "STUDIO" is stored as "YIJUMP_STUDIO", while the password is kept as typed.
        assertEquals("YIJUMP_STUDIO", phone.rig.getSetting("wifi_ssid"));
    }

    @Test
    public void factoryResetAndFormatAskFirstAndSend() {
        CameraBaseSettingActivity settings = openSettings();
        settings.findViewById(R.id.llReset).performClick();
        RigPhone.clickDialogButton(settings, R.id.right_button);
        assertTrue(RigPhone.await(() -> "on".equals(phone.rig.getSetting("restore_factory_settings"))));

        settings.findViewById(R.id.llFormat).performClick();
        RigPhone.pass(200);
        // Formatting must first show its warning in a dialog, before the right button confirms it.
        assertTrue(RigPhone.dialogTexts(settings).contains(settings.getString(R.string.jump_format_dialog_message)));
        RigPhone.clickDialogButton(settings, R.id.right_button);
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(settings).toString().contains("Formatting")));
        assertTrue(phone.rig.getReceivedCommands().contains(16777249));
    }

    @Test
    public void userManualOpens() {
        CameraBaseSettingActivity settings = openSettings();
        settings.findViewById(R.id.llUserManual).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        WebViewActivity manual = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = (WebView) manual.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/YIhalofaq.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackZipsTheLogsForMail() throws Exception {
        CameraBaseSettingActivity settings = openSettings();
        settings.findViewById(R.id.llHelp).performClick();
        Intent chooser = null;
        // Other intents started earlier are popped and dropped here. The loop polls for up to 30
        // seconds of wall-clock time until a chooser appears.
        long end = System.currentTimeMillis() + 30000;
        while ((chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) && System.currentTimeMillis() < end) {
            RigPhone.pass(200);
            chooser = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(String.valueOf(chooser), Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT, and that intent carries the archive's
        // Uri in EXTRA_STREAM. Its path is opened as a local file.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        try (ZipFile archive = new ZipFile(new File(zip.getPath()))) {
            StringBuilder names = new StringBuilder();
            archive.stream().forEach(entry -> names.append(entry.getName()).append(' '));
            assertTrue(names.toString(), names.toString().contains("master_0012345_"));
        }
    }

    @Test
    public void backAfterAChangeSavesToAllCamerasAndCloses() {
        CameraBaseSettingActivity settings = openSettings();
        pick(settings, R.id.llISO, "800");
        // After one change, back must both close the screen and get the command id below to the
        // rig.
        settings.onBackPressed();
        assertTrue(RigPhone.await(settings::isFinishing));
        assertTrue(phone.rig.getReceivedCommands().contains(16777248));
    }

    @Test
    public void debugScreenSendsItsSwitch() {
        DebugSettingActivity debug = Robolectric.buildActivity(DebugSettingActivity.class).setup().get();
        SwitchButton heartbeat = (SwitchButton) debug.findViewById(R.id.llHeartCheck).findViewById(R.id.switchButton);
        // The switch is inverted rather than set, so the expected "off" holds only for the state
        // this screen opens with.
        heartbeat.setChecked(!heartbeat.isChecked());
        assertTrue(RigPhone.await(() -> "off".equals(phone.rig.getSetting("debug_heartbeat_check"))));
    }
}
