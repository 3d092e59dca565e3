/*
 * Acts as the entry screen: it forces English, then reads flags from busAppSharedPref to forward
 * the user and finish, in this order of priority: an ERP flag, a stored parent id, then the url,
 * LanguageSelectionActivity and declaration flags. Only when none applies does it fetch the
 * disclaimer text from the server and show it; Agree stores declaration as true and opens the
 * server screen, Disagree stores false and goes to the home screen. Since finish does not return
 * from onCreate, the view setup and permission request after the routing run on every launch,
 * including ones that forward.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DeclarationActivity extends AppCompatActivity {
    /**
     * Always this activity; kept as a field so lambdas and the permission code can pass it as a
     * Context or cast it to Activity.
     */
    private Context activityContext;
    private TextView declaratio_statement;
    private String parentId = "";
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_declaration);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activityContext = this;
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();

        //Set default locale
        Locale locale = new Locale("en");
        // English is applied before any routing, so the disclaimer screen and its dialogs use it;
        // a signed-in parent gets the saved language instead, just before MainActivity opens.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        // Called directly with the changed configuration so the activity's own handler sees the
        // locale set above.
        onConfigurationChanged(conf);

        // Either ERP flag wins over everything else, a stored parent id included.
        if (sp.getBoolean("fromERPMulti", false) || sp.getBoolean("fromERP", false)) {
            startActivity(new Intent(activityContext, ERPFirstActivity.class));
            finish();
        } else {
            parentId = sp.getString("parent_id", "");
            // Both an empty id and the string 0 count as not signed in.
            if (!parentId.equalsIgnoreCase("") && !parentId.equalsIgnoreCase("0")) {
                Locale savedLocale = new Locale(sp.getString("language", "language"));
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                config.locale = savedLocale;
                resources.updateConfiguration(config, metrics);

                startActivity(new Intent(activityContext, MainActivity.class));
                finish();
            } else {
                // Each flag is a string compared case-insensitively with true, so True also
                // matches; any other value, including the false stored by Disagree, falls through
                // to the next check, so after Disagree the next launch fetches the disclaimer
                // again.
                if (sp.getString("url", "").equalsIgnoreCase("true")) {
                    startActivity(new Intent(activityContext, LoginActivity.class));
                    finish();
                } else if (sp.getString("LanguageSelectionActivity", "").equalsIgnoreCase("true")) {
                    startActivity(new Intent(activityContext, LanguageSelectionActivity.class));
                    finish();
                } else if (sp.getString("declaration", "").equalsIgnoreCase("true")) {
                    startActivity(new Intent(activityContext, ServerDisplayActivity.class));
                    finish();
                } else {
                    declaration();
                }
            }
        }

        // These views are set up even when routing has already called finish; the text scrolls
        // inside its view and uses the bundled trebuc font.
        declaratio_statement = findViewById(R.id.declaratio_statement);
        declaratio_statement.setMovementMethod(new ScrollingMovementMethod());
        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/trebuc.ttf");
        declaratio_statement.setTypeface(custom_font);

        findViewById(R.id.agree).setOnClickListener(view -> {
            // Stores the flag read on the next launch, so an accepted declaration goes straight to
            // ServerDisplayActivity from then on.
            spEditor.putString("declaration", "true");
            spEditor.apply();
            spEditor.commit();
            startActivity(new Intent(activityContext, ServerDisplayActivity.class));
            finish();
        });
        findViewById(R.id.disagree).setOnClickListener(view -> {
            spEditor.putString("declaration", "false");
            spEditor.apply();
            spEditor.commit();
            // Sends the user to the home screen without finishing this activity, so it stays in
            // its task.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });
        requestPermissions();
    }

    /**
     * Shows the progress bar, GETs the disclaimer JSON and puts its disclaimer field into the
     * statement view as HTML. Each outcome hides the bar: a parse failure shows a generic alert,
     * and a network or server error shows the no-internet message.
     */
    private void declaration() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        StringRequest disclaimerRequest = new StringRequest(Request.Method.GET,
                "https://parentapp-server.example/Json_Server/get_disclaimer", response -> {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            try {
                JSONObject jObj = new JSONObject(response);
                // \r\n is replaced before \n so a Windows line end becomes one break: a\r\nb
                // becomes a<br />b, whereas replacing \n first would leave a stray \r before the
                // break.
                String disclaimer_result = jObj.getString("disclaimer").replace("\r\n", "<br />")
                        .replace("\n", "<br>");
                TextView declaratio_statement = findViewById(R.id.declaratio_statement);
                declaratio_statement.setText(Html.fromHtml(disclaimer_result));
            } catch (Exception e) {
                e.printStackTrace();
                CommonFunctions.showAlertDialog(activityContext, "Something went wrong, Please try again later");
            }
        }, error -> {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            CommonFunctions.showAlertDialog(activityContext, getResources().getString(R.string.internet_not_message));
        });
        // Same lazily created shared queue as the other screens use.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(activityContext);
        }
        CommonFunctions.requestQueue.add(disclaimerRequest);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of finishing, the same as Disagree.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Asks only when at least one listed permission is missing, and then requests the whole list,
     * granted ones included, with request code 1. If the system says a rationale should be shown
     * for any of them, a dialog explains first: Enable requests the list and Cancel closes it
     * without asking; otherwise the request goes out directly.
     */
    private void requestPermissions() {
        // POST_NOTIFICATIONS exists from API 33 (TIRAMISU), so it joins the list only there; older
        // versions ask for location and call only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.CALL_PHONE)
                        || ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.POST_NOTIFICATIONS)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    builder.setTitle("Please Enable Permissions"); // Set the dialog title

                    // Set the dialog message
                    String message = "Enable Location, Call & Notification permissions";
                    builder.setMessage(message)

                            // Set the action buttons
                            .setPositiveButton(getResources().getString(R.string.enable), (dialog, id) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS}, 1);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialog, id) -> dialog.cancel());
                    // Create and show the dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }
        } else {
            // Same flow as above without the notification permission.
            if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, Manifest.permission.CALL_PHONE)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    builder.setTitle("Please Enable Permissions"); // Set the dialog title

                    // Set the dialog message
                    String message = "Enable Location & Call permissions";
                    builder.setMessage(message)

                            // Set the action buttons
                            .setPositiveButton(getResources().getString(R.string.enable), (dialog, id) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, 1);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialog, id) -> dialog.cancel());
                    // Create and show the dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, 1);
                }
            }
        }
    }


}
