/*
 * Checks the first launch. The main screen at once starts CameraConnectActivity for a result with
 * request code 111. That screen shows its splash and hides it after about two and a half seconds
 * of main-thread time. It then shows the connect title and the scanning message.
 */
package com.yi.jump;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;
import com.yi.jumpcamera.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final RigPhone phone = new RigPhone();

    @Test
    public void launcherOpensConnectScreenWithSplashFirst() {
        JumpMainActivity main = Robolectric.buildActivity(JumpMainActivity.class,
                RigPhone.launcherIntent(phone.app, JumpMainActivity.class)).setup().get();
        // Robolectric records the start instead of running it, so the test builds the activity
        // from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraConnectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(111, started.requestCode);

        CameraConnectActivity connect = Robolectric.buildActivity(CameraConnectActivity.class, started.intent).setup().get();
        View splash = connect.findViewById(R.id.ivsplash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // pass runs the main looper in 50 ms steps for 2500 ms of real time, long enough for the
        // splash to go.
        RigPhone.pass(2500);
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(RigPhone.texts(connect).contains(connect.getString(R.string.jump_wifi_connect_title)));
        assertEquals(connect.getString(R.string.jump_wifi_connect_scanning),
                ((TextView) connect.findViewById(R.id.tvInfo)).getText().toString());
    }
}
