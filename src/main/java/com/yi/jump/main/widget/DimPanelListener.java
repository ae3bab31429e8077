/*
 * Receives the three click kinds from DimPanelFragment, each with the dialog it came from, so one
 * listener can serve several dialogs.
 */
package com.yi.jump.main.widget;

import android.app.DialogFragment;

public interface DimPanelListener
{
    /**
     * 点击空白区域.
     */
    void onEmptyAreaClick(DialogFragment dialog);

    /**
     * 点击左键.
     */
    void onLeftClick(DialogFragment dialog);

    /**
     * 点击右键.
     */
    void onRightClick(DialogFragment dialog);
}
