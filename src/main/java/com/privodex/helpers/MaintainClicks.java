/*
 * Turns clicks into screens or browser pages. Both click handlers reduce the click to a name and
 * pass it to open(). open() first looks the name up in a table of name and column pairs and
 * browses that column of ApiConstant.dept_detail. Otherwise it starts a fixed screen, which may
 * carry department extras. ApiConstant.myList, gallery_item_name, dept_detail and dept_id must
 * already be filled, and the first two must line up with the positions the widgets show.
 */
package com.privodex.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.privodex.feed.FeedList;
import com.privodex.map.MapRouteActivity;
import com.privodex.oldclasses.CommentAnOfficer;
import com.privodex.oldclasses.FeedBack;
import com.privodex.oldclasses.Graffiti;
import com.privodex.oldclasses.MyGallary;
import com.privodex.oldclasses.MyPDSettings;
import com.privodex.oldclasses.NTASActivity;
import com.privodex.oldclasses.SelectedDeptDetail;
import com.privodex.oldclasses.SubmitATip;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.AboutNCCPD;
import com.project.newcastleappp.District;
import com.project.newcastleappp.FAQ;

/**
 * Starts what each row of the department's menu list and each name of its gallery stands for.
 * Department values are read from ApiConstant.dept_detail by column index.
 */
public class MaintainClicks {
	/**
	 * These are set once by the constructor; the list and gallery get no listeners until
	 * handleListclicks and handlegalleryclicks are called.
	 */
	Activity activity;
	MyGallary gallery;
	ListView list;
	SlidingDrawer drawer;

	public MaintainClicks(Activity activity, MyGallary gallery, ListView list, SlidingDrawer drawer) {
		this.activity = activity;
		this.gallery = gallery;
		this.list = list;
		this.drawer = drawer;
	}

	/**
	 * List captions are mapped to the names open() knows; for example "News/Latest Tweets" becomes
	 * "Tweets". FAQs and Districts start bare screens, and any other caption is passed through
	 * unchanged.
	 */
	public void handleListclicks() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes ApiConstant.myList, so that list must hold the rows in the
				// order the adapter shows them.
				String name = ApiConstant.myList.get(position).getText().trim();
				if (name.equals("Department Contacts"))
					open("Contacts");
				else if (name.equals("News/Latest Tweets"))
					open("Tweets");
				else if (name.equals("Commend an Officer"))
					open("Commend");
				else if (name.equals("Submit A Tip") || name.equals("Submit Tip"))
					open("Submit Tip");
				else if (name.equals("Questions & Feedback"))
					open("Questions");
				else if (name.equals("Department Website"))
					open("Website");
				else if (name.equals("FAQs"))
					start(FAQ.class);
				else if (name.equals("Districts"))
					start(District.class);
				else
					open(name);
			}
		});
	}

	public void handlegalleryclicks() {
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The drawer is closed before the new screen or page starts.
				drawer.close();
				open(ApiConstant.gallery_item_name.get(position));
			}
		});
	}

	/** Starts the screen or opens the link that a gallery name stands for. */
	void open(String name) {
		// The entries are read two at a time as a name and a dept_detail column. For example,
		// "Facebook" is found at i=2, links[3] is "4", and dept_detail.get(4) is browsed.
		String[] links = { "Website", "9", "Facebook", "4", "Twitter", "5", "News & Alerts", "6", "Survey", "18",
				"File a Report", "19", "Video", "24", "Blog", "25", "Crime Map", "26", "Google", "27",
				"Sex  Offender", "28", "Jail Info", "29", "Disaster Info", "30", "Weather Service", "31",
				"Most Wanted", "32" };
		for (int i = 0; i < links.length; i += 2)
			if (name.equals(links[i])) {
				browse(ApiConstant.dept_detail.get(Integer.parseInt(links[i + 1])));
				// The return keeps a matched link name from reaching the screen cases below.
				return;
			}
		// A name that matches nothing here or in the table does nothing.
		if (name.equals("Call")) {
			// ACTION_DIAL puts column 2 in the dialer without placing the call.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ApiConstant.dept_detail.get(2))));
		} else if (name.equals("Directions")) {
			Intent intent = new Intent(activity, MapRouteActivity.class);
			intent.putExtra("dept_location", ApiConstant.dept_detail.get(10));
			intent.putExtra("lat", ApiConstant.dept_detail.get(20));
			intent.putExtra("long", ApiConstant.dept_detail.get(21));
			activity.startActivity(intent);
		} else if (name.equals("Contacts")) {
			Intent intent = deptIntent(SelectedDeptDetail.class);
			intent.putExtra("dept_phone", ApiConstant.dept_detail.get(2));
			intent.putExtra("timestamp", ApiConstant.dept_detail.get(12));
			activity.startActivity(intent);
		} else if (name.equals("Tweets")) {
			activity.startActivity(deptIntent(FeedList.class));
		} else if (name.equals("My Settings")) {
			activity.startActivity(deptIntent(MyPDSettings.class));
		} else if (name.equals("Terrorism Advisory")) {
			activity.startActivity(deptIntent(NTASActivity.class));
		} else if (name.equals("NCC Council")) {
			start(AboutNCCPD.class);
		} else if (name.equals("Commend")) {
			// Columns 16, 17 and 15 hold the outside pages for these three forms.
			formOrLink(CommentAnOfficer.class, 16);
		} else if (name.equals("Submit Tip")) {
			formOrLink(SubmitATip.class, 17);
		} else if (name.equals("Questions")) {
			formOrLink(FeedBack.class, 15);
		} else if (name.equals("Graffiti")) {
			activity.startActivity(deptIntent(Graffiti.class));
		}
	}

	/** The department names an outside page for a form in some columns; that page opens instead. */
	void formOrLink(Class<?> form, int linkIndex) {
		// An empty string in the column opens the in-app form instead.
		if (ApiConstant.dept_detail.get(linkIndex).length() > 0)
			browse(ApiConstant.dept_detail.get(linkIndex));
		else
			activity.startActivity(deptIntent(form));
	}

	Intent deptIntent(Class<?> screen) {
		Intent intent = new Intent(activity, screen);
		// Every department screen gets the same three extras: the id from ApiConstant, the logo
		// from column 7 and the name from column 1.
		intent.putExtra("dept_id", ApiConstant.dept_id);
		intent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
		intent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
		return intent;
	}

	void start(Class<?> screen) {
		activity.startActivity(new Intent(activity, screen));
	}

	void browse(String link) {
		if (!link.startsWith("http://") && !link.startsWith("https://"))
			link = "http://" + link;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// CATEGORY_BROWSABLE limits the handlers to those that can open a link.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		activity.startActivity(intent);
	}
}
