/*
 * Click listener that passes every click, whatever the view, to the WebViewActivity's
 * goBackOrFinish.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.goBackOrFinish();
    }
}
