/*
 * Lets a user type a one-time PIN and checks it with the server, using the username and password
 * passed in by the previous screen. onCreate wires the views, starts a background download of an
 * image, and sets up the submit and back handlers. On submit, submitfuction posts a JSON payload
 * through the shared Volley queue; the reply either opens ConfirmPassword or shows a message
 * dialog whose OK button opens ChooseLocationActivity with the school position and the downloaded
 * image. The progress dialog is shown during the request and dismissed by the reply callbacks and
 * by the lifecycle methods, and onDestroy cancels any request still pending.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;

import helper.AppController;
import helper.CustomRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for OTP entry. The payload credentials come from the launching Intent's extras, so it
 * must be started with "key_userame" and "key_password" set.
 */
public class SubmitOtp extends AppCompatActivity {


    private EditText otp;
    private Button submit;
    /**
     * Holds the typed PIN. submitfuction overwrites it with its JSON-quoted form, but each tap
     * reads the field again first, so a retry starts from the raw text.
     */
    private String otpString;

    private ProgressDialog progressDialog;
    // shared pref and Editor
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private Context context;

    private Bundle extras;

    private String id;

    private ImageView back;
    /**
     * These three are filled from a success reply and read later by the dialog's OK handler, which
     * runs after onResponse has returned, so they are fields rather than locals.
     */
    private String msg = "";
    private String schoolLat = "";
    private String schoolLon = "";
    /**
     * Written by the background download thread and read on the main thread when the location page
     * is opened; volatile makes the finished write visible there. It stays null if the download
     * fails or has not yet finished.
     */
    private volatile Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the screen runs full screen, and is set before setContentView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_submit_otp);

        context = this;

        // Must run before the listeners below are attached, since it assigns the submit and back
        // views they use.
        initialize();

        ImageView logo = findViewById(R.id.logo_toolbar);
        // The toolbar logo opens the help page and tells it, through the "info" extra, which
        // screen it was opened from.
        logo.setOnClickListener((view) -> {
                Intent intent = new Intent(context, HelpInfoPage.class);
                Bundle bundle = new Bundle();
                bundle.putString("info", "coming from otp");
                intent.putExtras(bundle);
                startActivity(intent);
        });

        // shared pref
        prefs = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        // The editor is shared with the success path of the reply, which applies it.
        prefsEditor = prefs.edit();

        extras = getIntent().getExtras();

        id = (String) extras.get("id");

        bitmap = null;

        // load the image in the background so it can be passed on to the location page
        AsyncTask.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // The image address is read from SharedPref; any failure here, such as a bad URL
                // or no network, is caught below and only leaves bitmap null.
                URL url = new URL(new SharedPref(this).getImageUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, which the later null
                    // check on bitmap also covers.
                    bitmap = BitmapFactory.decodeStream(input);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });


        // Since onBackPressed is empty, this image is the only way back, and it starts a new
        // LoginActivity rather than returning to an earlier one.
        back.setOnClickListener((view) -> {
            startActivity(new Intent(context, LoginActivity.class));
            this.finish();
        });

        submit.setOnClickListener((view) -> {

            // Connectivity is checked on each tap, so the request is never queued while the device
            // reports no active network.
            if(isNetworkAvailable()) {
                otpString = otp.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so the centred toast or the dialogs that follow are not
                // covered.
                imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);

                // Only an empty field is rejected here; any other text, whatever its length, is
                // sent for the server to judge.
                if (otpString.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // verify the OTP with the server
                    submitfuction();
                }
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("INTERNET NOT AVAILABLE");

                builder.setMessage("Your internet connection has been lost, pls try after some time")
                        .setCancelable(false)

                        .setNegativeButton("OK",(dialog,which)->{
                            dialog.cancel();
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network at all counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initialize(){
        otp = findViewById(R.id.otp);
        submit = findViewById(R.id.btn_submit);
        progressDialog = new ProgressDialog(SubmitOtp.this);

        back = findViewById(R.id.btn1);
    }

    /**
     * Builds the verification request, sends it through CommonFunctions.requestQueue and handles
     * both outcomes.
     */
    private void submitfuction(){

        progressDialog.setMessage("Loading..");
        progressDialog.show();

        // JSONObject.quote turns the PIN into a JSON string literal with escaping, for example
        // 1234 becomes "1234".
        otpString=JSONObject.quote(otpString);

        String key_userame_string=(String) extras.get("key_userame");
        String key_password_string=(String)extras.get("key_password");

        //this string will get from extras
        String payload="{\"user_name\":"+key_userame_string+",\"password\":"+key_password_string+",\"pin_number\":"+otpString+"}";

        Map<String, String> postParam= new HashMap<String, String>();
        postParam.put("data",payload);

        // Marks any cached reply for this URL as expired, so the verification result is fetched
        // from the server and not served from cache. When no base_url is stored, the literal
        // "base_url" is used as the prefix.
        AppController.getInstance().getRequestQueue().getCache().invalidate(prefs.getString("base_url","base_url")+"email_user_verification",true);

        CustomRequest verifyRequest = new CustomRequest(Request.Method.POST, prefs.getString("base_url","base_url")+"email_user_verification", postParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        progressDialog.dismiss();

                        // If the reply cannot be copied, the empty object has no "status", so
                        // nothing below runs and the screen just stays open with the dialog
                        // already dismissed.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = new JSONObject(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        try {

                            String status="";
                            if(jsonObject.has("status")) {
                                status = jsonObject.getString("status");

                                // Any status other than "success" goes to the else branch, which
                                // clears the field and shows the server's "msg".
                                if (status.equals("success")) {
                                    // remember the user name for sign-up
                                    new SharedPref(context).setTempUsernameSignUp(key_userame_string);

                                    prefsEditor.apply();
                                    prefsEditor.commit();

                                    // getString throws if "skip_map_page" is missing; the outer
                                    // catch then only logs, so no page is opened.
                                    String skip_map_page=jsonObject.getString("skip_map_page");

                                    // Only the three spellings yes, Yes and YES skip the map; any
                                    // other value, "yEs" for example, leads to the location
                                    // dialog.
                                    if(skip_map_page.equals("yes") || skip_map_page.equals("Yes") || skip_map_page.equals("YES") ){
                                        Intent intent = new Intent(getApplicationContext(), ConfirmPassword.class);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        AlertDialog alert = new AlertDialog.Builder(context).create();
                                        alert.setTitle(getResources().getString(R.string.nothing_to_display));
                                        //this message will get from response message

                                        try {
                                            alert.setMessage(jsonObject.getString("msg"));
                                            msg = jsonObject.getString("msg");
                                            schoolLat = jsonObject.getString("school_latitude");
                                            schoolLon = jsonObject.getString("school_longitude");

                                            // org.json returns the text "null" for a JSON null, so
                                            // both it and an empty string are turned into an empty
                                            // extra; for example a school_latitude of null is
                                            // passed on as "".
                                            if(msg.equals("") || msg.equals("null")){
                                                msg = "";
                                            }
                                            if(schoolLat.equals("") || schoolLat.equals("null")){
                                                schoolLat = "";
                                            }
                                            if(schoolLon.equals("") || schoolLon.equals("null")){
                                                schoolLon = "";
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        alert.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent chooseLocation = new Intent(context, ChooseLocationActivity.class);
                                                chooseLocation.putExtra("msg", msg);
                                                chooseLocation.putExtra("schoolLat", schoolLat);
                                                chooseLocation.putExtra("schoolLon", schoolLon);


                                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                // The quality argument has no effect for PNG, which
                                                // is lossless. The image is passed on as raw PNG
                                                // bytes, not as a Bitmap. Without a downloaded image
                                                // no extra is passed; the location page then draws
                                                // its own school marker.
                                                if (bitmap != null) {
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                                                    chooseLocation.putExtra("bitmap",stream.toByteArray());
                                                }

                                                // Closing this screen after starting the next means
                                                // back from the location page does not come back to
                                                // the OTP screen.
                                                startActivity(chooseLocation);
                                                finish();
                                            }
                                        });
                                        alert.show();
                                    }
                                }
                                else {
                                    // Clearing the field on failure makes the user type the PIN
                                    // again before the next submit.
                                    otp.setText("");
                                    //show alert dailog for error message
                                    AlertDialog alert = new AlertDialog.Builder(context).create();
                                    alert.setTitle(getResources().getString(R.string.nothing_to_display));
                                    //this message will get from response message
                                    alert.setMessage(jsonObject.getString("msg"));
                                    alert.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alert.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Every Volley error, including a timeout or a server error status, is
                        // reported with the same connection-lost message.
                        progressDialog.dismiss();

                        //show alert dailog for error message

                        AlertDialog alert = new AlertDialog.Builder(context).create();

                        alert.setTitle("INTERNET NOT AVAILABLE ");
                        alert.setMessage("Your internet connection has been lost, pls try after some time");

                        alert.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders()  {
                // Sends a Basic Authorization header with each attempt; Base64.NO_WRAP keeps the
                // encoded value on one line, as a header requires.
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader()  {
                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = "";

                String  auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);

                return headers;
            }
        };

        // The shared queue is created on first use, so this works even if no earlier screen set it
        // up.
        if(CommonFunctions.requestQueue==null){
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        // Sets a timeout of 300000 ms, five minutes per attempt, with Volley's default retry count
        // and backoff.
        verifyRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with this activity lets onDestroy cancel just this screen's requests.
        verifyRequest.setTag(this);
        CommonFunctions.requestQueue.add(verifyRequest);

        // Drops any cached auth_parent reply from the AppController queue's cache, so the next
        // call to that endpoint goes to the server.
        AppController.getInstance().getRequestQueue().getCache().remove(prefs.getString("base_url","base_url")+"auth_parent");
    }

    /**
     * Left empty, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    //to remove progress dialog
//--------------------------------------------------------------------------------------------------------------------------------------------


    @Override
    public void onDestroy() {
        super.onDestroy();

        // A reply still on its way is dropped: its callbacks use this screen's dialog and window.
        if(CommonFunctions.requestQueue!=null){
            // cancelAll(this) matches the tag set in submitfuction, so requests from other screens
            // on the shared queue keep running.
            CommonFunctions.requestQueue.cancelAll(this);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Set to null after dismissal, which is why the null check above is needed. onPause
            // and onStop run before this and call dismiss on it directly.
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismisses the dialog so it is not left showing while the screen is in the background; a
        // reply that arrives later dismisses it again without harm.
        progressDialog.dismiss();

    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }
//--------------------------------------------------------------------------------------------------------------------------------------------

    }
