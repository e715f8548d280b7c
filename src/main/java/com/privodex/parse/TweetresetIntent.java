/*
 * Used as the delete intent of MyCustomReceiver's notifications; it zeroes the shared tweet push
 * count, so the next tweet notification records a fresh first-push time.
 */
package com.privodex.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TweetresetIntent extends BroadcastReceiver {

	String TAG="TweetresetIntent";
	
	    
        @Override
        public void onReceive(Context context, Intent intent) {
       
        	//resetting the tweet push count when the notification is dismissed
                MyCustomReceiver.total_tweet_push=0;
                Log.d(TAG, "MyCustomReceiver.total_tweet_push set to "+MyCustomReceiver.total_tweet_push);
        }

}
