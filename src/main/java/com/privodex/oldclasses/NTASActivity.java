/*
 * Shows the current US terror advisory alert and opens its details link in a browser. onCreate
 * parses the XML source named by ApiConstant.AlartNTAS into Data entries, fills four text views
 * from one entry, and wires the details view. The click handler later reads that same _data field,
 * prefixes the link, and checks it against two URL patterns before launching. Lifecycle callbacks
 * forward to MyPoliceDepartment for the visibility flag and the Flurry session.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.privodex.feed.Data;
import com.privodex.feed.SAX_Parser;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

@SuppressWarnings("deprecation")
public class NTASActivity extends Activity 
{
	HttpEntity mResEntityGet;
	ProgressDialog myprocessdialog;
	TextView myTitle,alertStartView,alertEndView,alertTypeView,detailsView; 
	ArrayList<Data> _alertList;
	Data _data;
	String content;
	/**
	 * Never assigned here, so it stays 0 and the first parsed alert is the one shown.
	 */
	int position;
	String dept_id,dept_name;
	
	/**
	 * Two alternative URL shapes, and a link passes if it matches either. urlPattern1 wants an
	 * http or https scheme, a host-like run, a dot and a 2–5 character ending.
	 */
	String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
	String urlPattern1= "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	
	
	protected void onStart() 
	{		
       	super.onStart();
       	MyPoliceDepartment.activityStart(NTASActivity.this);
	}
	
	@Override
	protected void onStop() 
	{		
		super.onStop();
		MyPoliceDepartment.activityStop(NTASActivity.this);
	}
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ntas_activity);
		
		alertStartView = (TextView)findViewById(R.id.tt);
		alertEndView = (TextView)findViewById(R.id.tt1);
		alertTypeView = (TextView)findViewById(R.id.tt2);
		detailsView = (TextView)findViewById(R.id.tt3);
		myTitle=(TextView) findViewById(R.id.myTitle);
		
		Intent intent=getIntent();
		// Both extras come from the launching intent; dept_name serves only as the Flurry event
		// name.
		dept_id =intent.getStringExtra("dept_id");
		dept_name=intent.getStringExtra("dept_name");
		
		myTitle.setText("US National Terror Advisory System");
		
		if(ApiConstant.FLURRY_CODE!=null)
		{
			FlurryAgent.logEvent(dept_name,CommonFuntion.getnavigationvalues("NTAS",dept_name));
		}
		
		
		_alertList=SAX_Parser._parseXml(ApiConstant.AlartNTAS);
		
		if(_alertList!=null && !_alertList.isEmpty())
		{
			_data= _alertList.get(position);
			
			alertStartView.setText(_data.alertStart);
			alertEndView.setText(_data.alertEnd);
			alertTypeView.setText(_data.alertType);
			detailsView.setText("Click Here For More Details!");
		}
		else
		{
			// With no alerts, the details view is disabled and a short toast tells the user.
			detailsView.setText("Details not Available!");
			detailsView.setClickable(false);
			detailsView.setEnabled(false);
			Toast.makeText(getApplicationContext(), "No alerts at this time", Toast.LENGTH_SHORT).show();
		}
		
		detailsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String link = _data.alertDetails;

				if(link != null)
				{
					// Any link without a scheme gets "http://". "example.com/a" becomes
					// "http://example.com/a".
					if (!(link.contains("http://")||link.contains("https://")))
		            {
		            	link = "http://" + link;
		            }
					// A link matching neither pattern is dropped without any message.
					if( (link.matches(urlPattern)) || (link.matches(urlPattern1)))
					{
						try
						{
							// The BROWSABLE category limits the view intent to activities that
							// accept web links; if none can be started, the exception is printed
							// instead of crashing.
							Intent i = new Intent();
			                i.setAction(Intent.ACTION_VIEW);
			                i.addCategory(Intent.CATEGORY_BROWSABLE);
			                i.setData(Uri.parse(link));
			                NTASActivity.this.startActivity(i);
				        }
				        catch(Exception e)
				        {
				              e.printStackTrace();
				        }
					}
				}
			}
		});
	}
}
