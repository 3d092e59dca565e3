/*
 * Re-logs a parent in from values passed in the launching intent: it saves the incoming user ID,
 * school and server URLs to shared preferences, then sends two Volley POSTs, one for the school
 * logo list and one to the ERP auth endpoint. A successful auth response is unpacked into
 * preferences and a per-child token array, which sendTokenBatch posts to the school server's
 * update_token_batch endpoint. When that call returns push message IDs, a ParentDetailsSave for
 * this login is appended to the saved parent list, the parent and school lists are written back as
 * JSON, and MainActivity is started. Every step shares one SharedPreferences editor, one progress
 * dialog, and the FCM token in newToken, which fcm_token fills asynchronously. Auth and token
 * request failures end in an alert dialog, and a non-success auth status opens
 * ErrorWhatsppActivity.
 */
package com.lanrinia.world.parentapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppTextView;
import helper.CustomRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.ChildDetails;
import model.ParentDetailsSave;
import model.SchoolNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ERPReLoginActivity extends AppCompatActivity {

    private JSONObject object;
    private Map<String, String> params;
    /**
     * userID and country start as empty strings so they are never null when they are put into the
     * auth request body.
     */
    private String device, modelName, osVersion, timeZone, country="",userID="";
    private ProgressDialog progressDialog;
    /**
     * Rebuilt for each auth response; its size decides whether the single-child OT flag is
     * computed.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    /**
     * One editor is shared by every method, so a value put anywhere is persisted at the next apply
     * or commit, whichever method calls it.
     */
    private SharedPreferences.Editor spEditor;
    private SharedPreferences sp;
    private ChildDetails childDetails;

    private BusAppTextView heading, versionText;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 255;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private String pushMsgId,newToken;
    /**
     * Collects the push message IDs returned by update_token_batch, each wrapped as an object with
     * a push_msg_id key.
     */
    private JSONArray pushMsgIdList;
    /**
     * Parent ID of the last child in the auth response's child_list, used for the saved
     * ParentDetailsSave.
     */
    private String parentid;


    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();//parent details

    private ImageView logo;
    private Locale myLocale;

    Gson gson = new Gson();
    private String baseUrl="",imageUrl="",logoImageUrl="",school="";

    private String school_name;
    private String multiUserID="";
    private String reLoginBaseURl="";
    private String reLoginImageURl="";
    private String reLoginLogo="";
    /**
     * Saved school list, restored from the school_arraylist preference and extended by one entry
     * for each successful auth.
     */
    ArrayList<SchoolNames> server_list = new ArrayList<>();

    private Boolean fromERP=false;
    String whatsAppNo="+15550100000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_r_p_re_login);

        // Must run first, because every later step uses sp, spEditor, params or progressDialog; it
        // runs after setContentView so findViewById can locate the toolbar logo.
        initialize();
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Missing keys in the bundle yield null here, and those nulls are what get stored
            // under the preference keys below.
            userID=bundle.getString("UserID");
            baseUrl=bundle.getString("base_url");
            reLoginBaseURl=bundle.getString("relogin_base_url");
            reLoginImageURl=bundle.getString("image_url");
            reLoginLogo=bundle.getString("logo_image_url");

            fromERP = bundle.getBoolean("fromERP");
            school=bundle.getString("school");

        } else {
           userID="";
        }

        //get the name of device model
        modelName = Build.MANUFACTURER + " " + Build.MODEL;
        //get device api version name
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // Finds the VERSION_CODES constant whose value equals the running SDK level; for example,
        // on SDK_INT 33 the field TIRAMISU matches and osVersion becomes "TIRAMISU 13".
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // The fields are static, so the object argument is ignored; a non-int field throws
                // IllegalArgumentException and keeps fieldValue at -1, which matches no SDK level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // If several fields match, the last one in the array decides osVersion; if none match,
            // osVersion stays null.
            if (fieldValue == Build.VERSION.SDK_INT) {
                osVersion = fieldName + " " + Build.VERSION.RELEASE;
            }
        }
        //get time zone
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        timeZone = tz.getDisplayName();

        // getToken completes asynchronously, and newToken is only assigned inside its listener.
        fcm_token();
        spEditor.putString("token_old", newToken);
        // These URLs must be stored before logoImageFunction and multiLoginFunction run, since the
        // request URLs are read back from these preference keys.
        spEditor.putString("relogin_base_url",reLoginBaseURl);
        spEditor.putString("image_url",reLoginImageURl);
        spEditor.putString("logo_image_url",reLoginLogo);
        spEditor.putString("second_lan_name", "English");
        spEditor.putString("language", "en");
        spEditor.putString("username",userID);
        spEditor.putString("school",school);
        spEditor.putString("relogin_school_url",baseUrl);

        // apply writes to the in-memory preferences at once and queues the disk write; commit then
        // writes synchronously on this thread.
        spEditor.apply();
        spEditor.commit();
        // The login is added to the parents and schools saved before.
        if (!sp.getString("saved_parentid_baseurl", "").equals("")) {
            // With an empty or missing key the list keeps its initial empty ArrayList, so later
            // appends always have a list to add to.
            parentDetailsArrayList = gson.fromJson(sp.getString("saved_parentid_baseurl", ""), new TypeToken<ArrayList<ParentDetailsSave>>() {}.getType());
        }
        if (!sp.getString("school_arraylist", "").equals("")) {
            server_list = gson.fromJson(sp.getString("school_arraylist", ""), new TypeToken<ArrayList<SchoolNames>>() {}.getType());
        }
        // The logo request and the auth request run concurrently on the same progress dialog, and
        // whichever response arrives first hides or dismisses it.
        logoImageFunction();
        multiLoginFunction();




        // The language key was set to "en" above, so this builds an English locale; the default
        // "language" applies only when the key is absent.
        myLocale = new Locale(sp.getString("language", "language"));
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // Called directly so the activity reacts to the new configuration without being recreated.
        onConfigurationChanged(conf);

        // An empty stored country gives an empty string; a missing key yields the default text
        // "country_name", which the else branch assigns.
        if (sp.getString("country_name", "country_name").equals("")) {
            country = "";

        } else {
            country = sp.getString("country_name", "country_name");
        }

        modelName = Build.MANUFACTURER + " " + Build.MODEL;
        device = "android";

    // Starts another token request when the listener has not yet assigned a token by this point.
    if (newToken==null || newToken.equals("")){
        fcm_token();
    }
        

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
        }
    }
    /**
     * Opens the busAppSharedPref file that the rest of the app also reads, and creates the shared
     * editor, parameter map and progress dialog.
     */
    private void initialize() {
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();
        params = new HashMap<>();
        progressDialog = new ProgressDialog(this);
        logo=findViewById(R.id.logo_toolbar);

    }

    /**
     * Sends the user ID and device details to the ERP auth endpoint and, on success, stores school
     * settings and child data, then hands a token array to sendTokenBatch.
     */
    private void multiLoginFunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is built from the field values current at this call, before the
            // response arrives.
            jsonObject.put("user_name",userID);
            jsonObject.put("passwod", "");
            jsonObject.put("device", device);
            jsonObject.put("model", modelName);
            jsonObject.put("os_version", osVersion);
            jsonObject.put("country", country);
            jsonObject.put("time_zone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        childDetailsArrayList = new ArrayList<>();
        spEditor.putString("user_name",userID);
        spEditor.commit();
        spEditor.apply();

       final JSONArray arrayPush = new JSONArray();
        // CustomRequest posts the whole JSON body as a single form parameter named data.
        params.put("data", jsonObject.toString());
        // invalidate with fullExpire true marks any cached entry for this URL as expired before
        // the request is queued.
        AppController.getInstance().getRequestQueue().getCache().invalidate("https://erp-auth.example/Json_ErpAuth/auth", true);

        CustomRequest loginRequest = new CustomRequest(Request.Method.POST, "https://erp-auth.example/Json_ErpAuth/auth", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {


                    // A response without a status key only dismisses the dialog and leaves the
                    // activity open.
                    if (response.has("status")) {
                        if (response.getString("status").equals("success")) {
                            if (response.has("school_name")) {
                                school_name = response.getString("school_name");
                            }
                            // Each settings entry overwrites track_bus and, when present, the
                            // school coordinates, so the last entry's values are the ones kept.
                            JSONArray settings = response.getJSONArray("settings");
                            for (int j = 0; j < settings.length(); j++) {
                                JSONObject setting = settings.getJSONObject(j);
                                // getString throws when set_track_school_bus is missing; the catch
                                // below then shows the generic alert.
                                String setTrackSchoolBus = setting.getString("set_track_school_bus");
                                if (setting.has("school_longitude")) {
                                    spEditor.putString("school_longitude", setting.getString("school_longitude"));
                                    spEditor.putString("school_latitude", setting.getString("school_latitude"));
                                    spEditor.commit();
                                    spEditor.apply();
                                }
                                spEditor.putString("track_bus", setTrackSchoolBus);
                                spEditor.commit();
                                spEditor.apply();
                            }
                            JSONArray childList = response.getJSONArray("child_list");
                            // Each child adds one token entry to arrayPush and overwrites the
                            // single-child preference keys, so after the loop those keys describe
                            // the last child in the list.
                            for (int i = 0; i < childList.length(); i++) {
                                childDetails = new ChildDetails();
                                object = childList.getJSONObject(i);
                                childDetails.setChild_id(object.getString("child_id"));
                                childDetails.setParent_id(object.getString("parent_id"));
                                childDetails.setChild_class(object.getString("child_class"));
                                childDetails.setChild_section(object.getString("child_section"));
                                childDetails.setChild_photo(object.getString("child_photo"));
                                childDetails.setPickup_time(object.getString("child_pickup_time"));
                                childDetails.setDropoff_time(object.getString("child_dropoff_time"));

                                JSONObject childToken = new JSONObject();
                                childToken.put("push_msg_child_id", object.getString("child_id"));
                                childToken.put("push_msg_parent_id", object.getString("parent_id"));
                                // newToken is whatever the FCM listener has assigned by the time
                                // this response is handled.
                                childToken.put("new_token", newToken);
                                childToken.put("push_msg_id", "");
                                childToken.put("push_language_name", sp.getString("second_lan_name", "second_lan_name"));
                                arrayPush.put(childToken);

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
                                // apply updates the in-memory preferences immediately, which is
                                // why the bus_no reads below see this child's values.
                                spEditor.apply();
                            }

                            // Stays pending in the shared editor until the apply or commit in the
                            // branch below.
                            spEditor.putString("relogin", "two");

                            SchoolNames schoolNames = new SchoolNames();
                            // Built from stored preference keys, not from the response; a missing
                            // key stores its key name as the value, for example "school_url".
                            schoolNames.setSchoolnames_keylist(sp.getString("school","school"));
                            schoolNames.setSchool_url_valuelist(sp.getString("school_url","school_url"));
                            schoolNames.setSchool_imageurl(sp.getString("school_image_url","school_image_url"));
                            server_list.add(schoolNames);


                            // Both branches store one_child as "false"; only a single child also
                            // gets OT, which is "true" when both pickup and drop-off bus numbers
                            // are "0", so bus_no "0" with bus_no_drop "5" gives "false".
                            if (childDetailsArrayList.size() == 1) {

                                spEditor.putString("one_child", "false");
                                if (sp.getString("bus_no", "bus_no").equals("0") && sp.getString("bus_no_drop", "bus_no_drop").equals("0")) {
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

                            // The token batch is sent only after every child has been added, so it
                            // carries one entry per child.
                            sendTokenBatch(arrayPush);
                    } else {
                            // Any status other than success ends this screen and opens the error
                            // screen instead.
                            Intent intent = new Intent(ERPReLoginActivity.this, ErrorWhatsppActivity.class);
                            startActivity(intent);
                            finish();

                     }
                }
                }
                catch (Exception e) {
                    // Catches JSON errors such as a missing child field and leaves the user on
                    // this screen with an alert.
                    CommonFunctions.showAlertDialog(ERPReLoginActivity.this, "Something went wrong, Please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CommonFunctions.showAlertDialog(ERPReLoginActivity.this, "Your internet connection has been lost, pls try after some time");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders for each attempt, so every try carries the Authorization
                // header.
                return createBasicAuthHeader();
            }
            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                // NO_WRAP keeps the Base64 text on a single line, as a header value must be.
                headerMap.put("Authorization", "Basic " + Base64.encodeToString(("").getBytes(), Base64.NO_WRAP));
                return headerMap;
            }
        };
        // The shared queue in CommonFunctions is created lazily on first use and then reused by
        // every request in this activity.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // Sets a 300000 ms (five minute) initial timeout with Volley's default retry count and
        // backoff multiplier.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(loginRequest);
        AppController.getInstance().getRequestQueue().getCache().remove("https://erp-auth.example/Json_ErpAuth/auth");

    }

    /**
     * Posts the per-child token entries to the school server and, on a non-empty push_msg_ids
     * reply, records this login in the saved parent and school lists and opens MainActivity.
     */
    private void sendTokenBatch(final JSONArray arrayPush) {
        Map<String, String> params2 = new HashMap<String, String>();
        pushMsgIdList = new JSONArray();
        params2.put("data", arrayPush.toString());
        // The URL is the stored relogin base URL plus "update_token_batch"; if the key is missing,
        // the literal "relogin_base_url" is used as the prefix.
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","relogin_base_url") + "update_token_batch", true);

        CustomRequest pushRequest = new CustomRequest(Request.Method.POST,  sp.getString("relogin_base_url","relogin_base_url") + "update_token_batch", params2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("status")) {
                        if (response.getString("status").equals("success")) {
                            JSONArray pushMsgIds = response.getJSONArray("push_msg_ids");
                            // An empty push_msg_ids array does nothing, so the activity stays open
                            // without navigating or alerting.
                            if (pushMsgIds.length() > 0) {
                                for (int j = 0; j < pushMsgIds.length(); j++) {
                                    // A non-string element throws ClassCastException, which the
                                    // outer catch turns into the generic alert.
                                    pushMsgId = (String) pushMsgIds.get(j);
                                    JSONObject pushMsg = new JSONObject();
                                    pushMsg.put("push_msg_id", pushMsgId);

                                    pushMsgIdList.put(pushMsg);
                                }
                                spEditor.putString("json_array", pushMsgIdList.toString());
                                // Marks that a multi-parent login has been stored.
                                spEditor.putBoolean("LOGGED_IN_MULTI", true);
                                spEditor.apply();
                                spEditor.commit();

                                ParentDetailsSave parentDetailsSave = new ParentDetailsSave();
                                // parentid comes from the last child processed in the auth
                                // response.
                                parentDetailsSave.setParent_id(parentid);
                                parentDetailsSave.setUsername_parent(userID);
                                parentDetailsSave.setChild_status("");
                                parentDetailsSave.setOt_child(sp.getString("OT","OT"));
                                parentDetailsSave.setPushmsg_id(pushMsgIdList.toString());
                                parentDetailsSave.setTrackbus(sp.getString("track_bus","track_bus"));
                                parentDetailsSave.setSchool_baseurl(sp.getString("relogin_base_url","relogin_base_url"));
                                // relogin_logo is written by the logo_image_list response; if it
                                // has not been stored yet, the default text "relogin_logo" is
                                // appended instead.
                                parentDetailsSave.setLogo_schoool(sp.getString("logo_image_url","logo_image_url")+sp.getString("relogin_logo","relogin_logo"));
                                parentDetailsSave.setChild_image_url(sp.getString("image_url","image_url"));


                                parentDetailsArrayList.add(parentDetailsSave);
                                // Set after add, but the list holds this same object, so the saved
                                // JSON still includes the school name.
                                parentDetailsSave.setSchool_name(school_name);

                                //serialize the parent and school lists to JSON strings:
                                String parentData = gson.toJson(parentDetailsArrayList);
                                String schoolData = gson.toJson(server_list);
                                // Both lists are written in full, so the stored JSON includes the
                                // earlier logins restored in onCreate plus the new entry.
                                spEditor.putString("saved_parentid_baseurl", parentData);
                                spEditor.putString("school_arraylist", schoolData);
                                spEditor.commit();
                                spEditor.apply();

                                //read the saved JSON strings back into the lists:
                                gson = new Gson();
                               String savedParentData = sp.getString("saved_parentid_baseurl", "");
                                Type parentListType = new TypeToken<ArrayList<ParentDetailsSave>>() {}.getType();
                                parentDetailsArrayList = gson.fromJson(savedParentData, parentListType);

                                String savedSchoolData = sp.getString("school_arraylist", "");
                                Type schoolListType = new TypeToken<ArrayList<SchoolNames>>() {}.getType();
                                server_list = gson.fromJson(savedSchoolData, schoolListType);



                                // Reapplies the stored language before MainActivity starts so the
                                // next screen uses the same locale.
                                myLocale = new Locale(sp.getString("language", "language"));
                                Resources res = getResources();
                                DisplayMetrics dm = res.getDisplayMetrics();
                                Configuration conf = res.getConfiguration();
                                conf.locale = myLocale;
                                res.updateConfiguration(conf, dm);


                                Intent intent = new Intent(ERPReLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // finish removes this screen from the back stack, so back from
                                // MainActivity does not return here.
                                finish();

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonFunctions.showAlertDialog(ERPReLoginActivity.this, "Something went wrong, Please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the auth error path, the progress dialog is not touched here, because it
                // was already dismissed when the auth response arrived.
                CommonFunctions.showAlertDialog(ERPReLoginActivity.this, "Your internet connection has been lost, pls try after some time");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }
            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Authorization", "Basic " + Base64.encodeToString(("").getBytes(), Base64.NO_WRAP));
                return headerMap;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        pushRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(pushRequest);
        // Removes any cached response stored under the base URL plus "update_token" from the
        // AppController queue's cache.
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url","relogin_base_url") + "update_token");

    }

    /**
     * Fetches the school's logo list from the relogin base URL, stores each logo file name under
     * relogin_logo, and loads it into the toolbar logo.
     */
    private void logoImageFunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params1 = new HashMap<String, String>();
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url","relogin_base_url")+ "logo_image_list", true);
        CustomRequest logoRequest = new CustomRequest(Request.Method.POST, sp.getString("relogin_base_url","relogin_base_url") + "logo_image_list", params1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null) {
                    // hide keeps the dialog object alive so the auth request can show or dismiss
                    // it later.
                    progressDialog.hide();
                }
                JSONObject responseObj = new JSONObject();
                try {
                    // Copies the response; a parse failure leaves responseObj empty, so the
                    // getJSONArray below throws and the empty catch skips the logo.
                    responseObj = new JSONObject(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray logoImages = responseObj.getJSONArray("logo_images");

                    // Every entry overwrites relogin_logo and reloads the image view, so the last
                    // entry in logo_images is the one kept.
                    for (int i = 0; i < logoImages.length(); i++) {
                        JSONObject logoImage = logoImages.getJSONObject(i);
                        spEditor.putString("relogin_logo", logoImage.getString("p_logo_image_andriod"));
                        spEditor.apply();
                        spEditor.commit();
                        // The image URL is the logo_image_url preference plus the file name; on a
                        // failed load Picasso shows the launcher icon, and fit with centerCrop
                        // scales it to the view.
                        Picasso.get().load(sp.getString("logo_image_url", "relogin_logo_image_url").concat(logoImage.getString("p_logo_image_andriod"))).error(R.mipmap.ic_launcher)
                                .fit()
                                .centerCrop()
                                .into(logo);
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only hide the dialog; no message is shown and the logo stays as
                // laid out.
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Authorization", "Basic " + Base64.encodeToString(("").getBytes(), Base64.NO_WRAP));
                return headerMap;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // Same five minute initial timeout as the other two requests.
        logoRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(logoRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url", "relogin_base_url") + "logo_image_list");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and cleared so the response callbacks, which check for null, do not touch a
        // dialog after the window is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog whenever the activity leaves the foreground, for example when
        // MainActivity is started.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }


    /**
     * Fills newToken with the current FCM registration token when the task succeeds; on failure
     * newToken keeps its previous value.
     */
    private void fcm_token() {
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
    @Override
    public void onBackPressed() {

        // Closes the screen directly; requests still in flight keep running and can still deliver
        // their callbacks.
        finish();
    }
}
