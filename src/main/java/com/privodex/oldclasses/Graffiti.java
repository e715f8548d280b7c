/*
 * Shows a department's submission form for topic type 3. It loads the department logo and topic
 * list, and posts the user's comment, optional photo and optional location to the server. onCreate
 * starts a worker that runs this activity's run method: getTopic syncs topics from the server into
 * the local database, getAllTopic reads them back, and topicsLoaded fills the spinner on the UI
 * thread. Submit validates the form and starts uploadThread, whose timer task uploads any chosen
 * image first, then calls putTopic and reports through successHandler or failureHandler. The
 * location toggle feeds geo_code through FindLocation, InitialiseProvider and getCurrentLocation,
 * and a gallery in a sliding drawer opens department links and screens taken from
 * ApiConstant.dept_detail.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privodex.feed.FeedList;
import com.privodex.map.MapRouteActivity;
import com.project.database.DBManager;
import com.project.database.JsonDatabase;
import com.project.database.JsonPostRequest;
import com.project.database.JsonWithDatabase;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The activity serves as its own click listener for the buttons and toggles, as the TextWatcher
 * behind the 30-character warning on the short text fields, and as the Runnable that the
 * topic-loading worker started in onCreate executes.
 */
public class Graffiti extends Activity implements View.OnClickListener, TextWatcher, Runnable {

    /**
     * Request object reused by every getAllDept call. put overwrites the same three keys each
     * time, so each request carries only the current dept_id, topic type and timestamp.
     */
    final JSONObject schObject1 = new JSONObject();
    JSONObject schObject = new JSONObject();
    /**
     * Last body read by getAllDept. When a later call throws before assigning it, getAllDept
     * returns this earlier value instead, which starts as the empty string.
     */
    String response = new String();
    String topic_details = new String();
    String res = new String();
    private String dept_id = "";
    /**
     * Topic, Topic_label, Topic_id and Topic_website are parallel lists filled by getAllTopic, one
     * entry per local topic row. Index i in each list refers to the same topic. Topic holds full
     * names, and Topic_label holds the possibly shortened text that the spinner shows.
     */
    ArrayList Topic = new ArrayList();
    ArrayList Topic_label = new ArrayList();
    ArrayList Topic_id = new ArrayList();
    /**
     * UUID string that names the attached image. onActivityResult sets it for both the gallery and
     * camera paths, and submit sends it as image_data.
     */
    private String imagename = "";
    private LocationManager hdLocMgr;
    private String hdLocProvider;
    TextView tv;
    int test = 0;
    private android.widget.ImageView myTitleImage;
    // ////////////////////////////for Gallery scroll Arrow //////////
    int CurrentIndex;
    LinearLayout next;
    LinearLayout previous;
    LayoutInflater inflater1;
    LayoutInflater inflater2;
    ImageView ra;
    TextView footer1;
    LinearLayout l1;
    TextView footer2;
    LinearLayout l2;
    int ItemsInGallery;
    /**
     * Horizontal menu inside the sliding drawer. Its items come from ApiConstant.gallery_item_name
     * and gallery_item_icon through ImageAdapter, and the next and previous buttons move its
     * selection.
     */
    MyGallary g;
    // ////////////////////////////////
    ProgressDialog myProgressDialog;
    LinearLayout toplayout;
    LinearLayout layout;
    /**
     * Spinner index of the chosen topic. It is updated only for selection events from the view
     * whose id topicsLoaded forced to 1, and submit uses it to pick t_id from Topic_id.
     */
    private int position;
    private String[] MedType = { "Topic1", "Topic2", "Topic3", "Topic4" };
    int temp = 0;
    int temp1 = 0;
    private String dept_logo = "";
    private String dept_name = "";
    private TextView websiteurl;
    TextView websiteUrlLine;
    private String geo_code = "";

    /**
     * Both patterns are tested with String.matches, which requires the whole link to match. A link
     * is accepted when it matches either pattern.
     */
    String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
    String urlPattern1 = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
    TextView person;
    TextView first_name;
    TextView last_name;
    TextView comment;
    Button submit;
    Button browsephoto;
    TextView email;
    TextView phone;
    TextView vehicle;
    TextView maleFemale;
    ImageView addphoto;
    /**
     * Absolute file system path of an image picked from the gallery. Only the gallery upload (flag
     * 1) is given this path.
     */
    String filepath = "";
    String imagetype;
    /**
     * Image source for the upload: 0 means no image, 1 a gallery file at filepath, and 2 a camera
     * capture. The timer task in uploadThread chooses the upload call from this value.
     */
    private int flag = 0;
    private String first_name1 = "";
    private String last_name1 = "";
    private String image_data = "";
    private String image_type = "";
    private String t_id = "";
    /**
     * Sent as device_id in every putTopic payload. Nothing in this class changes it from "0".
     */
    private String device_id = "0";
    private String comment1 = "";
    private String topic_type_id = "";
    TextView Your_location;
    private String geo_area = "";
    private String your_location = "";
    private String vehicle_information = "";
    private String personal_information = "";
    private String gender = "";
    ProgressDialog processdialog;
    /**
     * savedFirstName and savedComment are copied in showImageDialog and written back in
     * onActivityResult for request codes 0 and 1. This keeps the first name and comment across the
     * trip to the camera or gallery app.
     */
    String savedFirstName = "";
    String savedComment = "";
    ToggleButton toggle;
    ToggleButton anntoggle;
    private Spinner spinner;
    ArrayList Topic_website = new ArrayList();
    /**
     * Website of the topic last chosen in the spinner. The click listener on websiteurl reads this
     * field at click time, not the value it had when the listener was attached.
     */
    String link;
    String st = "";
    String TAG = "Submit a tip";
    SlidingDrawer slidingDrawer;
    TextView slideHandleButton;
    private LocationManager locmgr = null;
    /**
     * Real label of the first topic. It is kept here while the first spinner entry shows the
     * prompt "Please Select a Topic", and onItemSelected writes it back into Topic_label.
     */
    String temp_topic = "";
    /**
     * Counts onItemSelected calls. Submit refuses while the count equals exactly 1, the state
     * after only the initial selection has been reported. Any other count, including 0, lets
     * submission go ahead.
     */
    int item_selected = 0;
    /**
     * Result of the last fix comparison in InitialiseProvider. It is true when the network fix
     * beat the GPS fix.
     */
    boolean network_better_gps = false;
    boolean noProvider = true;

