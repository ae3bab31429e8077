/*
 * Shows the top connection bar, in which exactly one of two views is visible: a status text or an
 * error panel. The status text can be tapped only in the unconnected state, and once connected it
 * names the wifi_ssid setting. Lost and failed connections share the error panel and differ only
 * in background color and message. initViews picks the first state from
 * MessageDispatcher.sessionActive.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jumpcamera.R;

public class TopBarFragment extends Fragment {

    private TextView connectSuccessView;

    private RelativeLayout errorPanel;
    private TextView errorText;

    public static TopBarFragment newInstance() {
        TopBarFragment fragment = new TopBarFragment();
        return fragment;
    }

    public TopBarFragment() {
    }

    /**
     * Both views get click listeners, but only the visible one can respond, because each show
     * method sets the other view to GONE.
     */
    private void initViews(View view) {
        connectSuccessView = (TextView) view.findViewById(R.id.tvConnectSuccess);
        errorPanel = (RelativeLayout) view.findViewById(R.id.rlConnectError);
        errorText = (TextView) view.findViewById(R.id.tvError);

        errorPanel.setOnClickListener(new ReconnectClickListener(this));

        connectSuccessView.setOnClickListener(new ConnectClickListener(this));

        // The initial state follows MessageDispatcher.sessionActive, in the same way as the main
        // controller.
        if (MessageDispatcher.sessionActive) {
            showConnectedState();
        } else {
            showConnectionState(false);
        }
    }

    /**
     * true shows the connection-lost panel; false shows the unconnected text, enabled so that it
     * can be tapped.
     */
    public void showConnectionState(boolean hasConnectionState) {
        if (hasConnectionState) {
            showConnectionLost();
        } else {
            errorPanel.setVisibility(View.GONE);
            connectSuccessView.setVisibility(View.VISIBLE);
            connectSuccessView.setText(getString(R.string.jump_topbar_camera_unconnect));
            connectSuccessView.setEnabled(true);
        }
    }

    public void showConnectedState() {
        errorPanel.setVisibility(View.GONE);
        connectSuccessView.setVisibility(View.VISIBLE);
        connectSuccessView.setText(getString(R.string.jump_topbar_connect_camera_success, CameraController.getInstance().getSetting("wifi_ssid")));
        // Disabled so that the bar ignores taps while connected.
        connectSuccessView.setEnabled(false);
    }

    public void showConnectError() {
        errorPanel.setBackgroundResource(R.color.jump_topbar_panel_error_background);
        errorText.setText(getString(R.string.jump_topbar_connect_camera_error));
        errorPanel.setVisibility(View.VISIBLE);
        connectSuccessView.setVisibility(View.GONE);
    }

    public void showConnectionLost() {
        errorPanel.setBackgroundResource(R.color.jump_topbar_panel_connection_lost_background);
        errorPanel.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.jump_topbar_connect_camera_lost));
        connectSuccessView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_bar, container, false);
        initViews(v);
        return v;
    }
}
