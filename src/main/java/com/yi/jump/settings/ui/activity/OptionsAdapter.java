/*
 * List adapter that draws each option of SettingValueActivity as a row, reading options,
 * optionName and selectedIndex from the activity each time a row is asked for, so it holds no copy
 * of the data.
 */
package com.yi.jump.settings.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.camera.CameraDisplayText;
import com.yi.jumpcamera.R;

class OptionsAdapter extends BaseAdapter {

    final SettingValueActivity activity;

    OptionsAdapter(SettingValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not asked for rows before
        // options arrive.
        return activity.options == null ? 0 : activity.options.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Rows are recycled: a row is inflated and its two views cached in a ViewHolder tag only
        // when no old view is offered.
        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            convertView = View.inflate(activity, R.layout.setting_value_item, null);

            viewHolder.label = ((TextView) convertView.findViewById(R.id.tvValue));
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivSelected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String item = activity.options.get(i);

        final String VIDEO_RESOLUTION_KEY = "video_resolution";
        final String TIMELAPSE_VIDEO_RESOLUTION_KEY = "timelapse_video_resolution";
        // The label format depends on optionName.
        if (activity.optionName.equals(VIDEO_RESOLUTION_KEY) || activity.optionName.equals(TIMELAPSE_VIDEO_RESOLUTION_KEY)) {
            // Both resolution keys use the fps label; timelapse_video is shown as seconds,
            // timelapse_video_duration as an optional value, and any other setting goes through
            // the general translation.
            viewHolder.label.setText(CameraDisplayText.toFpsLabel(item));

        } else if ("timelapse_video".equals(activity.optionName)) {
            viewHolder.label.setText(CameraDisplayText.formatSeconds(activity.getBaseContext(), item));
        } else if ("timelapse_video_duration".equals(activity.optionName)) {
            viewHolder.label.setText(CameraDisplayText.formatOptionalValue(activity.getBaseContext(), item));
        } else {
            String translate = CameraDisplayText.translate(activity, item);
            viewHolder.label.setText(translate);
        }

        // Both branches set color and tick visibility, since a recycled row may come from the
        // selected one and would otherwise keep its blue text and tick.
        if (i == activity.selectedIndex) {
            viewHolder.label.setTextColor(activity.getResources().getColor(R.color.primary_blue));
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.label.setTextColor(activity.getResources().getColor(R.color.jump_primary_title_color));
            viewHolder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
