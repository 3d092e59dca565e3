/*
 * Resolves a parent's user ID and school name from an incoming ERP link, from values stored in
 * SharedPref, or from intent extras. It then opens MainActivity when the same account is already
 * logged in, goes to the declaration screen when there is no identity, and otherwise runs a fresh
 * login. The fresh login is a chain of Volley POSTs in which each success callback starts the next
 * step: logoutCheck and performLogout log out every stored account, serverAPI finds the school's
 * server in a central list, and generateFCMToken fetches a push token. After that, loginAPI
 * authenticates and saves settings and children, and sendTokenBatch registers per-child tokens and
 * saves the account. The steps share state through fields and one busAppSharedPref editor, so
 * their order matters. Request errors and parsing exceptions inside the callbacks end in
 * gotoErrorPage, which finishes the activity.
 */
package com.lanrinia.world.parentapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityERPFirstBinding;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import helper.AppController;
import helper.CustomRequest;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.ChildDetails;
import model.MultiUserModel;
import model.ParentDetailsSave;
import model.SchoolNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pass of the ERP hand-off. Every network step is asynchronous, so control moves forward only
 * through success callbacks. Each end state (MainActivity, DeclarationActivity or the error page)
 * finishes this activity.
 */
public class ERPFirstActivity extends AppCompatActivity {
    /**
     * parentid and school_name are filled from the login response and saved later in
     * sendTokenBatch. userID and schoolName hold the identity resolved in onCreate.
     */
    private String parentid = "", school_name = "", userID = "", schoolName = "";
    private ActivityERPFirstBinding homeBinding;
    private SharedPref sharedPref;
    private Context activityContext;
    /**
     * A single editor is shared by every method, so values put in one step may be written by an
     * apply or commit in a later step.
     */
    private SharedPreferences.Editor spEditor;
    /**
     * The "busAppSharedPref" store. serverAPI clears it before a fresh login. Because apply
     * updates its in-memory copy at once, reads through sp see values just put through spEditor.
     */
    private SharedPreferences sp;
    /**
     * Receives one SchoolNames entry per login response; sendTokenBatch serializes it under
     * "school_arraylist".
     */
    private ArrayList<SchoolNames> server_list = new ArrayList<>();
    /**
     * Stored accounts from SharedPref; each entry supplies the base URL and push message IDs that
     * performLogout needs.
     */
    private ArrayList<MultiUserModel> alMulti;
    /**
     * Index of the next account in alMulti to log out. It is incremented only after a successful
     * logout and reset to 0 once all accounts are done.
     */
    private int multiLoginCount = 0;
    /**
     * Parallel lists filled from the central server response; entries at the same index describe
     * one school.
     */
    private List<String> alSchoolName, alServerLink, alImgUrl, alPackageNameERP, alAppNameERP;

