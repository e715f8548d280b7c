/*
 * Fills a list of contact rows from PersonalListItem objects. Each row shows a name, a badge image
 * sized from the screen width, and two text lines, one of which is hidden when blank. The adapter
 * is also the click listener for each row's contact view: a tap logs a Flurry event and opens the
 * phone dialer with that view's text, or makes the view unclickable when the text is empty.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.privodex.oldclasses.PersonalListItem;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleapp.ImageManagement.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalListAdapter_2 extends ArrayAdapter<PersonalListItem> implements View.OnClickListener {

	String TAG = "PersonalListAdapter_2";
	ArrayList<PersonalListItem> items;
	Activity activity;
	
	public int deviceHeight;
	public int deviceWidth;
	public WindowManager mWinMgr;
	
	
	public PersonalListAdapter_2(Context context, Activity activity, int viewResourceId, ArrayList<PersonalListItem> items) {
		super(context, viewResourceId, items);
		this.items = items;
		this.activity = activity;
		
		mWinMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight();
		// Read once at construction; every row's badge size is derived from the width.
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row with no parent view.
		View v = vi.inflate(R.layout.dept_contct_row, null);
		PersonalListItem current = items.get(position);
		
		TextView name = (TextView) v.findViewById(R.id.name);
		TextView phone = (TextView) v.findViewById(R.id.contact);
		TextView Email = (TextView) v.findViewById(R.id.Email);
		ImageView Img = (ImageView) v.findViewById(R.id.Img);
		phone.setOnClickListener(this);
		
		name.setText(current.getName().trim());
		String Mobile = current.getEmail();
		
		LinearLayout.LayoutParams Img_params = (LinearLayout.LayoutParams)Img.getLayoutParams();
		// The badge is 15% of the screen width and 1.1 times as high. On a 720 px wide screen that
		// is 108 px wide and 118 px high (118.8 truncated).
		Img_params.width = (int)(deviceWidth * 0.15F);
		Img_params.height = (int)(deviceWidth * 0.15F*1.1F);
		Img.setLayoutParams(Img_params);
		ImageUtil.setBackgroundBgFromAssets(Img,activity, "Images/badge.png", deviceWidth * 0.15F, deviceWidth * 0.15F*1.1F);
		
		// A blank phone hides that view with View.GONE; otherwise it is made visible with
		// View.VISIBLE.
		if(current.getPhone().trim().length()==0){
			Email.setVisibility(View.GONE);
		}else{
			Email.setVisibility(View.VISIBLE);
			Email.setText(current.getPhone().trim());
		}
		// The contact view gets the getEmail value, and onClick later dials whatever text this
		// view shows.
		phone.setText(Mobile);
		
		return v;
	}
	
	
	@Override
	public void onClick(View v) {
		// Only contact views register this listener, and the id check keeps any other view from
		// starting a dial.
		if (v.getId() ==  R.id.contact){
			
			TextView tv = (TextView)v;
			String phoneno = tv.getText().toString();
			HashMap<String,String> hm = new HashMap<String,String>();
			hm.put("Phone", phoneno);
			// Entry 1 of ApiConstant.dept_detail is logged as the department name. The event is
			// sent before the empty-number check, so it fires even when no dial follows.
			hm.put("Department", ApiConstant.dept_detail.get(1));

			if (ApiConstant.FLURRY_CODE != null)
			{	
				FlurryAgent.logEvent("CallActivity",hm);
			}
			
			// An empty number opens no dialer; the view is made unclickable instead.
			if (phoneno.length() != 0)
			{
				// "android.intent.action.DIAL" opens the dialer with the number filled in, without
				// placing the call.
				Intent sIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+phoneno));
				getContext().startActivity(sIntent);
			}
			else
			{
				tv.setClickable(false);
			}
		}	
	}
}
