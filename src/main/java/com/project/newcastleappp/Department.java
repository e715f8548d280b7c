/*
 * Builds the department home screen: a list filled from ApiConstant.myList, a gallery, a sliding
 * drawer and a settings button, all sized from the display dimensions. The first time a department
 * is opened, it is stored in the local database with push on, and the user is asked whether to
 * enable alerts. Either answer fades out the banner layout. Parse push channel names are built
 * from the department name and id held in ApiConstant. Click handling for the list and gallery is
 * handed to MaintainClicks.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.parse.PushService;
import com.privodex.helpers.ImageAdapter;
import com.privodex.helpers.MaintainClicks;
import com.privodex.oldclasses.MyGallary;
import com.privodex.oldclasses.MyPDSettings;
import com.project.database.DBManager;
import com.project.globalconfig.ApiConstant;
import com.project.newcasleappp.adapters.DeptListAdapter;
import com.project.newcastleapp.ImageManagement.ImageUtil;

public class Department extends Activity{
	LinearLayout custom_toast_layout;
	MyGallary mygallary;
	SlidingDrawer slidingDrawer;
	TextView title;
	String dept_channel,twitter_channel;
	ImageView dept_image,dept_image_hiding,setting;
	ListView listview;
	DBManager dbManager; 
	/**
	 * The row passed to insertDeptsWithPushOn: index 0 is the id, 1 the name, and 2 and 3 start as
	 * "0".
	 */
	String[] dept_info = new String[4];
	/**
	 * Pixel size of the display, read once in onCreate; SetUniversal sizes every view from these
	 * values.
	 */
	public int deviceHeight;
	public int deviceWidth;
	public WindowManager mWinMgr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_screen);
		mWinMgr = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight();
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth();
		
		dept_image = (ImageView)findViewById(R.id.dept_img);
		dept_image_hiding = (ImageView)findViewById(R.id.hidingimg);
		title = (TextView)findViewById(R.id.myTitle);
		slidingDrawer =  (SlidingDrawer) findViewById(R.id.slidingDrawer);
		custom_toast_layout = (LinearLayout) findViewById(R.id.custom_toast_layout);
		
		setting = (ImageView) findViewById(R.id.setting);
		listview = (ListView) findViewById(R.id.ListHome);			
		DeptListAdapter myAdapter = new DeptListAdapter(this,R.layout.deptmain,ApiConstant.myList);
		listview.setAdapter(myAdapter);
		
		
		mygallary = (MyGallary) findViewById(R.id.examplegallery);
		mygallary.setAdapter(new ImageAdapter(this, this));
		
		MaintainClicks maintainclicks = new MaintainClicks(this, mygallary,listview,slidingDrawer);
		maintainclicks.handleListclicks();
		maintainclicks.handlegalleryclicks();
		
		// create channel string 
		dept_channel = ApiConstant.dept_name.replace(" ", "_");			
		// Spaces become underscores and the id is appended. A department "Police Dept" with id 12
		// gives "Police_Dept12", and the Twitter channel below becomes "t_Police_Dept12".
		dept_channel = dept_channel+ApiConstant.dept_id;
		
		twitter_channel =  ApiConstant.dept_name.replace(" ", "_");
		twitter_channel = "t_"+twitter_channel+ApiConstant.dept_id;		
		
		dept_info[0] = ApiConstant.dept_id;
		dept_info[1] = ApiConstant.dept_name;
		dept_info[2] = "0";
		dept_info[3] = "0";				
				
		// database related operations 
		dbManager = new DBManager(this);

		// The database is open only for the existence check and the insert. The OK handler in
		// checkPushenabled reopens it itself, because it runs later, after this close.
		dbManager.open();

		// The alert prompt appears only the first time a department is stored; on later visits the
		// banner is hidden at once.
		if(!dbManager.Exists(ApiConstant.dept_id)){					
			
			dbManager.insertDeptsWithPushOn(dept_info);				
			
			checkPushenabled();
		}else{			
			custom_toast_layout.setVisibility(View.GONE);
						
		}
		dbManager.close();
		
		
        setting.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		Intent mIntent = new Intent(Department.this,MyPDSettings.class);
        		mIntent.putExtra("dept_id", ApiConstant.dept_id);
        		mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
        		mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
        		startActivity(mIntent);
				
			}				
        }); 
        
        SharedPreferences settings = getSharedPreferences("policedepartment", MODE_PRIVATE);
        String cont = settings.getString("pushmessage", "");
			
        SetUniversal();
        
	}
	
	/**
	 * Sizes views as fractions of the screen. On a 1080x1920 display, the department image is 432
	 * px high (0.4 of the width) with 38 px margins (0.02 of the height). The list is 1056 px high
	 * and 1026 px wide, the drawer is 326 px high, and the footer is 73 px high.
	 */
	public void SetUniversal()
	{
		//dept_img
		RelativeLayout.LayoutParams params_Img = (RelativeLayout.LayoutParams) dept_image.getLayoutParams();
		params_Img.height = (int) (deviceWidth * 0.4F);
		params_Img.topMargin = (int) (deviceHeight * 0.02F); 
		params_Img.bottomMargin = (int) (deviceHeight * 0.02F); 
		params_Img.width = deviceWidth;
		dept_image.setLayoutParams(params_Img);	
		
		// The image is drawn at the same height (0.4 of the width) and full width that the view
		// was just given.
		ImageUtil.setBackgroundBgFromAssets(dept_image,this, "Images/car.png", deviceWidth * 0.4F, deviceWidth);
		
		//Items_listing
		RelativeLayout.LayoutParams params_listview = (RelativeLayout.LayoutParams) listview.getLayoutParams();
		params_listview.height = (int) (deviceHeight * 0.55F);
		params_listview.bottomMargin = (int) (deviceHeight * 0.02F);
		params_listview.width = (int) (deviceWidth * 0.95F); 
		listview.setLayoutParams(params_listview);
		
		//SlidingDrawer
		RelativeLayout.LayoutParams params_slidingDrawer = (RelativeLayout.LayoutParams) slidingDrawer.getLayoutParams();
		params_slidingDrawer.height = (int) (deviceHeight * 0.17F);
		params_slidingDrawer.width = deviceWidth;
		slidingDrawer.setLayoutParams(params_slidingDrawer);
		
		//footer
		TextView footer = (TextView)findViewById(R.id.footer);
		ViewGroup.LayoutParams params_footer = footer.getLayoutParams();
		params_footer.height = (int) (deviceWidth * 0.068F);
		footer.setLayoutParams(params_footer);
	}
	
	
	/**
	 * The dialog cannot be cancelled, so the user must press OK or Cancel. OK sets both the
	 * department and its Twitter entry to push-on ("1"), then subscribes to both channels when an
	 * app key is set. Each part has its own try block, so a database error still lets the
	 * subscription and the fade run.
	 */
	public void checkPushenabled()
	{
  
	    //Create an alert dialog.. and set a click listener anonymously...
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int id)
	        { 
	        	try
				{
	        		dbManager.open();
	            	if(dbManager.Exists(ApiConstant.dept_id)){
	                    		dbManager.updateTwitterDeptsWithPushOn(ApiConstant.dept_id,"1");
	                    		dbManager.updateDeptsWithPushOn(ApiConstant.dept_id,"1");
	                    		dbManager.close();
	            	}
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
				
	        	try
				{
					if(dbManager!=null){
						dbManager.close();
					}
					if(ApiConstant.Appkey != null)
					{
					// Splash is the activity Parse launches for notifications arriving on these
					// channels.
					PushService.subscribe(Department.this, twitter_channel, Splash.class);
					PushService.subscribe(Department.this, dept_channel, Splash.class);
					}
					runFadeAnimation();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
	 	
	        }
	    });
	    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int id)
	        {
	    		dialog.dismiss();
	    		runFadeAnimation();
	        	 	
	        }
	    });
	    builder.setTitle("Enable Alerts");
	    builder.setIcon(R.drawable.tweet_push);
	    
	    builder.setMessage("Do you want to receive our latest tweets and other messages?");
	    builder.setCancelable(false);
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}
	
	
	/**
	 * reset and clearAnimation make the fade start from its beginning. The listener then sets the
	 * banner to View.GONE when the fade ends, so it no longer takes up layout space.
	 */
	void runFadeAnimation()
	{
		Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade);
		fade.reset();
		custom_toast_layout.clearAnimation();
		custom_toast_layout.startAnimation(fade);
		fade.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				custom_toast_layout.setVisibility(View.GONE);
			}
		});
	}
	

}