    /**
     * Identity comes first from the link data, else from SharedPref's stored ERP values; extras
     * fill in only when one of these is empty. The resolved identity then picks among
     * MainActivity, full logout or re-login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeBinding = ActivityERPFirstBinding.inflate(getLayoutInflater());
        setContentView(homeBinding.getRoot());

        activityContext = ERPFirstActivity.this;
        sharedPref = new SharedPref(activityContext);
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();

        try {
            // With no link data, the identity is the one SharedPref kept from the last ERP login.
            Uri data = this.getIntent().getData();
            if (data == null) {
                userID = sharedPref.getUserIDERP();
                schoolName = sharedPref.getSchoolNameERP();
            } else {
                String dataString = String.valueOf(data);
                // The two fixed open links carry no identity, so both fields are cleared. Unless
                // extras supply an identity, this leads to a full logout and the declaration
                // screen.
                if (dataString.equalsIgnoreCase("https://deeplink.example/open")
                        || dataString.equalsIgnoreCase("http://deeplink.example/open")) {
                    userID = "";
                    schoolName = "";
                } else {
                    // Decoding first lets the pattern match escaped links. Example: a decoded
                    // query "email=u1&school=S1" gives userID "u1" and schoolName "S1". If the
                    // pattern occurs more than once, the last match wins.
                    dataString = URLDecoder.decode(dataString, "UTF-8");
                    Pattern p = Pattern.compile("email=(.*?)&school=");
                    Matcher m = p.matcher(dataString);
                    while (m.find()) {
                        userID = m.group(1);
                    }
                    // 8 is the length of "&school=", so the school name is everything after that
                    // marker, up to the end of the link.
                    dataString = dataString.substring(dataString.indexOf("&school=") + 8);
                    schoolName = dataString;
                }
            }
        } catch (Exception e) {
            // Any failure while reading the link ends on the error page. The return stops the rest
            // of onCreate from running on a finishing activity.
            gotoErrorPage("Something went wrong, Please try again later - 104");
            return;
        }

        // Must be loaded before logoutCheck, which indexes this list by multiLoginCount.
        alMulti = sharedPref.getMultiUserData();

        // The lavAnim view loops for as long as the request chain runs.
        homeBinding.lavAnim.setRepeatCount(Animation.INFINITE);
        homeBinding.tvVersion.setText(CommonFunctions.getVersion(activityContext));

        // Applies the language the last login saved under "language"; an empty value falls back to
        // English inside switchLanguage.
        switchLanguage(sp.getString("language", "").trim());

        Bundle extras = this.getIntent().getExtras();

        try {
            // The first branch runs when the link or preferences left the identity incomplete and
            // the extras cannot supply both "UserID" and "schoolName". Otherwise the extras act as
            // a fallback.
            if ((userID == null || userID.equalsIgnoreCase("")
                    || schoolName == null || schoolName.equalsIgnoreCase(""))
                    && (extras == null || extras.getString("UserID") == null || extras.getString("schoolName") == null)) {

                if (sharedPref.getIsERPLoggedIn() && !userID.equalsIgnoreCase("") && !schoolName.equalsIgnoreCase("")) {
                    Intent intent = new Intent(activityContext, MainActivity.class);
                    intent.putExtra("fromERP", true);
                    startActivity(intent);
                    finish();
                } else {
                    // With no identity, logoutCheck("", "") logs out every stored account and then
                    // heads for the declaration screen.
                    logoutCheck("", "");
                }
            } else {
                // Extras are read only when a field is still empty, so an identity taken from the
                // link or preferences wins over extras.
                if (extras != null && (userID.equalsIgnoreCase("")
                        || schoolName.equalsIgnoreCase(""))) {
                    userID = "" + extras.getString("UserID").trim();
                    schoolName = "" + extras.getString("schoolName").trim();
                }

                // An identity that is empty, null or the literal text "null" is rejected.
                if (userID != null && schoolName != null && !userID.equalsIgnoreCase("")
                        && !schoolName.equalsIgnoreCase("") && !userID.equalsIgnoreCase("null")
                        && !schoolName.equalsIgnoreCase("null")) {

                    // If the identity equals the stored login (compared ignoring case), the flow
                    // goes straight to MainActivity. A different or absent login forces the full
                    // re-login chain.
                    if (sharedPref.getIsERPLoggedIn()) {
                        //If already logged in with the same user, DO NOT go to logout.
                        if (userID.equalsIgnoreCase(sharedPref.getUserIDERP())
                                && schoolName.equalsIgnoreCase(sharedPref.getSchoolNameERP())) {
                            Intent intent = new Intent(activityContext, MainActivity.class);
                            intent.putExtra("fromERP", true);
                            startActivity(intent);
                            finish();
                        } else { //If the logged in ID is different, direct to logout.
                            // Screens shown during re-login use English; the new account's
                            // language is stored later by loginAPI.
                            switchLanguage("en");

                            // The user ID is trimmed and lower-cased and the school name trimmed
                            // before they reach serverAPI. There the school is matched against the
                            // server list ignoring case.
                            this.userID = userID.trim().toLowerCase();
                            this.schoolName = schoolName.trim();

                            logoutCheck(userID, schoolName);
                        }
                    } else { //If no user was logged in before, directly go to logout.
                        switchLanguage("en");

                        this.userID = userID.trim().toLowerCase();
                        this.schoolName = schoolName.trim();

                        logoutCheck(userID, schoolName);
                    }
                } else {
                    // An identity still unusable after the extras fallback ends on the error page.
                    gotoErrorPage("User ID & School Name are empty - 127");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the app's Resources locale from a language code, then calls onConfigurationChanged so
     * this activity reacts as it would to a system change. An empty code means "en".
     */
    private void switchLanguage(String language) {
        if (language.equalsIgnoreCase("")) {
            language = "en";
        }

        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        onConfigurationChanged(configuration);
    }

