/*
 * Shows a parent's profile for one selected school account and lets the parent switch accounts or
 * open the screens that change profile data. The current account is held in parentId, school_url,
 * school_logo, username and child_image_url. These start from the launch extras and are then
 * replaced by the multi-user entry at the index SharedPref stores as the profile position. On each
 * onResume, and on each tap on a school logo, a POST to that school's child_satus endpoint fills
 * the parent contact fields and saves school settings, while the children list is rebuilt locally
 * from stored students whose school URL matches. Both inner adapters read the activity's fields
 * directly, so replacing a list field changes what they show after the next rebind.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import helper.BusAppButton;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.TileItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import model.ChildDetails;
import model.MultiUserModel;
import model.ParentDetailsSave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in plain fields that are shared by the lifecycle methods, the two inner
 * adapters and the Volley callbacks, which Volley delivers on the main thread.
 */
public class MyProfileActivity extends AppCompatActivity {

    private   TextView name,phnFather,address,phnMother,phnHome;
    /**
     * Rows shown by StudentsListAdapter; myProfileFunction swaps in a fresh empty list, and its
     * callers then refill it from alTempData.
     */
    private ArrayList<ChildDetails> childDetailsArrayList;
    /**
     * Child ids of the current school, rebuilt together with the rows; its emptiness decides
     * whether the edit button is shown, and it is passed to the edit screen.
     */
    private ArrayList<String> childIds;
    /**
     * Last child entry parsed from a profile response; the contact fields below are copied from
     * it.
     */
    private JSONObject child;
    private ChildDetails childDetails;
    private ProgressDialog progressDialog;
    private   ImageView editProfile;
    /**
     * Contact values from the last successful profile response; they are null until one arrives
     * and are forwarded as they are to the edit screen.
     */
    private   String child_image_url,homeTel,fatherTel,motherTel,addressString;
    private String username,parentId;

