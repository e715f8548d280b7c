/*
 * Shows the district page from ApiConstant.district_url in a WebView, with a progress dialog while
 * it loads, and logs the visit to Flurry when an analytics key is set. Start, stop, resume and
 * pause are reported to MyPoliceDepartment. The WebViewClient callbacks create and dismiss the
 * dialog through a shared field, which onDestroy also checks.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.privodex.oldclasses.CommonFuntion;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;

public class District extends Activity {
	/**
	 * Null means no dialog is up; onLoadResource creates it and onPageFinished clears it.
	 */
	ProgressDialog progressDialog;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog that is still showing from outliving the destroyed
		// activity's window.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	
	
	WebView districtwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district);
		SendDatatoFlurry();
		districtwebview = (WebView)findViewById(R.id.howtousewebview);
		districtwebview.getSettings().setJavaScriptEnabled(true);
		districtwebview.setWebViewClient(new WebViewClient() {
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
			@Override
	        public void onLoadResource(WebView view, String url) {
				 // onLoadResource fires for every resource on the page, so this null check limits
				 // each page load to a single dialog.
				 if (progressDialog == null) {
				        progressDialog = new ProgressDialog(activity);
				        progressDialog.setMessage("Loading District Info...");
				        progressDialog.show();
				        
				    }
	        }
			public void onPageFinished(WebView view, String url) {
	            if (progressDialog != null && progressDialog.isShowing()) {
	                progressDialog.dismiss();
	                // Setting the field back to null lets the next page load, such as a followed
	                // link, show a new dialog.
	                progressDialog = null;
	               
	            }
	        }
		});
		
		try{
			districtwebview.loadUrl(ApiConstant.district_url);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Resolves the department id saved in preferences to a name through DBManager. It logs a
	 * "district" navigation event under that name, skipping the event when no name is found, and
	 * prints any exception instead of throwing it.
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
