/*
 * Supplies gallery menu tiles. The count comes from ApiConstant.gallery_item_icon and each tile's
 * label from ApiConstant.gallery_item_name at the same position, so the name list must be at least
 * as long as the icon list. getView sizes the text and icon from the screen dimensions read once
 * in the constructor, and loads the icon from the app assets by label.
 */
package com.privodex.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleapp.ImageManagement.ImageUtil;
import com.project.newcastleappp.R;

public class ImageAdapter extends BaseAdapter {
	Activity activity;
    int mGalleryItemBackground;
    public int deviceHeight;
	public WindowManager mWinMgr; 
	public  int deviceWidth;
    public ImageAdapter(Context c,Activity act) {
    	this.activity=act;
    	mWinMgr = (WindowManager) (c.getSystemService(Context.WINDOW_SERVICE));
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight(); 
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth(); 
        TypedArray attr = activity.obtainStyledAttributes(R.styleable.HelloGallery);
        // Reads the first HelloGallery attribute as a resource id, 0 if absent; recycle then
        // releases the TypedArray.
        mGalleryItemBackground = attr.getResourceId(0, 0); 
        attr.recycle();
    }

    public int getCount() {
    	return  ApiConstant.gallery_item_icon.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
        	v = vi.inflate(R.layout.scrollmenu, null);
        }
        String Name = ApiConstant.gallery_item_name.get(position).toString();
        TextView tv = (TextView) v.findViewById(R.id.list_text);
		tv.setText(Name);
		// Text height targets 2.5% of screen height, e.g. 32 px on a 1280 px screen, which
		// MyPoliceDepartment.determineTextSize turns into the pixel size set here.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyPoliceDepartment.determineTextSize(tv.getTypeface(),(int)(deviceHeight * 0.025f)));
		ImageView iv = (ImageView) v.findViewById(R.id.arrow);
		int leftMargin=(int)(deviceWidth*0.02f);
		RelativeLayout.LayoutParams params_iv = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		// The icon is 8% of screen height high and 1.16 times that wide, with a left margin of 2%
		// of width: on 1280x720 that gives 102 px high, 118 px wide (the int cast truncates
		// 118.78) and a 14 px margin.
		params_iv.height=(int)(deviceHeight*0.08f);
		params_iv.leftMargin=leftMargin;
		params_iv.width=(int)(deviceHeight*0.08f*1.16f);
		iv.setLayoutParams(params_iv); 
		String ImageName=Name;
		// The Twitter tile uses the "Latest Tweets" asset, so its file is Images/Latest
		// Tweets.png.
		if(Name.equals("Twitter")) {
			ImageName="Latest Tweets";
		}
		ImageUtil.setBackgroundBgFromAssets(iv, activity, "Images/"+ImageName+".png"  ,deviceHeight*0.08f,deviceHeight*0.08f*1.16f);
        return v;
    }
    
}
