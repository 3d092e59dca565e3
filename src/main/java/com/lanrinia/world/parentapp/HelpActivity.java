/*
 * Shows a full-screen help page in a WebView under a custom toolbar whose left icon returns to
 * MainActivity and whose right logo opens InfoActivity. The page address is the stored "web_url"
 * followed by "help/index/" and the English name of the saved language in lower case. Before it
 * goes back to MainActivity, the same saved language code is applied to the app resources again.
 * The "info" extra only decides which image the left icon shows.
 */
package com.lanrinia.world.parentapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);
        WebView myWebView = findViewById(R.id.webViewMap);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Starts as an empty string, so with no extras the value stays non-null and the back arrow
        // is shown. If extras exist but have no "info" key, Bundle.getString returns null and the
        // menu image is chosen instead.
        String info = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                info = extras.getString("info");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // The same preference file is used by the other screens; only "language" and "web_url" are
        // read here.
        final SharedPreferences  sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(mCustomView);
        TextView toolbarText=findViewById(R.id.toolbar_text);
        toolbarText.setText(getResources().getString(R.string.help_updates));
        ImageView icon = findViewById(R.id.btn1);

        // A null info means the screen was opened without the "info" key, so the icon shows the
        // menu image; any string, even an empty one, shows the back arrow.
        if (info == null) {
            icon.setImageResource(R.drawable.menu_button);

        } else {

            icon.setImageResource(R.drawable.back_arrow);
        }
        ImageView image=findViewById(R.id.image);
        image.setImageResource(R.drawable.badge_help);
        ImageView toolbarLogo=findViewById(R.id.logo_toolbar);
        toolbarLogo.setImageResource(R.drawable.info_button);
        // InfoActivity is started without finishing this screen, so going back from it returns
        // here.
        toolbarLogo.setOnClickListener(view -> {

            Intent completeIntent = new Intent(this, InfoActivity.class);
            startActivity(completeIntent);

        });

        // The saved language is applied to the resources before MainActivity starts, so that
        // screen inflates its text in that language; finish() then removes this screen from the
        // back stack.
        icon.setOnClickListener(v -> {
            // With no saved language the code is "", which builds a locale with no language.
            Locale myLocale = new Locale(sp.getString("language", ""));
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            startActivity(new Intent(this,MainActivity.class));
            finish();
        });
        myWebView.setBackgroundResource(R.drawable.rectangle_white_background);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Compatibility mode lets a secure page load some plain-http subresources instead of
        // blocking all of them.
        myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Locale myLocale = new Locale(sp.getString("language", ""));
        // Worked example: a saved code "fr" gives "French" and then "french", so the page loaded
        // is web_url + "help/index/french". An empty code gives an empty name and the path ends at
        // "help/index/".
        String languageName=myLocale.getDisplayLanguage(Locale.ENGLISH);
        languageName=languageName.trim().toLowerCase();
        myWebView.loadUrl(sp.getString("web_url","")+"help/index/"+languageName);
        myWebView.setVerticalScrollBarEnabled(false);

        myWebView.requestFocus();
        // A plain WebViewClient makes link taps load inside this WebView instead of being handed
        // to an external browser.
        myWebView.setWebViewClient(new WebViewClient());

    }


}
