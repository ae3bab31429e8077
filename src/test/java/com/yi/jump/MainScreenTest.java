/*
 * Tests the capture screen after a full connect. setUp runs phone.startConnected() before every
 * test. Each test then drives the shutter, the vertical flings between photo, video and
 * time-lapse, the settings arrow, the status tiles or the toolbar menu. It checks both the screen
 * and what the RigServer received or counted. Rig behaviour such as a settings mismatch, older
 * firmware, a failed check or a refused command is set on phone.rig before the action. await polls
 * with the main thread running because the rig's replies arrive asynchronously.
 */
package com.yi.jump;

import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;
import com.yi.jumpcamera.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final RigPhone phone = new RigPhone();
    private JumpMainActivity main;

    @Before
    public void setUp() {
        // Every test starts connected, so a failure here points at the connect flow and not at the
        // test's subject.
        main = phone.startConnected();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String title() {
        // String.valueOf turns a null title into the text null instead of throwing.
        return String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    /** A vertical swipe over the controls: up moves to the next mode. */
    private void fling(boolean up) {
        // Sends three events 10 ms apart along a 500-pixel vertical path. Up goes from y 600 to y
        // 100 and down from 100 to 600, with the move at the midpoint 350, so the controls get a
        // short, fast swipe.
        View controls = main.findViewById(R.id.flMainController);
        long t = SystemClock.uptimeMillis();
        float from = up ? 600 : 100;
        float to = up ? 100 : 600;
        controls.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        controls.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        controls.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private void shoot() {
        main.findViewById(R.id.ivShootButton).performClick();
    }

    @Test
    public void photoIsTakenAndCounted() {
        // The shutter stays disabled until the screen is ready, so tests wait for it before they
        // shoot.
        assertTrue(RigPhone.await(() -> main.findViewById(R.id.ivShootButton).isEnabled()));
        shoot();
        String expected = main.getString(R.string.jump_main_capture_photo_shot_title, "1");
        assertTrue(RigPhone.await(() -> expected.equals(text(R.id.tvPhotoShot))));
        // The photo is counted on both sides, in the screen's counter and in the RigServer's photo
        // count.
        assertEquals(1, phone.rig.getPhotoCount());
    }

    @Test
    public void flingSwitchesModesAndVideoRecordsWithRunningTime() {
        fling(true);
        assertTrue(RigPhone.await(() -> main.getString(R.string.jump_main_video_capture_title).equals(title())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llVideoCapture).getVisibility());
        assertTrue(RigPhone.await(() -> main.findViewById(R.id.ivShootButton).isEnabled()));

        shoot();
        // Recording shows in the shared controller setting: 0 after the start, and -1 after the
        // stop below.
        assertTrue(RigPhone.await(() -> "0".equals(CameraController.getInstance().getSetting("current_operation_model"))));
        String start = text(R.id.tvVideoTime);
        // About 2.5 s of main-thread time must change the timer text, and another 0.5 s passes
        // before the stop.
        RigPhone.pass(2500);
        assertNotEquals(start, text(R.id.tvVideoTime));
        RigPhone.pass(500);
        shoot();
        String expected = main.getString(R.string.jump_main_capture_video_shot_title, "1");
        assertTrue(RigPhone.await(() -> expected.equals(text(R.id.tvVideoShot))));
        assertEquals("-1", CameraController.getInstance().getSetting("current_operation_model"));

        // Upward flings go photo, video, time-lapse, and downward flings walk back. Back at photo,
        // the rig's system_mode must read capture.
        fling(true);
        assertTrue(RigPhone.await(() -> main.getString(R.string.jump_main_timelapse_capture_title).equals(title())));
        fling(false);
        assertTrue(RigPhone.await(() -> main.getString(R.string.jump_main_video_capture_title).equals(title())));
        fling(false);
        assertTrue(RigPhone.await(() -> main.getString(R.string.jump_main_photo_capture_title).equals(title())));
        assertEquals("capture", phone.rig.getSetting("system_mode"));
    }

    @Test
    public void timeLapseShowsFrameTime() {
        fling(true);
        // Lets the first mode change settle before the second fling.
        RigPhone.pass(300);
        fling(true);
        assertTrue(RigPhone.await(() -> main.getString(R.string.jump_main_timelapse_capture_title).equals(title())));
        assertTrue(RigPhone.await(() -> main.findViewById(R.id.ivShootButton).isEnabled()));
        shoot();
        // Time-lapse time has four two-digit fields, and the last field must have moved past 00,
        // as in 00:00:00:01.
        assertTrue(RigPhone.await(() -> text(R.id.tvVideoTime).matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d")
                && !text(R.id.tvVideoTime).endsWith(":00")));
    }

    @Test
    public void arrowShowsTheModesSettings() {
        main.findViewById(R.id.llArrow).performClick();
        ListView params = (ListView) main.findViewById(R.id.infoList);
        assertEquals(View.VISIBLE, params.getVisibility());
        // Expects five setting rows for the mode shown after connecting.
        assertEquals(5, params.getAdapter().getCount());
        main.findViewById(R.id.llArrow).performClick();
        assertEquals(View.GONE, params.getVisibility());
    }

    @Test
    public void tilesShowWhatTheRigReports() throws Exception {
        // The tiles show what the RigServer reports: battery 85, temperature 104 and SD card 2000.
        // Tapping the temperature tile switches it to the _c string with 40.
        assertTrue(RigPhone.await(() -> text(R.id.tvBatteryTitle).contains("85")));
        assertTrue(RigPhone.await(() -> text(R.id.tvTemperatureTitle).contains("104")));
        assertTrue(RigPhone.await(() -> "2000".equals(text(R.id.tvSdcardTitle))));
        main.findViewById(R.id.llTemperatureInfo).performClick();
        assertEquals(main.getString(R.string.jump_camera_temperature_title_c, 40), text(R.id.tvTemperatureTitle));
        // A battery change on the RigServer must reach the tile with no user action.
        phone.rig.setBattery(15);
        assertTrue(RigPhone.await(() -> text(R.id.tvBatteryTitle).contains("15")));
    }

    @Test
    public void shutdownSendsItsCommandAndShowsDisconnected() {
        // Shutdown goes through the menu, then the right button of the confirm dialog. The session
        // must end, command 16777253 must be recorded, and after 600 ms the top bar shows
        // unconnected.
        RigPhone.menu(main, R.id.shutdown_rig);
        RigPhone.pass(200);
        RigPhone.clickDialogButton(main, R.id.right_button);
        assertTrue(RigPhone.await(() -> !MessageDispatcher.sessionActive));
        assertTrue(phone.rig.getReceivedCommands().contains(16777253));
        RigPhone.pass(600);
        assertEquals(main.getString(R.string.jump_topbar_camera_unconnect), text(R.id.tvConnectSuccess));

        // Disconnect in the menu sends the user back to the connect screen for a result.
        RigPhone.menu(main, R.id.disconnect_rig);
        assertEquals(CameraConnectActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void settingsMismatchOffersSyncThatShowsProgressAndCloses() {
        // With a mismatch set, the shot gets the need-sync dialog. Confirming shows progress text
        // with Syncing, the dialog then closes, and command 16777248 must have been sent.
        phone.rig.setSettingsMismatch(true);
        assertTrue(RigPhone.await(() -> main.findViewById(R.id.ivShootButton).isEnabled()));
        shoot();
        String mismatch = main.getString(R.string.jump_error_ctrl_need_sync);
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(main).contains(mismatch)));
        RigPhone.clickDialogButton(main, R.id.right_button);
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(main).toString().contains("Syncing")));
        assertTrue(RigPhone.await(() -> RigPhone.topDialog(main) == null));
        assertTrue(phone.rig.getReceivedCommands().contains(16777248));
        // After the sync, 5.5 s pass before the next shot, which must now reach the rig.
        RigPhone.pass(5500);
        shoot();
        assertTrue(RigPhone.await(() -> phone.rig.getPhotoCount() == 1));
    }

    @Test
    public void syncFailsWhenTheLastCameraRunsOlderFirmware() {
        // Camera 17 reports firmware 1.2.0, so the sync must end with the syncing-format failure
        // text.
        phone.rig.setCameraFirmware(17, "1.2.0");
        phone.rig.setSettingsMismatch(true);
        assertTrue(RigPhone.await(() -> main.findViewById(R.id.ivShootButton).isEnabled()));
        shoot();
        RigPhone.clickDialogButton(main, R.id.right_button);
        String failed = main.getString(R.string.jump_sync_format_fail, "syncing");
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(main).contains(failed)));
    }

    @Test
    public void checkFailureShowsItsErrorWithItsAction() throws Exception {
        // Check failure -47 on camera 4 shows the reboot message and a reboot button. Pressing the
        // button ends the session and sends command 16777252.
        phone.rig.failCheck(4, -47);
        String reboot = main.getString(R.string.jump_check_failed_message_reboot_error);
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(main).contains(reboot)));
        assertTrue(RigPhone.dialogTexts(main).contains(main.getString(R.string.jump_dialog_button_reboot)));
        RigPhone.clickDialogButton(main, R.id.right_button);
        assertTrue(RigPhone.await(() -> !MessageDispatcher.sessionActive));
        assertTrue(phone.rig.getReceivedCommands().contains(16777252));
    }

    @Test
    public void shutterErrorShowsItsMessage() {
        // The RigServer refuses command 16777220, and the shot must then show the system-busy
        // message.
        phone.rig.refuse(16777220);
        assertTrue(RigPhone.await(() -> main.findViewById(R.id.ivShootButton).isEnabled()));
        shoot();
        String busy = main.getString(R.string.system_busy);
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(main).contains(busy)));
    }
}
