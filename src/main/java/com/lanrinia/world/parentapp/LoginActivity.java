/*
 * Runs the parent sign-in as three chained network calls. On creation it fetches the school logo
 * list and starts an asynchronous push-token fetch. A submit, typed or biometric with saved
 * credentials, posts the credentials and device details to auth_parent, and a successful reply
 * triggers a batch post of per-child token entries to update_token_batch. All three requests go
 * through addToQueue with the same Basic header, and each handler writes into the busAppSharedPref
 * preferences, which later steps read back. MainActivity opens only after the token batch returns
 * success with at least one id; any other reply leaves the user on this screen.
 */
package com.lanrinia.world.parentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityLoginBinding;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.CustomRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import model.MultiUserModel;
import model.ParentDetailsSave;
import model.SchoolNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a parent in against the school stored under "base_url" (set on the server screen),
 * registers the push token for each child, stores the account as the only one and opens
 * MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;
    private Context context;
    private SharedPreferences sp;
    /**
     * One editor is reused by every handler, and each batch of puts ends with apply(). apply()
     * also updates the in-memory values, so sp reads made right after see them.
     */
    private SharedPreferences.Editor spEditor;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    /**
     * device is always "android", and the other values are filled in onCreate and sent with each
     * login. country stays "" when no country_name was stored.
     */
    private String device = "android", modelName, osVersion, timeZone, country = "";
    /**
     * Stays "" until a token fetch succeeds. It is read when the login reply is processed, not
     * when the request is sent.
     */
    private String newToken = "";
    /**
     * parentid ends up holding the last child's parent_id from the login reply. school_name keeps
     * its previous value, null at first, when the reply has no school_name.
     */
    private String userNameString, passwordString, school_name, parentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = LoginActivity.this;
        sharedPref = new SharedPref(context);
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();
        progressDialog = new ProgressDialog(context);

        binding.versionNo.setText(CommonFunctions.getVersion(context));
        country = sp.getString("country_name", "");

        // Manufacturer and model, joined by one space.
        modelName = Build.MANUFACTURER + " " + Build.MODEL;
        // Finds the VERSION_CODES constant whose value equals the running SDK level to get a
        // release code name, so SDK_INT 33 gives "TIRAMISU 13". The last matching field wins, and
        // osVersion stays null when none matches.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            int sdkNumber = -1;
            try {
                // The fields are static, so the object argument is ignored. A non-int field throws
                // IllegalArgumentException, which is caught and leaves sdkNumber at -1, so that
                // field never matches.
                sdkNumber = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException exc) {
                exc.printStackTrace();
            }
            if (sdkNumber == Build.VERSION.SDK_INT) {
                osVersion = field.getName() + " " + Build.VERSION.RELEASE;
            }
        }
        // The long display name of the device's current time zone, in the default locale.
        timeZone = Calendar.getInstance().getTimeZone().getDisplayName();

        // Both calls are asynchronous: the logo and the token may arrive after the user has
        // already tapped submit.
        logoImageFunction();
        fcm_token();

        // Goes back to language selection, and finish() drops this screen from the back stack.
        binding.toolbar.btn1.setOnClickListener(v -> {
            startActivity(new Intent(context, LanguageSelectionActivity.class));
            finish();
        });
        binding.forgotpassword.setOnClickListener(v -> startActivity(new Intent(context, Forgot_password.class)));
        binding.signupforgetpassword.setOnClickListener(v -> startActivity(new Intent(context, Signup.class)));
        binding.info.setOnClickListener(v -> startActivity(new Intent(context, InfoActivity.class)));
        binding.lokate.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://tracker-app.example/"))));

        // Only both fields empty blocks the request, as on the re-login screen.
        binding.btnSubmit.setOnClickListener(view -> {
            // The connectivity check comes first, so an offline tap reads neither field and only
            // shows the alert.
            if (CommonFunctions.isConnected(context)) {
                userNameString = binding.userEditText.getText().toString();
                passwordString = binding.pwdEdit.getText().toString();

                // The keyboard is hidden before either the warning toast or the progress dialog
                // appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.btnSubmit.getWindowToken(), 0);
                if (userNameString.isEmpty() && passwordString.isEmpty()) {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    loginfunction();
                }
            } else {
                CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
            }
        });

        // Enter or D-pad centre on key-down submits through the same click path, and returning
        // true consumes that key-down. Every other event, including the matching key-up, returns
        // false and passes on.
        binding.pwdEdit.setOnKeyListener((view, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                binding.btnSubmit.performClick();
                return true;
            }
            return false;
        });

        // The fingerprint sign-in is offered only when the credentials saved by an earlier login
        // belong to the school chosen now.
        if (!sharedPref.getUsername().isEmpty()
                && sharedPref.getSchool().equalsIgnoreCase(sp.getString("school", ""))) {
            binding.llBiometric.setVisibility(View.VISIBLE);
        } else {
            binding.llBiometric.setVisibility(View.GONE);
        }
        binding.llBiometric.setOnClickListener(v -> {
            // Only a negative button is set. Its tap and any errors reach the callback's empty
            // default methods, so the screen stays as it is.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Login")
                    .setNegativeButtonText("Cancel")
                    .build();
            // The prompt is tied to this activity and delivers callbacks on the main executor.
            // That is why the success handler can set fields and start the request directly.
            new BiometricPrompt(this, ContextCompat.getMainExecutor(context), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    // Replaces whatever was typed with the saved credentials, then takes the same
                    // request path as the submit button.
                    userNameString = sharedPref.getUsername();
                    passwordString = sharedPref.getPassword();
                    loginfunction();
                }
            }).authenticate(promptInfo);
        });
    }

    /**
     * Loads the school logo into the toolbar. The last entry of logo_images is kept in "logo".
     */
    private void logoImageFunction() {
        // The endpoint name is appended directly to the stored base_url, so base_url must end with
        // the path separator.
        String url = sp.getString("base_url", "") + "logo_image_list";
        // Marks any cached reply for this URL as fully expired on the AppController queue. The
        // entry is then removed right after the request is queued.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        // With empty params, the POST carries no form fields.
        CustomRequest logoRequest = new CustomRequest(Request.Method.POST, url, new HashMap<>(), response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("logo_images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry overwrites "logo" and reloads the toolbar image. With two
                    // entries, the second file name is the one left stored and shown.
                    spEditor.putString("logo", jsonArray.getJSONObject(i).getString("p_logo_image_andriod"));
                    spEditor.apply();
                    // The image URL is the stored logo_image_url followed by the file name. A
                    // failed load shows the launcher icon instead.
                    Picasso.get().load(sp.getString("logo_image_url", "").concat(sp.getString("logo", "")))
                            .error(R.mipmap.ic_launcher).fit().centerCrop().into(binding.toolbar.logoToolbar);
                    binding.toolbar.logoToolbar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A missing logo_images array or field stops the loop here, and the toolbar logo
                // keeps its current state.
                e.printStackTrace();
            }
        }, error -> {
        }) {
            // Every request on this screen sends the same Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }
        };
        addToQueue(logoRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    /**
     * Posts the credentials and device details as one JSON string to auth_parent. On success it
     * stores the settings and child details, then hands the per-child token entries to
     * sendTokenBatch.
     */
    private void loginfunction() {
        // The retried token fetch is asynchronous, but newToken is read only in the reply handler,
        // so a token that arrives during the round trip is still used.
        if (newToken.equals("")) {
            fcm_token();
        }

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // user_name is stored before the reply, so it changes even when the login fails.
        spEditor.putString("user_name", userNameString);
        spEditor.apply();

        JSONObject loginData = new JSONObject();
        try {
            loginData.put("user_name", userNameString);
            loginData.put("passwod", passwordString);
            loginData.put("device", device);
            loginData.put("model", modelName);
            loginData.put("os_version", osVersion);
            loginData.put("country", country);
            loginData.put("time_zone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // The server receives a single form field whose value is the JSON text, for example
        // data={"user_name":...,"passwod":...}.
        params.put("data", loginData.toString());

        String url = sp.getString("base_url", "") + "auth_parent";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest loginRequest = new CustomRequest(Request.Method.POST, url, params, response -> {
            // progressDialog is null after onDestroy, which is why each handler checks it before
            // dismissing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                // A reply without status only dismisses the dialog; nothing else changes.
                if (response.has("status")) {
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        if (response.has("school_name")) {
                            school_name = response.getString("school_name");
                        }

                        // A missing settings or child_list array throws here. The catch below only
                        // prints it, and the user stays on this screen with no message.
                        JSONArray settingsArray = response.getJSONArray("settings");
                        for (int j = 0; j < settingsArray.length(); j++) {
                            JSONObject settings = settingsArray.getJSONObject(j);
                            // With several settings entries, the last one's track flag wins.
                            // School coordinates are written only by entries that carry them, so
                            // earlier stored values survive otherwise.
                            spEditor.putString("track_bus", settings.getString("set_track_school_bus"));
                            if (settings.has("school_longitude")) {
                                spEditor.putString("school_longitude", settings.getString("school_longitude"));
                                spEditor.putString("school_latitude", settings.getString("school_latitude"));
                            }
                        }

                        // The child keys hold the last child after this loop, and so does parentid.
                        JSONArray childArray = response.getJSONArray("child_list");
                        // Builds one token entry per child, all with the same newToken and an
                        // empty push_msg_id, for a single batch call.
                        JSONArray tokenEntries = new JSONArray();
                        for (int i = 0; i < childArray.length(); i++) {
                            JSONObject child = childArray.getJSONObject(i);
                            JSONObject tokenEntry = new JSONObject();
                            tokenEntry.put("push_msg_child_id", child.getString("child_id"));
                            tokenEntry.put("push_msg_parent_id", child.getString("parent_id"));
                            tokenEntry.put("new_token", newToken);
                            tokenEntry.put("push_msg_id", "");
                            // The language name falls back to the literal text "second_lan_name"
                            // when none was stored.
                            tokenEntry.put("push_language_name", sp.getString("second_lan_name", "second_lan_name"));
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
                        }
                        // This apply() makes the last child's bus numbers readable through sp for
                        // the OT check below.
                        spEditor.apply();

                        // Uses whatever logo the logo request stored. If that request has not
                        // answered yet, this is an earlier stored value or only the URL root.
                        spEditor.putString("first_school_logo", sp.getString("logo_image_url", "").concat(sp.getString("logo", "")));
                        // OT is "true" only for a single child whose pickup and drop-off bus
                        // numbers are both "0".
                        if (childArray.length() == 1) {
                            spEditor.putString("one_child", "true");
                            // For example, bus_no "0" with bus_no_drop "12" gives OT "false".
                            if (sp.getString("bus_no", "").equals("0") && sp.getString("bus_no_drop", "").equals("0")) {
                                spEditor.putString("OT", "true");
                            } else {
                                spEditor.putString("OT", "false");
                            }
                        } else {
                            // With several children, OT is not written and keeps whatever value
                            // was stored before.
                            spEditor.putString("one_child", "false");
                        }
                        spEditor.apply();

                        // The credentials are saved with the school key from sp before the token
                        // call, so they stay saved even if that call fails.
                        sharedPref.setUserNamePassword(sp.getString("school", ""), userNameString, passwordString);
                        sendTokenBatch(tokenEntries, childArray.length());
                    } else {
                        // A non-success status clears only the password and shows the server's msg
                        // text.
                        binding.pwdEdit.setText("");
                        CommonFunctions.showAlertDialog(context, response.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Network errors and unparseable replies both land here, so a malformed reply also
            // shows the connection message.
            CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }
        };
        addToQueue(loginRequest);
        // The cache entry is removed right after queueing, before the reply arrives.
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    /**
     * Posts the per-child token entries. On success the returned push_msg_ids are stored under
     * "json_array", this account becomes the only stored one, and MainActivity opens.
     */
    private void sendTokenBatch(JSONArray tokenEntries, int childCount) {
        Map<String, String> requestMap = new HashMap<>();
        // Uses the same single "data" form field, here holding the JSON array of token entries.
        requestMap.put("data", tokenEntries.toString());

        String url = sp.getString("base_url", "") + "update_token_batch";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest tokenRequest = new CustomRequest(Request.Method.POST, url, requestMap, response -> {
            try {
                // Any status other than "success" is ignored silently. The user stays on the login
                // screen, and the progress dialog is already gone.
                if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                    JSONArray ids = response.getJSONArray("push_msg_ids");
                    // An empty push_msg_ids array also stops here, so navigation needs at least
                    // one id.
                    if (ids.length() > 0) {
                        JSONArray pushMsgIds = new JSONArray();
                        for (int i = 0; i < ids.length(); i++) {
                            JSONObject idEntry = new JSONObject();
                            // Each element must be a string; any other type throws
                            // ClassCastException, and the catch then means no navigation. For
                            // example, ["a","b"] becomes
                            // [{"push_msg_id":"a"},{"push_msg_id":"b"}].
                            idEntry.put("push_msg_id", (String) ids.get(i));
                            pushMsgIds.put(idEntry);
                        }
                        spEditor.putString("json_array", pushMsgIds.toString());

                        // The same URL as first_school_logo, recomputed from the current stored
                        // values.
                        String logo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
                        ArrayList<MultiUserModel> multiUserModelArrayList = new ArrayList<>();
                        // The account entry is built from values stored during login; its parentid
                        // is the last child's.
                        multiUserModelArrayList.add(new MultiUserModel(userNameString, parentid, sp.getString("base_url", ""),
                                logo, sp.getString("image_url", ""), pushMsgIds.toString(), sp.getString("school", ""),
                                sp.getString("track_bus", ""), sharedPref.getRawBaseUrl(), sharedPref.getRawImgUrl(), childCount));
                        sharedPref.setMultiUserData(multiUserModelArrayList);

                        ParentDetailsSave parentDetailsSave = new ParentDetailsSave();
                        parentDetailsSave.setParent_id(parentid);
                        parentDetailsSave.setUsername_parent(userNameString);
                        parentDetailsSave.setChild_status("");
                        parentDetailsSave.setOt_child(sp.getString("OT", ""));
                        parentDetailsSave.setPushmsg_id(pushMsgIds.toString());
                        parentDetailsSave.setTrackbus(sp.getString("track_bus", ""));
                        parentDetailsSave.setSchool_baseurl(sp.getString("base_url", ""));
                        parentDetailsSave.setLogo_schoool(logo);
                        parentDetailsSave.setChild_image_url(sp.getString("image_url", ""));
                        parentDetailsSave.setSchool_name(school_name);
                        ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
                        parentDetailsArrayList.add(parentDetailsSave);

                        SchoolNames schoolNames = new SchoolNames();
                        schoolNames.setSchoolnames_keylist(sp.getString("school", ""));
                        schoolNames.setSchool_url_valuelist(sp.getString("school_url", ""));
                        schoolNames.setSchool_imageurl(sp.getString("school_image_url", ""));
                        ArrayList<SchoolNames> serverlist = new ArrayList<>();
                        serverlist.add(schoolNames);

                        Gson gson = new Gson();
                        // Gson stores both lists as one-element JSON arrays.
                        spEditor.putString("saved_parentid_baseurl", gson.toJson(parentDetailsArrayList));
                        spEditor.putString("school_arraylist", gson.toJson(serverlist));
                        spEditor.putBoolean("LOGGED_IN_NORMAL", true);
                        // apply() runs before startActivity, so MainActivity reads these values
                        // from memory even if the disk write has not finished.
                        spEditor.apply();

                        sharedPref.setIsThisLoggedInJustNow(true);
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time")) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }
        };
        addToQueue(tokenRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }

    /**
     * Encodes the credentials string with Base64 NO_WRAP, so the header value carries no line
     * break.
     */
    private HashMap<String, String> createBasicAuthHeader() {
        HashMap<String, String> headerMap = new HashMap<>();
        String credentials = "";
        String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        headerMap.put("Authorization", auth);
        return headerMap;
    }

    private void addToQueue(CustomRequest request) {
        // The queue lives in a static CommonFunctions field and is created on first use with this
        // activity's context. ServerDisplayActivity reuses the same field.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // 300000 ms gives each attempt a five-minute timeout; retries and backoff use Volley's
        // defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(request);
    }

    /**
     * The token arrives asynchronously into newToken and is kept as "token_old". A failed task
     * leaves the previous value in place.
     */
    private void fcm_token() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            newToken = task.getResult();
            sharedPref.setFCMToken(newToken);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the dialog makes any pending response handler skip its dismiss call after the
        // screen is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