    @Override
    protected void onResume() {
        super.onResume();

        MyPoliceDepartment.activityResumed();
        // Runs on every resume, so the toggle follows the current system GPS setting, including
        // after the user returns from the settings screen. When GPS is on, a new location lookup
        // starts.
        justCheckGPS();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPoliceDepartment.activityPaused();
        // Stops the updates registered in InitialiseProvider while the screen is not in front.
        // locationManager stays null until InitialiseProvider has run at least once.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graffiti);
        toggle = (ToggleButton) findViewById(R.id.settings_imagebutton03);
        toggle.setOnClickListener(this);
        anntoggle = (ToggleButton) findViewById(R.id.ann_toggel);
        anntoggle.setOnClickListener(this);
        this.myTitleImage = (ImageView) findViewById(R.id.ImageView01);
        Intent intent = getIntent();
        // dept_id, dept_logo and dept_name come from the launching intent. dept_logo is split
        // immediately below, so the intent has to carry it.
        dept_id = intent.getStringExtra("dept_id");
        dept_logo = intent.getStringExtra("dept_logo");
        dept_name = intent.getStringExtra("dept_name");

        String imagenameurl = dept_logo;
        // The cache file name is whatever follows the last slash. For example, a/b/pd.png gives
        // pd.png. With no slash, lastIndexOf returns -1 and substring(0) keeps the whole string.
        int slashIndex = imagenameurl.lastIndexOf("/");
        String fileName = imagenameurl.substring(slashIndex + 1);

        load_image(dept_logo, fileName);

        // ////////////for Gallery////////////////
        inflater1 = getLayoutInflater();
        inflater2 = getLayoutInflater();
        previous = ((LinearLayout) findViewById(R.id.previous));
        next = ((LinearLayout) findViewById(R.id.next));

        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        // ///////////////////////////////////

        myProgressDialog = ProgressDialog.show(Graffiti.this, "Please Wait",
                "Loading Data", true);
        // The worker runs this activity's run method, so loading topics happens off the UI thread.
        // The progress dialog shown just above stays up until topicsLoaded dismisses it.
        Thread thread = new Thread(this);
        thread.start();

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.type);
        browsephoto = (Button) findViewById(R.id.browsephoto);
        browsephoto.setOnClickListener(this);
        addphoto = (ImageView) findViewById(R.id.addphoto);
        websiteurl = (TextView) findViewById(R.id.websiteurl);
        websiteUrlLine = (TextView) findViewById(R.id.websiteurlline);

        tv = (TextView) findViewById(R.id.footer);
        tv.setOnClickListener(this);

