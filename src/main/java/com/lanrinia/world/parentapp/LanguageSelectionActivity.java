/*
 * Lets the user pick the app language from two buttons whose labels and second language code come
 * from the server's app_config settings, and shows the logo fetched from logo_image_list. onCreate
 * stores the device country, wires the toolbar, fires both POST requests to paths under the stored
 * base_url, and asks for location, call and (on Android 13 and later) notification permissions. A
 * language tap writes the chosen code to the "language" key in busAppSharedPref, switches this
 * activity's resources to that locale and moves on to MyProfileActivity or LoginActivity. Which
 * way each exit goes depends on SharedPref.getLanguageFromProfile, which onDestroy resets to
 * false.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.LocaleHelper;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSelectionActivity extends AppCompatActivity {
    private Context context;
    private BusAppButton languageOne, languageTwo;

    /**
     * sp and spEditor both point at busAppSharedPref, and spEditor is one shared editor, so edits
     * put by any callback are written by whichever apply comes next.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;

    /**
     * One dialog serves both startup requests, so whichever response arrives first dismisses it
     * for both.
     */
    private ProgressDialog progressDialog;

    private SharedPref sharedPref;
    /**
     * logo is the toolbar image and logoLarge the page's own logo view; both receive the
     * downloaded logo.
     */
    private ImageView logo, logoLarge;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language_selection);

        context=this;

        sp=getSharedPreferences("busAppSharedPref",MODE_PRIVATE);
        spEditor=sp.edit();

        sharedPref=new SharedPref(context);

        progressDialog = new ProgressDialog(context);

        languageOne=findViewById(R.id.language_one);
        languageTwo=findViewById(R.id.language_two);

        // Saves the device locale's three-letter ISO country code (for example "IND" for India)
        // under country_name, read from AppController's resources rather than this activity's.
        String country = AppController.getInstance().getResources().getConfiguration().locale.getISO3Country();
        if (country.equals("")) {
            spEditor.putString("country_name", "");
        } else {
            spEditor.putString("country_name", country);
        }
        spEditor.apply();

        //Toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = layoutInflater.inflate(R.layout.toolbar_menu, null);
        getSupportActionBar().setCustomView(customView);

        // btn1 becomes the back arrow, while the child-name image and toolbar logo are hidden on
        // this screen.
        ImageView btnBack=findViewById(R.id.btn1);
        ImageView btnChildName=findViewById(R.id.toolbar_text);
        ImageView logoTool=findViewById(R.id.logo_toolbar);

        btnBack.setImageResource(R.drawable.back_arrow);

        btnChildName.setVisibility(View.GONE);
        logoTool.setVisibility(View.GONE);
        logoLarge=findViewById(R.id.logo_language);

        // logo_toolbar is looked up again into the logo field so logoImageFunction can load into
        // it; it is the same view as logoTool.
        logo=findViewById(R.id.logo_toolbar);
        logo.setVisibility(View.GONE);

        // Starts the logo request; Volley delivers its callback on the main thread only after
        // onCreate returns, so every view used there is already set.
        logoImageFunction();

        // When opened from the profile screen the arrow just returns there. Otherwise it removes
        // the session keys (parent, child, pick-up and drop-off coordinates, language) but keeps
        // base_url and other settings, then opens ServerDisplayActivity.
        btnBack.setOnClickListener(v -> {
            if (sharedPref.getLanguageFromProfile()){
                startActivity(new Intent(context,MyProfileActivity.class));
                finish();
            }
            else {
                SharedPreferences.Editor sessionEditor = getSharedPreferences("busAppSharedPref", MODE_PRIVATE).edit();
                sessionEditor.remove("parent_id");
                sessionEditor.remove("child_id");
                sessionEditor.remove("one_child");
                sessionEditor.remove("pickup_lati");
                sessionEditor.remove("pickup_longi");
                sessionEditor.remove("drop_off_lati");
                sessionEditor.remove("drop_off_longi");
                sessionEditor.remove("language");
                sessionEditor.remove("LanguageSelectionActivity");
                sessionEditor.apply();
                startActivity(new Intent(context,ServerDisplayActivity.class));
                finish();
            }
        });

        // Fetches app_config, which labels the buttons and saves language1_code and
        // language2_code; languageOne's tap relies on language2_code having been saved by this
        // response.
        languageSelectionFunction();
        LinearLayout LLlanguageMain=findViewById(R.id.llLanguageMain);


        // languageTwo stores "en" and the name "English" itself, so it works even before
        // app_config answers. When the stored language already equals "en" in any case, the tap
        // only shows a Snackbar and the screen stays open.
        languageTwo.setOnClickListener(v -> {
            if (sp.getString("language", "").equalsIgnoreCase("en")){
                Snackbar.make(LLlanguageMain,"You've already chosen English as your preferred language.",Snackbar.LENGTH_SHORT).show();
            }else{
                spEditor.putString("second_lan_name", "English");
                spEditor.putString("language", "en");
                spEditor.putString("url","true");
                spEditor.apply();
                spEditor.commit();

                // The code is read back, trimmed and lower-cased, so "en" gives Locale("en");
                // updateConfiguration switches this activity's Resources at once, and
                // LocaleHelper.setLocale receives the same code.
                Locale locale = new Locale(sp.getString("language", "").trim().toLowerCase());
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);

                LocaleHelper.setLocale(context, sp.getString("language", "").trim().toLowerCase());
                // Coming from the profile, setIsLanguageChanged(true) is recorded before returning
                // there; on the other path it is set false and LoginActivity opens. finish() takes
                // this screen off the back stack in both cases.
                if (sharedPref.getLanguageFromProfile()){
                    sharedPref.setIsLanguageChanged(true);
                    startActivity(new Intent(context,MyProfileActivity.class));
                    finish();
                }else{
                    sharedPref.setIsLanguageChanged(false);
                    startActivity(new Intent(context,LoginActivity.class));
                    finish();
                }
            }


        });

        // languageOne copies language2_code, saved by languageSelectionFunction from
        // set_lang1_code, into "language"; if app_config has not answered yet, the getString
        // default is stored instead.
        languageOne.setOnClickListener(v -> {
            if (sp.getString("language", "").equalsIgnoreCase("ar")){
                Snackbar.make(LLlanguageMain,"You've already chosen Arabic as your preferred language.",Snackbar.LENGTH_SHORT).show();
            }else{
                spEditor.putString("language", sp.getString("language2_code", ""));
                spEditor.putString("url","true");
                spEditor.apply();
                spEditor.commit();

                Locale locale = new Locale(sp.getString("language", "").trim().toLowerCase());
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);

                LocaleHelper.setLocale(context, sp.getString("language", "").trim().toLowerCase());
                if (sharedPref.getLanguageFromProfile()){
                    sharedPref.setIsLanguageChanged(true);
                    startActivity(new Intent(context,MyProfileActivity.class));
                    finish();
                }else{
                    sharedPref.setIsLanguageChanged(false);
                    startActivity(new Intent(context,LoginActivity.class));
                    finish();
                }
            }
        });
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        sharedPref.getLanguageFromProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the came-from-profile flag when this screen is destroyed, so the next opening
        // takes the first-run path unless the flag is set true before it.
        sharedPref.setLanguageFromProfile(false);
    }

    /*logo image function*/
    private void logoImageFunction() {
        // Posts an empty form to base_url plus logo_image_list and reads the logo_images array.
        // For each entry the p_logo_image_andriod file name is saved as "logo" and appended to
        // logo_image_url to load into both image views, with the launcher icon on failure. With
        // several entries the last one's name stays stored, and since each new Picasso load
        // replaces the earlier one on the same view, its image is the one shown.
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        String url = sp.getString("base_url", "") + "logo_image_list";
        // Marks any cached copy of this URL in AppController's cache as expired so a fresh answer
        // is fetched; the remove after queueing drops the entry.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params,
                response -> {
                    progressDialog.dismiss();
                    try {
                        // A missing logo_images key or file-name field throws into the catch,
                        // which only prints the trace; the dialog is already dismissed by then.
                        JSONArray jsonArray = response.getJSONArray("logo_images");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            spEditor.putString("logo", jsonObject.getString("p_logo_image_andriod"));
                            spEditor.apply();
                            spEditor.commit();

                            // fit() scales to the view's measured size, so the load waits until
                            // the view is laid out; centerCrop then fills the view and crops the
                            // overflow.
                            Picasso.get().load(sp.getString("logo_image_url", "") + jsonObject.getString("p_logo_image_andriod"))
                                    .error(R.mipmap.ic_launcher)
                                    .fit()
                                    .centerCrop()
                                    .into(logo);

                            Picasso.get().load(sp.getString("logo_image_url", "") + jsonObject.getString("p_logo_image_andriod"))
                                    .error(R.mipmap.ic_launcher)
                                    .fit()
                                    .centerCrop()
                                    .into(logoLarge);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progressDialog.hide();
        }) {
            // Every attempt sends the Authorization header from createBasicAuthHeader; NO_WRAP
            // keeps the Base64 text on one line, as a header value needs.
            public Map<String, String> getHeaders() {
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
        // The shared queue lives in CommonFunctions and is created lazily from this activity only
        // if nothing has made it yet.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }

        // Timeout of 300000 ms, that is five minutes per attempt, with Volley's default retry
        // count and backoff multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonReq);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "") + "logo_image_list");
    }

    /*language selection function*/
    private void languageSelectionFunction() {
        // Fetches app_config from base_url and applies its settings block. It decides whether the
        // second-language button and its separator show, labels both buttons, and saves the
        // language codes, align_type, second_lan_name and, when present, the WhatsApp number for
        // later screens.
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();

        String url = sp.getString("base_url", "") + "app_config";
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params,
                response -> {
                    progressDialog.dismiss();
                    try {
                        // A response without status is ignored silently; the dialog has already
                        // been dismissed above.
                        if (!response.has("status")) {
                            return;
                        }
                        if (response.getString("status").equalsIgnoreCase("success")) {
                            JSONObject jsonObject = response.getJSONObject("settings");
                            // A blank set_lang1_native hides languageOne and the separator. Only a
                            // non-blank value records second_language as "true", and nothing here
                            // sets it back.
                            if (jsonObject.getString("set_lang1_native").trim().equalsIgnoreCase("")) {
                                languageOne.setVisibility(View.GONE);
                                View viewBtnSeperator = findViewById(R.id.viewBtnSeparator);
                                viewBtnSeperator.setVisibility(View.GONE);
                            } else {
                                languageOne.setVisibility(View.VISIBLE);

                                spEditor.putString("second_language", "true");
                                spEditor.apply();
                                spEditor.commit();
                            }
                            // Saved codes are trimmed and lower-cased, so " AR " is stored as
                            // "ar", the form the click handlers pass to Locale. set_language1 also
                            // overwrites second_lan_name, which the English button sets to
                            // "English".
                            spEditor.putString("align_type", jsonObject.getString("set_lang1_align_type").trim());
                            spEditor.putString("second_lan_name", jsonObject.getString("set_language1").trim());

                            spEditor.putString("language1_code", jsonObject.getString("set_lang_code").trim().toLowerCase());
                            spEditor.putString("language2_code", jsonObject.getString("set_lang1_code").trim().toLowerCase());
                            // set_whatsapp_number is optional; when it is absent, the number
                            // stored before is left as is.
                            if (jsonObject.has("set_whatsapp_number")) {
                                spEditor.putString("whatsapp_number", jsonObject.getString("set_whatsapp_number").trim());
                            }
                            spEditor.apply();
                            spEditor.commit();

                            // languageTwo shows set_lang_native and languageOne shows
                            // set_language1, even when languageOne was just hidden.
                            languageTwo.setText(jsonObject.getString("set_lang_native").trim());
                            languageOne.setText(jsonObject.getString("set_language1").trim());
                        } else {
                            // Any status other than success shows the server's msg text in an
                            // alert dialog.
                            CommonFunctions.showAlertDialog(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        // A missing settings field throws here. Edits already put on spEditor stay
                        // pending until the next apply on that shared editor writes them.
                        e.printStackTrace();
                    }
                }, error -> {
            progressDialog.dismiss();
            // Any Volley error, timeouts included, is reported as a lost connection.
            CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
        }) {
            public Map<String, String> getHeaders() {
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
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }

        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonReq);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "") + "app_config");
    }

    @Override
    public void onBackPressed() {
        // From the profile path the system back key returns there, as the toolbar arrow does. On
        // the other path it clears every key in busAppSharedPref, base_url and the language
        // settings included, rather than only the session keys.
        if (sharedPref.getLanguageFromProfile()){
            startActivity(new Intent(context,MyProfileActivity.class));
            finish();
        }
        else {
            SharedPreferences.Editor spEditor = getSharedPreferences("busAppSharedPref", MODE_PRIVATE).edit();
            spEditor.clear();
            spEditor.apply();
            startActivity(new Intent(context, ServerDisplayActivity.class));
            finish();
        }
    }

    /**
     * Asks for fine and coarse location and phone calls, adding POST_NOTIFICATIONS on Android 13
     * (TIRAMISU) and later, where that permission must be granted at runtime. Nothing happens when
     * all are granted. If none of them needs a rationale, as before any denial, the system prompt
     * appears at once. Otherwise an explanation dialog offers Enable, which asks for the whole set
     * again, or Cancel. Every path uses request code 1.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.POST_NOTIFICATIONS)) {

                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.POST_NOTIFICATIONS
                            },
                            1
                    );

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("Please Enable Permissions");
                    builder.setMessage("Enable Location, Call & Notification permissions")
                            .setPositiveButton(getResources().getString(R.string.enable),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        ActivityCompat.requestPermissions(
                                                (Activity) context,
                                                new String[]{
                                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                                        Manifest.permission.CALL_PHONE,
                                                        Manifest.permission.POST_NOTIFICATIONS
                                                },
                                                1
                                        );
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    (dialog, which) -> {
                                        dialog.cancel();
                                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        } else {
            // Before Android 13 the same flow runs without the notification permission, which has
            // no runtime grant there.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {

                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.CALL_PHONE
                            },
                            1
                    );

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("Please Enable Permissions");
                    builder.setMessage("Enable Location & Call permissions")
                            .setPositiveButton(getResources().getString(R.string.enable),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        ActivityCompat.requestPermissions(
                                                (Activity) context,
                                                new String[]{
                                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                                        Manifest.permission.CALL_PHONE
                                                },
                                                1
                                        );
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    (dialog, which) -> {
                                        dialog.cancel();
                                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }
    }
}
