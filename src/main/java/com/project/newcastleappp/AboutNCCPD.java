/*
 * Shows a page bundled with the app in a WebView and reports the visit to Flurry when an analytics
 * key is configured. The four lifecycle callbacks pass start, stop, resume and pause on to
 * MyPoliceDepartment. onCreate sends the analytics event first, then sets up the WebView and loads
 * the page.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.privodex.oldclasses.CommonFuntion;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;

public class AboutNCCPD extends Activity {
	String TAG = "District";
	Activity activity =this;
	@Override
	protected void onResume() {
	        super.onResume();                
	        MyPoliceDepartment.activityResumed();
	}
	
	@Override
	protected void onPause() {
	        super.onPause();
	        MyPoliceDepartment.activityPaused();
	}
	
	protected void onStart() {
        super.onStart();
        MyPoliceDepartment.activityStart(this);
}

protected void onStop() {
        super.onStop();
        MyPoliceDepartment.activityStop(this);
}
	
	
	
	WebView aboutwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district);
		SendDatatoFlurry();
		aboutwebview = (WebView)findViewById(R.id.howtousewebview);
		aboutwebview.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the URL in this same view keeps every followed link inside
		// this screen instead of handing it to another app.
		aboutwebview.setWebViewClient(new WebViewClient() {
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
			@Override
	        public void onLoadResource(WebView view, String url) {
	        }
			public void onPageFinished(WebView view, String url) {
	        }
		});
		
		try{
			aboutwebview.loadUrl("file:///android_asset/About NCCPD.html");
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reads the saved department id from the "policedepartment" preferences, with an empty string
	 * as the default, and looks up its name through DBManager. It logs an event under that name
	 * only when the lookup returns a name. Any exception is printed, not thrown, so a failure
	 * never stops the screen from opening.
	 */
	void SendDatatoFlurry()
	{
		try
		{
			if(ApiConstant.FLURRY_CODE != null)
			{
			
			DBManager db =  new DBManager(this);
			db.open();
			SharedPreferences sp1 = getSharedPreferences("policedepartment", MODE_PRIVATE);					
			String dept_id = sp1.getString("dept_id", "");
			
			String dept_name = db.getDept_namebydept_id(dept_id);

			
			if(dept_name != null)
			{
				FlurryAgent.logEvent(dept_name,CommonFuntion.getnavigationvalues("district", "district"));
			}
			db.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
