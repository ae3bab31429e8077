/*
 * Tests the command session between the app and the RigServer. It covers the session opening on
 * connect with the rig's settings loaded into CameraController, and a refused setSetting reaching
 * onFailure with the rig's rval while the cached value stays. It also covers a user disconnect
 * showing unconnected, the heartbeat, Wi-Fi loss ending the session with a reconnect prompt, and
 * statistics hits and the log file being written. Every test polls the shared flag
 * MessageDispatcher.sessionActive, which the RigPhone rule resets before each test.
 */
package com.yi.jump;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RigLinkTest {
    @Rule
    public final RigPhone phone = new RigPhone();

    @Test
    public void sessionOpensLoadsSettingsAndEndsWhenTheRigGoes() {
        JumpMainActivity main = phone.startConnected();
        assertTrue(MessageDispatcher.sessionActive);
        // Settings are fetched as part of connecting, so the version is already cached when
        // startConnected returns.
        assertEquals("Z17_1.3.0", CameraController.getInstance().getSetting("sw_version"));
        TextView status = (TextView) main.findViewById(R.id.tvConnectSuccess);
        assertTrue(status.getText().toString().contains("YIJUMP_RIG"));

        // Stopping the server drops the link from the rig's side. The screen then shows the
        // lost-connection error and not the unconnected text.
        phone.rig.stop();
        assertTrue(RigPhone.await(() -> !MessageDispatcher.sessionActive));
        RigPhone.pass(300);
        TextView error = (TextView) main.findViewById(R.id.tvError);
        assertEquals(main.getString(R.string.jump_topbar_connect_camera_lost), error.getText().toString());
    }

    @Test
    public void refusedCommandReachesOnFailureWithItsRval() {
        phone.startConnected();
        AtomicReference<JSONObject> failure = new AtomicReference<>();
        // The rig refuses this value. The AtomicReference carries the JSON out of the callback to
        // the polling test thread.
        CameraController.getInstance().setSetting("iq_photo_iso", "12345", new MessageCallback() {
            @Override
            public void onSuccess(CameraMessage message, JSONObject json) {
            }

            @Override
            public void onFailure(CameraMessage message, JSONObject json) {
                failure.set(json);
            }
        });
        assertTrue(RigPhone.await(() -> failure.get() != null));
        // rval arrives as the rig sent it, and the cached setting keeps its earlier value auto.
        assertEquals(-25, failure.get().optInt("rval"));
        assertEquals("auto", CameraController.getInstance().getSetting("iq_photo_iso"));
    }

    @Test
    public void disconnectEndsSessionWithoutReconnectPrompt() {
        JumpMainActivity main = phone.startConnected();
        // A disconnect asked for by the app ends the session and shows unconnected, with no
        // reconnect dialog as in the Wi-Fi loss below.
        CameraController.getInstance().disconnect();
        RigPhone.pass(300);
        assertFalse(MessageDispatcher.sessionActive);
        assertEquals(main.getString(R.string.jump_topbar_camera_unconnect),
                ((TextView) main.findViewById(R.id.tvConnectSuccess)).getText().toString());
    }

    @Test
    public void heartbeatRunsAndWifiLossSuspendsTheLink() {
        JumpMainActivity main = phone.startConnected();
        // Six seconds of running must let command 16777244 go out at least once.
        RigPhone.pass(6000);
        assertTrue(phone.rig.getReceivedCommands().contains(16777244));

        // Sends the platform broadcast for a dropped Wi-Fi link. The app must end the session and
        // show the reconnect prompt.
        Intent lost = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        lost.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        phone.app.sendBroadcast(lost);
        assertTrue(RigPhone.await(() -> !MessageDispatcher.sessionActive));
        String reconnect = main.getString(R.string.jump_reconnect_camera);
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(main).contains(reconnect)));
    }

    @Test
    public void statisticsAndLogsAreKeptInReleaseBuilds() throws Exception {
        phone.startConnected();
        // The connect-time event sent during startConnected must be among the tracker's hits.
        List<Map<String, String>> hits = StatisticHelper.getGlobalTracker(phone.app).getHits();
        assertTrue(hits.toString(), hits.toString().contains("WifiConnection_WifiConnectTime"));
        // With dry run off, hits are dispatched and not only recorded.
        assertFalse(GoogleAnalytics.getInstance(phone.app).isDryRunEnabled());
        // The log path comes from the last_log_file_name preference, and that file must contain
        // debug_connect.
        String log = PrefsHelper.getInstance().getString("last_log_file_name");
        assertTrue(new String(Files.readAllBytes(new File(log).toPath())).contains("debug_connect"));
    }
}
