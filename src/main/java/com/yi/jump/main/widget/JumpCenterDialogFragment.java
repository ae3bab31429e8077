/*
 * Confirm dialog on DimPanelFragment whose title, message, checkbox label, button texts and
 * single-button switch all come from fragment arguments. Missing values either hide the view or
 * keep the layout's text. Clicks reach the caller through the base class's DimPanelListener. The
 * caller reads the checkbox with isCheckBoxChecked, typically from that listener.
 */
package com.yi.jump.main.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yi.jumpcamera.R;

public class JumpCenterDialogFragment extends DimPanelFragment
{
    CheckBox checkBox;
    @Override protected int getLayoutId()
    {
        return R.layout.jump_custom_center_dialog;
    }

    /**
     * checkBox is assigned in onCreateView, so calling this before the view exists throws
     * NullPointerException.
     */
    public boolean isCheckBoxChecked(){
        return checkBox.isChecked();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);

        TextView rightBtn = (TextView) v.findViewById(R.id.right_button);
        TextView leftBtn = (TextView) v.findViewById(R.id.left_button);
        checkBox = (CheckBox) v.findViewById(R.id.cbCheck);
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String rightButton = getArguments().getString("right_button");
        String leftButton = getArguments().getString("left_button");
        String checkMessage = getArguments().getString("check_message");
        boolean isOneButton = getArguments().getBoolean("one_button",false);
        // -1 means no resource was given. A set id wins over the "message" string, and getText
        // keeps the resource's styled spans.
        int messageId = getArguments().getInt("message_id", -1);
        // An empty title hides the view, so no blank title row is left.
        if (!TextUtils.isEmpty(title))
        {
            tvTitle.setText(title);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        if (messageId != -1) {
            tvMessage.setText(getText(messageId));
        } else if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        // Without a label the checkbox is hidden, but isCheckBoxChecked still returns its state.
        if (!TextUtils.isEmpty(checkMessage))
        {
            checkBox.setText(checkMessage);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        // In one-button mode the left_button argument is ignored and only the right button
        // remains. The base class does not dismiss on right clicks, so the listener must close the
        // dialog.
        if (isOneButton){
            leftBtn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(rightButton))
            {
                rightBtn.setText(rightButton);
            }
        }else {
            if (!TextUtils.isEmpty(rightButton))
            {
                rightBtn.setText(rightButton);
            }
            if (!TextUtils.isEmpty(leftButton))
            {
                leftBtn.setText(leftButton);
            }
        }

        // LinkMovementMethod makes link spans in the message, such as those from a message_id
        // resource, respond to taps.
        if (tvMessage.getLinksClickable()) {
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return v;
    }
}
