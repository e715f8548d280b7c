/*
 * Shows a department's contacts. onCreate reads the extras, shows the name and phone, binds the
 * empty personal list to the adapter, then shows a progress dialog and starts LoadPersonnel. In
 * the background the task fetches the logo and posts the personnel request, and the parser turns
 * the answer into rows. On the main thread onPostExecute fills the shared list, refreshes the
 * adapter and dismisses the dialog.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.database.JsonDatabase;
import com.project.database.JsonPostRequest;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The department's contacts: its name, phone and logo from the extras, and its personnel, which
 * load from the department server in the background and show through PersonalListAdapter.
 */
public class SelectedDeptDetail extends Activity {
	String TAG = "SelectedDeptDetail";
	/**
	 * These defaults are overwritten in onCreate, and getStringExtra gives null for a missing
	 * extra.
	 */
	private String dept_id = "";
	private String dept_phone = "";
	private String timestamp = "";
	private String dept_logo = "";
	private String dept_name = "";
	/**
	 * This list backs the adapter and is added to only in onPostExecute, on the main thread.
	 */
	ArrayList<PersonalListItem> personal = new ArrayList<PersonalListItem>();
	PersonalListAdapter adapter;
	ListView list;
	TextView empty;
	ImageView myTitleImage;
	ProgressDialog myProgressDialog;

	protected void onResume() {
		super.onResume();
		MyPoliceDepartment.activityResumed();
	}

	protected void onPause() {
		super.onPause();
		MyPoliceDepartment.activityPaused();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecteddeptdetail);

		Intent intent = getIntent();
		dept_id = intent.getStringExtra("dept_id");
		dept_phone = intent.getStringExtra("dept_phone");
		timestamp = intent.getStringExtra("timestamp");
		dept_logo = intent.getStringExtra("dept_logo");
		dept_name = intent.getStringExtra("dept_name");

		myTitleImage = (ImageView) findViewById(R.id.ImageView01);
		((TextView) findViewById(R.id.dept_name)).setText(dept_name);
		TextView phone = (TextView) findViewById(R.id.deptphoneno);
		phone.setText(dept_phone);
		// With no phone, the phone view is hidden rather than left blank.
		if (dept_phone == null || dept_phone.length() == 0)
			phone.setVisibility(View.GONE);

		list = (ListView) findViewById(R.id.personallist);
		empty = (TextView) findViewById(R.id.empty);
		adapter = new PersonalListAdapter(this, this, R.layout.deptpersonaldetail, personal);
		list.setAdapter(adapter);

		// The dialog can't be cancelled and is dismissed only when the task finishes.
		myProgressDialog = ProgressDialog.show(this, "Please Wait", "Loading Data", true);
		new LoadPersonnel().execute();
	}

	/** Fetches the logo (cached under its file name) and the personnel, then fills the list. */
	class LoadPersonnel extends AsyncTask<Void, Void, ArrayList<String[]>> {
		Bitmap logo;

		@Override
		protected ArrayList<String[]> doInBackground(Void... params) {
			if (dept_logo != null && dept_logo.length() > 0)
				logo = adapter.load_image(dept_logo, dept_logo.substring(dept_logo.lastIndexOf("/") + 1));
			// The timestamp extra, column 12 of the department's details, goes to the server
			// unchanged.
			String response = getDeptPersonnel("getDeptPersonnel", dept_id, timestamp);
			return new JsonDatabase(SelectedDeptDetail.this).parseForDeptPersonalDetails(response, "data");
		}

		@Override
		protected void onPostExecute(ArrayList<String[]> rows) {
			if (logo != null)
				myTitleImage.setImageBitmap(logo);
			// Row layout is {person_id, person_name, person_phone, email_id, person_image,
			// designation, phone_ext, fax_number}; no rows leave the list empty.
			if (rows != null)
				for (String[] row : rows)
					personal.add(new PersonalListItem(row[1], row[2], row[3], row[4], row[5], row[6], row[7]));
			// The adapter is notified only after all rows are added, so the list redraws once.
			adapter.notifyDataSetChanged();
			// The empty view is attached only now, so its text doesn't show while loading.
			list.setEmptyView(empty);
			if (myProgressDialog != null && myProgressDialog.isShowing())
				myProgressDialog.dismiss();
		}
	}

	/**
	 * Requests the personnel of the given department from the server.
	 *
	 * @return the raw server response, or null when the server can't be reached
	 */
	public String getDeptPersonnel(String func_name, String dept_id, String timestamp) {
		String response = null;
		try {
			JSONObject schObject1 = new JSONObject();
			schObject1.put("dept_id", dept_id);
			schObject1.put("timestamp", timestamp);

			// The JSON is URL-encoded and sent as the "json" field next to "functionName".
			String jsonText = URLEncoder.encode(schObject1.toString(), "UTF-8");
			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String m_data[] = { "functionName", func_name };
			String m_data1[] = { "json", jsonText };
			m_fields.add(m_data);
			m_fields.add(m_data1);
			JsonPostRequest postrequest = new JsonPostRequest();
			InputStream is = postrequest.doPost(ApiConstant.URL_http, m_fields, null, null, null, new DefaultHttpClient());
			response = postrequest.inputSteamToString(is);
			Log.d(TAG + " getDeptPersonnel response", response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The response stays null if any step above throws.
		return response;
	}
}
