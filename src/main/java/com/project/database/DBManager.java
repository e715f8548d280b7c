/*
 * Keeps a local SQLite copy of police-department reference data and sends all reads and writes for
 * the rest of the app through one object. The data is departments, countries, states, cities,
 * topics, personnel, per-table timestamps, per-department push and twitter flags, received push
 * messages and one settings row. A private SQLiteOpenHelper subclass creates the ten text-column
 * tables. The outer class holds the writable handle that open() obtains, so open() must run before
 * any query, insert, update or delete. Readers return cursors already moved to the first row, or
 * single strings looked up through the department, city, state and country chain.
 */
package com.project.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The lifecycle is: construct with a Context, call open(), make calls, then call close(). Every
 * data method reads the shared sqliteDatabase field, which stays null until open() has run.
 */
public class DBManager {

	/**
	 * The queries in this class spell column names inline and do not read these KEY_ constants, so
	 * renaming a column means editing the string literals in each method.
	 */
	public static final String KEY_ROWID = "id";

	public static final String KEY_TYPEID = "type";

	public static final String KEY_KID = "key";

	public static final String KEY_TITLE = "title";

	public static final String KEY_CALENDAR = "key";

	public static final String KEY_KIDMED = "key";

	public static final String KEY_DIRECTION = "key";

	public static final String KEY_PRODUCTID = "dept_id";

	public static final String KEY_LOGIN = "username";

	public static final String KEY_COMMENT = "key";

	boolean exists = false;

	/**
	 * When the file on disk has a lower stored version than this value, the helper calls onUpgrade
	 * the next time the database is opened.
	 */
	private static final int DATABASE_VERSION = 2;

	public static final String DATABASE_NAME = "PoliceDepartment";

	/**
	 * Table names are bound into CREATE statements, query() calls and concatenated rawQuery
	 * strings, so a rename must stay a plain identifier.
	 */
	private static final String DATABASE_TABLE01 = "dept_details";

	private static final String DATABASE_TABLE02 = "states";

	private static final String DATABASE_TABLE03 = "city";

	private static final String DATABASE_TABLE04 = "topic";

	private static final String DATABASE_TABLE05 = "timestamps";

	private static final String DATABASE_TABLE06 = "personnel";

	private static final String DATABASE_TABLE07 = "country";

	/**
	 * isMyPDversionOld also looks up this table by its literal name, so that string must change
	 * with this constant.
	 */
	private static final String DATABASE_TABLE08 = "deptswithpushon";

	private static final String DATABASE_TABLE09 = "pushmessages";

	private static final String DATABASE_TABLE10 = "settingskey";

	private static final String TAG = "DBManager";

	private DatabaseHelper databasehelper;

	/**
	 * This is null until open() runs; after close() it still points at the closed database.
	 */
	private SQLiteDatabase sqliteDatabase;

	private final Context mCtx;

	/**
	 * Column order here matches the vals indices in insertDept_Details, 0 for dept_id through 33
	 * for display_on_app.
	 */
	private static final String CREATE_TABLE01 = "CREATE TABLE " + DATABASE_TABLE01
			+ " (dept_id text, dept_name text, dept_phone text, city_id text, facebook_url text, twitter_url text, nixle_url text,"
			+ "dept_logo text, dept_picture text, dept_website text, dept_location text, dept_Date text,dept_timestamp text,dept_description text,display_status text,"
			+ "dept_feedbacks_url text,dept_compliments_url text,dept_tips_url text,survey_url text,report_url text,lat text,lon text,"
			+ "tweet_url text,status text,youtube_url text,blog_url text,crimemap_url text,googleplus_url text,offender_url text,jail_info text,"
			+ "fema text,national_weather_service text,most_wanted text,display_on_app);";

	private static final String CREATE_TABLE02 = "CREATE TABLE " + DATABASE_TABLE02
			+ " (country_id text, state_id text, state_name text, state_timestamp text);";

	private static final String CREATE_TABLE03 = "CREATE TABLE " + DATABASE_TABLE03
			+ " (city_id text, city_name text, state_id text ,city_timestamp text );";

