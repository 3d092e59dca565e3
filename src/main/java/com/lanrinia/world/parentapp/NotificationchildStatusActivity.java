/*
 * Shows a parent's children as a list of tappable rows, each leading to the notifications screen
 * for that child. onCreate builds the toolbar, the navigation buttons and an empty RecyclerView.
 * onResume then reloads the saved parent accounts and the stored student list and attaches a fresh
 * StudentsListAdapter, whose rows read the activity's two lists directly. childrenListFunction
 * posts to a school server's child_satus endpoint, checks the app version against the reply,
 * appends the returned children to the same list and writes the server settings to shared
 * preferences. One ProgressDialog is shared by that request and the lifecycle methods that dismiss
 * it.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;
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
import java.util.Map;

import model.ChildDetails;
import model.ParentDetailsSave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields so that the inner adapter and the request callbacks can reach it
 * without passing it along.
 */
public class NotificationchildStatusActivity extends AppCompatActivity {
    /**
     * Reused by the parsing loop in childrenListFunction; each pass assigns a new instance before
     * adding it to the list.
     */
    private ChildDetails childDetails;
    private Context context;
    private JSONObject object;
    private RecyclerView childList;
    private String final_school_array;
    /**
     * Backing list for the adapter. onResume replaces it with the stored list, and a successful
     * child_satus reply appends to it.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    /**
     * Saved parent accounts. The adapter uses only the size of this list, to decide whether each
     * row shows a school badge.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    private String schoollogo;
    private String parentId;
    private ProgressDialog progressDialog;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private Gson gson;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_child_status);
        context = this;
        childList = findViewById(R.id.child_list);
        childDetailsArrayList = new ArrayList<>();
        // The same preference file is read here and written by the settings loop in the request
        // callback.
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        sharedPref = new SharedPref(context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the custom action bar layout gets no layout params from a
        // container.
        View actionBarLayout = inflater.inflate(R.layout.toolbar_child_status, null);

        getSupportActionBar().setCustomView(actionBarLayout);

        TextView title = findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.notifications));
        ImageView backButton = findViewById(R.id.btn1);
        ImageView icon = findViewById(R.id.image);
        final ImageView schoolLogoImageView = findViewById(R.id.logo_toolbar);
        icon.setImageResource(R.drawable.badge_notifications);

        if (schoollogo == null) {
            schoollogo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
        }


        // The toolbar logo comes from a separate "first_school_logo" entry. If it fails to load,
        // including on an empty stored value, the launcher icon is shown.
        Picasso.get().load(sp.getString("first_school_logo", ""))
                .error(R.mipmap.ic_launcher)
                .fit().centerCrop().into(schoolLogoImageView);

        // Back is handled the same way as onBackPressed: it opens MainActivity and finishes, so
        // this screen is not kept on the stack.
        backButton.setOnClickListener(v -> {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        childList.setHasFixedSize(true);
        TileItemDecoration tileItemDecoration = new TileItemDecoration(4);
        childList.addItemDecoration(tileItemDecoration);
        childList.setLayoutManager(linearLayoutManager);

        // Read once here. childrenListFunction wraps this field in quotes each time it runs.
        parentId = sp.getString("parent_id", "");
        progressDialog = new ProgressDialog(context);

        final TextView selectText = findViewById(R.id.select_text);
        selectText.setVisibility(View.VISIBLE);


        final RelativeLayout profile = findViewById(R.id.my_profile);
        // nav = 3 is passed through unchanged for MyProfileActivity to read; this screen closes
        // after it starts that screen.
        profile.setOnClickListener(view -> {
            Intent intent = new Intent(NotificationchildStatusActivity.this, MyProfileActivity.class);
            intent.putExtra("nav", 3);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads the accounts and children
        // from storage instead of keeping what was shown before.
        gson = new Gson();
        String json = sp.getString("saved_parentid_baseurl", "");
        Type type = new TypeToken<ArrayList<ParentDetailsSave>>() {
        }.getType();
        parentDetailsArrayList = gson.fromJson(json, type);
        // With nothing saved, fromJson on the empty string gives null: no accounts are listed.
        if (parentDetailsArrayList == null) {
            parentDetailsArrayList = new ArrayList<>();
        }
        // The old list is emptied before the field is pointed at the list from SharedPref.
        childDetailsArrayList.clear();
        childDetailsArrayList = sharedPref.getStudentsList();
        // A new adapter is attached each time. Its rows read childDetailsArrayList at bind time,
        // so they pick up the list just assigned.
        StudentsListAdapter adapter = new StudentsListAdapter(context);
        childList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * The body of the "data" parameter is built by string concatenation, so parentIdValue is
     * inserted exactly as given and must already be valid JSON. For example, "\"12\"" with
     * language "ar" gives {"parent_id":"12","language":"arabic"}.
     */
    private void childrenListFunction(final String baseurl, String parentIdValue, final String logo_image_url, final String child_image_url) {
        // the stored parent id field is quoted, while the request uses the passed value as given
        parentId = "\"" + parentId + "\"";
        String language = sp.getString("language", "");
        // Only the exact code "ar" selects Arabic; every other stored value, including none, sends
        // "english".
        if (language.equals("ar")) {
            language = "\"" + "arabic" + "\"";
        } else {
            language = "\"" + "english" + "\"";
        }
        String mainData = "\"parent_id\":" + parentIdValue + ","
                + "\"language\":" + language;
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("data", "{" + mainData + "}");

        // The cached entry for this URL is invalidated before the request and removed after it is
        // queued, so the reply is fetched from the server and not served from the Volley cache.
        AppController.getInstance().getRequestQueue().getCache().invalidate(baseurl + "child_satus", true);

        CustomRequest request = new CustomRequest(Request.Method.POST, baseurl + "child_satus", params,
                response -> {
                    progressDialog.dismiss();
                    // If re-parsing fails, this empty object has no "status" key, so the callback
                    // does nothing more than dismiss the progress dialog.
                    JSONObject responseObj = new JSONObject();
                    try {
                        responseObj = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        if (responseObj.has("status") && responseObj.getString("status").equalsIgnoreCase("success")) {
                            // Both objects must exist under these exact keys ("version_details",
                            // then "vertion_details"). If either is missing, the outer catch skips
                            // the whole reply.
                            JSONObject updateInfo = response.getJSONObject("version_details").getJSONObject("vertion_details");

                            String androidLink = updateInfo.getString("android_link");
                            String androidMinV = updateInfo.getString("android_min_version");
                            String androidLatest = updateInfo.getString("android_latest_version");

                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                // Versions are compared part by part, so "1.10" counts as newer
                                // than "1.9" and "1.2.3" as newer than "1.2". A part that is not a
                                // number throws, which skips the child list and settings below.

                                if (CommonFunctions.isNewerVersion(androidMinV, pInfo.versionName)) {
                                    CommonFunctions.showLatestVersionDialog(context, androidLink, androidMinV, androidLatest, false);
                                } else {
                                    // Below the latest version but not the minimum, the dialog
                                    // gets "0" as its minimum and true, and processing continues
                                    // to the child list.
                                    if (CommonFunctions.isNewerVersion(androidLatest, pInfo.versionName)) {
                                        CommonFunctions.showLatestVersionDialog(context, androidLink, "0", androidLatest, true);
                                    }

                                    // A reply without "child_list" throws here, so the settings
                                    // below are not stored either.
                                    JSONArray array = responseObj.getJSONArray("child_list");
                                    if (array.length() != 0) {


                                        // Rows are appended to the list filled in onResume and not
                                        // deduplicated, so a child already in storage can appear
                                        // twice.
                                        for (int i = 0; i < array.length(); i++) {
                                            object = array.getJSONObject(i);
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
                                            // Each child carries its school's base URL and image
                                            // bases, so a tapped row can route to the right server
                                            // even when children come from several schools.
                                            childDetails.setSchool_image_url(logo_image_url);
                                            childDetails.setSchool_url(baseurl);
                                            childDetails.setChild_image_url(child_image_url);
                                            childDetailsArrayList.add(childDetails);
                                        }
                                        StudentsListAdapter adapter = new StudentsListAdapter(context);
                                        childList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Read from the original response object; the re-parsed copy
                                    // holds the same content.
                                    JSONArray jsonArray = response.getJSONArray("settings");

                                    // Every entry writes the same keys, so with several entries
                                    // the last one wins. A key missing from any entry throws and
                                    // stops the loop at that entry.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject settings = jsonArray.getJSONObject(i);
                                        String settings_track_bus = settings.getString("set_track_school_bus");

                                        spEditor.putString("set_meter_parent_call", settings.getString("set_meter_parent_call"));
                                        spEditor.putString("set_sms", settings.getString("set_sms"));
                                        spEditor.putString("set_parent_message", settings.getString("set_parent_message"));
                                        spEditor.putString("set_calender", settings.getString("set_calender"));
                                        spEditor.putString("set_notification", settings.getString("set_notification"));
                                        spEditor.putString("set_track_school_bus", settings.getString("set_track_school_bus"));
                                        spEditor.putString("set_show_supervisor_phone_no", settings.getString("set_show_supervisor_phone_no"));
                                        // Stored under a different name from the server key:
                                        // "set_whatsapp_number" becomes "whatsapp_number".
                                        spEditor.putString("whatsapp_number", settings.getString("set_whatsapp_number"));
                                        sharedPref.setPhotoVisibility(settings.getString("set_show_student_photo"));
                                        sharedPref.setMapLineOrDot(settings.getString("set_map_line").trim());

                                        // Only the longitude key is checked first, so a reply with
                                        // longitude but no latitude throws on the next line. If
                                        // either value is empty, both are stored as empty.
                                        if (settings.has("school_longitude")) {
                                            String lat = settings.getString("school_latitude");
                                            String lng = settings.getString("school_longitude");
                                            if (lat == null || lat.equals("") || lng == null || lng.equals("")) {
                                                sharedPref.setSchoolLatLon("", "");
                                            } else {
                                                sharedPref.setSchoolLatLon(lat, lng);
                                            }
                                            // "track_bus" is updated only when the school location
                                            // is present; otherwise the earlier value stays.
                                            spEditor.putString("track_bus", settings_track_bus);
                                        }

                                        spEditor.commit();
                                        spEditor.apply();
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
            progressDialog.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("INTERNET NOT AVAILABLE ");
            alertDialog
                    .setMessage("Your internet connection has been lost, pls try after some time");
            alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> alertDialog.dismiss());
            alertDialog.show();

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String auth = "";
                headers.put("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
        // The queue is a static field on CommonFunctions. It is created lazily on first use and
        // then shared by every caller.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(context);
        }
        // Each attempt may wait up to 5 * 60 * 1000 = 300000 ms before timing out, with Volley's
        // default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(request);

        AppController.getInstance().getRequestQueue().getCache().remove(baseurl + "child_satus");
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * The constructor stores nothing. Rows index childDetailsArrayList and parentDetailsArrayList
     * of the enclosing activity, so both lists must be set before the adapter is bound.
     */
    public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {


        StudentsListAdapter(Context context) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_list_each_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StudentsListAdapter.ViewHolder holder, final int position) {
            // Tags hold the raw name and class, separate from the displayed text, which adds the
            // section, as in "5 - B".
            holder.studentName.setTag(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setTag(childDetailsArrayList.get(position).getChild_class());
            holder.studentName.setText(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setText(childDetailsArrayList.get(position).getChild_class()
                    + " - " + childDetailsArrayList.get(position).getChild_section());

            // With zero or one saved account, the school badge is hidden. It is shown only when
            // the parent has two or more.
            if (parentDetailsArrayList.size() <= 1) {
                holder.school_image.setVisibility(View.GONE);
            } else {
                Picasso.get().load(childDetailsArrayList.get(position).getSchool_image_url())
                        .error(R.mipmap.ic_launcher)
                        .fit().centerCrop().into(holder.school_image);
            }

            // A photo is fetched only when the setting allows it and both the URL base and the
            // file name are present. The literal text "null" counts as absent, which covers JSON
            // nulls read as strings.
            if (new SharedPref(context).getPhotoVisibility()) {
                if ((childDetailsArrayList.get(position).getChild_image_url() != null)
                        && !childDetailsArrayList.get(position).getChild_image_url().equalsIgnoreCase("")
                        && !childDetailsArrayList.get(position).getChild_image_url().equalsIgnoreCase("null")
                        && (childDetailsArrayList.get(position).getChild_photo() != null)
                        && !childDetailsArrayList.get(position).getChild_photo().equalsIgnoreCase("")
                        && !childDetailsArrayList.get(position).getChild_photo().equalsIgnoreCase("null")) {
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")) {
                        // The caches are skipped so that a replaced photo under the same file name
                        // is reloaded. The gender placeholder shows if the load fails.
                        Picasso.get().load(childDetailsArrayList.get(position).getChild_image_url()
                                .concat(childDetailsArrayList.get(position).getChild_photo()))
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .error(R.drawable.girl).fit().centerCrop()
                                .into(holder.studentImage);
                    } else {
                        Picasso.get().load(childDetailsArrayList.get(position).getChild_image_url()
                                .concat(childDetailsArrayList.get(position).getChild_photo()))
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .error(R.drawable.boy)
                                .fit()
                                .centerCrop()
                                .into(holder.studentImage);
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

            // The bus label uses "OT" for a zero bus number. For example, pickup "5" and drop "5"
            // give "Bus # 5", both "0" give "Bus # OT", "5" and "7" give "Bus # 5-7", "0" and "7"
            // give "Bus # OT-7", and "5" and "0" give "Bus # 5-OT".
            if (childDetailsArrayList.get(position).getChild_bus_no_drop_off()
                    .equals(childDetailsArrayList.get(position).getChild_bus_no_pickup())) {
                holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup());
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")) {
                    holder.busNo.setText("Bus # OT");
                }
            } else {
                holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup()
                        .concat("-").concat(childDetailsArrayList.get(position).getChild_bus_no_drop_off()));
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")
                        || childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                    if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")) {
                        holder.busNo.setText("Bus # OT-" + childDetailsArrayList.get(position).getChild_bus_no_drop_off());
                    }
                    if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                        holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup() + "-OT");
                    }
                }

            }


            // This check is case-sensitive, unlike the image choice above, so only the exact text
            // "Female" selects the green background.
            if (childDetailsArrayList.get(position).getChild_gender().equals("Female")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
            }

            holder.relativeLayout.setOnClickListener(v -> {
                // A child_status of "1" blocks access with a dialog. Any other value opens
                // notifications for that child.
                if ((childDetailsArrayList.get(position).getChild_status()).equals("1")) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder
                            .setMessage("Your profile is currently unavailable. Please contact Admin")
                            .setCancelable(false)
                            .setNegativeButton(getResources().getString(R.string.ok),
                                    (dialog, id) -> dialog.cancel());
                    alertDialogBuilder.create().show();
                } else {
                    // The school logo is saved for the toolbar and passed in the extras together
                    // with the child id, the school base URL and the image base, which together
                    // identify the school to query.
                    sharedPref.setToolBarLogo(childDetailsArrayList.get(position).getSchool_image_url());
                    Intent intent = new Intent(context, NotificationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("child_id", childDetailsArrayList.get(position).getChild_id());
                    bundle.putString("schoollogo", childDetailsArrayList.get(position).getSchool_image_url());
                    bundle.putString("school_url", childDetailsArrayList.get(position).getSchool_url());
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
         * Holds the row's views so that binding does not look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final BusAppTextView studentName;
            private final BusAppTextView studentClass;
            private BusAppTextView busNo;
            private RelativeLayout relativeLayout;
            private CircleImageView studentImage;
            private RoundedImageView school_image;

            public ViewHolder(View itemView) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed at pause, stop and destroy, so it never stays on screen after
        // the window leaves. It is created in onCreate, so it is not null here.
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
}
