/*
 * Shows a live map of the bus carrying one child, with the child's photo, crew contacts and
 * markers for home, school and bus. onCreate takes the child's details from intent extras or the
 * "busAppSharedPref" preferences and requests the map; onMapReady calls plotLocation, whose
 * response loads the day's track and sets tripId, lastIdForward and the bus marker. onResume
 * starts a Timer that every 10 seconds rereads the child's status from SharedPref and, once
 * lastIdForward is set, calls drawRouteForwards to fetch newer points, move the marker and extend
 * the route. onPause cancels the timers, countdowns and queued requests; a drop-off or an ended
 * trip leads back through gotoHome.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityMapViewBinding;
import com.lanrinia.world.parentapp.firebase.FirebaseModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.LatLngInterpolator;
import helper.MarkerAnimation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import model.MapDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared between the main thread and the forward Timer's background thread: the
 * TimerTask reads and writes status strings, mapIdleCount and bitmapStudentImg directly, and only
 * its view and map work is posted back with runOnUiThread or a main-looper Handler.
 */
public class MapViewActivity extends AppCompatActivity implements
        OnMapReadyCallback {

    /**
     * Set only in onMapReady, so every path that draws or moves the camera relies on the map being
     * ready first; the first network load is started from there for that reason.
     */
    private GoogleMap mMap;
    /**
     * A yyyy-MM-dd date in GMT, computed once in onCreate and sent as "date" in every track
     * request, so a page left open across midnight GMT keeps asking for the earlier day.
     */
    private String strDate;

    private String busDesc, busNoPickup, busNoDropOff, busRunningStatusString, driverName, driverPhone, assistantPhone,
            driverAssistant, childNameString, childId, childGender, childClass, childSection, child_image_url, childPhoto,
            pickupLati, pickupLongi, dropOffLati, dropOffLongi, tripId, pickUPOrDropOff;

    /**
     * Holds the parsed "json_array" preference only for the logout request body.
     */
    private JSONArray jsonArray;
    private Context context;
    /**
     * These text views live inside busDetailsDialog, not the activity layout, and are filled each
     * time the bus info click opens that dialog.
     */
    private BusAppTextView busName, busRunningStatus, pickupDropOff, driverNameTextView, assistantName;


    /**
     * locations holds the bus track with the newest point last once plotLocation has reversed its
     * batch; drawRouteForwards appends newer points, and in line mode trims it to the latest 100.
     * alListTemp is only a scratch buffer for that trim.
     */
    private List<LatLng> locations, alListTemp;
    /**
     * Points fetched by drawRouteBackwards, rebuilt from scratch on each call and begun with
     * lastLatLngBackwards so the new batch joins the earlier track.
     */
    private List<LatLng> locationsBackwards;
    private LatLng startPosition;
    /**
     * lastLatLngBackwards is the last point of the most recent batch, used as the join point for
     * the next backward batch; last_LatLng follows the newest point seen.
     */
    private LatLng lastLatLngBackwards, last_LatLng;
    /**
     * A fresh linear interpolator is made on each successful refresh and handed to MarkerAnimation
     * to slide the bus marker.
     */
    private LatLngInterpolator mLatLngInterpolator;
    private SharedPreferences sp;
    /**
     * marker is the bus marker; setStudentImageBusMarker removes and replaces it, so later
     * animations move whichever icon is current. studentImgMarker is the photo pin at the home
     * point.
     */
    private Marker marker, studentImgMarker;
    private ProgressDialog progressDialog;
    /**
     * Only the most recently added route polyline is kept here; earlier ones stay on the map until
     * mMap.clear().
     */
    private Polyline line;
    private String schoollogo = null, school_url;
    private Dialog busDetailsDialog;

    /**
     * tracking_id of the newest known point. Empty means the initial load has not succeeded, and
     * both the refresh button and the polling timer refuse to run while it is empty.
     */
    private String lastIdForward = "";
    /**
     * tracking_id of the last point of the last backward batch, sent as last_id by
     * drawRouteBackwards.
     */
    private String lastIdBackWard = "";
    /**
     * Ids of the current batch only; both lists are cleared before each request that fills them.
     */
    private ArrayList<String> alTrackingIdForward, alTrackingIdBackward;
    private Timer forwardRouteTimer, backwardRouteTimer;
    private SharedPref sharedPref;
    /**
     * Status strings start empty so the equalsIgnoreCase checks can run before any response or
     * status-list entry has set them; they are compared to "pickup", "Yes" and "No".
     */
    private String tripType = "", isStudentPickedUp = "", isStudentDroppedOff = "", version;
    /**
     * Written on a background thread by getImgAsBitmap and read on the main thread; stays null
     * until a download and rounding both succeed.
     */
    private Bitmap bitmapStudentImg = null;
    /**
     * busLat and busLon stay 0.0 until a response places the bus; placeStudImg only puts the photo
     * on the bus once both are non-zero.
     */
    private double destLat, destLong, busLat = 0.0, busLon = 0.0;
    private ActivityMapViewBinding binding;
    /**
     * Counts logo taps since the last onResume; the sixth tap clears FLAG_SECURE and shows the
     * version.
     */
    private int screenshotFlag = 0;
    /**
     * isDoneDownloading makes the timer post placeStudImg only once after the photo bitmap
     * arrives. isRefreshing is true while a drawRouteForwards request is in flight, which makes
     * timer ticks and refresh taps skip.
     */
    private boolean isDoneDownloading = false, isRefreshing = false;
    /**
     * True for 8 seconds after a manual refresh, set by the refresh click and cleared by its
     * CountDownTimer.
     */
    private boolean isEightSecTimerActive = false;
    /**
     * Zoom reused for recentering; each successful refresh copies the live camera zoom here so
     * following the bus keeps the user's zoom.
     */
    float currentzoom = 17;
    /**
     * 0 means the camera follows the bus. A user camera move sets it to 1 and each timer tick adds
     * 10, so it reads 61 after six ticks (about a minute); from then on a value above 60 makes the
     * tick or the next refresh response recenter and reset it to 0.
     */
    private int mapIdleCount;
    /**
     * Only the most recently started online-badge and no-points countdowns are kept, so onPause
     * can cancel them.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimerNoPoints;

    /**
     * Kept so onPause can dismiss it; onResume builds a new one while the logout status is still
     * set.
     */
    private AlertDialog alertForceLogout;

    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "NotifyDataSetChanged", "SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while the map is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE blocks screenshots of this window; only the logo tap sequence clears it, and
        // onResume sets it again.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        binding = ActivityMapViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;

        // The SharedPref wrapper supplies school coordinates, the line-or-dot mode, photo
        // visibility, the status list and the logout state used throughout.
        sharedPref = new SharedPref(context);

        // Clears the stored device timestamp so the timer's one-minute no-points check has nothing
        // to compare until a response stores the newest point's time.
        sharedPref.setTimeForMapPage("");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The same preference file that logOutFunction clears on a successful logout.
        sp = getSharedPreferences(
                "busAppSharedPref", Context.MODE_PRIVATE);

        // The "NO" value of is_child_push_notification_enabled also hides the home and school
        // markers, the my-location dot and the drop-off dialog elsewhere in this class.
        if (isNotificationDisabled()) {
            binding.tvPushNotificationInfo.setVisibility(View.VISIBLE);
        } else {
            binding.tvPushNotificationInfo.setVisibility(View.GONE);
        }

        // Inflate custom layout view to set the toolbar title
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewActionBar = inflator.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(viewActionBar);

        TextView toolbarTitle = findViewById(R.id.toolbar_text);
        toolbarTitle.setText(getResources().getString(R.string.track_bus));

        ImageView logoHide = findViewById(R.id.logo_toolbar);

        // Each tap counts up; from the sixth tap on, every tap clears FLAG_SECURE again and shows
        // the app version in a snackbar.
        logoHide.setOnClickListener(view -> {
            screenshotFlag++;
            if (screenshotFlag > 5) {
                //clear FLAG_SECURE
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                Snackbar.make(findViewById(android.R.id.content), "App Version: " + CommonFunctions.getVersion(context), Snackbar.LENGTH_SHORT).show();
            }

        });


        // Resetting mapIdleCount to 0 puts the camera back into follow mode, so later refreshes
        // keep it on the bus. The target is the last element of locations, which is the newest
        // point.
        binding.llReCenter.setOnClickListener(view -> {
            mapIdleCount = 0;
            binding.llReCenter.setVisibility(View.GONE);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(locations.get(locations.size() - 1).latitude, locations.get(locations.size() - 1).longitude))
                    .bearing(0)
                    .tilt(0)
                    .zoom(currentzoom)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        });

        ImageView backButton = findViewById(R.id.btn1);
        backButton.setOnClickListener(view -> gotoHome());

        ImageView badge = findViewById(R.id.image);
        badge.setImageResource(R.drawable.badge_trackschoolbus);

        ImageView logo = findViewById(R.id.logo_toolbar);

        // The installed versionName is compared with the server's android_version in plotLocation
        // to decide on the update dialog.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = pInfo.versionName;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which is where the first track load starts.
        mapFragment.getMapAsync(this);


        // The dialog is built once and reused; its texts are set on each click from the fields of
        // the latest response, so before the first success they read "null" by string
        // concatenation.
        busDetailsDialog = new Dialog(context);
        busDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        busDetailsDialog.setContentView(R.layout.bus_info_dialog);
        busName = busDetailsDialog.findViewById(R.id.bus_name_heading);
        busRunningStatus = busDetailsDialog.findViewById(R.id.bus_status);
        pickupDropOff = busDetailsDialog.findViewById(R.id.pick_drop);
        driverNameTextView = busDetailsDialog.findViewById(R.id.driver_name);
        assistantName = busDetailsDialog.findViewById(R.id.assistant_name);


        // A manual refresh needs three things: a successful initial load (lastIdForward set), no
        // refresh already in flight, and 8 seconds since the last manual refresh. For example, a
        // tap at 0 s starts a request; a tap at 3 s gets "Already refreshed" if the request is
        // still running, otherwise "please wait" until the 8-second countdown ends.
        binding.ivRefresh.setOnClickListener(view -> {
            if (lastIdForward == null || lastIdForward.equalsIgnoreCase("")) {
                Snackbar.make(findViewById(android.R.id.content), "Unable to refresh something went wrong, Please try after sometimes.", Snackbar.LENGTH_SHORT).show();
            } else {
                if (isRefreshing) {
                    Snackbar.make(findViewById(android.R.id.content), "Already refreshed a moment ago...", Snackbar.LENGTH_SHORT).show();
                } else {
                    if (isEightSecTimerActive) {
                        Snackbar.make(findViewById(android.R.id.content), "You have just been refreshed, so please wait...", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Only onFinish matters: after 8000 ms it clears isEightSecTimerActive;
                        // the 1000 ms ticks do nothing.
                        new CountDownTimer(8000, 1000) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                isEightSecTimerActive = false;
                            }

                        }.start();
                        isEightSecTimerActive = true;
                        // The progress dialog is closed by dismissDialog in the response, error
                        // and exception paths of drawRouteForwards.
                        showProgressDialog();
                        drawRouteForwards();
                    }
                }


            }
        });


        ImageView driverCall = busDetailsDialog.findViewById(R.id.driver_call);
        ImageView assistantCall = busDetailsDialog.findViewById(R.id.assistant_call);
        // These buttons are inside the bus info dialog; the two call buttons on the main layout
        // get their listeners in plotLocation's response.
        driverCall.setOnClickListener(view -> dialNumber(driverPhone));
        assistantCall.setOnClickListener(view -> dialNumber(assistantPhone));

        binding.busInfo.setVisibility(View.GONE);

        // Opens the bus info dialog filled with the latest values, full width and wrapped height
        // on a transparent background.
        binding.busInfo.setOnClickListener(view -> {
            busName.setText("BUS NAME: " + busDesc);
            busRunningStatus.setText("BUS RUNNING STATUS: " + busRunningStatusString);
            pickupDropOff.setText("PICKUP OR DROP OFF: " + pickUPOrDropOff);
            driverNameTextView.setText("DRIVER: " + driverName);
            assistantName.setText("ASSISTANT: " + driverAssistant);
            busDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = busDetailsDialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(lp.width, lp.height);

            busDetailsDialog.show();
        });

        // Extras take priority over stored preferences. The two paths use different keys for the
        // bus numbers, and only extras supply child_image_url, schoollogo and school_url; without
        // them those stay null and are filled below or from base_url in the request methods.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                child_image_url = extras.getString("child_image_url");
                childId = extras.getString("child_id");
                childClass = extras.getString("child_class");
                childSection = extras.getString("child_section");
                childPhoto = extras.getString("child_photo");
                childGender = extras.getString("child_gender");
                childNameString = extras.getString("child_name");
                busNoPickup = extras.getString("bus_no_pickup");
                busNoDropOff = extras.getString("bus_no_drop_off");
                pickupLati = extras.getString("pickup_lati");
                pickupLongi = extras.getString("pickup_longi");
                dropOffLati = extras.getString("drop_off_lati");
                dropOffLongi = extras.getString("drop_off_longi");
                schoollogo = extras.getString("schoollogo");
                school_url = extras.getString("school_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            childId = sp.getString("child_id", "");
            childClass = sp.getString("child_class", "");
            childSection = sp.getString("child_section", "");
            childPhoto = sp.getString("child_photo", "");
            childNameString = sp.getString("child_name", "");
            childGender = sp.getString("child_gender", "");
            busNoPickup = sp.getString("bus_no", "");
            busNoDropOff = sp.getString("bus_no_drop", "");
            pickupLati = sp.getString("pickup_lati", "");
            pickupLongi = sp.getString("pickup_longi", "");
            dropOffLati = sp.getString("drop_off_lati", "");
            dropOffLongi = sp.getString("drop_off_longi", "");
        }

        // Gender picks the colour of the student strip and, below, the girl or boy placeholder
        // images; any value other than "Female" gets the blue and boy variants.
        if (childGender.equalsIgnoreCase("Female")) {
            binding.stuRel.setBackgroundResource(R.drawable.green_button_bg);
        } else {
            binding.stuRel.setBackgroundResource(R.drawable.blue_button_bg);
        }

        binding.stuName.setText(childNameString);
        binding.stuDiv.setText(childClass + " - " + childSection);

        // With no URL from extras, the image base URL comes from the stored "image_url" key; the
        // photo file name is appended to it later.
        if (child_image_url == null) {
            child_image_url = sp.getString("image_url", "image_url");
        }

        // The school logo URL is the stored base logo URL followed by the stored logo file name.
        if (schoollogo == null) {
            schoollogo = sp.getString("logo_image_url", "logo_image_url");
            schoollogo = schoollogo.concat(sp.getString("logo", "logo"));
        }


        // The toolbar logo comes from SharedPref, with the launcher icon when loading fails.
        Picasso.get().load(sharedPref.getToolBarLogo())
                .error(R.mipmap.ic_launcher)
                .fit().centerCrop()
                .into(logo);


        // A real photo is loaded only when photo visibility is on and both the base URL and the
        // file name are present and not "null". Both NO_CACHE policies make Picasso fetch it again
        // each time, so a changed photo shows at once. Otherwise the gender placeholder is used.
        if (sharedPref.getPhotoVisibility()) {
            if (child_image_url != null
                    && !child_image_url.equalsIgnoreCase("")
                    && !child_image_url.equalsIgnoreCase("null")
                    && childPhoto != null
                    && !childPhoto.equalsIgnoreCase("")
                    && !childPhoto.equalsIgnoreCase("null")) {
                if (childGender.equalsIgnoreCase("Female")) {
                    Picasso.get().load(child_image_url.concat(childPhoto))
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.drawable.girl)
                            .fit()
                            .centerCrop()
                            .into(binding.profileImage);
                } else {
                    Picasso.get().load(child_image_url.concat(childPhoto))
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.drawable.boy)
                            .fit()
                            .centerCrop()
                            .into(binding.profileImage);
                }
            } else {
                if (childGender.equalsIgnoreCase("Female")) {
                    binding.profileImage.setImageResource(R.drawable.girl);
                } else {
                    binding.profileImage.setImageResource(R.drawable.boy);
                }
            }

        } else {
            if (childGender.equalsIgnoreCase("Female")) {
                binding.profileImage.setImageResource(R.drawable.girl);
            } else {
                binding.profileImage.setImageResource(R.drawable.boy);
            }
        }

        // The date uses GMT rather than the device zone, so near midnight it can differ from the
        // local calendar day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        strDate = df.format(new Date());

        // These lists must exist before plotLocation's response adds to them.
        locations = new ArrayList<LatLng>();
        alListTemp = new ArrayList<LatLng>();
        locationsBackwards = new ArrayList<LatLng>();
        alTrackingIdForward = new ArrayList<String>();
        alTrackingIdBackward = new ArrayList<String>();
        // Starts the photo download early so the bitmap may be ready when the bus marker appears;
        // the timer retries each tick while it is still null.
        getImgAsBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending forced logout shows a non-cancelable dialog whose only button runs
        // logOutFunction; it reappears on every resume while the logout status stays set.
        if (sharedPref.getLogoutStatus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A blank stored title falls back to the please_logout string; the message is used as
            // stored.
            String title = sharedPref.getLogoutTitle().trim();
            if (title == null || title.equalsIgnoreCase("")) {
                title = getResources().getString(R.string.please_logout);
            }
            builder.setTitle(title);
            builder.setMessage(sharedPref.getLogoutMsg());
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.okay), (dialogInterface, i) -> logOutFunction());

            alertForceLogout = builder.create();
            alertForceLogout.show();
        }

        // The page counts as visible from here until onDestroy; onPause does not clear the flag.
        sharedPref.setIsMapPageVisible(true);
        // Tap count and idle count restart on each resume, and the recenter button is hidden until
        // a new camera move.
        screenshotFlag = 0;
        mapIdleCount = 0;
        binding.llReCenter.setVisibility(View.GONE);

        // Re-applies FLAG_SECURE in case the logo taps cleared it before the page was left.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // A new Timer is made on every resume because onPause cancels the old one and a cancelled
        // java.util.Timer cannot take new tasks.
        forwardRouteTimer = new Timer();
        TimerTask forwardTask = new TimerTask() {
            @Override
            public void run() {
                // The first status entry whose child id matches this child wins; with no match,
                // the previous values are kept.
                ArrayList<FirebaseModel> firebaseStatusList = sharedPref.getFirebaseStatusList();
                for (int i = 0; i < firebaseStatusList.size(); i++) {
                    if (firebaseStatusList.get(i).getChildID().equalsIgnoreCase(childId)) {
                        isStudentPickedUp = firebaseStatusList.get(i).getPickup();
                        isStudentDroppedOff = firebaseStatusList.get(i).getDropOff();
                        break;
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The drop-off dialog stops both timers so no further ticks run, and its
                        // OK button leaves the page. The non-short-circuit & still evaluates both
                        // sides, with the same result as &&.
                        if (isStudentDroppedOff.equalsIgnoreCase("Yes") & !isNotificationDisabled()) {
                            cancelTimer();
                            cancelBackwardTimer();
                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                            alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("The child has been dropped off.");
                            alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, which) -> {
                                dialogInterface.dismiss();
                                gotoHome();
                            });
                            alertDialog.show();

                        }
                    }
                });

                // Polling waits for the first successful load and skips any tick that finds a
                // refresh still in flight, so slow responses never pile up requests.
                if (lastIdForward != null && !lastIdForward.equalsIgnoreCase("") && !isRefreshing) {

                    // If the newest point's device timestamp is over a minute old, the no-points
                    // message is shown; a later response with points hides it through
                    // removeNoPointsMsg.
                    if (sharedPref.getTimeForMapPage() != null && !sharedPref.getTimeForMapPage().equalsIgnoreCase("null") && !sharedPref.getTimeForMapPage().equalsIgnoreCase("")) {

                        try {
                            if (CommonFunctions.isOneMinPassed(sharedPref.getTimeForMapPage())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.tvNoPointsMsg.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                    }
                    // Sends the request now; its response arrives later on the main thread, after
                    // the idle-count step below has run.
                    drawRouteForwards();
                    // Only a user camera move makes the count non-zero. Example: a gesture sets 1;
                    // six ticks raise it to 61; the refresh response that follows sees a value
                    // above 60, recenters on the newest point and resets the count to 0.
                    if (mapIdleCount > 0) {
                        if (locations.size() > 0 && mapIdleCount > 60) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.llReCenter.setVisibility(View.GONE);
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(locations.get(locations.size() - 1).latitude, locations.get(locations.size() - 1).longitude))
                                            .bearing(0)
                                            .tilt(0)
                                            .zoom(currentzoom)
                                            .build();
                                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                }
                            });
                        }
                        mapIdleCount += 10;
                    }

                    // Retries the photo download while no bitmap exists; once one is ready,
                    // placeStudImg is posted to the main thread a single time.
                    if (bitmapStudentImg == null) {
                        getImgAsBitmap();
                    } else {
                        if (!isDoneDownloading) {
                            isDoneDownloading = true;

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    placeStudImg();
                                }
                            });
                        }
                    }
                }
            }
        };
        // First run after 5 seconds, then every 10 seconds at a fixed rate on the Timer's own
        // thread.
        forwardRouteTimer.scheduleAtFixedRate(forwardTask, 5000, 10000);


    }

    @Override
    protected void onPause() {

        super.onPause();
        // Dismissed here so the window is not leaked; onResume shows a new one if the logout
        // status is still set.
        if (alertForceLogout != null) {
            alertForceLogout.dismiss();
            alertForceLogout = null;
        }
        // Stops pending countdowns so their onFinish does not touch views after the page is left.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimerNoPoints != null) {
            countDownTimerNoPoints.cancel();
        }
        // Volley's cancelAll drops any queued request tagged with this context, so its listener
        // does not run.
        CommonFunctions.requestQueue.cancelAll(context);

        // Both timers stop while paused; onResume starts a fresh forward timer.
        cancelTimer();
        cancelBackwardTimer();
    }

    @Override
    protected void onDestroy() {
        // The visible flag is cleared only here, not in onPause.
        super.onDestroy();
        sharedPref.setIsMapPageVisible(false);
        cancelTimer();
        cancelBackwardTimer();
    }

    @Override
    public void onBackPressed() {
        // Back goes through gotoHome, which picks the destination and finishes this activity.
        gotoHome();
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(final GoogleMap mMap) {

        this.mMap = mMap;
        // The first load is asked for only now, so its response always finds the map.
        plotLocation();

        // Zoom buttons are hidden but pinch zoom works; tilt gestures are off, so camera moves
        // keep the flat view set by the camera updates.
        this.mMap.getUiSettings().setZoomControlsEnabled(false);
        this.mMap.getUiSettings().setZoomGesturesEnabled(true);
        this.mMap.getUiSettings().setCompassEnabled(true);
        this.mMap.getUiSettings().setTiltGesturesEnabled(false);

        // Without a location permission the method stops here, so the my-location dot, rotate
        // gestures, zoom limits and the camera-move listener are never set; the track still loads
        // because plotLocation was already called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The my-location dot shows only while push notifications are enabled for the child; the
        // built-in button that centres on it is always hidden.
        if (!isNotificationDisabled()) {
            mMap.setMyLocationEnabled(true);
        }
        this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.mMap.getUiSettings().setRotateGesturesEnabled(true);

        // The map clamps every camera update to zoom 6 to 16.5, including the zoom 17 requested by
        // plotLocation.
        mMap.setMinZoomPreference(6);
        mMap.setMaxZoomPreference(16.5f);

        // REASON_API_ANIMATION covers the map's own controls (zoom buttons, marker taps); the
        // animateCamera calls made by this class report REASON_DEVELOPER_ANIMATION, so they leave
        // the idle count alone. The button is shown only when locations holds at least one point,
        // and the recenter click relies on that for locations.get(size - 1).
        mMap.setOnCameraMoveStartedListener(reason -> {

            if ((reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
                    || reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION)
                    && locations.size() > 0) {
                mapIdleCount = 1;
                binding.llReCenter.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Each call makes a new non-cancelable dialog; dismissDialog closes only the latest one.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Refreshing... Please wait...");
        progressDialog.show();
    }

    /**
     * Nulling the field makes repeated calls harmless, since the response, error and exception
     * paths may each call it.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only the stored value "NO", in any letter case, counts as disabled; a missing key reads as
     * "" and counts as enabled.
     */
    private boolean isNotificationDisabled() {
        return sp.getString("is_child_push_notification_enabled", "").equalsIgnoreCase("NO");
    }

    /**
     * Runs on AsyncTask's background executor. The URL is the image base URL with the photo file
     * name appended. If the body is not an image, decodeStream returns null, rounding then throws
     * into the catch, and the field ends null, so the timer will try again.
     */
    private void getImgAsBitmap() {
        AsyncTask.execute(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(child_image_url + childPhoto);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                try (InputStream input = connection.getInputStream()) {
                    bitmapStudentImg = BitmapFactory.decodeStream(input);
                }
                bitmapStudentImg = getRoundedImage(bitmapStudentImg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });

    }

    /**
     * Draws a filled circle of radius width/2 at the centre, then draws the bitmap with SRC_IN so
     * pixels survive only inside the circle; the rest is transparent. For a 100x60 image the
     * circle has radius 50 at (50, 30), so its top and bottom fall off the canvas and only the
     * left and right edges are cut.
     */
    public static Bitmap getRoundedImage(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * Takes a View so it can serve as a click handler; switches to the plain road map.
     */
    public void onNormalMap(View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * HYBRID shows satellite imagery with roads and labels on top.
     */
    public void onSatelliteMap(View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    @SuppressLint("InflateParams")
    private void setSchoolMapMarker() {
        // Places the school marker only when both stored coordinates are present and not "null"
        // and notifications are enabled; Double.parseDouble throws on any other non-numeric text.
        if (sharedPref.getSchoolLat() != null && !sharedPref.getSchoolLat().equalsIgnoreCase("null") && !sharedPref.getSchoolLat().equalsIgnoreCase("")
                && sharedPref.getSchoolLon() != null && !sharedPref.getSchoolLon().equalsIgnoreCase("null") && !sharedPref.getSchoolLon().equalsIgnoreCase("") && !isNotificationDisabled()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            MarkerOptions markerSchool = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(sharedPref.getSchoolLat()), Double.parseDouble(sharedPref.getSchoolLon())))
                    .title("School");
            markerSchool.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MapViewActivity.this,
                    inflater.inflate(R.layout.layout_map_school_custom_marker, null))));
            // The tag "School" identifies this marker to code that inspects marker tags.
            mMap.addMarker(markerSchool).setTag("School");
        }

    }

    @SuppressLint("InflateParams")
    private void setStudentMapMarker(String tripType) {
        // A "pickup" trip marks the pickup coordinates as home; any other trip type marks the
        // drop-off coordinates. Each call adds a new marker and keeps no reference to it.
        if (tripType.equalsIgnoreCase("pickup")) {

            if (!isNotificationDisabled() && pickupLati != null
                    && !pickupLati.equalsIgnoreCase("null")
                    && !pickupLati.equalsIgnoreCase("")
                    && pickupLongi != null
                    && !pickupLongi.equalsIgnoreCase("null")
                    && !pickupLongi.equalsIgnoreCase("")) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                MarkerOptions markerStudentPickup = new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(pickupLati), Double.parseDouble(pickupLongi)))
                        .title("Home");
                markerStudentPickup.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MapViewActivity.this,
                        inflater.inflate(R.layout.map_marker_custom_child, null))));
                mMap.addMarker(markerStudentPickup).setTag("Home");
            }


        } else {
            if (!isNotificationDisabled() && dropOffLati != null
                    && !dropOffLati.equalsIgnoreCase("null")
                    && !dropOffLati.equalsIgnoreCase("")
                    && dropOffLongi != null
                    && !dropOffLongi.equalsIgnoreCase("null")
                    && !dropOffLongi.equalsIgnoreCase("")) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                MarkerOptions markerStudentDropOff = new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(dropOffLati), Double.parseDouble(dropOffLongi)))
                        .title("Home");
                markerStudentDropOff.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MapViewActivity.this,
                        inflater.inflate(R.layout.map_marker_custom_child, null))));
                mMap.addMarker(markerStudentDropOff).setTag("Home");
            }

        }
    }

    @SuppressLint("InflateParams")
    private void setBusMarker(double busLat, double busLon) {

        // Creates the bus marker, draws its icon from the bus layout and anchors it at the icon
        // centre so position and rotation turn about that point.
        marker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(busLat, busLon)));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.bus_marker_layout, null);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MapViewActivity.this, view)));
        marker.setAnchor(0.5f, 0.5f);
        // May replace the plain bus marker with the photo-plus-bus icon, depending on the trip
        // status.
        placeStudImg();
    }

    @SuppressLint("InflateParams")
    private void setStudentImageBusMarker() {
        // Removes both markers before adding the new one, so the photo does not show both on the
        // bus and at home.
        if (marker != null) {
            marker.remove();
        }
        if (studentImgMarker != null) {
            studentImgMarker.remove();
        }


        // The new marker is stored in marker, so later refresh animations move this combined icon.
        marker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(busLat, busLon)));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.student_bus_marker, null);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromViewForBusMarker(MapViewActivity.this, view)));
        marker.setAnchor(0.5f, 0.5f);

    }

    /**
     * The screen sizes passed to measure carry no MeasureSpec mode bits, so they act as
     * UNSPECIFIED specs and the view measures to its wrap_content size, which sets the bitmap
     * size. The photo is scaled to 50x50 when visible; otherwise a rounded gender placeholder is
     * used.
     */
    public Bitmap createDrawableFromViewForBusMarker(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        ImageView ivStudentImg = view.findViewById(R.id.ivStudent);

        if (bitmapStudentImg != null) {
            if (sharedPref.getPhotoVisibility()) {
                ivStudentImg.setImageBitmap(Bitmap.createScaledBitmap(bitmapStudentImg, 50, 50, false));
            } else {
                Bitmap placeholderImg;
                if (childGender.equalsIgnoreCase("Female")) {
                    placeholderImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.girl);
                } else {
                    placeholderImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.boy);
                }
                ivStudentImg.setImageBitmap(getRoundedImage(placeholderImg));
            }
        } else {
            Bitmap placeholderImg;
            if (childGender.equalsIgnoreCase("Female")) {
                placeholderImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.girl);
            } else {
                placeholderImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.boy);
            }
            ivStudentImg.setImageBitmap(getRoundedImage(placeholderImg));

        }
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * On a pickup trip the photo sits at the pickup point until the status says picked up, then
     * rides on the bus while drop-off is "No". On other trips it rides on the bus between pickup
     * and drop-off, then sits at the drop-off point. Status values other than "No", including the
     * initial "", take the later branches.
     */
    private void placeStudImg() {
        if (tripType.equalsIgnoreCase("pickup")) {
            if (isStudentPickedUp.equalsIgnoreCase("No")) {
                if (pickupLati != null && !pickupLati.equalsIgnoreCase("null") && !pickupLati.equalsIgnoreCase("") &&
                        pickupLongi != null && !pickupLongi.equalsIgnoreCase("null") && !pickupLongi.equalsIgnoreCase("")
                        && !isNotificationDisabled()) {
                    drawStudentImg(Double.parseDouble(pickupLati), Double.parseDouble(pickupLongi));
                }

            } else {
                if (isStudentDroppedOff.equalsIgnoreCase("No")) {
                    if (busLat != 0 && busLon != 0 && !isNotificationDisabled()) {
                        setStudentImageBusMarker();
                    }
                } else {
                    if (sharedPref.getSchoolLat() != null && !sharedPref.getSchoolLat().equalsIgnoreCase("null")
                            && !sharedPref.getSchoolLat().equalsIgnoreCase("")
                            && sharedPref.getSchoolLon() != null && !sharedPref.getSchoolLon().equalsIgnoreCase("null")
                            && !sharedPref.getSchoolLon().equalsIgnoreCase("") && !isNotificationDisabled()) {
                    }
                }
            }
        } else {
            if (isStudentPickedUp.equalsIgnoreCase("No")) {
                if (sharedPref.getSchoolLat() != null && !sharedPref.getSchoolLat().equalsIgnoreCase("null")
                        && !sharedPref.getSchoolLat().equalsIgnoreCase("")
                        && sharedPref.getSchoolLon() != null && !sharedPref.getSchoolLon().equalsIgnoreCase("null")
                        && !sharedPref.getSchoolLon().equalsIgnoreCase("") && !isNotificationDisabled()) {
                }
            } else {
                if (isStudentDroppedOff.equalsIgnoreCase("No")) {

                    if (busLat != 0 && busLon != 0 && !isNotificationDisabled()) {
                        setStudentImageBusMarker();
                    }
                } else {
                    if (dropOffLati != null && !dropOffLati.equalsIgnoreCase("null") && !dropOffLati.equalsIgnoreCase("") &&
                            dropOffLongi != null && !dropOffLongi.equalsIgnoreCase("null") && !dropOffLongi.equalsIgnoreCase("")
                            && !isNotificationDisabled()) {
                        drawStudentImg(Double.parseDouble(dropOffLati), Double.parseDouble(dropOffLongi));
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void drawStudentImg(double lati, double longi) {
        // Only one photo pin exists at a time; the old one is removed before the new one is added.
        if (studentImgMarker != null) {
            studentImgMarker.remove();
        }
        Bitmap markerBitmap;
        // A visible photo is scaled to 40x40; otherwise the gender placeholder is rounded first
        // and then scaled to 40x40, so the pin always has the same size.
        if (bitmapStudentImg != null) {
            if (sharedPref.getPhotoVisibility()) {
                markerBitmap = Bitmap.createScaledBitmap(bitmapStudentImg, 40, 40, false);
            } else {
                if (childGender.equalsIgnoreCase("Female")) {
                    markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.girl);
                } else {
                    markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.boy);
                }
                markerBitmap = getRoundedImage(markerBitmap);
                markerBitmap = Bitmap.createScaledBitmap(markerBitmap, 40, 40, false);
            }
        } else {
            if (childGender.equalsIgnoreCase("Female")) {
                markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.girl);
            } else {
                markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.boy);
            }
            markerBitmap = getRoundedImage(markerBitmap);
            markerBitmap = Bitmap.createScaledBitmap(markerBitmap, 40, 40, false);
        }

        // The marker uses the default anchor, so the bottom centre of the 40x40 image sits on the
        // point.
        studentImgMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(lati, longi))
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
    }

    /**
     * Renders an unattached view into a bitmap for use as a marker icon; context must be an
     * Activity because of the cast. Measuring works as in createDrawableFromViewForBusMarker.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    private void gotoHome() {
        // "one_child" set to "true" goes to MainActivity, anything else to
        // TrackChildStatusActivity; finish keeps the map off the back stack.
        if (sp.getString("one_child", "").equalsIgnoreCase("true")) {
            startActivity(new Intent(context, MainActivity.class));
        } else {
            startActivity(new Intent(context, TrackChildStatusActivity.class));
        }
        finish();
    }

    /**
     * Nulling the field makes repeated calls no-ops and lets onResume create a fresh timer.
     */
    private void cancelTimer() {
        if (forwardRouteTimer != null) {
            forwardRouteTimer.cancel();
            forwardRouteTimer = null;
        }
    }

    private void cancelBackwardTimer() {
        if (backwardRouteTimer != null) {
            backwardRouteTimer.cancel();
            backwardRouteTimer = null;
        }
    }

    /**
     * Shows a red "offline" badge; it stays until the next successful response calls
     * removeTVOffline.
     */
    private void showTvOffline() {
        binding.tvOffline.setVisibility(View.VISIBLE);
        binding.tvOffline.setBackgroundResource(R.drawable.bg_red_5);
        binding.tvOffline.setText(getResources().getString(R.string.offline));
    }

    /**
     * Turns the badge green with the "online" text, then hides it 2 seconds later; INVISIBLE keeps
     * its layout space.
     */
    private void removeTVOffline() {
        binding.tvOffline.setBackgroundResource(R.drawable.bg_green_5);
        binding.tvOffline.setText(getResources().getString(R.string.online));
        countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                binding.tvOffline.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    /**
     * Hides the no-points message 2 seconds after a response that contained points.
     */
    private void removeNoPointsMsg() {
        countDownTimerNoPoints = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                binding.tvNoPointsMsg.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Location.distanceTo gives the distance in metres on the WGS84 ellipsoid; for example 0.001°
     * of latitude is about 111 m. Any exception returns 0.
     */
    public double calcAirDistance(double previousLatitude, double previousLongitude, double newLatitude, double newLongitude) {
        double distance = 0;
        try {
            Location locationA = new Location("locationA");
            locationA.setLatitude(previousLatitude);
            locationA.setLongitude(previousLongitude);
            Location locationB = new Location("locationB");
            locationB.setLatitude(newLatitude);
            locationB.setLongitude(newLongitude);
            distance = locationA.distanceTo(locationB);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return distance;
    }

    /**
     * Keeps the first point, then each point within 251 m of the last kept one; from 251 to 800 m
     * a point is kept only if the bearing check passes. A rejected point starts a new empty list,
     * and the next point is then taken with no check. Example: A, B 100 m on, C 1000 m on, D, then
     * E 100 m past D: A and B form one list, C is dropped, D and E form another.
     */
    private void filterRoute(List<LatLng> tempList, boolean isForward) {
        int jumpNextPoint = 0;
        double tempPrevLatitude = 0, tempPrevLongitude = 0;

        List<LatLng> filteredRoute = new ArrayList<LatLng>();
        for (int i = 0; i < tempList.size(); i++) {
            {
                if (i == 0) {
                    filteredRoute.add(new LatLng(tempList.get(i).latitude, tempList.get(i).longitude));
                    tempPrevLatitude = tempList.get(i).latitude;
                    tempPrevLongitude = tempList.get(i).longitude;
                } else {
                    if (jumpNextPoint == 0) {
                        double dist = calcAirDistance(tempPrevLatitude, tempPrevLongitude, tempList.get(i).latitude, tempList.get(i).longitude);
                        if (dist < 251) {
                            filteredRoute.add(new LatLng(tempList.get(i).latitude, tempList.get(i).longitude));
                            tempPrevLatitude = tempList.get(i).latitude;
                            tempPrevLongitude = tempList.get(i).longitude;
                            // routeSegment is the same list object, not a copy. filterRoute runs
                            // on the main thread, so the whole loop finishes before any delayed
                            // draw runs; each polyline then shows that list's final contents, and
                            // a later reset starts a new list that earlier draws never see.
                            List<LatLng> routeSegment = filteredRoute;
                            new Handler().postDelayed(() -> {
                                line = mMap.addPolyline(new PolylineOptions()
                                        .width(6)
                                        .color(Color.BLUE));
                                line.setPoints(routeSegment);
                            }, 1000);
                        } else {
                            // Between 251 and 800 m the forward and backward bearing rules differ;
                            // beyond 800 m the point is always dropped and the list restarts.
                            if (dist < 800) {
                                boolean isOnGoodBearing;
                                if (isForward) {
                                    isOnGoodBearing = findBestRoute(tempPrevLatitude, tempPrevLongitude, tempList.get(i).latitude, tempList.get(i).longitude);
                                } else {
                                    isOnGoodBearing = findBestRouteBackwards(tempPrevLatitude, tempPrevLongitude, tempList.get(i).latitude, tempList.get(i).longitude);
                                }
                                if (isOnGoodBearing) {
                                    filteredRoute.add(new LatLng(tempList.get(i).latitude, tempList.get(i).longitude));
                                    tempPrevLatitude = tempList.get(i).latitude;
                                    tempPrevLongitude = tempList.get(i).longitude;
                                } else {
                                    jumpNextPoint = 1;
                                    filteredRoute = new ArrayList<LatLng>();
                                }
                            } else {
                                jumpNextPoint = 1;
                                filteredRoute = new ArrayList<LatLng>();
                            }
                        }
                    } else {
                        // The point right after a rejection is accepted with no distance check and
                        // becomes the new reference point, and the checks resume from the one
                        // after it.
                        filteredRoute.add(new LatLng(tempList.get(i).latitude, tempList.get(i).longitude));
                        tempPrevLatitude = tempList.get(i).latitude;
                        tempPrevLongitude = tempList.get(i).longitude;
                        jumpNextPoint = 0;
                    }
                }
            }
        }
    }


    /**
     * With bearings in [0, 360), a bearing up to 90 is compared with 90 and a larger one with 180,
     * passing within 20°. So only (70, 90] and (160, 200) pass: 175 gives a gap of 5 and passes,
     * 100 gives 80 and fails.
     */
    private boolean findBestRouteBackwards(double prevLat, double prevLon, double tempLat, double tempLon) {
        boolean isWithinSpecifiedDegree = false;
        double bearingAngle = bearingAngle(prevLat, prevLon, tempLat, tempLon);

        double qtr;
        if (bearingAngle > 90.0d) {
            qtr = 180.0d;
        } else {
            qtr = 90.0d;
        }
        double diff = Math.abs(qtr - bearingAngle);
        if (diff < 20) {
            isWithinSpecifiedDegree = true;
        }
        return isWithinSpecifiedDegree;
    }

    /**
     * A bearing above 90 gives |180 - b|, passing for 160 < b < 200; a bearing up to 90 gives 90 +
     * b, which is at least 90 and so never passes. Example: 170 gives 10 and passes; 45 gives 135
     * and fails.
     */
    private boolean findBestRoute(double prevLat, double prevLon, double tempLat, double tempLon) {
        boolean isWithinSpecifiedDegree = false;
        double bearingAngle = bearingAngle(prevLat, prevLon, tempLat, tempLon);

        double qtr = bearingAngle;
        if (qtr > 90.0d) {
            qtr = 180.0d - qtr;
        } else {
            qtr = 90.0d + qtr;
        }
        double diff = Math.abs(qtr);
        if (diff < 20) {
            isWithinSpecifiedDegree = true;
        }
        return isWithinSpecifiedDegree;
    }


    /**
     * Initial great-circle bearing from the first point to the second. atan2 gives -180 to 180
     * degrees, and (b + 360) % 360 maps it to [0, 360). Example: due east along the equator gives
     * 90, due west gives -90, which becomes 270.
     */
    private double bearingAngle(double prevLat, double prevLon, double tempLat, double tempLon) {
        double lat1 = Math.toRadians(prevLat);
        double lat2 = Math.toRadians(tempLat);

        double dLon = Math.toRadians(tempLon - prevLon);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;
        return brng;
    }

    /**
     * Non-cancelable. Update Now opens the store page for this package and logs out 5 seconds
     * later; if no app can open the web address, the market: scheme is tried instead and no logout
     * is scheduled.
     */
    public void showAppUpdateMsg() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Update App");
        builder.setMessage("There is a newer version of this application available, Do you want to update it?");
        builder.setPositiveButton("Update Now",
                (dialog, which) -> {
                    final String appPackageName = getApplicationContext().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        new Handler().postDelayed(() -> logOutFunction(), 5000);

                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + appPackageName)));
                    }

                });
        builder.show();
    }

    /**
     * Initial load, called from onMapReady. Posts {"child_id", "date"} as the "data" form field,
     * to map_api_back in line mode ("yes") or map_api_for_dot otherwise, and sets up the state
     * that polling needs: lastIdForward, lastIdBackWard, tripId, the bus marker and locations. Any
     * exception while building the request is swallowed, leaving lastIdForward empty, so the timer
     * never polls.
     */
    private void plotLocation() {
        try {
            sp.getString("language", "language").equalsIgnoreCase("ar");
            Map<String, String> params = new HashMap<>();
            JSONObject finalObject = new JSONObject();
            finalObject.put("child_id", childId);
            finalObject.put("date", strDate);

            params.put("data", finalObject.toString());

            // Without a URL from extras, the stored base_url is used; endpoint names are appended
            // straight to it.
            if (school_url == null) {
                school_url = sp.getString("base_url", "base_url");
            }
            String urlJsonObj;
            if (sharedPref.getMapLineOrDot().equalsIgnoreCase("yes")) {
                urlJsonObj = school_url + "map_api_back";
            } else {
                urlJsonObj = school_url + "map_api_for_dot";
            }
            // Invalidating the cache entry before the request and removing it after makes Volley
            // fetch fresh data rather than a cached response.
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            cache.invalidate(urlJsonObj, true);

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, urlJsonObj, params,
                    response -> {
                        // A body that is not JSON leaves rootJsonObject empty, so has("status") is
                        // false and the response is ignored without any message.
                        JSONObject rootJsonObject = new JSONObject();
                        try {
                            rootJsonObject = new JSONObject(response.toString());
                        } catch (JSONException e) {

                        }
                        try {
                            if (rootJsonObject.has("status")) {
                                if (rootJsonObject.getString("status").equalsIgnoreCase("success")) {
                                    removeTVOffline();
                                    // trip_type, pickup and dropoff each replace the stored value
                                    // only when present and not "" or "null", so an empty field
                                    // keeps the previous state. getString throws on a missing key,
                                    // which drops into the catch, skips the rest of the response
                                    // and shows an error snackbar.
                                    String tripType_new = rootJsonObject.getString("trip_type");
                                    if (tripType_new != null && !tripType_new.equalsIgnoreCase("null") && !tripType_new.equalsIgnoreCase("")) {
                                        tripType = tripType_new;
                                    }

                                    String pickup = rootJsonObject.getString("pickup");
                                    if (pickup != null && !pickup.equalsIgnoreCase("null") && !pickup.equalsIgnoreCase("")) {
                                        isStudentPickedUp = pickup;
                                    }

                                    String dropOff = rootJsonObject.getString("dropoff");
                                    if (dropOff != null && !dropOff.equalsIgnoreCase("null") && !dropOff.equalsIgnoreCase("")) {
                                        isStudentDroppedOff = dropOff;
                                    }
                                    // chumma is shown on a successful load and hidden again in the
                                    // non-success branch.
                                    binding.chumma.setVisibility(View.VISIBLE);
                                    JSONObject busDetails = rootJsonObject.getJSONObject("bus_details");

                                    busDesc = busDetails.getString("bus_desc");
                                    // A bus_desc of "0" is shown as "Bus # OT" rather than a
                                    // number.
                                    if (busDesc.equalsIgnoreCase("0")) {
                                        binding.busNo.setText("Bus # OT");
                                    } else {
                                        binding.busNo.setText("Bus # " + busDesc);
                                    }
                                    busRunningStatusString = busDetails.getString("bus_running_satus");
                                    driverName = busDetails.getString("driver_name").trim();
                                    driverAssistant = busDetails.getString("driver_assistant").trim();
                                    driverPhone = busDetails.getString("driver_phone").trim();
                                    assistantPhone = busDetails.getString("assistant_phone").trim();
                                    pickUPOrDropOff = busDetails.getString("bus_child_pickup_or_drop_off");
                                    binding.assistantName.setText(CommonFunctions.extractFirstName(driverAssistant));
                                    binding.driverName.setText(CommonFunctions.extractFirstName(driverName));

                                    // An empty driver name hides the whole driver row; otherwise
                                    // the call button shows only when a phone number exists. The
                                    // assistant row follows the same rule.
                                    if (driverName == null || driverName.equalsIgnoreCase("")) {
                                        binding.relfirst.setVisibility(View.GONE);
                                    } else {
                                        if (driverPhone == null || (driverPhone.equalsIgnoreCase(""))) {
                                            binding.call.setVisibility(View.GONE);
                                        } else {
                                            binding.call.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (driverAssistant == null || driverAssistant.equalsIgnoreCase("")) {
                                        binding.relsecond.setVisibility(View.GONE);
                                    } else {
                                        if (assistantPhone == null || (assistantPhone.equalsIgnoreCase(""))) {
                                            binding.callE.setVisibility(View.GONE);
                                        } else {
                                            binding.callE.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Listeners are set on every success so they read the phone
                                    // fields at click time; dialNumber handles empty or "null"
                                    // numbers.
                                    binding.callE.setOnClickListener(view -> dialNumber(assistantPhone));
                                    binding.call.setOnClickListener(view -> dialNumber(driverPhone));

                                    JSONObject versionObject = rootJsonObject.getJSONObject("version_details");
                                    // Only a server version above the installed versionName
                                    // counts. The dialog appears only when
                                    // android_force_update is "1".
                                    if (!versionObject.getString("android_version").equalsIgnoreCase(version)) {
                                        if (versionObject.getString("android_force_update").equalsIgnoreCase("1") && CommonFunctions.isNewerVersion(versionObject.getString("android_version"), version)) {
                                            showAppUpdateMsg();
                                        }
                                    }

                                    // Uses the response's own dropoff field, so the dialog shows
                                    // even before the status list has an entry for the child.
                                    if (rootJsonObject.getString("dropoff").equalsIgnoreCase("Yes") & !isNotificationDisabled()) {
                                        cancelTimer();
                                        cancelBackwardTimer();
                                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                                        alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("The child has been dropped off.");
                                        alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                            gotoHome();
                                        });
                                        alertDialog.show();
                                    }

                                    // The code treats map_list as newest first: the first element
                                    // supplies the stored timestamp, last_LatLng, lastIdForward
                                    // and the bus position. Example: ids [50, 49, ..., 1] give
                                    // lastIdForward "50" and lastIdBackWard "1".
                                    JSONArray mapList = rootJsonObject.getJSONArray("map_list");
                                    if (mapList.length() > 0) {
                                        removeNoPointsMsg();
                                        for (int i = 0; i < mapList.length(); i++) {
                                            JSONObject mapObj = mapList.getJSONObject(i);
                                            MapDetails mapDetails = new MapDetails();
                                            mapDetails.setTracking_bus_id(mapObj.getString("tracking_bus_id"));
                                            mapDetails.setTracking_trip_id(mapObj.getString("tracking_trip_id"));
                                            mapDetails.setTracking_logi(mapObj.getString("tracking_logi"));
                                            mapDetails.setTracking_time_stamp(mapObj.getString("tracking_time_stamp"));
                                            mapDetails.setTracking_battery_status(mapObj.getString("tracking_battery_status"));
                                            mapDetails.setTracking_time_stamp_device(mapObj.getString("tracking_time_stamp_device"));
                                            mapDetails.setTracking_id(mapObj.getString("tracking_id"));
                                            mapDetails.setTracking_data_type(mapObj.getString("tracking_data_type"));
                                            mapDetails.setTracking_lati(mapObj.getString("tracking_lati"));

                                            String tracking_id = mapObj.getString("tracking_id");

                                            alTrackingIdForward.add(tracking_id);
                                            locations.add(new LatLng(Double.parseDouble(mapDetails.getTracking_lati()), Double.parseDouble(mapDetails.getTracking_logi())));
                                            // Only the first, newest point sets the timestamp the
                                            // timer compares against the one-minute limit.
                                            if (i == 0) {
                                                String timeStamp = mapObj.getString("tracking_time_stamp_device").trim();
                                                sharedPref.setTimeForMapPage(timeStamp);

                                                last_LatLng = new LatLng(Double.parseDouble(mapDetails.getTracking_lati()), Double.parseDouble(mapDetails.getTracking_logi()));
                                            }

                                            lastLatLngBackwards = new LatLng(Double.parseDouble(mapDetails.getTracking_lati()),
                                                    Double.parseDouble(mapDetails.getTracking_logi()));
                                        }
                                        // Unlike the check above, this one lets the text "null"
                                        // through, so setStudentMapMarker then takes its
                                        // non-pickup branch.
                                        String tripTypeNew = rootJsonObject.getString("trip_type");
                                        if (tripTypeNew != null && !tripTypeNew.equalsIgnoreCase("")) {
                                            setStudentMapMarker(tripTypeNew);
                                        }

                                        // lastIdForward is what drawRouteForwards sends as
                                        // last_id, so polling continues from the newest point of
                                        // this batch.
                                        lastIdForward = alTrackingIdForward.get(0);
                                        lastIdBackWard = alTrackingIdForward.get(alTrackingIdForward.size() - 1);
                                        tripId = rootJsonObject.getString("trip_id");

                                        Location loc1 = new Location("GPS");
                                        loc1.setLatitude(locations.get(0).latitude);
                                        loc1.setLongitude(locations.get(0).longitude);
                                        Location loc2 = new Location("GPS");
                                        loc2.setLongitude(locations.get(locations.size() - 1).longitude);
                                        loc2.setLatitude(locations.get(locations.size() - 1).latitude);
                                        float dir = loc1.bearingTo(loc2);

                                        // The newest point becomes the bus position that
                                        // placeStudImg checks before putting the photo on the bus.
                                        busLat = locations.get(0).latitude;
                                        busLon = locations.get(0).longitude;
                                        startPosition = new LatLng(locations.get(locations.size() - 1).latitude, locations.get(locations.size() - 1).longitude);

                                        // The bus marker is created only here or, if still
                                        // missing, in drawRouteForwards; later refreshes animate
                                        // it instead of adding another.
                                        setBusMarker(locations.get(0).latitude, locations.get(0).longitude);

                                        final Handler handler = new Handler();
                                        final long start = SystemClock.uptimeMillis();
                                        final float startRotation = marker.getRotation();

                                        // The camera jumps to the bus at zoom 17, which the map
                                        // clamps to the 16.5 maximum set in onMapReady.
                                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                                .target(new LatLng(locations.get(0).latitude, locations.get(0).longitude))
                                                .bearing(0)
                                                .tilt(0)
                                                .zoom(17)
                                                .build();
                                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                        // Reversing puts the newest point last, matching
                                        // drawRouteForwards, which appends newer points at the end
                                        // and treats the last element as the bus.
                                        Collections.reverse(locations);

                                        // Only line mode draws polylines; in dot mode just the
                                        // markers are shown.
                                        if (sharedPref.getMapLineOrDot().equalsIgnoreCase("yes")) {
                                            filterRoute(locations, true);
                                        }
                                    } else {
                                        // An empty map_list means no running trip: a dialog whose
                                        // OK returns home, skipped if the activity is already
                                        // finishing.
                                        if (!isFinishing()) {
                                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                                            alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("The trip with your child is not running at this time.");
                                            alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                                                dialogInterface.dismiss();
                                                gotoHome();
                                            });
                                            alertDialog.show();
                                        }
                                    }

                                } else {
                                    // Clears all markers and lines. A response without
                                    // version_details throws here into the catch, which shows an
                                    // error snackbar instead of the message dialog.
                                    mMap.clear();

                                    // A non-success status shows the server's msg in a dialog
                                    // whose OK returns home, after the same forced-update check as
                                    // the success branch.
                                    if (!isFinishing()) {

                                        JSONObject versionObject = rootJsonObject.getJSONObject("version_details");

                                        if (!versionObject.getString("android_version").equalsIgnoreCase(version)) {
                                            if (versionObject.getString("android_force_update").equalsIgnoreCase("1") && CommonFunctions.isNewerVersion(versionObject.getString("android_version"), version)) {
                                                showAppUpdateMsg();
                                            }
                                        }
                                        binding.chumma.setVisibility(View.GONE);
                                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                                        alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                        alertDialog.setMessage(rootJsonObject.getString("msg"));
                                        alertDialog.setCancelable(false);
                                        alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                            gotoHome();
                                        });
                                        alertDialog.show();
                                    }
                                }
                            }


                        } catch (Exception e) {
                            Snackbar.make(findViewById(android.R.id.content), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT).show();
                        }
                    }, error -> {
                // A network or server error shows the red offline badge; lastIdForward stays
                // empty, so the timer does not start polling.
                showTvOffline();
                Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                    return headers;

                }
            };

            // A single request queue is kept in a static field and created on first use.
            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(this);
            }
            // The first timeout is 300 000 ms, with Volley's default retry count and backoff
            // multiplier.
            customRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonFunctions.requestQueue.add(customRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(urlJsonObj);


        } catch (Exception e) {

        }
    }

    /**
     * Incremental refresh, from the timer or the refresh button. Posts trip_id, date, last_id and
     * child_id to map_refresh or map_refresh_for_dot and appends the returned points to locations.
     * isRefreshing is set first and cleared on every exit path, which is what makes timer ticks
     * and refresh taps skip while a request is pending.
     */
    private void drawRouteForwards() {
        isRefreshing = true;

        try {


            // Holds only this batch's ids; the response fills it again.
            alTrackingIdForward.clear();
            Map<String, String> params = new HashMap<>();
            JSONObject finalObject = new JSONObject();
            finalObject.put("trip_id", tripId);
            finalObject.put("date", strDate);
            finalObject.put("last_id", lastIdForward);
            finalObject.put("child_id", childId);

            params.put("data", finalObject.toString());

            if (school_url == null) {
                school_url = sp.getString("base_url", "base_url");
            }
            String urlJsonObj;
            if (sharedPref.getMapLineOrDot().equalsIgnoreCase("yes")) {
                urlJsonObj = school_url + "map_refresh";
            } else {
                urlJsonObj = school_url + "map_refresh_for_dot";
            }
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            cache.invalidate(urlJsonObj, true);

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, urlJsonObj, params,
                    response -> {
                        // Cleared before parsing, so a malformed body still re-enables polling.
                        isRefreshing = false;
                        dismissDialog();
                        JSONObject rootJsonObject = new JSONObject();
                        try {
                            rootJsonObject = new JSONObject(response.toString());
                        } catch (JSONException e) {

                        }
                        try {
                            if (rootJsonObject.has("status")) {
                                if (rootJsonObject.getString("status").equalsIgnoreCase("success")) {
                                    removeTVOffline();


                                    // The status list is reread here as well as in the timer, so a
                                    // manual refresh picks up changes too.
                                    ArrayList<FirebaseModel> firebaseStatusList = sharedPref.getFirebaseStatusList();
                                    for (int i = 0; i < firebaseStatusList.size(); i++) {
                                        if (firebaseStatusList.get(i).getChildID().equalsIgnoreCase(childId)) {
                                            isStudentPickedUp = firebaseStatusList.get(i).getPickup();
                                            isStudentDroppedOff = firebaseStatusList.get(i).getDropOff();
                                            break;
                                        }
                                    }

                                    // Adds another home marker at the same spot on every
                                    // successful refresh.
                                    if (tripType != null && !tripType.equalsIgnoreCase("")) {
                                        setStudentMapMarker(tripType);
                                    }

                                    JSONArray mapList = rootJsonObject.getJSONArray("map_list");
                                    if (mapList.length() > 0) {
                                        removeNoPointsMsg();
                                        // Unlike the initial load, refresh batches are oldest
                                        // first: each point is appended and lastIdForward ends as
                                        // the last element's id, the newest.
                                        for (int i = 0; i < mapList.length(); i++) {
                                            JSONObject mapObj = mapList.getJSONObject(i);
                                            MapDetails mapDetails = new MapDetails();
                                            mapDetails.setTracking_bus_id(mapObj.getString("tracking_bus_id"));
                                            mapDetails.setTracking_trip_id(mapObj.getString("tracking_trip_id"));
                                            mapDetails.setTracking_logi(mapObj.getString("tracking_logi"));
                                            mapDetails.setTracking_time_stamp(mapObj.getString("tracking_time_stamp"));
                                            mapDetails.setTracking_battery_status(mapObj.getString("tracking_battery_status"));
                                            mapDetails.setTracking_time_stamp_device(mapObj.getString("tracking_time_stamp_device"));
                                            mapDetails.setTracking_id(mapObj.getString("tracking_id"));
                                            mapDetails.setTracking_data_type(mapObj.getString("tracking_data_type"));
                                            mapDetails.setTracking_lati(mapObj.getString("tracking_lati"));

                                            String tracking_id = mapObj.getString("tracking_id");

                                            alTrackingIdForward.add(tracking_id);
                                            locations.add(new LatLng(Double.parseDouble(mapDetails.getTracking_lati()), Double.parseDouble(mapDetails.getTracking_logi())));
                                            last_LatLng = new LatLng(Double.parseDouble(mapDetails.getTracking_lati()), Double.parseDouble(mapDetails.getTracking_logi()));
                                            lastIdForward = mapObj.getString("tracking_id");
                                            if (i == mapList.length() - 1) {
                                                String timeStamp = mapObj.getString("tracking_time_stamp_device").trim();
                                                sharedPref.setTimeForMapPage(timeStamp);
                                            }

                                        }

                                        Location loc1 = new Location("GPS");
                                        loc1.setLatitude(locations.get(0).latitude);
                                        loc1.setLongitude(locations.get(0).longitude);
                                        Location loc2 = new Location("GPS");
                                        loc2.setLongitude(locations.get(locations.size() - 1).longitude);
                                        loc2.setLatitude(locations.get(locations.size() - 1).latitude);
                                        float dir = loc1.bearingTo(loc2);

                                        // Creates the bus marker if the initial load did not;
                                        // otherwise the animation below moves the existing one.
                                        if (marker == null) {
                                            setBusMarker(locations.get(locations.size() - 1).latitude, locations.get(locations.size() - 1).longitude);
                                        }


                                        busLat = locations.get(locations.size() - 1).latitude;
                                        busLon = locations.get(locations.size() - 1).longitude;
                                        // Index of the first point of this batch. Example: 20
                                        // stored points and a batch of 5 give size 25 and index
                                        // 20.
                                        int lastPosition = locations.size() - mapList.length();
                                        startPosition = new LatLng(locations.get(lastPosition).latitude, locations.get(lastPosition).longitude);
                                        final Handler handler = new Handler();
                                        final long start = SystemClock.uptimeMillis();
                                        final float startRotation = marker.getRotation();

                                        // Copies the user's current zoom so following the bus
                                        // keeps it.
                                        currentzoom = mMap.getCameraPosition().zoom;
                                        // The camera follows only in follow mode (0) or once the
                                        // idle count has passed 60, about a minute after the last
                                        // gesture; either case resets the count and hides the
                                        // recenter button.
                                        if (mapIdleCount == 0 || mapIdleCount > 60) {

                                            mapIdleCount = 0;
                                            binding.llReCenter.setVisibility(View.GONE);
                                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                                    .target(new LatLng(locations.get(locations.size() - 1).latitude, locations.get(locations.size() - 1).longitude))
                                                    .bearing(0)
                                                    .tilt(0)
                                                    .zoom(currentzoom)
                                                    .build();
                                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                        }
                                        mLatLngInterpolator = new LatLngInterpolator.Linear();

                                        MarkerAnimation markerAnimation = new MarkerAnimation();
                                        // Slides the bus marker to the newest point using
                                        // MarkerAnimation with the linear interpolator.
                                        markerAnimation.animateMarkerToGB(marker, new LatLng(locations.get(locations.size() - 1).latitude, locations.get(locations.size() - 1).longitude), mLatLngInterpolator);

                                        if (sharedPref.getMapLineOrDot().equalsIgnoreCase("yes")) {

                                            // With 100 or more points only the latest 100 are kept
                                            // and filtered. Example: 130 points copy indices 30 to
                                            // 129, filter them, and leave those 100 in locations.
                                            // filterRoute builds its own lists, so clearing
                                            // alListTemp does not affect the polylines it
                                            // scheduled.
                                            if (locations.size() >= 100) {
                                                for (int i = locations.size() - 100; i < locations.size(); i++) {

                                                    alListTemp.add(locations.get(i));

                                                }

                                                filterRoute(alListTemp, true);
                                                locations.clear();
                                                locations.addAll(new ArrayList(alListTemp));
                                                alListTemp.clear();
                                            } else {
                                                filterRoute(locations, true);
                                            }
                                        }

                                        // Double.parseDouble throws on a missing or non-numeric
                                        // coordinate; that lands in the catch and skips the
                                        // drop-off check below for this response.
                                        if (tripType.equalsIgnoreCase("pickup")) {
                                            destLat = Double.parseDouble(pickupLati);
                                            destLong = Double.parseDouble(pickupLongi);
                                        } else {
                                            destLat = Double.parseDouble(dropOffLati);
                                            destLong = Double.parseDouble(dropOffLongi);
                                        }
                                    }

                                    // Uses the status list values read above; the dialog stops
                                    // both timers and its OK returns home.
                                    if (isStudentDroppedOff.equalsIgnoreCase("Yes") & !isNotificationDisabled()) {
                                        cancelTimer();
                                        cancelBackwardTimer();
                                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                                        alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("The child has been dropped off.");
                                        alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                            gotoHome();
                                        });
                                        alertDialog.show();

                                    }

                                } else {
                                    // On a non-success status the "error" code decides. "140"
                                    // stops polling and shows the server's msg, with OK returning
                                    // home. "141" only shows the online badge and polling goes on.
                                    // Any other code stops polling and shows a dialog whose OK
                                    // only closes it, leaving the page open without updates. A
                                    // missing "error" key throws into the catch.
                                    if (rootJsonObject.getString("error").equalsIgnoreCase("140")) {
                                        removeTVOffline();
                                        cancelTimer();
                                        if (!isFinishing()) {
                                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                                            alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage(rootJsonObject.getString("msg"));
                                            alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                                                dialogInterface.dismiss();
                                                gotoHome();
                                            });
                                            alertDialog.show();
                                        }
                                    } else if (rootJsonObject.getString("error").equalsIgnoreCase("141")) {
                                        removeTVOffline();
                                    } else {
                                        removeTVOffline();
                                        cancelTimer();
                                        if (!isFinishing()) {
                                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                                            alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("No trip is currently running!");
                                            alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
                                            alertDialog.show();

                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Also reached when a required field is missing, since getString and
                            // getJSONArray throw; the flags are cleared so the next tick can try
                            // again.
                            isRefreshing = false;
                            dismissDialog();
                        }
                    }, error -> {
                // Shows the offline badge and clears the in-flight state so the next tick retries.
                showTvOffline();
                isRefreshing = false;
                dismissDialog();
                Snackbar.make(findViewById(android.R.id.content), "Your refresh internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                    return headers;

                }
            };

            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(this);
            }
            customRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonFunctions.requestQueue.add(customRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(urlJsonObj);


        } catch (Exception e) {
            isRefreshing = false;
            dismissDialog();
        }

    }

    /**
     * Fetches points after lastIdBackWard from map_refresh_back, puts lastLatLngBackwards first so
     * the batch joins the earlier track, and draws them with the backward bearing rule. An empty
     * batch or a non-success status cancels backwardRouteTimer; other failures are ignored.
     */
    private void drawRouteBackwards() {

        try {
            locationsBackwards.clear();
            alTrackingIdBackward.clear();
            Map<String, String> params = new HashMap<>();
            JSONObject finalObject = new JSONObject();
            finalObject.put("trip_id", tripId);
            finalObject.put("date", strDate);
            finalObject.put("last_id", lastIdBackWard);
            finalObject.put("child_id", childId);

            params.put("data", finalObject.toString());

            if (school_url == null) {
                school_url = sp.getString("base_url", "base_url");
            }
            String urlJsonObj = school_url + "map_refresh_back";
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            cache.invalidate(urlJsonObj, true);

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, urlJsonObj, params,
                    response -> {
                        JSONObject rootJsonObject = new JSONObject();
                        try {
                            rootJsonObject = new JSONObject(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (rootJsonObject.has("status")) {
                                if (rootJsonObject.getString("status").equalsIgnoreCase("success")) {

                                    JSONArray mapList = rootJsonObject.getJSONArray("map_list");
                                    if (mapList.length() != 0) {
                                        locationsBackwards.add(lastLatLngBackwards);

                                        for (int i = 0; i < mapList.length(); i++) {
                                            JSONObject mapObj = mapList.getJSONObject(i);
                                            MapDetails mapDetails = new MapDetails();
                                            mapDetails.setTracking_bus_id(mapObj.getString("tracking_bus_id"));
                                            mapDetails.setTracking_trip_id(mapObj.getString("tracking_trip_id"));
                                            mapDetails.setTracking_logi(mapObj.getString("tracking_logi"));
                                            mapDetails.setTracking_time_stamp(mapObj.getString("tracking_time_stamp"));
                                            mapDetails.setTracking_battery_status(mapObj.getString("tracking_battery_status"));
                                            mapDetails.setTracking_time_stamp_device(mapObj.getString("tracking_time_stamp_device"));
                                            mapDetails.setTracking_id(mapObj.getString("tracking_id"));
                                            mapDetails.setTracking_data_type(mapObj.getString("tracking_data_type"));
                                            mapDetails.setTracking_lati(mapObj.getString("tracking_lati"));

                                            String tracking_id = mapObj.getString("tracking_id");

                                            alTrackingIdBackward.add(tracking_id);
                                            locationsBackwards.add(new LatLng(Double.parseDouble(mapDetails.getTracking_lati()), Double.parseDouble(mapDetails.getTracking_logi())));
                                            lastLatLngBackwards = new LatLng(Double.parseDouble(mapDetails.getTracking_lati()), Double.parseDouble(mapDetails.getTracking_logi()));
                                        }
                                        // After a non-empty batch this always takes the last id,
                                        // moving the backward cursor to the batch's final point.
                                        if (alTrackingIdBackward.size() > 0) {
                                            lastIdBackWard = alTrackingIdBackward.get(alTrackingIdBackward.size() - 1);
                                        } else {
                                            lastIdBackWard = "";
                                        }

                                        filterRoute(locationsBackwards, false);

                                    } else {
                                        cancelBackwardTimer();
                                    }

                                } else {
                                    cancelBackwardTimer();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }, error -> Snackbar.make(findViewById(android.R.id.content), "Your refresh internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show()) {
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                    return headers;

                }
            };
            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(this);
            }
            customRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonFunctions.requestQueue.add(customRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(urlJsonObj);


        } catch (Exception e) {

        }
    }

    /**
     * Posts the stored "json_array" preference as "data" to logout_parentapp_updated, using the
     * stored base_url rather than the school_url field.
     */
    private void logOutFunction() {
        String json_tmp = sp.getString("json_array", "json_array");
        try {
            jsonArray = new JSONArray(json_tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", jsonArray.toString());
        String school_url = sp.getString("base_url", "base_url");
        String logoutUrl = school_url + "logout_parentapp_updated";

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.invalidate(logoutUrl, true);


        CustomRequest customRequest = new CustomRequest(Request.Method.POST, logoutUrl, params,
                response -> {
                    JSONObject rootJsonObject = new JSONObject();
                    try {
                        rootJsonObject = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (rootJsonObject.has("status")) {
                            // On success: clears notifications and all "busAppSharedPref"
                            // preferences, clears the local Firebase topic, then deletes the
                            // messaging token. ServerDisplayActivity opens only if the deletion
                            // succeeds; otherwise the user stays here with preferences already
                            // cleared.
                            if (rootJsonObject.getString("status").equalsIgnoreCase("success")) {
                                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                                Toast.makeText(getApplicationContext(), "LOGOUT SUCCESSFUL", Toast.LENGTH_LONG).show();
                                SharedPreferences sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.clear();
                                editor.apply();
                                CommonFunctions.clearFirebaseTopicLocal(context);
                                FirebaseMessaging.getInstance()
                                        .deleteToken()
                                        .addOnCompleteListener(task -> {
                                            if (task.isSuccessful()) {
                                                startActivity(new Intent(context, ServerDisplayActivity.class));
                                                finish();
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {

                    }


                }, error -> {
            // A network failure only shows a dialog; preferences are untouched, so the logout can
            // be tried again.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MapViewActivity.this);
            builder.setTitle(getResources().getString(R.string.internet_not_available));
            builder.setMessage(getResources().getString(R.string.internet_not_message)).setCancelable(false).setNegativeButton("OK", (dialog, id) -> dialog.dismiss());
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                return headers;

            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(customRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(logoutUrl);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The CALL_PHONE check decides the
     * path: granted starts the dialer; otherwise a rationale dialog or a direct request, both with
     * request code 1, which onRequestPermissionsResult handles. Empty or "null" numbers only show
     * a snackbar.
     */
    private void dialNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("null") && !phoneNumber.equalsIgnoreCase("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);

            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CALL_PHONE)) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setMessage("Please enable phone calls permission.").setPositiveButton(getResources().getString(R.string.enable), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
                    }).setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
                    android.app.AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    ActivityCompat
                            .requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    1);

                }
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Unable to fetch contact number, Please try again after sometimes.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 1 matches dialNumber. A denial with no rationale offered is treated as
     * permanent, and the user is sent to this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only denied entries matter; after a grant nothing happens here, and the user taps
            // the call button again.
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage("Please enable phone calls permission from the settings").setPositiveButton(getResources().getString(R.string.go_to_settings), (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                        }).setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
                        android.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        }
    }
}
