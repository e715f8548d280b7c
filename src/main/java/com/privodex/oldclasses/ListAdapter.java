/*
 * Turns a list of ListItem entries into menu rows, each an arrow image beside a text label. Rows
 * are recycled through convertView, so the mainmenu layout is inflated only when Android offers no
 * old row to reuse.
 */
package com.privodex.oldclasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.newcastleappp.R;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<ListItem> 
{
	ArrayList<ListItem> items;
	public ListAdapter(Context context, int textViewResourceId, ArrayList<ListItem> data) 
	{
		super(context, textViewResourceId, data);
		items=data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
			v = vi.inflate(R.layout.mainmenu, null);
		}
		ListItem current = items.get(position);
		
		ImageView image = (ImageView) v.findViewById(R.id.arrow);
		TextView text = (TextView) v.findViewById(R.id.list_text);

		WindowManager mWinMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = mWinMgr.getDefaultDisplay().getWidth();
		int displayHeight = mWinMgr.getDefaultDisplay().getHeight();
		
		// Screens at most 480 pixels tall leave 50 pixels beside the label and taller ones leave
		// 70. A 320×480 display gives a 270-pixel label; a 720×1280 display gives 650.
		if (displayHeight<=480)
			text.setWidth(displayWidth-50);
		else
			text.setWidth(displayWidth-70);
		
		image.setImageDrawable(current.getImage());
		text.setText(current.getText());
		return v;
	}
}
