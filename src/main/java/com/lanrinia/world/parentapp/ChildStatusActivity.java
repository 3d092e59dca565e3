/*
 * Shows the parent's children as a list of tappable tiles and leads from a tile to that child's
 * status screen. onCreate sets up the toolbar and the list and reads the saved parent accounts
 * from the "busAppSharedPref" store. onResume then reloads the children from SharedPref and
 * attaches a fresh adapter. childrenListFunction posts to the school server, checks the app
 * version, appends the returned children, stores the school settings and rebinds the list. The
 * adapter has no data of its own and reads the activity's childDetailsArrayList by index, so a
 * refresh means reassigning or appending to that field and then setting a new adapter.
 */
package com.lanrinia.world.parentapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.AppController;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.TileItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import model.ChildDetails;
import model.ParentDetailsSave;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildStatusActivity extends AppCompatActivity {
    private Gson gson;
    private String parentId;
    private Context context;
    /**
     * Saved parent accounts. Its size only decides whether each row shows a school logo: rows show
     * one when there is more than one account.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList;
    /**
     * Rows of the list. onResume replaces this list, childrenListFunction appends to it, and the
     * adapter reads it by position.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    /**
     * Scratch holders that childrenListFunction overwrites on each loop pass; after the loop they
     * hold only the last child parsed.
     */
    private JSONObject object;
    private ProgressDialog progressDialog;
    private String final_school_array;
    private ChildDetails childDetails;
    private RecyclerView childList;
    /**
     * Preference store for the parent id, language and toolbar logo; spEditor stages the server
     * settings written by childrenListFunction.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_child_status);
        context = this;
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();
        sharedPref = new SharedPref(context);
        childDetailsArrayList = new ArrayList<>();
        gson = new Gson();
        String parentDetailsJson = sp.getString("saved_parentid_baseurl", "");
        ParentDetailsSave[] parentDetailsArray = gson.fromJson(parentDetailsJson, ParentDetailsSave[].class);
        // A TypeToken keeps the element type at runtime. Gson cannot see a plain ArrayList's
        // generic type and would otherwise build map entries instead of ParentDetailsSave objects.
        Type listType = new TypeToken<ArrayList<ParentDetailsSave>>() {
        }.getType();
        parentDetailsArrayList = gson.fromJson(parentDetailsJson, listType);
        // With nothing saved, fromJson on the empty string gives null: no accounts are listed.
        if (parentDetailsArrayList == null) {
            parentDetailsArrayList = new ArrayList<>();
        }

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(
                R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(mCustomView);
        TextView mTitleTextView = findViewById(R.id.toolbar_text);
        mTitleTextView.setText(getResources().getString(R.string.student_status));
        ImageView imageButton = findViewById(R.id.btn1);
        ImageView toolbar_logo = findViewById(R.id.logo_toolbar);

        // The launcher icon is shown whenever the school logo fails to load.
        Picasso.get().load(sp.getString("first_school_logo", "")).error(R.mipmap.ic_launcher).fit()
                .centerCrop().into(toolbar_logo);
        // Returns to MainActivity and finishes, so this screen does not stay on the back stack.
        // Back (onBackPressed) behaves the same way.
        imageButton.setOnClickListener(v -> {
            Intent intent = new Intent(ChildStatusActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });

        childList = findViewById(R.id.child_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        childList.setHasFixedSize(true);
        TileItemDecoration tileItemDecoration = new TileItemDecoration(4);
        childList.addItemDecoration(tileItemDecoration);
        childList.setLayoutManager(layoutManager);

        parentId = sp.getString("parent_id", "");

        // One dialog is reused for every load. It is dismissed in onPause, onStop and onDestroy so
        // it is not left showing over a closing window.
        progressDialog = new ProgressDialog(this);
        TextView selectText = findViewById(R.id.select_text);
        selectText.setVisibility(View.VISIBLE);

        RelativeLayout profileLayout = findViewById(R.id.my_profile);
        // Opens the profile screen with nav set to 1 and finishes this one.
        profileLayout.setOnClickListener(v -> {
            Intent intent = new Intent(ChildStatusActivity.this, MyProfileActivity.class);
            intent.putExtra("nav", 1);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground. The field is reassigned, so a new
        // adapter is set to bind the new list.
        childDetailsArrayList = sharedPref.getStudentsList();

        StudentsListAdapter studentsListAdapter = new StudentsListAdapter(context);
        childList.setAdapter(studentsListAdapter);
        studentsListAdapter.notifyDataSetChanged();
    }

    /**
     * siteUrl is a base URL with "child_satus" appended. parentID is pasted raw into the JSON
     * text, so it must already be a JSON value. For example, parentID "\"12\"" with language "ar"
     * sends data={"parent_id":"12","language":"arabic"}.
     */
    private void childrenListFunction(String siteUrl, String parentID, String siteLogo, String site_image_url) {

        parentId = '"' + parentId + '"';
        // Only "ar", in any letter case, selects "arabic"; any other value, a missing one
        // included, selects "english". The quotes make the value a JSON string.
        String language = sp.getString("language", "");
        if (language.equalsIgnoreCase("ar"))
            language = '"' + "arabic" + '"';
        else
            language = '"' + "english" + '"';

        progressDialog.setMessage("Loading..");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();

        params.put("data", "{\"parent_id\":" + parentID + ",\"language\":" + language + "}");

        helper.AppController.getInstance().getRequestQueue().getCache().invalidate(siteUrl + "child_satus", true);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, siteUrl + "child_satus", params,
                response -> {
                    // Dismissed before parsing, so the dialog closes even if the parsing below
                    // throws.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    try {

                        // A response without status "success" is dropped silently, with no message
                        // to the user.
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                            // The version data is nested two levels deep. A missing key throws
                            // JSONException, which the outer catch only prints.
                            JSONObject versionJsonObject = response.getJSONObject("version_details").getJSONObject("vertion_details");
                            // info_1 to info_4 are only staged in the editor. They reach storage
                            // when the settings loop below commits, or when this editor is
                            // committed later.
                            if (!(versionJsonObject.getString("info_1").equals("")))
                                spEditor.putString("info_1", versionJsonObject.getString("info_1"));
                            else
                                spEditor.putString("info_1", "");

                            if (!(versionJsonObject.getString("info_2").equals("")))
                                spEditor.putString("info_2", versionJsonObject.getString("info_2"));
                            else
                                spEditor.putString("info_2", "");

                            if (!(versionJsonObject.getString("info_3").equals("")))
                                spEditor.putString("info_3", versionJsonObject.getString("info_3"));
                            else
                                spEditor.putString("info_3", "");

                            if (!(versionJsonObject.getString("info_4").equals("")))
                                spEditor.putString("info_4", versionJsonObject.getString("info_4"));
                            else
                                spEditor.putString("info_4", "");
                            String androidURL = versionJsonObject.getString("android_link");
                            String minimum_version = versionJsonObject.getString("android_min_version");
                            String latest_version = versionJsonObject.getString("android_latest_version");
                            PackageInfo pInfo;
                            try {
                                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                // Versions are compared part by part, so "1.10" ranks above "1.9".
                                // A part that is not a number throws. The catch below then
                                // swallows it, and no children are listed.
                                String version = pInfo.versionName;
                                // When the server's minimum version is reported newer than the
                                // installed versionName, the update dialog is shown with false and
                                // no children are parsed. Otherwise an optional dialog, with "0"
                                // as the minimum and true, may appear, and the list is still
                                // built.
                                if (CommonFunctions.isNewerVersion(minimum_version, version)) {
                                    CommonFunctions.showLatestVersionDialog(context, androidURL, versionJsonObject.getString("android_min_version"), versionJsonObject.getString("android_latest_version"), false);
                                } else {
                                    if (CommonFunctions.isNewerVersion(latest_version, version)) {
                                        CommonFunctions.showLatestVersionDialog(context, androidURL, "0", versionJsonObject.getString("android_latest_version"), true);
                                    }
                                    JSONArray jsonArray = response.getJSONArray("child_list");
                                    // An empty child_list adds nothing, skips the settings
                                    // entirely and leaves the current adapter in place.
                                    if (jsonArray.length() != 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each child is appended to the current list, which is
                                            // not cleared here.
                                            object = jsonArray.getJSONObject(i);
                                            childDetails = new ChildDetails();
                                            childDetails.setChild_name(object.getString("child_name"));
                                            childDetails.setChild_class(object.getString("child_class"));
                                            childDetails.setChild_section(object.getString("child_section"));
                                            childDetails.setChild_photo(object.getString("child_photo"));
                                            childDetails.setChild_gender(object.getString("child_gender"));
                                            childDetails.setChild_id(object.getString("child_id"));
                                            childDetails.setChild_status(object.getString("child_status"));
                                            childDetails.setChild_bus_no_pickup(object.getString("child_bus_no_pickup"));
                                            childDetails.setChild_bus_no_drop_off(object.getString("child_bus_no_drop_off"));
                                            childDetails.setPickup_time(object.getString("child_pickup_time"));
                                            childDetails.setDropoff_time(object.getString("child_dropoff_time"));
                                            // The site-level logo, image base URL and server URL
                                            // are copied onto every child, so a tapped row can
                                            // pass them on to the next screen.
                                            childDetails.setSchool_image_url(siteLogo);
                                            childDetails.setChild_image_url(site_image_url);
                                            childDetails.setSchool_url(siteUrl);
                                            childDetailsArrayList.add(childDetails);
                                        }

                                        JSONArray settingsArray = response.getJSONArray("settings");
                                        JSONObject settingObject;
                                        // Each settings entry overwrites the same keys, so the
                                        // last entry's values are the ones that stay.
                                        String track_shool_bus = "";
                                        for (int i = 0; i < settingsArray.length(); i++) {
                                            settingObject = settingsArray.getJSONObject(i);
                                            track_shool_bus = settingObject.getString("set_track_school_bus");
                                            spEditor.putString("set_meter_parent_call", settingObject.getString("set_meter_parent_call"));
                                            spEditor.putString("set_sms", settingObject.getString("set_sms"));
                                            spEditor.putString("set_parent_message", settingObject.getString("set_parent_message"));
                                            spEditor.putString("set_calender", settingObject.getString("set_calender"));
                                            spEditor.putString("set_notification", settingObject.getString("set_notification"));
                                            spEditor.putString("set_track_school_bus", settingObject.getString("set_track_school_bus"));
                                            spEditor.putString("set_show_supervisor_phone_no", settingObject.getString("set_show_supervisor_phone_no"));
                                            spEditor.putString("whatsapp_number", settingObject.getString("set_whatsapp_number"));
                                            sharedPref.setPhotoVisibility(settingObject.getString("set_show_student_photo"));
                                            sharedPref.setMapLineOrDot(settingObject.getString("set_map_line").trim());
                                            // Latitude is read only when a longitude key exists. A
                                            // missing latitude then throws, and the remaining
                                            // settings and the adapter reset are skipped.
                                            if (settingObject.has("school_longitude")) {
                                                String school_lat = settingObject.getString("school_latitude");
                                                String school_lon = settingObject.getString("school_longitude");
                                                // A blank latitude or longitude stores an empty pair
                                                // instead of a partial one.
                                                if (school_lat != null && !school_lat.equals("") && school_lon != null && !school_lon.equals("")) {
                                                    sharedPref.setSchoolLatLon(school_lat, school_lon);
                                                } else {
                                                    sharedPref.setSchoolLatLon("", "");
                                                }
                                                // track_bus is written only for entries that carry
                                                // school coordinates.
                                                spEditor.putString("track_bus", track_shool_bus);
                                            }
                                            // Commits once per settings entry. This also writes
                                            // the info_1 to info_4 values staged earlier.
                                            spEditor.commit();
                                            spEditor.apply();
                                        }

                                        // A new adapter makes the list show the rows just
                                        // appended.
                                        StudentsListAdapter studentsListAdapter = new StudentsListAdapter(context);
                                        childList.setAdapter(studentsListAdapter);
                                        studentsListAdapter.notifyDataSetChanged();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Every Volley error, server errors included, shows the same connection-lost
                    // message.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    CommonFunctions.showAlertDialog(this, "Your internet connection has been lost, pls try after some time");
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {

                HashMap<String, String> headers = new HashMap<>();
                // NO_WRAP keeps the encoded value on one line; a line break inside a header value
                // would corrupt it.
                headers.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                return headers;
            }

        };
        // The shared queue is created once, on first use, and then kept in a static field for
        // later calls.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        // Allows 300000 ms (five minutes) per attempt, with Volley's default retry count and
        // backoff.
        jsObjRequest.setRetryPolicy(
                new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(siteUrl + "child_satus");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }


    @Override
    protected void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ChildStatusActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {

        /**
         * The context is ignored; the adapter reads the outer activity's fields directly.
         */
        StudentsListAdapter(Context context) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.students_list_each_row, parent, false);
            return new ViewHolder(view);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.studentName.setTag(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setTag(childDetailsArrayList.get(position).getChild_class());
            holder.studentName.setText(childDetailsArrayList.get(position).getChild_name());
            // Shows class and section joined by " - ", for example "5 - B".
            holder.studentClass.setText(childDetailsArrayList.get(position).getChild_class() + " - " + childDetailsArrayList.get(position).getChild_section());

            // With one saved account or none, the logo is hidden. The account list does not change
            // while the activity runs, so every row gets the same choice.
            if (parentDetailsArrayList.size() <= 1) {
                holder.school_image.setVisibility(View.GONE);
            } else {
                Picasso.get().load(childDetailsArrayList.get(position).getSchool_image_url()).
                        networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.mipmap.ic_launcher).fit().
                        centerCrop().
                        into(holder.school_image);
            }
            // A network photo is shown only when photo visibility is on and both the image base
            // URL and the file name are non-null, non-empty and not the text "null". The URL is
            // the base URL followed by the file name.
            if (new SharedPref(context).getPhotoVisibility()) {
                if ((childDetailsArrayList.get(position).getChild_image_url() != null) && !(childDetailsArrayList.get(position).getChild_image_url().equals("")) &&
                        !(childDetailsArrayList.get(position).getChild_image_url().equals("null")) &&
                        (childDetailsArrayList.get(position).getChild_photo() != null) && !(childDetailsArrayList.get(position).getChild_photo().equals("")) &&
                        !(childDetailsArrayList.get(position).getChild_photo().equals("null"))) {
                    // "Female" in any letter case gets the girl image as its load-error fallback;
                    // any other gender gets the boy image. Both caches are bypassed, so each bind
                    // fetches the image again.
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")) {
                        Picasso.get().load(childDetailsArrayList.get(position).getChild_image_url().concat(childDetailsArrayList.get(position).getChild_photo())).
                                networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl).fit()
                                .centerCrop().into(holder.studentImage);
                    } else {
                        Picasso.get().load(childDetailsArrayList.get(position).getChild_image_url().concat(childDetailsArrayList.get(position).getChild_photo())).
                                networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy).fit()
                                .centerCrop().into(holder.studentImage);
                    }
                } else {
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")) {
                        holder.studentImage.setImageResource(R.drawable.girl);
                    } else {
                        holder.studentImage.setImageResource(R.drawable.boy);
                    }
                }
            } else {
                if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")) {
                    holder.studentImage.setImageResource(R.drawable.girl);
                } else {
                    holder.studentImage.setImageResource(R.drawable.boy);
                }
            }

            // Worked cases: pickup 12 and drop 12 give "Bus # 12", while both "0" give "Bus # OT".
            // Pickup 0 with drop 7 gives "Bus # OT-7", and pickup 7 with drop 0 gives "Bus #
            // 7-OT". Differing numbers give "Bus # 7-9".
            if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals(childDetailsArrayList.get(position).getChild_bus_no_pickup())) {
                holder.busNo.setText("Bus #" + " " + childDetailsArrayList.get(position).getChild_bus_no_pickup());
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")) {
                    holder.busNo.setText("Bus #" + " " + "OT");
                }
            } else {
                holder.busNo.setText("Bus #" + " " + childDetailsArrayList.get(position).getChild_bus_no_pickup().concat("-").
                        concat(childDetailsArrayList.get(position).getChild_bus_no_drop_off()));
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0") || childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                    if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")) {
                        holder.busNo.setText("Bus #" + " " + "OT" + "-" + childDetailsArrayList.get(position).getChild_bus_no_drop_off());
                    }
                    if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                        holder.busNo.setText("Bus #" + " " + childDetailsArrayList.get(position).getChild_bus_no_pickup() + "-" + "OT");
                    }
                }
            }
            // This check is case-sensitive, unlike the image choice above, so "female" gets the
            // girl image but the blue background.
            if (childDetailsArrayList.get(position).getChild_gender().equals("Female")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
            }
            // The listener uses the position captured at bind time to read the child.
            holder.relativeLayout.setOnClickListener(view -> {
                // Status "1" blocks entry. The dialog cannot be closed by back or an outside tap,
                // only by OK, and the user stays on this screen.
                if (childDetailsArrayList.get(position).getChild_status().equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChildStatusActivity.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("Your profile is currently unavailable. Please contact Admin")
                            .setCancelable(false)
                            .setNegativeButton(getResources().getString(R.string.ok), (dialog, id) -> dialog.cancel());
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Applies the stored language code, falling back to "language" when none is
                    // stored, to the app resources before the next screen starts, so that screen's
                    // text follows the choice.
                    Locale locale = new Locale(sp.getString("language", "language"));
                    Resources resources = getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, displayMetrics);
                    // Saves the child's school logo for the next screen's toolbar, then passes the
                    // child's ids, times and URLs in the bundle and finishes this screen.
                    sharedPref.setToolBarLogo(childDetailsArrayList.get(position).getSchool_image_url());
                    Intent intent = new Intent(ChildStatusActivity.this, ChildStatusNotificationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("schoollogo", childDetailsArrayList.get(position).getSchool_image_url());
                    bundle.putString("school_url", childDetailsArrayList.get(position).getSchool_url());
                    bundle.putString("child_id", childDetailsArrayList.get(position).getChild_id());
                    bundle.putString("pickup_time", childDetailsArrayList.get(position).getPickup_time());
                    bundle.putString("dropoff_time", childDetailsArrayList.get(position).getDropoff_time());
                    bundle.putString("child_image_url", childDetailsArrayList.get(position).getChild_image_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            });
        }

        @Override
        public int getItemCount() {
            return childDetailsArrayList.size();
        }

        /**
         * Looks up each row's views once, so rebinding a recycled row does not search the layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final BusAppTextView studentName;
            private final BusAppTextView studentClass;
            private CircleImageView studentImage;
            private BusAppTextView busNo;
            private RelativeLayout relativeLayout;
            private RoundedImageView school_image;

            ViewHolder(View itemView) {
                super(itemView);
                school_image = itemView.findViewById(R.id.school_image);
                studentName = itemView.findViewById(R.id.stu_name);
                studentClass = itemView.findViewById(R.id.stu_div);
                relativeLayout = itemView.findViewById(R.id.stu_rel);
                studentImage = itemView.findViewById(R.id.profile_image);
                busNo = itemView.findViewById(R.id.bus_no);
            }
        }
    }
}
