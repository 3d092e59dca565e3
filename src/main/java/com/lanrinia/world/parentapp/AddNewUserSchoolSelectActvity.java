/*
 * Lists schools the app does not yet hold a saved user for, and hands the chosen school's
 * addresses to ReLoginActivity. onCreate builds the screen and calls schoollistfunction, which
 * posts to the production-server endpoint. On success it builds three parallel lists of names,
 * base URLs and image URLs, leaving out schools whose name matches one in the saved multi-user
 * data. Only after those lists exist is TripListAdapter attached, and it reads all three by row
 * position. Tapping a row derives the service URLs from that school's base, writes them to the
 * shared preferences file and opens ReLoginActivity.
 */
package com.lanrinia.world.parentapp;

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
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.TileItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.MultiUserModel;
import model.SchoolNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewUserSchoolSelectActvity extends AppCompatActivity {
    /**
     * Parallel lists filled together by schoollistfunction: index i of keysList, valueList and
     * imageList describe the same school. They stay null until a successful response arrives.
     */
    private ArrayList<String> keysList;
    private List<String> valueList;
    private List<String> imageList;
    private ProgressDialog progressDialog;
    private Context context;
    private RecyclerView schoollist;
    private TripListAdapter tripListAdapter;
    private ArrayList<SchoolNames> serverlist = new ArrayList<>();
    private ArrayList<SchoolNames> server_list = new ArrayList<>();
    private int schoolname_position;
    private String schoolimage_imagelist;
    private String schoolname_keylist;
    private String school_url_valuelist;

    private boolean flag;

    private String school_logo;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private List<String> server_school_url;
    private List<String> server_school_image_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_parent_user_actvity);
        // Full-screen mode hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customNav = inflator.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(customNav);

        TextView textView = findViewById(R.id.toolbar_text);
        textView.setText(getResources().getString(R.string.select_school));

        schoollist = findViewById(R.id.school_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        schoollist.setHasFixedSize(true);

        schoollist.addItemDecoration(new TileItemDecoration(1));
        schoollist.setLayoutManager(layoutManager);

        // Restores the list saved as JSON under school_arraylist, decoding it with Gson's
        // TypeToken so the element type is SchoolNames. When the key is missing or blank,
        // serverlist keeps its empty list.
        if (!sp.getString("school_arraylist", "").equals("")) {
            Gson gson = new Gson();
            String json = sp.getString("school_arraylist", "");
            serverlist = gson.fromJson(json, new TypeToken<ArrayList<SchoolNames>>() {
            }.getType());
        }
        schoollistfunction();


        ImageView back = findViewById(R.id.btn1);
        ImageView logo = findViewById(R.id.logo_toolbar);
        ImageView badge = findViewById(R.id.image);

        badge.setImageResource(R.drawable.ic_add_new_student);
        if (school_logo == null) {
            school_logo = sp.getString("logo_image_url", "").concat(sp.getString("logo", ""));
        }

        // Loads the logo from the saved first_school_logo URL, showing the launcher icon if the
        // load fails, scaled to fill the view.
        Picasso.get().load(sp.getString("first_school_logo", "")).error(R.mipmap.ic_launcher).fit()
                .centerCrop().into(logo);

        // Starting MainActivity and then finishing keeps this screen off the back stack;
        // onBackPressed does the same.
        back.setOnClickListener(view -> {

            startActivity(new Intent(context,MainActivity.class));
            finish();

        });

    }

    private void schoollistfunction() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "https://server.example/Json_Server/get_production_server";

        // Marks any cached entry for this URL in AppController's queue as fully expired, so a
        // cached copy of the school list is not served.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url,
                params, response -> {
            // If parsing fails, reply stays empty. The status lookup then throws, the outer catch
            // says that something went wrong, and no adapter is attached.
            JSONObject reply = new JSONObject();
            try {

                reply = new JSONObject(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String status = reply.getString("status");
                if (status.equalsIgnoreCase("success")) {

                    keysList = new ArrayList<>();
                    valueList = new ArrayList<>();
                    imageList = new ArrayList<>();

                    SharedPref sharedPref = new SharedPref(context);
                    ArrayList<MultiUserModel> savedUsers = sharedPref.getMultiUserData();

                    ArrayList<String> savedSchoolNames = new ArrayList<>();
                    ArrayList<String> savedSchoolUrls = new ArrayList<>();
                    ArrayList<String> savedSchoolImageUrls = new ArrayList<>();

                    for (int i = 0; i < savedUsers.size(); i++) {
                        // Names and URLs are trimmed and lower-cased so the check below ignores
                        // case and spacing, e.g. a saved "Green Hill " becomes "green hill" and
                        // matches a server entry " GREEN HILL".
                        savedSchoolNames.add(savedUsers.get(i).getSchoolName().trim().toLowerCase());
                        savedSchoolUrls.add(savedUsers.get(i).getRawBaseUrl().trim().toLowerCase());
                        savedSchoolImageUrls.add(savedUsers.get(i).getRawImgUrl().trim().toLowerCase());
                    }

                    // Skip schools the user is already logged into
                    JSONArray serverName = reply.getJSONArray("server_list_short_name");
                    // A school is skipped in all three arrays by its name alone, so the name, link
                    // and image lists stay aligned by index.
                    for (int i = 0; i < serverName.length(); i++) {
                        String item = serverName.getString(i).trim();
                        if (!savedSchoolNames.contains(item.toLowerCase())) {
                            keysList.add(item);
                        }
                    }


                    // The links are filtered using the name at the same index, so the server must
                    // send the names and links in the same order. Example: names [A, B, C] with B
                    // already saved give keysList [A, C] and valueList [linkA, linkC].
                    JSONArray serverLink = reply.getJSONArray("server_list_links");
                    for (int j = 0; j < serverLink.length(); j++) {
                        String itemUrl = serverLink.getString(j).trim();
                        if (!savedSchoolNames.contains(serverName.getString(j).trim().toLowerCase())) {
                            valueList.add(itemUrl);
                        }
                    }

                    // If the server sends an empty image array, imageList stays empty and the
                    // click handler falls back to the base URL.
                    JSONArray serverImageLink = reply.getJSONArray("server_list_image_url");
                    for (int k = 0; k < serverImageLink.length(); k++) {
                        String itemImageUrl = serverImageLink.getString(k).trim();
                        if (!savedSchoolNames.contains(serverName.getString(k).trim().toLowerCase())) {
                            imageList.add(itemImageUrl);
                        }
                    }

                    // The adapter is attached only here, after all three lists exist, so
                    // getItemCount never sees a null keysList.
                    tripListAdapter = new TripListAdapter(this);
                    schoollist.setAdapter(tripListAdapter);
                    tripListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                CommonFunctions.showAlertDialog(AddNewUserSchoolSelectActvity.this, "Something went wrong, Please try again later");
            }

        }, error -> {

            // Skips the dialog once the activity is finishing, because it would have no live
            // window to attach to.
            if (!isFinishing()) {
                CommonFunctions.showAlertDialog(AddNewUserSchoolSelectActvity.this,
                        "Your internet connection has been lost, pls try after some time");
            }

        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(
                        credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Shared queue kept in a static field, created on first use and reused by later requests.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(AddNewUserSchoolSelectActvity.this);
        }

        // Sets a five-minute (300000 ms) initial timeout and keeps Volley's default retry count
        // and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonFunctions.requestQueue.add(jsObjRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(url);
    }


    /**
     * Shows one row per entry in keysList. The constructor ignores its argument, and the adapter
     * reads the activity's lists directly.
     */
    public class TripListAdapter extends RecyclerView.Adapter<TripListAdapter.ViewHolder> {
        public TripListAdapter(Context context) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schoolist_each_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The name is stored both as the tag and as the visible text.
            holder.serverText.setTag(keysList.get(position));
            holder.serverText.setText(keysList.get(position));

            // The lambda captures the bound position and uses it as the index into all three
            // parallel lists.
            holder.serverText.setOnClickListener(view -> {
                String real_url = valueList.get(position).concat("json/");
                String real_image_url;
                String logo_image_url;
                String raw_image_url;

                // Without image URLs from the server, fall back to the school's base URL
                if (imageList.size() == 0) {
                    // With no image URLs, the school's base URL is used for the raw, student-image
                    // and logo-image locations.
                    raw_image_url = valueList.get(position);
                    real_image_url = valueList.get(position).concat("uploads/std/");
                    logo_image_url = valueList.get(position).concat("uploads/logo_image/");
                } else {
                    raw_image_url = imageList.get(position);
                    real_image_url = imageList.get(position).concat("uploads/std/");
                    logo_image_url = imageList.get(position).concat("uploads/logo_image/");
                }
                String sup_url = valueList.get(position).concat("json_supervisor/");
                String web_url = valueList.get(position);

                spEditor.putString("relogin_school_image_url", raw_image_url);
                spEditor.putString("relogin_school_url", valueList.get(position));
                spEditor.putString("relogin_school", keysList.get(position));
                spEditor.putString("relogin_base_url", real_url);
                spEditor.putString("relogin_image_url", real_image_url);
                // The raw base and raw image URLs are stored trimmed. The derived URLs are built
                // from the untrimmed values.
                spEditor.putString("relogin_raw_base_url", valueList.get(position).trim());
                spEditor.putString("relogin_raw_image_url", raw_image_url.trim());
                spEditor.putString("relogin_logo_image_url", logo_image_url);
                spEditor.putString("sup_base_url", sup_url);
                spEditor.putString("web_url", web_url);
                spEditor.putString("url", "true");
                // commit writes synchronously, so every value is saved before ReLoginActivity is
                // started.
                spEditor.commit();
                startActivity(new Intent(AddNewUserSchoolSelectActvity.this, ReLoginActivity.class));
            });

        }


        @Override
        public int getItemCount() {
            return keysList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private final BusAppTextView serverText;

            public ViewHolder(View itemView) {
                super(itemView);
                serverText = itemView.findViewById(R.id.text_server);
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context,MainActivity.class));
        finish();
    }
}
