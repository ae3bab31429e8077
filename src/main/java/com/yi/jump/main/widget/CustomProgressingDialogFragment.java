/*
 * Progress dialog built on DimPanelFragment that shows the text of the "message" argument, when
 * given, in its layout.
 */
package com.yi.jump.main.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yi.jumpcamera.R;

public class CustomProgressingDialogFragment extends DimPanelFragment
{
    @Override protected int getLayoutId()
    {
        return R.layout.fragment_custom_progressing_dialog;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        // getArguments() is not null-checked here, so the fragment must be given an arguments
        // Bundle before it is shown.
        String message = getArguments().getString("message");
        // A missing or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message))
            tvMessage.setText(message);

        return v;
    }
}
