/*
 * Runs the startup screen: it sizes the splash images to the screen, makes sure the bundled SQLite
 * database file is present and current, then measures the image caches on a background task. When
 * that measurement finishes, push is registered if an app key is set, and a cache larger than
 * preSetCacheSize prompts the user to clear it; the small-cache path and both dialog buttons lead
 * to SplashWorkFinished. That starts a second background task which loads the department from the
 * server, or from the local database when offline, fetches the menu order and fills the static
 * ApiConstant fields. Its completion builds the menu and gallery lists from those fields and, two
 * seconds later, opens the department or welcome screen depending on a saved preference.
 */
package com.project.newcastleappp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.parse.Parse;
import com.parse.PushService;
import com.privodex.helpers.DeptListItem;
import com.privodex.helpers.GetDeptbyOrder;
import com.privodex.helpers.JsonParser;
import com.project.database.DBManager;
import com.project.database.JsonDatabase;
import com.project.database.JsonPostRequest;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleapp.ImageManagement.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Most results are written to static ApiConstant fields and the static dept_order_List rather than
 * kept on the instance, so they outlive this activity after finish.
 */
public class Splash extends Activity {

	/**
	 * Name of the private SharedPreferences file; checkPolicyAccepted reads the policyaccepted
	 * flag from it.
	 */
	public static final String PREFS_NAME = "policedepartment";
	ImageView background, IMG1, Img2, Img3;
	public WindowManager mWinMgr;
	public int deviceHeight, deviceWidth;

	DBManager dbManager;
	boolean dbexist;

	GetDeptbyOrder dept_order;
	/**
	 * DB_PATH is the directory holding the database file, with a trailing slash, set in onCreate
	 * before checkdatabase joins it with DBNAME; DBNAME matches the asset name copyDBFromAssets
	 * looks for.
	 */
	String DB_PATH, DBNAME = "PoliceDepartment";
	String depts_order;/*this is for getting teh dept_order*/

	/**
	 * Static map filled from the server's menu order response; being static, it keeps the last
	 * fetched order when a later run is offline and skips the fetch.
	 */
	public static HashMap<String, String> dept_order_List = new HashMap<String, String>();
	File cacheDir;
	public static boolean PUSH = true;

	String TAG = "Splash_Screen";// for push
	/**
	 * Threshold in bytes, compared with the summed lengths of cached image files; a larger total
	 * triggers the clear-cache dialog.
	 */
	long preSetCacheSize = 31457280L;
	/**
	 * Fallback menu labels; createTheList picks each item's key by array position, so reordering
	 * these changes which key each label gets.
	 */
	String Menu_Items[] = { "Department Contacts", "News/Latest Tweets",
			"Commend an Officer", "Submit Tip", "Graffiti",
			"Questions & Feedback", "Department Website", "FAQs",
			"Districts" };

