/*
 * Shows a paged list of one child's notifications fetched from that child's school server, under a
 * header with the child's name, class, bus numbers and photo. onCreate works out the child id and
 * school base URL from the launching intent, the saved school list or shared preferences. It sends
 * the user to login when no child id or numeric parent id is found, and otherwise starts the first
 * load. notificationListfunction loads page 0 and replaces the rows, while
 * notificationforloadingmoredata appends later pages; both share pageindex, loadingMore,
 * notificationArrayList and the adapter. Responses can also open update or message dialogs, and a
 * forced logout from onResume or the update prompt runs logOutFunction, which clears saved data
 * and opens the server screen.
 */
package com.lanrinia.world.parentapp;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.TileItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.ChildDetails;
import model.ParentDetailsSave;
import model.SchoolNameIDModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final BroadcastReceiver mybroadcast = new MyReceiver();
    private final BroadcastReceiver mybroadcastDropOff = new MyRecieverDropOff();
    /**
     * Closed in onPause, onStop and onDestroy so it is not left attached to a window that is going
     * away.
     */
    private ProgressDialog progressDialog;
    private RecyclerView notificationList;
    private NotificationListAdapter notificationListAdapter;
    /**
     * Layout manager state captured when a successful response arrives; the next-page loader
     * restores it after appending rows.
     */
    private Parcelable recyclerViewState;
    /**
     * Rows behind the adapter, shared by both loaders. The first-page load clears and refills it,
     * the next-page load appends to it, and onBindViewHolder reads it by position.
     */
    private ArrayList<ChildDetails> notificationArrayList;
    private CircleImageView circleImageView;
    private TextView childClassText, childNameText;
    private JSONObject object;
    private JSONArray jsonArray;
    private Context context;
    private RelativeLayout relativeLayout;
    private ChildDetails childDetails;
    /**
     * version holds the installed versionName, read once in onCreate and compared with the
     * server's android_version in both loaders.
     */
    private String childGender, childClass, childSection, childPhoto, childNameString, version;
    /**
     * Zero-based page number sent as "page" in the request body. Each refresh resets it to 0, and
     * onBindViewHolder raises it by one before each next-page request.
     */
    private int pageindex;
    // Set while a page is on its way, and left set once a page comes back empty.
    private boolean loadingMore;
    private Dialog dialog;
    /**
     * Force-logout prompt built in onResume. onPause dismisses it and clears the reference, so the
     * next onResume builds a fresh one while the flag is still set.
     */
    private AlertDialog alertForceLogout;
    /**
     * school_url is the base URL that the notification path is appended to. When neither the
     * intent nor the saved school list sets it, the loaders fall back to the base_url preference.
     */
    private String parentId, msgId, schoollogo, child_image_url, school_url, school_name;
    private SharedPreferences sp;
    private SharedPref sharedPref;
    private BusAppTextView busNo;
    /**
     * Saved schools, each with a name, base URL and logo, parsed from the saved_parentid_baseurl
     * preference in onCreate.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Child whose notifications are loaded. After onCreate it holds the id wrapped in double
     * quotes, ready to splice into the request JSON.
     */
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notification);

        context = this;
        sharedPref = new SharedPref(context);

        // busAppSharedPref holds the login, child, language and school values read throughout this
        // screen, and logOutFunction clears all of it.
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);

        notificationList = findViewById(R.id.notification_list);
        circleImageView = findViewById(R.id.profile_image);
        childClassText = findViewById(R.id.stu_div);
        childNameText = findViewById(R.id.stu_name);
        relativeLayout = findViewById(R.id.stu_rel);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        notificationArrayList = new ArrayList<>();

        Gson gson = new Gson();
        // The default "[]" yields an empty list when nothing is saved, so the later lookup by
        // school name simply finds no match.
        String jsonText = sp.getString("saved_parentid_baseurl","[]");
        parentDetailsArrayList = gson.fromJson(jsonText, new TypeToken<ArrayList<ParentDetailsSave>>(){}.getType());


        progressDialog = new ProgressDialog(context);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Creating a view instance
        //noinspection InflateParams
        View customView = mInflater.inflate(R.layout.toolbar_child_status, null);

        // Setting your custom layout to Action Bar
        //noinspection ConstantConditions
        getSupportActionBar().setCustomView(customView);

        TextView title = findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.notifications));
        ImageView backButton = findViewById(R.id.btn1);
        ImageView icon = findViewById(R.id.image);
        icon.setImageResource(R.drawable.badge_notifications);
        ImageView toolBarLogo = findViewById(R.id.logo_toolbar);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed versionName is kept for the force-update checks that run when the
        // notification responses arrive.
        version = pInfo.versionName;

        // The toolbar back button goes to MainActivity when the one_child preference is "true" and
        // to NotificationchildStatusActivity otherwise, then closes this screen. onBackPressed and
        // both dialogs' OK buttons use the same rule.
        backButton.setOnClickListener(view -> {
            // one child
            if (sp.getString("one_child", "").equals("true")) {
                startActivity(new Intent(context, MainActivity.class));
            } else {
                startActivity(new Intent(context, NotificationchildStatusActivity.class));
            }
            finish();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so
        // item changes need no relayout of the list itself.
        notificationList.setHasFixedSize(true);
        notificationList.addItemDecoration(new TileItemDecoration(4));

        notificationList.setLayoutManager(linearLayoutManager);

        busNo = findViewById(R.id.bus_no);
        // These child values are read from preferences here, but the header shown later is filled
        // from the server's child_details.
        childClass = sp.getString("child_class", "");
        childSection = sp.getString("child_section", "");
        childPhoto = sp.getString("child_photo", "");
        childNameString = sp.getString("child_name", "");
        childGender = sp.getString("child_gender", "");


        // Two launch forms are handled. One carries the child id in the child_name extra,
        // optionally with school_name. The other carries child_id, schoollogo, school_url and
        // child_image_url extras. With no extras at all, the id comes from the child_id
        // preference.
        Intent intent = getIntent();
        if (intent.hasExtra("child_name")) {
            childId = intent.getStringExtra("child_name");
            if (intent.hasExtra("school_name")) {
                school_name = intent.getStringExtra("school_name");
            }
            // An id that is null, empty, "0" or "null" is resolved from the child_ids extra, a
            // JSON array of ids. Each id is checked in order against the saved child/school pairs,
            // and the first one whose child id and school name both match is used. For example,
            // with ids ["7","9"] and school name S, where only child 9 is saved under S, childId
            // becomes 9.
            if (childId == null || childId.equalsIgnoreCase("") || childId.equalsIgnoreCase("0") || childId.equalsIgnoreCase("null")) {
                String childIdsArray = intent.getStringExtra("child_ids");
                try {
                    boolean childFound = false;
                    ArrayList<SchoolNameIDModel> list = sharedPref.getSchoolNameID();
                    //Creating a JSONArray object
                    JSONArray jsonArray = new JSONArray(childIdsArray);
                    //Getting element of JSONArray one by one
                    for (int i=0;i<jsonArray.length();i++) {
                        String listedChildId = jsonArray.getString(i);
                        for(int j=0;j<list.size();j++){
                            if(listedChildId.equalsIgnoreCase(list.get(j).getChildID())) {
                                if (school_name.equalsIgnoreCase(list.get(j).getSchoolName())){
                                    childId = listedChildId;
                                    childFound = true;
                                    break;
                                }
                            }
                        }
                        if (childFound) {
                            break;
                        }
                        // When the last id has been checked without a match, the parent screen is
                        // started. This activity is not finished, and onCreate carries on with the
                        // unresolved id.
                        if (jsonArray.length()-1 == i) {
                            // one child
                            if (sp.getString("one_child", "").equalsIgnoreCase("true")) {
                                startActivity(new Intent(context, MainActivity.class));
                            } else {
                                startActivity(new Intent(context, NotificationchildStatusActivity.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    if (sp.getString("one_child", "").equalsIgnoreCase("true")) {
                        startActivity(new Intent(context, MainActivity.class));
                    } else {
                        startActivity(new Intent(context, NotificationchildStatusActivity.class));
                    }
                }

            }
        } else {
            // Each extra may be absent, which leaves that field null. The null checks further on
            // then fill school_url, schoollogo and child_image_url from preferences.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                try {

                    childId = bundle.getString("child_id");
                    schoollogo = bundle.getString("schoollogo");
                    school_url = bundle.getString("school_url");
                    child_image_url = bundle.getString("child_image_url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The default "child_id" keeps childId from being null when the key is missing.
                childId = sp.getString("child_id", "child_id");
            }
        }
        // A school name picks the base URL and logo from the saved school list. The loop has no
        // break, so when several saved entries share the name, the last one wins.
        if (school_name!= null) {
            for (int i = 0; i< parentDetailsArrayList.size(); i++) {
                if (school_name.equals(parentDetailsArrayList.get(i).getSchool_name())) {
                    school_url = parentDetailsArrayList.get(i).getSchool_baseurl();
                    schoollogo = parentDetailsArrayList.get(i).getLogo_schoool();
                }
            }

        }
        // The fallback logo is the logo_image_url preference followed directly by the logo
        // preference, with no separator added.
        if(schoollogo==null){
            schoollogo = sp.getString("logo_image_url","").concat(sp.getString("logo",""));
        }
        // The toolbar logo comes from SharedPref rather than from schoollogo, and the launcher
        // icon is shown when loading it fails.
        Picasso.get().load(sharedPref.getToolBarLogo()).error(R.mipmap.ic_launcher).fit().centerCrop().into(toolBarLogo);
        // A null id means no child could be found from the intent or preferences. The user is sent
        // to login and nothing is loaded.
        if (childId == null) {
            Toast.makeText(context,"Please Login to view the notifications",Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        // Wrapping the id in quotes lets it be spliced into the request JSON as a string. Id 42
        // becomes "42" with its quotes, so the body reads {"child_id":"42",...}.
        childId = new StringBuilder().append("\"").append(childId).append("\"").toString();

        // parentId only decides here whether someone is logged in. A missing key gives
        // "parent_id", which fails to parse and leaves userid at 0, as does a stored "0". Both
        // cases go to login.
        if (sp != null) {
            parentId = sp.getString("parent_id", "parent_id");
        }

        int userid = 0;
        try {
            userid = Integer.parseInt(parentId);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        if (userid == 0) {
            Toast.makeText(context,"Please Login to view the notifications",Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        pageindex = 0;

        swipeRefreshLayout.setOnRefreshListener(NotificationActivity.this);

        // Posting runs the first load after the view is attached, so the refresh spinner can show
        // on it. Later pulls run the same loader through onRefresh.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            notificationListfunction();
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The logout flag, title and message come from SharedPref. A title that is blank after
        // trimming falls back to the please_logout string. The dialog cannot be cancelled, so its
        // OK button, which calls logOutFunction, is the only way out.
        if (sharedPref.getLogoutStatus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String forceLogoutTitle = sharedPref.getLogoutTitle().trim();
            if(forceLogoutTitle.equalsIgnoreCase("") || forceLogoutTitle == null){
                builder.setTitle(getResources().getString(R.string.please_logout));
            }else{
                builder.setTitle(forceLogoutTitle);
            }
            builder.setMessage(sharedPref.getLogoutMsg());

            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.okay),
                    (dialog1, which) -> logOutFunction());
            alertForceLogout = builder.create();
            alertForceLogout.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground closes both the progress dialog and the logout prompt.
        progressDialog.dismiss();
        if (alertForceLogout != null) {
            alertForceLogout.dismiss();
            alertForceLogout = null;
        }
    }

    private void notificationListfunction() {
        // A refresh restarts paging. The page counter goes back to 0, no further page is asked for
        // until the new first page arrives, and the rows already loaded stay until then.
        pageindex = 0;
        loadingMore = true;
        // Only "ar" maps to arabic. Any other saved value, or a missing one, asks the server for
        // english.
        String language = sp.getString("language", "language");
        if(language.equals("ar")){
            language = "arabic";
        }else{
            language = "english";
        }
        language = new StringBuilder().append("\"").append(language).append("\"").toString();

        Map<String, String> params = new HashMap<>();
        // With childId 42 quoted, arabic and page 0, the body is
        // {"child_id":"42","language":"arabic","page":0}.
        params.put("data", "{\"child_id\":" + childId + ",\"language\":" + language + ",\"page\":" + pageindex + "}");

        String urlJsonObj;
        // A school_url set from the intent or the saved school list takes priority. Otherwise the
        // base_url preference is used and kept in the field, so later loads reuse it.
        if (school_url==null)
            school_url = sp.getString("base_url","base_url");
        urlJsonObj = school_url + "notification";
        // The URL's entry in the AppController queue's cache is marked stale here and removed once
        // the request is queued. The request itself is sent on CommonFunctions.requestQueue.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.invalidate(urlJsonObj,true);
        // The response is parsed again from its text into jsonObject, so a reply that fails to
        // parse leaves an empty object. Any reply without a status then stops handling at once,
        // with the spinner already turned off.
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, urlJsonObj, params, response -> {
            swipeRefreshLayout.setRefreshing(false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!jsonObject.has("status")) {
                    return;
                }
                String strStatus = jsonObject.getString("status");
                if (strStatus.equals("success")) {
                    recyclerViewState = notificationList.getLayoutManager().onSaveInstanceState();
                    // Both version_details and the vertion_details object nested in it, with its
                    // three link and version fields, are required. A missing one throws to the
                    // outer catch, which returns before the header, rows or msg dialog are
                    // handled.
                    JSONObject versionObj = response.getJSONObject("version_details");
                    JSONObject updateInfo = versionObj.getJSONObject("vertion_details");
                    String android_link = updateInfo.getString("android_link");
                    String android_min_version = updateInfo.getString("android_min_version");
                    String android_version = updateInfo.getString("android_latest_version");
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // Versions are compared part by part. A minimum of "2.1" against an
                        // installed "2.0" opens the forced-update dialog; a latest of "2.10"
                        // against "2.9" only recommends the update. A part that is not a number
                        // throws here, and the catch below then also skips the child header and
                        // the notification list.
                        if (CommonFunctions.isNewerVersion(android_min_version, pInfo.versionName)) {
                            // force update
                            CommonFunctions.showLatestVersionDialog(context, android_link, android_min_version, android_version, false);
                        } else {
                            // recommend update
                            if (CommonFunctions.isNewerVersion(android_version, pInfo.versionName)) {
                                // Unlike the forced branch above, this branch goes on to load the
                                // header and rows after showing the dialog.
                                CommonFunctions.showLatestVersionDialog(context, android_link, "0", android_version, true);
                            }

                            // child_details is required. Without it jsonobjChild stays null, the
                            // reads below throw, and the inner catch skips the header and rows.
                            JSONObject jsonobjChild = null;
                            try {
                                jsonobjChild = jsonObject.getJSONObject("child_details");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            childDetails = new ChildDetails();
                            String name = jsonobjChild.getString("child_name");
                            String clss = jsonobjChild.getString("child_class");
                            String div = jsonobjChild.getString("child_section");
                            String photo = jsonobjChild.getString("child_photo");
                            String gender = jsonobjChild.getString("child_gender");
                            String busnumber = jsonobjChild.getString("child_bus_no_pickup");
                            String dropOffBusNo = jsonobjChild.getString("child_bus_no_drop_off");

                            // Equal pickup and drop-off numbers show once: 3 and 3 give "Bus # 3",
                            // and 0 and 0 give "Bus # OT". Different numbers are joined with a
                            // dash: 3 and 5 give "Bus # 3-5", while a 0 on either side becomes OT,
                            // so 0 and 5 give "Bus # OT-5" and 3 and 0 give "Bus # 3-OT".
                            if (busnumber.equals(dropOffBusNo)) {
                                busNo.setText("Bus # " + busnumber);
                                if ((busNo.getText().toString()).equals("Bus # 0")) {
                                    busNo.setText("Bus # OT");
                                }
                            } else {
                                busNo.setText("Bus # " + busnumber.concat("-").concat(dropOffBusNo));
                                if ((busnumber.equals("0")) || (dropOffBusNo.equals("0"))) {

                                    if (busnumber.equals("0")) {
                                        busNo.setText("Bus # OT" + "-" + dropOffBusNo);
                                    }
                                    if (dropOffBusNo.equals("0")) {
                                        busNo.setText("Bus # " + busnumber + "-OT");
                                    }

                                }
                            }

                            // Only the exact value "Female" gives the green header, and any other
                            // value gives blue. The photo code below compares gender ignoring
                            // case.
                            if (gender.equals("Female")) {
                                relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
                            } else {
                                relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
                            }

                            childNameText.setText(name);
                            childClassText.setText(clss + " - " + div);


                            // A child_image_url from the intent takes priority. Otherwise the
                            // image_url preference is used and kept in the field.
                            if (child_image_url==null)
                                child_image_url = sp.getString("image_url","image_url");
                            // With photo visibility on and both the base URL and photo name
                            // non-empty and not "null", the picture is fetched from their
                            // concatenation. Picasso's network and memory caches are skipped, so
                            // each load fetches it again. Load failures and every other case show
                            // the default drawable for the gender.
                            if(sharedPref.getPhotoVisibility()) {
                                if (child_image_url != null && !child_image_url.equalsIgnoreCase("") && !child_image_url.equalsIgnoreCase("null") && photo != null && !photo.equalsIgnoreCase("") && !photo.equalsIgnoreCase("null")) {
                                    if (gender.equalsIgnoreCase("Female")) {
                                        Picasso.get().load(child_image_url.concat(photo)).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl).fit().centerCrop().into(circleImageView);
                                    } else {
                                        Picasso.get().load(child_image_url.concat(photo)).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy).fit().centerCrop().into(circleImageView);
                                    }

                                } else {
                                    if (gender.equalsIgnoreCase("Female")) {
                                        circleImageView.setImageResource(R.drawable.girl);
                                    } else {
                                        circleImageView.setImageResource(R.drawable.boy);
                                    }

                                }
                            } else {
                                if (gender.equalsIgnoreCase("Female")) {
                                    circleImageView.setImageResource(R.drawable.girl);
                                } else {
                                    circleImageView.setImageResource(R.drawable.boy);
                                }
                            }
                            // This second check reads android_version directly under
                            // version_details, separate from the vertion_details fields used for
                            // the dialogs above.
                            JSONObject versionDetails = jsonObject.getJSONObject("version_details");
                            String serverVersion = versionDetails.getString("android_version");
                            // Only a server value above the installed versionName counts. The
                            // prompt appears only when android_force_update is "1".
                            if (!serverVersion.equals(version)) {
                                if (versionDetails.getString("android_force_update").equals("1") && CommonFunctions.isNewerVersion(serverVersion, version)) {
                                    showAppUpdateMsg();
                                }
                            }
                            // A non-empty page replaces all rows. The list is cleared, loadingMore
                            // is released so that binding the last row can request page 1, and a
                            // new adapter is attached.
                            JSONArray jsonArray = jsonObject.getJSONArray("notification_list");
                            if (jsonArray.length() != 0) {
                                notificationArrayList.clear();
                                loadingMore = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    object = jsonArray.getJSONObject(i);
                                    childDetails = new ChildDetails();

                                    // The message text follows the saved language settings. If
                                    // second_lan_name is "English", n_msg is used. Otherwise
                                    // n_msg_lang1 is used when second_language is "true", and
                                    // n_msg in every other case. Each field read in this loop must
                                    // exist, or getString throws and ends the handling of this
                                    // response.
                                    if (sp.getString("second_lan_name", "second_lan_name").equals("English")) {
                                        childDetails.setN_msg(object.getString("n_msg"));
                                    } else {
                                        if (sp.getString("second_language","second_language").equals("true")) {
                                            childDetails.setN_msg(object.getString("n_msg_lang1"));
                                        } else {
                                            childDetails.setN_msg(object.getString("n_msg"));
                                        }
                                    }
                                    childDetails.setN_time_stamp(object.getString("n_time_stamp"));
                                    childDetails.setN_trip_type(object.getString("n_type"));
                                    childDetails.setChild_status(object.getString("n_status"));
                                    childDetails.setN_latitude(object.getString("n_lati"));
                                    childDetails.setN_longitude(object.getString("n_longi"));
                                    notificationArrayList.add(childDetails);
                                }

                                notificationListAdapter = new NotificationListAdapter(context);
                                notificationList.setAdapter(notificationListAdapter);
                            } else {

                                // An empty first page shows a dialog whose OK returns to the
                                // parent screen. loadingMore stays set, so no further page is
                                // asked for in the meantime.
                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                        NotificationActivity.this).create();
                                alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                alertDialog.setMessage("No notifications to display");

                                // Setting OK Button
                                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                    // Write your code here to execute after dialog closed
                                    dialog.dismiss();
                                    // one child
                                    if (sp.getString("one_child", "one_child").equals("true")) {
                                        startActivity(new Intent(context, MainActivity.class));
                                    } else {
                                        startActivity(new Intent(context, NotificationchildStatusActivity.class));
                                    }

                                    finish();

                                });
                                // Showing Alert Message
                                alertDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
                // missing version details: nothing is shown
                return;
            }

            // Reached after any reply that has a status, success included. Without a msg field,
            // getString throws and the empty catch skips the dialog. With one, the dialog cannot
            // be cancelled, and its OK leads back to the parent screen and closes this one.
            try {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                        NotificationActivity.this).create();
                alertDialog.setCancelable(false);
                alertDialog.setTitle(getResources().getString(R.string.app_name));
                alertDialog.setMessage(jsonObject.getString("msg"));

                // Setting OK Button
                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                    // Write your code here to execute after dialog closed
                    dialog.dismiss();
                    // one child
                    if (sp.getString("one_child", "one_child").equals("true")) {
                        startActivity(new Intent(context, MainActivity.class));
                    } else {
                        startActivity(new Intent(context, NotificationchildStatusActivity.class));
                    }
                    finish();
                });
                // Showing Alert Message
                alertDialog.show();
            } catch (Exception ignored) {
            }

        }, error -> Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show()) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            // Builds the single header sent with this request: Authorization with the Basic
            // scheme, its credentials Base64-encoded without line wrapping.
            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                return headerMap;
            }
        };

        // The shared queue is created on first use and kept in CommonFunctions, so later requests
        // reuse it. A next page still on its way is dropped, as the refresh replaces the list.
        if(CommonFunctions.requestQueue == null){
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        CommonFunctions.requestQueue.cancelAll(this);
        // Each attempt may take up to 300000 ms, which is five minutes, with Volley's default
        // retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonObjectRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(urlJsonObj);
    }


    /**
     * Update prompt, shown when the server's android_version is above this build's and force
     * update is on. "Update Now" opens the store page and then logs out.
     */
    public void showAppUpdateMsg() {
        // The dialog can be cancelled and has only the Update Now button, so dismissing it leaves
        // the app running as before.
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(NotificationActivity.this);
        builder.setTitle("Update App");
        builder.setMessage("There is a newer version of this application available, Do you want to update it?");
        builder.setPositiveButton("Update Now", (dialog, which) -> {
            final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The web store page opens first, and logOutFunction runs 5000 ms (five seconds)
                // later through a Handler on the current thread's looper. If no app can open that
                // link, the market: link is tried instead and no logout is scheduled.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                final Handler handler = new Handler();
                handler.postDelayed(this::logOutFunction, 5000);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }
        });
        builder.show();
    }

    /**
     * Logs the device out on the server and then wipes local state. The data field of the body is
     * the text of the JSON array saved under json_array. The URL is the base_url preference plus
     * logout_parentapp_updated, not school_url. Only a success status acts; any other reply, or
     * one that fails to parse, is ignored without a message.
     */
    private void logOutFunction() {
        msgId = sp.getString("json_array", "json_array");
        try {
            jsonArray = new JSONArray(msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", jsonArray.toString());

        String url = sp.getString("base_url", "") + "logout_parentapp_updated";
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.invalidate(url,true);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url, params, response -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("status")) {
                    String strStatus = jsonObject.getString("status");
                    if (strStatus.equals("success")) {

                        // On success, these steps run in order. All of the app's status-bar
                        // notifications are cancelled, every key in busAppSharedPref is cleared
                        // (including the ids this screen reads in onCreate), local Firebase topic
                        // state is cleared and the messaging token is deleted. Only once token
                        // deletion succeeds does the user go to ServerDisplayActivity. If deletion
                        // fails, the screen stays with its data already cleared.
                        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancelAll();
                        Toast.makeText(getApplicationContext(), "LOGOUT SUCCESSFUL", Toast.LENGTH_LONG).show();
                        // This local sp names the same preference file as the field, so both see
                        // the cleared values.
                        SharedPreferences sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.apply();

                        CommonFunctions.clearFirebaseTopicLocal(context);
                        FirebaseMessaging.getInstance().deleteToken()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            startActivity(new Intent(context, ServerDisplayActivity.class));
                                            finish();
                                        }
                                    }
                                });
                    }
                }
            } catch (Exception ignored) {
            }

        }, error -> {

            // A failed logout request shows a dialog that cannot be cancelled and whose only
            // button dismisses it. Nothing is cleared, so the forced-logout prompt comes back on
            // the next onResume while the flag is set.
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

            // set title
            alertDialogBuilder.setTitle(getResources().getString(R.string.internet_not_available));

            // set dialog message
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.internet_not_message))
                    .setCancelable(false)
                    .setNegativeButton("OK", (dialog, id) -> dialog.dismiss());

            // create alert dialog
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                return headerMap;
            }
        };

        if(CommonFunctions.requestQueue == null){
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This request has no tag, so the cancelAll(this) in notificationListfunction does not
        // cancel it.
        CommonFunctions.requestQueue.add(jsonObjectRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 0, which replaces the rows when the reply has any.
        notificationListfunction();
    }


    /**
     * Binds rows of the enclosing activity's notificationArrayList and holds no data of its own,
     * so both loaders change rows through that outer list. Binding the last row of a long list is
     * also what starts the next-page request.
     */
    public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

        /**
         * The context argument is not kept, and the adapter reaches everything through the
         * enclosing activity.
         */
        public NotificationListAdapter(Context context) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_each_row, parent, false);
            // create ViewHolder
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {


            viewHolder.data.setTag(notificationArrayList.get(position).getN_msg());
            viewHolder.date.setTag(notificationArrayList.get(position).getN_time_stamp());

            viewHolder.data.setText(notificationArrayList.get(position).getN_msg());


            // reaching the last row of a full page loads the next page
            int lastIndex = notificationArrayList.size() - 1;
            // A full page means 10 or more rows. When the last of them is bound and no page is on
            // its way, the counter goes up by one before the request, so the request asks for that
            // next page. Lists of 9 or fewer rows never ask for another page.
            if ((notificationArrayList.size() > 9) && (position == lastIndex) && !loadingMore) {
                loadingMore = true;
                pageindex = pageindex + 1;
                notificationforloadingmoredata();
            }

            // Rows are recycled, so the location button is made visible first and each case below
            // hides it again where needed.
            viewHolder.viewLocation.setVisibility(View.VISIBLE);
            // Row look depends on n_type and n_status. Pickup with absent, in, out, an empty type
            // and custom each get their own background with no location button. Pickup with
            // present keeps the button and shows the pickup background. Any other type, and pickup
            // with any other status, gets the drop_off background and keeps the button.
            if (notificationArrayList.get(position).getN_trip_type().equals("pickup") && notificationArrayList.get(position).getChild_status().equals("absent")) {
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.notifications);
                viewHolder.viewLocation.setVisibility(View.GONE);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("pickup") && notificationArrayList.get(position).getChild_status().equals("present")) {
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.pickup);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("in")) {
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.entered);
                viewHolder.viewLocation.setVisibility(View.GONE);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("out")) {
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.exited);
                viewHolder.viewLocation.setVisibility(View.GONE);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("") || notificationArrayList.get(position).getN_trip_type().equals("custom")) {
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.new_track);
                viewHolder.viewLocation.setVisibility(View.GONE);
            } else {
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.drop_off);
            }
            // Coordinates hide the button only when both read exactly "0.0" or both read exactly
            // "0". A mixed pair such as "0" and "0.0", or a value like "0.00", leaves it shown.
            if ((notificationArrayList.get(position).getN_latitude().equals("0.0")) && (notificationArrayList.get(position).getN_longitude().equals("0.0"))) {
                viewHolder.viewLocation.setVisibility(View.GONE);
            } else if ((notificationArrayList.get(position).getN_latitude().equals("0")) && (notificationArrayList.get(position).getN_longitude().equals("0"))) {
                viewHolder.viewLocation.setVisibility(View.GONE);
            }
            // The stored timestamp is read as GMT and has to match this pattern exactly, with a
            // 24-hour clock and seconds.
            SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdfIn.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = sdfIn.parse(notificationArrayList.get(position).getN_time_stamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            sdfIn.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));


            sdfIn.format(date);

            // The formatters below are created without a time zone, so day, time and date come out
            // in the device's default zone. For example, 08:30:00 GMT shows as 12:30 on a device
            // set four hours ahead of GMT.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
            String day = dayFormat.format(date);

            // The time uses a 12-hour clock with an AM/PM marker in the UK locale. The date line
            // below reads as the abbreviated day, a comma, then the day number, short month and
            // four-digit year.
            SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a",
                    Locale.UK);

            String time = formatTime.format(date);

            viewHolder.date.setText(time);

            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy",
                    Locale.ENGLISH);

            String dateNew = format.format(date);

            viewHolder.day.setText(day + ", " + dateNew);

            // The helper receives the Date's toString text together with the formatted date line,
            // and its result fills tvTodayYesterday.
            viewHolder.tvTodayYesterday.setText(CommonFunctions.isThisTodayOrYesterday(String.valueOf(date),dateNew));


            // Before the map screen opens, the app resources are switched to the saved language
            // code (the literal "language" when none is saved) and onConfigurationChanged is
            // called directly. The coordinates are passed as the same strings the row holds, along
            // with schoollogo. position is the value captured when this row was bound.
            viewHolder.viewLocation.setOnClickListener(v -> {
                String languageToLoad = sp.getString("language", "language");

                Locale locale = new Locale(languageToLoad);

                Resources resources = getResources();

                DisplayMetrics dm = resources.getDisplayMetrics();

                Configuration config = resources.getConfiguration();

                config.locale = locale;

                resources.updateConfiguration(config, dm);

                onConfigurationChanged(config);


                Intent intent = new Intent(context, ViewLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("n_lati", notificationArrayList.get(position).getN_latitude());
                bundle.putString("n_longi", notificationArrayList.get(position).getN_longitude());
                bundle.putString("schoollogo", schoollogo);
                intent.putExtras(bundle);
                startActivity(intent);


            });

        }

        @Override
        public int getItemCount() {
            // The count follows the live list, so rows appended by the next-page loader appear
            // once notifyDataSetChanged runs.
            return notificationArrayList.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not search the
         * layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {


            private final TextView date;
            private final TextView day;
            private final TextView tvTodayYesterday;
            private TextView data, today;
            private BusAppButton viewLocation;
            private RelativeLayout relativeLayout;


            public ViewHolder(View itemView) {
                super(itemView);

                tvTodayYesterday = itemView.findViewById(R.id.tvTodayYesterday);
                data = itemView.findViewById(R.id.notif_data);
                date = itemView.findViewById(R.id.notif_date);
                day = itemView.findViewById(R.id.notif_day);
                viewLocation = itemView.findViewById(R.id.view_location);
                relativeLayout = itemView.findViewById(R.id.rel_notif);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // one child
        if (sp.getString("one_child", "one_child").equals("true")) {
            // The system back key makes the same choice between MainActivity and
            // NotificationchildStatusActivity as the toolbar back button.
            startActivity(new Intent(context, MainActivity.class));
        } else {
            startActivity(new Intent(context, NotificationchildStatusActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }

    /**
     * Loads the page held in pageindex and appends it to the rows. It is only called from
     * onBindViewHolder, which has already set loadingMore and raised pageindex. The request is
     * tagged with this activity, so a refresh cancels it through cancelAll.
     */
    private void notificationforloadingmoredata() {
        String language = sp.getString("language", "language");
        if(language.equals("ar")){
            language = "arabic";
        }else{
            language = "english";
        }
        language = new StringBuilder().append("\"").append(language).append("\"").toString();
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"child_id\":" + childId + ",\"language\":" + language + ",\"page\":" + pageindex + "}");
        String urlJsonObj;
        if (school_url==null)
            school_url = sp.getString("base_url","base_url");
        urlJsonObj = school_url + "notification";
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.invalidate(urlJsonObj,true);
        // Unlike the first-page loader, this one skips the vertion_details dialogs and the photo,
        // refreshes the rest of the header, and never clears rows.
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, urlJsonObj, params, response -> {
            swipeRefreshLayout.setRefreshing(false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A reply without a status, including one that fails to parse, is ignored.
                // loadingMore then stays set, so paging stops until a refresh.
                if (jsonObject.has("status")) {
                    String strStatus = jsonObject.getString("status");
                    if (strStatus.equals("success")) {

                        recyclerViewState = notificationList.getLayoutManager().onSaveInstanceState();
                        JSONObject jsonobjChild = null;
                        try {
                            jsonobjChild = jsonObject.getJSONObject("child_details");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        childDetails = new ChildDetails();
                        String name = jsonobjChild.getString("child_name");
                        String clss = jsonobjChild.getString("child_class");
                        String div = jsonobjChild.getString("child_section");
                        String photo = jsonobjChild.getString("child_photo");
                        String gender = jsonobjChild.getString("child_gender");

                        String busnumber = jsonobjChild.getString("child_bus_no_pickup");
                        String dropOffBusNo = jsonobjChild.getString("child_bus_no_drop_off");
                        if (busnumber.equals(dropOffBusNo)) {
                            busNo.setText("Bus # " + busnumber);
                            if ((busNo.getText().toString()).equals("Bus # 0")) {
                                busNo.setText("Bus # OT");
                            }
                        } else {
                            busNo.setText("Bus # " + busnumber.concat("-").concat(dropOffBusNo));
                            if ((busnumber.equals("0")) || (dropOffBusNo.equals("0"))) {


                                if (busnumber.equals("0")) {
                                    busNo.setText("Bus # OT" + "-" + dropOffBusNo);
                                }
                                if (dropOffBusNo.equals("0")) {
                                    busNo.setText("Bus # " + busnumber + "-OT");
                                }
                            }

                        }

                        if (gender.equals("Female")) {
                            relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
                        } else {
                            relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
                        }

                        childNameText.setText(name);
                        childClassText.setText(clss + " - " + div);

                        JSONObject versionDetails = jsonObject.getJSONObject("version_details");
                        String serverVersion = versionDetails.getString("android_version");
                        if (!serverVersion.equals(version)) {
                            if (versionDetails.getString("android_force_update").equals("1") && CommonFunctions.isNewerVersion(serverVersion, version)) {
                                showAppUpdateMsg();
                            }
                        }

                        // New rows go after the ones already shown. loadingMore is released only
                        // once all of them are in, so binding the new last row can ask for the
                        // following page. For example, after page 0 and page 1 with 10 rows each,
                        // binding row 19 requests page 2.
                        JSONArray jsonArray = jsonObject.getJSONArray("notification_list");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                object = jsonArray.getJSONObject(i);
                                childDetails = new ChildDetails();

                                if (sp.getString("second_lan_name", "second_lan_name").equals("English")) {
                                    childDetails.setN_msg(object.getString("n_msg"));
                                } else {
                                    if(sp.getString("second_language","second_language").equals("true")) {
                                        childDetails.setN_msg(object.getString("n_msg_lang1"));
                                    }else{
                                        childDetails.setN_msg(object.getString("n_msg"));
                                    }
                                }
                                childDetails.setN_time_stamp(object.getString("n_time_stamp"));
                                childDetails.setN_trip_type(object.getString("n_type"));
                                childDetails.setChild_status(object.getString("n_status"));
                                childDetails.setN_latitude(object.getString("n_lati"));
                                childDetails.setN_longitude(object.getString("n_longi"));
                                notificationArrayList.add(childDetails);
                            }
                            loadingMore = false;

                            // The state captured when this reply arrived is handed back to the
                            // layout manager before the same adapter is set again, so the list is
                            // laid out from the scroll position it had before the append.
                            notificationList.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                            recyclerViewState = notificationList.getLayoutManager().onSaveInstanceState();
                            notificationList.setAdapter(notificationListAdapter);
                            notificationListAdapter.notifyDataSetChanged();

                        } else {
                            // An empty page only shows a toast, and the counter keeps its advanced
                            // value. No further page is asked for until a refresh.
                            Toast.makeText(getApplicationContext(), "no more notifications", Toast.LENGTH_SHORT).show();

                        }
                    }

                    // Shown for any reply with a status, success included. Without a msg field,
                    // getString throws and the empty catch drops the dialog. Here OK only
                    // dismisses it and leaves the list in place.
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                            NotificationActivity.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.app_name));

                    alertDialog.setMessage(jsonObject.getString("msg"));

                    // Setting OK Button
                    alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                        // Write your code here to execute after dialog closed
                        dialog.dismiss();
                    });
                    // Showing Alert Message
                    alertDialog.show();
                }
            } catch (Exception ignored) {
            }

        }, error -> Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show()) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                return headerMap;
            }
        };

        if(CommonFunctions.requestQueue == null){
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setTag(this);
        CommonFunctions.requestQueue.add(jsonObjectRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(urlJsonObj);
    }

}
