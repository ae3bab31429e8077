/*
 * Click listener for reconnecting: each click logs the MainPage_RIGReconnectCount event and opens
 * the camera connect screen for a result with request code 111. Unlike ConnectClickListener, it
 * does not check whether a session is active.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.yi.jump.statistic.StatisticHelper;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;

class ReconnectClickListener implements View.OnClickListener {
    final TopBarFragment fragment;

    ReconnectClickListener(TopBarFragment topBarFragment) {
        this.fragment = topBarFragment;
    }

    @Override
    public void onClick(View view) {
        StatisticHelper.sendEvent(this.fragment.getContext(), "MainPage_RIGReconnectCount");
        Intent intent = new Intent(this.fragment.getActivity(), CameraConnectActivity.class);
        this.fragment.getActivity().startActivityForResult(intent, 111);
    }
}
