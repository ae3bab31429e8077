package com.yi.jump.main.widget;

public interface DismissCallback
{
    /**
     * DimPanelFragment calls this at most once per show2, after the dialog closes.
     */
    void onDismissed();
}
