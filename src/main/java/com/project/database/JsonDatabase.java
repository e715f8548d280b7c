/*
 * Turns JSON text from the server into lists of String arrays, a string list or a map that callers
 * can store or show, and applies server-sent deletions to local DBManager tables while it parses.
 * Each list parser checks for a key the caller passes in, often reads the top-level timestamp, and
 * copies each array element's fields into an array in a fixed order. Department, country, state,
 * city and topic parsing then open a DBManager, remove every id listed under "deleted", and close
 * it. Errors are caught and printed, so callers get null, an empty map or a partly filled list
 * instead of an exception. Three date helpers re-read a GMT time and date with SimpleDateFormat,
 * and unsubscribePush builds push channel names from a department's name and id.
 */
package com.project.database;

import android.content.Context;
import android.util.Log;

import com.parse.PushService;
import com.project.globalconfig.ApiConstant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ThrowablePrintedToSystemOut")
public class JsonDatabase {
    /**
     * Used only to open DBManager instances and to unsubscribe push channels; the class never
     * stores data read from it.
     */
    private Context context;
    private String TAG_STATUS = "status";
    /**
     * Key of the top-level timestamp, which several parsers copy into every record they return.
     */
    private String TAG_TIMESTAMP = "timestamp";
    private String TAG_USER_DATA = "user_data";
    private String TAG_KIDS_DATA = "kids_data";

