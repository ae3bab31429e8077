/*
 * Builds one settings row with a title, a subtitle and a switch, inflated from a layout and set up
 * from XML attributes. bind reads the current value for a key from CameraController, normalises it
 * through setOptionValue, turns it into display text chosen by key and writes it to the subtitle
 * or the switch. setLayoutEnable greys the row out and fills an empty visible subtitle with a
 * placeholder. setOptionValue needs key, so bind must run before it.
 */
package com.yi.jump.settings.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.camera.CameraDefaults;
import com.yi.jump.cameracontrol.model.camera.CameraDisplayText;
import com.yi.jump.cameracontrol.model.events.CameraController;
import com.yi.jump.main.lib.util.AppInfo;
import com.yi.jumpcamera.R;

public class LabelLayout extends LinearLayout
{
    /**
     * Kept for the string lookups in bind and setLayoutEnable.
     */
    private Context context;
    private TextView subtitleText;
    public String key;
    private SwitchButton switchWidget;
    private TextView titleText;
    public String title;
    /**
     * After bind, the setting as read and possibly rewritten by setOptionValue.
     */
    public String value;

    public LabelLayout(Context context)
    {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflated without a parent, so it is added below with explicit layout parameters.
        View itemView = LayoutInflater.from(context).inflate(R.layout.setting_item_layout, null);
        switchWidget = ((SwitchButton)itemView.findViewById(R.id.switchButton));
        titleText = ((TextView)itemView.findViewById(R.id.tvTitle));
        subtitleText = ((TextView)itemView.findViewById(R.id.tvSubtitle));
        // Indices 0, 1 and 2 follow the attribute order in R.styleable.LabelLayout. The
        // array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout, 0, 0);
        String titleAttr = array.getString(0);
        String subtitleAttr = array.getString(1);
        boolean showSwitch = array.getBoolean(2, false);
        array.recycle();
        if (!TextUtils.isEmpty(titleAttr)) {
            titleText.setText(titleAttr);
        }
        if (!TextUtils.isEmpty(subtitleAttr)) {
            subtitleText.setText(subtitleAttr);
        }
        else {
            // The subtitle is hidden when the attribute has no text; bind and setSubtitle show it
            // again.
            subtitleText.setVisibility(View.GONE);
        }
        // The switch is only ever made visible here; false leaves the layout's own visibility.
        if (showSwitch) {
            switchWidget.setVisibility(View.VISIBLE);
        }
        // -1 and -1 are MATCH_PARENT for width and height.
        addView(itemView, new LinearLayout.LayoutParams(-1, -1));
    }

