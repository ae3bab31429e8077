package com.yi.jump;

import android.app.Activity;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jumpcamera.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(MessageDispatcher.logEnabled);
        assertEquals("Z17_1.3.0", CameraController.getInstance().getSetting("sw_version"));
        TextView status = (TextView) main.findViewById(R.id.tvConnectSuccess);
        assertTrue(status.getText().toString().contains("YIJUMP_RIG"));

        phone.rig.stop();
        assertTrue(RigPhone.await(() -> !MessageDispatcher.logEnabled));
        RigPhone.pass(300);
        TextView error = (TextView) main.findViewById(R.id.tvError);
        assertEquals(main.getString(R.string.jump_topbar_connect_camera_lost), error.getText().toString());
    }

    @Test
    public void refusedCommandReachesOnFailureWithItsRval() {
        phone.startConnected();
        AtomicReference<JSONObject> failure = new AtomicReference<>();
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
        assertEquals(-25, failure.get().optInt("rval"));
        assertEquals("auto", CameraController.getInstance().getSetting("iq_photo_iso"));
    }

    @Test
    public void disconnectEndsSessionWithoutReconnectPrompt() {
        JumpMainActivity main = phone.startConnected();
        CameraController.getInstance().disconnect();
        RigPhone.pass(300);
        assertFalse(MessageDispatcher.logEnabled);
        assertEquals(main.getString(R.string.jump_topbar_camera_unconnect),
                ((TextView) main.findViewById(R.id.tvConnectSuccess)).getText().toString());
    }
}
