/*
 * Notified with the previous and new MODE_ constants whenever the preview fragment's setMode runs.
 */
package com.yi.jump.preview;

interface PageChangeListener {
    void onPageChanged(int oldMode, int newMode);
}