    public void bind(String title, String key, boolean clickable)
    {
        setClickable(clickable);
        this.title = title;
        this.key = key;
        // The value is fetched on each bind, so rebinding picks up changed settings.
        value = CameraController.getInstance().getSetting(key);
        titleText.setText(title);
        // Flat color keys show only the switch: "on" checks it, anything else unchecks it, and the
        // early return leaves subtitle text and visibility untouched.
        if (("photo_flat_color".equals(key)) || ("video_flat_color".equals(key)) || ("timelapse_flat_color".equals(key)))
        {
            if ("on".equals(value))
            {
                switchWidget.setChecked(true);
                return;
            }
            switchWidget.setChecked(false);
            return;
        }
        // May rewrite value before it is turned into display text.
        setOptionValue(value);
        String displayText;
        if ((key.equals("video_resolution")) || (key.equals("timelapse_video_resolution")))
        {
            displayText = CameraDisplayText.toFpsLabel(value);
        }
        else if ("timelapse_video".equals(key))
        {
            displayText = CameraDisplayText.formatSeconds(context, value);
        }
        else if ("timelapse_video_duration".equals(key))
        {
            displayText = CameraDisplayText.formatOptionalValue(context, value);
        }
        else if (("iq_photo_wb".equals(key)) || ("iq_video_wb".equals(key)))
        {
            displayText = CameraDisplayText.translate(context, value);
            // White balance rows are always re-enabled on bind.
            setLayoutEnable(true);
        }
        else if ("iq_photo_ev".equals(key))
        {
            // With EV disabled the row shows the default text rather than the stored value.
            if (!CameraController.getInstance().isEvEnabled()) {
                displayText = CameraDefaults.defaultSetting;
            }
            else {
                displayText = CameraDisplayText.translate(context, value);
            }
        }
        else
        {
            displayText = CameraDisplayText.translate(context, value);
        }
        // An empty display text keeps the previous subtitle text, though it is still made visible
        // at the end.
        if (!TextUtils.isEmpty(displayText))
        {
            if ("sw_version".equals(key))
            {
                subtitleText.setText(AppInfo.extractVersion(displayText));
            }
            else if ("led_mode".equals(key))
            {
                if ("all enable".equals(value)) {
                    switchWidget.setChecked(true);
                }
                else {
                    switchWidget.setChecked(false);
                }
                subtitleText.setText(displayText);
            }
            else if ("lcd_sleep".equals(key))
            {
                if ("on".equals(value)) {
                    switchWidget.setChecked(true);
                }
                else {
                    switchWidget.setChecked(false);
                    // When LCD sleep is not "on", the subtitle shows "Off" whatever the translated
                    // text.
                    displayText = "Off";
                }
                subtitleText.setText(displayText);
            }
            else
            {
                subtitleText.setText(displayText);
            }
        }
        // Set even when displayText is empty; only "off" gives Off, any other value including null
        // gives On.
        if ("debug_heartbeat_check".equals(key))
        {
            if ("off".equals(value))
            {
                switchWidget.setChecked(false);
                subtitleText.setText("Off");
            }
            else
            {
                switchWidget.setChecked(true);
                subtitleText.setText("On");
            }
        }
        subtitleText.setVisibility(View.VISIBLE);
    }

    public TextView getSubtitleView()
    {
        return subtitleText;
    }

    public SwitchButton getSwitchButton()
    {
        return switchWidget;
    }

    public TextView getTitleView()
    {
        return titleText;
    }

    public void setLayoutEnable(boolean enable)
    {
        setEnabled(enable);
        if (enable) {
            titleText.setTextColor(getResources().getColor(R.color.jump_primary_title_color));
        }
        else {
            titleText.setTextColor(getResources().getColor(R.color.jump_primary_gray_text_color));
        }
        // The placeholder is used only for a disabled row whose subtitle is visible but blank.
        if ((!enable) && (subtitleText.getVisibility() == View.VISIBLE) && (TextUtils.isEmpty(subtitleText.getText())))
        {
            setSubtitle(context.getString(R.string.jump_camera_temperature_is_null));
        }
        if (switchWidget != null) {
            switchWidget.setEnabled(enable);
        }
    }

    public void setOptionValue(String value)
    {
        // value must be non-null for the two keys handled here.
        if (key.equals("video_resolution"))
        {
            // Only the QUALITY_SUPER text is swapped for QUALITY_ULTRA; otherwise this.value is
            // left as it was, which after bind equals the value passed in.
            if (value.contains(com.yi.jump.cameracontrol.controller.CameraController.QUALITY_SUPER)) {
                this.value = value.replace(com.yi.jump.cameracontrol.controller.CameraController.QUALITY_SUPER, com.yi.jump.cameracontrol.controller.CameraController.QUALITY_ULTRA);
            }
            return;
        }
        if (key.equals("photo_size"))
        {
            // Any "fov:" text is removed; a value holding "fov" without a colon comes through
            // unchanged.
            if (value.contains("fov")) {
                this.value = value.replace("fov:", "");
            }
            return;
        }
        // Other keys take the value as given.
        this.value = value;
    }

    /**
     * Also makes the subtitle visible, undoing the constructor's GONE.
     */
    public void setSubtitle(String text)
    {
        subtitleText.setText(text);
        subtitleText.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text)
    {
        titleText.setText(text);
    }
}
