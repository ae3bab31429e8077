/*
 * One-shot listener for the activity's mode tabs: after the first layout it stores the second and
 * third labels' x positions and the first label's width as the side, top and four-up offsets.
 */
package com.yi.jump.preview;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.jump.main.lib.util.DisplayUtils;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final JumpPreviewActivity activity;
    final TextView            firstTextView;
    final TextView            secondTextView;
    final TextView            thirdTextView;

    ScrollLayoutListener(JumpPreviewActivity activity,
                         TextView firstTextView,
                         TextView secondTextView,
                         TextView thirdTextView) {
        this.activity = activity;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    @Override
    public void onGlobalLayout() {
        firstTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        activity.sideOffset = (int) secondTextView.getX();
        activity.topOffset = (int) thirdTextView.getX();
        activity.fourUpOffset = firstTextView.getWidth();

        // The animation line takes the first label's width, is 3 dp tall and starts at that
        // label's x, so before any scrolling it sits under the first label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.fourUpOffset,
            DisplayUtils.dpToPx(activity, 3.0F));
        params.leftMargin = (int) firstTextView.getX();
        activity.animationLine.setLayoutParams(params);
    }
}
