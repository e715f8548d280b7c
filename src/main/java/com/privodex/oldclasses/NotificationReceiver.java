/*
 * Full-screen display of a received push message. The title comes from the launching intent's
 * "tittle" extra and the body from "pushmessage" in the "policedepartment" preferences, and the
 * logo is sized from the screen height. The close button, back, and any pause all end the
 * activity, since onPause calls finish().
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.newcastleapp.ImageManagement.ImageUtil;
import com.project.newcastleappp.R;

public class NotificationReceiver extends Activity {

	public int deviceWidth;
	public int deviceHeight;

	TextView Tittle;
	TextView Message;
	ImageView close;
	ImageView logo;

	public WindowManager mWinMgr;

	@Override
	protected void onResume() {
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.result);
		mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight();
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth();
		try {
			Tittle = (TextView) findViewById(R.id.tittle);
			Message = (TextView) findViewById(R.id.message);
			close = (ImageView) findViewById(R.id.close);
			logo = (ImageView) findViewById(R.id.logo);

			// The logo box is 20% of the screen height tall and 90% of that wide, with a 15%
			// bottom margin. On a screen 1280 pixels tall that gives 256 tall, 230 wide and a 192
			// margin.
			RelativeLayout.LayoutParams logo_Param = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			logo_Param.width = (int) (deviceHeight * 0.20f * 0.9f);
			logo_Param.height = (int) (deviceHeight * 0.20f);
			logo_Param.bottomMargin = (int) (deviceHeight * 0.15f);
			logo.setLayoutParams(logo_Param);

			// The badge image gets the same height and width figures as the box.
			ImageUtil.setBackgroundBgFromAssets(logo, NotificationReceiver.this, "Images/badge.png", deviceHeight * 0.20f, deviceHeight * 0.20f * 0.9f);

			Intent intent = getIntent();
			String tittle = intent.getStringExtra("tittle");

			SharedPreferences shr = getSharedPreferences("policedepartment", Context.MODE_PRIVATE);
			// An absent message leaves the body empty.
			String messages = shr.getString("pushmessage", "");

			if (tittle == null || tittle.equals(null)) {
				// Used whenever the notification carried no title extra.
				tittle = "New Castle Message";
			}

			Tittle.setText(tittle);
			Message.setText(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Finishing on pause means this screen never stays in the back stack once the user leaves
		// it.
		finish();
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

}
