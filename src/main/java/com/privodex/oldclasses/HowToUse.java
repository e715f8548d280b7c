/*
 * Shows a bundled help page in a WebView and reports the visit to Flurry. Lifecycle callbacks
 * forward to MyPoliceDepartment: resume and pause flip its shared visibility flag, and start and
 * stop open and end the Flurry session.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

public class HowToUse extends Activity{

	WebView howtousewebview;
	String TAG="HowToUse";
	
	protected void onResume() 
	{	
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MyPoliceDepartment.activityPaused(); 
	}
	
	protected void onStart() 
	{		
       	super.onStart();
       	MyPoliceDepartment.activityStart(HowToUse.this);
	}
	
	@Override
	protected void onStop() 
	{		
		super.onStop();
		MyPoliceDepartment.activityStop(HowToUse.this);
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_use_app);
		
		SendDatatoFlurry();
									
		howtousewebview =(WebView) findViewById(R.id.howtousewebview);
		howtousewebview.getSettings().setJavaScriptEnabled(true);
		howtousewebview.loadUrl("file:///android_asset/hiw1.html");	
	}
	
	void SendDatatoFlurry()
	{
		try
		{
			if(ApiConstant.FLURRY_CODE!=null)
	   		{
				DBManager db=new DBManager(HowToUse.this);
	            db.open();
				// The department id saved under "dept_id" in the "policedepartment" preferences
				// (default "") is mapped to a name through the database, and that name becomes the
				// Flurry event name; with no match, nothing is logged.
				SharedPreferences shr1 = getSharedPreferences("policedepartment",MODE_PRIVATE);
				String dept_id = shr1.getString("dept_id", "");
				String dept_name= db.getDept_namebydept_id(dept_id);
				
				if(dept_name!=null)
					FlurryAgent.logEvent(dept_name,CommonFuntion.getnavigationvalues("HowToUse","HowToUse"));
	   	    
	    		db.close();
	   		}
		}
		catch (Exception e) 
		{
			// Any failure in the lookup or logging is only printed, so onCreate still goes on to
			// load the page.
			e.printStackTrace();
		}
	}

}
