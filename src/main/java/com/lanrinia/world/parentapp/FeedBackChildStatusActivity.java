/*
 * Shows the parent's children as a list of tappable rows and opens FeedbackActivity for the chosen
 * child. onCreate reads the "busAppSharedPref" preferences for the language, the toolbar logo, the
 * parent id and the saved parent accounts. It loads the children from SharedPref.getStudentsList()
 * into childDetailsArrayList and attaches StudentsListAdapter, which reads that field and
 * parentDetailsArrayList directly from the activity. childrenListFunction rebuilds the same list
 * from a POST to the school server, swaps in a new adapter and stores the school settings in
 * preferences. The shared progressDialog is created in onCreate and dismissed by the server
 * callbacks and by onPause, onStop and onDestroy.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.LocaleHelper;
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
import org.json.JSONObject;

/**
 * Fetching students list to give feedback
 */

public class FeedBackChildStatusActivity extends AppCompatActivity {
    /**
     * The "busAppSharedPref" store opened in onCreate; it supplies the language, logos, parent id
     * and saved accounts, and spEditor writes server settings back into it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private RecyclerView childList;
    /**
     * Saved parent accounts parsed in onCreate; the adapter uses only its size, to decide whether
     * each row shows a school image.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<ParentDetailsSave>();
    /**
     * schoollogo is built in onCreate only while it is null; parentId holds the stored
     * "parent_id", or an empty string when none is saved.
     */
    private String final_school_array, schoollogo, parentId;
    private ProgressDialog progressDialog;
    private JSONObject object;
    /**
     * Rows shown by the adapter. Every adapter method reads this field when it is called, so
     * replacing the list must be followed by a new adapter or a notify call.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    private ChildDetails childDetails;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_child_status);
        childList = findViewById(R.id.child_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        // The stored "language" code is handed to LocaleHelper before any strings are read below;
        // when the key is absent an empty string is passed.
        LocaleHelper.setLocale(FeedBackChildStatusActivity.this, sp.getString("language", ""));

        spEditor = sp.edit();
        sharedPref = new SharedPref(FeedBackChildStatusActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated toolbar layout has no parent here; it becomes the action bar's custom view
        // on the next line.
        View actionBarView = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(actionBarView);
        TextView title = findViewById(R.id.toolbar_text);

        title.setText(getResources().getString(R.string.feedback));


        ImageView backButton = findViewById(R.id.btn1);

        ImageView badge = findViewById(R.id.image);

        badge.setImageResource(R.drawable.badge_feedback);

        ImageView logo = findViewById(R.id.logo_toolbar);
        // The logo URL is the stored base plus the file name, for example "img/" concatenated with
        // "a.png" gives "img/a.png".
        if (schoollogo == null)
            schoollogo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
        // fit() makes Picasso wait until the ImageView has been measured; any load error shows the
        // launcher icon instead.
        Picasso.get().load(sp.getString("first_school_logo", "")).error(R.mipmap.ic_launcher).fit().centerCrop().into(logo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens MainActivity and finishes this screen, so it is not left on the back
                // stack.
                Intent intent = new Intent(FeedBackChildStatusActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        childList.setHasFixedSize(true);
        childList.addItemDecoration(new TileItemDecoration(4));
        childList.setLayoutManager(linearLayoutManager);
        parentId = sp.getString("parent_id", "");
        progressDialog = new ProgressDialog(FeedBackChildStatusActivity.this);
        TextView selectText = findViewById(R.id.select_text);
        selectText.setVisibility(View.VISIBLE);
        RelativeLayout profileLayout = findViewById(R.id.my_profile);

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra "nav" = 5 goes to MyProfileActivity, and this screen is finished as it
                // opens.
                Intent intent = new Intent(FeedBackChildStatusActivity.this, MyProfileActivity.class);
                intent.putExtra("nav", 5);
                startActivity(intent);
                finish();
            }
        });


        final Gson gson = new Gson();
        // A JSON array of saved parent accounts; when nothing is saved, the default is an empty
        // string.
        String myJsonString = sp.getString("saved_parentid_baseurl", "");

        ParentDetailsSave[] parentDetailsArray = gson.fromJson(myJsonString, ParentDetailsSave[].class);
        Type type = new TypeToken<ArrayList<ParentDetailsSave>>() {
        }.getType();
        // A TypeToken is needed because erasure hides the element type of ArrayList; without it
        // Gson could not build ParentDetailsSave objects.
        parentDetailsArrayList = gson.fromJson(myJsonString, type);
        // With nothing saved, fromJson on the empty string gives null: no accounts are listed.
        if (parentDetailsArrayList == null) {
            parentDetailsArrayList = new ArrayList<>();
        }
        // The initial rows come from SharedPref's stored list, not from the network.
        childDetailsArrayList = sharedPref.getStudentsList();
        // The constructor ignores its context; the adapter reads the outer activity's fields, so
        // it must be an inner class.
        StudentsListAdapter studentsListAdapter = new StudentsListAdapter(FeedBackChildStatusActivity.this);
        childList.setAdapter(studentsListAdapter);
        studentsListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds one row per entry of childDetailsArrayList. It shows the name, class, photo and bus
     * label, and handles the click that leads to FeedbackActivity.
     */
    public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {

        StudentsListAdapter(Context context) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_list_each_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The tags store the raw name and class on the views, separate from the formatted text
            // set below.
            holder.studentName.setTag(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setTag(childDetailsArrayList.get(position).getChild_class());
            holder.studentName.setText(childDetailsArrayList.get(position).getChild_name());
            // Class and section are joined with a dash, for example class "5" and section "B" show
            // as "5 - B".
            holder.studentClass.setText(childDetailsArrayList.get(position).getChild_class() + " - " + childDetailsArrayList.get(position).getChild_section());
            // With zero or one saved account the school image is hidden; with two or more, each
            // row loads its child's school image.
            if (parentDetailsArrayList.size() <= 1) {
                holder.school_image.setVisibility(View.GONE);
            } else {
                Picasso.get().load(childDetailsArrayList.get(position).getSchool_image_url()).error(R.mipmap.ic_launcher).fit().centerCrop().into(holder.school_image);
            }
            // A new SharedPref is made for each bind to read the photo setting, which
            // childrenListFunction stores from "set_show_student_photo".
            if (new SharedPref(FeedBackChildStatusActivity.this).getPhotoVisibility()) {
                // The child's own photo is skipped if the base URL or the file name is null, empty
                // or the text "null" in any case; the default is then chosen by gender, where
                // "Female" in any case gives the girl drawable.
                if (childDetailsArrayList.get(position).getChild_image_url() == null || childDetailsArrayList.get(position).getChild_image_url().equalsIgnoreCase("") || childDetailsArrayList.get(position).getChild_image_url().equalsIgnoreCase("null") || childDetailsArrayList.get(position).getChild_photo() == null || childDetailsArrayList.get(position).getChild_photo().equalsIgnoreCase("") || childDetailsArrayList.get(position).getChild_photo().equalsIgnoreCase("null")) {
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female"))
                        holder.studentImage.setImageResource(R.drawable.girl);
                    else
                        holder.studentImage.setImageResource(R.drawable.boy);

                } else {
                    // The photo URL is the base plus the file name, for example "photos/" and
                    // "12.jpg" give "photos/12.jpg". NO_CACHE on both network and memory makes
                    // every bind fetch a fresh copy, and the gender drawable is shown on error.
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female"))
                        Picasso.get().load(childDetailsArrayList.get(position).getChild_image_url().concat(childDetailsArrayList.get(position).getChild_photo()))
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl).fit().centerCrop().into(holder.studentImage);
                    else
                        Picasso.get().load(childDetailsArrayList.get(position).getChild_image_url().concat(childDetailsArrayList.get(position).getChild_photo()))
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy).fit().centerCrop().into(holder.studentImage);
                }
            } else {
                if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female"))
                    holder.studentImage.setImageResource(R.drawable.girl);
                else
                    holder.studentImage.setImageResource(R.drawable.boy);
            }

