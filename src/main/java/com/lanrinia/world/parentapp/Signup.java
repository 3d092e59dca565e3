/*
 * Runs the sign-in form: the user enters an email and an access code, a connectivity check gates
 * submission, and loginfunction posts both values as a JSON string to the stored base_url plus
 * "user_verification". On a "success" status the returned id is saved as the parent id, and once
 * the server message is acknowledged SubmitOtp is started with the credentials and id. Settings
 * come from the "busAppSharedPref" preferences: base_url, the logo URL parts and the language that
 * sets locale and text direction. The submit button is disabled while a request is out and
 * re-enabled by its response, its error or onResume, and onDestroy cancels requests tagged with
 * this activity.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppEditText;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends AppCompatActivity {

    private BusAppEditText userName,password;
    private BusAppButton submit,forgot_password;
    private String userNameString,passwordString;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private Context context;
    private ProgressDialog progressDialog;
    private ImageView logo,back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signup);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the root layout parameters of toolbar_imagehide are not
        // applied to the custom view.
        View mCustomView = mInflater.inflate(R.layout.toolbar_imagehide, null);
        getSupportActionBar().setCustomView(mCustomView);
        // Must run before the listeners below, since it looks up the views they attach to; any
        // earlier use of back, submit or password would throw a NullPointerException.
        initialize();
        findViewById(R.id.help_image).setOnClickListener(v -> {
            Intent intent = new Intent(context, HelpInfoPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("info", "coming from info");
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Like onBackPressed, this opens LoginActivity and finishes, so this screen is not left on
        // the back stack.
        back.setOnClickListener(view -> {
            startActivity(new Intent(context,LoginActivity.class));
            finish();
        });
        forgot_password.setOnClickListener(view -> {
            startActivity(new Intent(context,Forgot_password.class));
            finish();
        });
        findViewById(R.id.btn_info_signup).setOnClickListener(view -> startActivity(new Intent(context,InfoActivity.class)));
        // Enter or D-pad centre on key-down runs the same path as tapping submit. Returning true
        // consumes that key-down, while key-up and all other keys return false and pass on.
        password.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        submit.performClick();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        });
        submit.setOnClickListener(view -> {
            // Inside these lambdas this still refers to the activity, so the offline dialog below
            // is built on the activity window. The form is read only after the check reports its
            // result.
            CommonFunctions.hasInternetConnection().subscribe(hasInternet -> {
                if (hasInternet) {
                    userNameString = userName.getText().toString().trim();
                    passwordString = password.getText().toString().trim();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
                    // Trimming makes whitespace-only input count as empty. With both fields blank
                    // both errors are set; otherwise only the empty field is flagged, and no
                    // request is sent.
                    if(userNameString.equals("" ) && passwordString.equals("")){
                        userName.setError("Please enter email");
                        password.setError("Please enter access code");
                    }else if(userNameString.equals("")){
                        userName.setError("Please enter email");
                    }else if(passwordString.equals("")){
                        password.setError("Please enter access code");
                    }else {
                        // Disabled to block a second submit while the request is pending.
                        submit.setEnabled(false);
                        loginfunction();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("INTERNET NOT AVAILABLE");
                    builder.setMessage("Your internet connection has been lost, pls try after some time")
                            .setCancelable(false)
                            .setNegativeButton("OK", (dialog, id) -> dialog.cancel());
                    builder.create().show();
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables submit when the screen comes back, for example after the user left
        // mid-request.
        submit.setEnabled(true);

    }

    private void initialize() {
        // The same preferences file that SplashScreen writes the logo name into.
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        userName = findViewById(R.id.user_edit_text);
        password = findViewById(R.id.user_password);
        submit = findViewById(R.id.btn_submit);
        forgot_password = findViewById(R.id.btn_forgot);
        progressDialog = new ProgressDialog(this);
        back = findViewById(R.id.btn1);
        logo = findViewById(R.id.logo_toolbar);
        // The logo URL is logo_image_url followed by logo. If a key is unset its own name is used
        // as the text, and a failed load shows ic_launcher.
        Picasso.get().load(sp.getString("logo_image_url", "logo_image_url")
                        .concat(sp.getString("logo", "logo")))
                .error(R.mipmap.ic_launcher).fit().centerCrop()
                .into(logo);

        // An empty or missing language gives Locale(""), the root locale, so the default resources
        // are used.
        String languageToLoad = sp.getString("language", "");
        Locale locale = new Locale(languageToLoad);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        // Called directly so the labels are reloaded in the locale just applied; it needs
        // userName, password and submit, which are already found above.
        onConfigurationChanged(conf);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        userName.setHint(getResources().getString(R.string.email));
        password.setHint(getResources().getString(R.string.bus_password));
        submit.setText(getResources().getString(R.string.submit));
        if (sp.getString("language", "").equals("ar")) {
            userName.setTextDirection(View.TEXT_DIRECTION_RTL);
            password.setTextDirection(View.TEXT_DIRECTION_RTL);
            userName.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            password.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        } else {
            userName.setTextDirection(View.TEXT_DIRECTION_LTR);
            password.setTextDirection(View.TEXT_DIRECTION_LTR);
            userName.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            password.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
    }

    private void loginfunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // quoted and escaped so the values can be placed into the JSON payload
        userNameString = JSONObject.quote(userNameString);
        passwordString = JSONObject.quote(passwordString);
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"user_name\":" + userNameString + ",\"password\":" + passwordString + "} ");

        // Marks any cached reply for this URL in the AppController queue as fully expired before
        // the post.
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("base_url", "base_url") + "user_verification", true);
        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, (sp.getString("base_url", "base_url") + "user_verification"), params,
                response -> {
                    submit.setEnabled(true);
                    progressDialog.dismiss();
                    // If the reply is not valid JSON this empty object remains and has("status")
                    // is false, so the user sees only the progress dialog close.
                    JSONObject jsonRootObject = new JSONObject();
                    try {
                        jsonRootObject = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonRootObject.has("status")) {
                            if (jsonRootObject.getString("status").equals("success")) {
                                // A missing id makes getString throw; the outer catch prints it
                                // and no dialog appears.
                                String id = jsonRootObject.getString("id");
                                SharedPref sharedPref = new SharedPref(getApplicationContext());
                                sharedPref.setParentId(id);
                                spEditor.apply();
                                // If msg is missing, its own catch leaves the dialog without a
                                // message, but the dialog is still shown. OK then hands the quoted
                                // credentials and id to SubmitOtp and finishes this screen.
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                try {
                                    alertDialog.setMessage(jsonRootObject.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                    alertDialog.dismiss();
                                    Intent i = new Intent(context, SubmitOtp.class);
                                    i.putExtra("key_userame", userNameString);
                                    i.putExtra("key_password", passwordString);
                                    i.putExtra("id", id);
                                    startActivity(i);
                                    finish();

                                });
                                alertDialog.show();
                            }  else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                alertDialog.setMessage(jsonRootObject.getString("msg"));
                                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                    alertDialog.dismiss();
                                });
                                alertDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Every Volley error, whether a timeout, an error status or no connection, gets the
            // same connection-lost dialog.
            submit.setEnabled(true);
            progressDialog.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("INTERNET NOT AVAILABLE ");
            alertDialog.setMessage("Your internet connection has been lost, pls try after some time");
            alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request, so each attempt carries the
                // Authorization header from createBasicAuthHeader.
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String credentials = "";
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
        // Creates the shared queue on first use, with this activity as its context.
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        // Each attempt may wait up to 300000 ms, which is five minutes, with Volley's default
        // retry count and backoff multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request with cancelAll(this).
        jsonReq.setTag(this);
        CommonFunctions.requestQueue.add(jsonReq);
        // Removes any cached auth_parent reply from the AppController queue once the post is
        // queued.
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "base_url") + "auth_parent");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,LoginActivity.class));
        // Goes to LoginActivity instead of the default back behaviour, finishing this screen.
        finish();
    }
    public void onDestroy() {
        super.onDestroy();
        // A reply still on its way is dropped: its callbacks use this screen's dialog and window.
        if (CommonFunctions.requestQueue != null)
            CommonFunctions.requestQueue.cancelAll(this);
        if (progressDialog != null) {
            // Dismissed and cleared so the dialog does not outlive the destroyed window.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog whenever the screen leaves the foreground. It is not shown
        // again on return, even if the request is still pending.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }

}