	private static final String CREATE_TABLE04 = "CREATE TABLE " + DATABASE_TABLE04
			+ " (topic_id text,dept_id text, topic_type_id text, topic_value text, topic_timestamp text,website_url text);";

	private static final String CREATE_TABLE05 = "CREATE TABLE " + DATABASE_TABLE05
			+ " (table_name text,timestamp text);";

	private static final String CREATE_TABLE06 = "CREATE TABLE " + DATABASE_TABLE06
			+ " (person_id text,person_name text," + "designation text, email text, phone text, picture text, dept_id text, date_added text );";

	private static final String CREATE_TABLE07 = "CREATE TABLE " + DATABASE_TABLE07
			+ " (country_id text, country_name text, country_timestamp text);";

	private static final String CREATE_TABLE08 = "CREATE TABLE " + DATABASE_TABLE08
			+ " (dept_id text, dept_name text,twitter text, dept_push text);";

	/**
	 * The INTEGER PRIMARY KEY AUTOINCREMENT _id aliases the rowid, so the value insertPushMessage
	 * returns is the new message's _id, which deletePushMessage takes.
	 */
	private static final String CREATE_TABLE09 = "CREATE TABLE " + DATABASE_TABLE09
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,time text, message text,dept_id text,dept_name text);";
	/**
	 * This is the same _id pattern as the push-message table; getSettings returns _id as column 0,
	 * ahead of the four text columns.
	 */
	private static final String CREATE_TABLE10 = "CREATE TABLE " + DATABASE_TABLE10
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,flurry_code text, parse_appkey text,parse_clientkey text,timestamp text);";

	/**
	 * SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the stored
	 * version is lower than DATABASE_VERSION, both from getWritableDatabase.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The statements run in table order inside one try, so if any statement throws, the
			// later tables are not created in this pass and the exception is only printed.
			try {
				db.execSQL(CREATE_TABLE01);
				db.execSQL(CREATE_TABLE02);
				db.execSQL(CREATE_TABLE03);
				db.execSQL(CREATE_TABLE04);
				db.execSQL(CREATE_TABLE05);
				db.execSQL(CREATE_TABLE06);
				db.execSQL(CREATE_TABLE07);
				db.execSQL(CREATE_TABLE08);
				db.execSQL(CREATE_TABLE09);
				db.execSQL(CREATE_TABLE10);
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Only dept_details is dropped before onCreate reruns every CREATE statement; any
				// exception is discarded without a trace.
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE01);
				onCreate(db);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Building the helper does not open the file; the first getWritableDatabase call in open()
	 * does that.
	 */
	public DBManager(Context ctx) {
		this.mCtx = ctx;
		databasehelper = new DatabaseHelper(mCtx);
	}

	/**
	 * This creates or upgrades the file on its first call through the helper callbacks, and it
	 * returns this so construction and opening can be chained.
	 */
	public DBManager open() throws SQLException {
		sqliteDatabase = databasehelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// This closes the helper's database; calling open() again gets a fresh handle from the
		// helper.
		databasehelper.close();
	}

	/**
	 * vals must hold at least 34 entries in the order of CREATE_TABLE01; a shorter array throws
	 * ArrayIndexOutOfBoundsException here, before the try, and it reaches the caller.
	 */
	public long insertDept_Details(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("dept_id", vals[0]);
		initialValues.put("dept_name", vals[1]);
		initialValues.put("dept_phone", vals[2]);
		initialValues.put("city_id", vals[3]);
		initialValues.put("facebook_url", vals[4]);
		initialValues.put("twitter_url", vals[5]);
		initialValues.put("nixle_url", vals[6]);
		initialValues.put("dept_logo", vals[7]);
		initialValues.put("dept_picture", vals[8]);
		initialValues.put("dept_website", vals[9]);
		initialValues.put("dept_location", vals[10]);
		initialValues.put("dept_Date", vals[11]);
		initialValues.put("dept_timestamp", vals[12]);
		initialValues.put("dept_description", vals[13]);
		initialValues.put("display_status", vals[14]);
		initialValues.put("dept_feedbacks_url", vals[15]);
		initialValues.put("dept_compliments_url", vals[16]);
		initialValues.put("dept_tips_url", vals[17]);
		initialValues.put("survey_url", vals[18]);
		initialValues.put("report_url", vals[19]);
		initialValues.put("lat", vals[20]);
		initialValues.put("lon", vals[21]);
		initialValues.put("tweet_url", vals[22]);
		initialValues.put("status", vals[23]);
		initialValues.put("youtube_url", vals[24]);
		initialValues.put("blog_url", vals[25]);
		initialValues.put("crimemap_url", vals[26]);
		initialValues.put("googleplus_url", vals[27]);
		initialValues.put("offender_url", vals[28]);
		initialValues.put("jail_info", vals[29]);
		initialValues.put("fema", vals[30]);
		initialValues.put("national_weather_service", vals[31]);
		initialValues.put("most_wanted", vals[32]);
		initialValues.put("display_on_app", vals[33]);
		// The result is the new rowid, or -1 when SQLiteDatabase.insert reports a failure; it
		// stays 0 only when an exception is caught, for example when open() was never called.
		long result = 0;

		try {
			result = sqliteDatabase.insert(DATABASE_TABLE01, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals[0] is the table name the timestamp belongs to and vals[1] is the timestamp. Repeat
	 * calls add more rows rather than replacing, so updateTimestamp is the path that keeps one row
	 * per table.
	 */
	public long insertTimestamp(String[] vals) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("table_name", vals[0]);
		initialValues.put("timestamp", vals[1]);

		long result = 0;
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE05, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals holds time, message, dept_id and dept_name in that order; the returned rowid becomes
	 * the message's _id.
	 */
	public long insertPushMessage(String[] vals) {
		ContentValues initialValues = new ContentValues();

		initialValues.put("time", vals[0]);
		initialValues.put("message", vals[1]);
		initialValues.put("dept_id", vals[2]);
		initialValues.put("dept_name", vals[3]);

		long result = 0;
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE09, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals holds dept_id, dept_name, twitter and dept_push. The Exists, TwitterExists and
	 * Dept_pushExists methods read these rows back, and the flag checks match the value 1.
	 */
	public long insertDeptsWithPushOn(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("dept_id", vals[0]);
		initialValues.put("dept_name", vals[1]);
		initialValues.put("twitter", vals[2]);
		initialValues.put("dept_push", vals[3]);
		long result = 0;

		try {
			result = sqliteDatabase.insert(DATABASE_TABLE08, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals[0] is the timestamp even though the table declares timestamp last; the remaining three
	 * entries fill the other columns in declared order.
	 */
	public long insertSettings(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("timestamp", vals[0]);
		initialValues.put("flurry_code", vals[1]);
		initialValues.put("parse_appkey", vals[2]);
		initialValues.put("parse_clientkey", vals[3]);
		long result = 0;
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE10, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * This deletes every settings row and returns true only if at least one row was removed, so an
	 * empty table gives false.
	 */
	public boolean deleteSettings() {
		int result = 0;
		boolean flag = false;
		try {
			result = sqliteDatabase.delete(DATABASE_TABLE10, null, null);
			if (result > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * vals holds country_id, country_name and country_timestamp.
	 */
	public long insertCountry(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("country_id", vals[0]);
		initialValues.put("country_name", vals[1]);
		initialValues.put("country_timestamp", vals[2]);
		long result = 0;

 
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE07, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals[3] is country_id, although the table declares country_id first, so callers must follow
	 * this array order and not the schema order.
	 */
	public long insertStates(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("state_id", vals[0]);
		initialValues.put("state_name", vals[1]);
		initialValues.put("state_timestamp", vals[2]);
		initialValues.put("country_id", vals[3]);
		long result = 0;
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE02, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals holds city_id, city_name, state_id and city_timestamp, in the same order as the schema.
	 */
	public long insertCity(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("city_id", vals[0]);
		initialValues.put("city_name", vals[1]);
		initialValues.put("state_id", vals[2]);
		initialValues.put("city_timestamp", vals[3]);
		long result = 0;
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE03, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals holds six entries; website_url at index 5 is stored but is only read back by
	 * getTopics1.
	 */
	public long insertTopic(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("topic_id", vals[0]);
		initialValues.put("dept_id", vals[1]);
		initialValues.put("topic_type_id", vals[2]);
		initialValues.put("topic_value", vals[3]);
		initialValues.put("topic_timestamp", vals[4]);
		initialValues.put("website_url", vals[5]);
		long result = 0;
		try {
			result = sqliteDatabase.insert(DATABASE_TABLE04, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * vals holds eight entries, person_id through date_added, in schema order.
	 */
	public long insertPersonals(String[] vals) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("person_id", vals[0]);
		initialValues.put("person_name", vals[1]);
		initialValues.put("designation", vals[2]);
		initialValues.put("email", vals[3]);
		initialValues.put("phone", vals[4]);
		initialValues.put("picture", vals[5]);
		initialValues.put("dept_id", vals[6]);
		initialValues.put("date_added", vals[7]);

		long result = 0;

		try {
			result = sqliteDatabase.insert(DATABASE_TABLE06, null, initialValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Rows are filtered by person_id and sorted by person_name, so several rows sharing one id
	 * come back in name order.
	 */
	public Cursor getPersonal_Details(String person_id) {
		Cursor mCursor = null;

		String[] key = { "person_id", "person_name", "designation", "email", "phone", "picture", "dept_id", "date_added" };
		String[] id = { person_id };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE06, key, "person_id=?", id, null, null, "person_name ASC");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// moveToFirst puts the cursor on row 0 so callers can read straight away; on an empty
		// result there is no current row, so callers check getCount first. The caller owns the
		// cursor and must close it. If the query throws, null is returned.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * This returns only departments whose status is the text "1", sorted by name. The projection
	 * has 25 columns, ending with status at index 23 and display_on_app at index 24.
	 */
	public Cursor getDept_Details() {
		Cursor mCursor = null;
		String[] id = { "1" };
		String[] key = { "dept_id", "dept_name", "dept_phone", "city_id", "facebook_url", "twitter_url", "nixle_url", "dept_logo", "dept_picture",
				"dept_website", "dept_location", "dept_Date", "dept_timestamp", "dept_description", "display_status", "dept_feedbacks_url",
				"dept_compliments_url", "dept_tips_url", "survey_url", "report_url", "lat", "lon", "tweet_url", "status", "display_on_app" };

		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE01, key, "status=?", id, null, null, "dept_name ASC");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getDept_Details_City_id(String City_id) {
		Cursor mCursor = null;
		// The array order matches the placeholders: for city "12" the selection reads city_id='12'
		// and status='1'.
		String[] id = { City_id, "1" };
		String[] key = { "dept_id", "dept_name", "dept_phone", "city_id", "facebook_url", "twitter_url", "nixle_url", "dept_logo", "dept_picture",
				"dept_website", "dept_location", "dept_Date", "dept_timestamp", "dept_description", "display_status", "dept_feedbacks_url",
				"dept_compliments_url", "dept_tips_url", "survey_url", "report_url", "lat", "lon", "tweet_url", "status", "display_on_app" };

		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE01, key, "city_id=? and status=?", id, null, null, "dept_name ASC");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * getCountry below runs the identical unfiltered query, so both return every country row in
	 * storage order.
	 */
	public Cursor getCountries() {
		Cursor mCursor = null;
		String[] key = { "country_id", "country_name", "country_timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE07, key, null, null, null, null, null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getCountry() {
		Cursor mCursor = null;
		String[] key = { "country_id", "country_name", "country_timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE07, key, null, null, null, null, null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * A null projection returns all columns in table order: _id, flurry_code, parse_appkey,
	 * parse_clientkey, timestamp.
	 */
	public Cursor getSettings() {
		Cursor mCursor = null;
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE10, null, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * The argument is compared with state_id, not state_name; the cursor holds zero or more
	 * matching rows.
	 */
	public Cursor getState(String statename) {
		Cursor mCursor = null;
		String[] key = { "country_id", "state_id", "state_name", "state_timestamp" };
		String[] id = { statename };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE02, key, "state_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getStates() {
		Cursor mCursor = null;
		String[] key = { "country_id", "state_id", "state_name", "state_timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE02, key, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * This lists the states of one country by exact text match on country_id, in storage order.
	 */
	public Cursor getstates(String countryid) {
		Cursor mCursor = null;
		String[] key = { "country_id", "state_id", "state_name", "state_timestamp" };
		String[] id = { countryid };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE02, key, "country_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getAllCities() {
		Cursor mCursor = null;
		String[] key = { "city_id", "city_name", "state_id", "city_timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE03, key, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * The projection leaves out website_url, so column indices here match getTopics2 and not
	 * getTopics1.
	 */
	public Cursor getTopics() {
		Cursor mCursor = null;
		String[] key = { "topic_id", "dept_id", "topic_type_id", "topic_value", "topic_timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE04, key, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * The array is bound in placeholder order, so topicid is matched against topic_type_id and
	 * deptid against dept_id; swapping the arguments matches the wrong columns.
	 */
	public Cursor getTopics1(String deptid, String topicid) {

		String[] id = { topicid, deptid };
		Cursor mCursor = null;
		String[] key = { "topic_id", "dept_id", "topic_type_id", "topic_value", "topic_timestamp", "website_url" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE04, key, "topic_type_id=? and dept_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Unlike getTopics1, this filters on the topic_id column itself.
	 */
	public Cursor getTopics2(String topicid) {

		String[] id = { topicid };
		Cursor mCursor = null;
		String[] key = { "topic_id", "dept_id", "topic_type_id", "topic_value", "topic_timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE04, key, "topic_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
 
	/**
	 * This has no status filter, so inactive departments are included. It returns 22 columns and
	 * leaves out dept_description and display_status, so indices after dept_timestamp differ from
	 * getDept_Details.
	 */
	public Cursor getDept_DetailByCity(String city_id) {
		Cursor mCursor = null;

		String[] key = { "dept_id", "dept_name", "dept_phone", "city_id", "facebook_url", "twitter_url", "nixle_url", "dept_logo", "dept_picture",
				"dept_website", "dept_location", "dept_Date", "dept_timestamp", "dept_feedbacks_url", "dept_compliments_url", "dept_tips_url",
				"survey_url", "report_url", "lat", "lon", "tweet_url", "status" };
		String[] id = { city_id };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE01, key, "city_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * This returns 33 columns, all except display_on_app; youtube_url sits at index 24, after
	 * status at index 23.
	 */
	public Cursor getDept_Detail(String dept_id) {
		Cursor mCursor = null;

		String[] key = { "dept_id", "dept_name", "dept_phone", "city_id", "facebook_url", "twitter_url", "nixle_url", "dept_logo", "dept_picture",
				"dept_website", "dept_location", "dept_Date", "dept_timestamp", "dept_description", "display_status", "dept_feedbacks_url",
				"dept_compliments_url", "dept_tips_url", "survey_url", "report_url", "lat", "lon", "tweet_url", "status", "youtube_url", "blog_url",
				"crimemap_url", "googleplus_url", "offender_url", "jail_info", "fema", "national_weather_service", "most_wanted" };

		String[] id = { dept_id };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE01, key, "dept_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * The projection starts with state_id, so city_id is column 1 here but column 0 in
	 * getAllCities.
	 */
	public Cursor getcities(String stateid) {
		Cursor mCursor = null;
		String[] key = { "state_id", "city_id", "city_name", "city_timestamp" };
		String[] id = { stateid };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE03, key, "state_id=?", id, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * This uses the same column order as getcities and filters on city_id instead.
	 */
	public Cursor getcitiesbyid(String id) {
		Cursor mCursor = null;
		String[] key = { "state_id", "city_id", "city_name", "city_timestamp" };
		String[] id1 = { id };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE03, key, "city_id=?", id1, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * insertTimestamp can add duplicate table_name rows, so this cursor may hold several rows;
	 * callers read the first one.
	 */
	public Cursor getTimestamp(String tableName) {

		Cursor mCursor = null;
		String[] columns = { "table_name", "timestamp" };
		String[] selectionArgs = { tableName };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE05, columns, "table_name=?", selectionArgs, null, null, null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * The null projection returns all 34 columns of dept_details in schema order, not just the
	 * name.
	 */
	public Cursor getDept_name(String dept_id) {

		Cursor mCursor = null;

		String[] selectionArgs = { dept_id };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE01, null, "dept_id=?", selectionArgs, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	public String getDept_namebydept_id(String dept_id) {

		String result=null;
		Cursor mCursor = null;

		try {
			mCursor = sqliteDatabase.rawQuery("select dept_name from dept_details where dept_id=103", null);
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				result=mCursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.close();
		}

		return result;
	}
	/**
	 * _id is column 0, and it is the value deletePushMessage expects.
	 */
	public Cursor getAllPushMessages() {
		Cursor mCursor = null;
		String[] columns = { "_id", "time", "message", "dept_id", "dept_name" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE09, columns, null, null, null, null, null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Every table-name and timestamp pair is returned, in storage order.
	 */
	public Cursor getTimestampAll() {

		Cursor mCursor = null;
		String[] columns = { "table_name", "timestamp" };
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE05, columns, null, null, null, null, null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * This lists every department with stored push and twitter flags, whatever the flag values
	 * are.
	 */
	public Cursor getDeptsWithPushOn() {

		Cursor mCursor = null;
		String[] key = { "dept_id", "dept_name", "twitter", "dept_push" };

		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE08, key, null, null, null, null, null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * The update methods have no try block, so a missing open() or a database error reaches the
	 * caller. The return value is the number of rows changed, and it is 0 when no row has that
	 * dept_id.
	 */
	public int updateDeptNameinDeptsWithPushOn(String id, String dept_name) {
		ContentValues cv = new ContentValues();
		cv.put("dept_name", dept_name);
		return sqliteDatabase.update(DATABASE_TABLE08, cv, "dept_id=?", new String[] { id });
	}
	/**
	 * This writes dept_details and not the push table; dept_name and tweet_url are both
	 * overwritten for every row with that dept_id.
	 */
	public int updateDeptNamewithName_TweetUrl(String id, String dept_name,String TweetUrl) {
		ContentValues cv = new ContentValues();
		cv.put("dept_name", dept_name);
		cv.put("tweet_url", TweetUrl);
		return sqliteDatabase.update(DATABASE_TABLE01, cv, "dept_id=?", new String[] { id });
	}

 
	public int updateTwitterDeptsWithPushOn(String id, String twitter) {
		ContentValues cv = new ContentValues();
		cv.put("twitter", twitter);
		return sqliteDatabase.update(DATABASE_TABLE08, cv, "dept_id=?", new String[] { id });
	}

	public int updateDeptsWithPushOn(String id, String dept_push) {
		ContentValues cv = new ContentValues();
		cv.put("dept_push", dept_push);
		return sqliteDatabase.update(DATABASE_TABLE08, cv, "dept_id=?", new String[] { id });
	}

	/**
	 * This updates by table_name; if no row exists yet it returns 0 and inserts nothing, so
	 * callers fall back to insertTimestamp.
	 */
	public int updateTimestamp(String id, String timestamp) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", timestamp);
		return sqliteDatabase.update(DATABASE_TABLE05, cv, "table_name=?", new String[] { id });
	}

	/**
	 * Returns false on no match, on an empty table and on any exception; the cursor is closed on
	 * every path.
	 */
	public boolean checkCountryname(String countryID) {
		// Matching is done in Java over every row, not with a WHERE clause: a row counts only when
		// country_id equals the argument exactly and country_name equals "United States", case
		// included.
		String[] key = { "country_id", "country_name" };
		Cursor mCursor = null;
		try {
			mCursor = sqliteDatabase.query(DATABASE_TABLE07, key, null, null, null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
				do {
					if (mCursor.getString(0).equals(countryID) && mCursor.getString(1).equals("United States")) {
						return true;
					}

				} while (mCursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}

		return false;
	}

	/**
	 * This removes all rows with that dept_id and returns true if at least one was deleted. An
	 * exception is printed and gives false.
	 */
	public boolean deleteDept(String dept_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			deleted = sqliteDatabase.delete(DATABASE_TABLE01, "dept_id=?", new String[] { dept_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * This clears the push and twitter flags for one department; a later Exists call for that id
	 * returns false.
	 */
	public boolean deleteDeptWithPushOn(String dept_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			deleted = sqliteDatabase.delete(DATABASE_TABLE08, "dept_id=?", new String[] { dept_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}


	public boolean deletePushMessage(String message_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			// Push messages are deleted by their own _id key.
			deleted = sqliteDatabase.delete(DATABASE_TABLE09, "_id=?", new String[] { message_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * Only the state rows are removed; cities whose state_id points at the deleted state stay in
	 * the city table.
	 */
	public boolean deleteState(String state_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			deleted = sqliteDatabase.delete(DATABASE_TABLE02, "state_id=?", new String[] { state_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * States that reference the removed country_id are not deleted.
	 */
	public boolean deleteCountry(String country_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			deleted = sqliteDatabase.delete(DATABASE_TABLE07, "country_id=?", new String[] { country_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * Rows are removed by exact city_id; departments that reference the city stay.
	 */
	public boolean deleteCity(String city_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			deleted = sqliteDatabase.delete(DATABASE_TABLE03, "city_id=?", new String[] { city_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * This deletes by topic_id, so a department's other topics remain.
	 */
	public boolean deleteTopic(String topic_id) {
		int deleted = 0;
		boolean flag = false;
		try {
			deleted = sqliteDatabase.delete(DATABASE_TABLE04, "topic_id=?", new String[] { topic_id });
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	// Clears departments, states, cities and topics; the result reflects the topic table only.
	public boolean deleteAllTable() {
		boolean flag = false;
		try {
			int deleted = 0;
			// A where clause of "1" matches every row. Each call overwrites deleted, which is why
			// only the topic count decides the result.
			deleted = sqliteDatabase.delete(DATABASE_TABLE01, "1", null);
			deleted = sqliteDatabase.delete(DATABASE_TABLE02, "1", null);
			deleted = sqliteDatabase.delete(DATABASE_TABLE03, "1", null);
			deleted = sqliteDatabase.delete(DATABASE_TABLE04, "1", null);
			if (deleted > 0)
				flag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;

	}

	/**
	 * This clears the whole push-message table and returns true only if at least one row was
	 * removed.
	 */
	public boolean deleteAllPushMessages() {
		try {
			int deleted = 0;
			deleted = sqliteDatabase.delete(DATABASE_TABLE09, null, null);
			if (deleted > 0)
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * The SQL string runs as given with no bound arguments; the returned cursor is not moved and
	 * the caller must close it.
	 */
	public Cursor myQuery(String query, String dept_id) {
		return sqliteDatabase.rawQuery(query, null);
	}

	public boolean Exists(String dept_id) {
		// String.valueOf turns a null id into the text "null", which matches no real id, so this
		// gives false instead of throwing. Exceptions from the query itself are not caught.
		Cursor mCursor = sqliteDatabase.rawQuery("select 1 from " + DATABASE_TABLE08 + " where dept_id=?", new String[] { String.valueOf(dept_id) });
		boolean exists = (mCursor.getCount() > 0);

		mCursor.close();
		return exists;
	}

	public boolean Dept_pushExists(String dept_id) {

		// This is true only when the department has a push row whose dept_push matches 1. Because
		// the column is declared text, a stored "1" matches and "0" or an empty value does not.
		Cursor mCursor = sqliteDatabase.rawQuery("select 1 from " + DATABASE_TABLE08 + " where dept_id=? and dept_push=1", new String[] { String.valueOf(dept_id) });

		mCursor.moveToFirst();
		mCursor.getCount();
		boolean exists = (mCursor.getCount() > 0);

		mCursor.close();
		return exists;
	}

	public boolean TwitterExists(String dept_id) {
		// This is the same check applied to the twitter column; a department with no row in the
		// push table also gives false.
		Cursor mCursor = sqliteDatabase.rawQuery("select 1 from " + DATABASE_TABLE08 + " where dept_id=? and twitter=1", new String[] { String.valueOf(dept_id) });
		boolean exists = (mCursor.getCount() > 0);

		mCursor.close();
		return exists;
	}
	/**
	 * The lookups that follow form a chain: dept_id gives city_id, city_id gives the city name or
	 * state_id, state_id gives the state name or country_id, and country_id gives the country
	 * name. Each one returns null when nothing matches.
	 */
	public String getcityidbydeptid(String dept_id) {
		String result=null;
		Cursor mCursor=null;
		try{
		// A null argument makes the bind throw inside the try, so the method returns null. When
		// several rows match, the first one in storage order wins.
		mCursor = sqliteDatabase.rawQuery("select city_id from " + DATABASE_TABLE01 + " where dept_id=?", new String[] { dept_id });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(0);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return result;
	}
	public String getcitybycityid(String city_id) {
		String result=null;
		Cursor mCursor=null;
		try{
		// Only city_name is selected, so column 0 is the name.
		mCursor = sqliteDatabase.rawQuery("select city_name from " + DATABASE_TABLE03 + " where city_id=?", new String[] { city_id });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(0);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return result;
	}
	public String getstateidbycityid(String city_id) {
		String result=null;
		Cursor mCursor=null;
		try{
		// This gives the next link in the chain: its result feeds getstatebystateid or
		// getcountryidbystateid.
		mCursor = sqliteDatabase.rawQuery("select state_id from " + DATABASE_TABLE03 + " where city_id=?", new String[] { city_id });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(0);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return result;
	}
	public String getstatebystateid(String state_id) {
		String result=null;
		Cursor mCursor=null;
		try{
		// State names are stored per state_id, so two states that share an id would give whichever
		// row is stored first.
		mCursor = sqliteDatabase.rawQuery("select state_name from " + DATABASE_TABLE02 + " where state_id=?", new String[] { state_id });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(0);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return result;
	}
	public String getcountryidbystateid(String state_id) {
		String result=null;
		Cursor mCursor=null;
		try{
		// The returned id feeds getcountrybycountryid to complete the lookup from department to
		// country.
		mCursor = sqliteDatabase.rawQuery("select country_id from " + DATABASE_TABLE02 + " where state_id=?", new String[] { state_id });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(0);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return result;
	}
	public String getcountrybycountryid(String country_id) {
		String result=null;
		Cursor mCursor=null;
		try{
		// This returns null both for an unknown id and for a stored null name, so callers cannot
		// tell the two cases apart.
		mCursor = sqliteDatabase.rawQuery("select country_name from " + DATABASE_TABLE07 + " where country_id=?", new String[] { country_id });
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(0);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return result;
	}
	// An older database has no push-settings table.
	public boolean isMyPDversionOld(){

		boolean isOld=false;
		try{
			// sqlite_master lists each schema object with its type and name; a count of zero means
			// no table named deptswithpushon exists in this file.
			Cursor cursor = sqliteDatabase.rawQuery ("SELECT 1 FROM sqlite_master WHERE type = ? AND name = ?",  new String[] {"table",  "deptswithpushon" });
			 
			if(cursor==null || cursor.getCount()<=0){
				
				cursor.close();
			isOld=true;
			
				}
			else
			{
				cursor.close();
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
		return isOld;
	}
}
