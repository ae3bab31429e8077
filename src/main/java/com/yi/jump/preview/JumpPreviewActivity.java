/*
 * Screen hosting a SlavePreviewFragment that shows camera previews in four-up, side or top mode,
 * with an underline that slides under the chosen tab. Tab clicks reach the fragment through
 * selectTab, and the fragment reports switches back through onPageChanged, which records
 * currentTab and animates the underline. Back, whether the button or the key, shows a blocking
 * progress dialog, stops players on a worker thread and asks CameraController to close the
 * preview. A reply carrying the handled command code then finishes the screen through
 * DelayedFinishRunnable, whether it succeeded or failed. Time spent on the screen is reported on
 * pause.
 */
package com.yi.jump.preview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.widget.CustomProgressingDialogFragment;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

public class JumpPreviewActivity extends BaseActivity implements View.OnClickListener, MessageCallback,PageChangeListener {

    View animationLine;
    /**
     * Mode last confirmed by the fragment. It starts at 0 and is changed only in onPageChanged.
     */
    int currentTab = 0;
    SlavePreviewFragment slavePreviewFragment;
    /**
     * -1 means no start time was recorded, and onPause then skips reporting.
     */
    private long startTime = -1;
    /**
     * Pixel X positions of the underline for each tab, used as TranslateAnimation values. They
     * stay 0 until assigned.
     */
    int topOffset;
    int sideOffset;
    int fourUpOffset;

    /**
     * Only asks the fragment to switch; currentTab changes later in onPageChanged. A click on the
     * tab already shown is therefore ignored.
     */
    private void selectTab(int tab) {
        if (this.currentTab != tab) {
            slavePreviewFragment.setMode(tab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_preview);

        findViewById(R.id.ivBack).setOnClickListener(this);
        animationLine = findViewById(R.id.tvAnimationLine);
        final TextView tvFourUp = (TextView) findViewById(R.id.tvFourUp);
        final TextView tvSide = (TextView) findViewById(R.id.tvSide);
        final TextView tvTop = (TextView) findViewById(R.id.tvTop);
        // Start of the residence time measured in onPause.
        startTime = System.currentTimeMillis();
        // Registered on the four-up tab's tree observer, so the listener runs once layout has been
        // done and gets the activity and all three tab views.
        tvFourUp.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this, tvFourUp, tvSide, tvTop));
        findViewById(R.id.vFourUPClick).setOnClickListener(this);
        findViewById(R.id.vSIDEClick).setOnClickListener(this);
        findViewById(R.id.vTopClick).setOnClickListener(this);

        slavePreviewFragment = SlavePreviewFragment.newInstance();
        // The listener is set before the fragment is added, so every page change it reports
        // reaches onPageChanged.
        slavePreviewFragment.setPageChangeListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.flFourUp, slavePreviewFragment);
        fragmentTransaction.commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        long time = System.currentTimeMillis();
        // Reports only if a start time exists and the clock moved forward. For example, a start at
        // 1000 and a pause at 4500 send 3500 ms, cast to int.
        if (startTime != -1 && time > startTime) {
            StatisticHelper.sendTimedEvent(this, "CameraPreview_ResidenceTime", (int) (time - startTime));
        }

    }

    @Override
    public void onPageChanged(int previousTab, int position) {
        currentTab = position;
        float fromX;
        float toX;
        // fromX is where the underline sits now: 0 for four-up, topOffset for top, sideOffset for
        // side. toX is the new tab's position, so going from top to side animates from topOffset
        // to sideOffset. An unknown previous tab starts from 0, and an unknown position keeps the
        // line at 0.
        if (position == SlavePreviewFragment.MODE_SIDE) {
            if (previousTab == SlavePreviewFragment.MODE_FOUR_UP) {
                fromX = 0;
            } else if (previousTab == SlavePreviewFragment.MODE_TOP) {
                fromX = topOffset;
            } else {
                fromX = 0;
            }
            toX = sideOffset;
        } else if (position == SlavePreviewFragment.MODE_TOP) {
            if (previousTab == SlavePreviewFragment.MODE_FOUR_UP) {
                fromX = 0;
            } else if (previousTab == SlavePreviewFragment.MODE_SIDE) {
                fromX = sideOffset;
            } else {
                fromX = 0;
            }
            toX = topOffset;
        } else if (position == SlavePreviewFragment.MODE_FOUR_UP) {
            if (previousTab == SlavePreviewFragment.MODE_SIDE) {
                fromX = sideOffset;
            } else if (previousTab == SlavePreviewFragment.MODE_TOP) {
                fromX = topOffset;
            } else {
                fromX = 0;
            }
            toX = 0;
        } else {
            fromX = 0;
            toX = 0;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation.setDuration(300);
        // setFillAfter keeps the underline at toX once the 300 ms animation ends, instead of
        // snapping back to its layout position.
        translateAnimation.setFillAfter(true);
        animationLine.startAnimation(translateAnimation);
    }

    @Override
    public void onSuccess(CameraMessage msg, JSONObject result) {
        // Only this command code is acted on; all other successful replies are ignored.
        switch (msg.getCommand()) {
            case 16777251:
                finishPreview();
                break;
            default:
                break;
        }
    }

    //关闭预览
    private void finishPreview() {
        // runOnUiThread runs the finish at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new DelayedFinishRunnable(this));
    }

    @Override
    public void onFailure(CameraMessage msg, JSONObject result) {
        switch (msg.getCommand()) {
            // A failed reply for the same command also closes the screen, after logging the close
            // event.
            case 16777251:
                StatisticHelper.sendEvent(this, "CameraPreview_ClosePreview");
                finishPreview();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen stays open until the close reply
        // arrives. The dialog cannot be cancelled, players are stopped on a new thread to keep the
        // UI thread free, and closePreview gets this activity as its callback.
        Bundle bundle = new Bundle();
        bundle.putString("message", getString(R.string.jump_preview_closing));
        bundle.putInt("style", R.style.DimPanel_no_animation);
        CustomProgressingDialogFragment fragment = (CustomProgressingDialogFragment) CustomProgressingDialogFragment.instantiate(this, CustomProgressingDialogFragment.class.getName(), bundle);
        fragment.setCancelable(false);
        fragment.showSafely(this);
        new Thread(new StopPlayersRunnable(this)).start();
        CameraController.getInstance().closePreview(this, 0);
    }

    @Override
    public void onClick(View v) {
        // ivBack runs the same close sequence as the back key. Each tab area logs its event and
        // then requests its mode.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.vFourUPClick:
                StatisticHelper.sendEvent(this, "CameraPreview_FourUpClick");
                selectTab(SlavePreviewFragment.MODE_FOUR_UP);
                break;
            case R.id.vSIDEClick:
                StatisticHelper.sendEvent(this, "CameraPreview_SIDEClick");
                selectTab(SlavePreviewFragment.MODE_SIDE);
                break;
            case R.id.vTopClick:
                StatisticHelper.sendEvent(this, "CameraPreview_TOPClip");
                selectTab(SlavePreviewFragment.MODE_TOP);
                break;
        }
    }


}
