/*
 * Shows contact details: a link to a web site, an email composer, and a WhatsApp chat row for a
 * number read from shared preferences. If no number is stored, the number is fetched from the
 * server's app_config. whatsAppNo is the state shared by onCreate, the network callback and the
 * click handlers. A tap on the chat row checks which WhatsApp apps are installed, shows a bottom
 * dialog to choose when both are present, and openWhatsApp then launches the chat link in the
 * chosen package. The toolbar logo swaps this screen for HelpInfoPage.
 */
package com.lanrinia.world.parentapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.databinding.ChooseWhatsappBinding;
import com.google.android.material.snackbar.Snackbar;

import java.net.URLEncoder;
import java.util.Objects;

import org.json.JSONObject;

public class InfoActivity extends AppCompatActivity {
    /**
     * Kept as a field so the network callback can show a number fetched after onCreate.
     */
    private TextView tvWhatsAppNo;
    private SharedPreferences sp;
    /**
     * Holds "" when nothing is stored. The literal "null" is also treated as having no number.
     */
    private String whatsAppNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sp = this.getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        // The empty default is what triggers the server lookup further down.
        whatsAppNo = sp.getString("whatsapp_number", "");
        TextView infolink = findViewById(R.id.infolink);
        TextView infolink_enquiries = findViewById(R.id.infolinkenquiries);
        tvWhatsAppNo = findViewById(R.id.tvWhatsAppNo);
        tvWhatsAppNo.setText(whatsAppNo);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(mCustomView);
        ImageView icon = findViewById(R.id.btn1);
        ImageView lanrinia=findViewById(R.id.dunamiscom);
        lanrinia.setOnClickListener(view -> {
            Uri uri = Uri.parse("http://www.maker-site.example");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        });

        icon.setOnClickListener(v -> {

                finish();

        });
        ImageView toolbarLogo=findViewById(R.id.logo_toolbar);


        // The "info" extra makes HelpInfoPage show a back arrow. Because this screen finishes,
        // closing HelpInfoPage returns to whatever screen was below this one.
        toolbarLogo.setOnClickListener(view -> {

            Intent completeIntent = new Intent(this.getApplicationContext(), HelpInfoPage.class);
            Bundle bundle=new Bundle();
            bundle.putString("info","coming from info");
            completeIntent.putExtras(bundle);
            startActivity(completeIntent);

            finish();

        });

