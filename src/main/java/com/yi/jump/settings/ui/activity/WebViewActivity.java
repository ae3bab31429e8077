/*
 * Screen that shows the page named by the url intent extra in a WebView, under a toolbar titled
 * with the user manual string. The back key steps back through the page history and closes the
 * screen only when no earlier page is left.
 */
package com.yi.jump.settings.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yi.jump.main.BaseActivity;
import com.yi.jumpcamera.R;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private Toolbar toolbar;

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jump_camera_setting_user_manual);
        toolbar.setNavigationIcon(R.drawable.button_action_back);
        toolbar.setNavigationOnClickListener(new WebViewCloseListener(this));
    }

    final void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String url = getIntent().getStringExtra("url");
        initToolbar();
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is off; overview mode and wide viewport fit the page width to the screen, and
        // the default font size is 28.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(28);
        webView.setWebViewClient(new UrlOverrideWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                // Returning true consumes the back key, so the default handling does not also
                // finish the activity.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