    //Log out every stored account one by one before going on.
    private void logoutCheck(String userID, String schoolName) {
        // Runs as a loop spread over network callbacks: performLogout's success handler increments
        // multiLoginCount and calls back here. Example: with two stored accounts, the calls go to
        // index 0, then 1, and the third entry (count 2 equals size 2) falls through to the next
        // step. An empty list falls through at once.
        if (multiLoginCount < alMulti.size()) {
            performLogout(alMulti.get(multiLoginCount).getBaseUrl(), alMulti.get(multiLoginCount).getPushMsgID(),
                    userID, schoolName);
        } else {
            // Reset so that a later pass starts again from the first account.
            multiLoginCount = 0;

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app has showing before the account changes.
            notificationManager.cancelAll();

            // A supplied identity continues to the server lookup. An empty one tears down push
            // messaging and returns to the declaration screen.
            if (!userID.equalsIgnoreCase("") && !schoolName.equalsIgnoreCase("")) {
                serverAPI(userID, schoolName);
            } else {
                // Runs CommonFunctions.clearFirebaseTopicLocal before the token is deleted.
                CommonFunctions.clearFirebaseTopicLocal(activityContext);

                // Deleting the FCM token means the next login's generateFCMToken gets a fresh one
                // from Firebase.
                FirebaseMessaging.getInstance().deleteToken()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                if (userID.equalsIgnoreCase("") && schoolName.equalsIgnoreCase("")) {
                                    // Wipes busAppSharedPref so that no settings from the
                                    // logged-out accounts remain.
                                    spEditor.clear();
                                    spEditor.apply();

                                    startActivity(new Intent(activityContext, DeclarationActivity.class));
                                    ERPFirstActivity.this.finish();
                                } else {
                                    gotoErrorPage("User ID & School Name are empty - 197");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Logs one account out of its own server using the push message IDs stored for it. pushMsgId
     * must be a JSON array string as written by sendTokenBatch, for example [{"push_msg_id":"7"}].
     * Anything else throws JSONException and shows the error page.
     */
    private void performLogout(String baseUrl, String pushMsgId, String userID, String schoolName) {
        try {
            JSONArray pushMsgIds = new JSONArray(pushMsgId);

            Map<String, String> params = new HashMap<>();
            // The server receives the IDs as one JSON string in the "data" form field.
            params.put("data", pushMsgIds.toString());

            String url = baseUrl + "logout_parentapp_updated";
            // The cache entry for this URL in AppController's request queue is marked invalid here
            // and removed after the request is queued.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

            CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST, url, params, response -> {
                try {
                    // Only a "success" status (any case) advances to the next account. A missing
                    // or different status stops the chain on the error page.
                    if (!response.has("status")) {
                        gotoErrorPage("Something went wrong, Please try again later - 227");
                    } else {
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            multiLoginCount++;

                            // Re-enters logoutCheck with the same target identity, which is
                            // carried unchanged through every logout.
                            logoutCheck(userID, schoolName);
                        } else {
                            gotoErrorPage("Something went wrong, Please try again later - 223");
                        }
                    }
                } catch (Exception e) {
                    gotoErrorPage("Something went wrong, Please try again later - 231");
                }
            }, error -> gotoErrorPage("Something went wrong, Please try again later - 233")) {
                // Adds an HTTP Basic Authorization header to the request. NO_WRAP keeps line
                // breaks out of the Base64 header value.
                @Override
                public Map<String, String> getHeaders() {
                    return createBasicAuthHeader();
                }

                HashMap<String, String> createBasicAuthHeader() {
                    HashMap<String, String> headers = new HashMap<>();
                    String credentials = "";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            // The static queue in CommonFunctions is created on first use and then shared by all
            // four requests in this class.
            if (CommonFunctions.requestQueue == null) {
                CommonFunctions.requestQueue = Volley.newRequestQueue(activityContext);
            }
            // Each attempt may wait 5 * 60 * 1000 = 300000 ms (five minutes) before Volley
            // retries, using its default retry count and backoff.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonFunctions.requestQueue.add(jsonObjRequest);
            AppController.getInstance().getRequestQueue().getCache().remove(url);
        } catch (Exception e) {
            gotoErrorPage("Something went wrong, Please try again later - 258");
        }
    }

    private void serverAPI(String userID, String schoolName) {
        // Clearing busAppSharedPref first drops the previous account's settings before the new
        // ones are written. The identity itself goes to SharedPref.
        spEditor.clear();
        spEditor.apply();

        sharedPref.setUserIDSchoolName(userID, schoolName);
        sharedPref.setFromERP(true);

        Map<String, String> params = new HashMap<>();

        // No body parameters are sent; the reply carries the whole server list.
        String url = "https://central.example/Json_Server/get_production_server";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST, url, params, response -> {
            try {
                JSONObject jobject = new JSONObject(response.toString());
                String status = jobject.getString("status");

                if (status.trim().equalsIgnoreCase("success")) {
                    alSchoolName = new ArrayList<>();
                    alServerLink = new ArrayList<>();
                    alImgUrl = new ArrayList<>();
                    alPackageNameERP = new ArrayList<>();
                    alAppNameERP = new ArrayList<>();

                    // The five arrays are parallel, with index i of each describing one school. If
                    // the links, packages or app-names array is shorter than the names array,
                    // get(i) below throws and shows the error page.
                    JSONArray server_list_short_name = jobject.getJSONArray("server_list_short_name");
                    for (int i = 0; i < server_list_short_name.length(); i++) {
                        String value = server_list_short_name.getString(i).trim();
                        alSchoolName.add(value);
                    }

                    JSONArray server_list_links = jobject.getJSONArray("server_list_links");
                    for (int i = 0; i < server_list_links.length(); i++) {
                        String value = server_list_links.getString(i).trim();
                        alServerLink.add(value);
                    }

                    JSONArray server_list_image_url = jobject.getJSONArray("server_list_image_url");
                    for (int i = 0; i < server_list_image_url.length(); i++) {
                        String value = server_list_image_url.getString(i).trim();
                        alImgUrl.add(value);
                    }

                    JSONArray server_list_packages_ERP = jobject.getJSONArray("server_list_android_erp");
                    for (int i = 0; i < server_list_packages_ERP.length(); i++) {
                        String value = server_list_packages_ERP.getString(i).trim();
                        alPackageNameERP.add(value);
                    }

                    JSONArray server_list_app_names_ERP = jobject.getJSONArray("server_list_erp_app_names");
                    for (int i = 0; i < server_list_app_names_ERP.length(); i++) {
                        String value = server_list_app_names_ERP.getString(i).trim();
                        alAppNameERP.add(value);
                    }

                    // Only the first school whose trimmed short name equals schoolName, ignoring
                    // case, is used; the break ends the search.
                    for (int i = 0; i < alSchoolName.size(); i++) {
                        if (alSchoolName.get(i).trim().equalsIgnoreCase(schoolName)) {
                            String baseUrl;
                            String rawBaseUrl = alServerLink.get(i);
                            String rawImgUrl = alServerLink.get(i);
                            // When the image list is empty, the server link is used as the image
                            // host.
                            String imgUrl = alImgUrl.isEmpty() ? alServerLink.get(i) : alImgUrl.get(i);
                            String requiredSchool = alSchoolName.get(i);
                            String packageName = alPackageNameERP.get(i);
                            String appName = alAppNameERP.get(i);

                            // Example: for a server link L, baseUrl is L + "json/" and
                            // supervisorUrl is L + "json_supervisor/". The image and logo folders
                            // are "uploads/std/" and "uploads/logo_image/" under the image URL, or
                            // under L when the image list is empty.
                            baseUrl = alServerLink.get(i) + "json/";
                            String imageUrl;
                            String logoUrl;
                            if (alImgUrl.isEmpty()) {
                                imageUrl = alServerLink.get(i) + "uploads/std/";
                                logoUrl = alServerLink.get(i) + "uploads/logo_image/";
                            } else {
                                imageUrl = alImgUrl.get(i) + "uploads/std/";
                                logoUrl = alImgUrl.get(i) + "uploads/logo_image/";
                            }
                            String supervisorUrl = alServerLink.get(i) + "json_supervisor/";

                            // The school's URLs and ERP app details are saved before the token and
                            // login steps run.
                            sharedPref.setInitialServerCreds(imageUrl, baseUrl, requiredSchool, logoUrl, supervisorUrl, rawBaseUrl, rawImgUrl, imgUrl);
                            sharedPref.setERPAppPackageName(packageName, appName, "");

                            // Continues the chain only once a school has matched.
                            generateFCMToken();
                            break;
                        } else {
                            // Reaching the last index of the package list without a match shows
                            // the school-not-found error.
                            if (i == alPackageNameERP.size() - 1) {
                                gotoErrorPage("School not found - 366");
                            }
                        }
                    }
                } else {
                    gotoErrorPage("Something went wrong, Please try again later - 372");
                }
            } catch (Exception e) {
                // Missing keys, wrong types or a non-JSON body land here.
                gotoErrorPage("Something went wrong, Please try again later - 376");
            }
        }, error -> gotoErrorPage("Something went wrong, Please try again later - 378")) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(activityContext);
        }
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    /**
     * Fetches the device's FCM token and stores it before logging in. loginAPI puts this stored
     * token into each child's token object.
     */
    private void generateFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // Without a token the login cannot continue, so a failed task ends on the
                    // error page.
                    if (!task.isSuccessful()) {
                        gotoErrorPage("Something went wrong, Please try again later - 390");
                        return;
                    }

                    String token = task.getResult().trim();
                    sharedPref.setFCMToken(token);

                    // Logs in with the ERP user ID read back from SharedPref.
                    loginAPI(sharedPref.getUserIDERP());
                });
    }

