/*
 * Robolectric tests of the rig connection screen. Each test sets what the phone's Wi-Fi radio sees
 * through the RigPhone rule and opens CameraConnectActivity from the intent that the
 * launcher-started main screen asks for. It then drives the network list, the password form, the
 * retry state, the help link or the permission dialogs. It checks the visible result, the activity
 * result and what CameraDeviceStore kept. The rule clears the app's static state before each test
 * and starts a RigServer, so the order of the tests does not matter.
 */
package com.yi.jump;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.antsz13.devicedao.DeviceInfo;
import com.yi.jump.cameracontrol.controller.CameraDeviceStore;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;
import com.yi.jump.wificonnect.ui.activity.RigConnectionHelpActivity;
import com.yi.jumpcamera.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * The rig network used in these tests. startConnected in RigPhone uses the same SSID and
     * BSSID, and the store is looked up by that BSSID.
     */
    private static final String RIG = "YIJUMP_RIG";
    private static final String RIG_BSSID = "02:1a:11:00:00:01";
    @Rule
    public final RigPhone phone = new RigPhone();

    /**
     * Follows the app's own path. The main screen started from the launcher asks for the connect
     * screen for a result, and the test builds that activity from the recorded intent.
     */
    private CameraConnectActivity openConnectScreen() {
        JumpMainActivity main = Robolectric.buildActivity(JumpMainActivity.class,
                RigPhone.launcherIntent(phone.app, JumpMainActivity.class)).setup().get();
        return Robolectric.buildActivity(CameraConnectActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void scanListsRigNetworksStrongestFirstAndNotForeignOnes() {
        // A far network with another name prefix, a strong home network and the rig. The asserts
        // expect two rows, the rig at -40 first and YIHALO_FAR at -80 second. So the screen must
        // drop HomeWifi despite its -20 level and must order the rows by level.
        phone.inRange(RigPhone.network("YIHALO_FAR", "02:1a:11:00:00:02", -80),
                RigPhone.network("HomeWifi", "00:11:22:33:44:55", -20),
                RigPhone.network(RIG, RIG_BSSID, -40));
        CameraConnectActivity connect = openConnectScreen();
        ListView list = (ListView) connect.findViewById(R.id.lvCameraList);
        // Scan results arrive asynchronously, so listed polls until a row shows.
        assertTrue(RigPhone.listed(list));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(RIG, ((ScanResult) list.getAdapter().getItem(0)).SSID);
        assertEquals("YIHALO_FAR", ((ScanResult) list.getAdapter().getItem(1)).SSID);
    }

    @Test
    public void connectingStoresTheRigNetwork() {
        JumpMainActivity main = phone.startConnected();
        TextView status = (TextView) main.findViewById(R.id.tvConnectSuccess);
        // The SSID is formatted into the status string. startConnected never types a password, so
        // the stored one comes from the app itself.
        assertEquals(main.getString(R.string.jump_topbar_connect_camera_success, RIG), status.getText().toString());
        DeviceInfo stored = CameraDeviceStore.getInstance(phone.app).getDevice(RIG_BSSID);
        assertEquals(RIG, stored.getSsid());
        assertEquals("1234567890", stored.getPassword());
    }

    @Test
    public void rejectedPasswordAsksForOneAndChecksItsLength() throws Exception {
        phone.inRange(RigPhone.network(RIG, RIG_BSSID, -40));
        CameraConnectActivity connect = openConnectScreen();
        ListView list = (ListView) connect.findViewById(R.id.lvCameraList);
        assertTrue(RigPhone.listed(list));
        // Tapping row 0 starts the join to the rig.
        list.performItemClick(list, 0, 0);
        View form = connect.findViewById(R.id.ll_input_wifi_pwd);
        // Repeated on every poll. rejectPassword returns false until the app has added the rig's
        // configuration, and the loop ends only once the password form is visible.
        assertTrue(RigPhone.await(() -> {
            phone.joined("HomeWifi", "00:11:22:33:44:55");
            rejectPassword(RIG);
            return form.getVisibility() == View.VISIBLE;
        }));

        EditText password = (EditText) connect.findViewById(R.id.etPassWord);
        // A five-character password is refused on submit and shows the invalid-password error.
        password.setText("12345");
        connect.findViewById(R.id.tvWifiConnect).performClick();
        TextView error = (TextView) connect.findViewById(R.id.tvWifiError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(connect.getString(R.string.wifi_invalidate_password), error.getText().toString());

        password.setText("rigpass99");
        // Editing the text hides the error at once, before any submit.
        assertEquals(View.GONE, error.getVisibility());
        // The phone is put on the rig network before the submit, so the join the app checks
        // succeeds. pass lets the pending main-thread work run first.
        phone.joined(RIG, RIG_BSSID);
        RigPhone.pass(100);
        connect.findViewById(R.id.tvWifiConnect).performClick();
        // Success finishes the screen with RESULT_OK and saves the typed password under the rig's
        // BSSID.
        assertTrue(RigPhone.await(connect::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        assertEquals("rigpass99", CameraDeviceStore.getInstance(phone.app).getDevice(RIG_BSSID).getPassword());
    }

    /** The radio reports that the rig refused the password it was given. */
    @SuppressWarnings("unchecked")
    private boolean rejectPassword(String ssid) {
        try {
            WifiManager wifi = (WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE);
            // Reads the shadow WifiManager's private map of configured networks by reflection. If
            // the field is absent, the ReflectiveOperationException becomes an
            // IllegalStateException and fails the test.
            Field field = shadowOf(wifi).getClass().getDeclaredField("networkIdToConfiguredNetworks");
            field.setAccessible(true);
            for (WifiConfiguration configuration : ((Map<Integer, WifiConfiguration>) field.get(shadowOf(wifi))).values()) {
                // Configured SSIDs are held in double quotes, the platform's form for text names,
                // so the plain name is wrapped before comparing.
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    // Only the first matching configuration is marked, and the reason code is
                    // passed as it is.
                    configuration.getNetworkSelectionStatus().setNetworkSelectionDisableReason(3);
                    return true;
                }
            }
            // The app has not configured the rig yet, and the caller polls again.
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void searchWithoutRigNetworkEndsAndOffersRetry() {
        // Only a network that is not a rig is in range, so the search can find nothing.
        phone.inRange(RigPhone.network("HomeWifi", "00:11:22:33:44:55", -20));
        CameraConnectActivity connect = openConnectScreen();
        // Moves the main looper 35 seconds ahead in virtual time so the search ends. pass then
        // lets the follow-up UI work run before the retry label is read.
        ShadowLooper.idleMainLooper(35, java.util.concurrent.TimeUnit.SECONDS);
        RigPhone.pass(2000);
        assertEquals(connect.getString(R.string.jump_retry),
                ((TextView) connect.findViewById(R.id.tvConnect)).getText().toString());
        connect.onBackPressed();
        // Leaving the failed search with back sets result code 1001, not RESULT_OK.
        assertEquals(1001, shadowOf(connect).getResultCode());
    }

    @Test
    public void helpLinkOpensTheRigConnectionHelp() {
        CameraConnectActivity connect = openConnectScreen();
        // The tap goes through TutorialClickListener, which calls onTutorialClick.
        connect.findViewById(R.id.tvConnectTutorial).performClick();
        assertEquals(RigConnectionHelpActivity.class.getName(),
                shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionsAreExplainedThenAskedForOrLeadToSettings() {
        // The rule grants location in before(), so this denial holds for this test only.
        shadowOf(phone.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CameraConnectActivity connect = openConnectScreen();
        // The rationale dialog shows as the screen opens. Its positive button asks for the
        // permission with request code 124.
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(connect.getString(R.string.rationale_location), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RigPhone.pass(100);
        assertEquals(124, shadowOf(connect).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(connect).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // A second connect screen with the permission still denied. Declining the rationale this
        // time leads to the ask-again dialog that points to settings.
        CameraConnectActivity again = openConnectScreen();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RigPhone.pass(100);
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(again.getString(R.string.rationale_ask_again), shadowOf(settings).getMessage().toString());
    }
}
