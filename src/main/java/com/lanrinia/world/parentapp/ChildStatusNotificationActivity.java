/*
 * Shows one child's current school-bus status to a parent and offers the actions around it. On
 * creation the screen takes the child id, school URL and logo from the launching intent, or from
 * the "busAppSharedPref" preferences when there are no extras. It then posts to
 * child_satus_notification and, from that single response, fills the child card, the pickup and
 * drop-off bus sections, the supervisor line and a list holding the latest notification. Bus
 * numbers and staff phones are stored in fields that click handlers read later, so they keep their
 * initial values until that response arrives. The other actions post a "data" field of JSON text
 * through the shared Volley queue: marking a trip as not coming, telling the teacher the parent is
 * waiting outside (after a location check against the stored school coordinates, with a GPS
 * settings prompt if needed), and logging out.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityChildStatusNotificationBinding;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.CustomRequest;
import helper.GPSTracker;
import helper.TileItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.ChildDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status response handler, the click handlers and the adapter all share the fields below, so
 * the order in which onCreate sets them matters for everything that runs later.
 */
public class ChildStatusNotificationActivity extends AppCompatActivity {

    private ImageView backButton;
    private String child_image_url;
    /**
     * result_flag is set to true only in onActivityResult after GPS is switched on, and tells
     * fetchLocation to dismiss the progress dialog shown there; it is never reset. school_contact
     * becomes true when both trips report bus "0", and it makes the supervisor call button dial
     * the school contact instead.
     */
    private boolean result_flag = false, school_contact = false;
    private Context context;
    private ActivityChildStatusNotificationBinding homeBinding;
    private AlertDialog alertForceLogout;
    /**
     * baseUrl is the school API root, and endpoint names such as "update_not_comming" are appended
     * to it directly. It comes from the "school_url" extra and stays "" when the activity starts
     * without extras. child_id comes from the extras or, without extras, from the "child_id"
     * preference.
     */
    private String baseUrl = "", child_id;
    /**
     * Rebuilt on each status load and holding at most one entry, the latest notification;
     * ChildStatusAdapter reads this list directly instead of keeping its own copy.
     */
    private ArrayList<ChildDetails> childStatusArrayList;
    private SharedPreferences sp;
    private ChildDetails childDetails;
    /**
     * date_tobackend is built once in onCreate, so a not-coming mark sends the time the screen
     * opened, not the time of the tap. version is the installed versionName that the server's
     * android_version is compared against. absent_string holds "pickup" or "dropoff" from the last
     * not-going button tapped. The four phone fields stay "" until the status response fills them.
     */
    private String date_tobackend, version, supervisorName, absent_string = "", driverPhonePickup = "", assistantPhonePickup = "", driverPhoneDropOff = "", assistantPhoneDropOff = "";
    /**
     * Holds the first entry of notification_list from the latest status response.
     */
    private JSONObject object;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    /**
     * Parsed from the "json_array" preference inside logOutFunction and sent as the logout
     * payload.
     */
    private JSONArray jsonArray;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * mLocationRequest stays null until startLocationUpdates first runs. fetchLocation uses that
     * null to allow a single delayed retry. locationCallback is created once and reused by every
     * update request.
     */
    private LocationRequest mLocationRequest;
    private LocationCallback locationCallback;
    /**
     * busNoPickUp and busNoDropOff are "" until the status response arrives. After that they hold
     * the server's bus numbers, where "0" or "" means no bus on that trip. markAbsent sends them
     * as bus_id, and the inform-bus button passes them to AddOrDeleteDateActivity.
     */
    private String busNoPickUp = "", busNoDropOff = "", schoollogo, schoolcontactpersonName, schoolcontactpersonPhone, supervisorPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The binding must be inflated and set as the content view before initialise, because
        // initialise reaches its views through homeBinding and findViewById.
        homeBinding = ActivityChildStatusNotificationBinding.inflate(getLayoutInflater());
        setContentView(homeBinding.getRoot());
        context = this;
        sharedPref = new SharedPref(context);
        // Runs first so that progressDialog and sp exist before the back handler, the extras
        // fallback and the lifecycle callbacks use them; onPause, onStop and onDestroy call
        // progressDialog.isShowing without a null check.
        initialise();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The time part is formatted with the zone set on the formatter, and the date part with
        // the device's default zone. date_tobackend joins them as "yyyy-MM-dd HH:mm:ss", so a time
        // of 09:15:00 in the set zone ends in " 09:15:00".
        Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+:00")).getTime();
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+:00"));
        String localTime = dateFormat.format(currentLocalTime);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date_string = dateFormat.format(new Date());
        // The extras are read when the button is tapped, so the bus numbers are still "" if the
        // status response has not yet arrived.
        homeBinding.btnInformBus.setOnClickListener(view -> {
            Intent teacherMessageIntent = new Intent(context, AddOrDeleteDateActivity.class);
            Bundle teacherMessageBundle = new Bundle();
            teacherMessageBundle.putString("schoollogo", schoollogo);
            teacherMessageBundle.putString("school_url", baseUrl);
            teacherMessageBundle.putString("child_id", child_id);
            teacherMessageBundle.putString("bus_pickup", busNoPickUp);
            teacherMessageBundle.putString("bus_drop_off", busNoDropOff);
            teacherMessageIntent.putExtras(teacherMessageBundle);
            startActivity(teacherMessageIntent);
        });
        date_tobackend = date_string + " " + localTime;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The custom toolbar view is inflated without a parent and attached through setCustomView;
        // its title, back button, badge and logo are then found through the activity's
        // findViewById.
        final View actionBarView = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(actionBarView);
        TextView title = findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.student_status));
        title.setTextColor(getResources().getColor(R.color.female));
        backButton = findViewById(R.id.btn1);
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.badge_studentstatus);
        ImageView logo_image = findViewById(R.id.logo_toolbar);
        PackageInfo pInfo = null;
        try {
            // The package's versionName is later compared with the server's android_version to
            // decide on the forced-update dialog.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;
        if (ActivityCompat.shouldShowRequestPermissionRationale(ChildStatusNotificationActivity.this, Manifest.permission.RECEIVE_BOOT_COMPLETED))
            return;
        // From My Profile, the back button starts MyProfileActivity without finishing this screen.
        // Otherwise it goes to MainActivity when the "one_child" preference is "true", else to
        // ChildStatusActivity, and then finishes.
        backButton.setOnClickListener(v -> {
            if (getIntent().getBooleanExtra("fromMyProfile", false)) {
                startActivity(new Intent(context, MyProfileActivity.class));
            } else {
                if (sp.getString("one_child", "").equals("true")) {
                    startActivity(new Intent(context, MainActivity.class));
                } else {
                    startActivity(new Intent(context, ChildStatusActivity.class));
                }
                finish();
            }
        });
        // With extras, all four values come from them, and an exception while reading leaves the
        // remaining ones unset. Without extras only child_id is recovered, from preferences, and
        // baseUrl stays "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                child_image_url = bundle.getString("child_image_url");
                child_id = bundle.getString("child_id");
                schoollogo = bundle.getString("schoollogo");
                baseUrl = bundle.getString("school_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            child_id = sp.getString("child_id", "");
        }
        // When no logo came with the intent, its URL is rebuilt from two preferences joined
        // together: "logo_image_url" as a prefix and "logo" as the file name.
        if (schoollogo == null)
            schoollogo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
        // The toolbar logo comes from SharedPref rather than from schoollogo, and the launcher
        // icon is shown if loading fails.
        Picasso.get().load(sharedPref.getToolBarLogo()).error(R.mipmap.ic_launcher).fit().centerCrop().into(logo_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        homeBinding.childStatusList.setHasFixedSize(true);
        homeBinding.childStatusList.addItemDecoration(new TileItemDecoration(4));
        homeBinding.childStatusList.setLayoutManager(layoutManager);
        // If GPS tracking is already on, the location check runs at once. Otherwise location
        // updates are started and the system GPS dialog is requested, and its result returns
        // through onActivityResult with request code 1000.
        homeBinding.btnInformTeacher.setOnClickListener(view -> {
            GPSTracker gpsTracker = new GPSTracker(context);
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                fetchLocation();
            } else {
                startLocationUpdates();
                turnGPSOn();
            }
        });

        // Called last so that child_id and baseUrl are already set when the request body and URL
        // are built.
        notificationListfunction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPref.getLogoutStatus()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            String logoutTitle = sharedPref.getLogoutTitle().trim();
            // A title that is blank after trimming is replaced by the please_logout string.
            dialog.setTitle(logoutTitle.equalsIgnoreCase("") || logoutTitle == null ? getResources().getString(R.string.please_logout) : logoutTitle);
            dialog.setMessage(sharedPref.getLogoutMsg());
            dialog.setCancelable(false);
            dialog.setPositiveButton(getResources().getString(R.string.okay), (dialogInterface, which) -> logOutFunction());
            alertForceLogout = dialog.create();
            alertForceLogout.show();
        }
    }

    @Override
    protected void onPause() {
        // Dismissing and nulling alertForceLogout here lets onResume build a fresh dialog, so it
        // comes back on every return to the screen while the logout status stays set.
        super.onPause();
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (alertForceLogout != null) {
            alertForceLogout.dismiss();
            alertForceLogout = null;
        }
    }

    private void initialise() {
        // Creates the shared progress dialog and opens the "busAppSharedPref" preferences that the
        // rest of the activity reads.
        progressDialog = new ProgressDialog(this);
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        // The supervisor row shows only when "set_show_supervisor_phone_no" equals "yes" in any
        // letter case; the bus-less "OT" layout in the status response can show it again.
        if (sp.getString("set_show_supervisor_phone_no", "").equalsIgnoreCase("yes")) {
            homeBinding.supervisor.setVisibility(View.VISIBLE);
        } else {
            homeBinding.supervisor.setVisibility(View.GONE);
        }
        // Each call button reads its phone field at tap time, so a tap before the status response
        // dials an empty number.
        homeBinding.callEPickup.setOnClickListener(v -> dialNumber(assistantPhonePickup));
        homeBinding.callPickup.setOnClickListener(v -> dialNumber(driverPhonePickup));
        homeBinding.callE.setOnClickListener(v -> dialNumber(assistantPhoneDropOff));
        homeBinding.call.setOnClickListener(v -> dialNumber(driverPhoneDropOff));
        // The not-going buttons record which trip was tapped in absent_string, and markAbsent
        // reads it both to build the request and when its response arrives.
        findViewById(R.id.pickup_tripclick).setOnClickListener(v -> {
            absent_string = "pickup";
            markAbsent();
        });
        findViewById(R.id.dropoff_tripclick).setOnClickListener(v -> {
            absent_string = "dropoff";
            markAbsent();
        });
    }

    /**
     * Posts a not-coming mark for the tapped trip to update_not_comming. The body carries the
     * child id, that trip's bus number, date_tobackend and the trip type, and a progress dialog
     * blocks the screen until a response or an error comes back.
     */
    private void markAbsent() {
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject dataObject = new JSONObject();
        // The trip decides which bus is sent: "pickup" sends busNoPickUp, and anything else, here
        // "dropoff", sends busNoDropOff.
        String bus_Id = absent_string.equals("pickup") ? busNoPickUp : busNoDropOff;
        try {
            dataObject.put("child_id", child_id);
            dataObject.put("bus_id", bus_Id);
            dataObject.put("date", date_tobackend);
            dataObject.put("msg_trip_type", absent_string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("data", dataObject.toString());
        // The cache entry for this URL in AppController's queue is marked as fully expired before
        // the request and removed after it is queued.
        AppController.getInstance().getRequestQueue().getCache().invalidate(baseUrl + "update_not_comming", true);
        // On "success" the server's msg is shown as a toast, and the tapped trip's button is
        // disabled and painted light rose so it cannot be sent twice. Any other status shows msg
        // in a dialog. A response without "status" only closes the progress dialog.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, baseUrl + "update_not_comming", stringMap, response -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (response.has("status")) {
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), "" + response.getString("msg"), Toast.LENGTH_SHORT).show();
                        // absent_string is read when the response arrives, so it names the trip of
                        // the most recent tap.
                        if (absent_string.equals("pickup")) {
                            findViewById(R.id.pickup_tripclick).setEnabled(false);
                            findViewById(R.id.pickup_tripclick).setBackgroundResource(R.drawable.light_rose_not_going);
                        } else {
                            findViewById(R.id.dropoff_tripclick).setEnabled(false);
                            findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.light_rose_not_going);
                        }
                    } else
                        CommonFunctions.showAlertDialog(this, "" + response.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, error -> {
            // On any Volley error the progress dialog is closed and a connection-lost dialog
            // appears, whatever the kind of error.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // The queue is a shared static field on CommonFunctions. It is created lazily on the first
        // request that finds it null and reused afterwards.
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        // The first attempt may take 300000 ms, which is five minutes, before timing out; the
        // retry count and backoff are Volley's defaults.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(baseUrl + "update_not_comming");
    }

    /**
     * Loads everything this screen shows in one request: the version rules, the child and bus
     * details, the supervisor and school contacts, the server's not-going button flags, and the
     * latest notification.
     */
    private void notificationListfunction() {
        childStatusArrayList = new ArrayList<ChildDetails>();
        // Only a stored "ar" selects "arabic"; any other value, including a missing preference,
        // sends "english".
        String language = sp.getString("language", "language").equalsIgnoreCase("ar") ? "arabic" : "english";
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("child_id", child_id);
            dataObject.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("data", dataObject.toString());
        AppController.getInstance().getRequestQueue().getCache().invalidate(baseUrl + "child_satus_notification", true);
        // The progress dialog is closed first. A missing status, a non-success status, a missing
        // version key or a failed package lookup then returns before anything is drawn.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, baseUrl + "child_satus_notification", stringMap, response -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (!response.has("status"))
                    return;
                String android_link, android_min_version, android_latest_version;
                PackageInfo packageInfo;
                boolean min_version_newer;
                try {
                    if (!response.getString("status").equalsIgnoreCase("success"))
                        return;
                    // Reads the nested version_details.vertion_details object. Its three keys give
                    // the store link, the minimum supported version and the latest version.
                    JSONObject version_object = response.getJSONObject("version_details").getJSONObject("vertion_details");
                    android_link = version_object.getString("android_link");
                    android_min_version = version_object.getString("android_min_version");
                    android_latest_version = version_object.getString("android_latest_version");
                    try {
                        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        min_version_newer = CommonFunctions.isNewerVersion(android_min_version, packageInfo.versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // Versions are compared segment by segment: "1.10" is above "1.9", and
                    // "1.2.3" above "1.2".
                    if (min_version_newer) {
                        // Below the minimum version, the else branch with all child and bus
                        // rendering is skipped. Only the no-bus check after it still runs.
                        CommonFunctions.showLatestVersionDialog(context, android_link, android_min_version, android_latest_version, false);
                    } else {
                        // A newer latest version only adds an update dialog with "0" as the
                        // minimum and true as the last argument, while the call above passes the
                        // real minimum and false; rendering continues either way.
                        if (CommonFunctions.isNewerVersion(android_latest_version, packageInfo.versionName)) {
                            CommonFunctions.showLatestVersionDialog(context, android_link, "0", android_latest_version, true);
                        }
                        // If child_details is missing, jsonObject stays null. The first getString
                        // below then throws, and the catch below skips the rest of the rendering.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = response.getJSONObject("child_details");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // version is the name read in onCreate. A differing android_version
                        // triggers the update prompt only when the force flag is "1" and the
                        // server's version is the newer one, for example "2.1" against "2.0".
                        JSONObject version_details = response.getJSONObject("version_details");
                        // The forced-update dialog appears only when the server's version is
                        // above the installed one and android_force_update is "1".
                        if (!version_details.getString("android_version").equals(version)) {
                            if (version_details.getString("android_force_update").equals("1") && CommonFunctions.isNewerVersion(version_details.getString("android_version"), version)) {
                                showAppUpdateMsg();
                            }
                        }
                        // Any of the getString calls below throws when its key is missing. The
                        // catch at the end then stops rendering at that point, and views already
                        // set keep their new state.
                        childDetails = new ChildDetails();
                        String childName = jsonObject.getString("child_name");
                        String childClass = jsonObject.getString("child_class");
                        String section = jsonObject.getString("child_section");
                        String img_photo = jsonObject.getString("child_photo");
                        String gender = jsonObject.getString("child_gender");
                        String driver_name_drop_off;
                        String assistant_name_drop_off;
                        String driver_name_pickup;
                        String assistant_name_pickup;
                        // The bus numbers go into fields because markAbsent, the inform-bus button
                        // and the layout rules further down all read them.
                        busNoPickUp = jsonObject.getString("child_bus_no_pickup");
                        busNoDropOff = jsonObject.getString("child_bus_no_drop_off");
                        String pickup_time = jsonObject.getString("child_pickup_time");
                        String dropoff_time = jsonObject.getString("child_dropoff_time");
                        // DropOff Names to be displayed
                        if (!busNoDropOff.equals("0") && !busNoDropOff.equals("")) {
                            // Names and phones are trimmed. The names go through
                            // CommonFunctions.extractFirstName before display, and the phones are
                            // stored for the call buttons.
                            driver_name_drop_off = jsonObject.getString("driver_name_drop_off").trim();
                            driverPhoneDropOff = jsonObject.getString("driver_phone_drop_off").trim();
                            assistant_name_drop_off = jsonObject.getString("driver_assistant_drop_off").trim();
                            assistantPhoneDropOff = jsonObject.getString("assistant_phone_drop_off").trim();
                            homeBinding.assistantName.setText(CommonFunctions.extractFirstName(assistant_name_drop_off));
                            homeBinding.driverName.setText(CommonFunctions.extractFirstName(driver_name_drop_off));
                        } else {
                            // With no drop-off bus the names are cleared, so the row checks below
                            // hide the drop-off driver and assistant rows.
                            driverPhoneDropOff = "";
                            assistantPhoneDropOff = "";
                            driver_name_drop_off = "";
                            assistant_name_drop_off = "";
                        }
                        // PickUP Names to be displayed
                        if (!busNoPickUp.equals("0") && !busNoPickUp.equals("")) {
                            driver_name_pickup = jsonObject.getString("driver_name_pickup").trim();
                            driverPhonePickup = jsonObject.getString("driver_phone_pickup").trim();
                            assistant_name_pickup = jsonObject.getString("driver_assistant_pickup").trim();
                            assistantPhonePickup = jsonObject.getString("assistant_phone_pickup").trim();
                            homeBinding.assistantNamePickup.setText(CommonFunctions.extractFirstName(assistant_name_pickup));
                            homeBinding.driverNamePickup.setText(CommonFunctions.extractFirstName(driver_name_pickup));
                        } else {
                            driverPhonePickup = "";
                            assistantPhonePickup = "";
                            driver_name_pickup = "";
                            assistant_name_pickup = "";
                        }
                        //Showing Driver & E Detail PickUP
                        if (driver_name_pickup.equalsIgnoreCase("") || driver_name_pickup.equalsIgnoreCase("null")) {
                            homeBinding.viewOnePick.setVisibility(View.GONE);
                            homeBinding.llDriverPick.setVisibility(View.GONE);
                        } else {
                            homeBinding.llDriverPick.setVisibility(View.VISIBLE);
                            if (driverPhonePickup != null && !driverPhonePickup.equalsIgnoreCase("")) {
                                homeBinding.callPickup.setVisibility(View.VISIBLE);
                            } else {
                                homeBinding.callPickup.setVisibility(View.GONE);
                            }
                        }
                        if (assistant_name_pickup.equalsIgnoreCase("") || assistant_name_pickup.equalsIgnoreCase("null")) {
                            homeBinding.viewTwoPick.setVisibility(View.GONE);
                            homeBinding.llAssistantPick.setVisibility(View.GONE);
                            // When both the driver and assistant rows of a trip are hidden, the
                            // trip heading and bus number are centred to fill the space.
                            if (homeBinding.llDriverPick.getVisibility() == View.GONE) {
                                homeBinding.pickupbusheading.setGravity(Gravity.CENTER);
                                homeBinding.busPickup.setGravity(Gravity.CENTER);
                            }
                        } else {
                            homeBinding.llAssistantPick.setVisibility(View.VISIBLE);
                            if (assistantPhonePickup != null && !assistantPhonePickup.equalsIgnoreCase("")) {
                                homeBinding.callEPickup.setVisibility(View.VISIBLE);
                            } else {
                                homeBinding.callEPickup.setVisibility(View.GONE);
                            }
                        }
                        //Showing Driver & E Detail DropOff
                        if (driver_name_drop_off.equalsIgnoreCase("") || driver_name_drop_off.equalsIgnoreCase("null")) {
                            homeBinding.viewOneDrop.setVisibility(View.GONE);
                            homeBinding.llDriverDrop.setVisibility(View.GONE);
                        } else {
                            homeBinding.llDriverDrop.setVisibility(View.VISIBLE);
                            if (driverPhoneDropOff != null && !driverPhoneDropOff.equalsIgnoreCase("")) {
                                homeBinding.call.setVisibility(View.VISIBLE);
                            } else {
                                homeBinding.call.setVisibility(View.GONE);
                            }
                        }
                        if (assistant_name_drop_off.equalsIgnoreCase("") || assistant_name_drop_off.equalsIgnoreCase("null")) {
                            homeBinding.viewTwoDrop.setVisibility(View.GONE);
                            homeBinding.llAssistantDrop.setVisibility(View.GONE);
                            if (homeBinding.llDriverDrop.getVisibility() == View.GONE) {
                                homeBinding.dropoffbusheading.setGravity(Gravity.CENTER);
                                homeBinding.busDropoff.setGravity(Gravity.CENTER);
                            }
                        } else {
                            homeBinding.llAssistantDrop.setVisibility(View.VISIBLE);
                            if (assistantPhoneDropOff != null && !assistantPhoneDropOff.equalsIgnoreCase("")) {
                                homeBinding.callE.setVisibility(View.VISIBLE);
                            } else {
                                homeBinding.callE.setVisibility(View.GONE);
                            }
                        }
                        // The supervisor and school-contact keys are read from the top level of
                        // the response, not from child_details.
                        supervisorName = response.getString("supervisor_name");
                        supervisorPhone = response.getString("supervisor_phone");
                        schoolcontactpersonName = response.getString("set_contact_person_name");
                        schoolcontactpersonPhone = response.getString("set_contact_number");
                        // Only the exact text "Female" gives the green card; any other value gives
                        // the blue one.
                        if (gender.equals("Female")) {
                            homeBinding.stuRel.setBackgroundResource(R.drawable.green_button_bg); //Girl
                        } else {
                            homeBinding.stuRel.setBackgroundResource(R.drawable.blue_button_bg); //Boy
                        }
                        homeBinding.stuName.setText(childName);   //Child name
                        // Shows class and section joined by " - ", for example "Grade 3 - B".
                        homeBinding.stuDiv.setText(childClass + " - " + section); //Child class - section
                        homeBinding.supervisorName.setText(supervisorName + " " + supervisorPhone); //Supervisor name - number
                        // With no bus on either trip, the school contact replaces the supervisor.
                        // school_contact is read later, when the supervisor call button is tapped.
                        if (busNoPickUp.equals(busNoDropOff) && busNoPickUp.equals("0")) {
                            school_contact = true;
                            homeBinding.supervisorText.setText("Contact School");
                            homeBinding.supervisorName.setText(schoolcontactpersonName + " " + schoolcontactpersonPhone);
                        }
                        // Only the latest notification is shown
                        JSONArray notificationArray = response.getJSONArray("notification_list");
                        // An empty notification_list leaves the list empty, so the RecyclerView
                        // shows no rows.
                        if (notificationArray.length() != 0) {
                            object = notificationArray.getJSONObject(0);
                            childDetails = new ChildDetails();
                            // The "second_lan_name" and "second_language" preferences pick the
                            // message text. If the second language name is "English", n_msg is
                            // shown. Otherwise n_msg_lang1 is shown when "second_language" is
                            // "true", and n_msg when it is not.
                            if (sp.getString("second_lan_name", "second_lan_name").equals("English")) {
                                childDetails.setN_msg(object.getString("n_msg")); //English Sentence
                            } else {
                                if (sp.getString("second_language", "second_language").equals("true")) {
                                    childDetails.setN_msg(object.getString("n_msg_lang1")); // Second Language Sentence
                                } else {
                                    childDetails.setN_msg(object.getString("n_msg")); // English Sentence
                                }
                            }
                            childDetails.setN_time_stamp(object.getString("n_time_stamp"));
                            childDetails.setN_trip_type(object.getString("n_type"));
                            String check = object.getString("n_status"); //Check - In, Out, present, absent
                            childDetails.setChild_status(check);
                            childDetails.setN_longitude(object.getString("n_longi"));
                            childDetails.setN_latitude(object.getString("n_lati"));
                            childStatusArrayList.add(childDetails);
                        }
                        // The inform-teacher and inform-bus sections depend on the "set_sms" and
                        // "set_parent_message" preferences, which must equal "Yes" exactly.
                        if (sp.getString("set_sms", "").equals("Yes")) {
                            homeBinding.llInformTeacher.setVisibility(View.VISIBLE);
                        } else {
                            homeBinding.llInformTeacher.setVisibility(View.GONE);
                        }
                        if (sp.getString("set_parent_message", "").equals("Yes")) {
                            homeBinding.llInformBus.setVisibility(View.VISIBLE);
                        } else {
                            homeBinding.llInformBus.setVisibility(View.GONE);
                        }
                        // A child with no bus on either trip gets no inform-bus section, no
                        // drop-off section and no pickup block.
                        if (busNoPickUp.equals("0") && busNoDropOff.equals("0")) {
                            homeBinding.llInformBus.setVisibility(View.GONE);
                            homeBinding.llDropOff.setVisibility(View.GONE);
                            homeBinding.aboveRel.setVisibility(View.GONE);
                        }
                        // The whole actions bar is hidden once both of its sections are hidden.
                        if (homeBinding.llInformTeacher.getVisibility() == View.GONE && homeBinding.llInformBus.getVisibility() == View.GONE) {
                            homeBinding.llActions.setVisibility(View.GONE);
                        } else {
                            homeBinding.llActions.setVisibility(View.VISIBLE);
                        }
                        // The adapter is attached only after childStatusArrayList is filled,
                        // because it reads that list directly.
                        ChildStatusAdapter notificationListAdapter = new ChildStatusAdapter(ChildStatusNotificationActivity.this);
                        homeBinding.childStatusList.setAdapter(notificationListAdapter);
                        // When school_contact is set, the tap overwrites supervisorPhone with the
                        // school contact's number before dialling, and the overwrite persists for
                        // later taps.
                        homeBinding.callSupervisor.setOnClickListener(v -> {
                            if (school_contact)
                                supervisorPhone = schoolcontactpersonPhone;
                            dialNumber(supervisorPhone);
                        });
                        // Without an image URL from the intent, the "image_url" preference is used
                        // as the prefix for the photo's file name.
                        if (child_image_url == null) {
                            child_image_url = sp.getString("image_url", "image_url");
                        }
                        // The photo loads from prefix plus file name only when photos are enabled
                        // and both parts are neither empty nor "null". NO_CACHE on the network and
                        // memory policies makes a replaced photo load fresh. The gender drawable
                        // is shown on error and whenever the photo is skipped.
                        if (new SharedPref(context).getPhotoVisibility()) {
                            if (child_image_url != null && !child_image_url.equalsIgnoreCase("") && !child_image_url.equalsIgnoreCase("null") && img_photo != null && !img_photo.equalsIgnoreCase("") && !img_photo.equalsIgnoreCase("null")) {
                                if (gender.equalsIgnoreCase("Female")) {
                                    Picasso.get().load(child_image_url.concat(img_photo)).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl).fit().centerCrop().into(homeBinding.profileImage);
                                } else {
                                    Picasso.get().load(child_image_url.concat(img_photo)).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy).fit().centerCrop().into(homeBinding.profileImage);
                                }
                            } else {
                                if (gender.equalsIgnoreCase("Female")) {
                                    homeBinding.profileImage.setImageResource(R.drawable.girl);
                                } else {
                                    homeBinding.profileImage.setImageResource(R.drawable.boy);
                                }
                            }
                        } else {
                            if (gender.equalsIgnoreCase("Female")) {
                                homeBinding.profileImage.setImageResource(R.drawable.girl);
                            } else {
                                homeBinding.profileImage.setImageResource(R.drawable.boy);
                            }
                        }
                        // The drop-off names are written again here whatever the bus numbers are,
                        // with empty text when there is no drop-off bus.
                        homeBinding.assistantName.setText(CommonFunctions.extractFirstName(assistant_name_drop_off));
                        homeBinding.driverName.setText(CommonFunctions.extractFirstName(driver_name_drop_off));
                        // 2 in 1
                        if (busNoPickUp.equals(busNoDropOff)) {
                            homeBinding.busNo.setText("Bus # " + busNoPickUp); // Show Bus Number
                            homeBinding.aboveRel.setVisibility(View.VISIBLE);
                            if (busNoPickUp.equals("0") && busNoDropOff.equals("0")) {
                                homeBinding.llDropOff.setVisibility(View.GONE);
                                homeBinding.aboveRel.setVisibility(View.GONE);
                            }
                            if (!busNoPickUp.equals("0") && !busNoDropOff.equals("0")) {
                                if (busNoPickUp.equals(busNoDropOff)) {
                                    homeBinding.pickupbusheading.setText("PICK UP & DROP OFF");
                                    homeBinding.busPickup.setText("BUS # " + busNoPickUp);
                                }
                            }
                            // "Bus # 0" is reached only when both trips are "0". The not-going
                            // layout, the drop-off line and the pickup block are then hidden, and
                            // the supervisor row is shown even if the preference hid it.
                            if (homeBinding.busNo.getText().toString().equals("Bus # 0")) {
                                //Bus # OT
                                homeBinding.busNo.setText("Bus # OT");
                                findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);
                                homeBinding.busPickup.setText("");
                                homeBinding.aboveRel.setVisibility(View.GONE);
                                homeBinding.busDropoff.setVisibility(View.GONE);
                                homeBinding.busDropoff.setText("");
                                homeBinding.llDropOff.setVisibility(View.GONE);
                                homeBinding.supervisor.setVisibility(View.VISIBLE);
                            } else {
                                //Set pick up & drop off bus No
                                if (pickup_time.equals("") || (pickup_time.equals("00:00") && !dropoff_time.equals("") || !dropoff_time.equals("00:00"))) {
                                    homeBinding.busDropoff.setVisibility(View.VISIBLE);
                                }
                                // Reached when the drop-off time is "" or "00:00". The pickup line
                                // then gets "BUS # " and the pickup number, and the drop-off line
                                // is hidden.
                                if ((!pickup_time.equals("") || !pickup_time.equals("00:00")) && dropoff_time.equals("") || dropoff_time.equals("00:00")) {
                                    homeBinding.busPickup.setText("BUS # " + busNoPickUp);
                                    if (pickup_time.equals("")) {
                                        homeBinding.busPickup.setText("BUS # " + busNoPickUp);
                                    }
                                    if (pickup_time.equals("00:00")) {
                                        homeBinding.busPickup.setText("BUS # " + busNoPickUp);
                                    }
                                    homeBinding.busDropoff.setVisibility(View.GONE);
                                }
                                // When neither time is empty, or both are empty, busDropoff gets
                                // "BUS # " and the drop-off number; with only one time empty it
                                // keeps its earlier text.
                                if (!pickup_time.equals("") && !dropoff_time.equals("")) {
                                    if (pickup_time.equals("00:00") && dropoff_time.equals("00:00")) {
                                        homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                                    } else {
                                        homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                                    }
                                }
                                if (pickup_time.equals("") && dropoff_time.equals("")) {
                                    homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                                }
                                if (pickup_time.equals("00:00") && dropoff_time.equals("00:00")) {
                                    homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                                }
                            }
                            // The drop-off heading is hidden and the bus number is pushed down by
                            // 40 pixels of top padding, since setPadding takes pixels.
                            if (busNoPickUp.equals(busNoDropOff)) {
                                if (!busNoPickUp.equals("0")) {
                                    // Single bus number shown on top
                                    homeBinding.dropoffbusheading.setVisibility(View.GONE);
                                    homeBinding.busDropoff.setPadding(0, 40, 0, 0);
                                    homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                                }
                            }
                        } else {
                            // Different buses per trip show both numbers, for example "12" and "7"
                            // as "Bus # 12-7". A trip without a bus reads OT: "0" and "7" give
                            // "Bus # OT-7", and "12" and "0" give "Bus # 12-OT".
                            homeBinding.busNo.setText("Bus # " + busNoPickUp.concat("-").concat(busNoDropOff));
                            if (busNoPickUp.equals("0") || busNoDropOff.equals("0")) {
                                if (busNoPickUp.equals("0")) {
                                    homeBinding.busNo.setText("Bus # OT-" + busNoDropOff);
                                    homeBinding.aboveRel.setVisibility(View.GONE);
                                    homeBinding.llDropOff.setVisibility(View.VISIBLE);
                                }
                                if (busNoDropOff.equals("0")) {
                                    homeBinding.busNo.setText("Bus # " + busNoPickUp + "-OT");
                                    homeBinding.aboveRel.setVisibility(View.VISIBLE);
                                    homeBinding.llDropOff.setVisibility(View.GONE);
                                }
                            }
                            // This overrides the hiding above. The final visibility of aboveRel
                            // and llDropOff is decided by the "0" checks below.
                            homeBinding.aboveRel.setVisibility(View.VISIBLE);
                            homeBinding.assistantNamePickup.setText(CommonFunctions.extractFirstName(assistant_name_pickup));
                            homeBinding.driverNamePickup.setText(CommonFunctions.extractFirstName(driver_name_pickup));
                            // Whatever the times, busPickup gets "Bus # " and the pickup number
                            // and busDropoff is shown. The time checks below then rewrite both
                            // texts with "BUS # ".
                            if (!pickup_time.equals("") && !dropoff_time.equals("")) {
                                homeBinding.busPickup.setText("Bus # " + busNoPickUp);
                                homeBinding.busDropoff.setVisibility(View.VISIBLE);
                                homeBinding.busDropoff.setText("Bus # " + busNoDropOff);
                            } else {
                                homeBinding.busPickup.setText("Bus # " + busNoPickUp);
                                homeBinding.busDropoff.setVisibility(View.VISIBLE);
                                homeBinding.busDropoff.setText("Bus # " + busNoDropOff);
                            }
                            if (pickup_time.equals("00:00") || pickup_time.equals("")) {
                                homeBinding.busPickup.setText("BUS # " + busNoPickUp);
                            } else {
                                homeBinding.busPickup.setText("BUS # " + busNoPickUp);
                            }
                            if (dropoff_time.equals("00:00") || dropoff_time.equals("")) {
                                homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                            } else {
                                homeBinding.busDropoff.setText("BUS # " + busNoDropOff);
                            }
                            // These two checks settle visibility for the split-bus case: a pickup
                            // bus of "0" hides the pickup block, and a drop-off bus of "0" hides
                            // the drop-off line and section.
                            if (busNoPickUp.equals("0")) {
                                homeBinding.aboveRel.setVisibility(View.GONE);
                            } else {
                                homeBinding.aboveRel.setVisibility(View.VISIBLE);
                            }
                            if (busNoDropOff.equals("0")) {
                                homeBinding.busDropoff.setVisibility(View.GONE);
                                homeBinding.llDropOff.setVisibility(View.GONE);
                            } else {
                                homeBinding.llDropOff.setVisibility(View.VISIBLE);
                            }
                        }
                        // With a bus on only one trip, only that trip's not-going button is
                        // offered. For example pickup "0" and drop-off "7" leave only the drop-off
                        // button. The two checks after these apply the same rule when the missing
                        // bus is "" instead of "0".
                        if (busNoPickUp.equals("0") && !busNoDropOff.equals("0")) {
                            findViewById(R.id.pickup_tripclick).setVisibility(View.GONE);
                            findViewById(R.id.dropoff_tripclick).setVisibility(View.VISIBLE);
                            findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                        }
                        if (busNoDropOff.equals("0") && !busNoPickUp.equals("0")) {
                            findViewById(R.id.dropoff_tripclick).setVisibility(View.GONE);
                            findViewById(R.id.pickup_tripclick).setVisibility(View.VISIBLE);
                            findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                        }
                        if (busNoPickUp.equals("")) {
                            if (!busNoDropOff.equals("")) {
                                findViewById(R.id.pickup_tripclick).setVisibility(View.GONE);
                                findViewById(R.id.dropoff_tripclick).setVisibility(View.VISIBLE);
                                findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                            }
                        }
                        if (busNoDropOff.equals("")) {
                            if (!busNoPickUp.equals("")) {
                                findViewById(R.id.dropoff_tripclick).setVisibility(View.GONE);
                                findViewById(R.id.pickup_tripclick).setVisibility(View.VISIBLE);
                                findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                            }
                        }
                        // The server flags override the button state set so far. With
                        // set_parent_message "Yes", each trip's "show_parent_msg_btn_*" of "Yes"
                        // gives a green, enabled button, and any other value a light-rose,
                        // disabled one; a missing flag leaves that button unchanged.
                        if (response.has("set_parent_message")) {
                            if (response.getString("set_parent_message").equals("Yes")) {
                                findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                                if (response.has("show_parent_msg_btn_pickup")) {
                                    if (response.getString("show_parent_msg_btn_pickup").equals("Yes")) {
                                        findViewById(R.id.pickup_tripclick).setBackgroundResource(R.drawable.green_not_going);
                                        findViewById(R.id.pickup_tripclick).setEnabled(true);
                                    } else {
                                        findViewById(R.id.pickup_tripclick).setBackgroundResource(R.drawable.light_rose_not_going);
                                        findViewById(R.id.pickup_tripclick).setEnabled(false);
                                    }
                                }
                                if (response.has("show_parent_msg_btn_dropoff")) {
                                    if (response.getString("show_parent_msg_btn_dropoff").equals("Yes")) {
                                        findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.green_not_going);
                                        findViewById(R.id.dropoff_tripclick).setEnabled(true);
                                    } else {
                                        findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.light_rose_not_going);
                                        findViewById(R.id.dropoff_tripclick).setEnabled(false);
                                    }
                                }
                                // When both trips share "0" or "", the not-going layout is hidden
                                // again even though the server allows parent messages.
                                if (busNoPickUp.equals(busNoDropOff)) {
                                    if (busNoPickUp.equals("0") || busNoPickUp.equals("")) {
                                        findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A set_parent_message other than "Yes" hides the not-going
                                // layout; when the key is absent, the layout keeps whatever the
                                // bus checks above gave it.
                                findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);
                            }
                        }
                    }
                    if (busNoPickUp.equals("0") && busNoDropOff.equals("0")) {
                        homeBinding.llDropOff.setVisibility(View.GONE);
                        homeBinding.aboveRel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, error -> {
            // A failed status load shows only a short Snackbar, and the screen stays with its
            // layout defaults.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjRequest);
        // As with the other requests, this URL's cache entry in AppController's queue is removed
        // after queuing.
        AppController.getInstance().getRequestQueue().getCache().remove(baseUrl + "child_satus_notification");
    }

    /**
     * A dialog that cannot be cancelled and has a single "Update Now" button, shown when the
     * server forces an update.
     */
    public void showAppUpdateMsg() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Update App");
        alertDialog.setMessage("There is a newer version of this application available, Do you want to update it?");
        alertDialog.setPositiveButton("Update Now", (dialog, which) -> {
            final String appPackageName = getApplicationContext().getPackageName();
            try {
                // The store page opens through the https URL, and five seconds later the user is
                // logged out through logOutFunction. The Handler is built on the main thread, so
                // that call runs there.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                new Handler().postDelayed(this::logOutFunction, 5000);
            } catch (ActivityNotFoundException anfe) {
                // The market: scheme is used only when no app handles the https link; on that path
                // no logout is scheduled.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }
        });
        alertDialog.show();
    }

    /**
     * Logs the parent out on the server. On success it clears local state and hands over to
     * ServerDisplayActivity. It serves the forced-logout dialog, the update prompt and the
     * missing-school-location prompt.
     */
    private void logOutFunction() {
        // The stored "json_array" preference is parsed as a JSON array, and that array's text
        // becomes the "data" value of the logout request.
        String json_array = sp.getString("json_array", "json_array");
        try {
            jsonArray = new JSONArray(json_array);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("data", jsonArray.toString());
        // The URL is built from the "base_url" preference, not from the baseUrl field, so logout
        // does not depend on the intent extras.
        String baseUrl = sp.getString("base_url", "");
        String url = baseUrl + "logout_parentapp_updated";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, stringMap, response -> {
            try {
                if (response.has("status")) {
                    // On success all notifications are cancelled, every "busAppSharedPref" entry
                    // is cleared with a synchronous commit, and the local Firebase topic is
                    // cleared. Then the FCM token is deleted, and only if that deletion succeeds
                    // does the app move to ServerDisplayActivity and finish this screen.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        nManager.cancelAll();


                        Toast.makeText(getApplicationContext(), "LOGOUT SUCCESSFUL", Toast.LENGTH_LONG).show();
                        SharedPreferences preferences = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.commit();
                        CommonFunctions.clearFirebaseTopicLocal(context);
                        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                startActivity(new Intent(this, ServerDisplayActivity.class));
                                finish();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A failed logout request leaves the user here with the internet_not_message dialog,
            // and nothing local is cleared.
            CommonFunctions.showAlertDialog(this, getResources().getString(R.string.internet_not_message));
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed, and location updates are stopped only if
        // startLocationUpdates ever created the callback.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (locationCallback != null)
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps a progress dialog from staying over the screen when the activity
        // returns from another task.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; performClick then runs the toolbar back handler, which
        // starts the target screen: MyProfileActivity, MainActivity or ChildStatusActivity.
        super.onBackPressed();
        backButton.performClick();
    }

    /**
     * Starts high-accuracy location updates so the fused provider has a recent fix for
     * fetchLocation. It asks for updates every 100 ms but accepts them no faster than every 3000
     * ms, with a 100 ms maximum wait.
     */
    protected void startLocationUpdates() {

        // Create the location request to start receiving updates
        mLocationRequest = LocationRequest.create().setInterval(100).setFastestInterval(3000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setMaxWaitTime(100);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Check whether location settings are satisfied
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        settingsClient.checkLocationSettings(locationSettingsRequest);

        // Returns only when neither fine nor coarse location is granted; no permission request is
        // made here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The callback is empty on purpose. The updates only keep the fused provider producing
        // fixes, so that getLastLocation in fetchLocation returns a non-null location. One
        // callback serves every request, and onDestroy removes its updates.
        if (locationCallback == null)
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(@NonNull LocationResult locationResult) {

                }
            };
        // Looper.myLooper() delivers updates on the calling thread's looper. The callers here are
        // the click handler and onActivityResult, which both run on the main thread.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Checks whether the parent is close enough to the school and, if so, tells the teacher that
     * the parent is waiting. It runs directly from the inform-teacher button, or 3000 ms after GPS
     * is switched on.
     */
    private void fetchLocation() {

        // After the GPS dialog path, this closes the progress dialog that onActivityResult showed.
        if (result_flag) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can return null when no fix exists yet; the else-if branch below handles
        // that case.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(location -> {
            if (location != null) {
                // Without stored school coordinates no distance can be measured, so the parent is
                // asked to log in again, and OK runs logOutFunction.
                if (sp.getString("school_latitude", "").equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("School location is empty.please Re-login").setPositiveButton("OK", (dialogInterface, i) -> {
                        logOutFunction();
                    });
                    builder.create();
                    builder.show();
                } else {
                    Location startPoint = new Location("");
                    Location endPoint = new Location("");
                    endPoint.setLatitude(Double.parseDouble(sp.getString("school_latitude", "")));
                    endPoint.setLongitude(Double.parseDouble(sp.getString("school_longitude", "")));
                    startPoint.setLatitude(location.getLatitude());
                    startPoint.setLongitude(location.getLongitude());
                    // distanceTo gives metres, so dividing by 1000 gives kilometres. The
                    // "set_meter_parent_call" preference is compared as kilometres: 1500 m gives
                    // 1.5, which passes a limit of "2" and fails a limit of "1".
                    double distance = startPoint.distanceTo(endPoint) / 1000.0;
                    Double permittedDistance = Double.valueOf(sp.getString("set_meter_parent_call", ""));

                    if (distance <= permittedDistance) {
                        // The device time on a 24-hour clock: 14:05:09 is sent as "… 14:05:09".
                        @SuppressLint("SimpleDateFormat") String date_string = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                        ParentGateSendFunction(child_id, date_string);
                    } else {
                        // The message repeats the stored limit followed by "km", for example
                        // "2km".
                        CommonFunctions.showAlertDialog(this, "Your present location is outside the permitted distance of '"
                                + sp.getString("set_meter_parent_call", "") + "km" + "' from the school. You can click this button if you are within this distance.");
                    }

                }
            } else if (mLocationRequest == null) {
                // No fix yet and no updates asked for (GPS was already on): the updates are
                // started, and the location is read once more after 3000 ms, as after the GPS
                // dialog. A null location after that leaves it to the next tap.
                startLocationUpdates();
                new Handler().postDelayed(this::fetchLocation, 3000);
            }
        });
    }

    /**
     * Asks Play services whether high-accuracy location settings are met. setAlwaysShow(true)
     * requests the system's enable-location dialog without a "never" choice.
     */
    private void turnGPSOn() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED is handled. It opens the system dialog with request
                // code 1000, and onActivityResult receives the answer. Any other status, for
                // example settings already met, does nothing here.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(ChildStatusNotificationActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts the parent-waiting notice to mark_parent. The device time is sent as
     * at_time_stamp_device, and a progress dialog stays up until the response or an error arrives.
     */
    private void ParentGateSendFunction(String childId, String str_time) {
        progressDialog.setMessage("Notification sending to Teacher....Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> stringMap = new HashMap<>();
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("at_child_id", childId);
            dataObject.put("at_time_stamp_device", str_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringMap.put("data", dataObject.toString());

        AppController.getInstance().getRequestQueue().getCache().invalidate(baseUrl + "mark_parent", true);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, baseUrl + "mark_parent", stringMap, response -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (response.has("status")) {
                    // Success shows a fixed confirmation, any other status shows the server's msg,
                    // and a response without "status" only closes the progress dialog.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        CommonFunctions.showAlertDialog(this, "Parent waiting outside the school notification successfully sent to the teacher!");
                    } else
                        CommonFunctions.showAlertDialog(this, "" + response.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, error -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Unlike the other requests, errors here are sorted by type in volleyError.
            volleyError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String credentials = "";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley is told not to cache this POST.
        jsObjRequest.setShouldCache(false);
        CommonFunctions.requestQueue.add(jsObjRequest);
        // This removal is keyed on the "base_url" preference plus "mark_parent", while the request
        // itself was sent to baseUrl plus "mark_parent".
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "base_url") + "mark_parent");

    }

    /**
     * Order matters: NoConnectionError is a subclass of NetworkError in Volley, so it must be
     * tested before NetworkError to get the toast. A plain VolleyError of none of these types
     * shows nothing.
     */
    private void volleyError(VolleyError error) {
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(getApplicationContext(), "Your internet connection has been lost, pls try after some time", Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once GPS is on, updates start and the location is read 3000 ms later, which gives the
        // provider time to get a fix. result_flag makes fetchLocation close the progress dialog
        // shown meanwhile.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            startLocationUpdates();
            progressDialog.setMessage("Loading please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            result_flag = true;
            new Handler().postDelayed(
                    this::fetchLocation, 3000);
        } else {
            // Every other outcome, including a refusal, shows a prompt whose "Enable GPS" button
            // starts turnGPSOn again.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Please enable GPS");
            alertDialog.setMessage("Please enable GPS to inform the teacher that you're waiting at the exit.");
            alertDialog.setPositiveButton("Enable GPS", (dialog, which) -> turnGPSOn());
            alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
            alertDialog.show();
        }
    }

    /**
     * With CALL_PHONE granted, opens the dialer with the number filled in as a "tel:" URI.
     * Otherwise it shows a rationale dialog or requests the permission directly, both with request
     * code 1. A granted permission does not redial, so the user taps again.
     */
    private void dialNumber(String number) {
        String permission = Manifest.permission.CALL_PHONE;
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            // NEW_TASK starts the dialer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage("Please enable phone calls permission.").setPositiveButton(getResources().getString(R.string.enable), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }).setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, each denied permission for which the system no longer shows a
        // rationale, as after the user chose not to be asked again, leads to a dialog that opens
        // this app's settings page.
        if (requestCode == 1) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                int grantResult = grantResults[index];
                if (grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setMessage("Please enable phone calls permission from the settings")
                            .setPositiveButton(getResources().getString(R.string.go_to_settings), (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();
                }
            }
        }
    }

    /**
     * Inner class, so it reads the activity's childStatusArrayList and schoollogo directly; it
     * holds no data of its own.
     */
    public class ChildStatusAdapter extends RecyclerView.Adapter<ChildStatusAdapter.ViewHolder> {

        /**
         * The context argument is ignored.
         */
        public ChildStatusAdapter(Context context) {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_each_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The text, tags and timestamp are read from index 0 while the type and coordinates
            // use position. The list holds at most one entry, so position is 0 here.
            holder.data.setTag(childStatusArrayList.get(0).getN_msg());
            holder.date.setTag(childStatusArrayList.get(0).getN_time_stamp());
            holder.data.setText(childStatusArrayList.get(0).getN_msg());

            // Background by trip type and status: pickup with "absent" is notifications, and
            // pickup with "present" is pickup. Among the other non-empty types except "custom",
            // "in" is entered, "out" is exited and the rest are drop_off. An empty or "custom"
            // type gets new_track.
            if (childStatusArrayList.get(position).getN_trip_type().equals("pickup") && childStatusArrayList.get(position).getChild_status().equals("absent")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.notifications);
                holder.location.setVisibility(View.INVISIBLE);

            } else if (childStatusArrayList.get(position).getN_trip_type().equals("pickup") && childStatusArrayList.get(position).getChild_status().equals("present")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.pickup);

            } else if (!childStatusArrayList.get(position).getN_trip_type().equals("") && !childStatusArrayList.get(position).getN_trip_type().equals("custom")) {
                if (childStatusArrayList.get(position).getN_trip_type().equals("in")) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.entered);
                    holder.location.setVisibility(View.INVISIBLE);

                } else if (childStatusArrayList.get(position).getN_trip_type().equals("out")) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.exited);
                    holder.location.setVisibility(View.INVISIBLE);

                } else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.drop_off);
                }

            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.new_track);
                holder.location.setVisibility(View.INVISIBLE);
            }
            // Zero coordinates, as "0.0" or "0", hide the location button. This code only ever
            // hides it, so otherwise it keeps the visibility from the row layout.
            if (childStatusArrayList.get(position).getN_latitude().equals("0.0") && childStatusArrayList.get(position).getN_longitude().equals("0.0")) {
                holder.location.setVisibility(View.INVISIBLE);
            } else if (childStatusArrayList.get(position).getN_latitude().equals("0") && childStatusArrayList.get(position).getN_longitude().equals("0")) {
                holder.location.setVisibility(View.INVISIBLE);
            }
            // The timestamp is read as "yyyy-MM-dd HH:mm:ss" in GMT, so "… 10:30:00" means 10:30
            // GMT.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date myDate = null;
            try {
                myDate = sdf.parse(childStatusArrayList.get(0).getN_time_stamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only sdf gets the Dubai zone, and dtStart is not displayed. timeFormat, dayFormat and
            // dateFormat have no zone set, so the time, day and date shown use the device's default
            // zone.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
            String dtStart = sdf.format(myDate);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
            String day = dayFormat.format(myDate);

            // A 12-hour clock with an English AM/PM marker, so 14:05 becomes "02:05 PM".
            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String time = timeFormat.format(myDate);
            holder.date.setText(time);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String date_Format = dateFormat.format(myDate);

            // The day line shows the abbreviated English weekday, a comma, then the date as "dd
            // MMM yyyy".
            holder.day.setText(day + ", " + date_Format);
            // The today-or-yesterday label comes from CommonFunctions, given the Date's toString
            // text and the formatted date.
            holder.tvTodayYesterday.setText(CommonFunctions.isThisTodayOrYesterday(String.valueOf(myDate), date_Format));
            // Opens the map screen with this row's coordinates and the school logo, then finishes
            // this screen.
            holder.location.setOnClickListener(v -> {
                Intent intent = new Intent(ChildStatusNotificationActivity.this, ViewLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("n_lati", childStatusArrayList.get(position).getN_latitude());
                bundle.putString("n_longi", childStatusArrayList.get(position).getN_longitude());
                bundle.putString("schoollogo", schoollogo);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return childStatusArrayList.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView date, day, tvTodayYesterday;
            private TextView data;
            private BusAppButton location;
            private RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTodayYesterday = itemView.findViewById(R.id.tvTodayYesterday);
                data = itemView.findViewById(R.id.notif_data);
                date = itemView.findViewById(R.id.notif_date);
                day = itemView.findViewById(R.id.notif_day);
                location = itemView.findViewById(R.id.view_location);
                relativeLayout = itemView.findViewById(R.id.rel_notif);

            }
        }
    }

}