	/**
	 * Static, so the total survives across Splash instances; CacheMemorycheck counts it afresh
	 * each run and CacheDeleteHelp resets it to zero.
	 */
	static long size = 0;
	Activity activity = this;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash__screen);
		// Must follow setContentView because it looks up views of that layout.
		SetUniversal();
		dbManager = new DBManager(this);

		// Has to be set before checkdatabase, which builds its path from this value.
		DB_PATH = getDatabasePath(DBNAME).getParent() + "/";
		dbexist = checkdatabase();
		dept_order = new GetDeptbyOrder(this);

		// First run: no file exists yet, so the bundled copy is placed before database_work opens
		// it.
		if (dbexist == false)
			copyDBFromAssets();

		// Runs even after a fresh copy, so a bundled file that reports an old version is deleted
		// and copied again.
		database_work();
		try {
			// Cache measurement runs off the UI thread; its completion drives the rest of the
			// startup chain.
			new CacheMemorycheck(this).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sizes each image from the screen width so the images keep fixed ratios, with int casts
	 * truncating; for a 1080 x 1920 screen IMG1 gets 810 x 97 with top margin 67, Img2 702 x 72
	 * with 19, and Img3 594 x 653 with 96.
	 */
	void SetUniversal() {
		mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight();
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth();

		background = (ImageView) findViewById(R.id.background);
		IMG1 = (ImageView) findViewById(R.id.IMG1);
		Img2 = (ImageView) findViewById(R.id.Img2);
		Img3 = (ImageView) findViewById(R.id.Img3);

		RelativeLayout.LayoutParams params_background = (RelativeLayout.LayoutParams) background
				.getLayoutParams();
		// The background is stretched to the full screen height and width.
		params_background.height = deviceHeight;
		params_background.width = deviceWidth;
		background.setLayoutParams(params_background);
		ImageUtil.setBackgroundBgFromAssets(background, this,
				"Images/bg.png", deviceWidth, deviceWidth);

		// IMG1

		RelativeLayout.LayoutParams params_IMG1 = (RelativeLayout.LayoutParams) IMG1
				.getLayoutParams();
		params_IMG1.height = (int) (deviceWidth * 0.75f * .12f);
		params_IMG1.width = (int) (deviceWidth * 0.75f);
		params_IMG1.topMargin = (int) (deviceHeight * .035f);
		IMG1.setLayoutParams(params_IMG1);
		ImageUtil.setBackgroundBgFromAssets(IMG1, this,
				"Images/title.png", deviceWidth * 0.75f * .12f, deviceWidth
						* 0.75f);

		// Img2

		RelativeLayout.LayoutParams params_Img2 = (RelativeLayout.LayoutParams) Img2
				.getLayoutParams();
		params_Img2.height = (int) (deviceWidth * 0.65f * .103f);
		params_Img2.width = (int) (deviceWidth * 0.65f);
		params_Img2.topMargin = (int) (deviceHeight * .01f);
		Img2.setLayoutParams(params_Img2);
		ImageUtil
				.setBackgroundBgFromAssets(Img2, this,
						"Images/sub_title.png", deviceWidth * 0.65f * .103f,
						deviceWidth * 0.65f);

		// Img3

		RelativeLayout.LayoutParams params_Img3 = (RelativeLayout.LayoutParams) Img3
				.getLayoutParams();
		params_Img3.height = (int) (deviceWidth * 0.55f * 1.1f);
		params_Img3.width = (int) (deviceWidth * 0.55f);
		params_Img3.topMargin = (int) (deviceHeight * .05f);
		Img3.setLayoutParams(params_Img3);
		ImageUtil
				.setBackgroundBgFromAssets(Img3, this, "Images/badge.png",
						deviceWidth * 0.55f * 1.1f, deviceWidth * 0.55f);

	
	}

	/**
	 * Opens the database only to ask for its version; when old, the file is deleted and the
	 * bundled copy written in its place. Any exception is printed and startup continues with
	 * whatever file exists.
	 */
	void database_work() {

		try {
			// delete the old db file if found with old data
			dbManager.open();
			if(dbManager.isMyPDversionOld())
			{
			deleteDatabase(DBNAME);
			copyDBFromAssets();
			}
	
			if (dbManager != null)
				dbManager.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offline path of LoadDept_logo_image: reads the stored record for the given id and copies its
	 * first 33 columns into ApiConstant, both as a column-name map and as a positional list whose
	 * indexes createTheList and managegalleryitems read, for example 22 for the tweet field.
	 */
	void filldept_info(String CurrentDepartment) {
		ApiConstant.dept_id = CurrentDepartment;
		dbManager.open();
		Cursor cr = dbManager.getDept_Detail(ApiConstant.dept_id);
		// With no matching row nothing is added, so dept_name comes from whatever the map already
		// held.
		if (cr.getCount() > 0) {

			for (int i = 0; i < 33; i++) {

				ApiConstant.dept_details.put(cr.getColumnName(i),
						cr.getString(i));
				ApiConstant.dept_detail.add(cr.getString(i));
			}
		}

		if (cr != null)
			cr.close();
		if (dbManager != null)
			dbManager.close();

		ApiConstant.dept_name = ApiConstant.dept_details.get("dept_name");
		checkDataArray(
				ApiConstant.dept_details);
	}

	/**
	 * Copies the asset named PoliceDepartment from the asset root into the databases directory,
	 * creating that directory first if needed. A failure to list assets is swallowed; a copy
	 * failure is printed and leaves whatever was written.
	 */
	private void copyDBFromAssets() {

		String DB_PATH = getDatabasePath(DBNAME).getParent() + "/";
		AssetManager assetManager = getAssets();
		String[] files = null;

		try {
			files = assetManager.list("");
		} catch (IOException e) {
		}

		for (String filename : files) {
			if (filename.equals("PoliceDepartment")) {

				DB_PATH = getDatabasePath(DBNAME).getParent() + "/";

				InputStream in = null;
				OutputStream out = null;

				try {
					in = assetManager.open(filename);

					File dir = new File(DB_PATH);
					if (!dir.exists()) {
						dir.mkdir();
					}

					out = new FileOutputStream(DB_PATH + filename);
					copyFile(in, out);
					in.close();
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Streams in 1024-byte chunks until read returns -1; only the count actually read is written,
	 * so a final chunk of 300 bytes writes 300 bytes. Neither stream is closed here; the caller
	 * does that.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {

		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	// to check the database is already exist or not
	private boolean checkdatabase() {

		boolean checkdb = false;
		try {
			String myPath = DB_PATH + DBNAME;
			File dbfile = new File(myPath);
			// Only existence is tested; the file's version is checked later in database_work.
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {

		}
		return checkdb;
	}

	void checkDataArray(HashMap<String, String> hm) {
		Set set = hm.keySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			String Key_Name = (String) iterator.next();
		}
	}

	/**
	 * The dialog is not cancelable, so the user must pick a button; OK clears the caches in the
	 * background and Cancel continues at once, and both then reach SplashWorkFinished.
	 */
	public void callAlertForClearCache() {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Clear Cache");
		builder1.setMessage("This will create more space.");
		builder1.setIcon(R.drawable.cache);
		builder1.setCancelable(false);
		builder1.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new CacheDeleteHelp().execute();

					}
				});
		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						SplashWorkFinished();
					}
				});

		AlertDialog alert1 = builder1.create();
		alert1.show();
	}

	/**
	 * Always true, so the subscribe step in CacheMemorycheck runs whenever an app key is set.
	 */
	boolean checkMainPUSH() {
		return true;
	}

	/**
	 * Single entry into the department loading step, reached from the cache check or from either
	 * dialog choice.
	 */
	void SplashWorkFinished() {

		new LoadDept_logo_image().execute();

	}

	/**
	 * Loads the current department in the background and fills ApiConstant, then on the UI thread
	 * builds the lists and schedules navigation.
	 */
	class LoadDept_logo_image extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (isInternetAvailable()) {
				// Timestamp 0 is sent with the request; only the first department in the reply is
				// used.
				String response = getAllDept("getAllDept", "0");
				// getstatus_id gives an empty string when the response can't be parsed, so a
				// failed request skips this block and ApiConstant keeps its previous values.
				if (getstatus_id(response).equals("1")) {

					JsonParser parser = new JsonParser();
					ArrayList<String[]> dept_info = parser
							.parseForDept_Details(response, "data");
					// Positional fields: 0 is the id, 1 the name and 22 the tweet URL; the whole
					// array is appended to dept_detail so later lookups by index read these
					// fields.
					String[] mydept = dept_info.get(0);

					ApiConstant.dept_id = mydept[0];
					ApiConstant.dept_name = mydept[1];
					for (String s : mydept) {

						ApiConstant.dept_detail.add(s);
					}
					try {
						dbManager.open();
						boolean Exist = dbManager
								.Exists(ApiConstant.dept_id);

						// Only an existing local row is updated with the server's name and tweet
						// URL; a department not yet stored is not inserted here.
						if (Exist) {
							String TweetUrl = mydept[22];
							int update = dbManager
									.updateDeptNamewithName_TweetUrl(ApiConstant.dept_id,
											ApiConstant.dept_name,
											TweetUrl);
							System.out.println(update);
						}

					} catch (Exception e) {

						System.out.println(e);
					} finally {
						// Closing in finally releases the database whether the update succeeded or
						// threw.
						dbManager.close();
					}

				}
			} else {

				// Offline: uses the department id already held in ApiConstant to read the local
				// record.
				filldept_info(ApiConstant.dept_id);
			}

			// Connectivity is checked again rather than reusing the first result; when offline,
			// depts_order keeps its earlier value and the order fetch is skipped.
			if (isInternetAvailable()) {

				depts_order = getDeptOrder("menuIcon", ApiConstant.dept_id);

				if (getstatus_id(depts_order).equals("1")) {
					JsonDatabase jDatabase = new JsonDatabase(Splash.this);
					dept_order_List = jDatabase
							.parseForDept_order_Details(depts_order, "order");

				}
			}

			// Image names derive from the id, e.g. id 12 gives picture12 and logo12.
			ApiConstant.dept_image_name = "picture" + ApiConstant.dept_id;
			ApiConstant.dept_logo_name = "logo" + ApiConstant.dept_id;
			// Reorders only when an order map exists, which may be one kept from an earlier run
			// since the map is static.
			if (dept_order_List.size() > 0)
				dept_order.order_dept(dept_order_List);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread after doInBackground, so the lists are built from the values
			// it set.
			createTheList();
			managegalleryitems();

			// Navigation waits 2000 ms after loading finishes, keeping the splash visible at least
			// that long.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					checkPolicyAccepted();
				}
			}, 2000);

		}

	}

	/**
	 * With no stored flag the default is false, so the welcome screen opens; once policyaccepted
	 * is true the department screen opens directly. finish removes the splash so Back does not
	 * return to it.
	 */
	void checkPolicyAccepted() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		boolean Gotodepartment = settings.getBoolean("policyaccepted", false);
		if (Gotodepartment) {
			startActivity(new Intent(activity, Department.class));
		} else {
			startActivity(new Intent(activity, Welcome.class));
		}
		finish();
	}

	/**
	 * Looks for the image under the department id in the internal image directory, downloads it
	 * there from deptlogo when absent, then decodes the file. A failed download is printed and the
	 * decode after it is allowed to fail silently.
	 */
	public void load_images(String deptlogo, String dept_id) {

		File Imagedirectory = new File(
				"/data/data/com.project.newcastleappp/databases/MyPDimages");
		if (!Imagedirectory.exists())
			Imagedirectory.mkdir();

		File file2 = new File(Imagedirectory.getPath() + "/" + dept_id);/* for file name */

		if (file2.exists()) {
			try {
				FileInputStream fileinputstream = new FileInputStream(file2);
				BitmapFactory.decodeStream(fileinputstream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// here i am loading from the net now.
			try {
				/* download */
				URL url = new URL(deptlogo);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				InputStream inputStream = urlConnection.getInputStream();

				int downloadedSize = 0;

				byte[] buffer = new byte[1024];
				int bufferLength = 0;

				FileOutputStream fileOutput = new FileOutputStream(file2);

				// Copies until read returns 0 or less, counting the bytes written in
				// downloadedSize.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;

				}

			} catch (Exception e) {
				System.out.println(e);
			}
			try {
				FileInputStream fileinputstream = new FileInputStream(file2);
				BitmapFactory.decodeStream(fileinputstream);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Posts the form fields functionName and json to ApiConstant.URL_http and returns the
	 * URL-decoded body. On any failure the exception is printed and null is returned, which
	 * getstatus_id reports as an empty status.
	 */
	public String getDeptOrder(String func_name, String dept_id) {
		String serverResponse = null;
		try {

			/* make json */
			JSONObject schObject1 = new JSONObject();
			schObject1.put("dept_id", dept_id);

			String jsonText = schObject1.toString();
			// The JSON text is URL-encoded before it goes into the form field, e.g.
			// {"dept_id":"3"} becomes %7B%22dept_id%22%3A%223%22%7D.
			jsonText = URLEncoder.encode(jsonText, "UTF-8");
			/* end json creation */
			/* start posting */
			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String field1[] = { "functionName", func_name };
			String field2[] = { "json", jsonText };

			m_fields.add(field1);
			m_fields.add(field2);
			InputStream is;
			// http post
			JsonPostRequest postrequest = new JsonPostRequest();
			is = postrequest.doPost(ApiConstant.URL_http, m_fields, null,
					null, null, new DefaultHttpClient());

			// convert inputstream to string
			serverResponse = postrequest.inputSteamToString(is);
			serverResponse = URLDecoder.decode(serverResponse, "UTF-8");
			Log.d(TAG + "-579 getDeptOrder response", serverResponse);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;
	}

	/* get the status code, "1" on success */
	public String getstatus_id(String serverResponse) {
		// Reads status.status from the response; status_msg is read too, so a response missing
		// either key throws, is caught and yields the empty string, which never equals "1".
		String status_id = "";

		try {

			JSONObject status = new JSONObject(serverResponse).getJSONObject("status");
			status_id = status.getString("status");
			String status_msg = status.getString("status_msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status_id;
	}

	/**
	 * Deletes the top-level files of the internal image directory, then those of the hidden
	 * directory on external storage when it is mounted, resets size and continues the startup
	 * chain.
	 */
	class CacheDeleteHelp extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			/* image cache deletion on the phone memory location */

			cacheDir = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
			File flist[];
			if (cacheDir.exists()) {
				flist = cacheDir.listFiles();
				for (File f : flist) {
					f.delete();
				}
			}

			/* sd card */
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						".MyPoliceDepartment");
			}// endif sd card
			if (cacheDir.exists()) {
				flist = cacheDir.listFiles();
				for (File f : flist) {
					f.delete();
				}
			}// just to make sure we have files
			// Resets the static total so it matches the cleared caches.
			size = 0;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			SplashWorkFinished();

		}

	}

	/**
	 * Sums the byte lengths of the top-level files in the internal image directory and, when
	 * external storage is mounted, in its hidden directory; onPostExecute then chooses between the
	 * clear-cache prompt and continuing. Files of 20,000,000 and 15,000,000 bytes give 35,000,000,
	 * above preSetCacheSize, so the dialog shows.
	 */
	class CacheMemorycheck extends AsyncTask<Void, Void, Void> {
		Context con;

		CacheMemorycheck(Context con) {
			this.con = con;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Starts from zero so a repeated run does not add to the static total left by an
			// earlier one.
			size = 0;
			cacheDir = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
			File flist[];
			if (cacheDir.exists()) {
				flist = cacheDir.listFiles();
				for (File f : flist) {
					size += f.length();
				}
			}

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						".MyPoliceDepartment");
				if (cacheDir.exists()) {
					flist = cacheDir.listFiles();
					for (File f : flist) {
						size += f.length();
					}
				}
			} else {
				return null;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// Push is set up only when an app key is configured; a failure in initialize is
				// printed and subscription is still tried, and a failure there is printed too.
				if (ApiConstant.Appkey != null) {
					try {
						Parse.initialize(con, ApiConstant.Appkey,
								ApiConstant.Clientkey);
						PushService.setDefaultPushCallback(con, Splash.class);

					} catch (Exception e) {
						System.out.println(e);
					}

					Log.d(TAG, "Push registered");

					if (checkMainPUSH()) {
						try {
							PushService.subscribe(con,
									ApiConstant.push_Subc_Name, Splash.class);
							Log.d(TAG,
									"push Subscriptions = "
											+ PushService.getSubscriptions(con));
						} catch (Exception e) {
							System.out.println(e);
						}
					}

				}

				// Strictly greater: a total equal to the threshold continues without prompting.
				if (size > preSetCacheSize) {
					try {
						callAlertForClearCache();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					SplashWorkFinished();
					}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same posting scheme as getDeptOrder, but with a timestamp in the JSON; returns an empty
	 * string rather than null on failure.
	 */
	public String getAllDept(String func_name, String timestamp) {
		String serverResponse = "";

		try {
			/* make json */
			JSONObject schObject = new JSONObject();
			schObject.put("timestamp", timestamp);

			String jsonText = schObject.toString();
			System.out.println("Splash.getAllDept()" + jsonText);
			jsonText = URLEncoder.encode(jsonText, "UTF-8");
			ArrayList<String[]> m_fields = new ArrayList<String[]>();
			String field1[] = { "functionName", func_name };
			String field2[] = { "json", jsonText };

			System.out.println("Splash.getAllDept()  " + jsonText);
			m_fields.add(field1);
			m_fields.add(field2);
			InputStream is = null;
			// http post
			JsonPostRequest postrequest = new JsonPostRequest();
			is = postrequest.doPost(ApiConstant.URL_http, m_fields, null,
					null, null, new DefaultHttpClient());

			// convert inputstream to string
			serverResponse = postrequest.inputSteamToString(is);

			serverResponse = URLDecoder.decode(serverResponse, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;
	}

	/**
	 * True only when an active network exists and reports both available and connected; with no
	 * active network the first test ends the check.
	 */
	public boolean isInternetAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		else {
			return false;
		}
	}

	/**
	 * Starts from a fresh list; when the order response succeeded, makesixitemlist builds it for
	 * the current department. If that yields nothing, or the order fetch failed, the fixed
	 * Menu_Items fallback is used.
	 */
	void createTheList() {
		try {

			ApiConstant.myList = new ArrayList<DeptListItem>();
			if (getstatus_id(depts_order).equals("1")) {
				ApiConstant.myList = dept_order
						.makesixitemlist(ApiConstant.dept_id);
			}
			/* on dept order item list couldnt be created */
			if (ApiConstant.myList.size() == 0) {
				for (int i = 0; i < Menu_Items.length; i++) {
					String itemname = Menu_Items[i];
					System.out.println(itemname);
					if (i == 0) {
						ApiConstant.myList.add(new DeptListItem("deptdetail",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					} else if (i == 1) {

						// The tweet entry is added only when field 22 is non-empty, so with no
						// tweet URL the fallback holds 8 items instead of 9.
						if (ApiConstant.dept_detail.get(22).length() > 0) {
							ApiConstant.myList.add(new DeptListItem(
									"latesttweetsimage", Menu_Items[i],
									getResources().getDrawable(
											R.drawable.arrow)));
						}

					} else if (i == 2) {
						ApiConstant.myList.add(new DeptListItem("cmdofficer",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					} else if (i == 3) {
						ApiConstant.myList.add(new DeptListItem("submittip",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					} else if (i == 4) {
						ApiConstant.myList.add(new DeptListItem("graffiti",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					} else if (i == 5) {
						ApiConstant.myList.add(new DeptListItem("question",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					} else if (i == 6) {
						ApiConstant.myList.add(new DeptListItem(
								"weblink", Menu_Items[i], getResources()
										.getDrawable(R.drawable.arrow)));
					} else if (i == 7) {
						ApiConstant.myList.add(new DeptListItem("question",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					} else if (i == 8) {
						ApiConstant.myList.add(new DeptListItem("district",
								Menu_Items[i], getResources().getDrawable(
										R.drawable.arrow)));
					}

				}

			}

		} catch (Exception e) {
			// A failure is printed and the list keeps the items added before it.
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds two parallel lists of names and icon ids, adding to both at each step so index i of
	 * one matches index i of the other. Fixed entries always appear; the rest appear only when the
	 * dept_detail field at the tested index is non-empty, and add order is list order.
	 */
	void managegalleryitems() {

		ApiConstant.gallery_item_name = new ArrayList<String>();
		ApiConstant.gallery_item_icon = new ArrayList<Integer>();

		try {

			// Website
			ApiConstant.gallery_item_name.add("Website");
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);

			// NCC Council
			ApiConstant.gallery_item_name.add("NCC Council");
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);


			// Call
			ApiConstant.gallery_item_name.add("Call");
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			
			// Directions
			if (ApiConstant.dept_detail.get(20).length() > 0
					|| ApiConstant.dept_detail.get(10).length() > 0
					|| ApiConstant.dept_detail.get(21).length() > 0) {
				ApiConstant.gallery_item_name.add("Directions");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}

			// Facebook
			if (ApiConstant.dept_detail.get(4).length() > 0) {
				ApiConstant.gallery_item_name.add("Facebook");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}

			// Commend
			ApiConstant.gallery_item_name.add("Commend");
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);

			// Survey
			if (ApiConstant.dept_detail.get(18).length() > 0) {
				ApiConstant.gallery_item_name.add("Survey");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}

			// Submit Tip
			ApiConstant.gallery_item_name.add("Submit Tip");
			ApiConstant.gallery_item_icon.add(R.drawable.submittip);

			// Questions
			ApiConstant.gallery_item_name.add("Questions");
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);

			// Dept Contacts
			ApiConstant.gallery_item_name.add("Contacts");
			ApiConstant.gallery_item_icon.add(R.drawable.deptdetail);

			// Tweets

			if (ApiConstant.dept_detail.get(22).length() > 0) {
				ApiConstant.gallery_item_name.add("Tweets");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			// My Settings
			ApiConstant.gallery_item_name.add("My Settings");
			ApiConstant.gallery_item_icon.add(R.drawable.setting);
			
			// Crime map
			if (ApiConstant.dept_detail.get(26).length() > 0) {
				ApiConstant.gallery_item_name.add("Crime Map");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			
			if (ApiConstant.dept_detail.get(28).length() > 0) {
				ApiConstant.gallery_item_name.add("Sex  Offender");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			
			if (ApiConstant.dept_detail.get(32).length() > 0) {
				ApiConstant.gallery_item_name.add("Most Wanted");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			
			ApiConstant.gallery_item_name.add("Terrorism Advisory");
			ApiConstant.gallery_item_icon.add(R.drawable.ntas);
			
			System.out.println(ApiConstant.dept_detail.get(31));
			if (ApiConstant.dept_detail.get(31).length() > 0) {
				ApiConstant.gallery_item_name.add("Weather Service");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}

			if (ApiConstant.dept_detail.get(30).length() > 0) {
				ApiConstant.gallery_item_name.add("Disaster Info");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			
			if (ApiConstant.dept_detail.get(24).length() > 0) {
				ApiConstant.gallery_item_name.add("Video");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			if (ApiConstant.dept_detail.get(5).length() > 0) {
				ApiConstant.gallery_item_name.add("Twitter");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			if (ApiConstant.dept_detail.get(27).length() > 0) {
				ApiConstant.gallery_item_name.add("Google");
				ApiConstant.gallery_item_icon.add(R.drawable.google);
			}
			if (ApiConstant.dept_detail.get(29).length() > 0) {
				ApiConstant.gallery_item_name.add("Jail Info");
				ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			}
			 if (ApiConstant.dept_detail.get(25).length() > 0) {
			 ApiConstant.gallery_item_name.add("Blog");
			 ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			 }
			 if (ApiConstant.dept_detail.get(6).length() > 0) {
			 ApiConstant.gallery_item_name.add("News & Alerts");
			 ApiConstant.gallery_item_icon.add(R.drawable.submitatip);
			 }
			if (ApiConstant.dept_detail.get(19).length() > 0) {
				ApiConstant.gallery_item_name.add("File a Report");
				ApiConstant.gallery_item_icon.add(R.drawable.folder_with_file);
			}
			ApiConstant.gallery_item_name.add("Graffiti");
			ApiConstant.gallery_item_icon.add(R.drawable.submitatip);

			for (int i = 0; i < ApiConstant.dept_detail.size(); i++) {
				String item = ApiConstant.dept_detail.get(i);
				System.out.println(item);
			}

		} catch (Exception e) {
			// An exception, for example from a dept_detail shorter than an index used above, stops
			// adding at that point; pairs added before it stay matched.
			e.printStackTrace();
		}

	}

}
