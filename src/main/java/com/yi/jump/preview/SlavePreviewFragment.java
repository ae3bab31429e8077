/*
 * Shows five PreviewPlayerViews for cameras 1, 5, 9, 13 and 17 inside a horizontal scroll view and
 * rearranges them among three modes: a 2x2 grid of the first four, a row of full-width players,
 * and player 17 alone. onCreateView finds the views, registers a receiver for preview open and
 * close broadcasts and asks CameraController to start preview; the container's first layout then
 * measures sizes and applies four-up mode. Left and right swipes step through the modes in order,
 * and each setMode call is passed to an optional PageChangeListener. Broadcasts and command
 * failures come back through startPlayer and showErrorOnPlayers.
 */
package com.yi.jump.preview;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.ActionNames;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.CameraMessage;
import com.yi.jump.cameracontrol.model.events.MessageCallback;
import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.util.DisplayUtils;
import com.yi.jump.statistic.StatisticHelper;
import com.yi.jumpcamera.R;

import org.json.JSONObject;

public class SlavePreviewFragment extends Fragment implements SwipeListener, MessageCallback {

    PreviewHorizontalScrollView scrollView;
    PreviewPlayerView player1View;
    PreviewPlayerView player5View;
    PreviewPlayerView player9View;
    PreviewPlayerView player13View;
    PreviewPlayerView player17View;
    /**
     * Package-visible so FragmentLayoutListener can reach its view tree observer.
     */
    RelativeLayout previewContainer;

    /**
     * Defaults to 0, which is MODE_FOUR_UP, before the first setMode call.
     */
    private int currentMode;

    /**
     * These sizes stay 0 until initLayoutSizes runs on the first layout; every layout method and
     * the scroll thresholds read them.
     */
    private int screenWidth;

    private int containerHeight;
    private int spacing;
    private int playerWidth;
    private int playerHeight;

    private int fullWidth;
    private int fullHeight;

    private int topMargin;
    private int hiddenWidth;

    /**
     * Zero doubles as "not yet applied", so showCurrentPlayerId sets the overlay's bottom margin
     * once.
     */
    private int textBottomMargin;
    private TextView currentPlayerIdView;

    private PageChangeListener pageChangeListener;

    /**
     * Created with the fragment so the same instance is registered in onCreateView and
     * unregistered in onDestroy.
     */
    private CameraActionReceiver receiver = new CameraActionReceiver(this);
    /**
     * Stays non-null once the receiver is registered, which keeps a recreated view from
     * registering it twice and tells onDestroy to unregister.
     */
    IntentFilter intentFilter = null;

    public static SlavePreviewFragment newInstance() {
        SlavePreviewFragment fragment = new SlavePreviewFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slave_preview_fragment, container, false);

        scrollView = (PreviewHorizontalScrollView) view.findViewById(R.id.hsPreviewRootView);
        // The scroll view sends scroll-state changes and swipes to this fragment.
        scrollView.setOnScrollStateChangedListener(this);

        currentPlayerIdView = (TextView) view.findViewById(R.id.tvCurrentPlayerID);
        previewContainer = (RelativeLayout) view.findViewById(R.id.flPreviewContainer);

