/*
 * Lets a parent edit the father, mother and home phone numbers and the address held for their
 * children, then posts the changes to the school server. onCreate reads the current values and the
 * routing data (parent id, school URL and logo, child ids) from the launching intent and fills the
 * inputs; the logo falls back to shared preferences. The submit button checks digit counts and
 * then calls editProfileFunction, which builds a JSON body and queues a Volley POST. System back,
 * the toolbar back button and a confirmed successful save each return to MyProfileActivity with
 * the same five extras, so those fields must stay set for that trip.
 */
package com.lanrinia.world.parentapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold both the values being edited and the routing extras passed back to
 * MyProfileActivity.
 */
public class EditProfileActivity extends AppCompatActivity {

    private BusAppEditText fatherTelEdit, motherTelEdit, homeTelEdit, addressEdit;
    /**
     * Start as the intent's values; submit overwrites them with the input text, and
     * editProfileFunction sends these strings, not the views' current text.
     */
    private String fatherTelString, motherTelString, homeTelString, addressString;
    private BusAppButton submit;
    private SharedPreferences sp;
    private ProgressDialog progressDialog;
    private Context context;
    private String parentId;
    private String selectedPosition;
    private ArrayList<String> childIds;
    /**
     * JSON form of childIds, built once in onCreate and sent as child_ids; it stays null if there
     * are no extras or an exception is thrown before it is set.
     */
    private JSONArray childIds_array;
    private String school_url, school_logo;
    private SharedPref sharedPref;
    private String child_image_url;
    private RelativeLayout validation_relative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_profile);
        context = EditProfileActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPref = new SharedPref(EditProfileActivity.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(customView);
        TextView tv_title = findViewById(R.id.toolbar_text);
        tv_title.setText(getResources().getString(R.string.edit_profile));
        ImageView backButton = findViewById(R.id.btn1);
        ImageView badge = findViewById(R.id.image);
        validation_relative = findViewById(R.id.validation_relative);

        // Returns to the profile screen with the same five extras that onBackPressed and the
        // success dialog pass.
        backButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyProfileActivity.class);
            Bundle mBundle = new Bundle();

            mBundle.putString("parentId", parentId);
            mBundle.putString("school_url", school_url);
            mBundle.putString("school_logo", school_logo);
            mBundle.putString("selectedPosition", selectedPosition);
            mBundle.putString("child_image_url", child_image_url);
            //Add the bundle to the intent.
            intent.putExtras(mBundle);
            startActivity(intent);
            finish();
        });

        badge.setImageResource(R.drawable.badge_myprofile);
        ImageView logo = findViewById(R.id.logo_toolbar);
        sp = context.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);

        fatherTelEdit = findViewById(R.id.father_tel);
        motherTelEdit = findViewById(R.id.mother_tel);
        homeTelEdit = findViewById(R.id.home_tel);
        addressEdit = findViewById(R.id.address);
        progressDialog = new ProgressDialog(context);

        // The school URL and logo are read under the keys schoolurl and schoollogo, while the
        // outgoing bundles use school_url and school_logo.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any exception here is only logged; values read before it keep their values and the
            // rest stay null.
            try {

                selectedPosition = extras.getString("selectedPosition");
                parentId = extras.getString("parentId");
                school_url = extras.getString("schoolurl");
                school_logo = extras.getString("schoollogo");
                childIds = extras.getStringArrayList("child_id");
                fatherTelString = extras.getString("father_tel");
                motherTelString = extras.getString("mother_tel");
                homeTelString = extras.getString("home_tel");
                addressString = extras.getString("address");
                child_image_url = extras.getString("child_image_url");

                childIds_array = new JSONArray(childIds);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no logo extra, the logo URL is the stored base path plus the stored file name; a
        // missing key yields its own key name as the text.
        if (school_logo == null) {
            school_logo = sp.getString("logo_image_url", "logo_image_url").concat(sp.getString("logo", "logo"));
        }

        // The toolbar image is loaded from the stored first_school_logo, not from school_logo;
        // Picasso shows the launcher icon if loading fails.
        Picasso.get().load(sp.getString("first_school_logo", "first_school_logo")).error(R.mipmap.ic_launcher).fit().centerCrop().into(logo);

        // For Arabic, the four inputs are right-aligned and set right-to-left; other languages
        // keep the layout defaults.
        if (sp.getString("language", "language").equals("ar")) {
            fatherTelEdit.setGravity(Gravity.RIGHT);
            fatherTelEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
            motherTelEdit.setGravity(Gravity.RIGHT);
            motherTelEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
            homeTelEdit.setGravity(Gravity.RIGHT);
            homeTelEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
            addressEdit.setGravity(Gravity.RIGHT);
            addressEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        // A null intent value leaves its input empty.
        fatherTelEdit.setText(fatherTelString);
        motherTelEdit.setText(motherTelString);
        homeTelEdit.setText(homeTelString);
        addressEdit.setText(addressString);

        BusAppButton cancel = findViewById(R.id.edit_cancel);
        // Cancel starts the profile screen with no extras, unlike the other ways back.
        cancel.setOnClickListener(v -> {
            startActivity(new Intent(context, MyProfileActivity.class));
            finish();
        });

        // Asks before opening ChooseLocationActivity to pick a new home location;
        // setCancelable(false) means only Yes or NO closes the dialog.
        findViewById(R.id.map_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        context).create();
//         Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.app_name));
                alertDialog.setCancelable(false);
//        Setting Dialog Message
                alertDialog.setMessage("Do you want to update student home location");

//        Setting Positive Button
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the launch as coming from this page and passes the stored school
                        // coordinates; this activity is not finished, so it stays underneath.
                        Intent locationIntent = new Intent(getApplicationContext(), ChooseLocationActivity.class);
                        locationIntent.putExtra("from_edit_page", "yes");
                        locationIntent.putExtra("schoolLat", sharedPref.getSchoolLat());
                        locationIntent.putExtra("schoolLon", sharedPref.getSchoolLon());
                        locationIntent.putExtra("msg", "pickup");
                        startActivity(locationIntent);

                    }
                });

