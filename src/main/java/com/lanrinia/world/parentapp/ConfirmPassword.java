/*
 * Lets a parent set a new password: on submit the two text boxes are checked, then a POST to the
 * server's change_password endpoint sends the parent id, the new password and a temporary user
 * name read from SharedPref. The base URL comes from the busAppSharedPref preferences. A success
 * reply clears the temporary user name and, once OK is tapped on the server's message, opens the
 * login screen; any other status empties both boxes and shows the message. The request is tagged
 * with the activity so onDestroy can cancel it, and the loading dialog shown before sending is
 * dismissed by the reply and error paths and by the pause, stop and destroy callbacks.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;

import helper.AppController;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPassword extends AppCompatActivity {

    private EditText new_password,confirm_password;
    private ImageView back;
    private Button submit;
    private ProgressDialog progressDialog;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;

    /**
     * Hold the raw box contents read at each submit; confirmpasswordString is later replaced by
     * its JSON-quoted form inside submitfuction.
     */
    private String newpasswordString, confirmpasswordString;

    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_confirm_password);
        intentExtras = getIntent().getExtras();

        initialize();
        // The same preferences file supplies base_url when the request URL is built, and spEditor
        // is applied after a successful change.
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();

        // The back button is hidden in initialize, so this listener runs only if that view is made
        // visible again.
        back.setOnClickListener(view -> {
            startActivity(new Intent(ConfirmPassword.this, LoginActivity.class));
            finish();
        });

        ImageView logo_toolbar = findViewById(R.id.logo_toolbar);
        // Opens the help page on top of this screen without finishing it, so leaving help comes
        // back here; the info extra carries a fixed marker string.
        logo_toolbar.setOnClickListener(view -> {

            Intent intent = new Intent(ConfirmPassword.this, HelpInfoPage.class);

            Bundle bundle = new Bundle();
            bundle.putString("info", "coming from confirmpsd");
            intent.putExtras(bundle);
            startActivity(intent);

        });

        submit.setOnClickListener(view -> {
            // Connectivity is checked before any input check, so with no network the user sees
            // only the no-internet alert.
            if (isNetworkAvailable()) {
                newpasswordString = new_password.getText().toString();
                confirmpasswordString = confirm_password.getText().toString();
                // Both passwords are split on single spaces and the loop walks the new password's
                // words with i and k rising together; a pass does work only while a confirmation
                // word exists at k. For a password without spaces each array holds one element, so
                // the checks run once.
                String[] newPasswordWords = newpasswordString.split(" ");
                String[] confirmPasswordWords = confirmpasswordString.split(" ");
                int k = 0;
                for (int i = 0; i < newPasswordWords.length; i++, k++) {
                    if (k < confirmPasswordWords.length) {

                        // The keyboard is closed before the result of the checks is shown.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);

                        // Order matters: mismatch first, then both empty, then length. Example: ""
                        // and "" split to one empty word, pass the equality check and get the
                        // empty-fields toast; "abc" twice reaches the length check with a
                        // 3-character word and gets the four-character alert; "abcd" twice reaches
                        // submitfuction.
                        if (!newpasswordString.equals(confirmpasswordString)){
                            CommonFunctions.showAlertDialog(ConfirmPassword.this, "Please check the both password you entered");
                        } else if (newpasswordString.equals("") && confirmpasswordString.equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (newPasswordWords[i].length() < 4 && confirmPasswordWords[k].length() < 4){
                            CommonFunctions.showAlertDialog(ConfirmPassword.this, "Your password must  have atleast four character.");
                        }else {
                            submitfuction();
                        }
                    }
                }
            } else {
                CommonFunctions.showAlertDialog(ConfirmPassword.this, getResources().getString(R.string.internet_not_message));
            }

        });

    }

    /**
     * Must run before the listeners in onCreate are attached, since it assigns the view fields
     * they use; it also builds the one progress dialog reused by every submit.
     */
    private void initialize() {
        new_password = findViewById(R.id.newpassowrd);
        confirm_password = findViewById(R.id.confirmpassword);

        submit = findViewById(R.id.btn_submit);

        progressDialog = new ProgressDialog(this);

        back = findViewById(R.id.btn1);
        back.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reached only after the input checks pass. The loading dialog shown first stays up until a
     * reply or error arrives or the screen pauses or stops.
     */
    private void submitfuction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();

        final SharedPref sharedPref = new SharedPref(getApplicationContext());
        String parentid = sharedPref.getParentId();
        // The body is one form field, data, holding JSON text built by hand: the parent id is
        // wrapped in double quotes here (an id of 42 becomes "42" with its quotes), the password
        // is escaped and quoted by JSONObject.quote, and the temporary user name is inserted
        // exactly as SharedPref returns it.
        parentid = "\"" + parentid + "\"";
        // Overwrites the field with its quoted form; the click handler reads the box again before
        // the next submit, so the quoting does not stack.
        confirmpasswordString = JSONObject.quote(confirmpasswordString);

        params.put("data", "{\"id\":" + parentid + ",\"new_password\":" + confirmpasswordString + ",\"user_name\":" + sharedPref.getTempUsernameSignUp() + "}");

        // Clears any cached change_password entry in the AppController queue's cache, with full
        // expiry, before sending; the request itself goes on the CommonFunctions queue below.
        AppController.getInstance().getRequestQueue().getCache()
                .invalidate(sp.getString("base_url", "base_url") + "change_password", true);

        CustomRequest changePasswordRequest = new CustomRequest(Request.Method.POST,
                sp.getString("base_url", "base_url") + "change_password", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The dialog is dismissed first so it closes even when the reply lacks a
                        // status or parsing throws; a reply without a status key shows nothing
                        // else.
                        progressDialog.dismiss();
                        try {
                            if (response.has("status")) {
                                String result = response.getString("status");
                                if (result.equals("success")) {
                                    // Only a success clears the temporary user name; the login
                                    // screen opens when OK is tapped, not when the reply arrives.
                                    sharedPref.setTempUsernameSignUp("");
                                    spEditor.apply();
                                    spEditor.commit();
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ConfirmPassword.this).create();
                                    alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                    try {
                                        alertDialog.setMessage(response.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    alertDialog.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                                        alertDialog.dismiss();
                                        Intent intent = new Intent(ConfirmPassword.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    });
                                    alertDialog.show();

                                } else {
                                    // Any status other than success empties both boxes so both
                                    // must be typed again and shows the server's msg; a missing
                                    // msg throws and is caught below.
                                    new_password.setText("");
                                    confirm_password.setText("");
                                    CommonFunctions.showAlertDialog(ConfirmPassword.this, response.getString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, error -> {
            // Every Volley error, server errors included, is shown as the no-internet message.
            progressDialog.dismiss();
            CommonFunctions.showAlertDialog(ConfirmPassword.this, getResources().getString(R.string.internet_not_message));
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<>();
                String encodedAuthorization = "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP);
                headerMap.put("Authorization", encodedAuthorization);

                return headerMap;
            }
        };

        // The shared queue is created by whichever screen sends first and is reused after that.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // The first try waits up to 300000 ms (five minutes) before timing out; retry count and
        // backoff keep Volley's defaults.
        changePasswordRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request through cancelAll(this).
        changePasswordRequest.setTag(this);
        CommonFunctions.requestQueue.add(changePasswordRequest);
        // After queuing, the cached auth_parent entry is removed from the AppController cache, so
        // a later request for it is not answered from that cache.
        AppController.getInstance().getRequestQueue().getCache()
                .remove(sp.getString("base_url", "base_url") + "auth_parent");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply still on its way is dropped: its callbacks use this screen's dialog and window.
        if (CommonFunctions.requestQueue != null) {
            CommonFunctions.requestQueue.cancelAll(this);
        }
        // Nulled after dismissal; onPause and onStop run before onDestroy, so they still find it
        // set.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed whenever the screen leaves the foreground, so a send in progress loses its
        // loading dialog while the request keeps running until onDestroy cancels it.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }

}
