/*
 * One-shot listener: on the container's first layout it measures sizes, then applies four-up mode.
 */
package com.yi.jump.preview;

import android.view.ViewTreeObserver;

class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SlavePreviewFragment fragment;

    FragmentLayoutListener(SlavePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, since setMode changes layout params and would otherwise fire this
        // listener again.
        fragment.previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        fragment.initLayoutSizes();

        fragment.setMode(SlavePreviewFragment.MODE_FOUR_UP);
    }
}
