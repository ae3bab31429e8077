/*
 * Checks the camera status screen opened from the main menu. Cameras are first given errors or
 * made unreachable on the RigServer. The test then waits until command 16777256 has reached the
 * rig 17 times, and it reads the list adapter's CameraInfo rows and their error views. Rows are
 * looked up by cameraId and not by position, because the adapter also holds header rows.
 */
package com.yi.jump;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.camera.CameraInfo;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jump.settings.ui.activity.CameraStatusActivity;
import com.yi.jumpcamera.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {
    @Rule
    public final RigPhone phone = new RigPhone();

    /**
     * Returns the first row whose item is a CameraInfo with this id. It returns null when there is
     * none, which makes the caller's assert throw a NullPointerException.
     */
    private static CameraInfo camera(ListAdapter rows, int id) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof CameraInfo && ((CameraInfo) rows.getItem(i)).cameraId == id) {
                return (CameraInfo) rows.getItem(i);
            }
        }
        return null;
    }

    private static TextView errorOf(ListView list, int id) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof CameraInfo && ((CameraInfo) rows.getItem(i)).cameraId == id) {
                // Builds a fresh row with no recycled view, so the TextView shows the adapter's
                // data at the moment of the call.
                return (TextView) rows.getView(i, null, list).findViewById(R.id.tvError);
            }
        }
        return null;
    }

    @Test
    public void everyCameraIsQueriedAndListedWithItsError() throws Exception {
        phone.rig.setCameraError(5, -42);
        phone.rig.setUnreachable(9);
        JumpMainActivity main = phone.startConnected();
        RigPhone.menu(main, R.id.device_status);
        Intent started = shadowOf(main).getNextStartedActivity();
        CameraStatusActivity status = Robolectric.buildActivity(CameraStatusActivity.class, started).setup().get();
        ListView list = (ListView) status.findViewById(R.id.lvCameraList);

        // Done when command 16777256 has been received exactly 17 times and camera 17's name field
        // holds 1.3.0.
        assertTrue(RigPhone.await(() -> Collections.frequency(phone.rig.getReceivedCommands(), 16777256) == 17
                && "1.3.0".equals(camera(list.getAdapter(), 17).name)));
        // getCount of a ListView's adapter includes header views, so they are subtracted to leave
        // the camera rows.
        assertEquals(17, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("Z17CAM3", camera(list.getAdapter(), 3).description);
        assertEquals("1.3.0", camera(list.getAdapter(), 10).name);
        TextView overheat = errorOf(list, 5);
        assertEquals(View.VISIBLE, overheat.getVisibility());
        assertEquals(status.getString(R.string.jump_sf_failed_message_over_heat), overheat.getText().toString());
        assertEquals(View.GONE, errorOf(list, 6).getVisibility());

        // A check failure that arrives after the list is up must update camera 7's row. errorOf
        // builds the row again on every poll.
        phone.rig.failCheck(7, -17);
        String full = status.getString(R.string.no_more_space);
        assertTrue(RigPhone.await(() -> full.equals(errorOf(list, 7).getText().toString())));
    }
}
