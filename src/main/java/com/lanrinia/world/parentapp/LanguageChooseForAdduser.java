/*
 * Lets the user choose between English and a second language configured on the server, then opens
 * ReLoginActivity in that language. On create it stores the device's three-letter country code and
 * starts two POST requests to the "relogin_base_url" preference. The logo_image_list request fills
 * the toolbar logo and the large logo. The app_config request labels the two buttons and stores
 * the second language code and the WhatsApp number. Each button saves "language", applies it to
 * the app resources and starts ReLoginActivity. The shared preference file carries these values to
 * other screens.
 */
package com.lanrinia.world.parentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageChooseForAdduser extends AppCompatActivity {
    private SharedPreferences sp;
    /**
     * Both requests show and dismiss this one dialog, so it closes on whichever reply comes first.
     */
    private ProgressDialog progressDialog;
    /**
     * Tapping this button saves the server-supplied "language2_code" as the language.
     */
    private BusAppButton languageOne;
    /**
     * Tapping this button always saves English ("en").
     */
    private BusAppButton languageTwo;

    private ImageView logo;
    private ImageView logoLarge;
    private SharedPreferences.Editor spEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_choose_for_adduser);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sp = this.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        progressDialog = new ProgressDialog(this);
        languageOne = findViewById(R.id.language_one);
        languageTwo = findViewById(R.id.language_two);

        // Uses the default locale's country as a three-letter code, for example "USA" for en_US
        // and "" when the locale has no country. Both branches end up storing this same value
        // under "country_name".
        String countryCode = AppController.getInstance().getResources().getConfiguration().locale.getISO3Country();
        if (countryCode.equals("")) {
            spEditor.putString("country_name", "");
        } else {
            spEditor.putString("country_name", countryCode);
        }

        spEditor.apply();
        logoLarge = findViewById(R.id.logo_language);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.toolbar_menu, null);
        getSupportActionBar().setCustomView(mCustomView);
        ImageView back = findViewById(R.id.btn1);
        back.setImageResource(R.drawable.back_arrow);
        logo = findViewById(R.id.logo_toolbar);
        // Hidden until the logo response loads an image into it.
        logo.setVisibility(View.GONE);
        // The two requests run asynchronously and their replies may arrive in either order.
        logoImageFunction();
        back.setOnClickListener(v -> {
            finish();
        });
        languageSelectionFunction();
        languageTwo.setOnClickListener(view -> {
            spEditor.putString("second_lan_name", "English");
            spEditor.putString("language", "en");
            spEditor.apply();
            // commit after apply writes the values to disk synchronously before ReLoginActivity
            // starts.
            spEditor.commit();

            // Reads back the "en" just stored, giving Locale("en"); the "language" default is
            // never used because the key was just written.
            Locale myLocale = new Locale(sp.getString("language", "language"));
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            // Updating the shared resource configuration makes the next activity inflate its
            // strings in the chosen language.
            res.updateConfiguration(conf, dm);
            // This screen is not finished, so going back from ReLoginActivity returns to the
            // language choice.
            startActivity(new Intent(this, ReLoginActivity.class));
        });

        languageOne.setOnClickListener(view -> {
            // Copies the code saved by the app_config reply. If that reply has never stored one,
            // the default string "language2_code" itself is saved as the language.
            spEditor.putString("language", sp.getString("language2_code", "language2_code"));
            spEditor.apply();
            spEditor.commit();

            Locale myLocale = new Locale(sp.getString("language", "language"));
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            startActivity(new Intent(this, ReLoginActivity.class));
        });
    }

    /**
     * Fetches the logo list and shows each logo file name against the "relogin_logo_image_url"
     * prefix in both image views. The cache entry for this URL in AppController's queue is expired
     * before the request and removed after it is queued. The request goes on the shared
     * CommonFunctions queue.
     */
    private void logoImageFunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url", "relogin_base_url") + "logo_image_list", true);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                sp.getString("relogin_base_url", "relogin_base_url") + "logo_image_list", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {

                            // Each entry overwrites "relogin_logo" and reloads both images; with
                            // two entries, the second one's file name is what stays stored and
                            // shown.
                            JSONArray logoImages = response.getJSONArray("logo_images");
                            for (int i = 0; i < logoImages.length(); i++) {
                                JSONObject logoImage = logoImages.getJSONObject(i);
                                spEditor.putString("relogin_logo", logoImage.getString("p_logo_image_andriod"));
                                spEditor.apply();
                                spEditor.commit();


                                // The image URL is the stored prefix plus the file name. On a
                                // failed load the launcher icon is shown; fit() scales the image
                                // to the view's measured size.
                                Picasso.get().load(sp.getString("relogin_logo_image_url", "relogin_logo_image_url")
                                        .concat(logoImage.getString("p_logo_image_andriod")))
                                        .error(R.mipmap.ic_launcher)
                                        .fit()
                                        .centerCrop()
                                        .into(logo);
                                Picasso.get().load(sp.getString("relogin_logo_image_url", "relogin_logo_image_url")
                                        .concat(logoImage.getString("p_logo_image_andriod")))
                                        .error(R.mipmap.ic_launcher)
                                        .fit()
                                        .centerCrop()
                                        .into(logoLarge);
                                logo.setVisibility(View.VISIBLE);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                error -> {
                    // On a network error the dialog is hidden without a message and the toolbar
                    // logo stays hidden.
                    progressDialog.hide();
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries a Basic Authorization header made by Base64-encoding
                // authString with NO_WRAP, so the value has no line breaks.
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String authString = "";
                headers.put("Authorization", "Basic " + Base64.encodeToString(authString.getBytes(),  Base64.NO_WRAP));
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // 300000 ms gives each attempt a five-minute timeout, with Volley's default retry count
        // and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url", "relogin_base_url") + "logo_image_list");

    }

    /**
     * Fetches app_config from the relogin base URL the same way as the logo request. On "success"
     * it sets both button labels and stores the second language code, the optional WhatsApp number
     * and the "second_language" flag. Any other status shows the server's "msg" in an alert, and a
     * network failure shows a connection alert.
     */
    private void languageSelectionFunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("relogin_base_url", "relogin_base_url") + "app_config", true);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                sp.getString("relogin_base_url", "relogin_base_url") + "app_config", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.has("status")) {
                                if (response.getString("status").equals("success")) {
                                    JSONObject settings_info = response.getJSONObject("settings");
                                    // An empty native name hides the second-language button.
                                    // Otherwise "second_language" is set to "true"; nothing here
                                    // ever sets it back.
                                    if (settings_info.getString("set_lang1_native").equals("")) {
                                        languageOne.setVisibility(View.GONE);
                                    } else {
                                        spEditor.putString("second_language", "true");
                                        spEditor.apply();
                                        spEditor.commit();
                                    }
                                    // When the key is absent the previously stored number is kept;
                                    // InfoActivity reads this value.
                                    if (settings_info.has("set_whatsapp_number")) {
                                        spEditor.putString("whatsapp_number", settings_info.getString("set_whatsapp_number"));
                                    }
                                    // The code is trimmed and lower-cased, so " FR " is stored as
                                    // "fr", ready for new Locale when the button is tapped.
                                    spEditor.putString("language2_code", settings_info.getString("set_lang1_code").trim().toLowerCase());

                                    spEditor.apply();
                                    spEditor.commit();
                                    // The English button's label comes from set_lang_native and
                                    // the other button's label from set_language1. If an earlier
                                    // getString throws, neither label is set.
                                    languageTwo.setText(settings_info.getString("set_lang_native"));
                                    languageOne.setText(settings_info.getString("set_language1"));
                                } else {
                                    CommonFunctions.showAlertDialog(LanguageChooseForAdduser.this, response.getString("msg"));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                error -> {

                    progressDialog.dismiss();
                    CommonFunctions.showAlertDialog(LanguageChooseForAdduser.this, "Your internet connection has been lost, pls try after some time");
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String authString = "";
                headers.put("Authorization", "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("relogin_base_url", "relogin_base_url") + "app_config");
    }


    /**
     * Back just closes this screen, without applying any language.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

}
