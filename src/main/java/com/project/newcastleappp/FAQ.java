/*
 * Shows the FAQ page from ApiConstant.faq_url in a WebView and logs an "FAQ" navigation event to
 * Flurry when an analytics key is configured. A progress dialog covers the time from the first
 * resource load until the page finishes. Lifecycle callbacks report to MyPoliceDepartment, and
 * onDestroy dismisses any dialog left open.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.privodex.oldclasses.CommonFuntion;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;

public class FAQ extends Activity {
	
	String TAG = "HowToUse";
	
	WebView faqwebview;
	/**
	 * Shared by the WebViewClient callbacks and onDestroy; it is non-null only while a page is
	 * loading.
	 */
	ProgressDialog progressDialog;
	TextView myTitle;
	Activity activity =this;
	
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still open when the activity is destroyed, so it does not outlive its
		// window.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district);
		SendDatatoFlurry();
		faqwebview = (WebView)findViewById(R.id.howtousewebview);
		faqwebview.getSettings().setJavaScriptEnabled(true);
		faqwebview.setWebViewClient(new WebViewClient() {

			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }

			@Override
	        public void onLoadResource(WebView view, String url) {
				 // This callback runs once per loaded resource; the null check keeps it to one
				 // dialog for each page load.
				 if (progressDialog == null) {
				        progressDialog = new ProgressDialog(activity);
				        progressDialog.setMessage("Loading...");
				        progressDialog.show();
				        
				    }
	        }
			
			@Override
			public void onPageFinished(WebView view, String url) {
	            if (progressDialog != null && progressDialog.isShowing()) {
	                progressDialog.dismiss();
	                // Clearing the field lets a later link load show its own dialog.
	                progressDialog = null;
	            }
	        }
			
		});
		faqwebview.loadUrl(ApiConstant.faq_url);
	}
	
	/**
	 * The department name comes from the id saved under "dept_id" in the "policedepartment"
	 * preferences, with an empty string as the default. No event is sent when DBManager finds no
	 * name, and errors are only printed.
	 */
	void SendDatatoFlurry() {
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
				FlurryAgent.logEvent(dept_name, CommonFuntion.getnavigationvalues("FAQ", "FAQ"));
			}
			db.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
