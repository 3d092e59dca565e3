/*
 * Runs the feedback form screen. It collects three radio-group answers and three free-text fields
 * and posts them as one JSON "data" parameter to the school's "feedback" endpoint. onCreate wires
 * the views and seeds each group's answer from a pre-checked hidden button. The listeners keep the
 * selected* fields current, and submit snapshots the text fields before feedbacksendfunction
 * builds the request. A contact row appears only when a chat number is stored in preferences; it
 * opens that number in the chat app or its business variant, asking which one when both are
 * installed.
 */
package com.lanrinia.world.parentapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.LocaleHelper;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ChooseWhatsappBinding;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppEditText;
import helper.CustomRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Preference file shared with the other screens; it supplies the child, logo, base URL and
     * chat number fallbacks.
     */
    private SharedPreferences sp;
    /**
     * The selected* strings hold the label text of the checked button in each group, and the *data
     * strings hold the text fields captured at submit time; feedbacksendfunction reads all of
     * them.
     */
    private String selectedapplication_useful, selected_mapyesno, selected_designyesno, inaccuraciesdata, improvementsdata, can_call_data, childId, schoollogo, school_url;
    private ProgressDialog progressDialog;
    private BusAppEditText commets_text, conact_you_heading_text, improve_application_text;
    private RadioButton usefulChoice, mapChoice, designChoice;
    private BusAppButton submit;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, which is why it sits ahead of
        // the layout inflation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_supervisor_feedback);
        context = this;
        LocaleHelper.setLocale(this, "en");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        final ImageView backButton = findViewById(R.id.btn1);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(customView);
        TextView toolbar_text = findViewById(R.id.toolbar_text);
        toolbar_text.setText(getResources().getString(R.string.feedback));
        ImageView image =  findViewById(R.id.image);
        LinearLayout linearLayoutMain =  findViewById(R.id.linearlayoutbg);
        image.setImageResource(R.drawable.badge_feedback);
        ImageView logo = findViewById(R.id.logo_toolbar);
        backButton.setOnClickListener(view -> {
            // A parent with a single child goes back to the main screen, and anyone else goes to
            // the child list. finish() then removes this screen from the stack either way.
            if (sp.getString("one_child", "").equals("true")) {
                startActivity(new Intent(FeedbackActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(FeedbackActivity.this, FeedBackChildStatusActivity.class));
            }
            finish();
        });
        linearLayoutMain.setOnClickListener(view -> hideKeyboard(FeedbackActivity.this));
        // Intent extras take priority. With extras present but lacking a key, the field stays
        // null. With no extras at all, childId falls back to the stored id, or to the literal
        // default.
        Bundle extras_img = getIntent().getExtras();
        if (extras_img != null) {
            try {
                childId = extras_img.getString("child_id");
                schoollogo = extras_img.getString("schoollogo");
                school_url = extras_img.getString("school_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            childId = sp.getString("child_id", "child_id");
        }
        // The logo URL is rebuilt from two stored preferences whenever the intent did not provide
        // one.
        if (schoollogo == null) {
            schoollogo = sp.getString("logo_image_url", "logo_image_url").concat(sp.getString("logo", "logo"));
        }
        Picasso.get().load(new SharedPref(this).getToolBarLogo()).error(R.mipmap.ic_launcher).fit().centerCrop().into(logo);
        progressDialog = new ProgressDialog(this);

        RadioGroup map_radioGroup = findViewById(R.id.map_radioGroup),
                usefulapplication_radioGroup = findViewById(R.id.usefulapplication_radioGroup),
                design_radioGroup = findViewById(R.id.design_radioGroup);
        commets_text = findViewById(R.id.commets_text);
        improve_application_text = findViewById(R.id.improve_application_text);
        conact_you_heading_text = findViewById(R.id.conact_you_heading_text);
        submit = findViewById(R.id.submit);
        //for enter key on virtual keyboard
        commets_text.setOnTouchListener((view, motionEvent) -> {
            commets_text.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);
            commets_text.setFocusableInTouchMode(true);
            return false;
        });

        conact_you_heading_text.setOnTouchListener((view, motionEvent) -> {
            conact_you_heading_text.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);
            conact_you_heading_text.setFocusableInTouchMode(true);
            return false;
        });
        improve_application_text.setOnTouchListener((view, motionEvent) -> {
            improve_application_text.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);
            improve_application_text.setFocusableInTouchMode(true);
            return false;
        });

        RadioButton hide_useful = findViewById(R.id.hide_useful);
        RadioButton hide_map = findViewById(R.id.hide_map);
        RadioButton hide_design = findViewById(R.id.hide_design);
        usefulChoice = findViewById(R.id.veryuseful);
        RadioButton litteluseful = findViewById(R.id.litteluseful);
        RadioButton notuseful = findViewById(R.id.notuseful);
        // The hidden buttons are checked before the group listeners are attached, so no change
        // event fires. Each selected* string is therefore set by hand from the hidden button's
        // label.
        hide_useful.setChecked(true);
        selectedapplication_useful = hide_useful.getText().toString();
        mapChoice = findViewById(R.id.map_yes);
        RadioButton map_no = findViewById(R.id.map_no);
        hide_map.setChecked(true);
        selected_mapyesno = hide_map.getText().toString();
        designChoice = findViewById(R.id.design_yes);
        RadioButton design_no = findViewById(R.id.design_no);
        hide_design.setChecked(true);
        selected_designyesno = hide_design.getText().toString();

        // The field is reassigned to the checked button, so after any change "usefulChoice" means
        // the last checked button in this group; it starts as the "very useful" option.
        usefulapplication_radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            usefulChoice = findViewById(checkedId);
            selectedapplication_useful = usefulChoice.getText().toString();
        });
        map_radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mapChoice = findViewById(checkedId);
            selected_mapyesno = mapChoice.getText().toString();
        });
        design_radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            designChoice = findViewById(checkedId);
            selected_designyesno = designChoice.getText().toString();
        });
        submit.setOnClickListener(view -> {
            // The button is disabled to stop double submissions. The else branch below and both
            // network callbacks in feedbacksendfunction turn it back on.
            submit.setEnabled(false);
            inaccuraciesdata = commets_text.getText().toString();
            improvementsdata = improve_application_text.getText().toString();
            can_call_data = conact_you_heading_text.getText().toString();
            // Validation checks only that the three selected labels are non-empty. The free-text
            // fields may be left blank.
            if (!selectedapplication_useful.equals("") && !selected_mapyesno.equals("") && !selected_designyesno.equals(""))
                feedbacksendfunction();
            else {
                CommonFunctions.showAlertDialog(this, "Please provide the required information");
                submit.setEnabled(true);
                usefulChoice.setFocusable(true);
            }
        });

        String whatsappNumber = sp.getString("whatsapp_number","");
        // The contact row is shown only for a non-empty stored number. The default "" keeps it
        // hidden when no number was ever saved.
        if (whatsappNumber != null && !whatsappNumber.equalsIgnoreCase("")){
            findViewById(R.id.llWhatsApp).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.llWhatsApp).setVisibility(View.GONE);
        }
        TextView tvWhatsAppNo = findViewById(R.id.tvWhatsAppNo);
        tvWhatsAppNo.setText(whatsappNumber);

        findViewById(R.id.ibWhatsApp).setOnClickListener(view -> {
            // The icon delegates to the row's click handler, so both paths run the same install
            // checks. The handler is looked up at click time, so registering it after this line is
            // fine.
            findViewById(R.id.llWhatsApp).performClick();
        });

        findViewById(R.id.llWhatsApp).setOnClickListener(view -> {
            // A stored literal "null" is rejected here along with the empty string, and either one
            // produces the retry snackbar.
            if (!whatsappNumber.equalsIgnoreCase("") && !whatsappNumber.equalsIgnoreCase("null")){
                /*Opening WhatsApp business App*/
                boolean whatsAppInstalled,businessInstalled;
                businessInstalled = CommonFunctions.appInstalledOrNot(context,"com.whatsapp.w4b");
                whatsAppInstalled = CommonFunctions.appInstalledOrNot(context,"com.whatsapp");
                // The installed apps decide the path. With both installed, a chooser dialog opens.
                // With one installed, that app opens directly (0 for the regular app, 1 for
                // business). With neither, a snackbar asks the user to install it.
                if (businessInstalled || whatsAppInstalled){
                    // WhatsApp and WhatsApp business installed
                    if (whatsAppInstalled && businessInstalled){
                        final Dialog dialog = new Dialog(context);
                        ChooseWhatsappBinding binding = ChooseWhatsappBinding.inflate(getLayoutInflater());
                        dialog.setContentView(binding.getRoot());
                        // this will clear background's default dark coloring
                        Window window = dialog.getWindow();
                        // The dialog is made full width with a transparent window background, so
                        // only the inflated layout is drawn.
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // this will make background dark (to bring our materials to focus)
                        WindowManager.LayoutParams windowAttributes;
                        windowAttributes = dialog.getWindow().getAttributes();
                        // The screen behind is dimmed to 76 percent and the sheet is anchored to
                        // the bottom before show() is called.
                        windowAttributes.dimAmount = 0.76f;
                        windowAttributes.gravity = Gravity.BOTTOM;
                        binding.llWhatsApp.setOnClickListener(view1 -> {
                            // Each choice dismisses the chooser first, so it does not stay behind
                            // the chat app.
                            dialog.dismiss();
                            openWhatsApp(0,whatsappNumber); // WhatsApp
                        });
                        binding.llWABusiness.setOnClickListener(view1 -> {
                            dialog.dismiss();
                            openWhatsApp(1,whatsappNumber); // Business
                        });
                        dialog.show();
                    }
                    else
                    if (whatsAppInstalled){
                        openWhatsApp(0,whatsappNumber); // WhatsApp

                    }
                    else{
                        openWhatsApp(1,whatsappNumber); // Business

                    }
                }else {
                    Snackbar.make(findViewById(R.id.llFeedBack),"Please install WhatsApp...",Snackbar.LENGTH_LONG).show();
                }
            }else {
                Snackbar.make(findViewById(R.id.llFeedBack),"Unable to open whatsapp, Please try again after sometimes.",Snackbar.LENGTH_LONG).show();
            }
        });

        //bottom text show whatsapp
        TextView contact_us = findViewById(R.id.contact_us);
        if (whatsappNumber != null && !whatsappNumber.equalsIgnoreCase("")){
            // Html.fromHtml turns the anchor into a clickable span, and setMovementMethod below is
            // what makes that span respond to taps. The sentence mentions the chat option only
            // when the contact row is visible.
            contact_us.setText(Html.fromHtml("If you would like to contact us, please email us at <a href=\"mailto:support@parent-app.example\">support@parent-app.example</a> OR click WhatsApp to chat with us."));
        }else{
            contact_us.setText(Html.fromHtml("If you would like to contact us, please email us at <a href=\"mailto:support@parent-app.example\">support@parent-app.example</a>"));
        }
        contact_us.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens a send link for the number in a single app. Index 0 pins the regular package, and any
     * other value pins the business package.
     */
    private void openWhatsApp(int selectedIndex,String whatsappNumber) {
        PackageManager pm = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (selectedIndex == 0) { //WhatsApp

            try {
                // The link carries the number and an empty encoded text. URLEncoder.encode
                // declares a checked exception, which is why the block is wrapped in try.
                String url = "https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=" + URLEncoder.encode("", "UTF-8");
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                // setPackage limits resolution to that app. When it cannot handle the link,
                // resolveActivity returns null and nothing happens, rather than startActivity
                // throwing.
                if (i.resolveActivity(pm) != null) {
                    startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//WhatsApp business

            try {
                String url = "https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=" + URLEncoder.encode("", "UTF-8");
                i.setPackage("com.whatsapp.w4b");
                i.setData(Uri.parse(url));
                if (i.resolveActivity(pm) != null) {
                    startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the feedback snapshot taken by the submit listener. The response or error callback
     * dismisses the progress dialog and re-enables submit.
     */
    private void feedbacksendfunction() {
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        // Produces a string like "Android - Maker (Model) - 13 - <app version>", built from Build
        // fields and the app version helper.
        String systemos_version = "Android - " + Build.MANUFACTURER + " (" + Build.MODEL + ") - " + Build.VERSION.RELEASE + " - " + CommonFunctions.getParentVersion(context);
        JSONObject json_objectfeedback = new JSONObject();
        try {
            // org.json drops a key when the value put is null, so a missing childId leaves
            // "child_id" out of the payload. If a put throws, the keys added before it are still
            // sent.
            json_objectfeedback.put("child_id", childId);
            json_objectfeedback.put("useful", selectedapplication_useful);
            json_objectfeedback.put("information", selected_mapyesno);
            json_objectfeedback.put("design", selected_designyesno);
            json_objectfeedback.put("inaccuracies", inaccuraciesdata);
            json_objectfeedback.put("improvements", improvementsdata);
            json_objectfeedback.put("can_call", can_call_data);
            json_objectfeedback.put("os_version", systemos_version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params_feedback = new HashMap<>();
        params_feedback.put("data", json_objectfeedback.toString());

        // The school URL from the intent wins. Otherwise the stored base URL is used, and the
        // endpoint is that value followed by "feedback".
        if (school_url == null) {
            school_url = sp.getString("base_url", "base_url");
        }
        AppController.getInstance().getRequestQueue().getCache().invalidate(school_url + "feedback", true);
        CustomRequest feedbackRequest = new CustomRequest(Request.Method.POST, school_url + "feedback", params_feedback, response -> {
            // The null check guards the dialog before it is dismissed. Submit is re-enabled
            // whatever the status is.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            submit.setEnabled(true);
            try {
                // A missing "status" or "msg" key throws, and the empty catch below swallows it,
                // so no dialog appears in that case.
                if (response.getString("status").equals("success")) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FeedbackActivity.this);
                    android.app.AlertDialog alert = builder.create();
                    alert.setTitle(getResources().getString(R.string.nothing_to_display));
                    alert.setMessage(response.getString("msg"));
                    // The OK button on the success dialog closes this screen. Any other status
                    // shows the server's message and keeps the form open for another try.
                    alert.setButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
                        finish();
                        dialogInterface.dismiss();
                    });
                    alert.show();
                } else {
                    CommonFunctions.showAlertDialog(FeedbackActivity.this, response.getString("msg"));
                }
            } catch (Exception ignored) {
            }

        }, error -> {
            // Every Volley error, including timeouts and server errors, shows the same connection
            // message.
            progressDialog.dismiss();
            submit.setEnabled(true);
            CommonFunctions.showAlertDialog(FeedbackActivity.this, "Your internet connection has been lost, pls try after some time");
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<>();
                String encoding = Base64.encodeToString("".getBytes(), Base64.NO_WRAP);
                headerMap.put("Authorization", "Basic " + encoding);
                return headerMap;
            }
        };

        // The static queue is shared across screens and is created on first use by whichever
        // screen sends first.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(FeedbackActivity.this);
        }
        // The timeout per attempt is 300000 ms (five minutes), combined with Volley's default
        // retry count and backoff multiplier.
        feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(feedbackRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(school_url + "feedback");
    }

    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard; the form's background calls it when tapped.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Passing 0 as flags hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
