/*
 * Lets a signed-in parent change their account password and then returns to the profile screen.
 * onCreate sets up the toolbar, the right-to-left layout for Arabic, the school logo and the
 * read-only user name, using launch extras first and shared preferences as a fallback. The submit
 * handler reads the four fields, validates them locally, and only then calls
 * changePasswordFunction. That method builds a JSON payload and POSTs it to the school server with
 * Volley. A success reply opens MyProfileActivity with the same navigation extras that the back
 * button and onBackPressed pass.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity
{
    /**
     * Password inputs; all three share one typeface, one show/hide toggle and the same Arabic
     * alignment rules.
     */
    private BusAppEditText newPasswordEdit,oldPasswordEdit,confirmPassword;
    private BusAppButton submitButton;
    private String selectedPosition;
    private String parentId;
    private  String school_logo,school_url,username_bundle,child_image_url;
    private ProgressDialog progressDialog;
    private  SharedPreferences sp;
    private  BusAppTextView usernameEdit;
    /**
     * Filled from the inputs on each submit click, then overwritten in changePasswordFunction with
     * JSON-quoted forms, so the click handler must refresh them before every call.
     */
    private String newPasswordString,oldPasswordString,userNameString,confirmPasswordString;
    /**
     * Created once per activity; every submit overwrites its single "data" entry rather than
     * adding new ones.
     */
    private Map<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password);

        /*Tool bar */

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater cust_inflater  = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mCustomView = cust_inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(mCustomView);
        TextView toolbar_title = findViewById(R.id.toolbar_text);
        toolbar_title.setText(getResources().getString(R.string.change_password));
        ImageView backButton =  findViewById(R.id.btn1);
        ImageView icon_image = findViewById(R.id.image);
        // Back arrow leads to the profile screen with the navigation extras this activity holds,
        // rather than simply popping the stack.
        backButton.setOnClickListener(v -> {
            Intent i = new Intent(ChangePasswordActivity.this,MyProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parentId",parentId);
            bundle.putString("school_url",school_url);
            bundle.putString("school_logo",school_logo);
            bundle.putString("selectedPosition",selectedPosition);
            bundle.putString("child_image_url", child_image_url);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        });

        /*Toolbar ended */

        params = new HashMap<String, String>();

        icon_image.setImageResource(R.drawable.badge_myprofile);
        ImageView logoImage = findViewById(R.id.logo_toolbar);
        
        sp = getSharedPreferences("busAppSharedPref",Context.MODE_PRIVATE);
        usernameEdit = findViewById(R.id.user_name);
        newPasswordEdit = findViewById(R.id.new_password);
        oldPasswordEdit = findViewById(R.id.old_password);
        confirmPassword = findViewById(R.id.confirm_password);
        
        // A stored language of "ar" right-aligns all four fields and forces right-to-left text;
        // any other value, or no stored value, keeps the layout default.
        if(sp.getString("language","language").equals("ar"))
        {
            usernameEdit.setGravity(Gravity.RIGHT);
            usernameEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
            newPasswordEdit.setGravity(Gravity.RIGHT);
            newPasswordEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
            oldPasswordEdit.setGravity(Gravity.RIGHT);
            oldPasswordEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
            confirmPassword.setGravity(Gravity.RIGHT);
            confirmPassword.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        Typeface face= Typeface.createFromAsset(getAssets(), "font/trebuc.ttf");
        newPasswordEdit.setTypeface(face);
        oldPasswordEdit.setTypeface(face);
        confirmPassword.setTypeface(face);
        submitButton = findViewById(R.id.edit_submit);
        
        progressDialog = new ProgressDialog(this);
        
        // Missing extras leave these fields null, and the null checks below then fill the logo,
        // user name and server URL from shared preferences.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            try
            {
                selectedPosition = bundle.getString("selectedPosition");
                parentId=bundle.getString("parentId");
                username_bundle = bundle.getString("user_name");
                school_url = bundle.getString("schoolurl");
                school_logo = bundle.getString("schoollogo");
                child_image_url = bundle.getString("child_image_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Without a logo extra, the URL is the stored logo base URL followed by the stored logo
        // name.
        if(school_logo==null)
            school_logo = sp.getString("logo_image_url","logo_image_url")
                    .concat(sp.getString("logo","logo"));

        // SCHOOL LOGO LOADING STARTS HERE
        Picasso.get()
                .load(school_logo)
                .error(R.mipmap.ic_launcher)
                .fit()
                .centerCrop()
                .into(logoImage);
        // SCHOOL LOGO LOADING ENDS HERE

        if(username_bundle==null)
            username_bundle = sp.getString("user_name","user_name");

        // Strips double quotes from the stored name, so a saved value of "ann" in quotes shows as
        // ann; the name is re-quoted properly when the request is built.
        String newUName = username_bundle.replace("\"","");
        usernameEdit.setText(newUName);

        BusAppButton cancel_button =findViewById(R.id.edit_cancel);
        // Cancel only finishes, so it returns to whatever screen is below this one instead of
        // starting a new profile screen.
        cancel_button.setOnClickListener(v -> finish());
        
        /*Changing the password visibility */
        CheckBox cbShowPwd = findViewById(R.id.cbShowPwd);
        // Checked shows plain text in all three password fields; unchecked masks them again.
        cbShowPwd.setOnCheckedChangeListener((buttonView, isChecked)
                -> {
            if (!isChecked) {
                newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            else {
                newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        /*On submit button clicked*/
        submitButton.setOnClickListener((View v) ->
        {
            newPasswordString = newPasswordEdit.getText().toString();
            oldPasswordString = oldPasswordEdit.getText().toString();
            userNameString = usernameEdit.getText().toString();
            confirmPasswordString = confirmPassword.getText().toString();

            // Hides the keyboard before any toast or request, so messages are not covered by it.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
            // Only the three password fields are required; the user name comes from the display
            // field and is not checked here.
            if (oldPasswordString.equals("") || newPasswordString.equals("") || confirmPasswordString.equals("")) {

                Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.fields_mandatory), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // PASSWORD LENGTH VALIDATION
                if (newPasswordString.length() < 4) {
                    Toast.makeText(this, "Passwords must contain at least 4 characters", Toast.LENGTH_SHORT).show();
                }
                // CONFIRM PASSWORD MISMATCH
                else if (!newPasswordString.equals(confirmPasswordString)) {
                    Toast.makeText(this, "A password mismatch has been detected", Toast.LENGTH_SHORT).show();
                }
                else {
                    // ALL CLEARED TRIGGER API
                    changePasswordFunction();
                }
            }
        });

    }
    /**
     * Sends the change request and shows the result. It expects the string fields to hold raw
     * input just taken from the form.
     */
    private void changePasswordFunction()
    {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // Quote and escape the values so they form valid JSON strings
        userNameString = JSONObject.quote(userNameString);
        newPasswordString = JSONObject.quote(newPasswordString);
        oldPasswordString = JSONObject.quote(oldPasswordString);
        // The server receives the whole payload as a single form field named "data" holding a JSON
        // object string.
        params.put("data","{\"use_name\":"+userNameString+",\"new_password\":"+newPasswordString+",\"old_password\":"+oldPasswordString+"}");

        // When no URL came with the launch extras, a stored "relogin" value of "two" selects the
        // relogin base URL; otherwise the normal base URL is used.
        if(school_url==null)
        {
            if(sp.getString("relogin","relogin").equals("two"))
                school_url = sp.getString("relogin_base_url","relogin_base_url");
            else
                school_url = sp.getString("base_url","base_url");
        }

        // Marks any cached response for this endpoint in the shared AppController queue as fully
        // expired before the request is sent.
        AppController.getInstance().getRequestQueue().getCache().invalidate(school_url+"change_parent_password",true);
        CustomRequest jsObjRequest = new CustomRequest
                (Request.Method.POST, school_url+"change_parent_password",params, response ->
                {
                    progressDialog.dismiss();
                    try {
                        // A reply without a "status" key only dismisses the progress dialog and
                        // shows nothing to the user.
                        if (response.has("status")) {
                            if (response.getString("status").equals("success")) {

                                AlertDialog alertDialog = new AlertDialog.Builder(ChangePasswordActivity.this).create();
                                alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                alertDialog.setMessage(response.getString("msg"));
                                // OK opens the profile screen with the same extras as the back
                                // button, now including the resolved school URL, and closes this
                                // screen.
                                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent i = new Intent(ChangePasswordActivity.this, MyProfileActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("parentId", parentId);
                                    bundle.putString("school_url", school_url);
                                    bundle.putString("school_logo", school_logo);
                                    bundle.putString("selectedPosition", selectedPosition);
                                    bundle.putString("child_image_url", child_image_url);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                    finish();
                                });
                                alertDialog.show();

                            } else {
                                // Any status other than "success" shows the server's "msg" text,
                                // so the wording of the failure comes from the server.
                                CommonFunctions.showAlertDialog(ChangePasswordActivity.this,response.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        // A missing "msg" or malformed reply lands here after the progress dialog
                        // is already gone, so the user sees no message.
                        e.printStackTrace();
                    }
                }, error ->
                {
                    progressDialog.dismiss();
                    // Every Volley error, including timeouts and HTTP error codes, is reported as
                    // a lost connection.
                    CommonFunctions.showAlertDialog(ChangePasswordActivity.this,"Your internet connection has been lost, pls try after some time");
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }
            HashMap<String, String> createBasicAuthHeader()
            {
                HashMap<String, String> headers = new HashMap<String, String>();

                String base64EncodedCredentials = Base64.encodeToString("".getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + base64EncodedCredentials);

                return headers;
            }
        };

        // Creates the shared queue on first use, so later requests from any screen reuse the same
        // queue.
        if(CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        // Sets a 300000 ms (five-minute) initial timeout per attempt with Volley's default retry
        // count and backoff, so a slow server keeps the progress dialog up for a long time.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjRequest);
        // Removes the cache entry for this endpoint from the AppController queue as well.
        AppController.getInstance().getRequestQueue().getCache().remove(school_url+"change_parent_password");
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ChangePasswordActivity.this,MyProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("parentId",parentId);
        bundle.putString("school_url",school_url);
        bundle.putString("school_logo",school_logo);
        bundle.putString("selectedPosition",selectedPosition);
        bundle.putString("child_image_url", child_image_url);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }
}
