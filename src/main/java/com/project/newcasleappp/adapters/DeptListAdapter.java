/*
 * Turns each DeptListItem into a row of the given layout, putting the item's text in list_text and
 * its drawable in the arrow image.
 */
package com.project.newcasleappp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privodex.helpers.DeptListItem;
import com.project.newcastleappp.R;

import java.util.List;

/** The department's menu list: each row shows its caption and its icon. */
public class DeptListAdapter extends ArrayAdapter<DeptListItem> {
	Activity activity;
	int layout;

	public DeptListAdapter(Activity activity, int layout, List<DeptListItem> items) {
		super(activity, layout, items);
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row already holds the layout, so only a new one is inflated. Both views are
		// then rewritten on every call, so no old row content stays.
		if (v == null)
			v = activity.getLayoutInflater().inflate(layout, parent, false);
		DeptListItem item = getItem(position);
		((TextView) v.findViewById(R.id.list_text)).setText(item.getText());
		((ImageView) v.findViewById(R.id.arrow)).setImageDrawable(item.getImage());
		return v;
	}
}