            // Equal numbers show a single bus, for example "Bus # 7", and "0" shows as OT.
            // Different numbers show pickup-drop, for example "3-5", with a "0" on either side
            // shown as OT: pickup "0" gives "OT-5" and drop "0" gives "3-OT". Both "0" take the
            // equal branch and give "Bus # OT".
            if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals(childDetailsArrayList.get(position).getChild_bus_no_pickup())) {
                holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup());

                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0"))
                    holder.busNo.setText("Bus # OT");
            } else {
                holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup().concat("-").concat(childDetailsArrayList.get(position).getChild_bus_no_drop_off()));
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0") || childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                    if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0"))
                        holder.busNo.setText("Bus # OT-" + childDetailsArrayList.get(position).getChild_bus_no_drop_off());

                    if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0"))
                        holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup() + "-OT");

                }
            }

            // The background uses an exact, case-sensitive match on "Female" for green; any other
            // value gives blue.
            if (childDetailsArrayList.get(position).getChild_gender().equals("Female")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
            }

            // The listener keeps the position from this bind and uses it to index the current list
            // when the row is tapped.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" shows a blocking dialog, and the only way out is the OK button,
                    // since the dialog is not cancelable; any other status opens feedback.
                    if (childDetailsArrayList.get(position).getChild_status().equals("1")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeedBackChildStatusActivity.this);
                        alertDialog.setTitle(getResources().getString(R.string.app_name));
                        alertDialog.setMessage("Your profile is currently unavailable. Please contact Admin")
                                .setCancelable(false)
                                .setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });
                        AlertDialog dialog = alertDialog.create();
                        dialog.show();

                    } else {

                        // The child's school image URL is saved as the toolbar logo in SharedPref
                        // before FeedbackActivity starts.
                        sharedPref.setToolBarLogo(childDetailsArrayList.get(position).getSchool_image_url());
                        Intent intent = new Intent(FeedBackChildStatusActivity.this, FeedbackActivity.class);
                        Bundle bundle = new Bundle();
                        // The child id, school logo URL and school base URL go as extras. This
                        // screen is not finished, so Back returns here.
                        bundle.putString("child_id", childDetailsArrayList.get(position).getChild_id());
                        bundle.putString("schoollogo", childDetailsArrayList.get(position).getSchool_image_url());
                        bundle.putString("school_url", childDetailsArrayList.get(position).getSchool_url());
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows whichever list the field holds at the moment of the call.
            return childDetailsArrayList.size();
        }

        /**
         * Holds the views found once in students_list_each_row, so binding does no repeated
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView school_image;
            private final BusAppTextView studentName;
            private final BusAppTextView studentClass;
            private RelativeLayout relativeLayout;
            private CircleImageView studentImage;
            private BusAppTextView busNo;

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

    /**
     * Posts to school_url + "child_satus", rebuilds childDetailsArrayList from "child_list", swaps
     * in a new adapter and saves the "settings" entries in preferences. parent_id is inserted into
     * the JSON body as given, so it must already carry its quotes. schoolImageUrl and
     * childImageUrl are copied into every child.
     */
    private void childrenListFunction(final String school_url, final String parent_id, final String schoolImageUrl, final String childImageUrl) {

        // The list is replaced before the request, so the new rows come only from this response.
        childDetailsArrayList = new ArrayList<>();

        parentId = "\"" + parentId + "\"";

        final String language;
        // Language code "ar" gives "arabic" and anything else gives "english", already quoted for
        // the JSON body built by hand.
        if (sp.getString("language", "").equals("ar"))
            language = "\"" + "arabic" + "\"";
        else
            language = "\"" + "english" + "\"";
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // For example, parent_id "\"42\"" with language "ar" gives data =
        // {"parent_id":"42","language":"arabic"}.
        params.put("data", "{\"parent_id\":" + parent_id + ",\"language\":" + language + "}");
        // The cached response for this URL is expired, so Volley cannot serve an old child list;
        // the entry is removed again once the request is queued.
        AppController.getInstance().getRequestQueue().getCache().invalidate(
                school_url + "child_satus", true);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, school_url + "child_satus",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The dialog is dismissed first, so it closes even if parsing fails below.
                progressDialog.dismiss();
                try {
                    // Only the status "success", in any case, is processed; a missing or different
                    // status leaves the list empty and saves nothing.
                    if (response.has("status")) {
                        if (response.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = response.getJSONArray("child_list");

                            // An empty child_list keeps the old adapter and saves no rows, but the
                            // settings below are still read.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // object and childDetails are fields that are reassigned on
                                    // each pass; a new ChildDetails each time keeps the list
                                    // entries distinct.
                                    object = jsonArray.getJSONObject(i);
                                    childDetails = new ChildDetails();
                                    childDetails.setChild_name(object.getString("child_name"));
                                    childDetails.setChild_class(object.getString("child_class"));
                                    childDetails.setChild_section(object.getString("child_section"));
                                    childDetails.setChild_photo(object.getString("child_photo"));
                                    childDetails.setChild_gender(object.getString("child_gender"));
                                    childDetails.setChild_id(object.getString("child_id"));
                                    childDetails.setChild_status(object.getString("child_status"));
                                    String busNoPickup = object.getString("child_bus_no_pickup");
                                    String busNoDropoff = object.getString("child_bus_no_drop_off");
                                    childDetails.setChild_bus_no_pickup(busNoPickup);
                                    childDetails.setChild_bus_no_drop_off(busNoDropoff);
                                    // The server gives no image URLs per child, so every child
                                    // from this school gets the same base URLs from the arguments.
                                    childDetails.setSchool_image_url(schoolImageUrl);
                                    childDetails.setSchool_url(school_url);
                                    childDetails.setChild_image_url(childImageUrl);
                                    childDetailsArrayList.add(childDetails);

                                }


                                StudentsListAdapter studentsListAdapter = new StudentsListAdapter(FeedBackChildStatusActivity.this);
                                childList.setAdapter(studentsListAdapter);
                                studentsListAdapter.notifyDataSetChanged();

                            }


                            // "settings" is required: without it a JSONException is caught below,
                            // after the children are already shown.
                            JSONArray settingsArray = response.getJSONArray("settings");
                            for (int i = 0; i < settingsArray.length(); i++) {
                                JSONObject settingObject = settingsArray.getJSONObject(i);

                                // This value is saved under "track_bus" only when the setting has
                                // "school_longitude".
                                String mapVisibility = settingObject.getString("set_track_school_bus");
                                spEditor.putString("set_meter_parent_call", settingObject.getString("set_meter_parent_call"));
                                spEditor.putString("set_sms", settingObject.getString("set_sms"));
                                spEditor.putString("set_parent_message", settingObject.getString("set_parent_message"));
                                spEditor.putString("set_calender", settingObject.getString("set_calender"));
                                spEditor.putString("set_notification", settingObject.getString("set_notification"));
                                spEditor.putString("set_track_school_bus", settingObject.getString("set_track_school_bus"));
                                spEditor.putString("set_show_supervisor_phone_no", settingObject.getString("set_show_supervisor_phone_no"));
                                // The server key "set_whatsapp_number" is stored under the shorter
                                // key "whatsapp_number".
                                spEditor.putString("whatsapp_number", settingObject.getString("set_whatsapp_number"));
                                sharedPref.setPhotoVisibility(settingObject.getString("set_show_student_photo"));
                                sharedPref.setMapLineOrDot(settingObject.getString("set_map_line").trim());
                                // Coordinates are saved only when the longitude key is present;
                                // empty or null values reset both to empty strings.
                                if (settingObject.has("school_longitude")) {
                                    final String schoolLat = settingObject.getString("school_latitude");
                                    final String schoolLon = settingObject.getString("school_longitude");
                                    if (schoolLat != null && !schoolLat.equals("") && schoolLon != null && !schoolLon.equals("")) {
                                        sharedPref.setSchoolLatLon(schoolLat, schoolLon);
                                    } else {
                                        sharedPref.setSchoolLatLon("", "");
                                    }
                                    spEditor.putString("track_bus", mapVisibility);

                                }
                                // commit writes synchronously on the main thread, so the settings
                                // are on disk before the next pass.
                                spEditor.commit();
                                spEditor.apply();


                            }


                        }
                    }
                } catch (Exception e) {
                    // Any parse or key error is only printed, leaving the rows and settings
                    // handled so far in place.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog and shows the internet error message.
                progressDialog.dismiss();
                CommonFunctions.showAlertDialog(FeedBackChildStatusActivity.this, getResources().getString(R.string.internet_not_message));


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                // Every retry of this request carries the same Authorization header.
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {

                HashMap<String, String> headers = new HashMap<>();

                String credentials = "";

                // NO_WRAP keeps the Base64 text free of a trailing newline, which would break the
                // header value.
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);

                return headers;

            }

        };
        // The shared static queue is made once, with this activity as context, and reused by later
        // requests.
        if (CommonFunctions.requestQueue == null) {

            CommonFunctions.requestQueue = Volley.newRequestQueue(
                    (FeedBackChildStatusActivity.this));
        }
        // to set request timeout
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the listener callbacks on the main thread, so they can update the
        // adapter and the dialog directly.
        CommonFunctions.requestQueue.add(customRequest);
        // The cache entry is removed after queueing too, so this response is not kept for later
        // calls.
        AppController.getInstance().getRequestQueue().getCache().remove(
                school_url + "child_satus");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here, in onPause and in onStop stops the dialog outliving the activity's
        // window; dismissing a dialog that is not showing has no effect.
        progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog closes when the screen leaves the foreground, even if a request is still
        // running.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed again on stop for the case where it was shown after onPause.
        progressDialog.dismiss();
    }


}
