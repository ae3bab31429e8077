/*
 * Binds the list given at construction, kept by reference, so changes to it show after
 * notifyDataSetChanged. Row views are inflated once and reused, and getView sets every field on
 * each call, so nothing is left over from the camera a recycled row showed before.
 */
package com.yi.jump.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yi.jump.cameracontrol.model.camera.CameraInfo;
import com.yi.jump.settings.ui.widget.CustomSdcardUsageProgress;
import com.yi.jumpcamera.R;

import java.util.ArrayList;

/**
 * One row per camera of the rig: its number, firmware, SD card use, temperature and error.
 */
public class CameraStatusAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CameraInfo> cameras;

    public CameraStatusAdapter(Context context, ArrayList<CameraInfo> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is asked for.
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The camera's number is the row id, not the position.
        return cameras.get(position).cameraId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.camera_status_item, parent, false);
        }
        CameraInfo info = cameras.get(position);
        ((TextView) convertView.findViewById(R.id.tvCameraId)).setText(String.valueOf(info.cameraId));
        ((TextView) convertView.findViewById(R.id.tvFirmware)).setText(info.name);
        ((CustomSdcardUsageProgress) convertView.findViewById(R.id.sdUsage)).setProgress(info.getUsedPercent());
        ((TextView) convertView.findViewById(R.id.tvTemperature)).setText(info.state < 0 ? "" : info.state + "°C");
        TextView errorView = (TextView) convertView.findViewById(R.id.tvError);
        // Only a negative errorCode shows the error text; zero or above hides it.
        if (info.errorCode < 0) {
            errorView.setText(info.getErrorMessage(context));
            errorView.setVisibility(View.VISIBLE);
        } else {
            // GONE lets the row shrink; both branches set visibility because a recycled view may
            // carry the other state.
            errorView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
