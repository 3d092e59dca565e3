/*
 * Shows the parent's children as a list of tiles on the calendar screen, and tapping a tile opens
 * CalendarActivity for that child. onCreate fills the shared field childDetailsArrayList from
 * SharedPref and reads the saved accounts from the "saved_parentid_baseurl" JSON. The inner
 * adapter reads both lists straight from the activity's fields. childrenListFunction posts to a
 * school URL, appends the returned children to the same list, rebuilds the adapter and stores the
 * school's settings in preferences. The progress dialog it shows is dismissed in the response
 * handlers and again in onPause, onStop and onDestroy.
 */
package com.lanrinia.world.parentapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.ChildDetails;
import model.ParentDetailsSave;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarChildStatusActivity extends AppCompatActivity {
    private ChildDetails childDetails;
    /**
     * The list the adapter indexes by position. onCreate replaces it with the stored student list,
     * and childrenListFunction appends to it.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    /**
     * Saved parent accounts parsed from JSON; the adapter uses only its size, to decide whether
     * each tile shows a school logo.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();
    private RecyclerView childList;
    private ImageView backButton;
    private CircleImageView circleImageView;
    private Dialog dialog;
    private SharedPref sharedPref;
    private String parentId, final_school_array, school_logo;
    private SharedPreferences.Editor spEditor;
    private SharedPreferences sp;
    /**
     * Holds the child JSON object being parsed in the current loop step of childrenListFunction.
     */
    private JSONObject object;
    private ProgressDialog progressDialog;
    private TextView selectChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout pass already has
        // no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_child_status);
        childList = findViewById(R.id.child_list);
        childDetailsArrayList = new ArrayList<>();
        childDetailsArrayList.clear();
        // The "busAppSharedPref" file is where this screen reads the parent id, language and logo
        // values, and where childrenListFunction writes the school settings.
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();
        sharedPref = new SharedPref(CalendarChildStatusActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(view);
        TextView toolbar_text = findViewById(R.id.toolbar_text);
        toolbar_text.setText(getResources().getString(R.string.calendar));
        backButton = findViewById(R.id.btn1);
        ImageView icon = findViewById(R.id.image);
        ImageView toolbarLogo = findViewById(R.id.logo_toolbar);
        // The field is null on every new instance, so the logo path is always rebuilt here: the
        // stored base "logo_image_url" followed by the file name "logo". For example "img/" and
        // "a.png" give "img/a.png".
        if (school_logo == null) {
            school_logo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
        }
        // The toolbar logo comes from "first_school_logo"; if Picasso fails to load it, the
        // launcher icon is shown instead.
        Picasso.get().load(sp.getString("first_school_logo", "")).error(R.mipmap.ic_launcher).fit().centerCrop().into(toolbarLogo);
        icon.setImageResource((R.drawable.badge_calendar));
        // Back goes to a new MainActivity and finishes this one, so this screen does not stay on
        // the back stack; onBackPressed reuses this listener.
        backButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(CalendarChildStatusActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        childList.setHasFixedSize(true);
        // Spacing between tiles is applied by TileItemDecoration with the value 4.
        childList.addItemDecoration(new TileItemDecoration(4));
        childList.setLayoutManager(mLayoutManager);
        parentId = sp.getString("parent_id", "");
        progressDialog = new ProgressDialog(CalendarChildStatusActivity.this);
        selectChild = findViewById(R.id.select_text);
        selectChild.setVisibility(View.VISIBLE);
        RelativeLayout myProfileLayout = findViewById(R.id.my_profile);
        // Opens MyProfileActivity with the extra "nav" set to 4 and finishes this screen.
        myProfileLayout.setOnClickListener(v -> {
            Intent intent = new Intent(CalendarChildStatusActivity.this, MyProfileActivity.class);
            intent.putExtra("nav", 4);
            startActivity(intent);
            finish();
        });
        Gson gson = new Gson();
        String json = sp.getString("saved_parentid_baseurl", "");
        // Gson turns the saved JSON array back into ParentDetailsSave objects using the TypeToken
        // for the generic list type.
        parentDetailsArrayList = gson.fromJson(json, new TypeToken<ArrayList<ParentDetailsSave>>() {
        }.getType());
        // With nothing saved, fromJson on the empty string gives null: no accounts are listed.
        if (parentDetailsArrayList == null) {
            parentDetailsArrayList = new ArrayList<>();
        }
        // Replaces the empty list created above with the children stored in SharedPref, and these
        // are what the first adapter shows.
        childDetailsArrayList = sharedPref.getStudentsList();
        // The adapter keeps no copy of the data; it reads childDetailsArrayList and
        // parentDetailsArrayList on each bind.
        StudentsListAdapter statusAdapter = new StudentsListAdapter(CalendarChildStatusActivity.this);
        childList.setAdapter(statusAdapter);
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Posts to url + "child_satus" with one form field, "data", holding a JSON string. parent_id
     * is pasted in unquoted, so the caller must pass it already as a JSON value. The language is
     * sent as a quoted string, for example {"parent_id":"7","language":"arabic"}.
     * school_image_url, url and childImageUrl are not sent; they are copied onto every parsed
     * child for later display and navigation.
     */
    private void childrenListFunction(final String url, String parent_id, final String school_image_url, final String childImageUrl) {
        parentId = "\"" + parentId + "\"";
        String language = sp.getString("language", "");
        // Only "ar" maps to arabic; any other stored value, including none, sends english.
        if (language.equals("ar")) {
            language = "arabic";
        } else {
            language = "english";
        }
        language = "\"" + language + "\"";
        progressDialog.setMessage("Loading..");
        // The dialog stays up until either the success or the error handler dismisses it.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"parent_id\":" + parent_id + ",\"language\":" + language + "}");
        // Marks any cached response for this endpoint as fully expired before the request. The
        // entry is removed again after queueing, so a stale cached child list is not served.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url + "child_satus", true);
        CustomRequest request = new CustomRequest(Request.Method.POST, url + "child_satus", params, response -> {
            progressDialog.dismiss();
            try {
                // A response without "status", or with a status other than "success", is ignored
                // silently: the list is not touched and no settings are saved.
                if (response.has("status")) {
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray child_list = response.getJSONArray("child_list");
                        // An empty child_list leaves the list and adapter as they are, but the
                        // settings below are still processed.
                        if (child_list.length() != 0) {
                            for (int i = 0; i < child_list.length(); i++) {
                                object = child_list.getJSONObject(i);
                                childDetails = new ChildDetails();
                                childDetails.setChild_name(object.getString("child_name"));
                                childDetails.setChild_class(object.getString("child_class"));
                                childDetails.setChild_section(object.getString("child_section"));
                                childDetails.setChild_photo(object.getString("child_photo"));
                                childDetails.setChild_gender(object.getString("child_gender"));
                                childDetails.setChild_id(object.getString("child_id"));
                                childDetails.setChild_bus_no_pickup(object.getString("child_bus_no_pickup"));
                                childDetails.setChild_bus_no_drop_off(object.getString("child_bus_no_drop_off"));
                                childDetails.setChild_status(object.getString("child_status"));
                                childDetails.setSchool_image_url(school_image_url);
                                childDetails.setSchool_url(url);
                                childDetails.setChild_image_url(childImageUrl);
                                // Appends rather than replaces, so children already in the list
                                // (such as those loaded in onCreate) stay ahead of the new ones.
                                childDetailsArrayList.add(childDetails);
                            }
                            // A fresh adapter is installed after the loop so the RecyclerView
                            // rebinds every row, the appended ones included.
                            StudentsListAdapter statusAdapter = new StudentsListAdapter(CalendarChildStatusActivity.this);
                            childList.setAdapter(statusAdapter);
                            statusAdapter.notifyDataSetChanged();
                        }
                        // getJSONArray throws if "settings" is missing; the catch below then
                        // swallows it, and the children added above remain in the list.
                        JSONArray jsonArray = response.getJSONArray("settings");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // This value is stored under "track_bus" only when the entry has
                            // "school_longitude", while "set_track_school_bus" is always stored.
                            String track_bus = json.getString("set_track_school_bus");
                            spEditor.putString("set_meter_parent_call", json.getString("set_meter_parent_call"));
                            spEditor.putString("set_sms", json.getString("set_sms"));
                            spEditor.putString("set_parent_message", json.getString("set_parent_message"));
                            spEditor.putString("set_calender", json.getString("set_calender"));
                            spEditor.putString("set_notification", json.getString("set_notification"));
                            spEditor.putString("set_track_school_bus", json.getString("set_track_school_bus"));
                            spEditor.putString("set_show_supervisor_phone_no", json.getString("set_show_supervisor_phone_no"));
                            spEditor.putString("whatsapp_number", json.getString("set_whatsapp_number"));
                            // This flag is what onBindViewHolder later reads through
                            // getPhotoVisibility to choose between the real photo and the gender
                            // placeholder.
                            sharedPref.setPhotoVisibility(json.getString("set_show_student_photo"));
                            sharedPref.setMapLineOrDot(json.getString("set_map_line").trim());
                            /*retrieve and save the school latitude and longitude */
                            if (json.has("school_longitude")) {
                                String school_latitude = json.getString("school_latitude");
                                String school_longitude = json.getString("school_longitude");
                                // Coordinates are saved only when both are non-empty; otherwise
                                // both are cleared to "". A missing "school_latitude" key throws
                                // before this check and skips the rest of the entry.
                                if (school_latitude != null && !school_latitude.equals("") && school_longitude != null && !school_longitude.equals(""))
                                    sharedPref.setSchoolLatLon(school_latitude, school_longitude);
                                else
                                    sharedPref.setSchoolLatLon("", "");
                                spEditor.putString("track_bus", track_bus);
                            }
                            // The edits are written once per settings entry, so if the array holds
                            // several entries, the values from the last one are left in
                            // preferences.
                            spEditor.commit();
                            spEditor.apply();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            // Any Volley error, network or server, ends in the same no-internet alert.
            progressDialog.dismiss();
            CommonFunctions.showAlertDialog(CalendarChildStatusActivity.this, getResources().getString(R.string.internet_not_message));
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries a Basic Authorization header built below from the
                // credentials string encoded in Base64 without line wrapping.
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // The shared static queue in CommonFunctions is created on first use with this activity as
        // context and then reused by later calls.
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(CalendarChildStatusActivity.this);
        // Each attempt may wait up to 300000 ms (five minutes) before Volley's default retry count
        // and backoff apply.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(request);
        AppController.getInstance().getRequestQueue().getCache().remove(url + "child_satus");
    }

    /*
        create adapter for child list
     */
    public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {
        /**
         * The context argument is not stored; the adapter reaches all of its data and the activity
         * through the outer instance.
         */
        StudentsListAdapter(Context context) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing the
            // parent still gives the row correct layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_list_each_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The tags hold the raw name and class, without the section that the class text also
            // shows.
            holder.studentName.setTag(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setTag(childDetailsArrayList.get(position).getChild_class());
            holder.studentName.setText(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setText(childDetailsArrayList.get(position).getChild_class() + " - " + childDetailsArrayList.get(position).getChild_section());
            // With at most one saved account, including none, the school logo is hidden. Otherwise
            // it is reloaded on every bind, skipping both the disk and memory caches.
            if (parentDetailsArrayList.size() <= 1) {
                holder.school_image.setVisibility(View.GONE);
            } else {
                Picasso.get().load(childDetailsArrayList.get(position).getSchool_image_url()).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.mipmap.ic_launcher).fit().centerCrop().into(holder.school_image);
            }
            // The photo address is the base URL followed by the file name, and both are trimmed
            // before they are checked and joined.
            String child_image_url = childDetailsArrayList.get(position).getChild_image_url().trim();
            String child_photo = childDetailsArrayList.get(position).getChild_photo().trim();
            // The photo setting is read again from SharedPref on each bind, so a value saved by
            // childrenListFunction takes effect on the next rebind.
            boolean photovisibility = new SharedPref(CalendarChildStatusActivity.this).getPhotoVisibility();
            if (photovisibility) {
                // If either part is empty or the literal text "null", the placeholder image for
                // the child's gender is used instead of a network load.
                if (child_image_url.equals("") || child_image_url.equals("null") || child_photo.equals("") || child_photo.equals("null")) {
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female"))
                        holder.studentImage.setImageResource(R.drawable.girl);
                    else
                        holder.studentImage.setImageResource(R.drawable.boy);
                } else if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")) {
                    Picasso.get().load(child_image_url + child_photo).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl).fit().centerCrop().into(holder.studentImage);
                } else {
                    Picasso.get().load(child_image_url + child_photo).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy).fit().centerCrop().into(holder.studentImage);
                }
            } else {
                if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female"))
                    holder.studentImage.setImageResource(R.drawable.girl);
                else
                    holder.studentImage.setImageResource(R.drawable.boy);
            }
            // Worked labels: pickup "3" and drop "3" give "Bus # 3"; both "0" give "Bus # OT"; "3"
            // and "5" give "Bus # 3-5"; "0" and "5" give "Bus # OT-5"; "5" and "0" give "Bus #
            // 5-OT".
            if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals(childDetailsArrayList.get(position).getChild_bus_no_pickup())) {
                holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup());
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")) {
                    holder.busNo.setText("Bus # " + "OT");
                }
            } else {
                holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup().concat("-").concat(childDetailsArrayList.get(position).getChild_bus_no_drop_off()));
                if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0") || childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                    if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")) {
                        holder.busNo.setText("Bus # " + "OT" + "-" + childDetailsArrayList.get(position).getChild_bus_no_drop_off());
                    }
                    if (childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")) {
                        holder.busNo.setText("Bus # " + childDetailsArrayList.get(position).getChild_bus_no_pickup() + "-OT");
                    }
                }
            }
            // Unlike the image choice above, this comparison is case-sensitive, so "female" gets
            // the girl placeholder but the blue background.
            if (childDetailsArrayList.get(position).getChild_gender().equals("Female"))
                holder.relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
            else
                holder.relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
            // The listener uses the position from this bind. A child_status of "1" only shows an
            // alert. Any other status saves the school logo as the toolbar logo and opens
            // CalendarActivity with the child id, school URLs and photo parts in a bundle.
            holder.relativeLayout.setOnClickListener(view -> {
                if (childDetailsArrayList.get(position).getChild_status().equals("1"))
                    CommonFunctions.showAlertDialog(CalendarChildStatusActivity.this, "Your profile is currently unavailable. Please contact Admin");
                else {
                    sharedPref.setToolBarLogo(childDetailsArrayList.get(position).getSchool_image_url());
                    Intent intent = new Intent(CalendarChildStatusActivity.this, CalendarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("child_id", childDetailsArrayList.get(position).getChild_id());
                    bundle.putString("schoollogo", childDetailsArrayList.get(position).getSchool_image_url());
                    bundle.putString("school_url", childDetailsArrayList.get(position).getSchool_url());
                    bundle.putString("child_image_url", childDetailsArrayList.get(position).getChild_image_url());
                    bundle.putString("child_photo", childDetailsArrayList.get(position).getChild_photo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the shared list directly, so an append followed by a new adapter
            // or a notify call shows the new rows.
            return childDetailsArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looking the row views up once, when the holder is created, lets each rebind reuse
             * them instead of searching the layout again.
             */
            private final BusAppTextView studentName, studentClass;
            private RelativeLayout relativeLayout;
            private CircleImageView studentImage;
            private RoundedImageView school_image;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed at each teardown stage, so its window is not left attached after
        // the activity stops or is destroyed.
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
        // The system back key goes through the toolbar back button's listener, so it also opens
        // MainActivity and finishes this screen.
        backButton.performClick();
    }

}
