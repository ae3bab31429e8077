/*
 * Opens the preview screen from a connected main screen and checks three things: that every player
 * in PLAYERS reaches the playing state, that the tab controls and a swipe change currentTab, and
 * that a command the rig refuses shows a retry. A player counts as playing only when both its
 * progress view and its failure view are gone. Sitting in the preview package, the test reads
 * currentTab directly.
 */
package com.yi.jump.preview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yi.jump.RigPhone;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.ui.activity.JumpMainActivity;
import com.yi.jumpcamera.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private static final int[] PLAYERS = {R.id.player1, R.id.player5, R.id.player9, R.id.player13, R.id.player17};
    @Rule
    public final RigPhone phone = new RigPhone();
    private JumpMainActivity main;

    @Before
    public void setUp() {
        main = phone.startConnected();
    }

    private JumpPreviewActivity openPreview() {
        RigPhone.menu(main, R.id.camera_preview);
        return Robolectric.buildActivity(JumpPreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static boolean playing(View player) {
        return player.findViewById(R.id.pbProgress).getVisibility() == View.GONE
                && player.findViewById(R.id.llPreviewFail).getVisibility() == View.GONE;
    }

    private void swipeLeft(JumpPreviewActivity preview) {
        View pages = preview.findViewById(R.id.hsPreviewRootView);
        long t = SystemClock.uptimeMillis();
        // The touch moves left from x 400 through 250 to 100 at a fixed y of 100 within 20 ms. The
        // paging view must take this 300-pixel drag as a swipe.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        RigPhone.pass(200);
    }

    @Test
    public void previewPlaysEveryPlayerAndSwitchesPages() {
        JumpPreviewActivity preview = openPreview();
        for (int id : PLAYERS) {
            View player = preview.findViewById(id);
            assertTrue(RigPhone.await(() -> playing(player)));
        }
        assertEquals("9", ((TextView) preview.findViewById(R.id.player9).findViewById(R.id.tvPlayerID)).getText().toString());

        // Each control sets a fixed tab: SIDE gives 1 and also shows the current player id, Top
        // gives 2 and FourUP gives 0. The swipe from 0 must then give 1.
        preview.findViewById(R.id.vSIDEClick).performClick();
        assertEquals(1, preview.currentTab);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tvCurrentPlayerID).getVisibility());
        preview.findViewById(R.id.vTopClick).performClick();
        assertEquals(2, preview.currentTab);
        preview.findViewById(R.id.vFourUPClick).performClick();
        assertEquals(0, preview.currentTab);
        swipeLeft(preview);
        assertEquals(1, preview.currentTab);
    }

    @Test
    public void refusedPreviewOffersRetry() {
        // The same command id is refused before the screen opens and accepted again before the
        // retry, so player5 must fail first and then play.
        phone.rig.refuse(16777250);
        JumpPreviewActivity preview = openPreview();
        View player5 = preview.findViewById(R.id.player5);
        View retry = player5.findViewById(R.id.llPreviewFail);
        assertTrue(RigPhone.await(() -> retry.getVisibility() == View.VISIBLE));
        phone.rig.accept(16777250);
        retry.performClick();
        assertTrue(RigPhone.await(() -> playing(player5)));
    }

    @Test
    public void backClosesThePreviewWithProgress() {
        JumpPreviewActivity preview = openPreview();
        preview.onBackPressed();
        String closing = preview.getString(R.string.jump_preview_closing);
        // The closing text must show in a dialog before the screen finishes and before the rig
        // receives the id checked last.
        assertTrue(RigPhone.await(() -> RigPhone.dialogTexts(preview).contains(closing)));
        assertTrue(RigPhone.await(preview::isFinishing));
        assertTrue(phone.rig.getReceivedCommands().contains(16777251));
    }
}