//        Setting Negative "NO" Button
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });

// Showing Alert Message
                alertDialog.show();
            }
        });

        submit = findViewById(R.id.edit_submit);
        submit.setOnClickListener(v -> {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);

            // Only the address is trimmed; the phone strings are kept as typed.
            fatherTelString = fatherTelEdit.getText().toString();
            motherTelString = motherTelEdit.getText().toString();
            homeTelString = homeTelEdit.getText().toString();
            addressString = addressEdit.getText().toString().trim();

            // Counts digits only, so spaces, brackets, dashes and a leading plus are ignored:
            // "(12) 345-67" counts 7 digits and passes the 5 to 15 check.
            int fatherPhoneLength = fatherTelString.replaceAll("\\D", "").length();
            int motherPhoneLength = motherTelString.replaceAll("\\D", "").length();
            int homePhoneLength = homeTelString.replaceAll("\\D", "").length();


            // Primary and secondary numbers are required with 5 to 15 digits; the home number may
            // be left empty, but if given it must fall in the same range. Text with no digits,
            // such as "abc", counts 0 and fails.
            if (!fatherTelString.equals("") && fatherPhoneLength >= 5 && fatherPhoneLength <= 15) {

                if (!motherTelString.equals("") && motherPhoneLength >= 5 && motherPhoneLength <= 15) {
                    if (!homeTelString.equals("")) {
                        if (homePhoneLength >= 5 && homePhoneLength <= 15) {
                            editProfileFunction();
                        } else {
                            Toast.makeText(getApplicationContext(), "Home phone number invalid", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        editProfileFunction();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Secondary phone number invalid", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Primary phone number invalid", Toast.LENGTH_SHORT).show();

            }


        });
    }


    /**
     * Sends the values last stored by submit as one JSON string under the form key data, posted to
     * the school URL plus child_details_update; both callbacks dismiss the progress dialog shown
     * here.
     */
    private void editProfileFunction() {

        sp.getString("language", "language").equals("ar");

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // A JSONException from put leaves the remaining keys out, but the request is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("child_ids", childIds_array);
            json.put("child_father_tel", fatherTelString);
            json.put("child_mother_tel", motherTelString);
            json.put("child_home_tel", homeTelString);
            json.put("child_address", addressString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("data", json.toString());

        // Falls back to the stored base_url when no school URL came in; a missing key yields the
        // literal text base_url.
        if (school_url == null) {
            school_url = sp.getString("base_url", "base_url");
        }
        // Expires any cached entry for this endpoint on AppController's queue before sending; the
        // same key is removed again after queueing.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.invalidate(school_url + "child_details_update", true);

        CustomRequest jsObjectRequest = new CustomRequest(Request.Method.POST, school_url + "child_details_update", params, response -> {

            progressDialog.dismiss();

            try {
                // A response without a status key shows nothing and leaves the user on this page;
                // any status other than success shows the server's msg in an alert.
                if (response.has("status")) {
                    if (response.getString("status").equals("success")) {
                        // On success the server's msg is shown, and pressing OK is what leaves for
                        // the profile screen with the routing extras.
                        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                        alertDialog.setMessage(response.getString("msg"));
                        alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {

                            Intent intent = new Intent(context, MyProfileActivity.class);
                            Bundle mBundle = new Bundle();

                            mBundle.putString("parentId", parentId);
                            mBundle.putString("school_url", school_url);
                            mBundle.putString("school_logo", school_logo);
                            mBundle.putString("selectedPosition", selectedPosition);
                            mBundle.putString("child_image_url", child_image_url);
                            //Add the bundle to the intent.
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            finish();

                            dialog.dismiss();
                        });
                        alertDialog.show();
                    } else {
                        CommonFunctions.showAlertDialog(context, response.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Any Volley error, a timeout included, shows the lost-connection message and keeps
            // the user on this page.
            progressDialog.dismiss();
            CommonFunctions.showAlertDialog(EditProfileActivity.this, "Your internet connection has been lost, pls try after some time");

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {

                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);

                return headers;
            }
        };

        // Uses the request queue shared in CommonFunctions, creating it on first use with this
        // activity as context.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }

        // Allows up to 300000 ms (five minutes) per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjectRequest);

        AppController.getInstance().getRequestQueue().getCache().remove(school_url + "child_details_update");
    }

    /**
     * System back returns to the profile screen with the routing extras instead of only closing
     * this page.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, MyProfileActivity.class);
        Bundle mBundle = new Bundle();

        mBundle.putString("parentId", parentId);
        mBundle.putString("school_url", school_url);
        mBundle.putString("school_logo", school_logo);
        mBundle.putString("selectedPosition", selectedPosition);
        mBundle.putString("child_image_url", child_image_url);
        //Add the bundle to the intent.
        intent.putExtras(mBundle);
        startActivity(intent);
        finish();
    }
}
