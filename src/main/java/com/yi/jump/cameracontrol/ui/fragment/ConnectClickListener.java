package com.yi.jump.cameracontrol.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.yi.jump.cameracontrol.model.events.MessageDispatcher;
import com.yi.jump.wificonnect.ui.activity.CameraConnectActivity;

class ConnectClickListener implements View.OnClickListener {
    final TopBarFragment fragment;

    ConnectClickListener(TopBarFragment topBarFragment) {
        this.fragment = topBarFragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the connect screen only while MessageDispatcher.sessionActive is false, using the
        // same request code 111 as reconnect.
        if (!MessageDispatcher.sessionActive) {
            Intent intent = new Intent(this.fragment.getActivity(), CameraConnectActivity.class);
            this.fragment.getActivity().startActivityForResult(intent, 111);
        }
    }
}
