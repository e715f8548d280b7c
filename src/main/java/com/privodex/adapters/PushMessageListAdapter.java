/*
 * Binds push-message history rows to a list: five parallel lists, indexed by position, supply each
 * row's time, message, department name, department id and database id. getView fills a recycled or
 * newly inflated row and gives its delete icon a handler. After a confirmation dialog, that
 * handler removes the message from the database and the same position from every list, then passes
 * the adapter set through setPushMessageListAdapter to PushMessagesHistory for a refresh, so that
 * setter has to be called before any delete.
 */
package com.privodex.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privodex.parse.PushMessagesHistory;
import com.project.database.DBManager;
import com.project.newcastleappp.R;

import java.util.ArrayList;

public class PushMessageListAdapter extends ArrayAdapter<String> {
	public static boolean cb=false;
	TextView Timeview;
	TextView Messageview;
	TextView DeptNameview;	
	ImageView deleteview;
	CheckBox deletemessagecb;
	/**
	 * The constructor replaces these lists with the caller's own list objects, so removals here
	 * also change the caller's lists; all five must keep equal length and matching order.
	 */
	public  ArrayList<String> dept_names=new ArrayList<String>();
	public  ArrayList<String> dept_ids=new ArrayList<String>();      
	public  ArrayList<String> Time=new ArrayList<String>();
	public  ArrayList<String> Messages=new ArrayList<String>();
	public  ArrayList<String> ids=new ArrayList<String>();
	String time;
	String message="";
	String dept_name="";
	String dept_id;
	String key_id;
	int id_withoutcb=R.layout.pushmessagerow;
	Context mcontext;
	PushMessageListAdapter listAdapter;
	public void setPushMessageListAdapter(PushMessageListAdapter p){
		listAdapter=p;
	}
	public PushMessageListAdapter(Context context, int textViewResourceId,
	ArrayList<String> messageIds, ArrayList<String> times, ArrayList<String> messages, ArrayList<String> deptIds, ArrayList<String> names,
	ArrayList<Boolean> checkbox) {
		// ArrayAdapter is backed by the names list, so the row count follows dept_names and drops
		// by one after each delete.
		super(context, textViewResourceId, names);
		mcontext=context;
		ids=messageIds;
		dept_names=names;
		dept_ids=deptIds;
		Time=times;
		Messages=messages;
		dbManager=new DBManager(context);
	}
	DBManager dbManager;
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view= convertView;
		if (view == null) { // if it's not recycled, initialize some attributes
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(id_withoutcb, null);
		}
		dept_name= dept_names.get(position);
		dept_id= dept_ids.get(position);
		message= Messages.get(position);
		time= Time.get(position);
		// These fields only hold the row bound most recently; the delete handler reads the id
		// again by the captured position.
		key_id= ids.get(position);
		Timeview=view.findViewById(R.id.time);
		Messageview=view.findViewById(R.id.message);
		DeptNameview=view.findViewById(R.id.deptname);
		deleteview=view.findViewById(R.id.deletemessage);
		Timeview.setText(time);
		Messageview.setText(message);
		DeptNameview.setText(dept_name);
		deleteview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder adb = new AlertDialog.Builder(mcontext);
				adb.setTitle("Delete");
				adb.setMessage("Are you sure you want to Delete this message.");
				adb.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dbManager.open();
							// The database row is matched by its own id, which must be read before
							// the lists are trimmed below.
							dbManager.deletePushMessage(ids.get(position));
							// Removing one position shifts later rows down; e.g. deleting position
							// 2 of five moves rows 3 and 4 to 2 and 3, so every list must lose the
							// same index.
							ids.remove(position);
							dept_names.remove(position);     
							dept_ids.remove(position);    
							Time.remove(position);
							Messages.remove(position);
							dbManager.close();
							PushMessagesHistory h=new PushMessagesHistory();
							h.notifyDataSetChanged(listAdapter);
						}
					});
					adb.setNegativeButton("Cancel", null);
					adb.show();
			}
		});
		return view;
	}
}
