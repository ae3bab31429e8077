/*
 * Holds one row's icon and label views, plus the OptionsAdapter it belongs to.
 */
package com.yi.jump.settings.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	protected ImageView icon;
	public TextView label;

	final OptionsAdapter owner;

	public ViewHolder(OptionsAdapter owner) {
		this.owner = owner;
	}
}
