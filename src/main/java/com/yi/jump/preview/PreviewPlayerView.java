/*
 * Frame view that plays one camera's live RTSP stream, with the camera chosen by the cameraIndex
 * layout attribute. The constructor inflates the layout and builds a CameraMediaPlayer whose GL
 * renderer is rotated -90 degrees. startPlayback plays the URL derived from the index and starts a
 * 10-second timeout. Failures arrive through onStreamFailed: the first may ask CameraController to
 * start this camera's preview once, and later ones show the fail panel, which retries on tap.
 * releasePlayer, also run on detach, destroys the player; after that the playback methods do
 * nothing.
 */
package com.yi.jump.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greenbamboo.prescholleducation.MediaFramework.CameraMediaPlayer;
import com.video.draw.PlayerRenderer;
import com.video.draw.PlayerView;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

public class PreviewPlayerView extends FrameLayout implements View.OnClickListener, MessageCallback {

    private final String tag = "PreviewPlayerView";
    private PlayerRenderer renderer;

    CameraMediaPlayer mediaPlayer;
    FrameLayout progressView;
    LinearLayout failView;
    private PlayerView playerView;
    private TextView playerIdView;
    Context context;
    Handler handler;
    /**
     * Time in milliseconds that playback may take before timeoutRunnable runs.
     */
    private final int timeoutMillis = 10000;
    Runnable timeoutRunnable;
    /**
     * -1 when the attribute is absent, in which case the ID label is left blank.
     */
    int cameraIndex;
    /**
     * Allows one automatic stream request after a failure. It is cleared after that request, by a
     * failure that disallows retry, or by resetAndRelease.
     */
    private boolean firstAttempt = true;
    private TextView errorView;


    public PreviewPlayerView(Context context) {
        this(context, null, 0);
    }

    public PreviewPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        timeoutRunnable = new PlayTimeoutRunnable(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewPlayerView);
        // Read before initView, because initView uses cameraIndex to set the ID label.
        cameraIndex = typedArray.getInteger(R.styleable.PreviewPlayerView_cameraIndex, -1);
        typedArray.recycle();
        initView(context);

    }

    /**
     * The last octet is index plus 100, so index 2 gives .102 and index -1 gives .99.
     */
    private String buildIpAddress(int index) {
        return "192.168.42." + (index + 100);
    }

    private void initPlayer() {
        mediaPlayer = new CameraMediaPlayer(null);
        // The renderer is made for this view, rotated, attached to the surface and then bound, so
        // frames are drawn with the -90 degree rotation.
        renderer = CameraMediaPlayer.getNewRendererForGLSurfaceView(playerView);
        mediaPlayer.setOnBufferingListener(new PlayerEventListener(this));
        renderer.setRotate(-90f);
        mediaPlayer.configGLSurface(playerView, renderer);
        playerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        playerView.setKeepScreenOn(true);
        mediaPlayer.bindGLRender(renderer);
    }

    private void requestStream() {
        // The fail panel is hidden while the request is pending, so it cannot be tapped again.
        progressView.setVisibility(VISIBLE);
        failView.setVisibility(GONE);
        CameraController.getInstance().startPreview(this, cameraIndex);
    }

    private String getRtspUrl() {
        return "rtsp://" + buildIpAddress(cameraIndex) + "/live";
    }

    public void startPlayback() {
        if (mediaPlayer != null) {
            // Stopping first lets startPlayback restart an active stream. The old timeout is
            // removed before posting, so only one is pending.
            mediaPlayer.stop();
            mediaPlayer.play(getRtspUrl());
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent and then added, so the XML root's own layout params are not
        // applied.
        View v = inflater.inflate(R.layout.preview_player_view, null);
        addView(v);
        playerView = (PlayerView) v.findViewById(R.id.pvPlayer);
        playerIdView = (TextView) v.findViewById(R.id.tvPlayerID);
        progressView = (FrameLayout) v.findViewById(R.id.pbProgress);
        failView = (LinearLayout) v.findViewById(R.id.llPreviewFail);
        errorView = (TextView) v.findViewById(R.id.errorMessage);
        failView.setOnClickListener(this);
        if (cameraIndex > -1) {
            playerIdView.setText(String.valueOf(cameraIndex));
        } else {
            playerIdView.setText("");
        }
        initPlayer();
    }

    @Override
    public void onSuccess(CameraMessage msg, JSONObject result) {
    }


    public void onStreamFailed(String errorMessage, boolean requestStream) {
        // The timeout is cancelled first so it cannot report a second failure. Passing false
        // disables the retry, so the fail panel shows at once. With true, the first failure only
        // requests the stream and the next shows the panel.
        handler.removeCallbacks(timeoutRunnable);
        if (!requestStream) {
            firstAttempt = false;
        }
        if (firstAttempt) {
            requestStream();
            firstAttempt = false;
        } else {
            progressView.setVisibility(GONE);
            failView.setVisibility(VISIBLE);
            // The raw error text is shown only in debuggable builds.
            if (AppInfo.isDebuggable()) {
                errorView.setVisibility(VISIBLE);
                errorView.setText(errorMessage);
            } else {
                errorView.setVisibility(GONE);
            }
        }
    }

    public void setPlayerIdVisible(boolean visible) {
        playerIdView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.onResume();
        }
    }

    @Override
    public void onFailure(CameraMessage msg, JSONObject result) {
        // Replies without a result body are ignored. For the handled command, rval (0 when
        // missing) goes to SendFailedRunnable, posted to the handler of the thread that built this
        // view.
        if(result==null)
            return;
        switch (msg.getCommand()) {
            case 16777250:
                int errorCode = result.optInt("rval");
                handler.post(new SendFailedRunnable(this, errorCode));
                break;
        }
    }

    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.onPause();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
            mediaPlayer = null;
        }
    }

    public void resetAndRelease() {
        // Clearing the flag first means any later failure shows the fail panel instead of
        // requesting the stream again.
        firstAttempt = false;
        releasePlayer();
    }

    public int getPlayerIdHiddenWidth() {
        // Label width plus twice its x position: width 40 at x 12.7 gives 40 + 12 * 2 = 64,
        // because x is truncated before doubling.
        return playerIdView.getWidth() + (int) playerIdView.getX() * 2;
    }

    public int getPlayerIdTextViewMarginBottom() {
        // The cast requires the label's parent in preview_player_view to be a RelativeLayout;
        // otherwise this throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerIdView.getLayoutParams();
        return lp.bottomMargin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPreviewFail:
                StatisticHelper.sendEvent(getContext(), "CameraPreview_GetPreviewRetry");
                // A retry tap skips the automatic-retry flag and always requests the stream.
                requestStream();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is destroyed and the pending timeout cancelled, so neither outlives the view
        // once it leaves the window.
        releasePlayer();
        handler.removeCallbacks(timeoutRunnable);
    }
}
