/*
 * Lets a user sign in to one more parent account on a school server whose addresses are already
 * stored under relogin_ preference keys, then records that account beside the ones saved earlier.
 * onCreate restores the saved parent and school lists, applies the stored language, fetches the
 * school logo, gathers device details and wires the submit button to loginfunction, which posts
 * the credentials to auth_parent. A successful reply writes the child fields into preferences and
 * passes one token entry per child to sendTokenBatch. That method posts them to
 * update_token_batch, saves the returned ids with the account and opens MainActivity. The FCM
 * token in those entries is fetched asynchronously by fcm_token into newToken, so it is present
 * only if a fetch has finished by the time the auth_parent reply is handled.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppTextView;
import helper.CustomRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import model.ChildDetails;
import model.MultiUserModel;
import model.ParentDetailsSave;
import model.SchoolNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginActivity extends AppCompatActivity {

    private AlarmManager alarmManager;
    private Context context;
    private EditText userName, password;
    private BusAppTextView heading;
    private BusAppButton submit;
    /**
     * Holds the child object currently being read inside the auth_parent response loop; after the
     * loop it refers to the last child.
     */
    private JSONObject child;
    /**
     * Created in onCreate only after the permission checks; loginfunction puts its single "data"
     * entry here, replacing the previous one on each attempt.
     */
    private Map<String, String> params;
    private ProgressDialog progressDialog;
    /**
     * device is set to "android" late in onCreate, and country falls back to "" when no
     * country_name is stored.
     */
    private String device, modelName, osVersion, timeZone, country = "";
    private ArrayList<ChildDetails> childDetailsArrayList;
    private ChildDetails childDetails;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private Locale myLocale;
    private ImageView  logo;
    /**
     * Stays "" until an fcm_token fetch succeeds; it is read when the per-child token entries are
     * built, not when the login request is sent.
     */
    private String newToken = "";
    /**
     * Rebuilt as a fresh array on each sendTokenBatch call, so it never carries ids from an
     * earlier login.
     */
    private JSONArray pushMsgIds;
    private String pushMsgId;
    /**
     * After loginfunction builds its request, both strings hold the typed values wrapped in double
     * quotes, and that quoted user name is what is saved to the multi-user and parent lists.
     */
    private String userNameString, passwordString, school_name;
    private Gson gson;
    /**
     * Replaced in onCreate by the list stored under saved_parentid_baseurl; sendTokenBatch appends
     * to it and writes it back.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    private ArrayList<SchoolNames> serverlist=new ArrayList<>();
    /**
     * Set from each child's parent_id in the login loop, so it holds the last child's value; with
     * an empty child_list it keeps whatever it held before.
     */
    private String parentid;
    private SharedPref sharedPref;
    /**
     * Request code for the coarse-location-only request; the combined fine and coarse request uses
     * code 1.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the first layout is already drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_re_login);
        context = this;
        // initialize must run after setContentView so findViewById can find the views; both the
        // views and sp must exist before onConfigurationChanged is called below.
        sharedPref = new SharedPref(context);
        initialize();
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();

        gson = new Gson();
        String parentsJson = sp.getString("saved_parentid_baseurl", "");
        // A TypeToken is needed because a plain class literal cannot carry the element type of
        // ArrayList. With nothing stored, fromJson on an empty string yields null, so an empty
        // list is taken instead; the same holds for the school list below.
        Type parentListType =
                new TypeToken<ArrayList<ParentDetailsSave>>() {
                }.getType();
        parentDetailsArrayList = gson.fromJson(parentsJson,parentListType);
        if (parentDetailsArrayList == null) parentDetailsArrayList = new ArrayList<>();

        String schoolsJson = sp.getString("school_arraylist", "");
        Type schoolListType =
                new TypeToken<ArrayList<SchoolNames>>() {
                }.getType();
        serverlist = gson.fromJson(schoolsJson,schoolListType);
        if (serverlist == null) serverlist = new ArrayList<>();

        // The stored language code builds the locale; updating the resource configuration makes
        // later getString calls return text in that language.
        myLocale = new Locale(sp.getString("language", ""));
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // onConfigurationChanged is called directly here so hints, labels and text direction are
        // set once from the updated resources, not only when the system reports a change.
        Configuration overrideConfiguration = getResources().getConfiguration();
        onConfigurationChanged(overrideConfiguration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent view, so it becomes the toolbar's custom view without layout
        // parameters from a container.
        View customView = inflator.inflate(R.layout.toolbar_menu, null);
        this.getSupportActionBar().setCustomView(customView);

        ImageView back = findViewById(R.id.btn1);


        // country takes the stored country_name, or stays empty when none is stored.
        if (sp.getString("country_name", "").equals("")) {
            country = "";
        } else {
            country = sp.getString("country_name", "");
        }

        // Runs before the permission checks, so the logo is requested even when onCreate returns
        // early below.
        logoImageFunction();

        // Without this permission onCreate returns here, so params, the device fields, the back,
        // submit and key listeners and the token fetch are all skipped.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Permission requests do not block; onCreate goes on to the next check and the setup below
        // whatever the user answers.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);

        }

        params = new HashMap<>();

        // Joins manufacturer and model with a space, for example a manufacturer "Acme" and model
        // "X1" give "Acme X1".
        modelName = Build.MANUFACTURER
                + " " + Build.MODEL;

        // Finds the release code name by reflection: each public field of VERSION_CODES is read as
        // an int and compared with SDK_INT. On a device with SDK_INT 30 the field R matches,
        // giving osVersion "R 11". If several fields share the value, the last one that matches in
        // getFields order wins. If none matches, osVersion stays null.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String codeName = field.getName();
            int sdkNumber = -1;
            try {
                // The fields are static, so the Object passed in is ignored; a failure leaves
                // sdkNumber at -1, which never matches SDK_INT.
                sdkNumber = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException exc) {
                exc.printStackTrace();
            }

            if (sdkNumber == Build.VERSION.SDK_INT) {
                osVersion = codeName + " "
                        + Build.VERSION.RELEASE;
            }
        }

        // Display name of the default time zone, in its long form for the current locale.
        timeZone = Calendar.getInstance().getTimeZone().getDisplayName();
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        // The toolbar back button closes this screen, in the same way as onBackPressed.
        back.setOnClickListener(view -> finish());

        // Submit checks connectivity first, then reads both fields, hides the keyboard and either
        // warns or starts the login request.
        submit.setOnClickListener(view -> {
            if (isNetworkAvailable())
            {
                userNameString = userName.getText().toString();
                passwordString = password.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
                // The warning appears only when both fields are empty; if only one field is
                // filled, the login request is still sent.
                if (userNameString.isEmpty() && passwordString.isEmpty()) {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    loginfunction();
                }
            }else {
                CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
            }
        });

        device = "android";
        // Starts the token fetch early so that newToken is likely to be filled by the time a login
        // reply arrives.
        fcm_token();




        // Enter or D-pad center on key-down in the password field acts like pressing submit and
        // consumes the event; every other key and key-up is left to the default handling.
        password.setOnKeyListener((view, keyCode, event) -> {

            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                submit.performClick();
                return true;
            }
            return false;
        });

    }

    /**
     * Called both from onCreate and by the system; it resets hints, hint colours and labels from
     * the current resources, and sets right-to-left direction only when the stored language is
     * "ar".
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        userName.setHint(getResources().getString(R.string.email));
        userName.setHintTextColor(getResources().getColor(R.color.black));
        password.setHint(getResources().getString(R.string.bus_password));
        password.setHintTextColor(getResources().getColor(R.color.black));
        heading.setText(getResources().getString(R.string.enter_username_password));
        submit.setText(getResources().getString(R.string.submit));
        if (sp.getString("language", "").equals("ar")) {
            userName.setTextDirection(View.TEXT_DIRECTION_RTL);
            password.setTextDirection(View.TEXT_DIRECTION_RTL);
            userName.setGravity(Gravity.RIGHT);
            userName.setGravity(Gravity.CENTER_VERTICAL);
            password.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            userName.setTextDirection(View.TEXT_DIRECTION_LTR);
            password.setTextDirection(View.TEXT_DIRECTION_LTR);
            userName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            password.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        // The superclass is called after the views are updated, so the activity's own handling
        // sees the same configuration.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up the views that the rest of the activity uses and creates the progress dialog that
     * the request callbacks dismiss.
     */
    private void initialize() {
        userName = findViewById(R.id.user_edit_text);
        password = findViewById(R.id.pwd_edit);
        heading = findViewById(R.id.user_text);
        submit = findViewById(R.id.btn_submit);
        progressDialog = new ProgressDialog(context);
        logo = findViewById(R.id.logo_toolbar);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }


    /**
     * Posts an empty form to logo_image_list under the stored base URL. Each returned entry
     * overwrites relogin_logo and loads the image, so the logo finally shows the last entry's
     * image. The image URL is relogin_logo_image_url followed by that file value.
     */
    private void logoImageFunction() {
        Map<String, String> loginDetail = new HashMap<>();

        // The true flag expires the cached entry fully in AppController's queue cache, so a cached
        // reply is not served in place of a fresh request.
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","")+"logo_image_list", true);

        CustomRequest logoRequest = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","")+"logo_image_list", loginDetail,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONArray jsonArray = response.getJSONArray("logo_images");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject logoImage = jsonArray.getJSONObject(i);
                            spEditor.putString("relogin_logo", logoImage.getString("p_logo_image_andriod"));
                            spEditor.apply();
                            spEditor.commit();
                            // Picasso shows the launcher icon if the load fails; fit waits until
                            // the view is measured and centerCrop fills it.
                            Picasso.get().load(sp.getString("relogin_logo_image_url","").concat(sp.getString("relogin_logo",""))).error(R.mipmap.ic_launcher).fit().centerCrop().into(logo);
                            logo.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader("");
            }

            // Builds a Basic Authorization header from the credentials' bytes in the platform
            // default charset; NO_WRAP keeps the Base64 text on one line with no trailing newline.
            HashMap<String, String> createBasicAuthHeader(String credentials) {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headerMap.put("Authorization", auth);
                return headerMap;
            }
        };
        // The request goes to a queue held in CommonFunctions, created on first use here, while
        // the cache calls target the separate AppController queue.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // The initial timeout is 300000 ms, which is five minutes; the default policy retries up
        // to its default count and grows the timeout by the backoff multiplier on each retry.
        int socketTimeout = 300000;
        logoRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(logoRequest);
        // The AppController cache key is removed again after the request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","")+"logo_image_list");
    }

    /**
     * Builds the login JSON, saves the typed user name, and posts it as the "data" field to
     * auth_parent. The success handler fills preferences and hands off to sendTokenBatch; a failed
     * status clears the password and shows the server's message.
     */
    private void loginfunction()
    {
        // The fetch started here is asynchronous, but newToken is only read in the reply handler
        // below, so a fetch that finishes before that reply is still used.
        if(newToken.equals("") || newToken==null)
        {
            fcm_token();
        }

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // Saved before the server answers, so user_name is stored even when the login then fails.
        spEditor.putString("user_name", userNameString);
        spEditor.apply();


        JSONObject loginData = new JSONObject();
        try {
            loginData.put("user_name", userNameString);
            loginData.put("passwod", passwordString);
            loginData.put("device", device);
            loginData.put("model", modelName);
            // If osVersion is null, JSONObject.put removes the key, so os_version is absent from
            // the request body.
            loginData.put("os_version", osVersion);
            loginData.put("country", country);
            loginData.put("time_zone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The quotes are added only after loginData is built, so the request carries the raw
        // values. The submit listener reads the fields again on each press, so the quotes do not
        // pile up.
        userNameString = "\"" + userNameString + "\"";
        passwordString = "\"" + passwordString + "\"";
        childDetailsArrayList = new ArrayList<>();
        JSONArray tokenEntries = new JSONArray();
        params.put("data", loginData.toString());

        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","")+"auth_parent", true);

        CustomRequest loginRequest = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","")+"auth_parent", params,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    try {
                        // A reply without a status only dismisses the dialog, with no message.
                        if (response.has("status")) {
                            if (response.getString("status").equalsIgnoreCase("success")) {
                                // school_name is optional; without it the field keeps its earlier
                                // value, which is null on the first login.
                                if(response.has("school_name")){
                                    school_name = response.getString("school_name");
                                }

                                // Each settings entry overwrites track_bus, so the last entry
                                // wins; a missing settings array throws, the error is logged, and
                                // nothing after this point runs.
                                JSONArray settingsArray = response.getJSONArray("settings");
                                for (int j = 0; j < settingsArray.length(); j++) {
                                    JSONObject settings = settingsArray.getJSONObject(j);
                                    String sbTrack = settings.getString("set_track_school_bus");
                                    spEditor.putString("track_bus", sbTrack);
                                    spEditor.apply();
                                }

                                JSONArray childArray = response.getJSONArray("child_list");
                                // Each child adds one token entry to tokenEntries and rewrites the
                                // same preference keys. After the loop, the prefs and parentid
                                // hold the last child's values.
                                for (int i = 0; i < childArray.length(); i++) {
                                    childDetails = new ChildDetails();
                                    child = childArray.getJSONObject(i);
                                    childDetails.setChild_id(child.getString("child_id"));
                                    childDetails.setParent_id(child.getString("parent_id"));
                                    childDetails.setChild_class(child.getString("child_class"));
                                    childDetails.setChild_section(child.getString("child_section"));
                                    childDetails.setChild_photo(child.getString("child_photo"));
                                    childDetails.setPickup_time(child.getString("child_pickup_time"));
                                    childDetails.setDropoff_time(child.getString("child_dropoff_time"));
                                    JSONObject tokenEntry = new JSONObject();
                                    tokenEntry.put("push_msg_child_id", child.getString("child_id"));
                                    tokenEntry.put("push_msg_parent_id", child.getString("parent_id"));
                                    tokenEntry.put("new_token", newToken);
                                    tokenEntry.put("push_msg_id", "");
                                    // When no second_lan_name preference is stored, the key name
                                    // itself is sent as the default.
                                    tokenEntry.put("push_language_name",sp.getString("second_lan_name","second_lan_name"));
                                    tokenEntries.put(tokenEntry);
                                    spEditor.putString("child_id", child.getString("child_id"));
                                    spEditor.putString("parent_id", child.getString("parent_id"));
                                    spEditor.putString("child_class", child.getString("child_class"));
                                    spEditor.putString("child_section", child.getString("child_section"));
                                    spEditor.putString("child_photo", child.getString("child_photo"));
                                    spEditor.putString("child_name", child.getString("child_name"));
                                    spEditor.putString("child_gender", child.getString("child_gender"));
                                    spEditor.putString("bus_no", child.getString("child_bus_no_pickup"));
                                    spEditor.putString("bus_no_drop", child.getString("child_bus_no_drop_off"));
                                    spEditor.putString("pickup_lati", child.getString("child_pickup_lati"));
                                    spEditor.putString("pickup_longi", child.getString("child_pickup_longi"));
                                    spEditor.putString("drop_off_lati", child.getString("child_drop_off_lati"));
                                    spEditor.putString("drop_off_longi", child.getString("child_drop_off_longi"));
                                    spEditor.putString("pickup_time", child.getString("child_pickup_time"));
                                    spEditor.putString("dropoff_time", child.getString("child_dropoff_time"));
                                    parentid = child.getString("parent_id");
                                    childDetailsArrayList.add(childDetails);
                                }
                                // The child keys are applied here, so the OT check below reads
                                // this login's bus numbers.
                                spEditor.apply();

                                // Written into the pending edits and saved by one of the apply
                                // calls below.
                                spEditor.putString("relogin","two");
                                // The current school is appended here and saved with the parent
                                // list in sendTokenBatch.
                                SchoolNames schoolNames =new SchoolNames();
                                // The school entry is built from the relogin_school preferences
                                // saved before this screen was opened.
                                schoolNames.setSchoolnames_keylist(sp.getString("relogin_school",""));
                                schoolNames.setSchool_url_valuelist(sp.getString("relogin_school_url",""));
                                schoolNames.setSchool_imageurl(sp.getString("relogin_school_image_url",""));
                                serverlist.add(schoolNames);
                                // Reads the bus numbers back from sp, which already reflects the
                                // apply above. With one child whose bus_no and bus_no_drop are
                                // both "0", OT becomes "true"; "0" and "12" give "false". With
                                // several children, or none, OT keeps its previous value.
                                if (childDetailsArrayList.size() == 1) {
                                    spEditor.putString("one_child", "false");
                                    if (sp.getString("bus_no", "").equals("0") && sp.getString("bus_no_drop", "").equals("0")) {
                                        spEditor.putString("OT", "true");
                                    } else {
                                        spEditor.putString("OT", "false");
                                    }
                                    spEditor.apply();
                                } else {
                                    spEditor.putString("one_child", "false");
                                    spEditor.apply();
                                }
                                // The child count goes into the multi-user record; an empty
                                // child_list still calls this, with no token entries.
                                sendTokenBatch(tokenEntries, childArray.length());

                            } else {
                                password.setText("");
                                CommonFunctions.showAlertDialog(context,response.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A network or server error clears the dialog and shows the connection
                    // message, whatever the actual cause.
                    CommonFunctions.showAlertDialog(context,"Your internet connection has been lost, pls try after some time");

                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader("");
            }

            HashMap<String, String> createBasicAuthHeader(String credentials) {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headerMap.put("Authorization", auth);
                return headerMap;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // Same five-minute timeout and default retry policy as the logo request.
        int socketTimeout = 300000;
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonFunctions.requestQueue.add(loginRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","")+"auth_parent");

    }

    /**
     * This posts the per-child token entries. On success it stores the returned push_msg_ids as
     * objects under "json_array", adds the account to the multi-user list, and opens MainActivity.
     * An empty id list leaves the user on this screen with no message; an error response shows the
     * connection message.
     */
    private void sendTokenBatch(JSONArray tokenEntries,int childCount) {
        // The whole token entry array is sent as JSON text in the single "data" form field.
        Map<String, String> requestMap = new HashMap<>();
        pushMsgIds = new JSONArray();
        requestMap.put("data", tokenEntries.toString());

        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","")+"update_token_batch", true);

        CustomRequest tokenRequest = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","")+"update_token_batch", requestMap,
                response -> {

                    try {
                        if (response.has("status")) {
                            if (response.getString("status").equalsIgnoreCase("success")) {
                                // A success reply without push_msg_ids throws here and is only
                                // logged, so nothing is saved and the user stays on this screen.
                                JSONArray ids = response.getJSONArray("push_msg_ids");
                                if (ids.length() > 0) {
                                    for (int i = 0; i < ids.length(); i++) {
                                        // Each id must be a JSON string; any other type throws
                                        // ClassCastException, which is caught below, leaving
                                        // everything unsaved.
                                        pushMsgId = (String) ids.get(i);
                                        JSONObject idEntry = new JSONObject();
                                        idEntry.put("push_msg_id", pushMsgId);
                                        pushMsgIds.put(idEntry);
                                    }
                                    // Ids ["a1","b2"] are stored as
                                    // [{"push_msg_id":"a1"},{"push_msg_id":"b2"}].
                                    spEditor.putString("json_array", pushMsgIds.toString());
                                    spEditor.apply();

                                    // Read, append and write back: the stored multi-user list
                                    // gains this account; an account already in it is not checked
                                    // for.
                                    ArrayList<MultiUserModel> multiUserModelArrayList=sharedPref.getMultiUserData();
                                    multiUserModelArrayList.add(new MultiUserModel(userNameString,parentid,sp.getString("relogin_base_url",""),
                                            sp.getString("relogin_logo_image_url","")+sp.getString("relogin_logo",""),
                                            sp.getString("relogin_image_url",""),pushMsgIds.toString(),sp.getString("relogin_school",""),
                                            sp.getString("track_bus",""),sp.getString("relogin_raw_base_url",""),
                                            sp.getString("relogin_raw_image_url",""),childCount));

                                    sharedPref.setMultiUserData(multiUserModelArrayList);
                                    // The account is appended to the parent list, and both it and
                                    // the school list are saved, also when none was stored before.
                                    {
                                        ParentDetailsSave parentDetailsSave = new ParentDetailsSave();
                                        parentDetailsSave.setParent_id(parentid);
                                        parentDetailsSave.setUsername_parent(userNameString);
                                        parentDetailsSave.setChild_status("");
                                        parentDetailsSave.setOt_child(sp.getString("OT",""));
                                        parentDetailsSave.setPushmsg_id(pushMsgIds.toString());
                                        parentDetailsSave.setTrackbus(sp.getString("track_bus",""));
                                        parentDetailsSave.setSchool_baseurl(sp.getString("relogin_base_url",""));
                                        parentDetailsSave.setLogo_schoool(sp.getString("relogin_logo_image_url","").concat(sp.getString("relogin_logo","")));
                                        parentDetailsSave.setChild_image_url(sp.getString("relogin_image_url",""));
                                        parentDetailsArrayList.add(parentDetailsSave);
                                        // The name is set after the object is added, but the list
                                        // holds the same object and serializes it afterwards, so
                                        // the saved JSON includes school_name.
                                        parentDetailsSave.setSchool_name(school_name);
                                        // Both whole lists are serialized again, so the stored
                                        // JSON replaces the earlier copies with the old entries
                                        // plus the new ones.
                                        String parentsJson = gson.toJson(parentDetailsArrayList);
                                        String schoolsJson = gson.toJson(serverlist);
                                        spEditor.putString("saved_parentid_baseurl",parentsJson);
                                        spEditor.putString("school_arraylist",schoolsJson);
                                        spEditor.apply();

                                    }

                                    // The stored language is applied again so MainActivity starts
                                    // with the same locale.
                                    myLocale = new Locale(sp.getString("language", ""));
                                    Resources res = getResources();
                                    DisplayMetrics dm = res.getDisplayMetrics();
                                    Configuration conf = res.getConfiguration();
                                    conf.locale = myLocale;
                                    res.updateConfiguration(conf, dm);
                                    // Set before MainActivity is started so it can tell that a
                                    // login has just completed.
                                    sharedPref.setIsThisLoggedInJustNow(true);
                                    startActivity(new Intent(context, MainActivity.class));
                                    // finish removes this screen from the back stack, so Back from
                                    // MainActivity does not return here.
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // The progress dialog was already dismissed by the login reply, so only the connection
            // message is shown.
            CommonFunctions.showAlertDialog(context,"Your internet connection has been lost, pls try after some time");
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader("");
            }

            HashMap<String, String> createBasicAuthHeader(String credentials) {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headerMap.put("Authorization", auth);
                return headerMap;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        int socketTimeout = 300000;
        tokenRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(tokenRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","")+"update_token");
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the manager returns null, which gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Clearing the field makes the request callbacks' null checks skip the dialog if a reply
     * arrives after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * The dialog is dismissed whenever the activity leaves the foreground, so it does not stay
     * showing over another screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }


    /**
     * Asks Firebase Messaging for the registration token; on failure newToken keeps its earlier
     * value, and on success the listener stores the result for the next token entries built in the
     * login reply.
     */
    private void fcm_token ()
    {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        newToken = task.getResult();

                    }
                });

    }


    /**
     * Back simply closes this screen, without going through the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
