/*
 * Shows the post-logout screen, building its message and return button from the stored ERP app
 * name and package name. The toolbar back button wipes the "busAppSharedPref" store and returns to
 * ServerDisplayActivity. The other taps open a web page, an email app or a chat link, or launch
 * the ERP app. When that app cannot be launched, a snackbar offers its store page instead.
 */
package com.lanrinia.world.parentapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityERPLogoutBinding;
import com.google.android.material.snackbar.Snackbar;

public class ERPLogoutActivity extends AppCompatActivity {
    private ActivityERPLogoutBinding homeBinding;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private String whatsAppNo = "+15550100000";
    private SharedPref sharedPref;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeBinding = ActivityERPLogoutBinding.inflate(getLayoutInflater());
        setContentView(homeBinding.getRoot());
        context = ERPLogoutActivity.this;
        sharedPref = new SharedPref(ERPLogoutActivity.this);
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();

        // An empty stored ERP app name swaps in the shorter message below.
        String text = "You've been logged out!\nYou can Login to Lokate Student via "+sharedPref.getERPAppName()+".";
      if(  sharedPref.getERPAppName().equalsIgnoreCase("")){
          text ="You've been logged out!.";
      }

        homeBinding.infofirst.setText(text);
        homeBinding.btnGoBackERP.setText(sharedPref.getERPAppName());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.toolbar_menu, null);
        // Inflates a custom view and sets it on the action bar. The back button and logo are found
        // in the activity's own layout.
        getSupportActionBar().setCustomView(customView);
        ImageView backButton = findViewById(R.id.btn1);
        ImageView logoToolbar = findViewById(R.id.logo_toolbar);
        TextView versionText = toolbar.findViewById(R.id.tvVersion);
        versionText.setVisibility(View.VISIBLE);
        versionText.setText(CommonFunctions.getVersion(context));

        backButton.setOnClickListener(v -> {
            // Clears every key in the shared store, including the login flags that
            // ERPLoginActivity reads, so the next login starts without saved lists.
            spEditor.clear();
            spEditor.apply();

            Intent intent = new Intent(context, ServerDisplayActivity.class);
            startActivity(intent);
            finish();
        });

        homeBinding.tvWebRedirect.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://student-app.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        });
        homeBinding.ivLanrinia.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://www.company.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        homeBinding.tvInfoMail.setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // setData clears the type set just before it, so the "mailto:" scheme alone decides
            // which apps can handle the intent.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "support@company.example");
            emailIntent.setData(Uri.parse("mailto:support@company.example"));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(homeBinding.rlERPLogout, "No email app found", Snackbar.LENGTH_LONG).show();
            }
        });
        homeBinding.llWhatsApp.setOnClickListener(v -> {
                        /*  Open WhatsApp chat */
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://api.whatsapp.com/send?phone=" + whatsAppNo + "&text="+"Need assistance!");
                sendIntent.setData(uri);
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // The return button is shown only when both the package name and the app name are stored.
        if(sharedPref.getERPPackageName().equalsIgnoreCase("") ||
                sharedPref.getERPAppName().equalsIgnoreCase("")){
            homeBinding.btnGoBackERP.setVisibility(View.GONE);
        }else{
            homeBinding.btnGoBackERP.setVisibility(View.VISIBLE);
        }




        homeBinding.btnGoBackERP.setOnClickListener(v -> {


            try {

                // Opens the ERP app by its stored package name, also the store id below. When it
                // is not installed there is no launch intent, and the exception leads to the
                // install prompt.
                startActivity(getPackageManager().getLaunchIntentForPackage(sharedPref.getERPPackageName()));
                // finish runs only when the launch succeeds. Otherwise the screen stays so the
                // install action can be used.
                finish();

            }   catch (Exception e){

                String message = "App not found, Please install "+sharedPref.getERPAppName()+" from PlayStore.";
                Snackbar.make(homeBinding.rlERPLogout, message, Snackbar.LENGTH_LONG)
                        .setAction("Install", view -> {

                            String url = "https://play.google.com/store/";
                            // Opens the details page for the stored package, or the store's front
                            // page when no package name is stored.
                            if(!sharedPref.getERPPackageName().equalsIgnoreCase(""))
                                url   = "https://play.google.com/store/apps/details?id="+sharedPref.getERPPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                        })
                        .show();
            }

        });


    }

    /*  Checks whether WhatsApp is installed */
    private boolean appInstalledOrNot() {
        // Returns true when package info is found. A NameNotFoundException is logged and gives
        // false.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