        comment = (TextView) findViewById(R.id.comment);
        first_name = (TextView) findViewById(R.id.first_name);
        last_name = (TextView) findViewById(R.id.last_name);
        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.phone);
        Your_location = (TextView) findViewById(R.id.location);
        vehicle = (TextView) findViewById(R.id.vehicle);
        person = (TextView) findViewById(R.id.person);
        maleFemale = (TextView) findViewById(R.id.malefemale);

        // Shows a dialog on each text change while the comment is longer than 250 characters. The
        // text itself is not shortened, so every further keystroke past the limit raises another
        // dialog.
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Alert user when the maximum length is exceeded
                if (s.length() > 250) {
                    AlertDialog dialog = new AlertDialog.Builder(
                            Graffiti.this).create();
                    dialog.setMessage("Characters limit exceeded!");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // These fields share the activity's own onTextChanged, which warns once a field passes 30
        // characters.
        first_name.addTextChangedListener(this);
        last_name.addTextChangedListener(this);
        email.addTextChangedListener(this);
        Your_location.addTextChangedListener(this);
        vehicle.addTextChangedListener(this);
        person.addTextChangedListener(this);
        maleFemale.addTextChangedListener(this);

        // The anonymous choice persists across launches under the key click2 in the default
        // preferences. When it is set, the name, email and phone fields start hidden, disabled and
        // empty, and the toggle starts checked.
        boolean clickedBefore = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("click2", false);

        if (clickedBefore) {
            anntoggle.setChecked(true);
            first_name.setClickable(false);
            first_name.setEnabled(false);
            first_name.setVisibility(View.GONE);

            last_name.setClickable(false);
            last_name.setEnabled(false);
            last_name.setVisibility(View.GONE);

            email.setClickable(false);
            email.setEnabled(false);
            email.setVisibility(View.GONE);

            phone.setClickable(false);
            phone.setEnabled(false);
            phone.setVisibility(View.GONE);

            first_name.setText("");
            last_name.setText("");
            email.setText("");
            phone.setText("");

        } else {
            anntoggle.setChecked(false);

            first_name.setClickable(true);
            first_name.setEnabled(true);
            first_name.setVisibility(View.VISIBLE);

            last_name.setClickable(true);
            last_name.setEnabled(true);
            last_name.setVisibility(View.VISIBLE);

            email.setClickable(true);
            email.setEnabled(true);
            email.setVisibility(View.VISIBLE);

            phone.setClickable(true);
            phone.setEnabled(true);
            phone.setVisibility(View.VISIBLE);

        }

        // ////////////for Gallery////////////////
        g = (MyGallary) findViewById(R.id.examplegallery);
        // The adapter reads its count, labels and icons from ApiConstant lists at display time,
        // not from data loaded by this screen.
        g.setAdapter(new ImageAdapter(this));

        g.setSelected(true);

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                String clickname = ApiConstant.gallery_item_name.get(position).toString();
                // The drawer closes before any action, so it is shut even when the chosen action
                // then fails or opens another screen.
                slidingDrawer.close();

                if (clickname.equals("Facebook")) {
                    String link = ApiConstant.dept_detail.get(4);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            // Exceptions from startActivity, such as no installed app being able
                            // to handle the view intent, are swallowed, so the click then has no
                            // visible effect.
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                }
                if (clickname.equals("Twitter")) {
                    String link = ApiConstant.dept_detail.get(5);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {

                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();

                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();

                    }
                }
                if (clickname.equals("News & Alerts")) {
                    String link = ApiConstant.dept_detail.get(6);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }
                }

                if (clickname.equals("Call")) {
                    try {
                        // Opens the dialer with the number from entry 2. ACTION_DIAL only fills in
                        // the number and does not place the call.
                        Intent sIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ApiConstant.dept_detail.get(2)));
                        startActivity(sIntent);

                    } catch (Exception e) {
                    }

                }
                if (clickname.equals("Directions")) {
                    try {
                        // Passes the department location text from entry 10 and the coordinates
                        // from entries 20 and 21 as strings. onActivityResult has no branch for
                        // request code 100.
                        Intent mIntent = new Intent(Graffiti.this, MapRouteActivity.class);
                        mIntent.putExtra("dept_location", ApiConstant.dept_detail.get(10));
                        mIntent.putExtra("lat", ApiConstant.dept_detail.get(20));
                        mIntent.putExtra("long", ApiConstant.dept_detail.get(21));
                        startActivityForResult(mIntent, 100);

                    } catch (Exception e) {
                    }
                }
                if (clickname.equals("Contacts")) {
                    // Opens the department detail screen with the phone, timestamp, logo and name
                    // taken from entries 2, 12, 7 and 1.
                    Intent mIntent = new Intent(Graffiti.this, SelectedDeptDetail.class);
                    mIntent.putExtra("dept_id", dept_id);
                    mIntent.putExtra("dept_phone", ApiConstant.dept_detail.get(2));
                    mIntent.putExtra("timestamp", ApiConstant.dept_detail.get(12));
                    mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
                    mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
                    startActivityForResult(mIntent, 100);
                }


                if (clickname.equals("Tweets")) {
                    Intent mIntent = new Intent(Graffiti.this, FeedList.class);
                    String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";

                    // Unlike the other link branches, entry 22 is tested without adding a scheme.
                    // On a match, this branch opens FeedList inside the app with this department's
                    // id and the dept_detail logo and name, instead of opening a browser.
                    if (!ApiConstant.dept_detail.get(22).matches(urlPattern) && !ApiConstant.dept_detail.get(22).matches(urlPattern1)) {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    } else {
                        mIntent.putExtra("dept_id", dept_id);
                        mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
                        mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
                        startActivityForResult(mIntent, 100);
                    }
                }

                if (clickname.equals("Website")) {
                    String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";

                    String link = ApiConstant.dept_detail.get(9);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }

                if (clickname.equals("Commend")) {

                    // An empty entry 16 sends the user to the in-app CommentAnOfficer screen. A
                    // non-empty one goes through the usual prefix and pattern checks and opens in
                    // a browser.
                    if (ApiConstant.dept_detail.get(16).toString().length() > 0) {
                        String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";

                        String link = ApiConstant.dept_detail.get(16);
                        if (!(link.contains("http://")||link.contains("https://"))) {
                            link = "http://" + link;
                        }

                        if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setData(Uri.parse(link));
                                startActivity(i);

                            } catch (Exception e) {
                            }
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(
                                    Graffiti.this)
                                    .create();
                            dialog.setMessage("Invalid url");
                            dialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });

                            dialog.show();
                        }
                    } else {
                        Intent mIntent = new Intent(Graffiti.this, CommentAnOfficer.class);
                        mIntent.putExtra("dept_id", dept_id);
                        mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
                        mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
                        startActivityForResult(mIntent, 100);
                    }
                }

                if (clickname.equals("Questions")) {

                    // An empty entry 15 opens the in-app FeedBack screen. A non-empty entry goes
                    // through the usual prefix and pattern checks and opens as a web link.
                    if (ApiConstant.dept_detail.get(15).toString().length() > 0) {
                        String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";

                        String link = ApiConstant.dept_detail.get(15);
                        if (!(link.contains("http://")||link.contains("https://"))) {
                            link = "http://" + link;
                        }

                        if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setData(Uri.parse(link));
                                startActivity(i);

                            } catch (Exception e) {
                            }
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(
                                    Graffiti.this)
                                    .create();
                            dialog.setMessage("Invalid url");
                            dialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });

                            dialog.show();
                        }

                    } else {
                        Intent mIntent = new Intent(Graffiti.this, FeedBack.class);
                        mIntent.putExtra("dept_id", dept_id);
                        mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
                        mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
                        startActivityForResult(mIntent, 100);
                    }
                }

                if (clickname.equals("Submit Tip")) {
                    // An empty entry 17 opens the in-app SubmitATip screen with this department's
                    // id, logo and name. Otherwise the stored link is prefixed, checked and opened
                    // in a browser.
                    if (ApiConstant.dept_detail.get(17).toString().length() > 0) {
                        String urlPattern = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
                        String link = ApiConstant.dept_detail.get(17);
                        if (!(link.contains("http://")||link.contains("https://"))) {
                            link = "http://" + link;
                        }

                        if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setData(Uri.parse(link));
                                startActivity(i);

                            } catch (Exception e) {
                            }
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(
                                    Graffiti.this)
                                    .create();
                            dialog.setMessage("Invalid url");
                            dialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });

                            dialog.show();
                        }

                    } else {
                        Intent mIntent = new Intent(Graffiti.this, SubmitATip.class);
                        mIntent.putExtra("dept_id", dept_id);
                        mIntent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
                        mIntent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
                        startActivityForResult(mIntent, 100);
                    }

                }
                if (clickname.equals("Survey")) {
                    String link = ApiConstant.dept_detail.get(18);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }
                if (clickname.equals("File a Report")) {
                    String link = ApiConstant.dept_detail.get(19);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }

                if (clickname.equals("Video")) {
                    String link = ApiConstant.dept_detail.get(24);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }
                if (clickname.equals("Crime Map")) {
                    String link = ApiConstant.dept_detail.get(26);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }
                if (clickname.equals("Blog")) {
                    String link = ApiConstant.dept_detail.get(25);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }

                if (clickname.equals("Google")) {
                    String link = ApiConstant.dept_detail.get(27);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }

                // The label matched here has two spaces between its words, so the matching name in
                // ApiConstant.gallery_item_name has to be spelled the same way for this branch to
                // run.
                if (clickname.equals("Sex  Offender")) {
                    String link = ApiConstant.dept_detail.get(28);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }
                if (clickname.equals("Jail Info")) {
                    String link = ApiConstant.dept_detail.get(29);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }

                if (clickname.equals("Disaster Info")) {
                    String link = ApiConstant.dept_detail.get(30);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }
                if (clickname.equals("Weather Service")) {
                    String link = ApiConstant.dept_detail.get(31);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }

                if (clickname.equals("Most Wanted")) {
                    String link = ApiConstant.dept_detail.get(32);
                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {

                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);

                        } catch (Exception e) {
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(
                                Graffiti.this)
                                .create();
                        dialog.setMessage("Invalid url");
                        dialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }

                }
                // This branch and the next one pass the department id, logo and name that this
                // activity received in its own intent, not the values held in dept_detail.
                if (clickname.equals("My Settings")) {
                    try {
                        Intent sIntent = new Intent(Graffiti.this, MyPDSettings.class);
                        sIntent.putExtra("dept_id", dept_id);
                        sIntent.putExtra("dept_logo", dept_logo);
                        sIntent.putExtra("dept_name", dept_name);
                        startActivity(sIntent);

                    } catch (Exception e) {
                    }
                }
                if (clickname.equals("Terrorism Advisory")) {
                    Intent sIntent = new Intent(Graffiti.this, NTASActivity.class);
                    sIntent.putExtra("dept_id", dept_id);
                    sIntent.putExtra("dept_logo", dept_logo);
                    sIntent.putExtra("dept_name", dept_name);
                    startActivity(sIntent);
                }
            }
        });

        // /////////////////////////////////////////////////////////////////////
        slideHandleButton = (TextView) findViewById(R.id.footer);
        this.slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);

        // Swap the handle background when the drawer opens
        this.slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                slideHandleButton.setBackgroundResource(R.drawable.help_tab_close);
            }
        });

        // Swap the handle background when the drawer closes
        this.slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                slideHandleButton.setBackgroundResource(R.drawable.help_tab_open);
            }
        });

    }

    /**
     * Dispatches by view id. The branches are separate if statements and the ids differ, so one
     * branch handles each click.
     */
    @Override
    public void onClick(View v) {

        // Gallery forward / backward buttons
        if (v.getId() == R.id.next) {

            // Moves two items per press and wraps. With 16 items at index 14, 14 + 2 = 16 exceeds
            // the last index 15, so the selection jumps to 0.
            ItemsInGallery = g.getCount();
            CurrentIndex = CurrentIndex + 2;
            if (CurrentIndex > ItemsInGallery - 1) {
                CurrentIndex = 0;
            }
            g.setSelection(CurrentIndex, true);
        }

        if (v.getId() == R.id.previous) {
            ((BaseAdapter) g.getAdapter()).notifyDataSetChanged();
            ItemsInGallery = g.getCount();
            // Moving back from index 0 or 1 gives a negative index, which wraps to the last item.
            // With 16 items, 1 - 2 = -1 becomes 15.
            CurrentIndex = CurrentIndex - 2;
            if (CurrentIndex < 0) {
                CurrentIndex = ItemsInGallery - 1;
            }
            g.setSelection(CurrentIndex, true);

        }

        if (v.getId() == R.id.ImageView09) {
            footer2.setVisibility(TextView.INVISIBLE);
            l2.setVisibility(LinearLayout.INVISIBLE);
            footer1.setVisibility(TextView.VISIBLE);
            l1.setVisibility(LinearLayout.VISIBLE);

        }

        if (v.getId() == R.id.footer1) {
            footer1.setVisibility(TextView.INVISIBLE);
            l1.setVisibility(LinearLayout.INVISIBLE);
            tv.setVisibility(TextView.VISIBLE);
        }

        if (v.getId() == R.id.footer2) {
            footer2.setVisibility(TextView.INVISIBLE);
            l2.setVisibility(LinearLayout.INVISIBLE);
            tv.setVisibility(TextView.VISIBLE);
        }

        if (v.getId() == R.id.browsephoto) {
            // The privacy notice comes before any picker. showImageDialog runs only after the user
            // presses OK.
            final AlertDialog warndialog = new AlertDialog.Builder(
                    Graffiti.this).create();

            warndialog.setTitle("For User Privacy");
            warndialog
                    .setMessage("Users should be aware that depending on your camera settings, any photo you attach here or anywhere else could have hidden data in the picture that contains information about the camera type and possibly gps location. Please check your camera settings or user manual if this is a concern for you");

            warndialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    showImageDialog();
                }
            });

            warndialog.show();

        }

        if (v.getId() == R.id.addphoto) {
            try {
                Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Request code 1 routes the returned thumbnail to the camera branch of
                // onActivityResult.
                startActivityForResult(mIntent, 1);
            } catch (Exception e) {
            }
        }

        if (v.getId() == R.id.settings_imagebutton03) {

            // The toggle has already flipped when this runs. A newly checked toggle asks for or
            // uses GPS through askFirst. A newly unchecked one opens the system location settings
            // with request code 3, and that result then sets the toggle from the real provider
            // state.
            if (toggle.isChecked()) {

                askFirst();
            } else {

                Intent gpsOptionsIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(gpsOptionsIntent, 3);
            }
        }

        if (v.getId() == R.id.ann_toggel) {
            // commit writes click2 synchronously, so onCreate sees the same choice on the next
            // launch. Hiding also empties the four fields, so text typed earlier is not submitted.
            if (anntoggle.isChecked()) {
                SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = app_preferences.edit();
                editor.putBoolean("click2", true);
                editor.commit();

                first_name.setClickable(false);
                first_name.setEnabled(false);
                first_name.setVisibility(View.GONE);

                last_name.setClickable(false);
                last_name.setEnabled(false);
                last_name.setVisibility(View.GONE);

                email.setClickable(false);
                email.setEnabled(false);
                email.setVisibility(View.GONE);

                phone.setClickable(false);
                phone.setEnabled(false);
                phone.setVisibility(View.GONE);

                first_name.setText("");
                last_name.setText("");
                email.setText("");
                phone.setText("");

            } else {
                SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = app_preferences.edit();
                editor.putBoolean("click2", false);
                editor.commit();

                first_name.setClickable(true);
                first_name.setEnabled(true);
                first_name.setVisibility(View.VISIBLE);

                last_name.setClickable(true);
                last_name.setEnabled(true);
                last_name.setVisibility(View.VISIBLE);

                email.setClickable(true);
                email.setEnabled(true);
                email.setVisibility(View.VISIBLE);

                phone.setClickable(true);
                phone.setEnabled(true);
                phone.setVisibility(View.VISIBLE);

            }
        }

        if (v.getId() == R.id.submit) {
            // A count of exactly 1 means only the initial automatic selection has been reported,
            // so the user is asked to choose a topic first.
            if (item_selected == 1) {

                AlertDialog dialog = new AlertDialog.Builder(Graffiti.this).create();
                v.setEnabled(true);
                dialog.setMessage("Please Select a Topic");
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {

                // The button stays disabled from here on unless a validation branch below
                // re-enables it. After an upload has started, it stays disabled.
                v.setEnabled(false);

                // t_id stays null when no topics were loaded. Otherwise position indexes the
                // parallel Topic_id list.
                t_id = null;
                if (Topic_id.size() > 0) {
                    t_id = (String) Topic_id.get(position);
                }

                // Type 3 matches the topic_type sent by getAllDept and the filter used in
                // getAllTopic.
                topic_type_id = "3";
                comment1 = comment.getText().toString();
                // geo_area gets the last geocoded text only while the location toggle is on. The
                // upload itself passes geo_code to putTopic, which blanks it when the toggle is
                // off.
                if (toggle.isChecked()) {
                    System.out.println("SubmitATip.onClick()--isChecked----");
                    geo_area = geo_code;
                } else {
                    geo_area = "";
                }
                first_name1 = first_name.getText().toString();
                last_name1 = last_name.getText().toString();
                // image_data carries only the UUID name, not the image bytes. imagetype is still
                // null if no image has been chosen.
                image_data = imagename;
                image_type = imagetype;
                your_location = Your_location.getText().toString();
                vehicle_information = vehicle.getText().toString();
                personal_information = person.getText().toString();
                gender = maleFemale.getText().toString();

                new EmailAdressValidator();

                // Email is optional. When given, it must pass EmailAdressValidator and a comment
                // is required. When empty, only a non-empty comment is required. Both valid paths
                // show the progress dialog and start uploadThread.
                if (email.getText().toString().length() > 0) {
                    if (comment1.length() > 0) {
                        if (EmailAdressValidator.isValidEmailAddress(email.getText().toString())) {

                            processdialog = ProgressDialog.show(Graffiti.this,
                                    "Uploading Data", "Please Wait..", false);
                            try {
                                // start can succeed only once on this Thread object. The class
                                // comment on uploadThread describes what a second attempt leads
                                // to.
                                uploadThread.start();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                failureHandler.sendEmptyMessage(0);
                            }

                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(Graffiti.this).create();
                            dialog.setMessage("Invalid Email Address");
                            v.setEnabled(true);
                            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(Graffiti.this).create();
                        dialog.setMessage("Invalid Comment");
                        v.setEnabled(true);
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    if (comment1.length() > 0) {
                        processdialog = ProgressDialog.show(Graffiti.this,
                                "Uploading Data", "Please Wait..", false);
                        try {
                            uploadThread.start();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            failureHandler.sendEmptyMessage(0);
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(Graffiti.this).create();
                        v.setEnabled(true);
                        dialog.setMessage("Invalid Comment");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * The submit path runs on this single Thread object, which is created once per activity. A
     * second start() call throws IllegalThreadStateException, and the submit handler catches that
     * and reports it via failureHandler. So after one attempt, whether it succeeded or failed, a
     * retry in the same activity instance goes straight to the "Please try again shortly" dialog.
     */
    Thread uploadThread = new Thread() {
        public void run() {
            // The 10 ms delay hands the work to the Timer's thread, and this thread ends right
            // after scheduling it.
            int delay = 10;

            Timer timer = new Timer();
            // The TimerTask runs on the Timer's own thread about 10 ms after scheduling. The
            // network calls happen there, off the UI thread. Results go back to the UI only
            // through successHandler and failureHandler.
            timer.schedule(new TimerTask() {
                               public void run() {
                                   // Cancelling inside the task ends the timer's thread once this
                                   // single run finishes, since nothing else is scheduled on it.
                                   timer.cancel();
                                   new EmailAdressValidator();

                                   String imageresponse = "";

                                   // Flag 1 uploads the gallery file with its path, name and
                                   // extension. Flag 2 passes only the UUID name of the camera
                                   // image. Flag 0 makes no upload call and leaves imageresponse
                                   // empty.
                                   if (flag == 1) {
                                       imageresponse = EmailAdressValidator.uploadImage2(filepath, imagename, imagetype);
                                   } else if (flag == 2) {
                                       imageresponse = EmailAdressValidator.uploadImage1(imagename);
                                   }
                                   // status_id returns the empty string for an empty or unparsable
                                   // response. So with flag 0 the comment is posted only because
                                   // of the flag test that follows, and with an image it is posted
                                   // only when the image upload reported status 1.
                                   String status_id_image = status_id(imageresponse);

                                   if (status_id_image.equals("1") || flag == 0) {
                                       // Email and phone are read from their views on this timer
                                       // thread at send time. geo_code is passed in the geo_area
                                       // position, and putTopic blanks it when the location toggle
                                       // is off.
                                       String res = putTopic("addCommentForTopicTest", t_id, topic_type_id, device_id, comment1, geo_code, first_name1, last_name1,
                                               your_location, vehicle_information, personal_information, gender,
                                               image_data, image_type, email.getText().toString(), phone.getText()
                                                       .toString()

                                       );
                                       String status_id_detp1 = status_id(res);
                                       if (status_id_detp1.equals("1")) {
                                           // Each outcome dismisses the progress dialog here. The
                                           // handler then shows the result dialog on the UI
                                           // thread.
                                           processdialog.dismiss();
                                           successHandler.sendEmptyMessage(0);
                                       } else {
                                           processdialog.dismiss();
                                           failureHandler.sendEmptyMessage(0);
                                       }
                                   } else {
                                       processdialog.dismiss();
                                       failureHandler.sendEmptyMessage(0);
                                   }
                               }
                           }

                    ,
                    delay);
        }
    };

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled there. Pressing OK in its dialog ends the screen.
     */
    final Handler successHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            AlertDialog dialog = new AlertDialog.Builder(Graffiti.this).create();
            dialog.setMessage("Submitted Successfully");
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // finish followed by onBackPressed closes this screen after a successful
                    // submit and returns the user to the previous one.
                    finish();
                    onBackPressed();
                }
            });
            dialog.show();

        }
    };

    /**
     * Reached when the image upload or the comment post does not report status 1, or when
     * uploadThread cannot be started. Pressing OK leaves the screen through onBackPressed, so
     * another attempt needs a fresh activity instance.
     */
    final Handler failureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            processdialog.dismiss();
            AlertDialog dialog = new AlertDialog.Builder(Graffiti.this).create();
            dialog.setMessage("Please try again shortly");
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    try {
                        uploadThread.interrupt();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }

                    onBackPressed();
                }
            });
            dialog.show();

        }
    };

    /**
     * Saves the first name and comment before another app takes over, then offers camera, gallery
     * or cancel. The dialog is not cancelable with the back key, so one of its three buttons has
     * to close it.
     */
    void showImageDialog() {

        savedFirstName = first_name.getText().toString();
        savedComment = comment.getText().toString();

        final Dialog dialog = new Dialog(Graffiti.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // The review layout supplies the buttons: yes serves as camera, no as gallery and no1 as
        // cancel.
        dialog.setContentView(R.layout.review);
        dialog.show();

        Button cameraButton = (Button) dialog.findViewById(R.id.yes);
        Button galleryButton = (Button) dialog.findViewById(R.id.no);
        Button cancelButton = (Button) dialog.findViewById(R.id.no1);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    Intent mIntent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(mIntent, 1);
                } catch (Exception e) {
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent gallery = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 0 routes the picked media URI to the gallery branch of
                    // onActivityResult.
                    startActivityForResult(gallery, 0);
                } catch (Exception e) {
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Handles request code 0 for a gallery pick, 1 for a camera capture and 3 for a return from
     * the location settings. Request code 100 from the sub-screens matches no branch and is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {

            // The form text is restored first, before anything below can fail, so it comes back
            // even when the pick was cancelled.
            first_name.setText(savedFirstName);
            comment.setText(savedComment);

            try {
                // If the pick was cancelled and data is null, this line throws into the outer
                // catch, and filepath, imagename, imagetype and flag keep their earlier values.
                Uri selectedimage = data.getData();
                String[] filepathcolumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedimage,
                        filepathcolumn, null, null, null);
                cursor.moveToFirst();
                // The DATA column gives the file system path of the image, which is then opened
                // directly with FileInputStream.
                int columnindex = cursor.getColumnIndex(filepathcolumn[0]);
                filepath = cursor.getString(columnindex);
                cursor.close();
                try {

                    FileInputStream in = new FileInputStream(filepath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 8 keeps one pixel in eight in each direction, so a 3264 by 2448
                    // photo previews at about 408 by 306, using little memory. Only the preview is
                    // scaled; the upload is given filepath, not this bitmap.
                    options.inSampleSize = 8;
                    Bitmap preview_bitmap = BitmapFactory.decodeStream(in, null,
                            options);
                    in.close();
                    addphoto.setImageBitmap(preview_bitmap);
                } catch (Exception e) {
                }
                filepath.lastIndexOf("/");
                // A fresh UUID names the image for the server. The text after the last dot becomes
                // imagetype, so a path ending in photo.jpg gives jpg. A path without a dot makes
                // lastIndexOf return -1, so the whole path is used.
                UUID uuidonly = UUID.randomUUID();
                imagename = uuidonly.toString();
                imagetype = filepath.substring(filepath.lastIndexOf(".") + 1);
                // The preview decode has its own try, so a failed preview does not stop flag from
                // becoming 1 once the path is known.
                flag = 1;
            } catch (Exception e) {
            }
        }
        // Request code 1 is a camera capture. The thumbnail bitmap in the "data" extra is saved as
        // a PNG under a random UUID. flag is set to 2 only when the camera returns RESULT_OK.
        if (requestCode == 1) {
            first_name.setText(savedFirstName);
            comment.setText(savedComment);
            // Same cache directory that load_image uses for the logo. mkdir creates only the last
            // directory, so its parent has to exist already.
            File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
            if (!Imagedirectory.exists()) {
                Imagedirectory.mkdir();
            }

            UUID uuidonly = UUID.randomUUID();
            String imageUuid = uuidonly.toString();

            File file = new File(Imagedirectory.getPath() + "/" + imageUuid + ".png");
            try {
                // The camera returns a small bitmap in the data extra. It is shown and written out
                // as PNG, and the PNG compressor ignores the quality value 100.
                if (data.getExtras() != null) {
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    addphoto.setImageBitmap(bm);
                    OutputStream outStream = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                }
            } catch (Exception e) {
            }
            // The PNG can already be on disk when the result is not RESULT_OK. In that case the
            // attachment fields keep their earlier values.
            if (resultCode == RESULT_OK) {
                imagetype = "png";
                imagename = imageUuid;
                flag = 2;
            }
        }
        if (requestCode == 3) {
            // The allowed-providers setting is a comma-separated list, so a substring test for gps
            // decides whether GPS is enabled. The result is stored as GPS in the policedepartment
            // preferences and mirrored in the toggle.
            String provider = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!provider.contains("gps")) { // if gps is disabled
                SharedPreferences settings = getSharedPreferences("policedepartment",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("GPS", false);
                editor.commit();
                toggle.setChecked(false);
            } else {
                SharedPreferences settings = getSharedPreferences("policedepartment",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("GPS", true);
                editor.commit();
                FindLocation();
                toggle.setChecked(true);
            }
        }

    }

    /**
     * Runs on the worker thread started in onCreate. It fetches this department's topics from the
     * server and, when the status is 1 or 0, parses the data array and syncs it into the local
     * database. Unless an exception interrupts, it then rebuilds the spinner lists from the
     * database through getAllTopic, so a download without a usable status still lists previously
     * stored topics.
     */
    public void getTopic(String dept_id) {

        DBManager db = new DBManager(this);
        db.open();
        Cursor cr = db.getTimestampAll();
        try {

            ArrayList times = new ArrayList();

            // getTimestampAll has already moved to the first row; an empty table has none to read.
            if (cr.getCount() > 0)
            do {
                times.add(cr.getString(1));

            } while (cr.moveToNext());

            if (db != null) {
                db.close();
            }
            // getAllDept swallows its own errors and returns the previous response text, which
            // status_id then turns into a status or the empty string.
            topic_details = getAllDept("getTopicsByDept", dept_id, "0");

            String status_id_detp = status_id(topic_details);

            JsonWithDatabase jwdatabase = new JsonWithDatabase(Graffiti.this);
            if (status_id_detp.equals("1") || status_id_detp.equals("0")) {
                // json to array
                JsonDatabase jDatabase = new JsonDatabase(Graffiti.this);
                ArrayList<String[]> deptList = jDatabase.parseForTopic(topic_details, "data");
                jwdatabase.synTopic(deptList);
            }
            getAllTopic();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cr != null) {
                cr.close();
            }
            if (db != null) {
                db.close();
            }

        }

    }

    /**
     * Builds a JSON body with dept_id, topic_type 3 and the timestamp, and URL-encodes it as
     * UTF-8. It posts that body with the function name as two form fields to ApiConstant.URL_http,
     * then reads the reply stream into the shared response field.
     */
    public String getAllDept(String func_name, String dept_id, String timestamp) {
        try {
            schObject1.put("dept_id", dept_id);
            schObject1.put("topic_type", "3");
            schObject1.put("timestamp", timestamp);

            String jsonText = schObject1.toString();
            // URL-encoding turns a double quote into %22 and a space into +, so the JSON text
            // arrives intact as a single form value.
            jsonText = URLEncoder.encode(jsonText, "UTF-8");

            ArrayList<String[]> m_fields = new ArrayList<String[]>();
            String[] field1 = { "functionName", func_name };

            String[] field2 = { "json", jsonText };
            m_fields.add(field1);
            m_fields.add(field2);
            JsonPostRequest postrequest = new JsonPostRequest();
            InputStream is = JsonPostRequest.doPost(ApiConstant.URL_http, m_fields, null, null, null, new DefaultHttpClient());
            response = new String(postrequest.inputSteamToString(is));
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Reads status.status from a reply shaped like {"status":{"status":"1","status_msg":...}}. A
     * null input, a parse error or a missing status object or key leaves the result as the empty
     * string.
     */
    public String status_id(String response) {
        String status_id = "";
        try {
            schObject = new JSONObject(response);
            JSONObject status = schObject.getJSONObject("status");
            // status_id is assigned before status_msg is read, so a reply without status_msg still
            // returns its status.
            status_id = status.getString("status");
            status.getString("status_msg");
        } catch (Exception e) {
        }
        return status_id;
    }

    /**
     * Reads topic rows of type 3 for dept_id from the local database and appends them to the four
     * parallel lists. The lists are never cleared here, so each call adds to what earlier calls
     * added.
     */
    public void getAllTopic() {
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        Cursor cs = dbManager.getTopics1(dept_id, "3");
        try {

            if (cs.getCount() > 0) {

                // The do-while reads the current row before moving on, so it relies on getTopics1
                // returning a cursor already positioned on its first row.
                do {
                    // Names longer than 34 characters are shown as their first 32 characters plus
                    // "...", 35 characters in all. A 40-character name is cut, while names of 33
                    // or 34 characters stay whole. Topic gets the full name in both branches.
                    if (cs.getString(3).length() > 34) {
                        Topic_label.add(cs.getString(3).substring(0, 32) + "...");
                        Topic.add(cs.getString(3));
                        Topic_id.add(cs.getString(0));
                        Topic_website.add(cs.getString(5));
                    } else {
                        Topic_label.add(cs.getString(3));
                        Topic.add(cs.getString(3));
                        Topic_id.add(cs.getString(0));
                        Topic_website.add(cs.getString(5));
                    }

                } while (cs.moveToNext());
                // The first label is stashed and replaced by the prompt, so the spinner opens on
                // the prompt text. onItemSelected puts the stashed label back.
                temp_topic = (String) Topic_label.get(0);
                Topic_label.set(0, "Please Select a Topic");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (cs != null) {
                cs.close();
            }
            if (dbManager != null) {
                dbManager.close();
            }

        }

    }

    /**
     * Builds the submission JSON from its arguments. It first blanks geo_area when the location
     * toggle is off, and blanks the name, email and phone when the anonymous toggle is on. It then
     * posts the JSON with the function name to ApiConstant.URL_https. It returns the reply text,
     * or null when anything throws before the reply is read.
     */
    public String putTopic(String func_name, String topic_id,
                           String topic_type_id, String device_id, String comment,
                           String geo_area, String first_name, String last_name,
                           String location, String vhicle, String person, String maleFemale,
                           String image_data, String image_type, String email, String phone) {
        String response1 = null;
        // A local object shadows the schObject1 field, so each submission starts from an empty
        // JSON object.
        JSONObject schObject1 = new JSONObject();
        try {

            if (!toggle.isChecked()) {
                System.out.println("SubmitATip.putTopic() toggle not checked--");
                geo_area = "";
            }
            // Anonymous mode blanks the identity fields in the payload as well as in the views, so
            // empty strings are sent even if the views still held text.
            if (anntoggle.isChecked()) {
                first_name = "";
                last_name = "";
                email = "";
                phone = "";
            }
            // JSONObject.put with a null value removes the key. So a null t_id, or an image_type
            // that was never set, leaves that key out of the payload entirely.
            schObject1.put("topic_id", topic_id);
            schObject1.put("device_id", device_id);
            schObject1.put("comment", comment);
            schObject1.put("geo_area", geo_area);
            schObject1.put("first_name", first_name);
            schObject1.put("last_name", last_name);
            schObject1.put("your_location", location);
            schObject1.put("vehicle_information", vhicle);
            schObject1.put("personal_information", person);
            schObject1.put("gender", maleFemale);
            schObject1.put("image_data", image_data);
            schObject1.put("image_type", image_type);
            schObject1.put("from_email", email);
            schObject1.put("phone", phone);
            String jsonText = schObject1.toString();
            jsonText = URLEncoder.encode(jsonText, "UTF-8");
            ArrayList<String[]> m_fields = new ArrayList<String[]>();
            String[] field1 = { "functionName", func_name };
            String[] field2 = { "json", jsonText };
            m_fields.add(field1);
            m_fields.add(field2);
            JsonPostRequest postrequest = new JsonPostRequest();
            InputStream is = JsonPostRequest.doPost(ApiConstant.URL_https, m_fields, null, null, null, new DefaultHttpClient());
            response1 = new String(postrequest.inputSteamToString(is));

            Log.d(TAG, "response1=" + response1);

        } catch (Exception e) {

        }

        return response1;
    }

    /**
     * The logo is cached under fileName, the last part of the logo URL. A cached file is
     * decoded directly. Otherwise the logo is downloaded to that file first, and the file is
     * decoded afterwards in either case.
     */
    public void load_image(final String deptlogo, String fileName) {
        // The directory lives under this app's private data path. mkdir creates only the final
        // directory, so the databases directory above it has to exist.
        File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
        if (!Imagedirectory.exists()) {
            Imagedirectory.mkdir();

        }
        final File file = new File(Imagedirectory.getPath() + "/" + fileName);
        if (file.exists()) {

            FileInputStream fileinputstream;
            try {

                fileinputstream = new FileInputStream(file);

                Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
                fileinputstream.close();
                myTitleImage.setImageBitmap(myBitmap);

            } catch (Exception e) {

            }

        } else {
            // Both the download and the decode run on this new thread. Only setImageBitmap is
            // posted back to the UI thread with runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URL url = new URL(deptlogo);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                        InputStream inputStream = urlConnection.getInputStream();

                        FileOutputStream fileOutput = new FileOutputStream(file);
                        int downloadedSize = 0;
                        int bufferLength = 0;
                        byte[] buffer = new byte[1024];

                        // read returns -1 at the end of the stream. The loop also stops on a read
                        // of zero bytes.
                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fileOutput.write(buffer, 0, bufferLength);
                            downloadedSize += bufferLength;
                        }
                        fileOutput.close();
                        inputStream.close();

                    } catch (Exception e) {
                        // A failed download deletes the partial file, so a truncated logo is not
                        // cached. The decode that follows then fails on the missing file, and the
                        // title image stays as it was.
                        file.delete();
                    }
                    try {
                        FileInputStream fileinputstream = new FileInputStream(file);

                        final Bitmap myBitmap = BitmapFactory.decodeStream(fileinputstream);
                        fileinputstream.close();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                myTitleImage.setImageBitmap(myBitmap);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared by the first name, last name, email, location, vehicle, person and gender fields. Any
     * of them longer than 30 characters raises the dialog on each change, and the text is not
     * trimmed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Alert user when the maximum length is exceeded
        if (s.length() > 30) {
            AlertDialog dialog = new AlertDialog.Builder(
                    Graffiti.this).create();
            dialog.setMessage("Characters limit exceeded!");
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Handled on the main thread once run finishes. With no topics, it tells the user and leaves
     * the screen. Otherwise it binds Topic_label to the spinner.
     */
    final Handler topicsLoaded = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            myProgressDialog.dismiss();
            if (Topic.size() == 0) {
                AlertDialog dialog = new AlertDialog.Builder(
                        Graffiti.this).create();
                dialog.setMessage("No Topics in this department.");

                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                dialog.show();
            } else {

                // ArrayAdapter keeps a reference to the Topic_label list, so a later change to
                // entry 0 in onItemSelected shows up once the spinner redraws its views.
                final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                        Graffiti.this, android.R.layout.simple_spinner_item,
                        Topic_label);

                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // onItemSelected checks for id 1 before it updates position.
                spinner.setId(1);

                spinner.setAdapter(adapter2);
                spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
                // Touching the spinner while exactly one selection has been counted re-binds the
                // adapter, so the restored first label replaces the prompt on screen. Returning
                // false lets the spinner handle the touch as usual.
                spinner.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (item_selected == 1) {

                            spinner.setAdapter(adapter2);

                        }
                        return false;
                    }
                });
            }
        }
    };

    /**
     * Worker body started in onCreate. sendEmptyMessage moves the UI work back to the main thread
     * after getTopic returns, including when getTopic caught an error.
     */
    @Override
    public void run() {
        getTopic(dept_id);
        topicsLoaded.sendEmptyMessage(0);
    }

    /**
     * On each selection, restores the real first label, counts the selection, records the index,
     * and shows the website prompt when the chosen topic's link is non-empty and matches either
     * pattern. Otherwise both website texts are cleared.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            Topic_label.set(0, temp_topic);
            item_selected = item_selected + 1;

            if (parent.getId() == 1) {
                position = pos;
            }
            // Topic_website is indexed with the same pos as the labels, because getAllTopic fills
            // both lists row by row.
            link = (String) Topic_website.get(pos);
            if (link.equals("")) {
                websiteurl.setText("");
                websiteUrlLine.setText("");
            } else {

                // A link without a scheme gets "http://" prepended.
                if (!(link.contains("http://")||link.contains("https://"))) {
                    link = "http://" + link;
                }
                if (link.matches(urlPattern) || link.matches(urlPattern1)) {

                    String s = "<u><b>Click Here For More Information On This Topic!</b></u>";
                    websiteurl.setText(Html.fromHtml(s));

                } else {
                    websiteurl.setText("");
                    websiteUrlLine.setText("");

                }

            }

            // A new listener is attached on every selection. It reads the link field at click time
            // and does nothing when the link fails both patterns.
            websiteurl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!(link.contains("http://")||link.contains("https://"))) {
                        link = "http://" + link;
                    }
                    if (link.matches(urlPattern) || link.matches(urlPattern1)) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Supplies the gallery item views. The count is the size of ApiConstant.gallery_item_icon, and
     * each view takes its label from gallery_item_name and its icon from gallery_item_icon at the
     * same position, so the name list has to be at least as long as the icon list.
     */
    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        private Integer[] mImageIds = { R.drawable.submitatip,
                R.drawable.submitatip, R.drawable.submitatip,
                R.drawable.submitatip, R.drawable.submitatip,
                R.drawable.submitatip, R.drawable.submitatip,
                R.drawable.submitatip, R.drawable.cmdofficer,
                R.drawable.submitatip, R.drawable.submittip,
                R.drawable.submitatip, R.drawable.submitatip,
                R.drawable.submitatip, R.drawable.submitatip,
                R.drawable.submitatip,

        };

        private String[] imageName = { "Facebook", "Tweeter", "Nixel", "Call",
                "Map", "Dept. Detail", "Tweets", "Web Link", "Commend",
                "Questions", "Submit tip", "Video", "Blog", "Sex Offender",
                "Crime Map", "Google+", "My Settings", "Jail Info",
                "Disaster Info", "Terrorism Advisory", "Weather Service",
                "Most Wanted", };

        public ImageAdapter(Context c) {
            mContext = c;
            // Takes the first entry of the HelloGallery styled attributes as a background resource
            // id, or 0 when it is absent. recycle then returns the TypedArray for reuse.
            TypedArray styled = obtainStyledAttributes(R.styleable.HelloGallery);
            mGalleryItemBackground = styled.getResourceId(0, 0);
            styled.recycle();
        }

        @Override
        public int getCount() {
            return ApiConstant.gallery_item_icon.size();
        }

        /**
         * Items are identified only by position. The gallery click listener looks the label up by
         * position itself.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView iv = new ImageView(mContext);

            // Inflates a new row on every call instead of reusing convertView.
            View v = getLayoutInflater().inflate(R.layout.scrollmenu, null);
            TextView tv = (TextView) v.findViewById(R.id.list_text);
            tv.setText(ApiConstant.gallery_item_name.get(position).toString());
            iv = (ImageView) v.findViewById(R.id.arrow);
            iv.setImageResource(ApiConstant.gallery_item_icon.get(position)
                    .intValue());

            return v;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MyPoliceDepartment is notified of each start, stop, resume and pause of this screen.
        MyPoliceDepartment.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyPoliceDepartment.activityStop(this);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Static, so the last coordinates written by getCurrentLocation are shared by every instance
     * of this class and remain after the activity is gone.
     */
    public static double cur_lat = 0.0, cur_lon = 0.0;
    String gpsprovider;
    /**
     * InitialiseProvider registers this listener and onPause removes it. Each fix is geocoded on a
     * new thread because the address lookup blocks.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {

            if (location != null) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            getCurrentLocation(location);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };



    /**
     * Checks the system setting without prompting. GPS on checks the toggle and starts a lookup;
     * GPS off unchecks it. Unlike askFirst and checkGPS, it writes nothing to the preferences.
     */
    void justCheckGPS() {
        gpsprovider = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (gpsprovider.contains("gps")) {// gps enabled
            toggle.setChecked(true);
            FindLocation();
        } else {
            toggle.setChecked(false);
        }
    }

    /**
     * Like justCheckGPS, but it starts a lookup only when isOnline reports a connected network.
     * When GPS is off, it asks whether to open the location settings, and declining stores GPS
     * false and unchecks the toggle.
     */
    void checkGPS() {
        gpsprovider = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (gpsprovider.contains("gps")) {// gps enabled
            toggle.setChecked(true);
            if (isOnline()) {
                FindLocation();
            }
        } else {
            toggle.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(
                    "Your GPS is disabled! Would you like to enable it?")
                    .setCancelable(false).setPositiveButton("Enable GPS",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 3 brings control back to onActivityResult, which
                            // re-reads the provider setting and updates the toggle and
                            // preferences.
                            startActivityForResult(gpsOptionsIntent, 3);
                        }
                    });
            builder.setNegativeButton("Do nothing",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SharedPreferences settings = getSharedPreferences(
                                    "policedepartment", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("GPS", false);
                            editor.commit();
                            toggle.setChecked(false);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Called when the user switches the location toggle on. If GPS is already enabled, it records
     * GPS true and starts a lookup. Otherwise it offers the settings screen, and declining records
     * false and unchecks the toggle.
     */
    void askFirst() {
        String provider = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider.contains("gps")) { // gps enabled
            SharedPreferences settings = getSharedPreferences(
                    "policedepartment", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("GPS", true);
            editor.commit();
            FindLocation();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(
                    "Your GPS is disabled! Would you like to enable it?")
                    .setCancelable(false).setPositiveButton("Enable GPS",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(gpsOptionsIntent, 3);
                        }
                    });
            builder.setNegativeButton("Do nothing",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SharedPreferences settings = getSharedPreferences(
                                    "policedepartment", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("GPS", false);
                            editor.commit();
                            toggle.setChecked(false);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    // FindLocation
    void FindLocation() {
        // InitialiseProvider sets location, possibly to null. With no fix, nothing is geocoded and
        // geo_code keeps its earlier value.
        try {
            InitialiseProvider();
            if (location != null) {
                final Location found = location;
                // The address lookup blocks on the network, so it runs off the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            getCurrentLocation(found);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    LocationManager locationManager;

    /**
     * Uses a fine-accuracy, low-power criteria only to learn whether any enabled provider fits.
     * When none does, location becomes null and no updates are requested. Otherwise it picks
     * between the last known GPS and network fixes and, when it has one, requests updates no more
     * often than every 10000 ms and 10 m.
     */
    void InitialiseProvider() {
        String provider2;
        Criteria hdCrit = new Criteria();
        hdCrit.setAccuracy(Criteria.ACCURACY_FINE);
        hdCrit.setAltitudeRequired(false);
        hdCrit.setBearingRequired(false);
        hdCrit.setCostAllowed(true);
        hdCrit.setPowerRequirement(Criteria.POWER_LOW);
        // The manager is kept in a field so onPause can remove the listener later.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.getProvider(LocationManager.GPS_PROVIDER);
        locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

        // With enabledOnly true, getBestProvider returns null when no enabled provider fits, and
        // location is then cleared rather than left at an older fix.
        if ((locationManager.getBestProvider(hdCrit, true)) == null) {
            location = null;
        } else {
            location_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            location_network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // When both last-known fixes exist, the GPS fix is used unless the network fix is
            // better. Otherwise whichever fix exists is used, and with neither location is null.
            if ((location_gps != null) && (location_network != null)) {
                network_better_gps = isBetterLocation(location_network,
                        location_gps);
                if (network_better_gps) {
                    location = location_network;
                    provider2 = LocationManager.NETWORK_PROVIDER;
                } else {
                    location = location_gps;
                    provider2 = LocationManager.GPS_PROVIDER;
                }
            } else {
                location = location_network!=null ? location_network : location_gps;
                // With a single fix, updates are requested from the network provider, whichever
                // provider produced that fix.
                provider2 = LocationManager.NETWORK_PROVIDER;
            }

            if (location != null) {

                locationManager.requestLocationUpdates(provider2,
                        10000L,
                        10.0F, locationListener);

            }

        }

    }

    Location location = null;
    Location location_gps = null;
    Location location_network = null;

    /**
     * Compares two fixes by age first, then by accuracy and provider. A network fix three minutes
     * newer than a GPS fix has timeDelta 180000, above 120000, and wins outright. A fix only one
     * minute newer but with accuracy 50 m against 20 m is less accurate and from another provider,
     * so the older fix is kept.
     */
    protected boolean isBetterLocation(Location location,
                                       Location currentBestLocation) {
        boolean isBetter = false;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            isBetter = true;
        } else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // More than two minutes newer than the current location: use the new one
            if (isSignificantlyNewer) {
                isBetter = true;
                // If the new location is more than two minutes older, it must be
                // worse
            } else if (isSignificantlyOlder) {
                isBetter = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
                        .getAccuracy());
                // The accuracy difference is truncated to int, so 20.7 against 20.2 gives 0 and
                // counts as neither more nor less accurate. The result then depends only on
                // whether the new fix is newer.
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // A fix counts as significantly less accurate only when its accuracy radius is
                // more than 200 m larger than the other one.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(
                        location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and
                // accuracy
                if (isMoreAccurate) {
                    isBetter = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetter = true;
                } else if (isNewer && !isSignificantlyLessAccurate
                        && isFromSameProvider) {
                    isBetter = true;
                }
            }
        }
        return isBetter;
    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Runs on a worker thread. Stores the coordinates in cur_lat and cur_lon, asks Geocoder for
     * one address, and builds geo_code from the address lines, each followed by a newline, then
     * the country, all in parentheses, then a space and lat,lon. For example, lines A and B with
     * country C at 12.5, -3.25 give "(A\nB\nC) 12.5,-3.25". With no address the result is "()
     * 12.5,-3.25".
     */
    void getCurrentLocation(Location location) {
        try {
            if (location != null) {
                cur_lat = location.getLatitude();
                cur_lon = location.getLongitude();
                Geocoder gc = new Geocoder(this, Locale.getDefault());
                List<Address> addresses;

                addresses = gc.getFromLocation(cur_lat, cur_lon, 1);

                StringBuilder sb = new StringBuilder();
                sb.append("(");
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // getMaxAddressLineIndex is -1 for an address without lines, so the loop is
                    // skipped and only the country is added.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }
                    sb.append(address.getCountryName());
                }
                sb.append(")");
                geo_code = sb.toString();
                geo_code = geo_code + " " + cur_lat + "," + cur_lon;

            } else {
                geo_code = "No location found";
            }
            geo_area = geo_code;
        } catch (IOException e) {
            // When the geocoder throws IOException, geo_code becomes a leading space followed by
            // the coordinates, and geo_area is not updated, because that assignment is skipped.
            geo_code = " " + cur_lat + "," + cur_lon;
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and is both available and connected. Each
     * getActiveNetworkInfo call queries the current state again.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable() && conMgr
                .getActiveNetworkInfo().isConnected());
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////

}
