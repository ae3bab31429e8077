/*
 * Non-cancelable dialog tracking sync or format progress across cameras, driven by EventBus
 * events. Arguments give the mode (1 sync, 2 format), an optional cameraId for a single-camera
 * run, and format_controller, which adds one step to the bar. The fragment registers on the bus in
 * onCreate and unregisters in onDestroy. Progress events update the view through ProgressRunnable.
 * A finish event either closes the dialog or shows the error panel through FailureRunnable. A
 * stop-session event always closes it.
 */
package com.yi.jump.main.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yi.jump.cameracontrol.controller.CameraManager;
import com.yi.jump.cameracontrol.model.camera.CameraDefaults;
import com.yi.jump.cameracontrol.model.error.CameraStopSessionEvent;
import com.yi.jump.cameracontrol.model.error.SyncProgressEvent;
import com.yi.jump.cameracontrol.model.error.SyncFinishedEvent;
import com.yi.jumpcamera.R;

import de.greenrobot.event.EventBus;

public class SyncingFormattingDialogFragment extends DimPanelFragment {
    private int mode;
    private int totalCount = 0;
    ProgressBar progressBar;
    TextView messageView;
    LinearLayout progressLayout;
    LinearLayout errorLayout;
    TextView errorInfoView;
    String operationName = "";
    /**
     * -1 means all cameras; a positive id means only that camera. 0 matches neither check in the
     * finish handler.
     */
    private int cameraId = -1;
    boolean formatController = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls setStyle again after super.onCreate, so this dialog defaults to ProgressDialog
        // instead of DimPanel unless a "style" argument is given.
        int styleId = R.style.ProgressDialog;
        if (getArguments() != null)
        {
            styleId = getArguments().getInt("style", styleId);
        }
        setStyle(STYLE_NORMAL, styleId);

        EventBus.getDefault().register(this);
    }

    String getProgressMessage(int progress) {
        // Single-camera runs get the retry wording. Otherwise, progress equal to
        // CameraDefaults.normal selects the controller-formatting text, and any other value gives
        // "step n of totalCount".
        if(cameraId > 0) {
            return getString(R.string.jump_retry_progress_update, operationName, progress);
        }
        else {
            if(progress == CameraDefaults.normal) {
                return getString(R.string.jump_progress_formatting_controller);
            }
            return getString(R.string.jump_progress_update, operationName, progress, totalCount);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sync_format_progress_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read without a null check, so the caller must set a Bundle.
        mode = getArguments().getInt("mode", 0);
        cameraId = getArguments().getInt("cameraId", -1);
        formatController = getArguments().getBoolean("format_controller", false);
        // Read once when the view is built, so later changes in the camera count do not resize the
        // bar.
        totalCount = CameraManager.getInstance().getCameraCount();
        if(mode == 1){
            operationName = "Syncing";
        }else if (mode == 2){
            operationName = "Formatting";
        }
        progressBar = (ProgressBar) v.findViewById(R.id.pgProgress);
        // Example: with 3 cameras and format_controller, the max is 4 and the controller counts as
        // one step.
        if(formatController) {
            progressBar.setMax(totalCount + 1);
        }
        else {
            progressBar.setMax(totalCount);
        }
        messageView = (TextView) v.findViewById(R.id.tvMessage);
        // All-camera runs start at step 1, or at the controller message when the controller is
        // being formatted. A single-camera run starts at its own id.
        if(cameraId == -1) {
            if(mode == 2 && formatController) {
                messageView.setText(getProgressMessage(CameraDefaults.normal));
            }
            else {
                messageView.setText(getProgressMessage(1));
            }

            progressBar.setProgress(1);
        }
        else {
            messageView.setText(getProgressMessage(cameraId));
            progressBar.setProgress(cameraId);
        }

        progressLayout = (LinearLayout) v.findViewById(R.id.ll_progress);
        errorLayout = (LinearLayout) v.findViewById(R.id.ll_error);
        errorInfoView = (TextView) v.findViewById(R.id.tvErrorInfo);
        // These replace the listeners super.onCreateView put on the same buttons, so
        // DimPanelListener never sees left or right clicks here.
        v.findViewById(R.id.left_button).setOnClickListener(new CancelClickListener(this));
        v.findViewById(R.id.right_button).setOnClickListener(new StatusClickListener(this));
        // Consuming the back key and setCancelable(false) together leave the buttons and bus
        // events as the only ways to close it.
        getDialog().setOnKeyListener(new BackKeyListener(this));
        setCancelable(false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any CameraStopSessionEvent closes the dialog.
     */
    public void onEvent(final CameraStopSessionEvent event){
        dismissAllowingStateLoss();
    }

    public void onEvent(final SyncFinishedEvent event){
        // && binds before ||, so there are two cases. With all cameras, the dialog closes once
        // every camera is ready. With one camera, it closes once that camera's errorCode is at
        // least 0. Anything else shows the error panel.
        if(cameraId == -1 && CameraManager.getInstance().isAllCamerasReady() || cameraId > 0 && CameraManager.getInstance().getCameraInfo(cameraId).errorCode >= 0){
            dismissAllowingStateLoss();
        }else{
            if(getActivity() != null) {
                getActivity().runOnUiThread(new FailureRunnable(this));
            }
        }
    }

    public void onEvent(final SyncProgressEvent event){
        // One step past the camera id, so the controller's own card (id 0) shows as step 1.
        final int progress = event.getCameraId() + 1;
        // If the fragment is detached, the update is dropped.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new ProgressRunnable(this, progress));
        }
    }

}
