/*
 * List adapter for the main controller fragment's parameter rows, pairing titles.get(i) with
 * values.get(i) in a name and a value text view. The row count comes from titles alone, so values
 * must hold at least as many entries. Rows are recycled through a ParamViewHolder stored as the
 * view tag.
 */
package com.yi.jump.cameracontrol.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yi.jumpcamera.R;

class ParamListAdapter extends BaseAdapter {
    final CameraMainControllerFragment fragment;

    ParamListAdapter(CameraMainControllerFragment cameraMainControllerFragment) {
        this.fragment = cameraMainControllerFragment;
    }

    @Override
    public int getCount() {
        return this.fragment.titles.size();
    }

    @Override
    public Object getItem(int i) {
        return getTitle(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getTitle(int i) {
        return this.fragment.titles.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ParamViewHolder paramViewHolder;
        // A fresh row is inflated and its two text views looked up once. A recycled row reuses the
        // holder from its tag, which avoids calling findViewById on every bind.
        if (view == null) {
            paramViewHolder = new ParamViewHolder(this);
            view = View.inflate(this.fragment.getActivity(), R.layout.mode_param_item, null);
            paramViewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
            paramViewHolder.valueView = (TextView) view.findViewById(R.id.tvValue);
            view.setTag(paramViewHolder);
        } else {
            paramViewHolder = (ParamViewHolder) view.getTag();
        }
        paramViewHolder.nameView.setText(this.fragment.titles.get(i));
        paramViewHolder.valueView.setText(this.fragment.values.get(i));
        return view;
    }
}
