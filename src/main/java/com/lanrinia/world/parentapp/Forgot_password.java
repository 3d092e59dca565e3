/*
 * Runs the password-reset request screen. The user enters an email, and submit checks connectivity
 * and non-empty input before submitfuction posts it as JSON to the stored base URL. A success
 * dialog leads back to login, and a failure clears the field and shows the server message. The
 * lifecycle methods re-enable submit on resume, dismiss the progress dialog when the screen stops
 * being visible, and cancel this screen's tagged requests on destroy.
 */
package com.lanrinia.world.parentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgot_password extends AppCompatActivity {

    private Button submit;
    private EditText email;
    private ImageView logo;
    private ImageView back;
    private ImageView help_image;
    private ProgressDialog progressDialog;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    /**
     * Holds the trimmed input and is then overwritten with its JSON-quoted form in submitfuction.
     * The next click reads the edit text again, so the value is never quoted twice.
     */
    private String forgotpasswordString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgot_password);
        initialize();
        email.setOnKeyListener((view, keyCode, event) -> {
            // Only key-down events for Enter or D-pad centre are turned into a submit click and
            // consumed. All other keys return false, so typing still works.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        submit.performClick();
                        return true;
                    }
                    default:
                        break;
                }
            }
            return false;
        });
        submit.setOnClickListener(view -> {
            // Connectivity is checked before the input is read, so offline taps show the alert
            // without validating the field.
            if (isNetworkAvailable()) {
                forgotpasswordString = email.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
                // Empty input, or input of only spaces, gets an inline error and leaves the button
                // enabled. Only a real submission disables it.
                if (forgotpasswordString.equals("")) {
                    email.setError("Please enter email");
                } else {
                    submit.setEnabled(false);
                    submitfuction();
                }
            } else {
                CommonFunctions.showAlertDialog(Forgot_password.this, "Your internet connection has been lost, pls try after some time");
            }

        });
        back.setOnClickListener(view -> {
            startActivity(new Intent(Forgot_password.this, LoginActivity.class));
            finish();
        });
        help_image.setOnClickListener(view -> {
            Intent intent = new Intent(Forgot_password.this, HelpInfoPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("info", "coming from info");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        findViewById(R.id.btn_info_forgot_password).setOnClickListener(view -> {
            startActivity(new Intent(Forgot_password.this, InfoActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns the button back on when returning to this screen, in case a submission left it
        // disabled.
        submit.setEnabled(true);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, which is why the null
        // check comes before isConnected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The view lookups must come before the manual onConfigurationChanged call below, which writes
     * to email and submit.
     */
    private void initialize() {
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        email = findViewById(R.id.otp);
        submit = findViewById(R.id.btn_submit);
        progressDialog = new ProgressDialog(this);
        logo = findViewById(R.id.logo_toolbar);
        back = findViewById(R.id.btn1);
        help_image = findViewById(R.id.help_image);
        // The stored language code becomes the resources' locale. onConfigurationChanged is then
        // called directly, because this update does not trigger the callback itself.
        Locale locale = new Locale(sp.getString("language", ""));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        onConfigurationChanged(config);
        Picasso.get().load(sp.getString("logo_image_url", "").concat(sp.getString("logo", ""))).error(R.mipmap.ic_launcher).fit().centerCrop().into(logo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hint and button text are reloaded from resources so they match the locale that was just
        // applied.
        email.setHint(getResources().getString(R.string.enter_the_mail_id));
        submit.setText(getResources().getString(R.string.submit));
        // Only "ar" switches the field to right-to-left with end alignment. Every other code,
        // including an unset one, gets left-to-right with start alignment.
        if (sp.getString("language", "").equals("ar")) {
            email.setTextDirection(View.TEXT_DIRECTION_RTL);
            email.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        } else {
            email.setTextDirection(View.TEXT_DIRECTION_LTR);
            email.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
    }

    private void submitfuction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // quote() adds surrounding quotes and escapes special characters, so the concatenation
        // below stays valid JSON. For example, a"b becomes "a\"b" and the body becomes
        // {"user_name":"a\"b"}.
        forgotpasswordString = JSONObject.quote(forgotpasswordString);
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"user_name\":" + forgotpasswordString + "}");
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("base_url", "base_url") + "forgpt_password", true);
        CustomRequest forgotPasswordRequest = new CustomRequest(Request.Method.POST, sp.getString("base_url", "base_url") + "forgpt_password", params, response -> {
            // Both callbacks re-enable submit and dismiss the dialog before doing anything else.
            submit.setEnabled(true);
            progressDialog.dismiss();
            try {
                // A response without "status" shows nothing. The screen simply returns to its idle
                // state.
                if (response.has("status")) {
                    if (response.getString("status").equals("success")) {
                        spEditor.apply();
                        spEditor.commit();
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Forgot_password.this);
                        android.app.AlertDialog alert = builder.create();
                        alert.setTitle(getResources().getString(R.string.nothing_to_display));
                        // A missing "msg" still shows the success dialog, just without a message
                        // body.
                        try {
                            alert.setMessage(response.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // OK sends the user to login and closes this screen, so back does not
                        // return to the form.
                        alert.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                            alert.dismiss();
                            startActivity(new Intent(Forgot_password.this.getApplicationContext(), LoginActivity.class));
                            finish();
                        });
                        alert.show();
                    } else {
                        // On a non-success status, the field is cleared and the server's message
                        // is shown, ready for a new entry.
                        email.setText("");
                        CommonFunctions.showAlertDialog(Forgot_password.this, response.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            submit.setEnabled(true);
            progressDialog.dismiss();
            CommonFunctions.showAlertDialog(Forgot_password.this, "Your internet connection has been lost, pls try after some time");
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<>();
                String encoding = Base64.encodeToString("".getBytes(), Base64.NO_WRAP);
                headerMap.put("Authorization", "Basic " + encoding);
                return headerMap;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(Forgot_password.this);
        }
        forgotPasswordRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel exactly this screen's pending requests on the shared
        // queue.
        forgotPasswordRequest.setTag(this);
        CommonFunctions.requestQueue.add(forgotPasswordRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "base_url") + "auth_parent");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Forgot_password.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply still on its way is dropped: its callbacks use this screen's dialog and window.
        if (CommonFunctions.requestQueue != null) {
            CommonFunctions.requestQueue.cancelAll(this);
        }
        // onPause and onStop dismiss the dialog without a null check. That works because they run
        // before this method nulls the field.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress dialog whenever the screen leaves the foreground. A reply that
        // arrives later dismisses it again, which does no harm.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }
}