    /**
     * Nothing is opened here; a DBManager is created per parse call.
     */
    public JsonDatabase(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the response is null, is not valid JSON, lacks the key, or lacks a
     * timestamp; otherwise returns a list with one 34-element array per department. Deletions
     * listed under "deleted" are applied to the database before the list is returned.
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public ArrayList<String[]> parseForDept_Details(String response, String TAG_DEPT_DETAILS) {

        ArrayList<String[]> responseData = null;

        if (response == null) {

        } else {
            String timestamp = "";
            try {
                JSONObject jsonObj = new JSONObject(response);
                // When the key is absent, the whole method does nothing, including the delete
                // pass, and returns null.
                if (jsonObj.has(TAG_DEPT_DETAILS)) {
                    // getString throws if the timestamp is missing; the outer catch then returns
                    // null, because the list is not yet created.
                    timestamp = jsonObj.getString(TAG_TIMESTAMP);
                    responseData = new ArrayList<>();
                    // Getting JSON Array node
                    if (jsonObj.toString().contains(TAG_DEPT_DETAILS + "\":[")) {
                        // Reached only when the compact serialized object holds the key followed
                        // directly by ":[", so the value is a JSON array; any other value type
                        // leaves an empty but non-null list.
                        JSONArray dept_details = jsonObj.getJSONArray(TAG_DEPT_DETAILS);
                        // looping through All Departments
                        for (int i = 0; i < dept_details.length(); i++) {
                            // Every field below is read with getString, which throws on a missing
                            // key; one incomplete element stops the loop, and the outer catch
                            // returns the records added before it.
                            JSONObject cell = dept_details.getJSONObject(i);

                            String dept_id = cell.getString("dept_id");
                            String dept_name = cell.getString("dept_name");
                            String dept_phone = cell.getString("dept_phone");
                            String city_id = cell.getString("city_id");
                            String facebook_url = cell.getString("facebook_url");
                            String twitter_url = cell.getString("twitter_url");
                            String nixle_url = cell.getString("nixle_url");
                            String dept_logo = cell.getString("dept_logo");
                            String dept_picture = cell.getString("dept_picture");
                            String dept_website = cell.getString("dept_website");
                            String dept_location = cell.getString("dept_location");
                            String date_added = cell.getString("date_added");
                            String dept_description = cell
                                    .getString("dept_description");
                            String display_status = cell.getString("display_status");
                            String dept_feedbacks_url = cell.getString("dept_feedbacks_url");
                            String dept_compliments_url = cell
                                    .getString("dept_compliments_url");
                            String dept_tips_url = cell.getString("dept_tips_url");
                            String survey_url = cell.getString("survey_url");
                            String report_url = cell.getString("report_url");
                            String latitude = cell.getString("latitude");
                            String longitude = cell.getString("longitude");
                            String tweets_rss_link = cell.getString("tweets_rss_link");
                            String status = cell.getString("status");
                            String youtube_link = cell.getString("youtube_link");
                            String blog_link = cell.getString("blog_link");
                            String dept_crime_url = cell.getString("dept_crime_url");
                            String google_plus_link = cell.getString("google_plus_link");
                            String sex_offender_link = cell.getString("sex_offender_link");
                            // The JSON keys for these four values differ from the local names (for
                            // example "dept_jail_url" becomes dept_jail_link); the array order
                            // below follows the local names.
                            String dept_jail_link = cell.getString("dept_jail_url");
                            String dept_fema_link = cell.getString("fema_link_url");
                            String dept_weather_link = cell.getString("dept_weather_url");
                            String dept_wanted_link = cell.getString("most_wanted_link");
                            String display_on_app = cell.getString("display_on_app");


                            // Callers read this array by position, so the order is part of the
                            // contract: the response timestamp sits at index 12, between
                            // date_added (11) and dept_description (13), and display_on_app is
                            // last at index 33.
                            String deatils[] = {dept_id, dept_name, dept_phone, city_id,
                                    facebook_url, twitter_url, nixle_url, dept_logo,
                                    dept_picture, dept_website, dept_location, date_added,
                                    timestamp, dept_description, display_status,
                                    dept_feedbacks_url, dept_compliments_url, dept_tips_url,
                                    survey_url, report_url, latitude, longitude, tweets_rss_link,
                                    status, youtube_link, blog_link, dept_crime_url,
                                    google_plus_link, sex_offender_link, dept_jail_link, dept_fema_link,
                                    dept_weather_link, dept_wanted_link, display_on_app};

                            responseData.add(deatils);
                        }
                    }

                    ArrayList<String[]> delete = new ArrayList<>();

                    // Opened only after all records are parsed, so a parse failure above never
                    // opens the database.
                    DBManager database = new DBManager(context);
                    database.open();

                    // This inner try keeps a failed delete from reaching the outer catch, so the
                    // parsed department list is still returned.
                    try {
                        //Delete Portion
                        if (jsonObj.toString().contains("deleted\":[")) {
                            JSONArray deletedContent = jsonObj.getJSONArray("deleted");
                            for (int i = 0; i < deletedContent.length(); i++) {
                                JSONObject cell = deletedContent.getJSONObject(i);
                                // Only index 0 is ever filled; the other five slots stay null.
                                String deleteContent[] = new String[6];
                                deleteContent[0] = cell.getString("id");
                                // Deleting the department record.
                                database.deleteDept(deleteContent[0]);
                                // If the department still exists, unsubscribe its push channels.
                                if (database.Exists(deleteContent[0])) {
                                    String dept_id = deleteContent[0];
                                    // The name is looked up before deleteDeptWithPushOn runs,
                                    // because unsubscribePush needs it to build the channel names.
                                    String dept_name = database.getDept_namebydept_id(dept_id);
                                    unsubscribePush(dept_id, dept_name);
                                    database.deleteDeptWithPushOn(deleteContent[0]);
                                }
                                delete.add(deleteContent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (database != null)
                            database.close();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null here means no usable payload; an empty list means the key existed but held no array
        // elements.
        return responseData;
    }

    /**
     * Same flow as department parsing, but each record is {id, country_name, timestamp}, and
     * deletions remove country rows.
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public ArrayList<String[]> parseForCountry(String response, String TAG_COUNTRY) {
        ArrayList<String[]> responseData = null;
        if (response == null) {


        } else {
            String timestamp = "";
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has(TAG_COUNTRY)) {
                    timestamp = jsonObj.getString(TAG_TIMESTAMP);
                    responseData = new ArrayList<>();
                    // Getting JSON Array node
                    if (jsonObj.toString().contains(TAG_COUNTRY + "\":[")) {
                        JSONArray country = jsonObj.getJSONArray(TAG_COUNTRY);
                        // looping through All countries
                        for (int i = 0; i < country.length(); i++) {
                            JSONObject cell = country.getJSONObject(i);

                            // The country id comes from the element's "id" key, not "country_id".
                            String country_id = cell.getString("id");
                            String country_name = cell.getString("country_name");


                            String deatils[] = {country_id, country_name, timestamp};
                            responseData.add(deatils);
                        }
                    }

                    ArrayList<String[]> delete = new ArrayList<>();

                    DBManager database = new DBManager(context);
                    database.open();

                    try {
                        //Delete Portion
                        if (jsonObj.toString().contains("deleted\":[")) {
                            JSONArray deletedContent = jsonObj.getJSONArray("deleted");
                            for (int i = 0; i < deletedContent.length(); i++) {
                                JSONObject cell = deletedContent.getJSONObject(i);
                                String deleteContent[] = new String[6];
                                // Each deleted entry is matched only by its "id" value and passed
                                // to deleteCountry.
                                deleteContent[0] = cell.getString("id");
                                // Deleting the country record.
                                database.deleteCountry(deleteContent[0]);

                                delete.add(deleteContent);
                            }
                        }

                    } catch (Exception e) {
                        // A failed delete is only printed; the country list built above is still
                        // returned.
                        e.printStackTrace();
                    } finally {
                        if (database != null)
                            database.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return responseData;

    }

    /**
     * Reads fixed keys with no presence check: timestamp, FlurryAppId_android, and a nested
     * "parseData" object holding kApplicationId and kClientKey. The result has four entries in
     * that order, or is null.
     */
    public ArrayList<String> parseForSettings(String response) {
        ArrayList<String> responseData = null;
        if (response == null) {

        } else {
            String timestamp = "";
            String FlurryAppId_android = "";
            String kApplicationId = "";
            String kClientKey = "";
            try {
                JSONObject jsonObj = new JSONObject(response);


                timestamp = jsonObj.getString(TAG_TIMESTAMP);
                FlurryAppId_android = jsonObj.getString("FlurryAppId_android");

                // getJSONObject throws when "parseData" is missing or is not an object, and the
                // method then returns null.
                JSONObject js = jsonObj.getJSONObject("parseData");
                kApplicationId = js.getString("kApplicationId");
                kClientKey = js.getString("kClientKey");

                // The list is created only after all four values were read, so callers get either
                // all four or null, never a partial list.
                responseData = new ArrayList<>();


                responseData.add(timestamp);
                responseData.add(FlurryAppId_android);

                responseData.add(kApplicationId);
                responseData.add(kClientKey);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * Each record is {state_id, state_name, timestamp, country_id}; the timestamp is at index 2
     * here, unlike the city records, where it is last.
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public ArrayList<String[]> parseForStates(String response, String TAG_STATE) {
        ArrayList<String[]> responseData = null;
        if (response == null) {

        } else {
            String timestamp = "";
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has(TAG_STATE)) {
                    timestamp = jsonObj.getString(TAG_TIMESTAMP);
                    responseData = new ArrayList<>();
                    // Getting JSON Array node
                    if (jsonObj.toString().contains(TAG_STATE + "\":[")) {
                        JSONArray states = jsonObj.getJSONArray(TAG_STATE);
                        // looping through All states
                        for (int i = 0; i < states.length(); i++) {
                            JSONObject cell = states.getJSONObject(i);

                            String state_id = cell.getString("state_id");
                            String state_name = cell.getString("state_name");
                            String country_id = cell.getString("country_id");


                            // Position matters for callers, and country_id is at index 3, after
                            // the timestamp.
                            String deatils[] = {state_id, state_name, timestamp, country_id};
                            responseData.add(deatils);
                        }
                    }

                    ArrayList<String[]> delete = new ArrayList<>();

                    DBManager database = new DBManager(context);
                    database.open();

                    try {
                        //Delete Portion
                        if (jsonObj.toString().contains("deleted\":[")) {
                            JSONArray deletedContent = jsonObj.getJSONArray("deleted");
                            for (int i = 0; i < deletedContent.length(); i++) {
                                JSONObject cell = deletedContent.getJSONObject(i);
                                String deleteContent[] = new String[6];
                                // Deleted states are matched by the element's "id" key, not
                                // "state_id".
                                deleteContent[0] = cell.getString("id");
                                // Deleting record from State Table.
                                database.deleteState(deleteContent[0]);

                                delete.add(deleteContent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (database != null)
                            database.close();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * Each record is {city_id, city_name, state_id, timestamp}. Unlike the department, country and
     * state parsers, the delete pass has no inner try, so a failed delete is caught by the outer
     * catch, yet the list assigned earlier is still returned.
     */
    @SuppressWarnings("ConstantConditions")
    public ArrayList<String[]> parseForCities(String response, String TAG_CITY) {
        ArrayList<String[]> responseData = null;
        if (response != null) {
            // Created before the try so the finally block can reach it.
            DBManager database = new DBManager(context);
            String timestamp;
            try {
                JSONObject jsonObj = new JSONObject(response);


                if (jsonObj.has(TAG_CITY)) {
                    timestamp = jsonObj.getString(TAG_TIMESTAMP);
                    responseData = new ArrayList<>();

                    if (jsonObj.toString().contains(TAG_CITY + "\":[")) {
                        JSONArray cities = jsonObj.getJSONArray(TAG_CITY);

                        for (int i = 0; i < cities.length(); i++) {
                            JSONObject cell = cities.getJSONObject(i);

                            String city_id = cell.getString("city_id");
                            String city_name = cell.getString("city_name");
                            String state_id = cell.getString("state_id");


                            String details[] = {city_id, city_name, state_id, timestamp};
                            responseData.add(details);
                        }
                    }

                    ArrayList<String[]> delete = new ArrayList<>();

                    // Opened only when the key is present; the delete pass runs even if the city
                    // value was not an array.
                    database.open();

                    //Delete Portion
                    if (jsonObj.toString().contains("deleted\":[")) {
                        JSONArray deletedContent = jsonObj.getJSONArray("deleted");
                        for (int i = 0; i < deletedContent.length(); i++) {
                            JSONObject cell = deletedContent.getJSONObject(i);
                            String deleteContent[] = new String[6];
                            // Any deleted element without an "id" key throws here and stops the
                            // remaining deletions.
                            deleteContent[0] = cell.getString("id");
                            // Deleting record from City Table.
                            database.deleteCity(deleteContent[0]);

                            delete.add(deleteContent);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed on every path, even when the database was never opened.
                if (database != null)
                    database.close();
            }
        }
        // Returns null for a null response, invalid JSON or a missing key or timestamp.
        return responseData;
    }

    /**
     * dept_id and topic_type_id come from the top level of the response, not from each topic, so
     * every record shares them: {topic_id, dept_id, topic_type_id, topic, timestamp, website_url}.
     */
    public ArrayList<String[]> parseForTopic(String response, String TAG_TOPIC) {
        ArrayList<String[]> responseData = null;
        if (response == null) {

        } else {
            DBManager database = new DBManager(context);
            String timestamp;
            String dept_id;
            String topic_type_id;
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has(TAG_TOPIC)) {
                    timestamp = jsonObj.getString(TAG_TIMESTAMP);
                    // If either top-level id is missing, getString throws before the list exists,
                    // and the method returns null.
                    dept_id = jsonObj.getString("dept_id");
                    topic_type_id = jsonObj.getString("topic_type_id");

                    responseData = new ArrayList<>();

                    if (jsonObj.toString().contains(TAG_TOPIC + "\":[")) {
                        JSONArray topics = jsonObj.getJSONArray(TAG_TOPIC);

                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject cell = topics.getJSONObject(i);

                            String topic_id = cell.getString("topic_id");
                            String topic = cell.getString("topic");
                            String website_url = cell.getString("website_url");


                            // Example: top-level dept_id "5" and topic_type_id "2" with topic
                            // {"topic_id":"9","topic":"T","website_url":"u"} give
                            // {"9","5","2","T",timestamp,"u"}.
                            String details[] = {topic_id, dept_id, topic_type_id, topic,
                                    timestamp, website_url};
                            responseData.add(details);

                        }
                    }

                    ArrayList<String[]> delete = new ArrayList<>();

                    // Opened only inside the key check, after the topics are parsed.
                    database.open();
                    //Delete Portion
                    if (jsonObj.toString().contains("deleted\":[")) {
                        JSONArray deletedContent = jsonObj.getJSONArray("deleted");
                        for (int i = 0; i < deletedContent.length(); i++) {
                            JSONObject cell = deletedContent.getJSONObject(i);
                            String deleteContent[] = new String[6];
                            // The value is passed to deleteTopic as read from the element's "id"
                            // key.
                            deleteContent[0] = cell.getString("id");
                            // Deleting record from Topic Table.
                            database.deleteTopic(deleteContent[0]);

                            delete.add(deleteContent);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed on every path, even when the database was never opened.
                if (database != null)
                    database.close();
            }
        }
        return responseData;
    }

    /**
     * Reads no timestamp and touches no database; each record is {person_id, person_name,
     * person_phone, email_id, person_image, designation, phone_ext, fax_number}.
     */
    public ArrayList<String[]> parseForDeptPersonalDetails(String response, String TAG_PERSONNEL) {
        ArrayList<String[]> responseData = null;
        if (response == null) {

        } else {
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has(TAG_PERSONNEL)) {
                    responseData = new ArrayList<>();

                    // Getting JSON Array node
                    if (jsonObj.toString().contains(TAG_PERSONNEL + "\":[")) {
                        JSONArray personnel = jsonObj
                                .getJSONArray(TAG_PERSONNEL);
                        // looping through All persons
                        for (int i = 0; i < personnel.length(); i++) {
                            JSONObject cell = personnel.getJSONObject(i);

                            // Every one of the eight keys must be present; a missing key ends
                            // parsing with the persons read so far.
                            String person_id = cell.getString("person_id");
                            String person_name = cell.getString("person_name");
                            String person_phone = cell.getString("person_phone");
                            String email_id = cell.getString("email_id");
                            String person_image = cell.getString("person_image");
                            String designation = cell.getString("designation");
                            String phone_ext = cell.getString("phone_ext");
                            String fax_number = cell.getString("fax_number");

                            String deatils[] = {person_id, person_name, person_phone,
                                    email_id, person_image, designation, phone_ext, fax_number};
                            responseData.add(deatils);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * Never returns null: a null response, a missing key or a parse error gives an empty or partly
     * filled map. Keys are 1-based positions as strings, and values are the trimmed menu names.
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public HashMap<String, String> parseForDept_order_Details(String response, String TAG_DEPT_DETAILS_ORDER) {

        // Created up front, unlike the list parsers, which is why callers always get a non-null
        // map.
        HashMap<String, String> responseData = new HashMap<>();
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has(TAG_DEPT_DETAILS_ORDER)) {
                    // Getting JSON Array node
                    if (jsonObj.toString()
                            .contains(TAG_DEPT_DETAILS_ORDER + "\":[")) {
                        JSONArray menus = jsonObj
                                .getJSONArray(TAG_DEPT_DETAILS_ORDER);
                        // looping through all menu entries, keyed by 1-based position
                        for (int i = 0; i < menus.length(); i++) {
                            JSONObject cell = menus.getJSONObject(i);
                            String menu = cell.getString("menu");

                            // Example: [{"menu":" Home "},{"menu":"News"}] gives
                            // {"1":"Home","2":"News"}; repeated menu names are all kept, because
                            // each key is a distinct position.
                            String deatils[] = {menu.trim(), (i + 1) + ""};
                            responseData.put(deatils[1], deatils[0]);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the whole map at debug level on every call, including when it is empty.
        Log.d("Json DATABSE parseForDept_order_Details", responseData + "");
        return responseData;
    }

    /**
     * Reads no timestamp and applies no deletions; each record is {dept_id, dept_name, latitude,
     * longitude}, taken from the array under the given key.
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public ArrayList<String[]> parseForNearby_Details(String response, String TAG_DEPT_DETAILS) {
        ArrayList<String[]> responseData = null;
        if (response == null) {

        } else {
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has(TAG_DEPT_DETAILS)) {
                    responseData = new ArrayList<>();

                    // Getting JSON Array node
                    if (jsonObj.toString().contains(TAG_DEPT_DETAILS + "\":[")) {
                        JSONArray dept_nearby_details = jsonObj.getJSONArray(TAG_DEPT_DETAILS);
                        // looping through All Departments
                        for (int i = 0; i < dept_nearby_details.length(); i++) {
                            JSONObject cell = dept_nearby_details.getJSONObject(i);

                            // The JSON keys are the plain department keys; only the local names
                            // carry "nearby".
                            String dept_nearby_id = cell.getString("dept_id");
                            String dept_nearby_name = cell.getString("dept_name");
                            String dept_nearby_latitude = cell.getString("latitude");
                            String dept_nearby_longitude = cell.getString("longitude");

                            String nearby_details[] = {dept_nearby_id, dept_nearby_name,
                                    dept_nearby_latitude, dept_nearby_longitude};
                            responseData.add(nearby_details);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public String dept_description(String response) {
        // Both start empty so that a failure still yields a string, never null.
        String display_status = "";
        String dept_description = "";
        try {
            JSONObject jsonObj = new JSONObject(response);
            // Expects "dept_description" to be a nested object with its own display_status and
            // dept_description keys.
            JSONObject deptDesc = jsonObj.getJSONObject("dept_description");
            display_status = deptDesc.getString("display_status");
            dept_description = deptDesc.getString("dept_description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two values are joined with no separator, for example "1" and "Text" give "1Text"; if
        // only display_status was read before a failure, it is returned alone.
        return display_status + dept_description;
    }

    /**
     * Reads the time and date as GMT, renders that instant as India Standard Time (Java's "IST"
     * id, GMT+5:30), and returns the AM/PM marker of that IST clock time. ParseException
     * propagates to the caller.
     */
    public String getMeridian(String dateReceived, String timeReceived) throws ParseException {

        // The pattern has "hh" and no AM/PM field, so "12" is read as hour 0 and other hours as
        // morning; the parser is lenient, so a value such as "13" still becomes 1 PM.
        String desiredPattern = "hh:mm yyyy-MM-dd zzzz";
        DateFormat parser = new SimpleDateFormat(desiredPattern);

        // build the complete time to be parsed, as GMT
        desiredPattern = timeReceived + " " + dateReceived + " " + "GMT";

        // parse the complete date with tz to get a local date object
        Date dt = parser.parse(desiredPattern);

        // Uses the default locale pattern, which keeps the date down to minutes; that is enough
        // for the AM/PM check below.
        DateFormat istFormat = new SimpleDateFormat();
        TimeZone istTime = TimeZone.getTimeZone("IST");
        istFormat.setTimeZone(istTime);

        // Render the date in IST and read it back in the default zone,
        // so the meridian reflects the IST time.
        DateFormat df = new SimpleDateFormat();
        // Parsing the IST text back in the default zone makes Date d carry the IST wall-clock
        // time, so formatting it with the default zone shows IST's half of the day. Example:
        // "08:00" GMT is 13:30 in IST, so the result is "PM".
        Date d = df.parse(istFormat.format(dt));

        // The "a" symbol gives the locale's AM/PM text, for example "AM" or "PM" in English
        // locales.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("a");
        return simpledateformat.format(d);
    }

    /**
     * Reads the time and date as GMT like getMeridian, then returns a 12-hour "hh:mm" string.
     * Parse failures are thrown as ParseException.
     */
    public String getTime(String dateReceived, String timeReceived) throws ParseException {

        String desiredPattern = "hh:mm yyyy-MM-dd zzzz";
        DateFormat parser = new SimpleDateFormat(desiredPattern);

        // build the complete time to be parsed, as GMT
        desiredPattern = timeReceived + " " + dateReceived + " " + "GMT";

        // parse the complete date with tz to get a local date object
        Date dt = parser.parse(desiredPattern);

        DateFormat istFormat = new SimpleDateFormat();
        TimeZone istTime = TimeZone.getTimeZone("IST");
        istFormat.setTimeZone(istTime);

        // This formatter uses the device's default zone, so the result is local time; for example,
        // "08:00" GMT on a device at GMT+1 gives "09:00".
        SimpleDateFormat simpledateformat = new SimpleDateFormat("hh:mm");
        return simpledateformat.format(dt);
    }

    /**
     * Reads the time and date as GMT and returns the calendar date as "yyyy-MM-dd". Parse failures
     * are thrown as ParseException.
     */
    public String getDate(String dateReceived, String timeReceived) throws ParseException {

        String desiredPattern = "hh:mm yyyy-MM-dd zzzz";
        DateFormat parser = new SimpleDateFormat(desiredPattern);
        // build the complete time to be parsed, as GMT
        desiredPattern = timeReceived + " " + dateReceived + " " + "GMT";
        // parse the complete date with tz to get a local date object
        Date dt = parser.parse(desiredPattern);
        DateFormat istFormat = new SimpleDateFormat();
        TimeZone istTime = TimeZone.getTimeZone("IST");
        istFormat.setTimeZone(istTime);
        // Formatted in the device's default zone, so the date can move: "11:30" on a device at
        // GMT+13 becomes the next day.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        return simpledateformat.format(dt);
    }

    /**
     * Builds two channel names: the department name with spaces turned into underscores, followed
     * by the id, and the same with a "t_" prefix. For example, "Main Street" with id "12" gives
     * "Main_Street12" and "t_Main_Street12".
     */
    void unsubscribePush(String dept_id, String dept_name) {
        try {
            // Only spaces are replaced; other characters in the name pass into the channel name
            // unchanged.
            String dept_channel = dept_name.replace(" ", "_");
            dept_channel = dept_channel + dept_id;
            String twitter_channel = dept_name.replace(" ", "_");
            twitter_channel = "t_" + twitter_channel + dept_id;
            // Channels are unsubscribed only when ApiConstant.Appkey is set; otherwise the names
            // are built and discarded.
            if (ApiConstant.Appkey != null) {
                PushService.unsubscribe(context, dept_channel);
                PushService.unsubscribe(context, twitter_channel);
            }
        } catch (Exception e) {
            // Any failure, including a null dept_name, is printed and never reaches the delete
            // loop that called this method.
            e.printStackTrace();
        }
    }
}
