/*
 * Signs a parent in without a password, using ERP details already held in SharedPref, then opens
 * MainActivity. onCreate records the device model, OS codename and time zone, copies the stored
 * connection settings into the "busAppSharedPref" store, and asks Firebase for a messaging token.
 * The token callback calls loginfunction, which posts the user name and device data to the auth
 * endpoint. From the reply it stores the settings, each child's details and the logo, and builds
 * one push-message entry per child. sendTokenBatch registers those entries, adds the returned ids
 * and a ParentDetailsSave record to the saved parent and school lists, sets the locale and login
 * flags, and moves on. The fields newToken, parentid, school_name, server_list and
 * parentDetailsArrayList carry state from the first request to the second.
 */
package com.lanrinia.world.parentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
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

import helper.AppController;
import helper.BusAppTextView;
import helper.CustomRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import model.ChildDetails;
import model.ParentDetailsSave;
import model.SchoolNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ERPLoginActivity extends AppCompatActivity {

    private BusAppTextView heading;
    /**
     * Replaced on each loginfunction call, and holds only the "data" entry with the JSON login
     * payload.
     */
    private Map<String, String> params;
    /**
     * Rebuilt on every login, and its final size decides the "one_child" and "OT" keys.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    /**
     * childDetails and object are reused on each pass of the child loop and hold the last child
     * once it ends.
     */
    private ChildDetails childDetails;

    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;

    private JSONObject object;
    private ProgressDialog progressDialog;
    /**
     * Starts empty. onCreate replaces it with the saved list when an earlier login flag is set,
     * and sendTokenBatch appends one record and writes the whole list back.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    /**
     * Set on each pass of the child loop, so it ends up holding the last child's parent id, which
     * goes into the saved parent record.
     */
    private String parentid;
    private Gson gson;
    private String school_name;
    private Context context;
    private BusAppTextView versionText;
    private String country = "";
    private String userID = "";
    private String baseUrl = "";
    private String imageUrl = "";
    private String logoImageUrl = "";
    private String school = "";
    private String webUrl = "";
    /**
     * Written to the "erp" key in onCreate.
     */
    private String erpType = "";

    /**
     * Rebuilt by each sendTokenBatch call as objects of the form {"push_msg_id": id}.
     */
    private JSONArray pushMsgIdList;
    /**
     * Gets one entry for the current school per successful login, then is saved as
     * "school_arraylist".
     */
    private ArrayList<SchoolNames> server_list = new ArrayList<>();
    private String modelName, osVersion, timeZone;
    /**
     * newToken is set by the Firebase callback and copied into every push-message entry.
     */
    private String device, newToken = "";
    private String pushMsgId;
    /**
     * Chooses which login flag sendTokenBatch sets, and is passed to MainActivity as the "fromERP"
     * extra.
     */
    private Boolean fromERP=false;
    private Locale myLocale;
    private SharedPref sharedPref;
    private ImageView logo;
    private String whatsAppNo = "+15550100000";

    /*
    * Use FCM Token to Login Section
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_r_p_login);
        context = ERPLoginActivity.this;
        sharedPref  = new SharedPref(context);
        // Must run before the spEditor writes below and before loginfunction uses progressDialog.
        initialize();

        userID = sharedPref.getUserIDERP();
        baseUrl = sharedPref.getBaseUrl();
        imageUrl = sharedPref.getImgUrl();
        logoImageUrl = sharedPref.getLogoImgUrl();
        fromERP = sharedPref.getFromERP();
        school = sharedPref.getSchoolName();
        webUrl = sharedPref.getWebUrl();

        // Joins manufacturer and model with a space.
        modelName = Build.MANUFACTURER + " " + Build.MODEL;
        // Scans the public constants of VERSION_CODES for one whose int value equals the running
        // SDK_INT, and uses its name plus the release string. For example, on SDK 30 the field "R"
        // matches and gives "R 11". A field that cannot be read as an int leaves val at -1 and
        // never matches. If several fields match, the last one wins, and if none does, osVersion
        // stays null.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String codename = field.getName();
            int val = -1;
            try {
                // The fields are static, so the object passed in is ignored.
                val = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (val == Build.VERSION.SDK_INT) {
                osVersion = codename + " " + Build.VERSION.RELEASE;
            }
        }

        TimeZone tz = Calendar.getInstance().getTimeZone();
        // The long display name of the default zone is what the login payload sends as
        // "time_zone".
        timeZone = tz.getDisplayName();

        // The token comes back asynchronously, and its callback starts the login. If the fetch
        // fails, no login request is sent from this screen and the user is told.
        fcm_token();

        // Firebase delivers the token callback later on the main thread, so this stores newToken's
        // initial value, not the fetched token. The keys written here are read back from sp by
        // loginfunction and sendTokenBatch, for example "base_url", "language", "second_lan_name"
        // and "school". apply updates the in-memory values at once, so those later reads see them.
        spEditor.putString("token_old", newToken);
        spEditor.putString("base_url", baseUrl);
        spEditor.putString("image_url", imageUrl);
        spEditor.putString("logo_image_url", logoImageUrl);
        spEditor.putString("second_lan_name", "English");
        spEditor.putString("language", "en");
        spEditor.putString("username", userID);
        spEditor.putString("school", school);
        spEditor.putString("school_url", baseUrl);
        spEditor.putString("web_url", webUrl);
        spEditor.putString("erp", erpType);
        spEditor.apply();
        spEditor.commit();

        // After an earlier login of any kind, the saved parent and school lists are restored so
        // this login appends to them instead of replacing them. Without a flag, both lists keep
        // their empty initial values.
        if (sp.getBoolean("LOGGED_IN_MULTI", false) ||
                sp.getBoolean("LOGGED_IN", false) ||
                sp.getBoolean("LOGGED_IN_NORMAL", false)) {
            gson = new Gson();
            String parentListJson = sp.getString("saved_parentid_baseurl", "");
            java.lang.reflect.Type parentListType = new TypeToken<ArrayList<ParentDetailsSave>>() {
            }.getType();
            parentDetailsArrayList = gson.fromJson(parentListJson, parentListType);

            String schoolListJson = sp.getString("school_arraylist", "");
            java.lang.reflect.Type schoolListType = new TypeToken<ArrayList<SchoolNames>>() {
            }.getType();
            server_list = gson.fromJson(schoolListJson, schoolListType);
        }
    }

    private void initialize() {
        // Opens the same private store by name that ERPLogoutActivity clears.
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        heading = findViewById(R.id.user_text);
        progressDialog = new ProgressDialog(context);
        logo = findViewById(R.id.logo_toolbar);
        versionText = findViewById(R.id.version_no);
    }

    /*
     * User Login Function Section Start Here
     * */


    private void loginfunction(String username_val) {

        // With no token yet, a new fetch is started, and its callback calls loginfunction again
        // once a token arrives. This call still goes on to send its own request.
        if(newToken.equals("") || newToken == null){
            fcm_token();
        }

        progressDialog.setMessage("Loading..");
        progressDialog.show();

        // Kept under "user_name" before the request, independent of its result.
        spEditor.putString("user_name", username_val);
        spEditor.commit();
        spEditor.apply();

        JSONObject json = new JSONObject();
        try {
            json.put("user_name", username_val);
            json.put("passwod", "");
            json.put("device", device);
            json.put("model", modelName);
            json.put("os_version", osVersion);
            json.put("country", country);
            json.put("time_zone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        childDetailsArrayList = new ArrayList<>();
        // Collects one push-message object per child. It is passed only to sendTokenBatch, on the
        // success path.
        JSONArray pushMsg_array = new JSONArray();

        params = new HashMap<>();
        params.put("data", json.toString());
        // Removes "json/" from the stored base URL, so for a base ending in ".../app/json/" the
        // request goes to ".../app/Json_ErpAuth/auth".
        String url = sp.getString("base_url", "");
        String newUrl = url.replace("json/", "");

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Fully expires any cached reply under the key built from the unstripped base URL, so a
        // stale answer is not served.
        cache.invalidate(sp.getString("base_url", "") + "Json_ErpAuth/auth", true);

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, newUrl + "Json_ErpAuth/auth", params, response -> {
            // The dialog is dismissed before parsing, so it closes on success and on failure
            // alike.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                // A reply without "status" only closes the dialog and leaves the screen as it is.
                if (response.has("status")) {
                    if (response.getString("status").equals("success")) {
                        if (response.has("school_name")) {
                            school_name = response.getString("school_name");
                        }

                        // "settings", "child_list" and "logo_images" are required. getJSONArray
                        // and getString throw when a key is missing, the catch below tells the
                        // user, and sendTokenBatch is never reached.
                        JSONArray settings = response.getJSONArray("settings");
                        // Each settings entry overwrites "track_bus", so the last one wins.
                        // Latitude is read only when longitude is present, and then both are
                        // required.
                        for (int i = 0; i < settings.length(); i++) {
                            JSONObject setting = settings.getJSONObject(i);
                            String track_bus = setting.getString("set_track_school_bus");

                            if(setting.has("school_longitude")){
                                spEditor.putString("school_longitude",setting.getString("school_longitude"));
                                spEditor.putString("school_latitude",setting.getString("school_latitude"));
                                spEditor.commit();
                                spEditor.apply();
                            }
                            spEditor.putString("track_bus", track_bus);
                            spEditor.commit();
                            spEditor.apply();
                        }
                        JSONArray childList = response.getJSONArray("child_list");
                        // Each child overwrites the single-child keys, so after the loop they hold
                        // the last child's values. Every child still gets its own push-message
                        // entry and ChildDetails item.
                        for (int k = 0; k < childList.length(); k++) {
                            childDetails = new ChildDetails();
                            object = childList.getJSONObject(k);
                            childDetails.setChild_id(object.getString("child_id"));
                            childDetails.setParent_id(object.getString("parent_id"));
                            childDetails.setChild_class(object.getString("child_class"));
                            childDetails.setChild_section(object.getString("child_section"));
                            childDetails.setChild_photo(object.getString("child_photo"));
                            childDetails.setPickup_time(object.getString("child_pickup_time"));
                            childDetails.setDropoff_time(object.getString("child_dropoff_time"));

                            JSONObject push_msg_obj = new JSONObject();
                            push_msg_obj.put("push_msg_child_id", object.getString("child_id"));
                            push_msg_obj.put("push_msg_parent_id", object.getString("parent_id"));
                            push_msg_obj.put("new_token", newToken);
                            push_msg_obj.put("push_msg_id", "");
                            push_msg_obj.put("push_language_name", sp.getString("second_lan_name", ""));

                            pushMsg_array.put(push_msg_obj);

                            spEditor.putString("child_id", object.getString("child_id"));
                            spEditor.putString("parent_id", object.getString("parent_id"));
                            spEditor.putString("child_class", object.getString("child_class"));
                            spEditor.putString("child_section", object.getString("child_section"));
                            spEditor.putString("child_photo", object.getString("child_photo"));
                            spEditor.putString("child_name", object.getString("child_name"));
                            spEditor.putString("username", username_val);
                            spEditor.putString("child_gender", object.getString("child_gender"));

                            spEditor.putString("bus_no", object.getString("child_bus_no_pickup"));
                            spEditor.putString("bus_no_drop", object.getString("child_bus_no_drop_off"));
                            spEditor.putString("pickup_lati", object.getString("child_pickup_lati"));
                            spEditor.putString("pickup_longi", object.getString("child_pickup_longi"));
                            spEditor.putString("drop_off_lati", object.getString("child_drop_off_lati"));
                            spEditor.putString("drop_off_longi", object.getString("child_drop_off_longi"));
                            spEditor.putString("pickup_time", object.getString("child_pickup_time"));
                            spEditor.putString("dropoff_time", object.getString("child_dropoff_time"));

                            childDetailsArrayList.add(childDetails);
                            parentid = object.getString("parent_id");

                            spEditor.apply();
                            spEditor.commit();
                        }

                        JSONArray logo_images = response.getJSONArray("logo_images");

                        // Each entry overwrites "logo", so the last one wins. With an empty array,
                        // "logo" keeps any earlier value.
                        for(int g=0;g<logo_images.length();g++){
                            JSONObject logoObject = logo_images.getJSONObject(g);

                            spEditor.putString("logo", logoObject.getString("p_logo_image_andriod"));
                            spEditor.apply();
                            spEditor.commit();
                        }

                        // Joins the logo base URL with the file name, falling back to the literal
                        // "logo" when no logo was stored. For example, a base ".../logos/" with
                        // "a.png" gives ".../logos/a.png".
                        spEditor.putString("first_school_logo", sp.getString("logo_image_url", "").concat(sp.getString("logo", "logo")));

                        // Built from the school values that onCreate stored.
                        SchoolNames schoolNames = new SchoolNames();
                        schoolNames.setSchoolnames_keylist(sp.getString("school", ""));
                        schoolNames.setSchool_url_valuelist(sp.getString("school_url", ""));
                        schoolNames.setSchool_imageurl(sp.getString("school_image_url", ""));
                        server_list.add(schoolNames);

                        // With exactly one child, "OT" becomes "true" only when both the pickup
                        // and the drop bus numbers are "0". With several children, "OT" keeps
                        // whatever value it had before.
                        if (childDetailsArrayList.size() == 1) {
                            spEditor.putString("one_child", "true");
                            if (sp.getString("bus_no", "").equals("0") &&
                                    sp.getString("bus_no_drop", "").equals("0")) {
                                spEditor.putString("OT", "true");
                            } else {
                                spEditor.putString("OT", "false");
                            }
                            spEditor.apply();
                            spEditor.commit();
                        } else {
                            spEditor.putString("one_child", "false");
                            spEditor.apply();
                            spEditor.commit();
                        }

                        // The second request starts only after every required key parsed without
                        // error.
                        sendTokenBatch(pushMsg_array);

                    } else {
                        // Any status other than "success" marks "user_name_error" and replaces
                        // this screen with the error screen.
                        Intent intent = new Intent(ERPLoginActivity.this, ErrorWhatsppActivity.class);
                        spEditor.putString("user_name_error", "error");
                        spEditor.apply();
                        spEditor.commit();
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                // This also catches the JSONException from a missing key and the exception from
                // the required fields of each child.
                CommonFunctions.showAlertDialog(ERPLoginActivity.this, "Something went wrong, Please try again later");
            }
        }, error -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            CommonFunctions.showAlertDialog(ERPLoginActivity.this,
                    "Your internet connection has been lost, pls try after some time");
        }) {
            // Both requests send the same Authorization header, built by createBasicAuthHeader.
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String encodedAuthorization = Base64.encodeToString("".getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + encodedAuthorization);
                return headers;
            }
        };
        // A shared queue is created on first use and reused by sendTokenBatch.
        if (CommonFunctions.requestQueue == null) {

            CommonFunctions.requestQueue = Volley.newRequestQueue(ERPLoginActivity.this);
        }
        // Each attempt may take 5 minutes (300000 ms) before timing out, with Volley's default
        // retry count and backoff.
        customRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.MINUTES.toMillis(5),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(customRequest);
        // Removes the "auth_parent" cache entry right after the request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "") + "auth_parent");
    }

    /*
     * User Login Function Section End Here
     * */

    /*
     * User Push Batch Message Section Start Here
     * */
    private void sendTokenBatch(JSONArray pushMsg_array) {
        Map<String, String> params_batch;
        params_batch = new HashMap<>();
        pushMsgIdList = new JSONArray();
        // The payload is the JSON array with one entry per child, built in loginfunction.
        params_batch.put("data", pushMsg_array.toString());
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.invalidate(sp.getString("base_url", "") + "update_token_batch", true);

        // Unlike the auth call, this uses the stored base URL without removing "json/".
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, sp.getString("base_url", "") + "update_token_batch", params_batch, response -> {

            try {
                // Only a "success" reply with at least one id moves on to MainActivity. Anything
                // else leaves this screen open with no message.
                if (response.has("status")) {
                    if (response.getString("status").equals("success")) {

                        JSONArray pushMsgIds = response.getJSONArray("push_msg_ids");

                        if (pushMsgIds.length() > 0) {
                            for (int k = 0; k < pushMsgIds.length(); k++) {
                                // The cast requires each id to be a JSON string. A numeric id
                                // throws ClassCastException, which the catch below logs and tells
                                // the user, and navigation is skipped.
                                pushMsgId = (String) pushMsgIds.get(k);

                                JSONObject pushMsg = new JSONObject();
                                pushMsg.put("push_msg_id", pushMsgId);
                                pushMsgIdList.put(pushMsg);
                            }

                            // The id list is also kept alone under "json_array".
                            spEditor.putString("json_array", pushMsgIdList.toString());
                            spEditor.apply();
                            spEditor.commit();

                            // One record per login. The parent id comes from the last child, and
                            // the user name from the ERP user ID read in onCreate.
                            ParentDetailsSave parentDetails = new ParentDetailsSave();
                            parentDetails.setParent_id(parentid);
                            parentDetails.setUsername_parent(userID);
                            parentDetails.setChild_status("");
                            parentDetails.setChild_image_url(sp.getString("image_url", ""));
                            parentDetails.setOt_child(sp.getString("OT", ""));
                            parentDetails.setPushmsg_id(pushMsgIdList.toString());
                            parentDetails.setTrackbus(sp.getString("track_bus", ""));
                            parentDetails.setSchool_baseurl(sp.getString("base_url", ""));
                            parentDetails.setLogo_schoool(sp.getString("logo_image_url", "").concat(sp.getString("logo", "")));
                            parentDetails.setSchool_name(school_name);
                            // The whole lists are written back, so records from earlier logins
                            // that onCreate restored are kept.
                            parentDetailsArrayList.add(parentDetails);
                            Gson gson = new Gson();
                            String parentListJson = gson.toJson(parentDetailsArrayList);
                            String schoolListJson = gson.toJson(server_list);
                            spEditor.putString("saved_parentid_baseurl", parentListJson);
                            spEditor.putString("school_arraylist", schoolListJson);
                            spEditor.commit();
                            spEditor.apply();

                            // Builds the locale from "language", which onCreate set to "en", and
                            // applies it to this app's resources before the next screen inflates.
                            myLocale = new Locale(sp.getString("language", ""));
                            Resources res = getResources();
                            DisplayMetrics dm = res.getDisplayMetrics();
                            Configuration conf = res.getConfiguration();
                            conf.locale = myLocale;
                            res.updateConfiguration(conf, dm);

                            sharedPref.setIsERPLoggedIn(true);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("fromERP",fromERP);
                            spEditor.putString("web_url", webUrl);

                            // These are flags that onCreate checks on the next visit to restore
                            // the saved lists. fromERP chooses LOGGED_IN, otherwise
                            // LOGGED_IN_MULTI.
                            if(fromERP){
                                spEditor.putBoolean("LOGGED_IN",true);
                                spEditor.putString("user_name", userID);
                            }else{
                                spEditor.putBoolean("LOGGED_IN_MULTI",true);
                                spEditor.putString("user_name", userID);
                            }

                            spEditor.apply();
                            spEditor.commit();

                            // finish removes this screen, so going back does not run the login
                            // again.
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonFunctions.showAlertDialog(ERPLoginActivity.this, "Something went wrong, Please try again later");
            }
        }, error -> CommonFunctions.showAlertDialog(ERPLoginActivity.this,
                "Your internet connection has been lost, pls try after some time")) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String encodedAuthorization = Base64.encodeToString("".getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + encodedAuthorization);
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(ERPLoginActivity.this);
        }
        customRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.MINUTES.toMillis(5), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(customRequest);
        // Removes the "update_token" cache entry after the batch request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "") + "update_token");
    }

    /*
     * User Push Batch Message Section End Here
     * */

    /*
     * Fetch Firebase Token Section Here
     * */
    private void fcm_token() {
        // Each successful fetch starts a full login with the stored user ID. A failed task shows
        // the connection message without retrying.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            CommonFunctions.showAlertDialog(ERPLoginActivity.this,
                                    "Your internet connection has been lost, pls try after some time");
                            return;
                        }
                        // Get new FCM registration token
                        newToken = task.getResult();
                        // Uses the user ID read in onCreate, so each token delivery starts a fresh
                        // login request.
                        loginfunction(userID);
                    }
                });
    }
}
