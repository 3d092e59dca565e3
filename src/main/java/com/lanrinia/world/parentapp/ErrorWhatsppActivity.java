/*
 * Shows an error page with ways to get help or go back to a linked ERP app. It shows the intent's
 * Error text when online, or a no-internet message when offline. It then clears busAppSharedPref
 * and writes the ERP package and app name back through SharedPref, also setting the from-ERP flag.
 * The toolbar back button clears the store again and opens ServerDisplayActivity; the other taps
 * open the ERP app, a web page, a mail app, or a WhatsApp chat prefilled with the user name and
 * school read before the clear.
 */
package com.lanrinia.world.parentapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityErrorWhatsppBinding;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

public class ErrorWhatsppActivity extends AppCompatActivity {
    private Context context;
    private SharedPreferences sp;
    private ActivityErrorWhatsppBinding homeBinding;
    private SharedPref sharedPref;
    /**
     * Used as the phone parameter of the WhatsApp link.
     */
    private String whatsAppNo = "+15550100000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        homeBinding = ActivityErrorWhatsppBinding.inflate(getLayoutInflater());
        setContentView(homeBinding.getRoot());
        context = ErrorWhatsppActivity.this;

        sp = context.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        // One editor serves both the clear below and the back button, which clears again.
        SharedPreferences.Editor editor = sp.edit();
        sharedPref = new SharedPref(context);

        // When offline, the no-internet text replaces any Error message passed in.
        if (CommonFunctions.isConnected(context)) {
            homeBinding.tvErrorMsg.setText(getIntent().getStringExtra("Error"));
        } else {
           homeBinding.tvErrorMsg.setText(R.string.internet_not_available);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.toolbar_menu, null);
        getSupportActionBar().setCustomView(customView);

        ImageView backButton = findViewById(R.id.btn1);
        ImageView logo = findViewById(R.id.logo_toolbar);
        TextView versionText = toolbar.findViewById(R.id.tvVersion);
        versionText.setVisibility(View.VISIBLE);
        versionText.setText(CommonFunctions.getVersion(context));
        // Runs before the preferences are cleared, and loads the logo only if both the base path
        // and the file name are stored and non-blank; otherwise the image keeps its layout
        // default.
        if (!sp.getString("logo_image_url", "").trim().equalsIgnoreCase("") &&
                !sp.getString("logo", "").trim().equalsIgnoreCase("")) {
            Picasso.get().load(sp.getString("logo_image_url", "")
                    .concat(sp.getString("logo", ""))).
                    error(R.mipmap.ic_launcher).fit().centerCrop().into(logo);
        }

        backButton.setOnClickListener(v -> {
            editor.clear();
            editor.apply();
            startActivity(new Intent(context, ServerDisplayActivity.class));
            finish();
        });

        // Set before the clear, so the label uses the stored app name.
        homeBinding.btnGoBack.setText("Open " + sharedPref.getERPAppName());
        // Read before the clear below: the ERP link to write back afterwards, and the user name
        // and school for the WhatsApp text.
        String packageName = sharedPref.getERPPackageName();
        String appName = sharedPref.getERPAppName();
        String userName = sp.getString("username", "");
        String school = sp.getString("school", "");

        // Clear stored data but keep the ERP app link
        editor.clear();
        editor.apply();
        // The third argument is the literal text erpActivityName, not a value read from storage.
        sharedPref.setERPAppPackageName(packageName, appName, "erpActivityName");
        sharedPref.setFromERP(true);

        // The return button shows only when both a package name and an app name are stored.
        if (packageName.equalsIgnoreCase("") || appName.equalsIgnoreCase("")) {
            homeBinding.btnGoBack.setVisibility(View.GONE);
        } else {
            homeBinding.btnGoBack.setVisibility(View.VISIBLE);
        }
        homeBinding.btnGoBack.setOnClickListener(v -> {
            try {
                // Opens the ERP app by its stored package name. Any failure, including no
                // installed app, only shows the snackbar.
                startActivity(getPackageManager().getLaunchIntentForPackage(sharedPref.getERPPackageName()));
                finish();
            } catch (Exception e) {
                String message = "App not found, Please install " + sharedPref.getERPAppName() + " from PlayStore.";
                Snackbar.make(homeBinding.rlErrorPage, message, Snackbar.LENGTH_LONG).show();
            }

        });

        homeBinding.tvWebRedirect.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://student-app.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        homeBinding.ivLanrinia.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://www.developer.example");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        homeBinding.tvInfoMail.setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI targets mail apps; setData after setType clears the
            // type, so only the URI is matched.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "info@developer.example");
            emailIntent.setData(Uri.parse("mailto:info@developer.example"));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With no mail app installed, a note says so.
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(homeBinding.rlErrorPage, "No email app found", Snackbar.LENGTH_LONG).show();
            }
        });
        homeBinding.llWhatsapp.setOnClickListener(v -> {
            try {

                // Builds a two-line message from the name and school captured before the clear; if
                // the link cannot be opened, the error is only logged.
                String text = "User Name: " + userName + System.getProperty("line.separator") + "   School: " + school;
                Intent whatsapp = new Intent(Intent.ACTION_VIEW);
                whatsapp.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + whatsAppNo + "&text=" + text));
                startActivity(whatsapp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }
}
