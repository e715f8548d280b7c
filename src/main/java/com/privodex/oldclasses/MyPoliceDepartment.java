/*
 * Application-wide setup and shared helpers. onCreate connects Parse, gives each install an
 * automatic user with a default ACL, and sends push taps to Splash. Activities call the static
 * resumed/paused pair to keep one visibility flag, and the start/stop pair to bracket Flurry
 * sessions. The font helpers pick the largest whole text size whose line height fits a given
 * height.
 */
package com.privodex.oldclasses;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.parse.PushService;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.Splash;

public class MyPoliceDepartment extends Application 
{
	/**
	 * One flag serves every activity. Android pauses the old activity before resuming the next, so
	 * the flag stays true while any activity that calls these hooks is in front.
	 */
	private static boolean activityVisible;
    static String TAG="MyPoliceDepartment";

    @Override
    public void onCreate() 
    {
        super.onCreate();
        
        Parse.initialize(this, ApiConstant.Appkey, ApiConstant.Clientkey);

        ParseUser.enableAutomaticUser();
        ParseACL defaultACL = new ParseACL();
        ParseACL.setDefaultACL(defaultACL, true);
        Log.d(TAG,"Push registered");
        PushService.setDefaultPushCallback(this, Splash.class);
    }
    
    public static boolean isActivityVisible() 
	{
        return activityVisible;
    }
    
    public static boolean isActivityInVisible()
    {
    	return !activityVisible;
    }

    public static void activityResumed() 
    {
        activityVisible = true;
    }

    public static void activityPaused() 
    {
        activityVisible = false;
    }
		    
	public static void activityStart(Context mcontext)
	{
		// Session calls are skipped entirely when no Flurry key is configured.
		if(ApiConstant.FLURRY_CODE!=null)
			FlurryAgent.onStartSession(mcontext, ApiConstant.FLURRY_CODE);
	}
	
	public static void activityStop(Context mcontext)
	{
		if(ApiConstant.FLURRY_CODE!=null)
			FlurryAgent.onEndSession(mcontext);
	}
	
	public static void SendDataThroughFlurry(Context mcontext)
	{
	}
	
	public static float calculateHeight(Paint.FontMetrics fm) 
	{
	    // Top lies above the baseline and is negative, while bottom is positive, so top -20 and
	    // bottom 5 give a full line height of 25.
	    return fm.bottom - fm.top;
	}

	public static int determineTextSize(Typeface font, float allowableHeight) 
	{
	    Paint p = new Paint();
	    p.setTypeface(font);

	    // Sizes are whole numbers starting at the truncated height. For example, 20.7 starts at 20
	    // and steps down by one until the measured height fits.
	    int size = (int) allowableHeight;
	    p.setTextSize(size);
	    float currentHeight = calculateHeight(p.getFontMetrics());

	    // the paint is measured at the next size down, which the loop then keeps
	    while (size != 0 && currentHeight > allowableHeight) 
	    {
	        int nextSize = size - 1;
	        p.setTextSize(nextSize);
	        currentHeight = calculateHeight(p.getFontMetrics());
	        size = nextSize;
	    }

	    // Reaching 0 means no size fitted, so the truncated height is returned instead; an
	    // allowableHeight below 1 lands here at once.
	    if (size == 0) 
	    {
	    	System.out.print("Using Allowable Height!!");
	        return (int) allowableHeight;
	    } 
	    else 
	    {
	    	System.out.print("Using size " + size);
	        return size;
	    }
	}
}
