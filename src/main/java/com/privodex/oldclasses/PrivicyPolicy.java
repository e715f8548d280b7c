/*
 * Shows the bundled privacy terms page in a WebView and logs the visit to Flurry under the
 * department's name. Lifecycle callbacks forward to MyPoliceDepartment, keeping its visibility
 * flag and Flurry session in step with this screen.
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

public class PrivicyPolicy extends Activity{
	
	WebView privacypolicywebview;
	String TAG="PrivicyPolicy";
	
	@Override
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
       	MyPoliceDepartment.activityStart(PrivicyPolicy.this);
	}
	
	@Override
	protected void onStop() 
	{		
		super.onStop();
		MyPoliceDepartment.activityStop(PrivicyPolicy.this);
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy);
		
		SendDatatoFlurry();
		
		privacypolicywebview =(WebView) findViewById(R.id.privacypolicywebview);
		// The page is loaded without enabling JavaScript, which WebView leaves off by default.
		privacypolicywebview.loadUrl("file:///android_asset/privacyterms.html");	
	}
	
	void SendDatatoFlurry()
	{
		try
		{
			if(ApiConstant.FLURRY_CODE!=null)
	   		{
				DBManager db=new DBManager(PrivicyPolicy.this);
	            db.open();
				// The stored "dept_id" (default "") is looked up in the database, and only a found
				// name produces an event, with "PrivacyPolicy" as the navigation label.
				SharedPreferences shr1 = getSharedPreferences("policedepartment",MODE_PRIVATE);
				String dept_id = shr1.getString("dept_id", "");
				String dept_name= db.getDept_namebydept_id(dept_id);
				
				if(dept_name!=null)
					FlurryAgent.logEvent(dept_name,CommonFuntion.getnavigationvalues("PrivacyPolicy",""));
	   	    
	    		db.close();
	   		}
		}
		catch (Exception e) 
		{
			// Errors are printed and swallowed, so a failed lookup never stops the page from
			// loading.
			e.printStackTrace();
		}
	}

}
