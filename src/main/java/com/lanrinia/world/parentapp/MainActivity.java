/*
 * Runs the parent app's home screen. It shows feature tiles for the signed-in children, a rotating
 * info banner and logout controls, and keeps every stored login in step with its school server.
 * Each onResume starts a chain: pushIDUpdateCheck calls childrenListFunction for one login at a
 * time, and each response either moves to the next login or first passes through
 * performLogoutForToken and sendTokenBatch when the child count or language changed. After the
 * last login, the Firebase topic lists saved in preferences are compared, and unsubscribeTopic and
 * subscribingTopic walk them one topic per callback behind a dialog the user can't close. Logout
 * runs a similar chain: logoutCheck and performLogout step through alMulti before gotoLogoutPage
 * clears preferences. Most state sits in the busAppSharedPref preferences and the SharedPref
 * wrapper, which the tiles read to choose between single-child and multi-child screens.
 */
package com.lanrinia.world.parentapp;

import static com.lanrinia.world.parentapp.common.CommonFunctions.showAlertDialog;
import static com.lanrinia.world.parentapp.common.CommonFunctions.showLatestVersionDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.LocaleHelper;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.FirebaseTopicLayoutBinding;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import model.ChildDetails;
import model.MultiUserModel;
import model.ParentDetailsSave;
import model.SchoolNameIDModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refresh, logout and topic progress are kept in plain instance fields, so every counter starts
 * again at zero whenever the activity is recreated. Only the preferences carry results from one
 * instance to the next.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity itself. It is used to build dialogs and intents, and requestPermissions
     * casts it back to Activity for the permission calls.
     */
    private Context context;

    /**
     * A single entry that childrenListFunction fills and then writes into
     * parentDetailsSaveArrayList at every index whose base url matches the school that answered.
     */
    private ParentDetailsSave parentDetailsSave;
    /**
     * The school_name from the latest child_satus response, also saved as schoolName. It keeps its
     * earlier value when a response lacks the field. It is paired with each child id and passed to
     * MyProfileActivity.
     */
    private String school_name;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    /**
     * Index into alMulti of the next login to log out. It advances only after a successful logout
     * reply and is never reset here, so a logout started again after a failure resumes at the
     * login that failed.
     */
    private int multiLoginCount = 0;
    private Boolean reverse = false, fromERP = reverse;
    /**
     * The saved logins parsed from the saved_parentid_baseurl preference, or empty when that key
     * is blank. A size of exactly 1 is what lets childrenListFunction mark an account as having
     * one child.
     */
    private ArrayList<ParentDetailsSave> parentDetailsSaveArrayList = new ArrayList<>();
    private ArrayList<ParentDetailsSave> parentDetailsArrayList;
    /**
     * Refilled on every onResume with the children of all logins, in the order the chain visits
     * them. The single-child tiles read index 0, and pushIDUpdateCheck compares its size with the
     * stored students list.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    private ChildDetails childDetails;
    private JSONArray jsonArray;
    /**
     * The child object currently being read inside the child_list loop of childrenListFunction.
     */
    private JSONObject object;
    /**
     * Index into alMulti of the login being refreshed. onResume sets it to 0. It advances only
     * after that login's response, and its token batch when one is needed, succeeds.
     */
    private int multiUserListCount;


    private ProgressDialog progressDialog;
    /**
     * Status of the last child processed by a refresh, kept as text. The value "1" makes the
     * child-specific tiles show the unavailable message instead of opening a screen.
     */
    private String childStatus, version, msgId, logoImageUrl;
    /**
     * The stored logins. Each one supplies the base url, parent id, push id JSON, known child
     * count, logo, image url and trackbus flag that the refresh and logout chains use.
     */
    private ArrayList<MultiUserModel> alMulti;
    /**
     * Token entries, one per child, for the login whose child_satus response came in most
     * recently. Each response starts it over, so sendTokenBatch must run before the next response
     * replaces it.
     */
    private JSONArray jsonArrayForUpdate;

    private String baseString = "", pushidString = "";
    /**
     * alFirebaseTopicOld holds the topics that preferences record as subscribed, and the topic
     * walks index into it. alFirebaseTopicNew only serves to store empty new-topic and new-trip
     * lists in onResume.
     */
    private ArrayList<String> alFirebaseTopicOld, alFirebaseTopicNew;
    /**
     * Position of the next topic in the subscribe and unsubscribe walks. A counter moves on only
     * when the Firebase task succeeds, and both are set back to 0 when a walk finishes.
     */
    private int subscribeTempCount = 0, unsubscribeTempCount = 0;
    /**
     * Kept so onPause can close the forced-logout dialog. onResume builds a new one for as long as
     * the stored logout status stays set.
     */
    private AlertDialog alertForceLogout;
    private TextView tvBottomInfo;
    private RelativeLayout calendar, notificationButton, trackButton;
    /**
     * Banner texts, built once in onCreate from the four stored info values. onCreate adds a
     * default text when none qualify, so the list is never empty afterwards and onResume can
     * always read index 0.
     */
    private ArrayList<String> infolist;
    /**
     * Index of the banner text shown. The touch handler and the timer's step change it, both on
     * the main thread.
     */
    private int info_num = 0;
    /**
     * Progress dialog for the Firebase topic sync. Only the finishing branch of subscribingTopic
     * dismisses it.
     */
    private Dialog firebaseTopicDialog;
    private FirebaseTopicLayoutBinding firebaseTopicBinding;
    /**
     * The auto-scroll timer, or null when none is scheduled. A cancelled Timer can't be scheduled
     * again, so setTimer always creates a new one.
     */
    private Timer timer;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        context = MainActivity.this;
        sharedPref = new SharedPref(context);
        // Stored school coordinates are cleared at startup, so they exist again only if a settings
        // entry in this session's refresh supplies them.
        sharedPref.clearSchoolLatLon();

        // Holding school info from list settings

        infolist = new ArrayList<>();

        // Dialog to Set Firebase Topic
        firebaseTopicDialog = new Dialog(context);
        // Back presses and outside touches can't close the topic dialog. It stays open until
        // subscribingTopic reaches the end of its list.
        firebaseTopicDialog.setCancelable(false);
        firebaseTopicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = firebaseTopicDialog.getWindow();
        firebaseTopicBinding = FirebaseTopicLayoutBinding.inflate(getLayoutInflater());
        firebaseTopicDialog.setContentView(firebaseTopicBinding.getRoot());
        // The dialog takes 95 percent of the screen width using integer math. On a screen 1080 px
        // wide, 1080 * 95 / 100 gives 1026 px, and the height wraps its content.
        window.setLayout(CommonFunctions.getWidth(context) * 95 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        firebaseTopicBinding.lotteAnim.setAnimation(R.raw.loading_lokate);
        // The loading animation loops with no end until subscribingTopic calls cancelAnimation,
        // which keeps it running for as long as the sync takes.
        firebaseTopicBinding.lotteAnim.setRepeatCount(LottieDrawable.INFINITE);
        alFirebaseTopicOld = new ArrayList<>();
        alFirebaseTopicNew = new ArrayList<>();

        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();
        parentDetailsSave = new ParentDetailsSave();

        // The stored language code goes to LocaleHelper exactly as saved, before the configuration
        // below is updated by hand.
        LocaleHelper.setLocale(this, sp.getString("language", ""));

        // Logins saved by earlier sessions. When none were saved yet, the migration further down
        // builds them from the saved parent list.
        alMulti = sharedPref.getMultiUserData();


        /*---Change Locale---*/
        String languagePrefs = sp.getString("language", "").trim();
        // A blank stored language falls back to "en", so Locale gets a code either way. A stored
        // "ar" gives Locale("ar").
        if (languagePrefs.equalsIgnoreCase("")) {
            languagePrefs = "en";
        }
        Locale myLocale = new Locale(languagePrefs);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        // The updated configuration is passed straight to onConfigurationChanged, so the activity
        // reacts as it would to a configuration change from the system.
        onConfigurationChanged(conf);

        // The single & evaluates both sides. A value that is empty or the literal text null, in
        // any case, is left out. With info1 "Bus late", info2 empty, info3 "null" and info4
        // "Holiday", the list becomes "Bus late" and "Holiday".
        if (!sharedPref.getinfo1().isEmpty() & !sharedPref.getinfo1().equalsIgnoreCase("null")) {
            infolist.add(sharedPref.getinfo1());
        }
        if (!sharedPref.getinfo2().isEmpty() & !sharedPref.getinfo2().equalsIgnoreCase("null")) {
            infolist.add(sharedPref.getinfo2());
        }
        if (!sharedPref.getinfo3().isEmpty() & !sharedPref.getinfo3().equalsIgnoreCase("null")) {
            infolist.add(sharedPref.getinfo3());
        }
        if (!sharedPref.getinfo4().isEmpty() & !sharedPref.getinfo4().equalsIgnoreCase("null")) {
            infolist.add(sharedPref.getinfo4());
        }
        tvBottomInfo = findViewById(R.id.tvBottomInfo);

        // With no usable texts, one fixed default is shown and no touch navigation is set up.
        // Touch paging is added only when there are two or more texts.
        if (infolist.isEmpty()) {
            infolist.add("Click track bus for details of driver & assistant if your child is travelling " +
                    "on a stayback bus or non regular bus.");
        } else if (infolist.size() > 1) {
            tvBottomInfo.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // getX is measured in pixels from the banner's left edge. A touch beyond 300
                    // moves forward and wraps at the end; any other touch moves back and wraps at
                    // the start. With three texts, a right touch at index 2 shows index 0, and a
                    // left touch at index 0 shows index 2.
                    if (event.getX() > 300.0f) { // touch on the right part: next info
                        if (info_num < infolist.size() - 1) {
                            info_num += 1;
                            tvBottomInfo.setText(infolist.get(info_num));
                        } else {
                            info_num = 0;
                            tvBottomInfo.setText(infolist.get(info_num));
                        }
                    } else if (info_num > 0) { // touch on the left part: previous info
                        info_num -= 1;
                        tvBottomInfo.setText(infolist.get(info_num));
                    } else {
                        info_num = infolist.size() - 1;
                        tvBottomInfo.setText(infolist.get(info_num));
                    }

                    // Cancelling the timer thread
                    cancelTimer();

                    // Cancelling and rescheduling restarts the five-second countdown from the
                    // touch, so a text the user picks stays a full period before the timer moves
                    // on.
                    if (infolist.size() > 1) {
                        // Scheduling auto scroll for every 5 seconds
                        setTimer();
                    }
                    // Returning false leaves the touch unconsumed, so the view still does its own
                    // handling of the event.
                    return false;
                }
            });
        }

        // A stored counter spaces out review requests. A count of 0 asks Play for the review flow
        // and stores 1, counts 1 to 19 go up by one, and 20 goes back to 0. The flow is requested
        // on one onCreate out of every 21.
        switch (sharedPref.getInAppReviewCount()) {
            case 0:
                // Play Store in-app review
                ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                // Play answers asynchronously. The flow is launched only when the request task
                // succeeds, and a failed request is simply dropped.
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();

                        manager.launchReviewFlow(MainActivity.this, reviewInfo);
                    }
                });

                sharedPref.setInAppReviewCount(sharedPref.getInAppReviewCount() + 1);

                break;

            case 20:
                sharedPref.setInAppReviewCount(0);
                break;

            default:
                sharedPref.setInAppReviewCount(sharedPref.getInAppReviewCount() + 1);
                break;
        }

        // Toolbar with the app version
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        TextView tvVersion = toolbar.findViewById(R.id.tvVersion);
        tvVersion.setVisibility(View.VISIBLE);
        // The toolbar shows the version text that CommonFunctions.getVersion returns for this
        // context.
        tvVersion.setText(CommonFunctions.getVersion(context));

        // Creating the notification channels
        notificationchannel_notatstop();

        // Shared Preference
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();

        // Unlike the block above, this update lowercases the stored code and applies no "en"
        // fallback. Its result is the configuration that remains for the rest of onCreate.
        String languagePrefs1 = sp.getString("language", "");
        String trim1 = languagePrefs1.trim();
        String lowerCase = trim1.toLowerCase();
        Locale myLocale1 = new Locale(lowerCase);
        Resources res1 = getResources();
        DisplayMetrics dm1 = res1.getDisplayMetrics();
        Configuration conf1 = res1.getConfiguration();
        conf1.locale = myLocale1;
        res1.updateConfiguration(conf1, dm1);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // ERP launches pass fromERP and a logo url as extras. The logout buttons decide the
            // ERP case from the preference keys, not from these values.
            fromERP = bundle.getBoolean("fromERP");  // true from ERP apps else false
            logoImageUrl = bundle.getString("logo_image_url");
        }

        // The saved parent list is read only when its preference holds text. Otherwise
        // parentDetailsSaveArrayList stays the empty list it was created as.
        if (!sp.getString("saved_parentid_baseurl", "").equalsIgnoreCase("")) {
            Gson gson = new Gson();
            String json = sp.getString("saved_parentid_baseurl", "");
            ParentDetailsSave[] allPduserNames = gson.fromJson(json, ParentDetailsSave[].class);
            parentDetailsSaveArrayList = gson.fromJson(json,
                    new TypeToken<ArrayList<ParentDetailsSave>>() {
                    }.getType());
        }

        // Logins are built from the saved parent list only when none were stored. Each gets a
        // child count of 0, so on the first refresh any login that returns children differs from
        // its count and goes through performLogoutForToken. For example, a login returning 2
        // children is re-registered and stored with 2.
        if (alMulti.isEmpty() && !parentDetailsSaveArrayList.isEmpty()) {
            for (int i = 0; i < parentDetailsSaveArrayList.size(); i++) {
                alMulti.add(new MultiUserModel(parentDetailsSaveArrayList.get(i).getUsername_parent().trim(),
                        parentDetailsSaveArrayList.get(i).getParent_id(),
                        parentDetailsSaveArrayList.get(i).getSchool_baseurl(),
                        parentDetailsSaveArrayList.get(i).getLogo_schoool(),
                        parentDetailsSaveArrayList.get(i).getChild_image_url(),
                        parentDetailsSaveArrayList.get(i).getPushmsg_id(),
                        parentDetailsSaveArrayList.get(i).getSchool_name(),
                        parentDetailsSaveArrayList.get(i).getTrackbus(),
                        sp.getString("school_url", "").trim(),
                        sp.getString("school_image_url", "").trim(),
                        0));
            }
        }
        // This is the layout for the child status
        // Add this layout to the ActionBar.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toolbar_child_status, null);
        // The inflated child-status layout becomes the action bar's custom view. It is inflated
        // without a parent, so the action bar decides its layout.
        getSupportActionBar().setCustomView(v);

        // Logout button of the toolbar
        ImageView btn1 = findViewById(R.id.btn1);
        // btn1 is hidden, but the listener below stays attached to it.
        btn1.setVisibility(View.GONE);

        // Toolbar Logo
        ImageView logoImage = findViewById(R.id.logo_toolbar);
        // The toolbar logo loads from the first_school_logo preference. Picasso shows the launcher
        // icon when loading fails, including when the key is missing.
        Picasso.get().load(sp.getString("first_school_logo", ""))
                .error(R.mipmap.ic_launcher)
                .fit()
                .centerCrop()
                .into(logoImage);

        btn1.setOnClickListener(view -> {

            // When this app was opened from an ERP app, the button only closes this screen.
            // Otherwise the user must confirm before the logout chain starts.
            if (sp.getBoolean("fromERPMulti", false) || sp.getBoolean("fromERP", false)) {
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getResources().getString(R.string.logout_dialog))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.yes), (dialog, id) -> {
                            // logoutCheck begins at multiLoginCount, which is 0 for a new activity
                            // unless an earlier logout attempt in this instance already moved it.
                            logoutCheck();
                        })
                        .setNegativeButton(getResources().getString(R.string.no), (dialog, id) -> dialog.cancel());
                builder.create().show();
            }
        });
        // Unlike btn1, erp_logout always asks for confirmation and then logs out every stored
        // login.
        findViewById(R.id.erp_logout).setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(getResources().getString(R.string.logout_dialog))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), (dialog, id) -> {
                        logoutCheck();
                    })

                    .setNegativeButton(getResources().getString(R.string.no), (dialog, id) -> {
                        dialog.cancel();
                    });
            builder.create().show();
        });

        // Getting the version of the app
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // version is compared part by part against the server's android_version and the latVer
        // extra.
        version = pInfo.versionName;

        RelativeLayout addNewLogin;
        notificationButton = findViewById(R.id.notifications);
        RelativeLayout childStatus;
        trackButton = findViewById(R.id.track);
        RelativeLayout myProfile;
        calendar = findViewById(R.id.calendar);
        RelativeLayout feedback;
        RelativeLayout help;

        // Layout
        addNewLogin = findViewById(R.id.add_new_login);
        childStatus = findViewById(R.id.child_status);
        myProfile = findViewById(R.id.my_profile);
        feedback = findViewById(R.id.attendance);
        help = findViewById(R.id.other_features);

        progressDialog = new ProgressDialog(this);
        // Touches outside don't close the progress dialog, so it stays until a request callback
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                getIntent().getExtras().get(key);
            }
        }

        // Method to show or hide the track bus and calendar and notifications based on the setting
        showHideCalTrackNotification();

        // A new activity starts with this field set to null, so it always becomes "0" here and is
        // saved. The first refresh then replaces it with the real status.
        if (this.childStatus == null) {
            this.childStatus = "0";
            spEditor.putString("childStatus", this.childStatus);
            spEditor.apply();
        }

        childStatus.setOnClickListener(view -> {

            // Every tile checks the active network first and shows the no-internet dialog instead
            // of opening anything.
            if (isNetworkAvailable()) {

                // Child 0 of childDetailsArrayList is used. onResume empties that list, and once
                // the refresh succeeds it holds the single child when one_child is "true". Until
                // then a tap here and on the other single-child tiles does nothing.
                if (sp.getString("one_child", "").equalsIgnoreCase("true")) {
                    try {
                        if (this.childStatus.equalsIgnoreCase("1")) {
                            showAlertDialog(context, "Your profile is currently unavailable.Please contact Admin");
                        } else {

                            // The single-child screen gets the child's id, pickup and drop-off
                            // times and image urls as extras. finish() means the user comes back
                            // to a fresh MainActivity.
                            Intent intent = new Intent(context, ChildStatusNotificationActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("schoollogo", childDetailsArrayList.get(0).getSchool_image_url());
                            bundle1.putString("school_url", childDetailsArrayList.get(0).getSchool_url());
                            bundle1.putString("child_id", childDetailsArrayList.get(0).getChild_id());
                            bundle1.putString("pickup_time", childDetailsArrayList.get(0).getPickup_time());
                            bundle1.putString("dropoff_time", childDetailsArrayList.get(0).getDropoff_time());
                            bundle1.putString("child_image_url", childDetailsArrayList.get(0).getChild_image_url());
                            intent.putExtras(bundle1);
                            startActivity(intent);
                            finish();
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When one_child is not "true", the list screen for several children opens and
                    // this screen closes.
                    Intent intent = new Intent(context, ChildStatusActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        notificationButton.setOnClickListener(view -> {
            if (isNetworkAvailable()) {
                if (sp.getString("one_child", "").equalsIgnoreCase("true")) {

                    /*---Changing Locale as Per Preferences---*/
                    String languagePrefs2 = sp.getString("language", "");
                    // Each tile applies the stored language to the resources again before opening
                    // its screen, so the next screen starts in that language even if the
                    // configuration changed meanwhile.
                    Locale myLocale12 = new Locale(languagePrefs2);
                    Resources res12 = getResources();
                    DisplayMetrics dm12 = res12.getDisplayMetrics();
                    Configuration conf12 = res12.getConfiguration();
                    conf12.locale = myLocale12;
                    res12.updateConfiguration(conf12, dm12);

                    try {
                        if (this.childStatus.equalsIgnoreCase("1")) {
                            showAlertDialog(context, "Your profile is currently unavailable. Please contact Admin");
                        } else {
                            Intent intent = new Intent(context, NotificationActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("child_id", childDetailsArrayList.get(0).getChild_id());
                            bundle1.putString("schoollogo", childDetailsArrayList.get(0).getSchool_image_url());
                            bundle1.putString("school_url", childDetailsArrayList.get(0).getSchool_url());
                            bundle1.putString("child_image_url", childDetailsArrayList.get(0).getChild_image_url());
                            intent.putExtras(bundle1);
                            startActivity(intent);
                            finish();
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {

                    /*---Changing Locale as Per Preferences---*/
                    String languagePrefs2 = sp.getString("language", "");
                    Locale myLocale12 = new Locale(languagePrefs2);
                    Resources res12 = getResources();
                    DisplayMetrics dm12 = res12.getDisplayMetrics();
                    Configuration conf12 = res12.getConfiguration();
                    conf12.locale = myLocale12;
                    res12.updateConfiguration(conf12, dm12);

                    Intent intent = new Intent(context, NotificationchildStatusActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        trackButton.setOnClickListener(view -> {
            if (isNetworkAvailable()) {
                // OT is set to "true" by the refresh when the single child's pickup and drop-off
                // bus numbers are both "0". Such a child gets a message instead of a map.
                if (sp.getString("one_child", "").equalsIgnoreCase("true") &&
                        sp.getString("OT", "").equalsIgnoreCase("true")) {
                    showAlertDialog(context, "This child does not belongs to any drop off or pick up bus. " +
                            "So you don't have the provision to view the map");
                } else {
                    if (sp.getString("one_child", "").equalsIgnoreCase("true")) {

                        /*---Changing Locale as Per Preferences---*/
                        String languagePrefs13 = sp.getString("language", "");
                        Locale myLocale13 = new Locale(languagePrefs13);
                        Resources res13 = getResources();
                        DisplayMetrics dm13 = res13.getDisplayMetrics();
                        Configuration conf13 = res13.getConfiguration();
                        conf13.locale = myLocale13;
                        res13.updateConfiguration(conf13, dm13);

                        try {
                            if (this.childStatus.equalsIgnoreCase("1")) {
                                showAlertDialog(context, "Your profile is currently unavailable. Please contact Admin");
                            } else {
                                // The child's push-notification flag is stored before
                                // MapViewActivity opens. Nothing here calls finish, so coming back
                                // runs onResume and the whole refresh chain again.
                                spEditor.putString("is_child_push_notification_enabled", childDetailsArrayList.get(0).getPushNoti());
                                spEditor.apply();
                                Intent intent = new Intent(context, MapViewActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("child_id", childDetailsArrayList.get(0).getChild_id());
                                bundle1.putString("child_class", childDetailsArrayList.get(0).getChild_class());
                                bundle1.putString("child_section", childDetailsArrayList.get(0).getChild_section());
                                bundle1.putString("child_gender", childDetailsArrayList.get(0).getChild_gender());
                                bundle1.putString("child_photo", childDetailsArrayList.get(0).getChild_photo());
                                bundle1.putString("child_name", childDetailsArrayList.get(0).getChild_name());
                                bundle1.putString("bus_no_pickup", childDetailsArrayList.get(0).getChild_bus_no_pickup());
                                bundle1.putString("bus_no_drop_off", childDetailsArrayList.get(0).getChild_bus_no_drop_off());
                                bundle1.putString("pickup_lati", childDetailsArrayList.get(0).getChild_pickup_lati());
                                bundle1.putString("pickup_longi", childDetailsArrayList.get(0).getChild_pickup_longi());
                                bundle1.putString("drop_off_lati", childDetailsArrayList.get(0).getChild_drop_off_lati());
                                bundle1.putString("drop_off_longi", childDetailsArrayList.get(0).getChild_drop_off_longi());
                                bundle1.putString("schoollogo", childDetailsArrayList.get(0).getSchool_image_url());
                                bundle1.putString("school_url", childDetailsArrayList.get(0).getSchool_url());
                                bundle1.putString("child_image_url", childDetailsArrayList.get(0).getChild_image_url());
                                intent.putExtras(bundle1);
                                startActivity(intent);
                            }
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    } else {

                        /*---Changing Locale as Per Preferences---*/
                        String languagePrefs13 = sp.getString("language", "");
                        Locale myLocale13 = new Locale(languagePrefs13);
                        Resources res13 = getResources();
                        DisplayMetrics dm13 = res13.getDisplayMetrics();
                        Configuration conf13 = res13.getConfiguration();
                        conf13.locale = myLocale13;
                        res13.updateConfiguration(conf13, dm13);

                        // The tracking list for several children opens without finish(), so this
                        // screen stays underneath it.
                        Intent intent = new Intent(context, TrackChildStatusActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        // MyProfile
        myProfile.setOnClickListener(view -> {

            if (isNetworkAvailable()) {

                /*---Changing Locale as Per Preferences---*/
                String languagePrefs14 = sp.getString("language", "");
                Locale myLocale14 = new Locale(languagePrefs14);
                Resources res14 = getResources();
                DisplayMetrics dm14 = res14.getDisplayMetrics();
                Configuration conf14 = res14.getConfiguration();
                conf14.locale = myLocale14;
                res14.updateConfiguration(conf14, dm14);

                try {
                    // The profile tile only checks the status. It needs no child entry and passes
                    // the last status and school name as extras.
                    if (this.childStatus.equalsIgnoreCase("1")) {
                        showAlertDialog(context, "Your profile is currently unavailable. Please contact Admin");
                    } else {
                        Intent intent = new Intent(context, MyProfileActivity.class);
                        intent.putExtra("child_status", this.childStatus);
                        intent.putExtra("school_name", school_name);
                        startActivity(intent);
                        finish();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        calendar.setOnClickListener(view -> {
            if (isNetworkAvailable()) {
                // For a single child the calendar gets that child's ids and image urls. Otherwise
                // the calendar list opens. Both paths keep this screen open.
                if (sp.getString("one_child", "").equalsIgnoreCase("true")) {

                    /*---Changing Locale as Per Preferences---*/
                    String languagePrefs16 = sp.getString("language", "");
                    Locale myLocale16 = new Locale(languagePrefs16);
                    Resources res16 = getResources();
                    DisplayMetrics dm16 = res16.getDisplayMetrics();
                    Configuration conf16 = res16.getConfiguration();
                    conf16.locale = myLocale16;
                    res16.updateConfiguration(conf16, dm16);

                    try {
                        if (this.childStatus.equalsIgnoreCase("1")) {
                            showAlertDialog(context, "Your profile is currently unavailable. Please contact Admin");
                        } else {
                            Intent intent = new Intent(context, CalendarActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("child_id", childDetailsArrayList.get(0).getChild_id());
                            bundle1.putString("schoollogo", childDetailsArrayList.get(0).getSchool_image_url());
                            bundle1.putString("school_url", childDetailsArrayList.get(0).getSchool_url());
                            bundle1.putString("child_image_url", childDetailsArrayList.get(0).getChild_image_url());
                            bundle1.putString("child_photo", childDetailsArrayList.get(0).getChild_photo());
                            intent.putExtras(bundle1);
                            startActivity(intent);
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {

                    /*---Changing Locale as Per Preferences---*/
                    String languagePrefs16 = sp.getString("language", "");
                    Locale myLocale16 = new Locale(languagePrefs16);
                    Resources res16 = getResources();
                    DisplayMetrics dm16 = res16.getDisplayMetrics();
                    Configuration conf16 = res16.getConfiguration();
                    conf16.locale = myLocale16;
                    res16.updateConfiguration(conf16, dm16);

                    Intent intent = new Intent(context, CalendarChildStatusActivity.class);
                    startActivity(intent);
                }
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        // Feedback
        feedback.setOnClickListener(view -> {
            if (isNetworkAvailable()) {
                // Feedback follows the same single-child or list split as the calendar and also
                // keeps this screen open.
                if (sp.getString("one_child", "").equalsIgnoreCase("true")) {

                    /*---Changing Locale as Per Preferences---*/
                    String languagePrefs10 = sp.getString("language", "");
                    Locale myLocale10 = new Locale(languagePrefs10);
                    Resources res10 = getResources();
                    DisplayMetrics dm10 = res10.getDisplayMetrics();
                    Configuration conf10 = res10.getConfiguration();
                    conf10.locale = myLocale10;
                    res10.updateConfiguration(conf10, dm10);

                    try {
                        if (this.childStatus.equalsIgnoreCase("1")) {
                            showAlertDialog(context, "Your profile is currently unavailable. Please contact Admin");
                        } else {
                            Intent intent = new Intent(context, FeedbackActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("child_id", childDetailsArrayList.get(0).getChild_id());
                            bundle1.putString("schoollogo", childDetailsArrayList.get(0).getSchool_image_url());
                            bundle1.putString("school_url", childDetailsArrayList.get(0).getSchool_url());
                            intent.putExtras(bundle1);
                            startActivity(intent);
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {

                    /*---Changing Locale as Per Preferences---*/
                    String languagePrefs10 = sp.getString("language", "");
                    Locale myLocale10 = new Locale(languagePrefs10);
                    Resources res10 = getResources();
                    DisplayMetrics dm10 = res10.getDisplayMetrics();
                    Configuration conf10 = res10.getConfiguration();
                    conf10.locale = myLocale10;
                    res10.updateConfiguration(conf10, dm10);

                    Intent intent = new Intent(context, FeedBackChildStatusActivity.class);
                    startActivity(intent);
                }
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        // Help
        help.setOnClickListener(view -> {
            if (isNetworkAvailable()) {

                /*---Changing Locale as Per Preferences---*/
                String languagePrefs19 = sp.getString("language", "");
                Locale myLocale19 = new Locale(languagePrefs19);
                Resources res19 = getResources();
                DisplayMetrics dm19 = res19.getDisplayMetrics();
                Configuration conf19 = res19.getConfiguration();
                conf19.locale = myLocale19;
                res19.updateConfiguration(conf19, dm19);

                // Help has no single-child branch. It opens after the language is applied again,
                // whatever one_child holds.
                Intent i = new Intent(context, HelpActivity.class);
                startActivity(i);
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        // Adding New Login
        addNewLogin.setOnClickListener(view -> {
            if (isNetworkAvailable()) {

                /*---Changing Locale as Per Preferences---*/
                String languagePrefs15 = sp.getString("language", "");
                Locale myLocale15 = new Locale(languagePrefs15);
                Resources res15 = getResources();
                DisplayMetrics dm15 = res15.getDisplayMetrics();
                Configuration conf15 = res15.getConfiguration();
                conf15.locale = myLocale15;
                res15.updateConfiguration(conf15, dm15);

                // Adding a login starts at school selection and closes this screen, so the new
                // login is picked up by the next onCreate.
                Intent i = new Intent(context, AddNewUserSchoolSelectActvity.class);
                startActivity(i);
                finish();
            } else {
                showAlertDialog(context, getResources().getString(R.string.internet_not_message));
            }
        });

        // Versions are compared part by part, so "1.10" counts as higher than "1.9". A missing
        // extra or non-numeric text throws, the catch swallows it, and no dialog shows.
        try {
            Intent mintent = getIntent();
            String action = mintent.getStringExtra("url");
            String latestversion = mintent.getStringExtra("latVer");
            if (CommonFunctions.isNewerVersion(latestversion, version)) {
                showLatestVersionDialog(context, action, "0", latestversion, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Permissions are requested last, after the screen, listeners and dialogs are set up.
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume resets the profile position and the per-refresh collections, so each visit
        // rebuilds children, tokens and topics from scratch.
        sharedPref.setProfileMultiPos(0);

        jsonArrayForUpdate = new JSONArray();
        parentDetailsArrayList = new ArrayList<>();
        childDetailsArrayList = new ArrayList<>();
        // The new trip and topic lists are stored empty because the refresh chain appends to
        // whatever is stored. The old topic list is reloaded to reflect what was last subscribed.
        sharedPref.clearFirebaseStatusList();
        alFirebaseTopicOld = sharedPref.getFirebaseTopicOld();
        alFirebaseTopicNew.clear();
        sharedPref.setFirebaseTripNew(alFirebaseTopicNew);
        sharedPref.setFirebaseTopicNew(alFirebaseTopicNew);
        ArrayList<SchoolNameIDModel> alSchoolNameID = new ArrayList<>(); // added for multiuser handle notification
        sharedPref.setSchoolNameID(alSchoolNameID);  // added for multiuser handle notification
        // The chain starts from the first login. pushIDUpdateCheck then either refreshes
        // alMulti[0] or, when there are no logins, goes straight to the topic comparison.
        multiUserListCount = 0;

        pushIDUpdateCheck();

        // A banner appears when the app's notifications are off. Tapping it opens this app's
        // system settings page in a new task.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            findViewById(R.id.notification_disabled).setVisibility(View.GONE);
        } else {
            findViewById(R.id.notification_disabled).setVisibility(View.VISIBLE);
            findViewById(R.id.notification_disabled).setOnClickListener(view -> {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            });
        }

        if (sp.equals("")) {
            Intent intent = new Intent(context, ERPLogoutActivity.class);
            startActivity(intent);
            finish();
        }

        // A stored logout request from elsewhere in the app shows a dialog that can't be
        // dismissed. Its only button runs the full logout chain.
        if (sharedPref.getLogoutStatus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String logoutTitle = sharedPref.getLogoutTitle().trim();
            // A blank stored title is replaced by the please_logout string.
            if (logoutTitle.equalsIgnoreCase("") || logoutTitle == null) {
                logoutTitle = getResources().getString(R.string.please_logout);
            }
            builder.setTitle(logoutTitle)
                    .setMessage(sharedPref.getLogoutMsg())
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.okay), (dialog, id) -> logoutCheck());

            // The dialog is kept in a field so onPause can dismiss it. It reappears on every
            // resume until logout clears the status.
            alertForceLogout = builder.create();
            alertForceLogout.show();
        }

        info_num = 0;
        // The banner always restarts at the first text. Auto-scroll is scheduled only when there
        // is more than one text to cycle.
        tvBottomInfo.setText(infolist.get(0));
        if (infolist.size() > 1) {
            // Scheduling auto scroll for every 5 seconds
            setTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here avoids a window left attached to a paused activity. onResume shows the
        // dialog again if the status is still set.
        if (alertForceLogout != null) {
            alertForceLogout.dismiss();
            alertForceLogout = null;
        }
        // Cancelling the timer thread
        cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // To unbind all the drawables
        unbindDrawables(findViewById(R.id.RootView));
        // onDestroy asks the runtime to collect garbage after the view tree's drawables are
        // detached. The progress dialog is dismissed so it doesn't outlive the activity's window.
        System.gc();
        progressDialog.dismiss();
    }

    //----------------Back Button------------------------------
    @Override
    public void onBackPressed() {
        // The default back handling runs first. For an ERP launch the activity finishes; otherwise
        // the home screen is opened as a new task, so the app goes to the background.
        super.onBackPressed();
        if (sp.getBoolean("fromERP", false)) {
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * Reads the three feature flags saved by the settings loop of childrenListFunction. Only
     * "Yes", in any case, shows a tile; any other value, including a missing key, hides it.
     * onCreate calls it with the values saved last time, and each settings entry of a refresh
     * calls it again.
     */
    private void showHideCalTrackNotification() {

        // Hide or Show Calendar
        if (sp.getString("set_calender", "").equalsIgnoreCase("Yes")) {
            calendar.setVisibility(View.VISIBLE);
        } else {
            calendar.setVisibility(View.GONE);
        }
        // Hide or show Notification button
        if (sp.getString("set_notification", "").equalsIgnoreCase("Yes")) {
            notificationButton.setVisibility(View.VISIBLE);
        } else {
            notificationButton.setVisibility(View.GONE);
        }
        if (sp.getString("set_track_school_bus", "").equalsIgnoreCase("Yes")) {
            trackButton.setVisibility(View.VISIBLE);
        } else {
            trackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes one login: it posts the parent id to the school's child_satus endpoint, rebuilds
     * the child list and topic lists, saves settings and single-child flags, and then continues
     * the chain. The logo, image url, trackbus and base url of the login are copied into every
     * ChildDetails so the tiles can pass them on. childCount is the count stored for this login
     * and decides whether the token batch must be sent again.
     */
    private void childrenListFunction(final String base_url, final String parentID,
                                      final String pushID, final int childCount, final String logoImgUrl, final String imgUrl,
                                      final String trackbus) {
        //getting the record values
        try {
            String langPrefs = sp.getString("language", "");
            String language;
            // Only a stored "ar" requests Arabic. Any other value, empty included, requests
            // English.
            if (langPrefs.equalsIgnoreCase("ar")) {
                language = "arabic";
            } else {
                language = "english";
            }

            // Network Connection with Cache
            progressDialog.setMessage("Loading..");
            // The progress dialog appears for each login in the chain. Both the success and error
            // callbacks dismiss it.
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            JSONObject requestData = new JSONObject();
            requestData.put("language", language);
            requestData.put("parent_id", parentID);
            // The server receives one form field, data, holding JSON such as
            // {"language":"english","parent_id":"57"}.
            params.put("data", requestData.toString());

            // The cached entry for this url is invalidated before sending and removed after
            // queueing, so each refresh asks the server again instead of reading a cached reply.
            AppController.getInstance().getRequestQueue().getCache().invalidate(base_url + "child_satus", true);
            CustomRequest postRequest = new CustomRequest(Request.Method.POST, base_url + "child_satus", params,
                    response -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // Any status other than success skips everything below. The chain then
                            // stops for this resume, with the progress dialog already gone and no
                            // message shown.
                            if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {

                                if (response.has("school_name")) {
                                    school_name = response.getString("school_name");
                                    spEditor.putString("schoolName", school_name);
                                    spEditor.apply();
                                }

                                // Working for the information of child
                                JSONArray jsonArray = response.getJSONArray("child_list");
                                // Token entries are started over for each response, so the array
                                // only ever holds this login's children.
                                jsonArrayForUpdate = new JSONArray();


                                // The stored lists are read once and appended to. They already
                                // hold the entries from earlier logins in this chain, since
                                // onResume emptied them.
                                ArrayList<String> tripNew = sharedPref.getFirebaseTripNew();
                                ArrayList<String> topicNew = sharedPref.getFirebaseTopicNew();
                                ArrayList<SchoolNameIDModel> schoolNameIDList = sharedPref.getSchoolNameID();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    object = jsonArray.getJSONObject(i);

                                    childDetails = new ChildDetails();
                                    // getString throws when a key is missing. The catch at the end
                                    // then abandons the rest of this response, including the
                                    // settings and the chain step, so one incomplete child stops
                                    // the refresh.
                                    childDetails.setChild_name(object.getString("child_name"));
                                    childDetails.setChild_class(object.getString("child_class"));
                                    childDetails.setChild_section(object.getString("child_section"));
                                    childDetails.setChild_photo(object.getString("child_photo"));
                                    childDetails.setChild_gender(object.getString("child_gender"));
                                    childDetails.setChild_id(object.getString("child_id"));
                                    childDetails.setChild_status(object.getString("child_status"));
                                    childDetails.setChild_bus_no_pickup(object.getString("child_bus_no_pickup"));
                                    childDetails.setChild_bus_no_drop_off(object.getString("child_bus_no_drop_off"));
                                    childDetails.setPickup_time(object.getString("child_pickup_time"));
                                    childDetails.setDropoff_time(object.getString("child_dropoff_time"));
                                    childDetails.setPushNoti(object.getString("child_push_notification"));
                                    childDetails.setChild_pickup_lati(object.getString("child_parentapp_pickup_lati"));
                                    childDetails.setChild_pickup_longi(object.getString("child_parentapp_pickup_longi"));
                                    childDetails.setChild_drop_off_lati(object.getString("child_parentapp_drop_off_lati"));
                                    childDetails.setChild_drop_off_longi(object.getString("child_parentapp_drop_off_longi"));
                                    // Current school logo image url
                                    childDetails.setSchool_image_url(logoImgUrl);
                                    // Current child photo image url
                                    childDetails.setChild_image_url(imgUrl);
                                    // Current trackbus
                                    childDetails.setTrackbus(trackbus);
                                    // Current school url
                                    childDetails.setSchool_url(base_url);
                                    // Children from every login are appended in chain order. This
                                    // is why the single-child tiles only use index 0 when
                                    // one_child is "true".
                                    childDetailsArrayList.add(childDetails);

                                    // The pair uses the school_name field, which the code above
                                    // updated from this response when it had one.
                                    schoolNameIDList.add(new SchoolNameIDModel(object.getString("child_id").trim(), school_name));

                                    // The topic name uses "English" only for a stored "en". Every
                                    // other value, empty included, gives "Arabic", even though the
                                    // request above treats only "ar" as Arabic.
                                    String mLanguageName = "";
                                    if (sp.getString("language", "").trim().equalsIgnoreCase("en")) {
                                        mLanguageName = "English";
                                    } else {
                                        mLanguageName = "Arabic";
                                    }

                                    String mPushNotificationAllowed = object.getString("child_push_notification").trim();


                                    String mTripNoPickUp = object.getString("child_trip_no_pickup").trim();
                                    // apply() updates the in-memory preferences at once, so the
                                    // schoolName read here is the one stored from this response.
                                    // With school "Alpha", English and pickup trip "12", the topic
                                    // is "AlphalgEnglishTrip12".
                                    String mTopicPickUp = sp.getString("schoolName", "") + "lg" + mLanguageName + "Trip" + mTripNoPickUp;
                                    // A trip is subscribed only when its number is neither the
                                    // text null nor "0" and the child's push flag isn't "no". The
                                    // same filter applies to the drop-off and merge-day trips
                                    // below.
                                    if (!mTripNoPickUp.equalsIgnoreCase("null") && !mTripNoPickUp.equalsIgnoreCase("0") && !mPushNotificationAllowed.equalsIgnoreCase("no") && mTripNoPickUp != null) {
                                        tripNew.add(mTripNoPickUp);
                                        topicNew.add(mTopicPickUp);
                                    }

                                    String mTripNoDropOff = object.getString("child_trip_no_drop_off").trim();
                                    String mTopicDropOff = sp.getString("schoolName", "") + "lg" + mLanguageName + "Trip" + mTripNoDropOff;
                                    if (!mTripNoDropOff.equalsIgnoreCase("null") && !mTripNoDropOff.equalsIgnoreCase("0") && !mPushNotificationAllowed.equalsIgnoreCase("no") && mTripNoDropOff != null) {
                                        tripNew.add(mTripNoDropOff);
                                        topicNew.add(mTopicDropOff);
                                    }

                                    String mTripNoMergeDay = object.getString("child_trip_no_drop_off_merge_day").trim();
                                    String mTopicMergeDay = sp.getString("schoolName", "") + "lg" + mLanguageName + "Trip" + mTripNoMergeDay;
                                    if (!mTripNoMergeDay.equalsIgnoreCase("null") && !mTripNoMergeDay.equalsIgnoreCase("0") && !mPushNotificationAllowed.equalsIgnoreCase("no") && mTripNoMergeDay != null) {
                                        tripNew.add(mTripNoMergeDay);
                                        topicNew.add(mTopicMergeDay);
                                    }

                                    // The lists are written back after every child, so the stored
                                    // lists grow with each child and each login in the chain.
                                    sharedPref.setFirebaseTripNew(tripNew);
                                    sharedPref.setFirebaseTopicNew(topicNew);
                                    sharedPref.setSchoolNameID(schoolNameIDList);

                                    // Each child overwrites the stored status, class and section,
                                    // so after the loop they belong to the last child in
                                    // child_list.
                                    childStatus = object.getString("child_status");
                                    spEditor.putString("childStatus", childStatus);
                                    spEditor.putString("child_class", object.getString("child_class"));
                                    spEditor.putString("child_section", object.getString("child_section"));
                                    spEditor.apply();

                                    // These bus numbers are only put into the editor here. They
                                    // are saved by the next apply() further down.
                                    spEditor.putString("bus_no", object.getString("child_bus_no_pickup"));
                                    spEditor.putString("bus_no_drop", object.getString("child_bus_no_drop_off"));

                                    // Each child adds one entry that pairs the child and parent
                                    // ids with the token held in token_old and the second language
                                    // name. sendTokenBatch posts these entries.
                                    JSONObject tokenEntry = new JSONObject();
                                    tokenEntry.put("push_msg_child_id", object.getString("child_id").trim());
                                    tokenEntry.put("push_msg_parent_id", object.getString("parent_id").trim());
                                    tokenEntry.put("new_token", sp.getString("token_old", "").trim());
                                    tokenEntry.put("push_msg_id", "");
                                    tokenEntry.put("push_language_name", sp.getString("second_lan_name", "").trim());
                                    jsonArrayForUpdate.put(tokenEntry);


                                    // Single-child details are stored only when the account has
                                    // exactly one saved parent and this response has exactly one
                                    // child. With more than one saved parent, or none, one_child
                                    // becomes "false" and the push flag is blanked.
                                    if (parentDetailsSaveArrayList.size() == 1) {

                                        if (jsonArray.length() == 1) {
                                            spEditor.putString("one_child", "true");

                                            // OT marks a child with no regular bus. For example,
                                            // pickup "0" and drop-off "0" give "true", while
                                            // pickup "4" and drop-off "0" give "false".
                                            if (object.getString("child_bus_no_pickup").equalsIgnoreCase("0") &&
                                                    object.getString("child_bus_no_drop_off").equalsIgnoreCase("0")) {
                                                spEditor.putString("OT", "true");
                                            } else {
                                                spEditor.putString("OT", "false");
                                            }

                                            spEditor.putString("is_child_push_notification_enabled", mPushNotificationAllowed);

                                            String mPickupLatitude = object.getString("child_parentapp_pickup_lati");
                                            String mPickupLongitude = object.getString("child_parentapp_pickup_longi");
                                            String mDropOffLatitude = object.getString("child_parentapp_drop_off_lati");
                                            String mDropOffLongitude = object.getString("child_parentapp_drop_off_longi");

                                            // A coordinate pair is stored only when both parts are
                                            // present and neither is the text null. Otherwise both
                                            // keys are stored empty, so the pair is never half
                                            // filled.
                                            if (mPickupLatitude == null || mPickupLatitude.equalsIgnoreCase("null") || mPickupLatitude.equalsIgnoreCase("") ||
                                                    mPickupLongitude == null || mPickupLongitude.equalsIgnoreCase("null") || mPickupLongitude.equalsIgnoreCase("")) {
                                                spEditor.putString("pickup_lati", "");
                                                spEditor.putString("pickup_longi", "");
                                            } else {
                                                spEditor.putString("pickup_lati", mPickupLatitude);
                                                spEditor.putString("pickup_longi", mPickupLongitude);
                                            }

                                            if (mDropOffLatitude == null || mDropOffLatitude.equalsIgnoreCase("null") || mDropOffLatitude.equalsIgnoreCase("") ||
                                                    mDropOffLongitude == null || mDropOffLongitude.equalsIgnoreCase("null") || mDropOffLongitude.equalsIgnoreCase("")) {
                                                spEditor.putString("drop_off_lati", "");
                                                spEditor.putString("drop_off_longi", "");
                                            } else {
                                                spEditor.putString("drop_off_lati", mDropOffLatitude);
                                                spEditor.putString("drop_off_longi", mDropOffLongitude);
                                            }

                                            spEditor.apply();
                                        }
                                    } else {
                                        spEditor.putString("is_child_push_notification_enabled", "");

                                        spEditor.putString("one_child", "false");
                                        spEditor.apply();
                                    }
                                }

                                /*--- Checking for Update Variable for Mandatory Update message ---*/
                                if (response.has("version_details")) {
                                    JSONObject objectVersion = response.getJSONObject("version_details");
                                    String mNewAppVersion = objectVersion.getString("android_version");
                                    // Only a server version above the installed one counts, part
                                    // by part, so "2.0" against "2.0.0" doesn't trigger it. The
                                    // dialog appears only when android_force_update is "1".
                                    if (objectVersion.getString("android_force_update").equalsIgnoreCase("1") && CommonFunctions.isNewerVersion(mNewAppVersion, version)) {
                                        showAppUpdateMsg();
                                    }
                                }

                                // Getting the settings of the parent app
                                JSONArray array = response.getJSONArray("settings");
                                // Each settings entry overwrites the same keys, so when the array
                                // has several entries the last one wins. An empty array leaves the
                                // previous values in place.
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject jObject = array.getJSONObject(j);
                                    String track_bus = jObject.getString("set_track_school_bus");

                                    spEditor.putString("set_meter_parent_call", jObject.getString("set_meter_parent_call"));
                                    spEditor.putString("set_sms", jObject.getString("set_sms"));
                                    spEditor.putString("set_parent_message", jObject.getString("set_parent_message"));
                                    spEditor.putString("set_calender", jObject.getString("set_calender"));
                                    spEditor.putString("set_notification", jObject.getString("set_notification"));
                                    spEditor.putString("set_track_school_bus", jObject.getString("set_track_school_bus"));
                                    spEditor.putString("set_show_supervisor_phone_no", jObject.getString("set_show_supervisor_phone_no"));
                                    spEditor.putString("whatsapp_number", jObject.getString("set_whatsapp_number"));
                                    sharedPref.setPhotoVisibility(jObject.getString("set_show_student_photo"));
                                    sharedPref.setMapLineOrDot(jObject.getString("set_map_line").trim());

                                    // The school location and the track_bus value are updated only
                                    // for entries that carry school_longitude. Blank coordinates
                                    // clear the stored location.
                                    if (jObject.has("school_longitude")) {
                                        String mSchoolLatitude = jObject.getString("school_latitude");
                                        String mSchoolLongitude = jObject.getString("school_longitude");

                                        if (mSchoolLatitude == null || mSchoolLatitude.equalsIgnoreCase("") ||
                                                mSchoolLongitude == null || mSchoolLongitude.equalsIgnoreCase("")) {
                                            sharedPref.setSchoolLatLon("", "");
                                        } else {
                                            sharedPref.setSchoolLatLon(mSchoolLatitude, mSchoolLongitude);
                                        }

                                        spEditor.putString("track_bus", track_bus);
                                    }

                                    // The settings are written to storage before the tiles are
                                    // shown or hidden again with the new flags.
                                    spEditor.commit();
                                    spEditor.apply();

                                    // Checking for visibility
                                    showHideCalTrackNotification();
                                } // Settings

                                // Updates the saved parent details of this school
                                if (parentDetailsSaveArrayList.size() != 0) {
                                    // Every saved parent whose school base url matches the
                                    // responding school, ignoring case, gets the refreshed status,
                                    // school name and the stored image url and track_bus values.
                                    for (int i = 0; i < parentDetailsSaveArrayList.size(); i++) {
                                        if (base_url.equalsIgnoreCase(parentDetailsSaveArrayList.get(i).getSchool_baseurl())) {

                                            if (parentDetailsSave == null) {
                                                parentDetailsSave = new ParentDetailsSave();
                                            }
                                            parentDetailsSave.setParent_id(parentDetailsSaveArrayList.get(i).getParent_id());
                                            parentDetailsSave.setUsername_parent(parentDetailsSaveArrayList.get(i).getUsername_parent());
                                            parentDetailsSave.setChild_status(childStatus);
                                            parentDetailsSave.setChild_image_url(sp.getString("image_url", ""));
                                            parentDetailsSave.setPushmsg_id(parentDetailsSaveArrayList.get(i).getPushmsg_id());
                                            parentDetailsSave.setTrackbus(sp.getString("track_bus", ""));
                                            parentDetailsSave.setSchool_baseurl(parentDetailsSaveArrayList.get(i).getSchool_baseurl());
                                            parentDetailsSave.setLogo_schoool(parentDetailsSaveArrayList.get(i).getLogo_schoool());
                                            parentDetailsSave.setSchool_name(school_name);

                                            parentDetailsSaveArrayList.set(i, parentDetailsSave);
                                        }
                                    }
                                }

                                // After the loop the single-child flag is set again from the final
                                // counts. This covers an account with one saved parent whose
                                // response had no children.
                                if (parentDetailsSaveArrayList.size() == 1) {
                                    if (jsonArray.length() == 1) {
                                        spEditor.putString("one_child", "true");
                                    } else {
                                        spEditor.putString("one_child", "false");
                                    }
                                    spEditor.apply();
                                }

                                // With several stored logins, one_child is always "false",
                                // whatever the per-login rules above set. With one login, its logo
                                // becomes the toolbar logo.
                                if (alMulti.size() > 1) {
                                    spEditor.putString("one_child", "false");
                                    spEditor.apply();
                                } else {
                                    sharedPref.setToolBarLogo(alMulti.get(0).getLogoImgUrl());
                                }

                                // Saves parent details in preferences for multi user
                                if (sp.getString("saved_parentid_baseurl", "").equalsIgnoreCase("")) {
                                    // The parent list is saved only when the preference is still
                                    // empty. Later refreshes change the list in memory but don't
                                    // rewrite the saved copy.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(parentDetailsSaveArrayList);
                                    spEditor.putString("saved_parentid_baseurl", json);
                                    spEditor.apply();
                                }
                                // version_details is read here without a has check. A response
                                // without it throws, and the catch skips the info texts and the
                                // chain step, so later logins aren't refreshed on this resume.
                                JSONObject object = response.getJSONObject("version_details");
                                JSONObject versionInfo = object.getJSONObject("vertion_details");
                                // New info texts are saved below. They reach the bottom banner
                                // only on the next onCreate, where infolist is built.
                                if (!versionInfo.getString("info_1").equals("")) {
                                    spEditor.putString("info_1", versionInfo.getString("info_1"));
                                } else {
                                    spEditor.putString("info_1", "");
                                }

                                if (!versionInfo.getString("info_2").equals("")) {
                                    spEditor.putString("info_2", versionInfo.getString("info_2"));
                                } else {
                                    spEditor.putString("info_2", "");
                                }

                                if (!versionInfo.getString("info_3").equals("")) {
                                    spEditor.putString("info_3", versionInfo.getString("info_3"));
                                } else {
                                    spEditor.putString("info_3", "");
                                }

                                if (!versionInfo.getString("info_4").equals("")) {
                                    spEditor.putString("info_4", versionInfo.getString("info_4"));
                                } else {
                                    spEditor.putString("info_4", "");
                                }
                                spEditor.apply();

                                // A changed language always sends the token batch again. Otherwise
                                // the batch is sent only when the child count differs from the
                                // stored one. For example, stored 2 and received 3 sends the batch
                                // and stores 3, while 2 and 2 moves straight to the next login.
                                if (sharedPref.getIsLanguageChanged()) {
                                    performLogoutForToken(base_url, pushID, jsonArray.length());
                                } else {
                                    if (jsonArray.length() == childCount) {
                                        multiUserListCount++;
                                        pushIDUpdateCheck();
                                    } else {
                                        performLogoutForToken(base_url, pushID, jsonArray.length());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // A network error only removes the progress dialog. No message is shown
                        // and the chain stops here until the next onResume.
                        progressDialog.dismiss();
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    String auth = "";
                    auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }
            };

            // The shared queue in CommonFunctions is created when first needed and then reused by
            // every request in this class.
            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(context);
            }
            // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // 300000 ms is a five-minute timeout for each attempt, with Volley's default retry
            // count and backoff.
            CommonFunctions.requestQueue.add(postRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(base_url + "child_satus");
        } catch (Exception e) {
        }
    }

    /**
     * Asks for an update with a dialog that can't be cancelled. It has only an update button, so
     * the dialog stays until that button is pressed.
     */
    public void showAppUpdateMsg() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Update App");
        builder.setMessage("There is a newer version of this application available, Do you want to update it?");
        builder.setPositiveButton("Update Now", (dialog, which) -> {

            final String appPackageName = getApplicationContext().getPackageName();
            try {
                // The store page opens over https. Five seconds later the logout chain runs, so
                // the user is signed out while they update.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    logoutCheck();
                }, 5000); // 5000 milliseconds = 5 seconds
            } catch (ActivityNotFoundException anfe) {
                // When no app can open the https link, the market: link is tried instead. In that
                // case no logout is scheduled.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }

        });
        builder.show();
    }


    //--------Change To Button For LogoutAll---------
    private void logoutCheck() {
        // Logs out the login at multiLoginCount. performLogout's success callback advances the
        // count and calls this method again, so logins are logged out one after another. When all
        // are done, or there are none, the final step runs.
        if (multiLoginCount < alMulti.size()) {
            performLogout(alMulti.get(multiLoginCount).getBaseUrl(), alMulti.get(multiLoginCount).getPushMsgID());
        } else {
            //toast message after sign out
            Toast.makeText(getApplicationContext(), "LOGOUT SUCCESSFUL", Toast.LENGTH_LONG).show();
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // After every login is logged out, all notifications posted by the app are removed.
            notificationManager.cancelAll();

            // The Firebase token is deleted before leaving. The logout page opens only when the
            // deletion succeeds; a failed deletion leaves the user on this screen.
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    gotoLogoutPage();
                }
            });
        }
    }

    private void gotoLogoutPage() {

        // Firebase topic data kept locally is cleared before the preferences are wiped.
        CommonFunctions.clearFirebaseTopicLocal(context);
        Intent intentLanding;
        // The ERP package, app and activity names are read before clear() so they can be written
        // back. Only those and the fromERP flag survive in the ERP case.
        if (sharedPref.getFromERP() || sharedPref.getFromERPMulti()) {
            String packName = sharedPref.getERPPackageName();
            String erpAppname = sharedPref.getERPAppName();
            String activityName = sharedPref.getERPActivityName();

            spEditor.clear();
            spEditor.apply();
            sharedPref.setERPAppPackageName(packName, erpAppname, activityName);
            sharedPref.setFromERP(true);
            intentLanding = new Intent(context, ERPLogoutActivity.class);
            startActivity(intentLanding);
            finish();
        } else {
            // In the normal case, the saved school and credentials and the school, url, logo and
            // language settings are read first, then the preferences are cleared and these values
            // written back, so the login screen opens with them already set.
            String savePreferencesSchool, savePreferencesUsername, savePreferencesPassword;
            savePreferencesSchool = sharedPref.getSchool();
            savePreferencesUsername = sharedPref.getUsername();
            savePreferencesPassword = sharedPref.getPassword();

            String schoolImageUrl = sp.getString("school_image_url", "").trim();
            String schoolUrl = sp.getString("school_url", "").trim();
            String school = sp.getString("school", "").trim();
            String baseUrl = sp.getString("base_url", "").trim();
            String imageUrl = sp.getString("image_url", "").trim();
            String savedLogoImageUrl = sp.getString("logo_image_url", "").trim();
            String supBaseUrl = sp.getString("sup_base_url", "").trim();
            String webUrl = sp.getString("web_url", "").trim();
            // The country comes from the application's current locale as an ISO 3166 three-letter
            // code, for example "USA" for en_US, and is stored as country_name.
            String country = AppController.getInstance().getResources().getConfiguration().locale.getISO3Country();
            if (country.equalsIgnoreCase("")) {
                country = "";
            }
            String countryName = country;
            String logo = sp.getString("logo", "").trim();
            String alignType = sp.getString("align_type", "").trim();
            String secondLanName = sp.getString("second_lan_name", "").trim();
            String language1Code = sp.getString("language1_code", "").trim();
            String language2Code = sp.getString("language2_code", "").trim();
            String whatsappNumber = sp.getString("whatsapp_number", "").trim();
            String language = sp.getString("language", "").trim();

            // clear() is applied on its own before the saved values are put back, so none of the
            // old keys survive except the ones restored below.
            spEditor.clear();
            spEditor.apply();

            sharedPref.setUserNamePassword(savePreferencesSchool, savePreferencesUsername, savePreferencesPassword);
            spEditor.putString("school_image_url", schoolImageUrl);
            spEditor.putString("school_url", schoolUrl);
            spEditor.putString("school", school);
            spEditor.putString("base_url", baseUrl);
            spEditor.putString("image_url", imageUrl);
            spEditor.putString("logo_image_url", savedLogoImageUrl);
            spEditor.putString("sup_base_url", supBaseUrl);
            spEditor.putString("web_url", webUrl);
            // These three keys are always written as "true" after the clear, whatever they held
            // before.
            spEditor.putString("LanguageSelectionActivity", "true");
            spEditor.putString("country_name", countryName);
            spEditor.putString("logo", logo);
            spEditor.putString("second_language", "true");
            spEditor.putString("align_type", alignType);
            spEditor.putString("second_lan_name", secondLanName);
            spEditor.putString("language1_code", language1Code);
            spEditor.putString("language2_code", language2Code);
            spEditor.putString("whatsapp_number", whatsappNumber);

            spEditor.putString("url", "true");
            spEditor.putString("language", language);
            spEditor.apply();

            intentLanding = new Intent(context, LoginActivity.class);
            startActivity(intentLanding);
            finish();
        }
    }

    /*---LogOut--- */
    private void performLogout(String baseUrl, String pushMsgID) {
        // Logs out one login by posting its stored push id JSON to logout_parentapp_updated. The
        // text must parse as a JSON array; if it doesn't, or building the request fails, the
        // no-internet dialog is shown and the chain stops.
        try {
            JSONArray jsonArray = new JSONArray(pushMsgID);
            Map<String, String> params = new HashMap<>();
            params.put("data", jsonArray.toString());
            String completeURL = baseUrl + "logout_parentapp_updated";
            AppController.getInstance().getRequestQueue().getCache().invalidate(completeURL, true);
            CustomRequest postRequest = new CustomRequest(Request.Method.POST, completeURL, params,
                    object -> {
                        progressDialog.dismiss();
                        try {
                            // Only a success status moves the chain on. Any other status stops
                            // logout silently, with multiLoginCount still pointing at this login.
                            if (object.has("status") && object.getString("status").equalsIgnoreCase("success")) {
                                multiLoginCount++;
                                logoutCheck();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // A network error shows the no-internet dialog and leaves multiLoginCount
                        // unchanged, so the next logout attempt starts from this login.
                        progressDialog.dismiss();
                        showAlertDialog(context, getResources().getString(R.string.internet_not_message));
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    String auth = "";
                    auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }
            };
            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(context);
            }
            // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonFunctions.requestQueue.add(postRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(completeURL);
        } catch (Exception e) {
            showAlertDialog(context, getResources().getString(R.string.internet_not_message));
        }
    }

    /**
     * Advances the refresh chain. While logins remain, it refreshes the one at multiUserListCount.
     * After the last one it decides whether the Firebase topics must change.
     */
    private void pushIDUpdateCheck() {
        if (multiUserListCount < alMulti.size()) {
            childrenListFunction(alMulti.get(multiUserListCount).getBaseUrl(),
                    alMulti.get(multiUserListCount).getParentID(),
                    alMulti.get(multiUserListCount).getPushMsgID(),
                    alMulti.get(multiUserListCount).getChildCount(),
                    alMulti.get(multiUserListCount).getLogoImgUrl(),
                    alMulti.get(multiUserListCount).getImgUrl(),
                    alMulti.get(multiUserListCount).getTrackBus());
        } else {
            // No stored old topics means topics were never synced. The newly built topics become
            // the old list and are all subscribed. With no topics at all, subscribingTopic finds
            // nothing to do and closes the dialog at once.
            if (alFirebaseTopicOld.isEmpty()) {
                alFirebaseTopicOld = sharedPref.getFirebaseTopicNew();
                sharedPref.setFirebaseTopicOld(alFirebaseTopicOld);
                firebaseTopicDialog.show();
                firebaseTopicBinding.lotteAnim.playAnimation();
                // The shown total is the topic count. With 3 topics the text starts at "0 / 3".
                firebaseTopicBinding.tvSuccessMsg.setText("Fetching Data : 0 / " + alFirebaseTopicOld.size());
                subscribingTopic();
            } else {

                ArrayList<String> tripOld = sharedPref.getFirebaseTripOld();
                ArrayList<String> tripNew = sharedPref.getFirebaseTripNew();
                boolean isTripChanged = false;

                // Trips are compared as sets, so order and duplicates don't count. Old 12 and 14
                // against new 14 and 12 is no change; against 14 and 15 it is a change. A first
                // empty old list is just filled in.
                if (tripOld.isEmpty()) {
                    sharedPref.setFirebaseTripOld(tripNew);
                } else if (!new HashSet<>(tripOld).equals(new HashSet<>(tripNew))) {
                    isTripChanged = true;
                    sharedPref.setFirebaseTripOld(tripNew);
                }

                // Topics are synced again when the language changed, the number of children
                // differs from the last saved list, the trips changed, or the previous sync never
                // finished. Clearing the updated flag first means an interrupted sync is retried
                // on the next resume.
                if (sharedPref.getIsLanguageChanged() || sharedPref.getStudentsList().size() != childDetailsArrayList.size() || isTripChanged || !sharedPref.getIsFirebaseTopicUpdated()) {
                    sharedPref.setIsFirebaseTopicUpdated(false);
                    // The walk starts with the old topics. When it ends, unsubscribeTopic swaps in
                    // the new ones and calls subscribingTopic.
                    unsubscribeTopic();
                    firebaseTopicDialog.show();
                    firebaseTopicBinding.lotteAnim.playAnimation();
                    firebaseTopicBinding.tvSuccessMsg.setText("Fetching Data : 0 / " + alFirebaseTopicOld.size());
                }
            }
            // The children and the cleared language flag are saved right away, while the topic
            // walk continues asynchronously. Later resumes compare against this saved list.
            sharedPref.setStudentsList(childDetailsArrayList);
            sharedPref.setIsLanguageChanged(false);
        }
    }

    /**
     * Sends the token batch again for one login. It first logs out its stored push ids, and only a
     * success reply passes the new child count on to sendTokenBatch. A failed parse or build shows
     * the no-internet dialog.
     */
    private void performLogoutForToken(String baseUrl, String pushMsgID, int childCount) {
        try {
            JSONArray jsonArray = new JSONArray(pushMsgID);
            Map<String, String> params = new HashMap<>();
            params.put("data", jsonArray.toString());
            String completeURL = baseUrl + "logout_parentapp_updated";
            AppController.getInstance().getRequestQueue().getCache().invalidate(completeURL, true);
            CustomRequest postRequest = new CustomRequest(Request.Method.POST, completeURL, params,
                    object -> {
                        progressDialog.dismiss();
                        try {
                            if (object.has("status") && object.getString("status").equalsIgnoreCase("success")) {
                                // The batch sent is jsonArrayForUpdate, which still holds the
                                // entries from this login's child_satus response, since the chain
                                // waits for this reply before moving on.
                                sendTokenBatch(baseUrl, childCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // A network error shows the no-internet dialog and ends the chain for this
                        // resume.
                        progressDialog.dismiss();
                        showAlertDialog(context, getResources().getString(R.string.internet_not_message));
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    String auth = "";
                    auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }
            };
            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(context);
            }
            // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonFunctions.requestQueue.add(postRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(completeURL);
        } catch (Exception e) {
            showAlertDialog(context, getResources().getString(R.string.internet_not_message));
        }
    }

    /**
     * Sends the token entries collected for the current login. On success with at least one id, it
     * stores the returned ids as the login's push ids and records childCount, so the next refresh
     * sees matching counts. It then advances the chain. An empty id list or a failure status stops
     * the chain with no message; a reply that can't be read or an error stops it with one.
     */
    private void sendTokenBatch(String baseUrl, int childCount) {
        Map<String, String> params = new HashMap<>();
        JSONArray jsonArrayNew = new JSONArray();
        // The posted data is the token entries of the login being refreshed, built in
        // childrenListFunction.
        params.put("data", jsonArrayForUpdate.toString());
        AppController.getInstance().getRequestQueue().getCache().invalidate(baseUrl + "update_token_batch", true);
        CustomRequest postRequest = new CustomRequest(Request.Method.POST, baseUrl + "update_token_batch", params,
                object -> {
                    try {
                        if (object.has("status") && object.getString("status").equalsIgnoreCase("success")) {
                            JSONArray arrayMsgId = object.getJSONArray("push_msg_ids");
                            if (arrayMsgId.length() > 0) {
                                // Each returned id is wrapped as one push_msg_id entry. The ids
                                // "a" and "b" become [{"push_msg_id":"a"},{"push_msg_id":"b"}],
                                // the same JSON array form that performLogout parses later.
                                for (int i = 0; i < arrayMsgId.length(); i++) {
                                    // The cast expects every id to be a JSON string. Any other
                                    // value throws, and the catch shows an error dialog.
                                    String pushId = (String) arrayMsgId.get(i);

                                    JSONObject pushIdEntry = new JSONObject();
                                    pushIdEntry.put("push_msg_id", pushId);
                                    jsonArrayNew.put(pushIdEntry);
                                }

                                spEditor.putString("json_array", jsonArrayNew.toString());
                                spEditor.apply();

                                // multiUserListCount still points at this login, because it is
                                // advanced only after the update. This stores the new count and
                                // push ids on the right entry.
                                alMulti.get(multiUserListCount).setChildCount(childCount);
                                alMulti.get(multiUserListCount).setPushMsgID(jsonArrayNew.toString());
                                sharedPref.setMultiUserData(alMulti);
                                multiUserListCount++;
                                pushIDUpdateCheck();
                            }
                        }
                    } catch (Exception e) {
                        showAlertDialog(context, "Something went wrong, Please try again later");
                    }
                },
                error -> showAlertDialog(context, getResources().getString(R.string.internet_not_message))) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String auth = "";
                auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + auth);
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(postRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(baseUrl + "update_token");
    }

    /**
     * Unsubscribes the old topics one at a time, with each completion starting the next step. A
     * failed task repeats the same topic, and the logout page opens only after the whole list is
     * done.
     */
    private void unsubscribeTopicLogout() {
        if (unsubscribeTempCount < alFirebaseTopicOld.size()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(alFirebaseTopicOld.get(unsubscribeTempCount)).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    unsubscribeTempCount++;
                    unsubscribeTopicLogout();
                } else {
                    unsubscribeTopicLogout();
                }
            });
        } else {
            gotoLogoutPage();
        }
    }

    /**
     * Same walk as the logout variant, with progress text showing. On a failed task it calls
     * itself without advancing, so it retries the same topic.
     */
    private void unsubscribeTopic() {
        firebaseTopicBinding.tvSuccessMsg.setText("Fetching Data : " + unsubscribeTempCount + " / " + alFirebaseTopicOld.size());

        if (unsubscribeTempCount < alFirebaseTopicOld.size()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(alFirebaseTopicOld.get(unsubscribeTempCount)).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    unsubscribeTempCount++;
                    unsubscribeTopic();
                } else {
                    unsubscribeTopic();
                }
            });
        } else {
            // When every old topic is gone, both counters reset and the stored new topics become
            // the old list. The reloaded list is what subscribingTopic then walks.
            subscribeTempCount = 0;
            unsubscribeTempCount = 0;
            alFirebaseTopicOld.clear();
            sharedPref.setFirebaseTopicOld(sharedPref.getFirebaseTopicNew());
            alFirebaseTopicOld = sharedPref.getFirebaseTopicOld();
            subscribingTopic();
        }
    }

    /**
     * Subscribes alFirebaseTopicOld one topic per completion. At this point the list holds the new
     * topics. A failure retries the same topic, so the dialog stays until every topic succeeds.
     */
    private void subscribingTopic() {
        firebaseTopicBinding.tvSuccessMsg.setText("Fetching Data (Topics) : " + subscribeTempCount + " / " + alFirebaseTopicOld.size());
        if (subscribeTempCount < alFirebaseTopicOld.size()) {
            FirebaseMessaging.getInstance().subscribeToTopic(alFirebaseTopicOld.get(subscribeTempCount)).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    subscribeTempCount++;
                    subscribingTopic();
                } else {
                    subscribingTopic();
                }
            });
        } else {
            // Only this branch marks the topic sync as finished and dismisses the dialog.
            // pushIDUpdateCheck checks that flag to retry an unfinished sync.
            subscribeTempCount = 0;
            unsubscribeTempCount = 0;
            sharedPref.setIsFirebaseTopicUpdated(true);
            // The finished count reads size / size. Three topics end as "3 / 3".
            firebaseTopicBinding.tvSuccessMsg.setText("Fetching Data (Topics) : " + alFirebaseTopicOld.size() + " / " + alFirebaseTopicOld.size());
            firebaseTopicBinding.lotteAnim.cancelAnimation();
            firebaseTopicDialog.dismiss();
        }
    }

    // Method to Set Timer to auto scroll
    private void setTimer() {
        timer = new Timer();

        // The first step comes after 5000 ms and then every 5000 ms. TimerTask runs on a
        // background thread, so the change is posted to the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    info_num += 1;
                    // With three texts, index 2 steps to 3, which wraps to 0.
                    if (info_num >= infolist.size()) {
                        info_num = 0;
                    }

                    tvBottomInfo.setText(infolist.get(info_num));
                });
            }
        }, 5000, 5000);
    }

    // Method to cancel the timer
    private void cancelTimer() {
        // Setting the field back to null lets setTimer and later cancels tell that no timer is
        // running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only reports whether an active network is connected. It doesn't check that the school server
     * can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //---------------------to unbind all the drawables to avoid memory leaks----------------------------
    private void unbindDrawables(View view) {
        // Detaches each background drawable's callback, then recurses into the children before
        // removing them. This releases the view tree when the activity is destroyed.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    //------------------------Creating the pickup and not at stop notification channels-----------------------------
    private void notificationchannel_notatstop() {

        // Channels exist only on Android 8.0 and later. Android keeps a channel's sound and
        // importance once it is created, so these settings are applied only when the channels are
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> list = nm.getNotificationChannels();

            boolean isMessageVisible = false;
            boolean isGenerateVisible = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equalsIgnoreCase("1")) {
                    isMessageVisible = true;
                }
                if (list.get(i).getId().equalsIgnoreCase("2")) {
                    isGenerateVisible = true;
                }
            }
            // Both channels are created only when neither id 1 nor id 2 exists yet. If just one of
            // them exists, neither is created again.
            if (!isMessageVisible && !isGenerateVisible) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        "2",
                        "Pickup",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Notification Alarm sound for pickup");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                // Vibration is turned off for the pickup channel, so the pattern set next has no
                // effect while it stays off. The channel plays the default notification sound.
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400,
                        500, 400, 300, 200, 400});
                notificationChannel.setShowBadge(false);
                AudioAttributes audioAttributes = new AudioAttributes.Builder().
                        setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).
                        setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationChannel.setSound(alarmSound, audioAttributes);
                nm.createNotificationChannel(notificationChannel);

                // The not-at-stop channel plays the weather_beep sound bundled in the app's raw
                // resources and is created with high importance.
                Uri alarmSound1 = Uri.parse("android.resource://" +
                        getApplicationContext().getPackageName() + "/" + R.raw.weather_beep);
                NotificationChannel notChannel = new NotificationChannel(
                        "1",
                        "Not at stop",
                        NotificationManager.IMPORTANCE_HIGH);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1")
                        .setDefaults(Notification.DEFAULT_SOUND);

                notChannel.setDescription("Notification Alarm sound");
                notChannel.enableVibration(true);
                notChannel.setSound(alarmSound1, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
                nm.createNotificationChannel(notChannel);
            }
        }
    }

    /*Request Permission*/

    private void requestPermissions() {

        // On Android 13 and later the notification permission is requested along with location and
        // calling. Older versions ask only for location and calling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // When the system says a rationale should be shown for any of them, a dialog
                // explains the request first. Pressing enable requests all of them with request
                // code 1, and cancel just closes the dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.POST_NOTIFICATIONS)) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Please Enable Permissions");
                    builder.setMessage("Enable Location, Call & Notification permissions")
                            .setPositiveButton(getResources().getString(R.string.enable), (dialog, id) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(((Activity) context),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS},
                                        1);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialog, id) -> dialog.cancel());
                    builder.create().show();
                } else {
                    // Without a rationale, all permissions are requested directly. The check above
                    // makes this happen only when at least one of them is missing.
                    ActivityCompat.requestPermissions(((Activity) context),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS},
                            1);
                }
            }
        } else {
            // Before Android 13 the same flow runs for location and phone calls only.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Please Enable Permissions");
                    builder.setMessage("Enable Location & Call permissions")
                            .setPositiveButton(getResources().getString(R.string.enable), (dialog, id) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(((Activity) context),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE},
                                        1);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialog, id) -> dialog.cancel());
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(((Activity) context),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.CALL_PHONE},
                            1);
                }
            }
        }
    }
}
