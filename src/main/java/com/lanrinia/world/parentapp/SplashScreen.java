/*
 * Shows the splash screen, fetching logo data as soon as it is created and routing the user when
 * Enter is tapped. logoImageFunction posts to base_url plus "logo_image_list", saves each returned
 * Android logo file name under "logo" in "busAppSharedPref" and loads it into the logo view;
 * Signup later joins this value to logo_image_url. Enter checks the active network, then reads
 * parent_id: a number other than 0 opens MainActivity, anything else opens LoginActivity, and the
 * splash finishes either way.
 */
package com.lanrinia.world.parentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 3000;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private String parentId;
    private ProgressDialog progressDialog;
    private ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        Button enterButton = findViewById(R.id.enter);
        progressDialog = new ProgressDialog(this);
        logo = findViewById(R.id.logo);
        // Starts the logo request, with a progress dialog, before the Enter listener is attached,
        // so the fetch runs whether or not the user taps.
        logoImageFunction();

        enterButton.setOnClickListener(v -> {

            if (isNetworkAvailable()) {
                // Stays 0 unless parent_id parses, so the unset default "parent_id", a null value
                // or "0" all lead to LoginActivity, while a value such as "57" leads to
                // MainActivity.
                int parentIdNumber = 0;
                if (sp != null)
                    parentId = sp.getString("parent_id", "parent_id");
                try {
                    parentIdNumber = Integer.parseInt(parentId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (parentIdNumber == 0) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // start new activity
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Tapping Enter while offline shows this dialog and keeps the splash open so the
                // user can try again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("INTERNET NOT AVAILABLE");
                builder.setMessage("Your internet connection has been lost, pls try after some time")
                        .setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }


        });

    }

    //connection to check internet is available
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void logoImageFunction() {

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();


        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("base_url", "base_url") + "logo_image_list", true);
        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, (sp.getString("base_url", "base_url") + "logo_image_list"), params,
                response -> {
                    progressDialog.dismiss();
                    // An unparsable reply leaves this empty object, so getJSONArray throws, the
                    // empty catch below ignores it, and the logo stays as laid out.
                    JSONObject jsonRootObject = new JSONObject();
                    try {
                        jsonRootObject = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("logo_images");
                        // Each element overwrites "logo" and reloads the same view, so the last
                        // element's value is what stays saved; an empty array changes nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            spEditor.putString("logo", jsonObject.getString("p_logo_image_andriod"));
                            // apply queues the write, and commit then writes it synchronously on
                            // the main thread.
                            spEditor.apply();
                            spEditor.commit();
                            Picasso.get().load(sp.getString("logo_image_url", "logo_image_url")
                                            .concat(jsonObject.getString("p_logo_image_andriod")))
                                    .error(R.mipmap.ic_launcher).fit().centerCrop()
                                    .into(logo);
                        }
                    } catch (Exception e) {
                    }
                }, error -> {
            // On an error only the progress dialog closes; the stored logo and the view stay as
            // they were.
            progressDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String credentials = "";
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };

        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        // Each attempt may wait up to five minutes, with Volley's default retry count and backoff.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonReq);
        // Drops any cached logo_image_list reply from the AppController queue after the request is
        // queued.
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "base_url") + "logo_image_list");
    }
}
