/*
 * Drives the main shooting screen: a photo or video counter panel, a shutter button that can give
 * way to an exposure countdown ring, and a collapsible list of the current mode's settings. Taps
 * and flings go to the CameraController created in onCreate. Its CameraCallback results and
 * EventBus events reach the views only through runOnUiThread. Displayed values are read by key
 * from the settings singleton getInstance().getSetting. Several entry points do nothing until
 * MessageDispatcher.sessionActive is set. onCreateView must have run before results arrive, since
 * the handlers dereference the view fields that initViews assigns.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yi.jump.cameracontrol.controller.CameraCallback;
import com.yi.jump.cameracontrol.controller.CameraController;
import com.yi.jump.cameracontrol.model.camera.CameraDefaults;
import com.yi.jump.cameracontrol.model.camera.CameraDisplayText;
import com.yi.jump.cameracontrol.model.error.SyncFinishedEvent;
import com.yi.jump.cameracontrol.model.events.ErrorMessages;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.cameracontrol.ui.widget.CircleBar;
import com.yi.jump.cameracontrol.ui.widget.MainParamListView;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.constants.Constant;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.main.lib.util.TimeFormat;
import com.yi.jump.main.widget.JumpCenterDialogFragment;
import com.yi.jump.settings.model.events.SettingChangedEvent;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.switcher.WifiConnector;
import com.yi.jumpcamera.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class CameraMainControllerFragment extends Fragment implements View.OnClickListener, CameraCallback {

	private LinearLayout photoCaptureLayout;
	private TextView photoShotView;

	private RelativeLayout videoCaptureLayout;
	TextView videoTimeView;
	private TextView videoShotView;

	private LinearLayout arrowLayout;
	private ImageView arrowIcon;

	ImageView shootButton;

	private CircleBar exposureTimer;

	/**
	 * Parallel lists: titles.get(i) labels values.get(i). refreshParamList clears and refills both
	 * in place, so the same list objects stay in use across refreshes.
	 */
	ArrayList<String> titles = new ArrayList<>();
	ArrayList<String> values = new ArrayList<>();

	private ParamListAdapter paramAdapter;

	MainParamListView infoList;

	/**
	 * Delay in milliseconds before refreshTask runs after a record-mode shot; every other mode
	 * uses 2000.
	 */
	private final int shotDelay = 5000;
	/**
	 * Bound to the looper of the thread that constructs the fragment, and used only to post and
	 * cancel refreshTask.
	 */
	Handler handler = new Handler();

	/**
	 * Created in onCreate and released in onDestroy; every other method assumes it is non-null.
	 */
	CameraController cameraController;
	/**
	 * Optional host hook set through setCallback; each use checks it for null first.
	 */
	private ControllerCallback callback;

	/**
	 * Binds the view fields and zeroes both counters and the time. It is called from onCreateView,
	 * so getActivity() is already available for the runOnUiThread inside setRecordInfo. The arrow
	 * row is routed to this fragment's onClick, while the shutter gets its own listener object.
	 */
	private void initViews(View view) {
		photoCaptureLayout = (LinearLayout) view.findViewById(R.id.llPhotoCapture);
		photoShotView = (TextView) view.findViewById(R.id.tvPhotoShot);

		videoCaptureLayout = (RelativeLayout) view.findViewById(R.id.llVideoCapture);
		videoTimeView = (TextView) view.findViewById(R.id.tvVideoTime);
		videoShotView = (TextView) view.findViewById(R.id.tvVideoShot);

		shootButton = (ImageView) view.findViewById(R.id.ivShootButton);
		shootButton.setOnClickListener(new ControllerClickListener(this));

		infoList = (MainParamListView) view.findViewById(R.id.infoList);

		arrowIcon = (ImageView) view.findViewById(R.id.ivArrow);
		arrowLayout = (LinearLayout) view.findViewById(R.id.llArrow);
		arrowLayout.setOnClickListener(this);

		setRecordInfo(0);
		photoShotView.setText(getString(R.string.jump_main_capture_photo_shot_title, 0));
		videoShotView.setText(getString(R.string.jump_main_capture_video_shot_title, 0));

		exposureTimer = (CircleBar) view.findViewById(R.id.cbExposureTimer);
	}

	/**
	 * One shared instance, so handler.removeCallbacks in scheduleRefresh and resetShootUi can find
	 * the pending post by identity and cancel it.
	 */
	private Runnable refreshTask = new ShutterStateUpdater(this);

	public CameraMainControllerFragment() {
	}

	public static CameraMainControllerFragment newInstance() {
		CameraMainControllerFragment fragment = new CameraMainControllerFragment();
		return fragment;
	}

	private int toSeconds(int timeCount) {
		int duration = timeCount / cameraController.getTimelapseFps();
		return duration;
	}

	private int getRemainder(int timeCount) {
		int remainder = timeCount % cameraController.getTimelapseFps();
		return remainder;
	}

	/**
	 * Splits a time-lapse count by the controller's time-lapse fps. Whole seconds go through
	 * TimeFormat.formatDuration, and the leftover is appended, padded to two digits. With fps 30,
	 * a count of 75 gives 2 and 15, so the result is formatDuration(2) + ":15". A count of 35
	 * gives 1 and 5, so the result ends in ":05".
	 */
	final String formatTime(int timeCount) {
		int duration = toSeconds(timeCount);
		int remainder = getRemainder(timeCount);
		if (remainder < 10) {
			return TimeFormat.formatDuration(duration) + ":0" + remainder;
		} else {
			return TimeFormat.formatDuration(duration) + ":" + remainder;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller must exist before registering for events, because event handlers and view
		// setup call into it. It is started here only when MessageDispatcher.sessionActive is set.
		cameraController = new CameraController(getContext(), this);
		EventBus.getDefault().register(this);

		if (MessageDispatcher.sessionActive) {
			cameraController.start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_camera_main_controller, container, false);
		initViews(v);
		// Without a session the view keeps the zeroed counters from initViews; refreshModeView
		// later enables the controls and picks the mode panel.
		if (MessageDispatcher.sessionActive) {
			refreshModeView();
		}
		return v;
	}

	/**
	 * Re-enables the shutter that updateShootButton disabled. Result -40 goes to the host's
	 * settings-mismatch dialog through notifyStop. Every other code goes to the activity's error
	 * dialog, which requires the host to be a BaseActivity.
	 */
	private void handleShotError(int result) {
		shootButton.setEnabled(true);
		if (result == -40) {
			notifyStop();
		} else {
			((BaseActivity) getActivity()).showErrorDialog(result);
		}
	}

	/**
	 * Builds a single-button dialog that cannot be cancelled. The message is passed as a resource
	 * id, while the title and button text are passed as resolved strings.
	 */
	private void showFirstShootTip() {
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.jump_pro_tip_title));
		args.putInt("message_id", R.string.jump_pto_tip_text);
		args.putString("right_button", getString(R.string.jump_pto_tip_button_text));
		args.putBoolean("one_button", true);
		args.putInt("style", R.style.DimPanel_no_animation);
		JumpCenterDialogFragment dialog = (JumpCenterDialogFragment) JumpCenterDialogFragment.instantiate(getActivity(), JumpCenterDialogFragment.class.getName(),
				args);
		dialog.setCancelable(false);
		dialog.setListener(new DialogCallback(this));
		dialog.showSafely((BaseActivity) getActivity());
	}

	/**
	 * Counterpart of the enable calls in refreshModeView.
	 */
	private void disableControls() {
		videoTimeView.setEnabled(false);
		photoShotView.setEnabled(false);
		videoShotView.setEnabled(false);
	}

	/**
	 * Both branches disable the shutter before onShutterPressed, which blocks a second press until
	 * updateShootState or handleShotError enables it again. While recording or capturing, the
	 * start icon is shown ahead of the press. When idle in record mode, the stop icon is shown.
	 * Photo mode keeps its current icon.
	 */
	final void updateShootButton() {
		if (MessageDispatcher.sessionActive) {
			if (cameraController.isRecording() || cameraController.isCapturing()) {
				shootButton.setEnabled(false);
				shootButton.setImageResource(R.drawable.shot_start_icon);
				cameraController.onShutterPressed();
			} else {
				shootButton.setEnabled(false);
				if (Constant.CameraMode.RecordMode.equals(cameraController.getCameraMode())) {
					shootButton.setImageResource(R.drawable.shot_stop_icon);
				}
				cameraController.onShutterPressed();
			}
		}
	}

	/**
	 * Shows the photo panel with its count from the photo_count setting; a null or empty value
	 * shows 0. The list is rebuilt only while it is open, because toggleParamList rebuilds it when
	 * opening.
	 */
	final void showPhotoMode() {
		photoCaptureLayout.setVisibility(View.VISIBLE);
		videoCaptureLayout.setVisibility(View.GONE);
		shootButton.setImageResource(R.drawable.shot_start_icon);
		String photoCount = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("photo_count");
		if (TextUtils.isEmpty(photoCount)) {
			photoCount = "0";
		}
		photoShotView.setText(getString(R.string.jump_main_capture_photo_shot_title, photoCount));
		if (infoList.getVisibility() == View.VISIBLE) {
			refreshParamList();
		}
	}

	/**
	 * Same as showPhotoMode but for video: it uses video_count with the same 0 fallback and also
	 * resets the recording time to 0.
	 */
	final void showVideoMode() {
		photoCaptureLayout.setVisibility(View.GONE);
		videoCaptureLayout.setVisibility(View.VISIBLE);
		shootButton.setImageResource(R.drawable.shot_start_icon);
		String videoCount = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("video_count");
		if (TextUtils.isEmpty(videoCount)) {
			videoCount = "0";
		}
		videoShotView.setText(getString(R.string.jump_main_capture_video_shot_title, videoCount));
		setRecordInfo(0);
		if (infoList.getVisibility() == View.VISIBLE) {
			refreshParamList();
		}
	}

	private void scheduleRefresh() {
		// Removing first keeps at most one refreshTask pending, so a rapid second shot restarts
		// the delay instead of stacking a second post.
		handler.removeCallbacks(refreshTask);
		// Record mode waits longer before the shutter state is refreshed
		if (cameraController.getCameraMode() != Constant.CameraMode.RecordMode) {
			handler.postDelayed(refreshTask, 2000);
		} else {
			handler.postDelayed(refreshTask, shotDelay);
		}
	}

	private void notifyStop() {
		if (callback != null) {
			callback.showSettingsMismatchDialog();
		}
	}

	/**
	 * Rebuilds the rows for the current mode. Time-lapse has six rows: flat color, interval,
	 * resolution, ISO, EV and WB. Normal record has five, without the interval. Photo has five:
	 * flat color, shutter, ISO, EV and WB. Titles and values must be added in the same order or
	 * the rows mismatch.
	 */
	final void refreshParamList() {
		titles.clear();
		values.clear();
		if (cameraController.getCameraMode() == Constant.CameraMode.RecordMode) {
			if (cameraController.getRecordMode() == Constant.RecordMode.TIMELAPES) {
				titles.add(getString(R.string.jump_setting_video_flat_color));
				titles.add(getString(R.string.camera_timelaps_internal));
				titles.add(getString(R.string.setting_video_resolution));
				titles.add(getString(R.string.video_setting_iso));
				titles.add(getString(R.string.video_setting_ev));
				titles.add(getString(R.string.video_setting_wb));

				// Newer firmware keeps separate time-lapse keys for flat color, ISO, EV and WB,
				// while older firmware reads the normal video keys. Interval and resolution come
				// from the timelapse_ keys either way.
				if (WifiConnector.isNewFirmware()) {
					values.add(CameraDisplayText.translate(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_flat_color")));
					values.add(CameraDisplayText.formatSeconds(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_video")));
					values.add(CameraDisplayText.toFpsLabel(com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_video_resolution")));
					values.add(CameraDisplayText.translate(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_timelapse_iso")));
					values.add(CameraDisplayText.translate(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_timelapse_ev")));
					values.add(CameraDisplayText.translate(getContext(), com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_timelapse_wb")));
				} else {
					values.add(CameraDisplayText.translate(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("video_flat_color")));
					values.add(CameraDisplayText.formatSeconds(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_video")));
					values.add(CameraDisplayText.toFpsLabel(com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("timelapse_video_resolution")));
					values.add(CameraDisplayText.translate(getContext(),
							com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_video_iso")));
					values.add(
							CameraDisplayText.translate(getContext(), com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_video_ev")));
					values.add(
							CameraDisplayText.translate(getContext(), com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_video_wb")));
				}
			} else {
				titles.add(getString(R.string.jump_setting_video_flat_color));
				titles.add(getString(R.string.setting_video_resolution));
				titles.add(getString(R.string.video_setting_iso));
				titles.add(getString(R.string.video_setting_ev));
				titles.add(getString(R.string.video_setting_wb));

				values.add(CameraDisplayText.translate(getContext(),
						com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("video_flat_color")));
				values.add(CameraDisplayText.toFpsLabel(com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("video_resolution")));
				values.add(CameraDisplayText.translate(getContext(),
						com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_video_iso")));
				values.add(CameraDisplayText.translate(getContext(),
						com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_video_ev")));
				values.add(CameraDisplayText.translate(getContext(), com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_video_wb")));
			}
		} else {
			titles.add(getString(R.string.jump_setting_photo_flat_color));
			titles.add(getString(R.string.photo_setting_shutter));
			titles.add(getString(R.string.photo_setting_iso));
			titles.add(getString(R.string.photo_setting_ev));
			titles.add(getString(R.string.photo_setting_wb));

			values.add(CameraDisplayText.translate(getContext(),
					com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("photo_flat_color")));
			values.add(CameraDisplayText.translate(getContext(),
					com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_photo_shutter")));
			values.add(CameraDisplayText.translate(getContext(),
					com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_photo_iso")));
			// When EV is not enabled, the row shows CameraDefaults.defaultSetting instead of the
			// stored iq_photo_ev value, which still keeps five values for five titles.
			if (!com.yi.jump.cameracontrol.model.events.CameraController.getInstance().isEvEnabled()) {
				values.add(CameraDefaults.defaultSetting);
			} else {
				values.add(
						CameraDisplayText.translate(getContext(), com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_photo_ev")));
			}
			values.add(CameraDisplayText.translate(getContext(), com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("iq_photo_wb")));
		}

		// The adapter is created and attached on the first call only; later calls just notify it,
		// because the lists were refilled in place.
		if (paramAdapter == null) {
			paramAdapter = new ParamListAdapter(this);
			infoList.setAdapter(paramAdapter);
		} else {
			paramAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes the counter of the current camera mode from the settings singleton. Besides its
	 * callback role, it is also called from onStopCapture after a successful stop.
	 */
	@Override
	public void onReset() {
		 if (cameraController.getCameraMode() == Constant.CameraMode.CaptureMode) {
			 String photoCount = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("photo_count");
			 photoShotView.setText(getString(R.string.jump_main_capture_photo_shot_title, photoCount));
		 } else {
			 String videoCount = com.yi.jump.cameracontrol.model.events.CameraController.getInstance().getSetting("video_count");
			 videoShotView.setText(getString(R.string.jump_main_capture_video_shot_title, videoCount));
		 }
	}

	/**
	 * Posts the time update to the UI thread, so any thread may call it as long as getActivity()
	 * is non-null. initViews, showVideoMode and the shot handlers pass 0, and toggleParamList
	 * passes -1.
	 */
	public void setRecordInfo(final int timeCount) {
		AppLog.debug("debug_record", "setRecordInfo : " + timeCount);
		getActivity().runOnUiThread(new CaptureTimeUpdater(this, timeCount));
	}

	public void setCallback(ControllerCallback callback) {
		this.callback = callback;
	}

	/**
	 * The callback entry points here only hop to the UI thread. runOnUiThread runs the Runnable at
	 * once when already on that thread, and posts it otherwise.
	 */
	@Override
	public void onModeChanged(final Constant.CameraMode mode, Constant.RecordMode recordMode) {
		getActivity().runOnUiThread(new ModeSwitcher(this, mode));
	}

	@Override
	public void onAppStatusChanged(final String status) {
		getActivity().runOnUiThread(new ShutterIconUpdater(this, status));
	}

	/**
	 * Toggles only when the requested state differs from the current one, so repeated calls with
	 * the same value do nothing. The whole call is a no-op unless MessageDispatcher.sessionActive is
	 * set.
	 */
	public void setParamListVisible(boolean visible) {
		if (MessageDispatcher.sessionActive) {
			boolean isShown = infoList.getVisibility() == View.VISIBLE;
			if (visible != isShown) {
				toggleParamList();
			}
		}
	}

	@Override
	public void onRecordTick(boolean isRecordSuccess, final int timeCount) {
		setRecordInfo(timeCount);
		int calculateTime = timeCount;
		if (cameraController.getRecordMode() == Constant.RecordMode.TIMELAPES) {
			calculateTime = toSeconds(timeCount);
		}
		if (callback != null) {
			callback.setRecordTime(calculateTime);
		}
	}

	public void startCamera() {
		cameraController.start();
	}

	@Override
	public void onShutterResult(final boolean isSuccess, final int result) {
		getActivity().runOnUiThread(new ShutterResultRunnable(this, isSuccess, result));
	}

	@Override
	public void onCaptureStopped(final boolean result, final int resultCode) {
		AppLog.writeToFile("ShotCount", "onStopNormalCapture and result = " + result);
		getActivity().runOnUiThread(new CaptureStoppedRunnable(this, result, resultCode));
	}

	public boolean isRecordingNow() {
		return cameraController.isRecording();
	}

	@Override
	public void onRecordStateChanged(final boolean isRecordSuccess, final boolean notify, final int errCode) {
		AppLog.writeToFile("Shot Count", "onStartRecord and enableAntiShake = " + notify);
		getActivity().runOnUiThread(new RecordStateRunnable(this, isRecordSuccess, notify, errCode));
	}

	@Override
	public void onRecordStopped(final boolean isSuccess, final int result) {
		getActivity().runOnUiThread(new RecordStoppedRunnable(this, isSuccess, result));
	}

	/**
	 * A failure shows a toast with the mapped message and leaves the shutter as it is. A success
	 * resets the icon and time, schedules refreshTask and keeps the shutter disabled. The
	 * first_shoot preference defaults to true, so the first successful shot shows the tip. The
	 * flag is cleared before the dialog opens, so the tip never repeats.
	 */
	public void onShotResult(boolean isSuccess, int resultCode) {
		if (!isSuccess) {
			String errorMessage = ErrorMessages.getErrorMessage(getActivity(), resultCode);
			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			shootButton.setImageResource(R.drawable.shot_start_icon);
			setRecordInfo(0);
			scheduleRefresh();
			shootButton.setEnabled(false);
			if (PrefsHelper.getInstance().getBoolean("first_shoot", true)) {
				PrefsHelper.getInstance().putBoolean("first_shoot", false);
				showFirstShootTip();
			}
		}
	}

	/**
	 * A recording started, or failed to: the shutter becomes the stop button, or the error shows.
	 */
	final void updateShootState(boolean recording, boolean notify, int errCode) {
		if (recording) {
			shootButton.setImageResource(R.drawable.shot_stop_icon);
			shootButton.setEnabled(true);
			setRecordInfo(0);
		} else {
			shootButton.setImageResource(R.drawable.shot_start_icon);
			handleShotError(errCode);
		}
	}

	/**
	 * A vertical fling: up moves on from photo to video to time-lapse, down moves back. Nothing
	 * changes while the rig is shooting or not connected.
	 */
	public void switchMode(boolean next) {
		if (!MessageDispatcher.sessionActive || cameraController.isRecording() || cameraController.isCapturing()) {
			return;
		}
		// Modes are indexed 0 for photo, 1 for normal record and 2 for time-lapse.
		int current = 0;
		if (cameraController.getCameraMode() == Constant.CameraMode.RecordMode) {
			current = cameraController.getRecordMode() == Constant.RecordMode.TIMELAPES ? 2 : 1;
		}
		int target = next ? current + 1 : current - 1;
		// There is no wrap-around: flinging down in photo (-1) or up in time-lapse (3) does
		// nothing.
		if (target < 0 || target > 2) {
			return;
		}
		com.yi.jump.cameracontrol.model.events.CameraController link =
				com.yi.jump.cameracontrol.model.events.CameraController.getInstance();
		// Photo writes only system_mode. Both record targets write system_mode and then rec_mode,
		// choosing NORMAL for index 1 and TIMELAPES for index 2.
		if (target == 0) {
			link.setSetting("system_mode", Constant.CameraMode.CaptureMode.toString(), cameraController);
		} else {
			link.setSetting("system_mode", Constant.CameraMode.RecordMode.toString(), cameraController);
			link.setSetting("rec_mode", (target == 1 ? Constant.RecordMode.NORMAL
					: Constant.RecordMode.TIMELAPES).toString(), cameraController);
		}
	}

	public boolean isShotBusy() {
		return cameraController.isCapturing();
	}

	/**
	 * Re-enables what resetShootUi and disableControls turned off, apart from the shutter, and
	 * shows the panel for the current camera mode.
	 */
	public void refreshModeView() {
		arrowIcon.setEnabled(true);
		videoTimeView.setEnabled(true);
		photoShotView.setEnabled(true);
		videoShotView.setEnabled(true);
		if (cameraController.getCameraMode() == Constant.CameraMode.CaptureMode) {
			showPhotoMode();
		} else {
			showVideoMode();
		}
	}

	/**
	 * On failure, -40 goes straight to notifyStop and, unlike in handleShotError, the shutter is
	 * not re-enabled. On success, any shutter time other than -1 replaces the shutter with the
	 * exposure ring, which counts from that value.
	 */
	public void onStartCapture(boolean isStartSuccess, int result) {
		if (!isStartSuccess) {
			shootButton.setImageResource(R.drawable.shot_start_icon);
			if (result == -40) {
				notifyStop();
			} else {
				handleShotError(result);
			}
		} else {
			int remainder = cameraController.getPhotoShutterSeconds();
			if (remainder != -1) {
				shootButton.setVisibility(View.GONE);
				exposureTimer.setVisibility(View.VISIBLE);
				exposureTimer.setMaxCount(remainder);
				exposureTimer.start();
			}
		}
	}

	/**
	 * Returns the shooting UI to an idle, locked state. The timer is stopped and hidden, and the
	 * shutter is shown but disabled. An open list is collapsed through toggleParamList, so the
	 * margins revert too. Then the pending refresh is cancelled and the controller is reset.
	 * refreshModeView undoes the disabling.
	 */
	public void resetShootUi() {
		if (exposureTimer.getVisibility() == View.VISIBLE) {
			exposureTimer.stop();
			exposureTimer.setVisibility(View.GONE);
		}
		shootButton.setVisibility(View.VISIBLE);
		shootButton.setEnabled(false);
		arrowIcon.setEnabled(false);
		shootButton.setImageResource(R.drawable.shot_start_icon);
		if (infoList.getVisibility() == View.VISIBLE) {
			toggleParamList();
		}
		disableControls();
		handler.removeCallbacks(refreshTask);
		cameraController.reset();
	}

	/**
	 * Always swaps the exposure ring back for the start shutter. A successful stop refreshes the
	 * counter and schedules refreshTask; a failed one re-enables the shutter through
	 * handleShotError.
	 */
	public void onStopCapture(boolean isStopSuccess, int result) {
		exposureTimer.setVisibility(View.GONE);
		shootButton.setVisibility(View.VISIBLE);
		shootButton.setImageResource(R.drawable.shot_start_icon);
		if (isStopSuccess) {
			onReset();
			scheduleRefresh();
		} else {
			handleShotError(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llArrow:
				toggleParamList();
				break;
		}
	}

	/**
	 * Collapsing hides the list first and applies the normal dimensions. Expanding rebuilds the
	 * rows first, so the list has data, then applies the param dimensions and shows the list last.
	 * Both capture panels get the same sizes whichever mode is visible, so a later mode switch
	 * needs no layout change. The casts require each view's parent to be a RelativeLayout.
	 */
	public void toggleParamList() {
		if (infoList.getVisibility() == View.VISIBLE) {
			StatisticHelper.sendEvent(getContext(), "MainPage_ArrowDown");
			infoList.setVisibility(View.GONE);
			int photoVideoCaptureTopMargin = (int) getContext().getResources().getDimension(
					R.dimen.jump_shoot_capture_shot_normal_margin_top);
			int photoVideoCaptureLayoutHeight = (int) getContext().getResources().getDimension(
					R.dimen.jump_shoot_capture_shot_normal_height);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoCaptureLayout.getLayoutParams();
			params.topMargin = photoVideoCaptureTopMargin;
			params.height = photoVideoCaptureLayoutHeight;
			photoCaptureLayout.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) videoCaptureLayout.getLayoutParams();
			params.topMargin = photoVideoCaptureTopMargin;
			params.height = photoVideoCaptureLayoutHeight;
			videoCaptureLayout.setLayoutParams(params);
			int shootButtonBottomMargin = (int) getContext().getResources().getDimension(
					R.dimen.jump_shoot_button_normal_margin_bottom);
			params = (RelativeLayout.LayoutParams) shootButton.getLayoutParams();
			params.bottomMargin = shootButtonBottomMargin;
			shootButton.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) exposureTimer.getLayoutParams();
			params.bottomMargin = shootButtonBottomMargin;
			exposureTimer.setLayoutParams(params);
			int videoTimeTextSize = getContext().getResources().getDimensionPixelSize(
					R.dimen.jump_shoot_capture_time_normal_text_size);
			int shootCountTextSize = getContext().getResources().getDimensionPixelSize(
					R.dimen.jump_shoot_capture_shot_normal_text_size);
			photoShotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTimeTextSize);
			videoShotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shootCountTextSize);
			arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.mode_setting_info_arrow_up));
		} else {
			StatisticHelper.sendEvent(getContext(), "MainPage_ArrowUP");
			refreshParamList();
			int photoVideoCaptureTopMargin;
			int photoVideoCaptureLayoutHeight;
			photoVideoCaptureTopMargin = (int) getContext().getResources().getDimension(
					R.dimen.jump_shoot_capture_shot_param_margin_top);
			photoVideoCaptureLayoutHeight = (int) getContext().getResources().getDimension(
					R.dimen.jump_shoot_capture_shot_param_height);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoCaptureLayout.getLayoutParams();
			params.topMargin = photoVideoCaptureTopMargin;
			params.height = photoVideoCaptureLayoutHeight;
			photoCaptureLayout.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) videoCaptureLayout.getLayoutParams();
			params.topMargin = photoVideoCaptureTopMargin;
			params.height = photoVideoCaptureLayoutHeight;
			videoCaptureLayout.setLayoutParams(params);
			int shootButtonBottomMargin = (int) getContext().getResources().getDimension(
					R.dimen.jump_shoot_button_param_margin_bottom);
			params = (RelativeLayout.LayoutParams) shootButton.getLayoutParams();
			params.bottomMargin = shootButtonBottomMargin;
			shootButton.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) exposureTimer.getLayoutParams();
			params.bottomMargin = shootButtonBottomMargin;
			exposureTimer.setLayoutParams(params);
			int videoTimeTextSize = getContext().getResources().getDimensionPixelSize(
					R.dimen.jump_shoot_capture_time_text_size);
			int shootCountTextSize = getContext().getResources().getDimensionPixelSize(
					R.dimen.jump_shoot_capture_shot_text_size);
			photoShotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTimeTextSize);
			videoShotView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shootCountTextSize);
			infoList.setVisibility(View.VISIBLE);
			arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.mode_setting_info_arrow_down));
		}
		// Runs in both directions, after the text sizes have changed.
		setRecordInfo(-1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what onCreate set up: the controller and the EventBus registration.
		cameraController.destroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the posting thread, hence the hop to the UI thread. Only an
	 * unsuccessful run has an effect.
	 */
	public void onEvent(SyncFinishedEvent event) {
		if (!event.isSuccessful()) {
			getActivity().runOnUiThread(new ShutterDisabler(this));
		}
	}

	/**
	 * Any setting change, whatever its key, is handed to the UI thread through ParamListRefresher.
	 */
	public void onEvent(SettingChangedEvent event) {
		getActivity().runOnUiThread(new ParamListRefresher(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each rebuild reads the settings afresh, so an open list is rebuilt when the fragment
		// returns to the foreground.
		if (MessageDispatcher.sessionActive && infoList.getVisibility() == View.VISIBLE) {
			refreshParamList();
		}
	}
}
