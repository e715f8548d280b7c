/*
 * Lists stored push messages, newest first, and lets the user reopen one or clear them all.
 * onCreate starts PushMessageAsynch, which loads every row from DBManager into parallel lists on a
 * background thread. Back on the UI thread, it either binds them to PushMessageListAdapter or
 * shows a No Logs dialog that leaves the screen. Tapping a row stores its message as pushmessage
 * in the policedepartment preferences and opens NotificationReceiver. onResume and onPause report
 * visibility to MyPoliceDepartment, which MyCustomReceiver checks before opening a tweet directly.
 */
package com.privodex.parse;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privodex.adapters.PushMessageListAdapter;
import com.privodex.oldclasses.MyPoliceDepartment;
import com.privodex.oldclasses.NotificationReceiver;
import com.project.database.DBManager;
import com.project.newcastleappp.R;

import java.util.ArrayList;

public class PushMessagesHistory extends ListActivity {
	DBManager dbManager;
	ListView listview;
	PushMessageListAdapter pushmessageAdapter;
	/**
	 * Parallel lists filled together in getAllPushmessages; index i in each belongs to the same
	 * row, so they must stay the same length.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> Time = new ArrayList<String>();
	ArrayList<String> Messages = new ArrayList<String>();
	ArrayList<String> dept_ids = new ArrayList<String>();
	ArrayList<String> dept_names = new ArrayList<String>();
	ArrayList<Boolean> checkbox = new ArrayList<Boolean>();
	/**
	 * True only when the background load read at least one row; an exception leaves it false, so
	 * the empty-log dialog appears.
	 */
	boolean dataLoaded = false;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_push_messages);
		dbManager = new DBManager(this);
		listview = getListView();
		try {
			new PushMessageAsynch().execute();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Walks the cursor from the last row back to the first, reversing the order getAllPushMessages
	 * returns: rows A, B, C are added as C, B, A. The database is closed here only when rows
	 * exist; otherwise onPostExecute closes it.
	 */
	public boolean getAllPushmessages() {
		boolean hasRows = false;
		dbManager.open();
		Cursor cs = dbManager.getAllPushMessages();
		// On an empty cursor the move fails, but the count check keeps the loop from reading.
		cs.moveToLast();
	    if (cs.getCount() > 0) {
	      do {
	        ids.add(cs.getString(0));
	        Time.add(cs.getString(1));
	        Messages.add(cs.getString(2));
	        dept_ids.add(cs.getString(3));
	        dept_names.add(cs.getString(4));
	        checkbox.add(false);
	      } while (cs.moveToPrevious());
	      if (cs != null)
	        cs.close();
	      if (dbManager != null)
	        dbManager.close();
	        hasRows = true;
	    } else
	      cs.close();
	    return hasRows;
	  }
	class PushMessageAsynch extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		public PushMessageAsynch() {
			pd = new ProgressDialog(PushMessagesHistory.this);
		}
		@Override
		protected Void doInBackground(Void... params) {
	    	try {
				dataLoaded = getAllPushmessages();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.setMessage("Done");
			pd.dismiss();
			try {
		        if(dataLoaded){
		        pushmessageAdapter = new PushMessageListAdapter(PushMessagesHistory.this, R.layout.all_push_messages,ids, Time, Messages,dept_ids,dept_names, checkbox);		        
				// Multiple choice mode works with the checkbox list, which starts all false.
				getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				getListView().setAdapter(pushmessageAdapter);
				pushmessageAdapter.setPushMessageListAdapter(pushmessageAdapter);
				registerForContextMenu(getListView());
				pushmessageAdapter.notifyDataSetChanged();
				getListView().setOnCreateContextMenuListener(PushMessagesHistory.this);
				getListView().setEnabled(true);
				// position indexes the parallel lists directly because the adapter was built from
				// them in the same order.
				getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
				public void	onItemClick(AdapterView<?> parent,View v, int position, long id) {
						
							SharedPreferences settings = getSharedPreferences("policedepartment",MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// Same key MyCustomReceiver writes for an incoming push; only the
							// department name is passed, as the title extra.
							editor.putString("pushmessage", Messages.get(position));
							editor.commit();
							Intent notifyIntent;
						   	notifyIntent= new Intent(PushMessagesHistory.this,NotificationReceiver.class);
						   	notifyIntent.putExtra("tittle", dept_names.get(position));
						 	startActivity(notifyIntent);
								getListView().setEnabled(true); 

							}
						});
		        }
		        else{
		        	AlertDialog dialog = new AlertDialog.Builder(PushMessagesHistory.this).create();
		    		dialog.setTitle("Logs");
		    		dialog.setMessage("No Logs Present!");
		    		dialog.setButton("OK", new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton) {
		    				dialog.dismiss();
		    				// Nothing to list, so the screen is left once the dialog is confirmed.
		    				PushMessagesHistory.this.onBackPressed();
		    			}
		    		});
		    		dialog.show();
		        }
		        
		        if(dbManager != null)
			        dbManager.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			
		}
		@Override
		protected void onPreExecute() {
			pd.setMessage("Please wait...");
			pd.show();
		}
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Id 0 is the only item added and matches case 0 in onMenuItemSelected.
		menu.add(0, 0, 0, "Clear Log");
		menu.getItem(0).setIcon(R.drawable.cache);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		
		// Deletes every stored message and leaves the screen instead of emptying the list in
		// place.
		case 0:
			try {
				dbManager.open();
				dbManager.deleteAllPushMessages();
				dbManager.close();
				if(dbManager != null)
					dbManager.close();
				onBackPressed();
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		return true;
	}

	public void notifyDataSetChanged(PushMessageListAdapter pmla){
		pmla.notifyDataSetChanged();
	}
	
	private AlertDialog createOnDialogBox() {
		return new AlertDialog.Builder(this)
				.setTitle("Delete Message")
				.setMessage("Are you sure you want to Delete this messages.")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						}).create();
	}

}
