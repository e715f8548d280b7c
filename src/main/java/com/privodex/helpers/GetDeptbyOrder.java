/*
 * Turns a map keyed "1" to "8" into an ordered array of eight department menu labels, then builds
 * a list of the first six as DeptListItem entries with an arrow drawable. order_dept must run
 * before makesixitemlist, because the list reads the array that order_dept fills. Both methods
 * return the same array and list objects on every call, refilled in place.
 */
package com.privodex.helpers;

import android.content.Context;

import com.project.newcastleappp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetDeptbyOrder
{
	HashMap<String,Integer> dept_drawables;
	String dept_list[]=new String[8];
	Context context;
	ArrayList<DeptListItem> myList = new ArrayList<DeptListItem>();
	String TAG="getDeptbyOrder";
	public GetDeptbyOrder(Context c)
	{
		context=c; 
	}
	
	/**
	 * Slot n-1 takes the value under key "n"; a missing key leaves null in that slot.
	 */
	public String[] order_dept(HashMap<String,String> dept_order)
	{
		try
		{
			createHashfordrawables(); 
			
			dept_list[0]=dept_order.get("1");
			dept_list[1]=dept_order.get("2");
			dept_list[2]=dept_order.get("3");
			dept_list[3]=dept_order.get("4");
			dept_list[4]=dept_order.get("5");
			dept_list[5]=dept_order.get("6");
			dept_list[6]=dept_order.get("7");
			dept_list[7]=dept_order.get("8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return dept_list;
	}	
	public ArrayList<DeptListItem> makesixitemlist(String dept_id)
	{
		myList.clear();
		for(int i=0;i<6;i++)
		{
			try
			{
				// A null label makes trim throw; the exception is printed and that slot is
				// skipped, so the list can hold fewer than six items, and none at all if
				// order_dept was never called.
				myList.add(new DeptListItem(dept_list[i].trim(), dept_list[i],context.getResources().getDrawable(R.drawable.arrow)));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} 
		return myList;
	}
	/**
	 * Rebuilds the label-to-drawable map on each call; five labels get their own drawable, while
	 * "News/Latest Tweets" and the remaining labels share one.
	 */
	void createHashfordrawables()
	{
		dept_drawables=new HashMap<String, Integer>();
		dept_drawables.put("Department Contacts", R.drawable.deptdetail);
		dept_drawables.put("News/Latest Tweets", R.drawable.submitatip);
		dept_drawables.put("Commend an Officer", R.drawable.cmdofficer );
		dept_drawables.put("Submit A Tip", R.drawable.submittip);
		dept_drawables.put("Questions & Feedback", R.drawable.submitatip);
		dept_drawables.put("Department Website", R.drawable.submitatip);
		dept_drawables.put("My Settings", R.drawable.submitatip);
		dept_drawables.put("Call", R.drawable.submitatip);
		dept_drawables.put("Directions", R.drawable.submitatip);
		dept_drawables.put("Crime", R.drawable.submitatip);
		dept_drawables.put("Sex  Offender", R.drawable.submitatip);
		dept_drawables.put("Most Wanted", R.drawable.submitatip);
		dept_drawables.put("Terrorism Advisory", R.drawable.submitatip);
		dept_drawables.put("Weather Service", R.drawable.submitatip);
		dept_drawables.put("Disaster Info", R.drawable.submitatip);
		dept_drawables.put("Video", R.drawable.submitatip);
		dept_drawables.put("Facebook", R.drawable.submitatip);
		dept_drawables.put("Twitter", R.drawable.submitatip);
		dept_drawables.put("Google", R.drawable.google);
		dept_drawables.put("Jail Info", R.drawable.submitatip);
		dept_drawables.put("Blog", R.drawable.submitatip);
		dept_drawables.put("News & Alerts", R.drawable.submitatip);
		dept_drawables.put("Survey", R.drawable.submitatip);
		dept_drawables.put("File a Report", R.drawable.folder_with_file);
		dept_drawables.put("FAQs", R.drawable.submitatip);
		dept_drawables.put("Districts", R.drawable.submitatip);		
		dept_drawables.put("Graffiti", R.drawable.submitatip);		
	}
}
