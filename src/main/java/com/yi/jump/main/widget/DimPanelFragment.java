/*
 * Base dialog fragment: a subclass supplies the layout through getLayoutId, and this class wires
 * the optional left and right buttons and the required empty-area view to a DimPanelListener.
 * Style comes from the "style" argument. showSafely, onDismiss and dismissAllowingStateLoss share
 * the isShown flag, so a DismissCallback, when set, fires once per showSafely. Left click notifies
 * the listener and then dismisses, while right and empty-area clicks only notify.
 */
package com.yi.jump.main.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yi.jump.main.BaseActivity;
import com.yi.jump.main.lib.util.StatusBarTint;
import com.yi.jumpcamera.R;

/**
 * dim设置弹窗底类.
 */
public class DimPanelFragment extends DialogFragment implements View.OnClickListener
{
    protected StatusBarTint windowController;
    private DimPanelListener listener;
    private boolean          isShown;
    private DismissCallback  dismissCallback;

    private View leftButton;
    private View rightButton;

    /**
     * Returns 0 here, and onCreateView inflates this id, so every subclass must override it with a
     * real layout.
     */
    protected int getLayoutId()
    {
        return 0;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without a "style" argument, or with no arguments at all, the dialog uses DimPanel.
        int styleId = R.style.DimPanel;
        if (getArguments() != null)
        {
            styleId = getArguments().getInt("style", styleId);
        }
        setStyle(STYLE_NORMAL, styleId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate because it needs the attached activity.
        windowController = new StatusBarTint(getActivity());
        windowController.setWindowTranslucentFlag(true);
        windowController.setNavigationBarVisible(true);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // left_button and right_button may be absent, but dlg_empty_area_btn is not null-checked
        // and must exist in every layout.
        View view = inflater.inflate(getLayoutId(), container, false);
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        if (leftButton != null)
        {
            leftButton.setOnClickListener(this);
        }
        if (rightButton != null)
        {
            rightButton.setOnClickListener(this);
        }
        view.findViewById(R.id.dlg_empty_area_btn).setOnClickListener(this);
        // A touch outside the dialog window cancels it, separately from the empty-area view inside
        // the layout.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    public void setListener(DimPanelListener listener)
    {
        this.listener = listener;
    }

    protected void handleEmptyAreaClick()
    {
        if (listener != null)
        {
            listener.onEmptyAreaClick(this);
        }
    }

    protected void handleLeftClick()
    {
        if (listener != null)
        {
            listener.onLeftClick(this);
        }
        // Only the left button closes the dialog itself; handleRightClick and handleEmptyAreaClick
        // leave closing to the listener.
        dismiss();
    }

    protected void handleRightClick()
    {
        if (listener != null)
        {
            listener.onRightClick(this);
        }
    }

    /**
     * Does nothing for a finishing activity. isShown is set before show() so the later dismiss
     * passes its guard. An IllegalStateException from the commit is printed and not rethrown.
     */
    public void showSafely(BaseActivity activity)
    {
        if (activity.isFinishing()) return;

        isShown = true;

        try {
            show(activity.getFragmentManager().beginTransaction(), null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShown guard makes dismissCallback fire at most once per showSafely. A dialog shown with
     * plain show() skips super.onDismiss and the callback.
     */
    @Override public void onDismiss(DialogInterface dialog)
    {
        if (isShown)
        {
            isShown = false;

            super.onDismiss(dialog);
            if (dismissCallback != null)
            {
                dismissCallback.onDismissed();
            }
        }
    }

    /**
     * Clearing isShown before closing means the onDismiss that follows finds it false, so the
     * callback is not fired a second time.
     */
    @Override public void dismissAllowingStateLoss()
    {
        if (isShown)
        {
            isShown = false;

            super.dismissAllowingStateLoss();
            if (dismissCallback != null)
            {
                dismissCallback.onDismissed();
            }
        }
    }

    /**
     * Ids other than these three are ignored, which lets subclasses install their own listeners on
     * other views.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dlg_empty_area_btn:
                handleEmptyAreaClick();
                break;
            case R.id.left_button:
                handleLeftClick();
                break;
            case R.id.right_button:
                handleRightClick();
                break;
        }
    }
}
