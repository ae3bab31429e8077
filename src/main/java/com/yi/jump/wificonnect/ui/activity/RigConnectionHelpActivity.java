/*
 * Shows the connection help screen. onCreate sets the help layout before initToolbar, because
 * initToolbar looks up the toolbar inside that layout and then sets its title and close icon.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.yi.jump.main.BaseActivity;
import com.yi.jumpcamera.R;

public class RigConnectionHelpActivity extends BaseActivity {
    /**
     * Unlike the connect screen's toolbar, this one gets no navigation click listener.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setupToolbar(toolbar);
            toolbar.setTitle(R.string.jump_wifi_connect_help_title);
            toolbar.setNavigationIcon(R.drawable.action_bar_close);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_rig_connection_help);
        initToolbar();
    }
}