        // Sizes depend on the container's measured height, known only after layout, so measuring
        // and the first setMode wait for this listener.
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new FragmentLayoutListener(this));
        player1View = (PreviewPlayerView) view.findViewById(R.id.player1);
        player5View = (PreviewPlayerView) view.findViewById(R.id.player5);
        player9View = (PreviewPlayerView) view.findViewById(R.id.player9);
        player13View = (PreviewPlayerView) view.findViewById(R.id.player13);
        player17View = (PreviewPlayerView) view.findViewById(R.id.player17);

        if(intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(ActionNames.buildAction("jump_camera_preview_open"));
            intentFilter.addAction(ActionNames.buildAction("jump_camera_preview_close"));

            getActivity().registerReceiver(receiver, intentFilter);
        }

        // Passes this fragment as the callback, so a failed command comes back through onFailure.
        CameraController.getInstance().startPreview(this,0);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Players follow the fragment lifecycle: paused here, resumed in onResume.
        pausePlayers();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumePlayers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(intentFilter != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * With screenWidth 1080 and container height 1600: playerWidth (1080-20)/2 = 530, playerHeight
     * 530*4/3 = 706 after integer division, fullHeight 1440, topMargin (1600-1412-10)/2+20 = 109.
     * A container shorter than the grid makes topMargin negative.
     */
    final void initLayoutSizes() {
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        containerHeight = previewContainer.getHeight();
        spacing = 20;
        playerWidth = (screenWidth - spacing) / 2;
        playerHeight = playerWidth * 4 / 3;

        fullWidth = screenWidth;
        fullHeight = fullWidth * 4 / 3;

        topMargin = (containerHeight - 2 * playerHeight - spacing / 2) / 2 + spacing;

        // Read from player 1 only; onScrollStateChanged uses it as the threshold for every player.
        hiddenWidth = player1View.getPlayerIdHiddenWidth();
    }

    /**
     * Only acts in side mode, mapping scrollX to bands one fullWidth wide: with fullWidth 1080 and
     * hiddenWidth 100, offset 500 lies in (0, 980), so the overlay shows "1" while player 1's own
     * label hides and player 5's shows; offset 1000 lies in [980, 1080) and hides the overlay.
     * Offset 0 matches no band and changes nothing.
     */
    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
        if (currentMode == MODE_SIDE) {
            int offset = scrollView.getScrollX();
            if (offset > 0 && offset < fullWidth - hiddenWidth) {
                currentPlayerIdView.setVisibility(View.VISIBLE);
                player1View.setPlayerIdVisible(false);
                player5View.setPlayerIdVisible(true);
                currentPlayerIdView.setText("1");
            } else if (offset >= fullWidth - hiddenWidth && offset < fullWidth) {
                currentPlayerIdView.setVisibility(View.GONE);
                player5View.setPlayerIdVisible(true);
            } else if (offset >= fullWidth && offset < 2 * fullWidth - hiddenWidth) {
                currentPlayerIdView.setVisibility(View.VISIBLE);
                player5View.setPlayerIdVisible(false);
                player9View.setPlayerIdVisible(true);
                currentPlayerIdView.setText("5");
            } else if (offset >= 2 * fullWidth - hiddenWidth && offset < 2 * fullWidth) {
                currentPlayerIdView.setVisibility(View.GONE);
                player9View.setPlayerIdVisible(true);
            } else if (offset >= 2 * fullWidth && offset < 3 * fullWidth - hiddenWidth) {
                currentPlayerIdView.setVisibility(View.VISIBLE);
                player9View.setPlayerIdVisible(false);
                currentPlayerIdView.setText("9");
            } else if (offset >= 3 * fullWidth - hiddenWidth) {
                currentPlayerIdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mode order for swipes: FOUR_UP, SIDE, TOP.
     */
    static final int MODE_FOUR_UP = 0;
    static final int MODE_SIDE = 1;
    static final int MODE_TOP = 2;

    protected void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Steps one mode forward; at MODE_TOP nothing happens.
     */
    @Override
    public void onSwipeLeft() {
        if (currentMode == MODE_FOUR_UP)
            setMode(MODE_SIDE);
        else if (currentMode == MODE_SIDE)
            setMode(MODE_TOP);
    }

    /**
     * Steps one mode back; at MODE_FOUR_UP nothing happens.
     */
    @Override
    public void onSwipeRight() {
        if (currentMode == MODE_SIDE)
            setMode(MODE_FOUR_UP);
        else if (currentMode == MODE_TOP)
            setMode(MODE_SIDE);
    }

    /**
     * Players 5, 9 and 13 are placed by rules relative to players 1, 5 and 9; player 17 gets the
     * full container size, but a top margin of containerHeight pushes it just below the visible
     * area. Any other id is ignored.
     */
    private void layoutFourUpPlayers(int playerId) {
        // <1> <5>
        // <9> <13>
        if (playerId == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
            params.setMargins(0, topMargin, 0, 0);
            player1View.setLayoutParams(params);

            player1View.setPlayerIdVisible(true);
        } else if (playerId == 5) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.player1);
            params.setMargins(spacing, topMargin, 0, 0);
            player5View.setLayoutParams(params);

            player5View.setPlayerIdVisible(true);
        } else if (playerId == 9) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
            params.addRule(RelativeLayout.BELOW, R.id.player1);
            params.setMargins(0, spacing, 0, topMargin);
            player9View.setLayoutParams(params);

            player9View.setPlayerIdVisible(true);
        } else if (playerId == 13) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
            params.addRule(RelativeLayout.BELOW, R.id.player5);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.player9);
            params.setMargins(spacing, spacing, 0, topMargin);
            player13View.setLayoutParams(params);

            player13View.setPlayerIdVisible(true);
        } else if (playerId == 17) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, containerHeight);
            params.setMargins(0, containerHeight, 0, 0);
            player17View.setLayoutParams(params);
        }
    }

    /**
     * Each player gets the full screen width and a 4:3 height, chained RIGHT_OF with spacing
     * between, so the row is about four screens wide and the scroll view pages through it; player
     * 17 shrinks to 1x1 below the container.
     */
    private void layoutSidePlayers(int playerId) {
        // <1> <5> <9> <13>
        if (playerId == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth,
                fullHeight);
            params.setMargins(0, topMargin, 0, topMargin);
            player1View.setLayoutParams(params);
        } else if (playerId == 5) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth,
                fullHeight);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.player1);
            params.setMargins(spacing, topMargin, 0, topMargin);
            player5View.setLayoutParams(params);
        } else if (playerId == 9) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth,
                fullHeight);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.player5);
            params.setMargins(spacing, topMargin, 0, topMargin);
            player9View.setLayoutParams(params);
        } else if (playerId == 13) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth,
                fullHeight);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.player9);
            params.setMargins(spacing, topMargin, 0, topMargin);
            player13View.setLayoutParams(params);
        } else if (playerId == 17) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            params.setMargins(0, containerHeight, 0, 0);
            player17View.setLayoutParams(params);
        }
    }

    // Players 1-13 are moved out of view; player 17 takes the full width
    private void layoutTopSwipePlayers(int playerId) {
        // Player 17 has no RIGHT_OF rule here, so it sits at the container's left edge with the
        // same vertical margins players get in side mode.
        if (playerId == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            params.setMargins(0, -playerHeight, 0, 0);
            player1View.setLayoutParams(params);
        } else if (playerId == 5) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            params.setMargins(0, -playerHeight, 0, 0);
            player5View.setLayoutParams(params);
        } else if (playerId == 9) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            params.setMargins(0, -playerHeight, 0, 0);
            player9View.setLayoutParams(params);
        } else if (playerId == 13) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            params.setMargins(0, -playerHeight, 0, 0);
            player13View.setLayoutParams(params);
        } else if (playerId == 17) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, fullHeight);
            params.setMargins(0, topMargin, 0, topMargin);
            player17View.setLayoutParams(params);
        }
    }

    /**
     * Releases each player, which goes further than the pause used in onPause.
     */
    public void stopPlayers() {
        player1View.resetAndRelease();
        player5View.resetAndRelease();
        player9View.resetAndRelease();
        player13View.resetAndRelease();
        player17View.resetAndRelease();
    }

    private void pausePlayers() {
        player1View.pausePlayback();
        player5View.pausePlayback();
        player9View.pausePlayback();
        player13View.pausePlayback();
        player17View.pausePlayback();
    }

    private void resumePlayers() {
        player1View.resumePlayback();
        player5View.resumePlayback();
        player9View.resumePlayback();
        player13View.resumePlayback();
        player17View.resumePlayback();
    }

    /**
     * Records the old mode before switching so the listener gets both; a value other than the
     * three modes still changes currentMode and notifies the listener but moves no views. The
     * first call, from FragmentLayoutListener, reports onPageChanged(0, 0). Each call with a known
     * mode also sends a statistics event.
     */
    public void setMode(int playerMode) {
        int oldMode = currentMode;
        currentMode = playerMode;

        if (playerMode == MODE_FOUR_UP) {
            StatisticHelper.sendEvent(getContext(),
                    "CameraPreview_FourUpSwipe");
            currentPlayerIdView.setVisibility(View.GONE);

            layoutFourUpPlayers(1);
            layoutFourUpPlayers(5);
            layoutFourUpPlayers(9);
            layoutFourUpPlayers(13);
            layoutFourUpPlayers(17);
        } else if (playerMode == MODE_SIDE) {
            StatisticHelper.sendEvent(getContext(),
                    "CameraPreview_SIDESwipe");

            // Needs topMargin from initLayoutSizes, since the overlay's bottom margin is derived
            // from it on first use.
            showCurrentPlayerId();
            // Player 1's own label hides because the overlay already shows "1".
            player1View.setPlayerIdVisible(false);
            layoutSidePlayers(1);
            layoutSidePlayers(5);
            layoutSidePlayers(9);
            layoutSidePlayers(13);
            layoutSidePlayers(17);
        } else if (playerMode == MODE_TOP) {
            StatisticHelper.sendEvent(getContext(),
                    "CameraPreview_TOPSwipe");
            currentPlayerIdView.setVisibility(View.GONE);
            player1View.setPlayerIdVisible(true);
            layoutTopSwipePlayers(1);
            layoutTopSwipePlayers(5);
            layoutTopSwipePlayers(9);
            layoutTopSwipePlayers(13);
            layoutTopSwipePlayers(17);
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(oldMode, currentMode);
        }
    }

    /**
     * Ids other than 1, 5, 9, 13 and 17 are ignored, including the -1 used when camera_id is
     * missing.
     */
    final void startPlayer(int cameraId) {
        PreviewPlayerView playerView = findPlayerView(cameraId);
        if(playerView != null) {
            playerView.startPlayback();
        }
    }

    private void showCurrentPlayerId() {
        // Computed and applied once; later calls only show the overlay and reset its text to "1".
        if (textBottomMargin == 0) {
            textBottomMargin = topMargin + player1View.getPlayerIdTextViewMarginBottom();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentPlayerIdView.getLayoutParams();
            params.bottomMargin = textBottomMargin;
            currentPlayerIdView.setLayoutParams(params);
        }

        currentPlayerIdView.setVisibility(View.VISIBLE);
        currentPlayerIdView.setText("1");
    }

    /**
     * A positive camId logs a statistics event and fails only that player, and an unknown positive
     * id logs but shows nothing; 0 or a negative id fails all five players without a statistics
     * event.
     */
    void showErrorOnPlayers(int camId, String errorMsg) {
        if(camId > 0) {
            StatisticHelper.sendEventResult(getContext(),
                "CameraPreview_OpenPreviewFailed",
                String.valueOf(camId));

            PreviewPlayerView playerView = findPlayerView(camId);
            if(playerView != null) {
                playerView.onStreamFailed(errorMsg, false);
            }
        } else {
            player1View.onStreamFailed(errorMsg, false);
            player5View.onStreamFailed(errorMsg, false);
            player9View.onStreamFailed(errorMsg, false);
            player13View.onStreamFailed(errorMsg, false);
            player17View.onStreamFailed(errorMsg, false);
        }
    }

    /**
     * Maps camera ids to the five fixed views; any other id returns null, which callers check.
     */
    private PreviewPlayerView findPlayerView(int cameraId) {
        if(cameraId == 1) {
            return player1View;
        } else if(cameraId == 5) {
            return player5View;
        } else if(cameraId == 9) {
            return player9View;
        } else if(cameraId == 13) {
            return player13View;
        } else if(cameraId == 17) {
            return player17View;
        } else {
            return null;
        }
    }

    @Override
    public void onSuccess(CameraMessage message, JSONObject result) {

    }

    /**
     * The view update goes through runOnUiThread, which runs it at once on the UI thread or posts
     * it there otherwise.
     */
    @Override
    public void onFailure(CameraMessage message, JSONObject result) {
        // A null result, or an activity that BaseActivity.isGone reports as gone, ends here before
        // getActivity is used for posting.
        if (result == null || BaseActivity.isGone(getActivity())) {
            return;
        }

        int command = message.getCommand();
        if (command == 16777250) {
            // the failure is shown on every player
            int rval = result.optInt("rval");
            getActivity().runOnUiThread(new FragmentSendFailedRunnable(this, rval));
        }
    }
}
