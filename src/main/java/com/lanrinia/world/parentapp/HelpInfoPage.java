/*
 * Shows help content in a full-screen WebView, loading one fixed help address with JavaScript,
 * content access and DOM storage turned on. The toolbar's left icon just closes this screen. The
 * info logo opens InfoActivity and also closes this screen, so the two screens replace each other
 * rather than stack. The "info" extra is kept in a field and only picks the left icon's image.
 * After loading starts, InternalWebViewClient keeps navigation in the WebView and sends tel: links
 * to the dialer.
 */
package com.lanrinia.world.parentapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

public class HelpInfoPage extends AppCompatActivity {
    /**
     * Stays null unless the launching intent carries an "info" string; InfoActivity sends one, so
     * when opened from there the icon is a back arrow.
     */
    private String info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);
        WebView myWebView = findViewById(R.id.webViewMap);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                info = extras.getString("info");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        ImageView image=findViewById(R.id.image);
        image.setImageResource(R.drawable.badge_help);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(mCustomView);
        TextView toolbarText=findViewById(R.id.toolbar_text);
        toolbarText.setText(getResources().getString(R.string.help_updates));
        ImageView icon = findViewById(R.id.btn1);
        // Null means no "info" extra was passed, so the menu image is used; any passed value shows
        // the back arrow.
        if (info == null) {

            icon.setImageResource(R.drawable.menu_button);
        } else {

            icon.setImageResource(R.drawable.back_arrow);
        }
        ImageView toolbarLogo=findViewById(R.id.logo_toolbar);
        toolbarLogo.setImageResource(R.drawable.info_button);
        // Starting InfoActivity and then finishing this screen means back from InfoActivity does
        // not return here.
        toolbarLogo.setOnClickListener(view -> {

             Intent completeIntent = new Intent(getApplicationContext(), InfoActivity.class);
                startActivity(completeIntent);

            finish();

        });
        icon.setOnClickListener(v -> {

            // Unlike HelpActivity, closing here does not reapply a locale or start another screen;
            // it only pops this screen.
            finish();
        });
        myWebView.setBackgroundResource(R.drawable.rectangle_white_background);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);

        myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        myWebView.loadUrl("http://help-portal.example/help/index");
        // This client is set after loadUrl and handles the link taps that follow.
        myWebView.setWebViewClient(new InternalWebViewClient());

    }
    // Keeps navigation inside the page; only phone links are handed to the dialer
    private class InternalWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The test matches "tel:" anywhere in the URL. For "tel:+123", ACTION_DIAL opens the
            // dialer with the number filled in but does not place the call, and returning true
            // stops the WebView from loading it.
            if(url.indexOf("tel:")>-1){
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }

    }

}
