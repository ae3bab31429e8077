/*
 * Backs the rig-network ListView with its own list of scan results. The activity fills that list,
 * and ListView asks it for the count, the items and the rows. Each row shows one result's SSID in
 * the platform one-line layout, and recycled rows are reused through the ViewHolder kept in their
 * tag.
 */
package com.yi.jump.wificonnect.ui.activity;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yi.jump.wificonnect.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of rig networks found by the scan, one SSID a row.
 */
class WifiListAdapter extends BaseAdapter {
    final CameraConnectActivity activity;
    /**
     * Callers' results are copied in, so later changes to the caller's list do not show here.
     */
    private final List<ScanResult> results = new ArrayList<ScanResult>();

    WifiListAdapter(CameraConnectActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the contents but does not call notifyDataSetChanged itself, so the caller must call
     * it before the list redraws.
     */
    void setScanResults(List<ScanResult> scanResults) {
        results.clear();
        results.addAll(scanResults);
    }

    void clear() {
        results.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names a row until the results are
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so each row view is inflated and
        // looked up only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.findTextView(android.R.id.text1).setText(results.get(position).SSID);
        return convertView;
    }
}
