/*
 * Shows a welcome screen whose scroll area, text sizes and button are all scaled from the display
 * height. Pressing the button saves a "policy accepted" flag in private shared preferences, opens
 * Department and closes this screen. All sizing is done once in onCreate, after setContentView,
 * because the view lookups need the inflated layout.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privodex.oldclasses.MyPoliceDepartment;

public class Welcome extends Activity
{ 
	public WindowManager mWinMgr;
	public int deviceWidth;
	public int deviceHeight;
	/**
	 * Lets the anonymous click listener pass this activity to the Intent, since inside the
	 * listener "this" refers to the listener itself.
	 */
	Activity activity=this;
	
	
	
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		mWinMgr = (WindowManager)getSystemService(WINDOW_SERVICE);
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight();
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth();
		
		ScrollView myscroll = (ScrollView)findViewById(R.id.myscroll);
		// The scroll area takes three quarters of the screen height, so a 1920-pixel-tall display
		// gives it 1440 pixels.
		myscroll.getLayoutParams().height = (int)(deviceHeight*0.75f);
		
	
		TextView Text1 = (TextView)findViewById(R.id.Text1);
		Text1.setTextSize(TypedValue.COMPLEX_UNIT_PX,MyPoliceDepartment.determineTextSize(Text1.getTypeface(), (int)(0.040000003f*deviceHeight)));
		TextView Text2 = (TextView)findViewById(R.id.Text2);
		Text2.setTextSize(TypedValue.COMPLEX_UNIT_PX,MyPoliceDepartment.determineTextSize(Text2.getTypeface(), (int)(deviceHeight*0.035f)));
		TextView Text3 = (TextView)findViewById(R.id.Text3);
		Text3.setTextSize(TypedValue.COMPLEX_UNIT_PX,MyPoliceDepartment.determineTextSize(Text3.getTypeface(), (int)(deviceHeight*0.035f)));
		TextView Text4 = (TextView)findViewById(R.id.Text4);
		Text4.setTextSize(TypedValue.COMPLEX_UNIT_PX,MyPoliceDepartment.determineTextSize(Text4.getTypeface(), (int)(deviceHeight*0.035f)));
		
		Button clickme = (Button)findViewById(R.id.clickme);
		clickme.getLayoutParams().height = (int)(deviceHeight*0.06f);
		// The width is 2.85 times the height, so on a 1920-pixel display the button is 115 by 328
		// pixels, with each value truncated separately.
		clickme.getLayoutParams().width = (int)(deviceHeight*0.06f*2.85f);
		clickme.setTextSize(TypedValue.COMPLEX_UNIT_PX,MyPoliceDepartment.determineTextSize(clickme.getTypeface(), (int)(deviceHeight*0.035f)));
		
		clickme.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{

					SharedPreferences settings = getSharedPreferences("policedepartment", android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("policyaccepted", true);
					// commit writes synchronously, so the flag is stored before this screen starts
					// Department and finishes.
					editor.commit();
				
				Intent intent=new Intent(activity,Department.class);
	    		startActivity(intent);
	    		finish();
				
			}
		});
		
			
	}    
}
