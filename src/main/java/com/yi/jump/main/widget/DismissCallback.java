package com.yi.jump.main.widget;

public interface DismissCallback
{
    /**
     * DimPanelFragment calls this at most once per showSafely, after the dialog closes.
     */
    void onDismissed();
}