        infolink.setOnClickListener(view -> {
            Uri uri = Uri.parse("http://tracker-app.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        });

        infolink_enquiries.setOnClickListener(view -> {
            // SENDTO with a mailto: URI limits the chooser to apps that handle email addresses.
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "contact@tracker-app.example");// recipient
            emailIntent.setData(Uri.parse("mailto:contact@tracker-app.example"));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // If no app handles mailto:, the exception is swallowed and the tap has no visible
            // effect.
            try {
                startActivity(emailIntent);
            }
            catch (ActivityNotFoundException ignored) {
            }

        });

        // The stored "null" hides the chat row and does no lookup. An empty value hides the row
        // and asks the server, which shows the row again only if it returns a non-empty number.
        // Any other value leaves the row as the layout defines it.
        if(whatsAppNo.equals("null")){
            findViewById(R.id.ll_whatsapp_chat_info).setVisibility(View.GONE);
        } else if (whatsAppNo.isEmpty()){
            findViewById(R.id.ll_whatsapp_chat_info).setVisibility(View.GONE);
            getWhatsAppNumber();
        }

        findViewById(R.id.ll_whatsapp_chat_info).setOnClickListener(view -> {
            // The number is checked again at tap time because the row may be tapped before the
            // server reply arrives.
            if(whatsAppNo.equalsIgnoreCase("") || whatsAppNo.equalsIgnoreCase("null")){
                Snackbar.make(findViewById(R.id.llFeedBack), "Unable to open whatsapp, Please try again after sometimes.", Snackbar.LENGTH_LONG).show();
                return;
            }

            // One flag is for the business package ("com.whatsapp.w4b") and one for the regular
            // package ("com.whatsapp").
            boolean whatsAppBusinessInstalledOrNot = CommonFunctions.appInstalledOrNot(this, "com.whatsapp.w4b");
            boolean whatsAppInstalledOrNot = CommonFunctions.appInstalledOrNot(this, "com.whatsapp");

            if(!whatsAppBusinessInstalledOrNot && !whatsAppInstalledOrNot){
                Snackbar.make(findViewById(R.id.llFeedBack), "Please install WhatsApp...", Snackbar.LENGTH_LONG).show();
                return;
            }

            // With both apps installed the user picks one in the dialog. With only the regular
            // app, type 0 is used; otherwise only the business app remains, so type 1 is used.
            if(whatsAppInstalledOrNot && whatsAppBusinessInstalledOrNot){

                Dialog chooseDialog = new Dialog(InfoActivity.this);
                ChooseWhatsappBinding chooseBinding = ChooseWhatsappBinding.inflate(getLayoutInflater());
                chooseDialog.setContentView(chooseBinding.getRoot());
                // Full width and content height, with a transparent window background so the
                // layout's own shape shows. The dim amount and bottom gravity below make it appear
                // as a sheet along the bottom edge.
                Objects.requireNonNull(chooseDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                chooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = chooseDialog.getWindow().getAttributes();
                params.dimAmount = 0.76f;
                params.gravity = Gravity.BOTTOM;

                chooseBinding.llWhatsApp.setOnClickListener(view1 -> {
                    chooseDialog.dismiss();
                    openWhatsApp(0, whatsAppNo);
                });

                chooseBinding.llWABusiness.setOnClickListener(view1 -> {
                    chooseDialog.dismiss();
                    openWhatsApp(1, whatsAppNo);
                });

                chooseDialog.show();
            } else if(whatsAppInstalledOrNot){
                // Open Whatsapp
                openWhatsApp(0, whatsAppNo);
            } else {
                // Open Whatsapp Business
                openWhatsApp(1, whatsAppNo);
            }

        });

    }

    /**
     * Type 0 targets the regular WhatsApp package and any other value targets the business
     * package. Both branches build the same send link, with the phone number as the "phone" query
     * value and an empty, URL-encoded "text" value. Setting the package keeps the link from
     * opening in a browser.
     */
    private void openWhatsApp(int type, String phoneNumber){

        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if(type == 0){
            // Open whatsapp
            try {
                String url = "https://api.whatsapp.com/send?phone="+ phoneNumber +"&text=" + URLEncoder.encode("", "UTF-8");
                intent.setPackage("com.whatsapp");
                intent.setData(Uri.parse(url));
                // resolveActivity returns null when the chosen package cannot handle the link, and
                // then nothing is started and no message is shown.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Encoding or start errors are only logged, so the tap silently does nothing.
                e.printStackTrace();
            }
        } else {
            // Open whatsapp business
            try {
                String url = "https://api.whatsapp.com/send?phone="+ phoneNumber +"&text=" + URLEncoder.encode("", "UTF-8");
                intent.setPackage("com.whatsapp.w4b");
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a GET to base_url + "app_config" on the shared Volley queue. On a "success" status it
     * reads settings.set_whatsapp_number into the field and the text view, and shows the chat row
     * if the value is non-empty. Network errors are ignored and the row stays hidden. The fetched
     * number is not written back to preferences.
     */
    private void getWhatsAppNumber() {
        StringRequest copyStringRequest = new StringRequest(StringRequest.Method.GET, sp.getString("base_url", "") + "app_config", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("status")) {
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject settings_info = jsonObject.getJSONObject("settings");
                        // getString throws if the key is missing; the catch below then leaves the
                        // old number and the hidden row unchanged.
                        whatsAppNo = settings_info.getString("set_whatsapp_number");
                        tvWhatsAppNo.setText(whatsAppNo);
                        // A value of "null" from the server still counts as non-empty and shows
                        // the row; the tap guard then answers it with the snackbar.
                        if(!whatsAppNo.isEmpty()){
                            findViewById(R.id.ll_whatsapp_chat_info).setVisibility(View.VISIBLE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });


        // The queue is created on first use and then shared through CommonFunctions by every
        // screen that sends requests.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        CommonFunctions.requestQueue.add(copyStringRequest);
    }

}