    private void loginAPI(final String username) {
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

        String androidOS = "";
        // Finds the release name by reflection. Each public constant of Build.VERSION_CODES is
        // compared with SDK_INT, and a match gives "<constant name> <release>". The object passed
        // to getInt is ignored for static fields. A field that cannot be read leaves codeInt at
        // -1, which never matches. With no match androidOS stays empty; with several matches the
        // last in getFields order wins.
        for (Field f : Build.VERSION_CODES.class.getFields()) {
            String codeName = f.getName();
            int codeInt = -1;
            try {
                codeInt = f.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                e.printStackTrace();
            }
            if (codeInt == Build.VERSION.SDK_INT) {
                androidOS = codeName + " " + Build.VERSION.RELEASE;
            }
        }

        final Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        // The display name of the default time zone, which is a readable name rather than a zone
        // ID.
        String currentTimezone = tz.getDisplayName();

        sharedPref.setUsername(username);

        // The keys as spelled are the field names sent to the server. The object travels as a JSON
        // string in the "data" form field.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("user_name", username);
            jObj.put("passwod", "");
            jObj.put("device", "");
            jObj.put("model", deviceName);
            jObj.put("os_version", androidOS);
            jObj.put("country", "");
            jObj.put("time_zone", currentTimezone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // children and childTokens are filled in the response handler; childTokens goes on to
        // sendTokenBatch.
        ArrayList<ChildDetails> children = new ArrayList<>();
        JSONArray childTokens = new JSONArray();

        Map<String, String> params = new HashMap<>();
        params.put("data", jObj.toString());

        // Example: a stored base URL L + "json/" becomes L + "Json_ErpAuth/auth". replace removes
        // every "json/" in the URL, not only the trailing one.
        String url = sharedPref.getBaseUrl().replace("json/", "") + "Json_ErpAuth/auth";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST, url, params, response -> {
            try {
                // A response with no "status" ends the handler without navigating anywhere.
                if (!response.has("status")) {
                    return;
                } else {
                    String status = response.getString("status").trim();
                    if (status.equalsIgnoreCase("success")) {
                        // The version block is nested twice, first under "version_details" and
                        // then under "vertion_details".
                        JSONObject versionInfo = response.getJSONObject("version_details");
                        JSONObject versionDetails = versionInfo.getJSONObject("vertion_details");
                        String newLink = versionDetails.getString("android_link");
                        String newMinimumVersion = versionDetails.getString("android_min_version");
                        String newVersion = versionDetails.getString("android_latest_version");

                        if (!versionDetails.getString("info_1").equals("")) {
                            spEditor.putString("info_1", versionDetails.getString("info_1"));
                        } else {
                            spEditor.putString("info_1", "");
                        }
                        if (!versionDetails.getString("info_2").equals("")) {
                            spEditor.putString("info_2", versionDetails.getString("info_2"));
                        } else {
                            spEditor.putString("info_2", "");
                        }
                        if (!versionDetails.getString("info_3").equals("")) {
                            spEditor.putString("info_3", versionDetails.getString("info_3"));
                        } else {
                            spEditor.putString("info_3", "");
                        }
                        if (!versionDetails.getString("info_4").equals("")) {
                            spEditor.putString("info_4", versionDetails.getString("info_4"));
                        } else {
                            spEditor.putString("info_4", "");
                        }

                        //Check App's Version.
                        try {
                            // The installed versionName is compared with the server's minimum
                            // version.
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            String versionName = pInfo.versionName;

                            // When isNewerVersion(minimum, installed) is true, the update dialog
                            // is shown with true as its last argument, and the login stops here.
                            if (CommonFunctions.isNewerVersion(newMinimumVersion, versionName)) {
                                CommonFunctions.showLatestVersionDialog(activityContext, newLink, newMinimumVersion, newVersion, true);
                                return;
                            } else {
                                if (response.has("school_name")) {
                                    school_name = response.getString("school_name");
                                }

                                // Every settings entry writes the same keys, so when there are
                                // several entries the last one wins.
                                JSONArray settings = response.getJSONArray("settings");
                                for (int i = 0; i < settings.length(); i++) {
                                    JSONObject setting = settings.getJSONObject(i);

                                    String settingTrackSchoolBus = setting.getString("set_track_school_bus");

                                    spEditor.putString("set_meter_parent_call", setting.getString("set_meter_parent_call"));
                                    spEditor.putString("set_sms", setting.getString("set_sms"));
                                    spEditor.putString("set_parent_message", setting.getString("set_parent_message"));
                                    spEditor.putString("set_calender", setting.getString("set_calender"));
                                    spEditor.putString("set_notification", setting.getString("set_notification"));
                                    spEditor.putString("set_track_school_bus", setting.getString("set_track_school_bus"));
                                    spEditor.putString("set_show_supervisor_phone_no", setting.getString("set_show_supervisor_phone_no"));
                                    sharedPref.setMapLineOrDot(setting.getString("set_map_line").trim());
                                    // Location keys and the bus-tracking flag are saved only when
                                    // the entry carries "school_longitude".
                                    if (setting.has("school_longitude")) {
                                        spEditor.putString("school_longitude", setting.getString("school_longitude"));
                                        spEditor.putString("school_latitude", setting.getString("school_latitude"));
                                        spEditor.putString("track_bus", settingTrackSchoolBus);
                                        spEditor.commit();
                                        spEditor.apply();
                                    }
                                    spEditor.putString("second_lan_name", setting.getString("set_language").trim());
                                    // The "language" saved here is what onCreate reads on the next
                                    // start to choose the locale.
                                    spEditor.putString("language", setting.getString("set_lang_code").trim());
                                }

                                // Persists the settings before the child loop, which reads
                                // "second_lan_name" back through sp.
                                spEditor.commit();//savechanges
                                spEditor.apply();

                                JSONArray childList = response.getJSONArray("child_list");
                                // Each child adds a ChildDetails and a token object for
                                // update_token_batch. The flat child keys are overwritten for
                                // every child, so afterwards they hold the last child's values;
                                // parentid likewise takes the last child's parent_id.
                                for (int i = 0; i < childList.length(); i++) {
                                    ChildDetails childDetails = new ChildDetails();
                                    JSONObject childObject = childList.getJSONObject(i);
                                    childDetails.setChild_id(childObject.getString("child_id"));
                                    childDetails.setParent_id(childObject.getString("parent_id"));
                                    childDetails.setChild_class(childObject.getString("child_class"));
                                    childDetails.setChild_section(childObject.getString("child_section"));
                                    childDetails.setChild_photo(childObject.getString("child_photo"));
                                    childDetails.setPickup_time(childObject.getString("child_pickup_time"));
                                    childDetails.setDropoff_time(childObject.getString("child_dropoff_time"));

                                    JSONObject childToken = new JSONObject();
                                    childToken.put("push_msg_child_id", childObject.getString("child_id"));
                                    childToken.put("push_msg_parent_id", childObject.getString("parent_id"));
                                    // Uses the token stored by generateFCMToken. push_msg_id is
                                    // sent empty, and sendTokenBatch takes the IDs from the reply.
                                    childToken.put("new_token", sharedPref.getFCMToken());
                                    childToken.put("push_msg_id", "");
                                    childToken.put("push_language_name", sp.getString("second_lan_name", ""));
                                    childTokens.put(childToken);

                                    spEditor.putString("child_id", childObject.getString("child_id"));
                                    spEditor.putString("parent_id", childObject.getString("parent_id"));
                                    spEditor.putString("child_class", childObject.getString("child_class"));
                                    spEditor.putString("child_section", childObject.getString("child_section"));
                                    spEditor.putString("child_photo", childObject.getString("child_photo"));
                                    spEditor.putString("child_name", childObject.getString("child_name"));
                                    spEditor.putString("child_gender", childObject.getString("child_gender"));
                                    spEditor.putString("bus_no", childObject.getString("child_bus_no_pickup"));
                                    spEditor.putString("bus_no_drop", childObject.getString("child_bus_no_drop_off"));
                                    spEditor.putString("pickup_lati", childObject.getString("child_pickup_lati"));
                                    spEditor.putString("pickup_longi", childObject.getString("child_pickup_longi"));
                                    spEditor.putString("drop_off_lati", childObject.getString("child_drop_off_lati"));
                                    spEditor.putString("drop_off_longi", childObject.getString("child_drop_off_longi"));
                                    spEditor.putString("pickup_time", childObject.getString("child_pickup_time"));
                                    spEditor.putString("dropoff_time", childObject.getString("child_dropoff_time"));
                                    children.add(childDetails);

                                    parentid = childObject.getString("parent_id");

                                    spEditor.apply();
                                    spEditor.commit();// savechanges
                                }

                                JSONArray logoImages = response.getJSONArray("logo_images");
                                // Only the last logo entry remains under "logo".
                                for (int i = 0; i < logoImages.length(); i++) {
                                    JSONObject logoImage = logoImages.getJSONObject(i);
                                    spEditor.putString("logo", logoImage.getString("p_logo_image_andriod"));
                                    spEditor.apply();
                                }

                                // Joins the stored "logo_image_url" value with the "logo" value
                                // just saved.
                                spEditor.putString("first_school_logo", sp.getString("logo_image_url", "").concat(sp.getString("logo", "")));

                                SchoolNames schoolNames = new SchoolNames();
                                // Reads the "school", "school_url" and "school_image_url" keys as
                                // they stand after serverAPI's clear, and adds the resulting entry
                                // to server_list.
                                schoolNames.setSchoolnames_keylist(sp.getString("school", ""));
                                schoolNames.setSchool_url_valuelist(sp.getString("school_url", ""));
                                schoolNames.setSchool_imageurl(sp.getString("school_image_url", ""));
                                server_list.add(schoolNames);

                                // Example: one child with bus_no "0" and bus_no_drop "0" gives OT
                                // "true"; "0" and "5" gives "false". Zero or several children set
                                // one_child "false" and write no OT.
                                if (children.size() == 1) {
                                    spEditor.putString("one_child", "true");
                                    if (sp.getString("bus_no", "").equals("0") && sp.getString("bus_no_drop", "").equals("0")) {
                                        spEditor.putString("OT", "true");
                                    } else {
                                        spEditor.putString("OT", "false");
                                    }
                                } else {
                                    spEditor.putString("one_child", "false");
                                }

                                spEditor.apply();
                                spEditor.commit();

                                // The child count is passed along so that it is stored with the
                                // account.
                                sendTokenBatch(childTokens, childList.length());
                            }
                        } catch (Exception e) {
                            gotoErrorPage("Something went wrong, Please try again later - 625");
                        }
                    } else {
                        gotoErrorPage("Invalid Username - 629");
                    }
                }
            } catch (Exception e) {
                gotoErrorPage("Something went wrong, Please try again later - 634");
            }
        }, error -> gotoErrorPage("Something went wrong, Please try again later - 636")) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(activityContext);
        }
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    /**
     * Registers the per-child FCM tokens with the school server. From the returned push message
     * IDs it saves the account and the logged-in state, then opens MainActivity.
     */
    private void sendTokenBatch(JSONArray childTokens, int childCount) {
        Map<String, String> params = new HashMap<>();
        JSONArray pushMsgIdList = new JSONArray();
        params.put("data", childTokens.toString());

        // Unlike loginAPI, this request appends its endpoint to the full base URL, keeping
        // "json/".
        String url = sharedPref.getBaseUrl() + "update_token_batch";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST, url, params, response -> {
            try {
                if (!response.has("status")) {
                    gotoErrorPage("Something went wrong, Please try again later - 737");
                } else {
                    String status_update_token = response.getString("status");
                    if (status_update_token.trim().equalsIgnoreCase("success")) {
                        JSONArray push_msg_ids = response.getJSONArray("push_msg_ids");
                        if (push_msg_ids.length() > 0) {
                            ArrayList<ParentDetailsSave> parentList = new ArrayList<>();

                            for (int i = 0; i < push_msg_ids.length(); i++) {
                                // Each ID must be a JSON string; any other type fails the cast and
                                // shows the error page. Example: ["7","9"] becomes
                                // [{"push_msg_id":"7"},{"push_msg_id":"9"}].
                                String pushMsgId = (String) push_msg_ids.get(i);
                                JSONObject pushMsg = new JSONObject();
                                pushMsg.put("push_msg_id", pushMsgId);
                                pushMsgIdList.put(pushMsg);
                            }

                            // The same array string is saved under "json_array" and stored with
                            // the account below.
                            spEditor.putString("json_array", pushMsgIdList.toString());
                            spEditor.apply();

                            ArrayList<MultiUserModel> addMulti = new ArrayList<>();
                            String logoUrl = sp.getString("logo_image_url", "") + sp.getString("logo", "");
                            String imageUrl = sp.getString("image_url", "");
                            String school = sp.getString("school", "");
                            String trackBus = sp.getString("track_bus", "");

                            final String email = sharedPref.getUserIDERP();
                            final String baseUrl = sharedPref.getBaseUrl();
                            final String pushMsgID = pushMsgIdList.toString();
                            final String rawBaseUrl = sharedPref.getRawBaseUrl();
                            final String rawImageUrl = sharedPref.getRawImgUrl();

                            // pushMsgID is the array string that performLogout parses on the next
                            // re-login, and baseUrl is where that logout request goes.
                            addMulti.add(new MultiUserModel(email, parentid, baseUrl, logoUrl,
                                    imageUrl, pushMsgID, school, trackBus, rawBaseUrl, rawImageUrl,
                                    childCount));

                            // The list holds only this one account.
                            sharedPref.setMultiUserData(addMulti);

                            // Built from values saved earlier in the chain: parentid from the last
                            // child and school_name from the login response.
                            ParentDetailsSave parentDetails = new ParentDetailsSave();
                            parentDetails.setParent_id(parentid);
                            parentDetails.setUsername_parent(sharedPref.getUserIDERP());
                            parentDetails.setChild_status("");
                            parentDetails.setChild_image_url(sp.getString("image_url", ""));
                            parentDetails.setOt_child(sp.getString("OT", ""));
                            parentDetails.setPushmsg_id(pushMsgIdList.toString());
                            parentDetails.setTrackbus(sp.getString("track_bus", ""));
                            parentDetails.setSchool_baseurl(sp.getString("base_url", ""));
                            parentDetails.setLogo_schoool(sp.getString("logo_image_url", "").concat(sp.getString("logo", "")));
                            parentDetails.setSchool_name(school_name);
                            parentList.add(parentDetails);

                            // Both lists are saved as Gson JSON strings under
                            // "saved_parentid_baseurl" and "school_arraylist".
                            String parentListJson = new Gson().toJson(parentList);
                            String schoolListJson = new Gson().toJson(server_list);

                            spEditor.putString("saved_parentid_baseurl", parentListJson);
                            spEditor.putString("school_arraylist", schoolListJson);
                            spEditor.apply();

                            // Set only after every save above has been done.
                            sharedPref.setIsERPLoggedIn(true);
                            sharedPref.setIsThisLoggedInJustNow(true);

                            Intent intent = new Intent(activityContext, MainActivity.class);
                            intent.putExtra("fromERP", true);
                            // "LOGGED_IN" and "user_name" are applied before the activity switch.
                            spEditor.putBoolean("LOGGED_IN", true);
                            spEditor.putString("user_name", sharedPref.getUserIDERP());
                            spEditor.apply();
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        gotoErrorPage("Something went wrong, Please try again later - 733");
                    }
                }
            } catch (Exception e) {
                gotoErrorPage("Something went wrong, Please try again later - 741");
            }
        }, error -> gotoErrorPage("Something went wrong, Please try again later - 743")) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = "";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(activityContext);
        }
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    private void gotoErrorPage(String error) {
        // Common exit for failures. It passes the message to ErrorWhatsppActivity as the "Error"
        // extra, marks "user_name_error" in busAppSharedPref, and finishes this activity so that
        // Back does not return to a half-done login.
        Intent intent = new Intent(activityContext, ErrorWhatsppActivity.class);
        intent.putExtra("Error", error);
        spEditor.putString("user_name_error", "error");
        spEditor.apply();
        startActivity(intent);
        finish();
    }
}
