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
import com.android.volley.RetryPolicy;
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

/**
 * This screen signs a parent in against the school server stored under "relogin_base_url". It then
 * registers the push token for each child, adds the account to the stored account lists and opens
 * MainActivity.
 */
public class ReLoginActivity extends AppCompatActivity {

    private AlarmManager alarmManager;
    private Context context;
    private EditText userName, password;
    private BusAppTextView heading;
    private BusAppButton submit;
    private JSONObject object;
    private Map<String, String> params;
    private ProgressDialog progressDialog;
    private String device, modelName, osVersion, timeZone, country = "";
    private ArrayList<ChildDetails> childDetailsArrayList;
    private ChildDetails childDetails;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private Locale myLocale;
    private ImageView  logo;
    private String newToken = "";
    private JSONArray jsonArray1;
    private String pushMsgId;
    private String userNameString, passwordString, school_name;
    private Gson gson;
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    private ArrayList<SchoolNames> serverlist=new ArrayList<>();
    private String parentid;
    private SharedPref sharedPref;
    private static final int REQUEST_PERMISSION_LOCATION = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_re_login);
        context = this;
        sharedPref = new SharedPref(context);
        // Views must be bound here because onConfigurationChanged at the end of this block
        // dereferences them. sp must also be assigned before then, since that method reads
        // "language".
        initialize();
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();

        gson = new Gson();
        String json = sp.getString("saved_parentid_baseurl", "");
        ParentDetailsSave[] userArray = gson.fromJson(json, ParentDetailsSave[].class);
        // A TypeToken is needed because a plain class literal cannot carry the element type of
        // ArrayList. With nothing stored, fromJson on an empty string yields null, so an empty
        // list is taken instead; the same holds for the school list below.
        Type type =
                new TypeToken<ArrayList<ParentDetailsSave>>() {
                }.getType();
        parentDetailsArrayList = gson.fromJson(json,type);
        if (parentDetailsArrayList == null) parentDetailsArrayList = new ArrayList<>();

        String json1 = sp.getString("school_arraylist", "");
        SchoolNames[] userArray1 = gson.fromJson(json1, SchoolNames[].class);
        Type type1 =
                new TypeToken<ArrayList<SchoolNames>>() {
                }.getType();
        serverlist = gson.fromJson(json1,type1);
        if (serverlist == null) serverlist = new ArrayList<>();

        // An empty stored "language" gives the root locale. After the resources are updated,
        // onConfigurationChanged is called by hand so the views already inflated pick up the
        // localized hints and text direction.
        myLocale = new Locale(sp.getString("language", ""));
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Configuration overrideConfiguration = getResources().getConfiguration();
        onConfigurationChanged(overrideConfiguration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.toolbar_menu, null);
        this.getSupportActionBar().setCustomView(v);

        ImageView back = (ImageView) findViewById(R.id.btn1);


        if (sp.getString("country_name", "").equals("")) {
            country = "";
        } else {
            country = sp.getString("country_name", "");
        }

        logoImageFunction();

        // Without RECEIVE_BOOT_COMPLETED, onCreate returns here. The device fields, the back and
        // submit listeners, the token fetch and the Enter-key handler are then never set up.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The two permission requests use different codes, 1 and REQUEST_PERMISSION_LOCATION.
        // Setup continues without waiting for either result.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);

        }

        params = new HashMap<>();

        modelName = Build.MANUFACTURER
                + " " + Build.MODEL;

        // This finds the VERSION_CODES constant whose value equals SDK_INT. For example, with
        // SDK_INT 30 and RELEASE "11", this gives "R 11". If several names share the value, the
        // last in getFields order wins. With no match, osVersion stays null, and JSONObject.put
        // with a null value leaves "os_version" out of the request.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String codeName = field.getName();
            // The default is -1, so a field that cannot be read as an int never matches SDK_INT.
            int sdkNumber = -1;
            try {
                // The receiver argument is ignored for static fields, so any object works here.
                sdkNumber = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException exc) {
                exc.printStackTrace();
            }

            if (sdkNumber == Build.VERSION.SDK_INT) {
                osVersion = codeName + " "
                        + Build.VERSION.RELEASE;
            }
        }

        timeZone = Calendar.getInstance().getTimeZone().getDisplayName();
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        back.setOnClickListener(view -> finish());

        // Only both fields empty blocks the request. A single empty field is still sent to the
        // server.
        submit.setOnClickListener(view -> {
            if (isNetworkAvailable())
            {
                userNameString = userName.getText().toString();
                passwordString = password.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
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
        fcm_token();




        // Enter or D-pad centre on the password field submits. Only ACTION_DOWN is handled, so one
        // key press gives one submit.
        password.setOnKeyListener((View.OnKeyListener) (view, keyCode, event) -> {

            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                submit.performClick();
                return true;
            }
            return false;
        });

    }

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
        super.onConfigurationChanged(newConfig);
    }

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
     * This loads the school logo into the toolbar. Every entry overwrites "relogin_logo", so the
     * last one is kept. An empty list leaves the logo hidden, and a failed image load shows
     * ic_launcher.
     */
    private void logoImageFunction() {
        Map<String, String> loginDetail = new HashMap<>();

        // The cached entry for this URL is marked expired so a fresh response is fetched rather
        // than served from cache.
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","")+"logo_image_list", true);

        CustomRequest sr = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","")+"logo_image_list", loginDetail,
                JSONObject -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONArray jsonArray = JSONObject.getJSONArray("logo_images");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            spEditor.putString("relogin_logo", object.getString("p_logo_image_andriod"));
                            spEditor.apply();
                            spEditor.commit();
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
                String credentials1 = "";
                return createBasicAuthHeader(credentials1);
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
        // The shared queue is created on first use and reused by all three requests here.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // The timeout is 300000 ms, or 5 minutes, with one retry and backoff 1.0. The second
        // attempt waits 300000 + 300000 × 1.0 = 600000 ms, so the error callback can take up to 15
        // minutes.
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        sr.setRetryPolicy(policy);
        CommonFunctions.requestQueue.add(sr);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","")+"logo_image_list");
    }

    private void loginfunction()
    {
        // The token fetch is asynchronous, so this login request still goes out at once. newToken
        // is only read in the response handler, when a fetch started here may have finished.
        if(newToken.equals("") || newToken==null)
        {
            fcm_token();
        }

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // This is saved before the server answers, so it stays stored even when the login fails.
        spEditor.putString("user_name", userNameString);
        spEditor.apply();


        JSONObject obj = new JSONObject();
        try {
            obj.put("user_name", userNameString);
            obj.put("passwod", passwordString);
            obj.put("device", device);
            obj.put("model", modelName);
            obj.put("os_version", osVersion);
            obj.put("country", country);
            obj.put("time_zone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The quotes are added only after the request JSON is built, so the server gets the raw
        // values. The quoted user name is what later goes into MultiUserModel and
        // ParentDetailsSave.
        userNameString = "\"" + userNameString + "\"";
        passwordString = "\"" + passwordString + "\"";
        childDetailsArrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        params.put("data", obj.toString());

        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","")+"auth_parent", true);

        CustomRequest sr = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","")+"auth_parent", params,
                JSONObject -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    try {
                        if (JSONObject.has("status")) {
                            if (JSONObject.getString("status").equalsIgnoreCase("success")) {
                                if(JSONObject.has("school_name")){
                                    school_name = JSONObject.getString("school_name");
                                }

                                // Every settings entry overwrites "track_bus", so the last entry
                                // wins.
                                JSONArray jsonArray1 = JSONObject.getJSONArray("settings");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject settings = jsonArray1.getJSONObject(j);
                                    String sbTrack = settings.getString("set_track_school_bus");
                                    spEditor.putString("track_bus", sbTrack);
                                    spEditor.apply();
                                }

                                JSONArray childArray = JSONObject.getJSONArray("child_list");
                                // Each child adds one token entry to jsonArray and rewrites the
                                // same preference keys. After the loop, the prefs and parentid
                                // hold the last child's values.
                                for (int i = 0; i < childArray.length(); i++) {
                                    childDetails = new ChildDetails();
                                    object = childArray.getJSONObject(i);
                                    childDetails.setChild_id(object.getString("child_id"));
                                    childDetails.setParent_id(object.getString("parent_id"));
                                    childDetails.setChild_class(object.getString("child_class"));
                                    childDetails.setChild_section(object.getString("child_section"));
                                    childDetails.setChild_photo(object.getString("child_photo"));
                                    childDetails.setPickup_time(object.getString("child_pickup_time"));
                                    childDetails.setDropoff_time(object.getString("child_dropoff_time"));
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("push_msg_child_id", object.getString("child_id"));
                                    jsonObject.put("push_msg_parent_id", object.getString("parent_id"));
                                    jsonObject.put("new_token", newToken);
                                    jsonObject.put("push_msg_id", "");
                                    // When no second language is stored, the literal
                                    // "second_lan_name" is sent.
                                    jsonObject.put("push_language_name",sp.getString("second_lan_name","second_lan_name"));
                                    jsonArray.put(jsonObject);
                                    spEditor.putString("child_id", object.getString("child_id"));
                                    spEditor.putString("parent_id", object.getString("parent_id"));
                                    spEditor.putString("child_class", object.getString("child_class"));
                                    spEditor.putString("child_section", object.getString("child_section"));
                                    spEditor.putString("child_photo", object.getString("child_photo"));
                                    spEditor.putString("child_name", object.getString("child_name"));
                                    spEditor.putString("child_gender", object.getString("child_gender"));
                                    spEditor.putString("bus_no", object.getString("child_bus_no_pickup"));
                                    spEditor.putString("bus_no_drop", object.getString("child_bus_no_drop_off"));
                                    spEditor.putString("pickup_lati", object.getString("child_pickup_lati"));
                                    spEditor.putString("pickup_longi", object.getString("child_pickup_longi"));
                                    spEditor.putString("drop_off_lati", object.getString("child_drop_off_lati"));
                                    spEditor.putString("drop_off_longi", object.getString("child_drop_off_longi"));
                                    spEditor.putString("pickup_time", object.getString("child_pickup_time"));
                                    spEditor.putString("dropoff_time", object.getString("child_dropoff_time"));
                                    parentid = object.getString("parent_id");
                                    childDetailsArrayList.add(childDetails);
                                }
                                // The child keys are applied here, so the OT check below reads
                                // this login's bus numbers.
                                spEditor.apply();

                                // Nothing put from here on is stored until one of the apply()
                                // calls below.
                                spEditor.putString("relogin","two");
                                // The current school is appended here and saved with the parent
                                // list in sendTokenBatch.
                                SchoolNames schoolames =new SchoolNames();
                                schoolames.setSchoolnames_keylist(sp.getString("relogin_school",""));
                                schoolames.setSchool_url_valuelist(sp.getString("relogin_school_url",""));
                                schoolames.setSchool_imageurl(sp.getString("relogin_school_image_url",""));
                                serverlist.add(schoolames);
                                // "one_child" is "false" in both branches. "OT" is "true" only for
                                // a single child whose pickup and drop-off bus numbers are both
                                // "0".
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
                                // childArray.length() is passed on as the child count stored with
                                // this account.
                                sendTokenBatch(jsonArray, childArray.length());

                            } else {
                                // On a non-success status, the password is cleared and the
                                // server's "msg" is shown. A response without "status" does
                                // nothing, and the progress dialog is already gone.
                                password.setText("");
                                CommonFunctions.showAlertDialog(context,JSONObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    CommonFunctions.showAlertDialog(context,"Your internet connection has been lost, pls try after some time");

                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                String credentials1 = "";
                return createBasicAuthHeader(credentials1);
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
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        sr.setRetryPolicy(policy);

        CommonFunctions.requestQueue.add(sr);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","")+"auth_parent");

    }

    /**
     * This posts the per-child token entries. On success it stores the returned push_msg_ids as
     * objects under "json_array", adds the account to the multi-user list, and opens MainActivity.
     * An empty id list leaves the user on this screen with no message; an error response shows the
     * connection message.
     */
    private void sendTokenBatch(JSONArray jsonArray,int childsize) {
        Map<String, String> requestMap = new HashMap<>();
        jsonArray1 = new JSONArray();
        requestMap.put("data", jsonArray.toString());

        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","")+"update_token_batch", true);

        CustomRequest sr2 = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","")+"update_token_batch", requestMap,
                JSONObject1 -> {

                    try {
                        if (JSONObject1.has("status")) {
                            if (JSONObject1.getString("status").equalsIgnoreCase("success")) {
                                JSONArray jsonArray1 = JSONObject1.getJSONArray("push_msg_ids");
                                if (jsonArray1.length() > 0) {
                                    for (int u = 0; u < jsonArray1.length(); u++) {
                                        // Each id is cast to String. Any other JSON type throws,
                                        // the catch below swallows it, and the login does not
                                        // continue.
                                        pushMsgId = (String) jsonArray1.get(u);
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("push_msg_id", pushMsgId);
                                        this.jsonArray1.put(jsonObject);
                                    }
                                    spEditor.putString("json_array", this.jsonArray1.toString());
                                    spEditor.apply();

                                    ArrayList<MultiUserModel> multiUserModelArrayList=sharedPref.getMultiUserData();
                                    multiUserModelArrayList.add(new MultiUserModel(userNameString,parentid,sp.getString("relogin_base_url",""),
                                            sp.getString("relogin_logo_image_url","")+sp.getString("relogin_logo",""),
                                            sp.getString("relogin_image_url",""),this.jsonArray1.toString(),sp.getString("relogin_school",""),
                                            sp.getString("track_bus",""),sp.getString("relogin_raw_base_url",""),
                                            sp.getString("relogin_raw_image_url",""),childsize));

                                    sharedPref.setMultiUserData(multiUserModelArrayList);
                                    // The account is appended to the parent list, and both it and
                                    // the school list are saved, also when none was stored before.
                                    {
                                        ParentDetailsSave parentDetailsSave = new ParentDetailsSave();
                                        parentDetailsSave.setParent_id(parentid);
                                        parentDetailsSave.setUsername_parent(userNameString);
                                        parentDetailsSave.setChild_status("");
                                        parentDetailsSave.setOt_child(sp.getString("OT",""));
                                        parentDetailsSave.setPushmsg_id(this.jsonArray1.toString());
                                        parentDetailsSave.setTrackbus(sp.getString("track_bus",""));
                                        parentDetailsSave.setSchool_baseurl(sp.getString("relogin_base_url",""));
                                        parentDetailsSave.setLogo_schoool(sp.getString("relogin_logo_image_url","").concat(sp.getString("relogin_logo","")));
                                        parentDetailsSave.setChild_image_url(sp.getString("relogin_image_url",""));
                                        parentDetailsArrayList.add(parentDetailsSave);
                                        // This runs after add(), but it still takes effect. The
                                        // list holds this same object, and it is serialized only
                                        // on the next line.
                                        parentDetailsSave.setSchool_name(school_name);
                                        String json1 = gson.toJson(parentDetailsArrayList);
                                        String json2 = gson.toJson(serverlist);
                                        spEditor.putString("saved_parentid_baseurl",json1);
                                        spEditor.putString("school_arraylist",json2);
                                        spEditor.apply();

                                    }

                                    // The stored locale is applied again so MainActivity starts in
                                    // the chosen language.
                                    myLocale = new Locale(sp.getString("language", ""));
                                    Resources res = getResources();
                                    DisplayMetrics dm = res.getDisplayMetrics();
                                    Configuration conf = res.getConfiguration();
                                    conf.locale = myLocale;
                                    res.updateConfiguration(conf, dm);
                                    sharedPref.setIsThisLoggedInJustNow(true);
                                    startActivity(new Intent(context, MainActivity.class));
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> {
            CommonFunctions.showAlertDialog(context,"Your internet connection has been lost, pls try after some time");
        }) {

            @Override
            public Map<String, String> getHeaders() {
                String credentials1 = "";
                return createBasicAuthHeader(credentials1);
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
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        sr2.setRetryPolicy(policy);
        CommonFunctions.requestQueue.add(sr2);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","")+"update_token");
    }

    /**
     * This reports only that a network is connected, not that the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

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
     * The token arrives asynchronously into newToken. A failed task leaves the previous value in
     * place.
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
                        String token = task.getResult();
                        newToken = token;

                    }
                });

    }


    @Override
    public void onBackPressed() {
        finish();
    }


}
