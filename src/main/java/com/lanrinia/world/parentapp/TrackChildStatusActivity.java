/*
 * Shows the parent's children as tappable rows and sends a tapped child's details to the map
 * screen. onCreate fills childDetailsArrayList from SharedPref.getStudentsList, and the inner
 * StudentsListAdapter reads that same field on every count and bind, so the field must be set
 * before the adapter is attached. The saved parent/base-URL list in preferences is read here, and
 * the adapter uses only its size. childrenListFunction posts to a school's child_satus endpoint,
 * appends the parsed children to the same list, rebuilds the adapter and writes the school's
 * settings into SharedPreferences. A row tap checks the child's status, bus numbers and track-bus
 * flag, in that order, before opening the map.
 */
package com.lanrinia.world.parentapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.google.android.material.snackbar.Snackbar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.ChildDetails;
import model.ParentDetailsSave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackChildStatusActivity extends AppCompatActivity {

    private RecyclerView childList;
    /**
     * Shared with StudentsListAdapter, which indexes it on every bind and reports its size as the
     * item count; onCreate replaces it and childrenListFunction appends to it.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    private ChildDetails childDetails;
    /**
     * Only its size matters to the adapter: with two or more entries, each row shows its school
     * image.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    private SharedPreferences sp;
    private Context context;
    private String parentId;
    private ProgressDialog progressDialog;
    /**
     * Editor on the same "busAppSharedPref" file as sp, so values written through it are what sp
     * reads back.
     */
    private SharedPreferences.Editor spEditor;
    /**
     * Holds the current child element while childrenListFunction parses; the response's own object
     * is a separate local variable of the same name.
     */
    private JSONObject object;
    private SharedPref sharedPref;
    private CircleImageView circleImageView;
    private ImageView backButton;
    private Dialog dialog;
    private String final_school_array;
    private String schoollogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_child_status);
        context = this;
        sharedPref = new SharedPref(context);

        childList = findViewById(R.id.child_list);
        childDetailsArrayList = new ArrayList<>();
        childDetailsArrayList.clear();

        // The preferences file that supplies the parent id, logos, language and the saved parent
        // list, and that receives the school settings.
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View actionBarView = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(actionBarView);

        TextView title = findViewById(R.id.toolbar_text);
        title.setText("TRACK BUS");
        backButton = findViewById(R.id.btn1);
        ImageView image = findViewById(R.id.image);
        ImageView logoToolbar = findViewById(R.id.logo_toolbar);

        // The field is null on every fresh creation, so this always runs; it joins the stored logo
        // base URL and file name, and a missing key adds nothing to the result.
        if (schoollogo == null) {
            schoollogo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
        }
        // The toolbar logo is loaded from first_school_logo, not from schoollogo. A failed load
        // shows the launcher icon, and fit() delays the load until the view has been measured.
        Picasso.get().load(sp.getString("first_school_logo", "")).error(R.mipmap.ic_launcher).fit().centerCrop().into(logoToolbar);
        image.setImageResource(R.drawable.badge_trackschoolbus);

        // The screen finishes after starting MainActivity, so it does not remain underneath it.
        backButton.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        childList.setHasFixedSize(true);
        childList.addItemDecoration(new TileItemDecoration(4));
        getWindowManager().getDefaultDisplay().getWidth();

        childList.setLayoutManager(layoutManager);
        parentId = sp.getString("parent_id", "");
        progressDialog = new ProgressDialog(this);

        findViewById(R.id.select_text).setVisibility(View.VISIBLE);
        // Opens the profile screen with nav=2 and finishes this screen.
        findViewById(R.id.my_profile).setOnClickListener(view -> {
            Intent intent = new Intent(this, MyProfileActivity.class);
            intent.putExtra("nav", 2);
            startActivity(intent);
            finish();
        });

        Gson gson = new Gson();
        // A missing key leaves json empty.
        String json = sp.getString("saved_parentid_baseurl", "");
        ParentDetailsSave[] parentDetailsArray = gson.fromJson(json, ParentDetailsSave[].class);
        // Decodes the saved entries as a list. For example, two saved entries make each row show
        // its school image, and one entry hides it.
        parentDetailsArrayList = gson.fromJson(json, new TypeToken<ArrayList<ParentDetailsSave>>() {
        }.getType());

        // Replaces the list created above. It must happen before setAdapter, because the adapter
        // reads this field and has no copy of its own.
        childDetailsArrayList = sharedPref.getStudentsList();
        final StudentsListAdapter studentsListAdapter = new StudentsListAdapter(this);
        childList.setAdapter(studentsListAdapter);
        studentsListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including when the user comes back
        // from the map screen opened by a row tap.
        sharedPref.clearFirebaseStatusList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends hardware back through the toolbar button's handler, so both ways of leaving open
        // MainActivity.
        backButton.performClick();
    }

    /**
     * Loads one school's children and settings. schoolImageUrl, trackbus and childImageUrl are
     * copied onto every child built from this response.
     */
    private void childrenListFunction(String schoolUrl, String parentId, String schoolImageUrl, String trackbus, String childImageUrl) {
        final String lang = sp.getString("language", "");
        final String language;
        // Only the exact code "ar" selects Arabic. Any other stored value, including none, selects
        // English. The quotes are part of the value because it is placed into hand-built JSON.
        if (lang.equals("ar"))
            language = "\"" + "arabic" + "\"";
        else
            language = "\"" + "english" + "\"";
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // parentId goes in without quotes, so the body is valid JSON only when it is numeric text.
        // For example, 42 with language "ar" gives {"parent_id":42,"language":"arabic"}.
        params.put("data", "{\"parent_id\":" + parentId + ",\"language\"" + ":" + language + "}");
        // Marks any cached child_satus response for this school as fully expired, so a stored
        // reply is not used in place of a fresh one.
        AppController.getInstance().getRequestQueue().getCache().invalidate(schoolUrl + "child_satus", true);
        CustomRequest postReq = new CustomRequest(Request.Method.POST, schoolUrl + "child_satus", params, response -> {
            // The dialog is hidden on success here and also in the error listener, so it never
            // stays up after a reply.
            progressDialog.hide();
            JSONObject object = new JSONObject();
            try {
                // If the reply cannot be parsed, object stays empty, the status check below fails,
                // and nothing further happens.
                object = new JSONObject(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Only a status of "success" in any letter case is processed. Any other reply is
                // ignored without a message.
                if (object.has("status") && object.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = object.getJSONArray("child_list");
                    // With an empty child_list, the current list and adapter stay as they are, but
                    // the settings below are still stored.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            this.object = jsonArray.getJSONObject(i);
                            childDetails = new ChildDetails();
                            childDetails.setChild_name(this.object.getString("child_name"));
                            childDetails.setChild_class(this.object.getString("child_class"));
                            childDetails.setChild_section(this.object.getString("child_section"));
                            childDetails.setChild_photo(this.object.getString("child_photo"));
                            childDetails.setChild_gender(this.object.getString("child_gender"));
                            childDetails.setChild_id(this.object.getString("child_id"));
                            childDetails.setChild_bus_no_pickup(this.object.getString("child_bus_no_pickup"));
                            childDetails.setChild_bus_no_drop_off(this.object.getString("child_bus_no_drop_off"));
                            childDetails.setChild_status(this.object.getString("child_status"));
                            childDetails.setPushNoti(this.object.getString("child_push_notification"));
                            String pickup_lati = this.object.getString("child_parentapp_pickup_lati");
                            String pickup_longi = this.object.getString("child_parentapp_pickup_longi");
                            String drop_off_lati = this.object.getString("child_parentapp_drop_off_lati");
                            String drop_off_longi = this.object.getString("child_parentapp_drop_off_longi");
                            // Coordinates are cleared in pairs. Missing, empty or "null" in either
                            // part clears both. Android's getString returns "null" for a JSON
                            // null, so lati "25.2" with longi null gives "" and "".
                            if (pickup_lati == null || pickup_lati.equals("null") || pickup_lati.equals("") || pickup_longi == null || pickup_longi.equals("null") || pickup_longi.equals("")) {
                                childDetails.setChild_pickup_lati("");
                                childDetails.setChild_pickup_longi("");
                            } else {
                                childDetails.setChild_pickup_lati(pickup_lati);
                                childDetails.setChild_pickup_longi(pickup_longi);
                            }
                            if (drop_off_lati == null || drop_off_lati.equals("null") || drop_off_lati.equals("") || drop_off_longi == null || drop_off_longi.equals("null") || drop_off_longi.equals("")) {
                                childDetails.setChild_drop_off_lati("");
                                childDetails.setChild_drop_off_longi("");
                            } else {
                                childDetails.setChild_drop_off_lati(drop_off_lati);
                                childDetails.setChild_drop_off_longi(drop_off_longi);
                            }
                            childDetails.setSchool_image_url(schoolImageUrl);
                            childDetails.setSchool_url(schoolUrl);
                            childDetails.setTrackbus(trackbus);
                            childDetails.setChild_image_url(childImageUrl);
                            // Children are appended, so any already in the list stay ahead of
                            // these. A missing key in one child throws before later children are
                            // added.
                            childDetailsArrayList.add(childDetails);
                        }

                        // A fresh adapter is attached only after the whole array has parsed. If a
                        // child fails partway, the children already appended are in the list but
                        // the view is not refreshed.
                        final StudentsListAdapter studentsListAdapter = new StudentsListAdapter(this);
                        childList.setAdapter(studentsListAdapter);
                        studentsListAdapter.notifyDataSetChanged();
                    }

                    // A response with no "settings" array throws here and shows the error
                    // snackbar, even though the children above are already displayed.
                    JSONArray settingsArray = object.getJSONArray("settings");
                    for (int i = 0; i < settingsArray.length(); i++) {
                        JSONObject settingObject = settingsArray.getJSONObject(i);
                        // This value is stored under "track_bus" only when the element has
                        // school_longitude. It is always stored under "set_track_school_bus".
                        String track_bus = settingObject.getString("set_track_school_bus");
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
                        // Only school_longitude is tested. school_latitude is also read, and if it
                        // is absent the JSONException goes to the catch below.
                        if (settingObject.has("school_longitude")) {
                            String school_latitude = settingObject.getString("school_latitude");
                            String school_longitude = settingObject.getString("school_longitude");
                            // An empty value in either coordinate clears both stored school
                            // coordinates, so they are saved as a pair or not at all.
                            if (school_latitude != null && !school_latitude.equals("") && school_longitude != null && !school_longitude.equals("")) {
                                sharedPref.setSchoolLatLon(school_latitude, school_longitude);
                            } else
                                sharedPref.setSchoolLatLon("", "");
                            spEditor.putString("track_bus", track_bus);
                        }
                        // The writes are saved once per settings element. With several elements
                        // the same keys are overwritten, so the last element's values remain.
                        spEditor.commit();
                        spEditor.apply();
                    }

                }
            } catch (Exception e) {
                // Any JSONException or other exception from the parsing above ends up here. The
                // user sees one generic message, and the progress dialog is already hidden.
                Snackbar.make(findViewById(android.R.id.content), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT).show();
            }

        }, error -> {
            progressDialog.hide();
            // Volley calls this after the retry policy below runs out, or on an HTTP error. The
            // message always mentions connectivity, whatever the cause.
            Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            // Builds one Authorization header using the Basic scheme. NO_WRAP keeps the Base64
            // text on one line, because a line break would corrupt the header.
            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic " + Base64.encodeToString("".getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
        // The shared queue is created on first use and reused by later requests.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        // Each attempt may wait 300000 ms (five minutes). With Volley's default of one retry and a
        // backoff multiplier of 1, the second attempt's timeout doubles to 600000 ms, so the error
        // can take about fifteen minutes to appear.
        postReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(postReq);
        // Drops the cache entry again after queueing, so this response does not linger as a cached
        // copy for the next call.
        AppController.getInstance().getRequestQueue().getCache().remove(schoolUrl + "child_satus");
    }

    /**
     * Binds rows straight from the activity's childDetailsArrayList, parentDetailsArrayList and
     * sharedPref. Changing those fields changes what later binds and counts see.
     */
    public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {

        StudentsListAdapter(Context context) {
        }

        @NonNull
        @Override
        public StudentsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. Passing the parent
            // lets the row's layout params apply.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.students_list_each_row, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final StudentsListAdapter.ViewHolder viewHolder, final int i) {
            viewHolder.studentName.setTag(childDetailsArrayList.get(i).getChild_name());
            viewHolder.studentClass.setTag(childDetailsArrayList.get(i).getChild_class());
            viewHolder.studentName.setText(childDetailsArrayList.get(i).getChild_name());
            viewHolder.studentClass.setText(childDetailsArrayList.get(i).getChild_class() + " - " + childDetailsArrayList.get(i).getChild_section());

            // For example, with a single saved entry the school image is hidden; with two or more,
            // each row loads its child's school image.
            if (parentDetailsArrayList.size() <= 1)
                viewHolder.school_image.setVisibility(View.GONE);
            else {
                Picasso.get().load(childDetailsArrayList.get(i).getSchool_image_url()).error(R.mipmap.ic_launcher).fit().centerCrop().into(viewHolder.school_image);
            }

            // A real photo is loaded only when photo display is on and both the image base URL and
            // the photo name are neither empty nor "null". Otherwise a placeholder by gender is
            // shown.
            if (sharedPref.getPhotoVisibility()) {
                if (childDetailsArrayList.get(i).getChild_image_url() != null && !childDetailsArrayList.get(i).getChild_image_url().equalsIgnoreCase("") && !childDetailsArrayList.get(i).getChild_image_url().equalsIgnoreCase("null") && childDetailsArrayList.get(i).getChild_photo() != null && !childDetailsArrayList.get(i).getChild_photo().equalsIgnoreCase("") && !childDetailsArrayList.get(i).getChild_photo().equalsIgnoreCase("null")) {
                    if (childDetailsArrayList.get(i).getChild_gender().equalsIgnoreCase("Female")) {
                        // The URL is the base followed by the photo name. Both network and memory
                        // caching are skipped, so every bind fetches the photo again, and a failed
                        // load shows the girl placeholder.
                        Picasso.get().load(childDetailsArrayList.get(i).getChild_image_url().concat(childDetailsArrayList.get(i).getChild_photo())).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl).fit().centerCrop().into(viewHolder.studentImage);
                    } else
                        Picasso.get().load(childDetailsArrayList.get(i).getChild_image_url().concat(childDetailsArrayList.get(i).getChild_photo())).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy).fit().centerCrop().into(viewHolder.studentImage);
                } else {
                    if (childDetailsArrayList.get(i).getChild_gender().equalsIgnoreCase("Female")) {
                        viewHolder.studentImage.setImageResource(R.drawable.girl);
                    } else
                        viewHolder.studentImage.setImageResource(R.drawable.boy);
                }
            } else {
                if (childDetailsArrayList.get(i).getChild_gender().equalsIgnoreCase("Female")) {
                    viewHolder.studentImage.setImageResource(R.drawable.girl);
                } else
                    viewHolder.studentImage.setImageResource(R.drawable.boy);
            }

            // Label examples: pickup 5 and drop-off 5 give "Bus # 5"; 0 and 0 give "Bus # OT"; 5
            // and 7 give "Bus # 5-7"; 0 and 7 give "Bus # OT-7"; 5 and 0 give "Bus # 5-OT".
            if (childDetailsArrayList.get(i).getChild_bus_no_drop_off().equals(childDetailsArrayList.get(i).getChild_bus_no_pickup())) {
                viewHolder.busNo.setText("Bus # " + childDetailsArrayList.get(i).getChild_bus_no_pickup());
                if (childDetailsArrayList.get(i).getChild_bus_no_pickup().equals("0")) {
                    viewHolder.busNo.setText("Bus # OT");
                }
            } else {
                viewHolder.busNo.setText("Bus # " + childDetailsArrayList.get(i).getChild_bus_no_pickup().concat("-").concat(childDetailsArrayList.get(i).getChild_bus_no_drop_off()));
                if (childDetailsArrayList.get(i).getChild_bus_no_pickup().equals("0") || childDetailsArrayList.get(i).getChild_bus_no_drop_off().equals("0")) {
                    if (childDetailsArrayList.get(i).getChild_bus_no_pickup().equals("0"))
                        viewHolder.busNo.setText("Bus # OT-" + childDetailsArrayList.get(i).getChild_bus_no_drop_off());
                    if (childDetailsArrayList.get(i).getChild_bus_no_drop_off().equals("0"))
                        viewHolder.busNo.setText("Bus # " + childDetailsArrayList.get(i).getChild_bus_no_pickup() + "-OT");
                }
            }

            // This is an exact, case-sensitive match. Any other value, including other casings,
            // gets the blue background.
            if (childDetailsArrayList.get(i).getChild_gender().equals("Female"))
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
            else
                viewHolder.relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);

            viewHolder.relativeLayout.setOnClickListener(view -> {
                // The checks run in order and the first match wins. A child with status "1" gets
                // only the unavailable message, even if both bus numbers are "0" or tracking is
                // "No".
                if (childDetailsArrayList.get(i).getChild_status().equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackChildStatusActivity.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("Your profile is currently unavailable. Please contact Admin").setCancelable(false).setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (childDetailsArrayList.get(i).getChild_bus_no_drop_off().equals("0") && childDetailsArrayList.get(i).getChild_bus_no_pickup().equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackChildStatusActivity.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("This child does not belongs to any drop off or pick up bus. So you don't have the provision to view the map").setCancelable(false).setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> dialog.cancel());
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (childDetailsArrayList.get(i).getTrackbus().equals("No")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackChildStatusActivity.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("This child tracking is disable").setCancelable(false).setNegativeButton(getResources().getString(R.string.ok), (dialog, which) -> dialog.cancel());
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // The child's push setting is saved before the map opens, so the next screen
                    // can read it from the same preferences file.
                    spEditor.putString("is_child_push_notification_enabled", childDetailsArrayList.get(i).getPushNoti());
                    spEditor.apply();

                    sharedPref.setToolBarLogo(childDetailsArrayList.get(i).getSchool_image_url());

                    // Coordinates may be empty strings here when parsing cleared them. The school
                    // image URL is sent under the key "schoollogo".
                    Intent intent = new Intent(getApplicationContext(), MapViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("child_id", childDetailsArrayList.get(i).getChild_id());
                    bundle.putString("child_class", childDetailsArrayList.get(i).getChild_class());
                    bundle.putString("child_section", childDetailsArrayList.get(i).getChild_section());
                    bundle.putString("child_gender", childDetailsArrayList.get(i).getChild_gender());
                    bundle.putString("child_photo", childDetailsArrayList.get(i).getChild_photo());
                    bundle.putString("child_name", childDetailsArrayList.get(i).getChild_name());
                    bundle.putString("bus_no_pickup", childDetailsArrayList.get(i).getChild_bus_no_pickup());
                    bundle.putString("bus_no_drop_off", childDetailsArrayList.get(i).getChild_bus_no_drop_off());
                    bundle.putString("pickup_lati", childDetailsArrayList.get(i).getChild_pickup_lati());
                    bundle.putString("pickup_longi", childDetailsArrayList.get(i).getChild_pickup_longi());
                    bundle.putString("drop_off_lati", childDetailsArrayList.get(i).getChild_drop_off_lati());
                    bundle.putString("drop_off_longi", childDetailsArrayList.get(i).getChild_drop_off_longi());
                    bundle.putString("schoollogo", childDetailsArrayList.get(i).getSchool_image_url());
                    bundle.putString("school_url", childDetailsArrayList.get(i).getSchool_url());
                    bundle.putString("child_image_url", childDetailsArrayList.get(i).getChild_image_url());
                    intent.putExtras(bundle);
                    // This screen is not finished, so pressing back on the map screen returns
                    // here.
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the activity field, so it changes as soon as that list changes,
            // even before the adapter is notified.
            return childDetailsArrayList.size();
        }

        /**
         * Looks up each row's views once, when the row is inflated, so binding only sets their
         * content.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final BusAppTextView studentName;
            private RelativeLayout relativeLayout;
            private BusAppTextView studentClass;
            private CircleImageView studentImage;
            private RoundedImageView school_image;
            private BusAppTextView busNo;

            public ViewHolder(final View view) {
                super(view);
                school_image = view.findViewById(R.id.school_image);
                studentName = view.findViewById(R.id.stu_name);
                studentClass = view.findViewById(R.id.stu_div);
                relativeLayout = view.findViewById(R.id.stu_rel);
                studentImage = view.findViewById(R.id.profile_image);
                busNo = view.findViewById(R.id.bus_no);
            }
        }
    }

}