    private   SharedPref sharedPref;
    /**
     * Students saved through SharedPref for every school; filtered by school URL whenever the
     * displayed school changes.
     */
    private ArrayList<ChildDetails> alTempData;
    private  ImageView backButton;
    private  Context context;
    /**
     * Saved accounts behind the logo strip; its indices are the ones stored as the profile
     * position.
     */
    private ArrayList<MultiUserModel> alMultiUser;
    private boolean default_selectedschool=false;
    private  String school_url,school_logo,url,schoollogo;
    private   RecyclerView childList;
    private   RecyclerView school_log_list;
    private   LogoListAdapter logoListAdapter;
    private SharedPreferences sp;
    /**
     * One editor kept for the activity's lifetime and reused by the response handler to write
     * school settings.
     */
    private SharedPreferences.Editor spEditor;
    private int selectedPosition;
    /**
     * Accounts decoded from the saved_parentid_baseurl preference; only its size is used, to
     * decide whether logos are shown.
     */
    private ArrayList<ParentDetailsSave> parentDetailsArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen is requested before the content view is inflated, so this screen hides the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_profile);

        context=MyProfileActivity.this;

        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        // Lets a long address scroll inside its text view instead of being cut off.
        address.setMovementMethod(new ScrollingMovementMethod());

        phnFather = findViewById(R.id.phn_father);
        phnMother = findViewById(R.id.phn_mother);
        phnHome = findViewById(R.id.phn_home);
        childList = findViewById(R.id.child_list);
        school_log_list=findViewById(R.id.school_log_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This is the same preference file that the response handler writes settings into and that
        // the language, user name and first-school logo keys are read from.
        sp = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        spEditor = sp.edit();

        sharedPref=new SharedPref(this);
        childDetailsArrayList = new ArrayList<>();
        alTempData = sharedPref.getStudentsList();

        LayoutInflater mInflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView =mInflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(mCustomView);
        TextView title = findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.my_profile));
        backButton = findViewById(R.id.btn1);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.badge_myprofile);
        ImageView logo = findViewById(R.id.logo_toolbar);

        Bundle bundle = getIntent().getExtras();


        // Launch extras give the first account values; they are overwritten below whenever saved
        // multi-user data exists.
        if(bundle != null){
            try {
                child_image_url=bundle.getString("child_image_url");
                parentId = bundle.getString("parentId");
                school_url=bundle.getString("school_url");
                schoollogo=bundle.getString("school_logo");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The toolbar logo comes from the saved first-school logo key, not from the selected
        // account, and falls back to the launcher icon if loading fails.
        Picasso
                .get()
                .load(sp.getString("first_school_logo",""))
                .error(R.mipmap.ic_launcher)
                .fit()
                .centerCrop()
                .into(logo);

        // Returns to the screen chosen by the nav extra: 1 to 5 pick the five status screens in
        // the order listed, and any other value, or a missing extra read as 0, opens MainActivity.
        // This activity finishes in every case.
        backButton.setOnClickListener(v -> {
            int nav = getIntent().getIntExtra("nav", 0);
            switch (nav) {
                case 1:
                    startActivity(new Intent(context, ChildStatusActivity.class));
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(context, TrackChildStatusActivity.class));
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(context, NotificationchildStatusActivity.class));
                    finish();
                    break;
                case 4:
                    startActivity(new Intent(context, CalendarChildStatusActivity.class));
                    finish();
                    break;
                case 5:
                    startActivity(new Intent(context, FeedBackChildStatusActivity.class));
                    finish();
                    break;
                default:
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
            }
        });

        View edit=findViewById(R.id.edit_home_loc);
        // Asks for confirmation in a dialog that back and outside taps cannot dismiss. Yes opens
        // the location picker with the school coordinates stored by the profile response, marked
        // as an edit of the pickup point, and this screen stays open underneath.
        edit.setOnClickListener(v -> {
            android.app.AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(getResources().getString(R.string.app_name));
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Do you want to update student home location");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                    (dialog, which) -> {

                        Intent intent=new Intent(getApplicationContext(),ChooseLocationActivity.class);
                        intent.putExtra("from_edit_page","yes");
                        intent.putExtra("schoolLat",sharedPref.getSchoolLat());
                        intent.putExtra("schoolLon",sharedPref.getSchoolLon());
                        intent.putExtra("msg","pickup");
                        startActivity(intent);
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                    (dialog, which) -> alertDialog.cancel());
            alertDialog.show();

        });

        View changeLanguage=findViewById(R.id.change_language);
        // Switching language needs a connection. When connected, the flag tells the next resume of
        // this screen to relaunch itself, and this instance finishes.
        changeLanguage.setOnClickListener(v ->{
            if(CommonFunctions.isConnected(context)) {
                sharedPref.setLanguageFromProfile(true);
                Intent i = new Intent(context, LanguageSelectionActivity.class);
                startActivity(i);
                finish();
            }else {
                Toast.makeText(getApplicationContext(), R.string.internet_not_available, Toast.LENGTH_LONG).show();
            }

        });

        // The children list is vertical with a TileItemDecoration of 4. The logo strip is set up
        // the same way here and switched to horizontal further down when it is shown.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        childList.setHasFixedSize(true);
        childList.addItemDecoration(new TileItemDecoration(4));
        getWindowManager().getDefaultDisplay().getWidth();
        childList.setLayoutManager(linearLayoutManager);

        final LinearLayoutManager logoLayoutManager = new LinearLayoutManager(getApplicationContext());
        school_log_list.setHasFixedSize(true);
        school_log_list.addItemDecoration(new TileItemDecoration(4));
        getWindowManager().getDefaultDisplay().getWidth();
        school_log_list.setLayoutManager(logoLayoutManager);
        // username is always null at this point in onCreate, so it starts as the stored user_name
        // value, with the key text itself as the fallback; binding or tapping a logo row replaces
        // it.
        if(username==null) {
            username=sp.getString("user_name","user_name");
        }

        Gson gson = new Gson();
        String json = sp.getString("saved_parentid_baseurl","");
        parentDetailsArrayList = gson.fromJson(json, new TypeToken<ArrayList<ParentDetailsSave>>(){}.getType());
        // With nothing saved, fromJson on the empty string gives null: no accounts are listed.
        if(parentDetailsArrayList==null) {
            parentDetailsArrayList=new ArrayList<>();
        }

        // When multi-user data exists, the entry at the saved profile position replaces all four
        // launch extras, so the extras matter only when that list is empty.
        alMultiUser = sharedPref.getMultiUserData();
        if(!alMultiUser.isEmpty()){
            child_image_url = alMultiUser.get(sharedPref.getProfileMultiPos()).getImgUrl();
            school_url = alMultiUser.get(sharedPref.getProfileMultiPos()).getBaseUrl();
            parentId = alMultiUser.get(sharedPref.getProfileMultiPos()).getParentID();
            schoollogo = alMultiUser.get(sharedPref.getProfileMultiPos()).getLogoImgUrl();
        }
        // Saves whichever parentId won, which is null when the extras lacked it and no saved
        // account supplied one.
        sharedPref.setParentId(parentId);
        BusAppButton changePassword = findViewById(R.id.change_password);
        changePassword.setOnClickListener(v->{
            // Reapplies the saved language code to the app Resources before the password screen
            // opens, so its strings resolve in that locale; the current account's user name,
            // school URL, logo, parent id and image base are passed along.
            String language = sp.getString("language","");
            Locale myLocale = new Locale(language);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            Bundle passwordExtras = new Bundle();
            passwordExtras.putString("user_name",username);
            passwordExtras.putString("schoolurl",school_url);
            passwordExtras.putString("schoollogo",school_logo);
            passwordExtras.putString("parentId",parentId);
            passwordExtras.putString("child_image_url",child_image_url);
            intent.putExtras(passwordExtras);
            startActivity(intent);

        });
        progressDialog = new ProgressDialog(context);
        editProfile=findViewById(R.id.edit);
        // Same locale step as the password button, then hands the edit screen the cached contact
        // values and the current school's child ids; this screen finishes after starting it.
        editProfile.setOnClickListener(v -> {
            String language = sp.getString("language","");

            Locale myLocale = new Locale(language);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);

            Intent intent=new Intent(context, EditProfileActivity.class);

            Bundle editExtras = new Bundle();
            editExtras.putString("father_tel",fatherTel);
            editExtras.putString("mother_tel",motherTel);
            editExtras.putString("home_tel",homeTel);
            editExtras.putString("address",addressString);
            editExtras.putString("home_tel",homeTel);
            editExtras.putString("schoolurl",school_url);
            editExtras.putString("schoollogo",school_logo);
            editExtras.putString("parentId",parentId);
            editExtras.putString("address",addressString);
            editExtras.putString("child_image_url",child_image_url);
            editExtras.putStringArrayList("child_id", childIds);
            intent.putExtras(editExtras);
            startActivity(intent);
            finish();
        });

        // The logo strip appears only for two or more saved accounts. With one account it is
        // hidden, and with none its visibility is left as the layout sets it.
        if(parentDetailsArrayList.size()!=0) {
            if (parentDetailsArrayList.size() == 1) {
                school_log_list.setVisibility(View.GONE);
            } else {
                school_log_list.setVisibility(View.VISIBLE);
                // Replaces the vertical layout manager set earlier so the logos run side by side;
                // the adapter binds its rows from alMultiUser.
                school_log_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                logoListAdapter = new LogoListAdapter(context);
                school_log_list.setAdapter(logoListAdapter);
                logoListAdapter.notifyDataSetChanged();

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set just before the language screen opens. It is cleared before this
        // activity restarts with its own intent, so the started copy takes the other branch and
        // loads normally instead of relaunching again; this instance skips the fetch.
        boolean languageFromProfile = sharedPref.getLanguageFromProfile();
        if (languageFromProfile) {
            sharedPref.setLanguageFromProfile(false);
            startActivity(getIntent());
        } else {
            // Called before the loop because it swaps childDetailsArrayList for an empty list at
            // once, so repeated resumes do not pile duplicate rows onto the old list. Its network
            // reply only touches the contact fields and settings.
            myProfileFunction(parentId, school_url);
            childIds = new ArrayList<>();
            // Example: with stored students at school URLs A, A and B and school_url A, the first
            // two become rows and their ids go to childIds. The URL match ignores case, and a null
            // school_url matches nothing.
            for (int i=0;i<alTempData.size();i++){
                if (alTempData.get(i).getSchool_url().equalsIgnoreCase(school_url)){
                    childDetailsArrayList.add(alTempData.get(i));
                    childIds.add(alTempData.get(i).getChild_id());
                }
            }
            // Runs after childIds is filled, because it reads whether that list is empty.
            hideEditBtn();
            // A new adapter is attached each time; it reads the field list, so it sees the rows
            // just added.
            StudentsListAdapter studentsListAdapter = new StudentsListAdapter(this.context);
            childList.setAdapter(studentsListAdapter);
            studentsListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is created in onCreate. Dismissing it at pause, stop and destroy keeps a
        // showing dialog from outliving the window.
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

    /**
     * Renders childDetailsArrayList, one row per child of the current school. The constructor's
     * context argument is not kept; rows use the outer activity's fields.
     */
    public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {

        StudentsListAdapter(Context context) {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated from students_list_each_row without being attached, since
            // RecyclerView attaches them itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.students_list_each_row, parent, false);
            return new StudentsListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // The tags carry the raw name and class, while the class text joins class and section;
            // for example, class 5 and section B read "5 - B".
            holder.studentName.setTag(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setTag(childDetailsArrayList.get(position).getChild_class());
            holder.studentName.setText(childDetailsArrayList.get(position).getChild_name());
            holder.studentClass.setText(childDetailsArrayList.get(position).getChild_class() + " - " + childDetailsArrayList.get(position).getChild_section());
            // The per-row school logo is shown only when several accounts are saved. It is fetched
            // with both Picasso network and memory caching turned off, so each bind requests it
            // again.
            if(parentDetailsArrayList.size()<=1){
                holder.school_image.setVisibility(View.GONE);
            }else{
                Picasso
                        .get()
                        .load(childDetailsArrayList.get(position).getSchool_image_url())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.mipmap.ic_launcher)
                        .fit()
                        .centerCrop()
                        .into(holder.school_image);

            }

            // The photo loads only when the school's show-photo setting is on and both the image
            // base URL and the photo name are non-null, non-empty and not the text "null"; the URL
            // is the base with the name appended. Otherwise, or on a load error, a gender
            // placeholder is used: girl for Female in any letter case and boy for anything else.
            if (new SharedPref(context).getPhotoVisibility()) {
                if (childDetailsArrayList.get(position).getChild_image_url()!=null&&!childDetailsArrayList.get(position).getChild_image_url().equalsIgnoreCase("")&& !childDetailsArrayList.get(position).getChild_image_url().equalsIgnoreCase("null")&&childDetailsArrayList.get(position).getChild_photo()!=null&&!childDetailsArrayList.get(position).getChild_photo().equalsIgnoreCase("")&&!childDetailsArrayList.get(position).getChild_photo().equalsIgnoreCase("null")) {
                    if (childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase(("Female"))) {
                        Picasso
                                .get()
                                .load(childDetailsArrayList.get(position).getChild_image_url().concat(childDetailsArrayList.get(position).getChild_photo()))
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .error(R.drawable.girl)
                                .fit()
                                .centerCrop()
                                .into(holder.studentImage);

                    } else {
                        Picasso
                                .get()
                                .load(childDetailsArrayList.get(position).getChild_image_url().concat(childDetailsArrayList.get(position).getChild_photo()))
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .error(R.drawable.boy)
                                .fit()
                                .centerCrop()
                                .into(holder.studentImage);
                    }
                } else {
                    if(childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")){
                        holder.studentImage.setImageResource(R.drawable.girl);
                    }
                    else {
                        holder.studentImage.setImageResource(R.drawable.boy);
                    }

                }
            } else {
                if(childDetailsArrayList.get(position).getChild_gender().equalsIgnoreCase("Female")){
                    holder.studentImage.setImageResource(R.drawable.girl);
                }
                else {
                    holder.studentImage.setImageResource(R.drawable.boy);
                }
            }
            // Example: pickup 7 and drop-off 7 read "Bus # 7", and both 0 read "Bus # OT".
            if (childDetailsArrayList.get(position).getChild_bus_no_pickup().equals(childDetailsArrayList.get(position).getChild_bus_no_drop_off())) {
                holder.busNo.setText("Bus # "+childDetailsArrayList.get(position).getChild_bus_no_pickup());
                if(childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")){
                    holder.busNo.setText("Bus # "+"OT");
                }
            }else{
                // Differing numbers read like "Bus # 3-5", and a 0 on either side becomes OT, as
                // in "Bus # OT-5" or "Bus # 3-OT". Both sides cannot be 0 here because they
                // differ.
                holder.busNo.setText("Bus # "+ childDetailsArrayList.get(position).getChild_bus_no_pickup().concat("-").concat(childDetailsArrayList.get(position).getChild_bus_no_drop_off()));
                if(childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0") || childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")){
                    if(childDetailsArrayList.get(position).getChild_bus_no_pickup().equals("0")){
                        holder.busNo.setText("Bus # "+"OT"+"-"+childDetailsArrayList.get(position).getChild_bus_no_drop_off());
                    }
                    if(childDetailsArrayList.get(position).getChild_bus_no_drop_off().equals("0")){
                        holder.busNo.setText("Bus # "+childDetailsArrayList.get(position).getChild_bus_no_pickup()+"-"+"OT");
                    }
                }
            }

            // The background colour follows gender with an exact, case-sensitive match on Female.
            if(childDetailsArrayList.get(position).getChild_gender().equals("Female")){
                holder.relativeLayout.setBackgroundResource(R.drawable.green_button_bg);
            }else {
                holder.relativeLayout.setBackgroundResource(R.drawable.blue_button_bg);
            }
            // Tapping a child stores its school logo for the toolbar and opens that child's status
            // screen with its school URL, id and image base, marked as coming from this profile.
            holder.relativeLayout.setOnClickListener(v -> {
                sharedPref.setToolBarLogo(childDetailsArrayList.get(position).getSchool_image_url());
                Intent intent=new Intent(context,ChildStatusNotificationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("schoollogo",childDetailsArrayList.get(position).getSchool_image_url());
                bundle.putString("school_url",childDetailsArrayList.get(position).getSchool_url());
                bundle.putString("child_id",childDetailsArrayList.get(position).getChild_id());
                bundle.putString("child_image_url",childDetailsArrayList.get(position).getChild_image_url());
                bundle.putBoolean("fromMyProfile",true);

                intent.putExtras(bundle);
                startActivity(intent);
            });
        }


        @Override
        public int getItemCount() {
            return childDetailsArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView school_image;
            /**
             * Row views are looked up once per inflated row and reused on each rebind.
             */
            private final BusAppTextView studentName,studentClass;
            private RelativeLayout relativeLayout;
            private  CircleImageView studentImage;
            private BusAppTextView busNo;
            public ViewHolder(View itemView) {
                super(itemView);
                school_image = itemView.findViewById(R.id.school_image);
                studentName = itemView.findViewById(R.id.stu_name);
                studentClass = itemView.findViewById(R.id.stu_div);
                relativeLayout = itemView.findViewById(R.id.stu_rel);
                studentImage =  itemView.findViewById(R.id.profile_image);
                busNo =  itemView.findViewById(R.id.bus_no);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same nav switch as the toolbar button, so both exits land
        // on the same screen.
        backButton.performClick();
    }

    /**
     * Hides the edit button when the current school has no children, since the edit screen is
     * given their ids; childIds must be built before this runs.
     */
    private void hideEditBtn() {
        if (childIds.isEmpty()){
            editProfile.setVisibility(View.GONE);
        }else {
            editProfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the parent's contact details and the school's settings from baseURL plus the
     * endpoint name, and resets the children list at once. The reply is handled later on the main
     * thread, and only the first child entry supplies contact data.
     */
    private void myProfileFunction(final String parentId, final String baseURL) {
        childDetailsArrayList = new ArrayList<>();

        // Only the code ar maps to arabic; every other saved value, including no value, asks the
        // server for english.
        String language = sp.getString("language", "");
        String lang = "";

        if(language.equals("ar")){
            lang="arabic";
        }
        else {
            lang="english";
        }

        progressDialog.setMessage("Loading..");

        // The body is a single form field, data, holding JSON text such as
        // {"parent_id":"12","language":"english"}.
        Map<String, String> params = new HashMap<>();
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("parent_id",parentId);
            requestData.put("language",lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", requestData.toString());
        // This URL's entry in the AppController queue's cache is fully expired before the request
        // and removed after it is queued, so no cached reply is reused; the request itself goes to
        // the shared queue in CommonFunctions.
        AppController.getInstance().getRequestQueue().getCache().invalidate(baseURL + "child_satus", true);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, baseURL + "child_satus", params,
                response -> {
                    JSONObject reply = new JSONObject();
                    try {
                        // If the response cannot be re-parsed, reply stays empty, has("status") is
                        // false, and nothing is updated.
                        reply = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Nothing changes unless status equals success, ignoring case: "Success"
                        // passes, while "failed" or a missing status leaves the screen as it was.
                        if (reply.has("status") && reply.getString("status").equalsIgnoreCase("success")){
                            JSONArray childList = reply.getJSONArray("child_list");
                            if(childList.length()!=0){
                                // The parent's name, phones and address come from the first child
                                // entry only. An empty child_list leaves them untouched, but
                                // settings are still read.
                                child = childList.getJSONObject(0);
                                name.setText( child.getString("child_father_name"));
                                phnFather.setText(child.getString("child_father_tel"));
                                phnMother.setText(child.getString("child_mother_tel"));
                                phnHome.setText(child.getString("child_home_tel"));
                                address.setText(child.getString("child_address"));
                                // The same values are also kept in fields because the edit button
                                // forwards them.
                                fatherTel=this.child.getString("child_father_tel");
                                motherTel=this.child.getString("child_mother_tel");
                                homeTel= this.child.getString("child_home_tel");
                                addressString=this.child.getString("child_address");
                            }

                            // Settings are read from the original response object. Each entry
                            // writes the same keys, so with several entries the last one's values
                            // stay. A missing key throws, and the outer catch stops processing,
                            // leaving that entry's puts uncommitted at that point.
                            JSONArray settingsArray = response.getJSONArray("settings");
                            for (int k = 0; k < settingsArray.length(); k++) {
                                JSONObject settings = settingsArray.getJSONObject(k);
                                String trackBus=settings.getString("set_track_school_bus");

                                spEditor.putString("set_meter_parent_call", settings.getString("set_meter_parent_call"));
                                spEditor.putString("set_sms", settings.getString("set_sms"));
                                spEditor.putString("set_parent_message", settings.getString("set_parent_message"));
                                spEditor.putString("set_calender", settings.getString("set_calender"));
                                spEditor.putString("set_notification", settings.getString("set_notification"));
                                spEditor.putString("set_track_school_bus", settings.getString("set_track_school_bus"));
                                spEditor.putString("set_show_supervisor_phone_no", settings.getString("set_show_supervisor_phone_no"));
                                spEditor.putString("whatsapp_number", settings.getString("set_whatsapp_number"));

                                // Photo visibility is read back by the student rows when they
                                // bind; the map line style is trimmed before it is stored.
                                sharedPref.setPhotoVisibility(settings.getString("set_show_student_photo"));
                                sharedPref.setMapLineOrDot(settings.getString("set_map_line").trim());
                                // Coordinates are changed only when the longitude key exists, and
                                // then the latitude key must exist too. A blank on either side
                                // stores an empty pair, replacing any earlier school position, and
                                // track_bus is written only in this branch.
                                if(settings.has("school_longitude")) {
                                    String school_latitude = settings.getString("school_latitude");
                                    String school_longitude = settings.getString("school_longitude");
                                    if(school_latitude !=null && !school_latitude.equals("") && school_longitude !=null && !school_longitude.equals("")){
                                        sharedPref.setSchoolLatLon(school_latitude, school_longitude);
                                    }else {
                                        sharedPref.setSchoolLatLon("", "");
                                    }
                                    spEditor.putString("track_bus", trackBus);
                                }

                                // commit writes the batch to disk before it returns, so later
                                // reads of busAppSharedPref see the new settings.
                                spEditor.commit();
                                spEditor.apply();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }, error -> {

            // On a network or server error the dialog is dismissed and a short Snackbar is shown;
            // the contact fields keep their old values.
            progressDialog.dismiss();
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT);
            snackbar.show();



        }) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String creds = "";
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", auth);

                return headerMap;
            }

        };
        // The shared queue is created on first use and reused by later requests.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // Each attempt may take 5 * 60000 ms, that is 300000 ms or five minutes, with Volley's
        // default retry count and backoff multiplier.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonFunctions.requestQueue.add(customRequest);

        AppController.getInstance().getRequestQueue().getCache().remove(baseURL + "child_satus");


    }

    private void childrenListFunction(final String parentId, final String baseURL,final String schoolUrl,final String childurl) {
        childDetailsArrayList = new ArrayList<>();
        childIds = new ArrayList<>();

        progressDialog.setMessage("Loading..");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("parent_id",parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", requestData.toString());

        AppController.getInstance().getRequestQueue().getCache().invalidate(baseURL + "child_satus", true);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, baseURL + "child_satus", params,
                response -> {
                    progressDialog.dismiss();
                    JSONObject reply = new JSONObject();
                    try {
                        reply = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (reply.has("status") && reply.getString("status").equalsIgnoreCase("success")){
                            JSONArray childList = reply.getJSONArray("child_list");
                            if(childList.length()!=0){

                                for(int k=0;k<childList.length();k++){
                                    child = childList.getJSONObject(k);
                                    childDetails = new ChildDetails();

                                    childDetails.setChild_name(child.getString("child_name"));
                                    childDetails.setChild_class(child.getString("child_class"));
                                    childDetails.setChild_section(child.getString("child_section"));
                                    childDetails.setChild_photo(child.getString("child_photo"));
                                    childDetails.setChild_gender(child.getString("child_gender"));
                                    childDetails.setChild_id(child.getString("child_id"));
                                    childDetails.setChild_bus_no_pickup(child.getString("child_bus_no_pickup"));
                                    childDetails.setChild_bus_no_drop_off(child.getString("child_bus_no_drop_off"));
                                    childIds.add(child.getString("child_id"));
                                    childDetails.setSchool_image_url(schoolUrl);
                                    childDetails.setSchool_url(baseURL);
                                    childDetails.setChild_image_url(childurl);

                                    childDetailsArrayList.add(childDetails);
                                }
                                JSONArray settingsArray = response.getJSONArray("settings");
                                for (int k = 0; k < settingsArray.length(); k++) {
                                    JSONObject settings = settingsArray.getJSONObject(k);
                                    String trackBus=settings.getString("set_track_school_bus");
                                    spEditor.putString("set_meter_parent_call", settings.getString("set_meter_parent_call"));
                                    spEditor.putString("set_sms", settings.getString("set_sms"));
                                    spEditor.putString("set_parent_message", settings.getString("set_parent_message"));
                                    spEditor.putString("set_calender", settings.getString("set_calender"));
                                    spEditor.putString("set_notification", settings.getString("set_notification"));
                                    spEditor.putString("set_track_school_bus", settings.getString("set_track_school_bus"));
                                    spEditor.putString("set_show_supervisor_phone_no", settings.getString("set_show_supervisor_phone_no"));
                                    spEditor.putString("whatsapp_number", settings.getString("set_whatsapp_number"));

                                    sharedPref.setPhotoVisibility(settings.getString("set_show_student_photo"));
                                    sharedPref.setMapLineOrDot(settings.getString("set_map_line").trim());
                                    if(settings.has("school_longitude")) {
                                        String school_latitude = settings.getString("school_latitude");
                                        String school_longitude = settings.getString("school_longitude");
                                        if(school_latitude != null && !school_latitude.equals("") && school_longitude != null && !school_longitude.equals("")) {
                                            sharedPref.setSchoolLatLon(school_latitude, school_longitude);
                                        }else {
                                            sharedPref.setSchoolLatLon("", "");
                                        }
                                        spEditor.putString("track_bus", trackBus);
                                    }

                                    spEditor.commit();
                                    spEditor.apply();

                                }
                                hideEditBtn();
                                StudentsListAdapter studentsListAdapter = new StudentsListAdapter(this.context);
                                MyProfileActivity.this.childList.setAdapter(studentsListAdapter);
                                studentsListAdapter.notifyDataSetChanged();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }, error -> progressDialog.dismiss()) {
            @Override
            public Map<String, String> getHeaders() {
                return createBasicAuthHeader();
            }

            HashMap<String, String> createBasicAuthHeader() {
                String creds = "";
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", auth);

                return headerMap;
            }

        };

        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        customRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonFunctions.requestQueue.add(customRequest);

        AppController.getInstance().getRequestQueue().getCache().remove(baseURL + "child_satus");


    }




    /**
     * Shows one logo and checkbox per saved account; the checked row is the one whose index equals
     * the saved profile position.
     */
    public class LogoListAdapter extends RecyclerView.Adapter<LogoListAdapter.ViewHolder> {

        LogoListAdapter(Context context) {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.logo_list_each_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
           holder.chkSelected.setTag(position);
            // A recycled row still holds its previous position's listener, which must not fire
            // when the box is set below.
            holder.chkSelected.setOnCheckedChangeListener(null);
            // Binding the selected row also copies that account's parent id, school URL, logo and
            // user name into the activity fields, so school_logo is set only once this row has
            // been bound or tapped.
            if (position ==sharedPref.getProfileMultiPos()){
                parentId=alMultiUser.get(position).getParentID();
                holder.chkSelected.setChecked(true);
                school_url=alMultiUser.get(position).getBaseUrl();
                school_logo=alMultiUser.get(position).getLogoImgUrl();
                username=alMultiUser.get(position).getUsername();
            }else {
                holder.chkSelected.setChecked(false);
            }
            // Tap handling is split: this click listener saves the position, while the
            // checked-change listener added below reloads the screen.
            holder.chkSelected.setOnClickListener(onStateChangedListener(holder.chkSelected, position));

            // Each logo is loaded from its account's logo URL, with the launcher icon on failure.
            Picasso
                    .get()
                    .load(alMultiUser.get(position).getLogoImgUrl())
                    .error(R.mipmap.ic_launcher)
                    .fit()
                    .centerCrop()
                    .into(holder.school_logo);


            // A tap toggles the box, which fires this listener before the click listener runs.
            // Example: with position 0 saved, tapping row 1 reloads everything for account 1, the
            // click listener then saves 1, and the rebind shows row 1 checked and row 0 unchecked.
            // Tapping an already checked box unchecks it, still reloads that account, and the
            // rebind checks it again.
            holder.chkSelected.setOnCheckedChangeListener((buttonView, isChecked) -> {

                default_selectedschool = true;
                // Reattaching the adapter makes every logo row rebind on the next layout pass,
                // which comes after the click listener has saved the new position.
                school_log_list.setAdapter(logoListAdapter);
                logoListAdapter.notifyDataSetChanged();
                username = alMultiUser.get(position).getUsername();
                // The fetch replaces childDetailsArrayList with an empty list right away, which
                // the clear below leaves empty before the refill; its reply only updates contact
                // fields and settings.
                myProfileFunction(alMultiUser.get(position).getParentID(), alMultiUser.get(position).getBaseUrl());
                school_url = alMultiUser.get(position).getBaseUrl();

                parentId = alMultiUser.get(position).getParentID();
                school_logo = alMultiUser.get(position).getLogoImgUrl();
                username = alMultiUser.get(position).getUsername();
                child_image_url=alMultiUser.get(position).getImgUrl();

                // Same filtering as onResume, using the newly chosen school URL.
                childDetailsArrayList.clear();
                childIds.clear();
                for (int k=0;k<alTempData.size();k++){
                   if (alTempData.get(k).getSchool_url().equalsIgnoreCase(school_url)){
                       childDetailsArrayList.add(alTempData.get(k));
                       childIds.add(alTempData.get(k).getChild_id());
                   }
                }
                hideEditBtn();
                StudentsListAdapter studentsListAdapter = new StudentsListAdapter(MyProfileActivity.this.context);
                childList.setAdapter(studentsListAdapter);
                studentsListAdapter.notifyDataSetChanged();
            });

        }


        private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {

            return v -> {
                // The box has already been toggled when this runs, so checked means it was just
                // selected; an unchecked box leaves the saved position as it was.
                if (checkBox.isChecked()) {
                    sharedPref.setProfileMultiPos(position);
                } else {
                    Toast.makeText(getApplicationContext(), "Selected", Toast.LENGTH_SHORT).show();
                }

                // Rebinding all rows recomputes every checkbox from the saved position, so at most
                // one stays checked.
                notifyDataSetChanged();
            };

        }

        @Override
        public int getItemCount() {
            // One row per saved account, read from the field on each call.
            return alMultiUser.size();
        }

        /**
         * Holds the logo, its container and the selection checkbox, looked up once per inflated
         * row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView school_logo;
            private final LinearLayout logo_relative;
            private CheckBox chkSelected;

            public ViewHolder(View itemView) {
                super(itemView);
                school_logo = itemView.findViewById(R.id.school_logo);
                logo_relative=itemView.findViewById(R.id.logo_relative);
                chkSelected = itemView.findViewById(R.id.checkbox_selection);
            }
        }
    }


}
