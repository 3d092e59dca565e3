/*
 * Shows a calendar and lists one child's notifications for the chosen day, fetched from the school
 * server. onCreate sets up the toolbar, back navigation, list and date listener. It takes the
 * child id, logo and server URL from intent extras or shared preferences, then loads today's list.
 * notificationListfunction posts a JSON payload through Volley. Its response handler rebuilds
 * notificationArrayList and attaches a fresh NotificationListAdapter, which reads that outer field
 * directly. The progress dialog is shown for each request and dismissed on response, on error and
 * in onPause, onStop and onDestroy.
 */
package com.lanrinia.world.parentapp;

import android.annotation.SuppressLint;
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
import android.widget.CalendarView;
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
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.TileItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.ChildDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends AppCompatActivity {
    private RecyclerView notificationList;
    /**
     * Rows the adapter reads by position. It is replaced as a whole on each response and stays
     * null until the first one, but no adapter is attached before then.
     */
    private ArrayList<ChildDetails> notificationArrayList;
    /**
     * After onCreate this holds the id wrapped in double quotes, so it can be spliced into the
     * request JSON as a string literal; an id of 42 becomes "42" with the quotes included.
     */
    private String childId;
    private String schoollogo;
    private JSONObject object;
    private ChildDetails childDetails;
    private ProgressDialog progressDialog;
    private SharedPreferences sp;
    private BusAppTextView busNo;
    private ImageView backButton;
    private String school_url;
    /**
     * Set only by the date listener. day also serves as the check in onCreate that decides whether
     * the initial load runs.
     */
    private String day, monthString, yearString;
    /**
     * The listener builds this as month/day/year without zero padding. CalendarView month 2, day 7
     * gives 3/7/ followed by the year. The initial load uses MM/dd/yyyy, which gives 03/07
     * instead.
     */
    private String dateToBackend;
    /**
     * Readable dd MMM yyyy form of the selected day, used only in the no-notifications dialog
     * text.
     */
    private String dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calendar);
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View actionBarView = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(actionBarView);
        TextView title = findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.calendar));
        ImageView icon =findViewById(R.id.image);
        backButton =findViewById(R.id.btn1);
        ImageView logo =findViewById(R.id.logo_toolbar);
        icon.setImageResource(R.drawable.badge_calendar);
        // A stored one_child value of "true" returns to MainActivity. Any other value, including
        // the default used when the key is absent, goes to CalendarChildStatusActivity. finish
        // runs in both cases, so this screen leaves the back stack.
        backButton.setOnClickListener(v -> {

            String one_child = sp.getString("one_child", "one_child");

            if (one_child.equals("true")) {
                Intent intent = new Intent(CalendarActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(CalendarActivity.this, CalendarChildStatusActivity.class);
                startActivity(intent);
            }
            finish();

        });
        CalendarView simpleCalendarView = findViewById(R.id.calendarView1); // get the reference of CalendarView

        notificationList = findViewById(R.id.notification_list);
        progressDialog = new ProgressDialog(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        notificationList.setHasFixedSize(true);
        int spacing = 4;

        TileItemDecoration itemDecoration = new TileItemDecoration(spacing);


        notificationList.addItemDecoration(itemDecoration);

        notificationList.setLayoutManager(linearLayoutManager);

        // With extras present, the child id, logo and URL come from them, and any of them may be
        // null. Without extras, the child id comes from preferences, with the literal default
        // "child_id" when unset. school_url then stays null until the first request fills it from
        // preferences.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                childId = extras.getString("child_id");
                schoollogo = extras.getString("schoollogo");
                school_url = extras.getString("school_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            childId = sp.getString("child_id", "child_id");

        }
        // quoted for embedding in the JSON request body
        childId = "\"" + childId + "\"";
        // When no logo came with the intent, the preferences' logo base URL and logo file name are
        // joined. schoollogo is only passed on to ViewLocationActivity; the toolbar image below
        // uses SharedPref's toolbar logo instead.
        if (schoollogo == null) {
            String logo_url = sp.getString("logo_image_url", "");
            String logo_name = sp.getString("logo", "logo");
            schoollogo = logo_url.concat(logo_name);
        }
        // fit() waits until the ImageView is measured before resizing. The launcher icon is shown
        // if loading fails.
        Picasso.get()
                .load(new SharedPref(this).getToolBarLogo())
                .error(R.mipmap.ic_launcher)
                .fit().centerCrop()
                .into(logo);

        // CalendarView reports months zero-based, hence the +1. Every date change triggers a new
        // request, and each response replaces the list.
        simpleCalendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            day = String.valueOf(dayOfMonth);
            monthString = String.valueOf(month + 1);
            yearString = String.valueOf(year);
            dateToBackend = monthString + "/" + day + "/" + yearString;
            // The m/d/yyyy string is parsed back into a Date only so it can be reformatted as dd
            // MMM yyyy for the dialog.
            Date myDate = new Date(dateToBackend);
            SimpleDateFormat dateFormaterDialog = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            dateDialog = dateFormaterDialog.format(myDate);
            notificationListfunction(dateToBackend);
        });
        // Only the date listener sets day, and it has not run yet on creation. This branch
        // therefore loads the current day, using the device clock in the default time zone.
        if (day == null) {
            long millis = System.currentTimeMillis();
            SimpleDateFormat backendFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            SimpleDateFormat dateFormaterDialog = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            dateDialog = dateFormaterDialog.format(millis);
            dateToBackend = backendFormat.format(millis);
            notificationListfunction(dateToBackend);

        }

    }


    /**
     * The default back handling runs first. The click then starts the parent screen chosen by the
     * back button's one_child rule and finishes this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backButton.performClick();
    }

    /**
     * Builds the request body by string concatenation, relying on childId and the date already
     * being quoted. For child 42 in English, the data parameter reads
     * {"child_id":"42","date":"...","language":"english"}, with the quoted date in place of the
     * dots.
     */
    private void notificationListfunction(String date) {
        String language;

        language = sp.getString("language", "language");

        // Only a stored "ar" selects arabic. Any other value, including the default when the key
        // is missing, sends english.
        if (language.equals("ar")) {
            language = "\"arabic\"";
        } else {
            language = "\"english\"";
        }
        String quotedDate = "\"" + date + "\"";
        // Shown before the request goes out and dismissed in both the response and error
        // callbacks.
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"child_id\":" + childId + ",\"date\":" + quotedDate + "," + "\"language\":" + language + "}");
        // Falls back to the stored base URL once and keeps it in the field for later requests from
        // this screen.
        if (school_url == null) {
            school_url = sp.getString("base_url", "base_url");
        }

        // Invalidating with fullExpire set to true marks any cached entry for this URL as expired,
        // so a cached body is not served as the answer.
        AppController.getInstance().getRequestQueue().getCache().invalidate(school_url + "child_notification_list_for_calender", true);
        // The response and error lambdas run on the main thread under Volley's default delivery,
        // so they may touch views directly.
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, school_url + "child_notification_list_for_calender", params,
                response -> {


                        if (this.progressDialog != null) {


                            this.progressDialog.dismiss();
                        }
                        // If the body does not parse, this empty object makes getJSONArray throw.
                        // The catch below then says that something went wrong and empties the
                        // list.
                        JSONObject jsonobject = new JSONObject();

                        try {
                            jsonobject = new JSONObject(response.toString());
                        } catch (JSONException e) {


                            e.printStackTrace();
                        }
                    try {
                        // A missing key throws JSONException, which reaches the outer catch and
                        // clears the list.
                        JSONArray jsonArrayResponse = jsonobject.getJSONArray("notfications_details");
                        // A fresh list per response, filled before the field takes it: adapters
                        // read this field, not a copy, so the rows shown stay until then.
                        ArrayList<ChildDetails> rows = new ArrayList<>();
                        // An empty array still installs an empty list in the else branch, so rows
                        // from an earlier date disappear.
                        if (jsonArrayResponse.length() != 0) {
                            for (int i = 0; i < jsonArrayResponse.length(); i++) {
                                // object and childDetails are fields reused across iterations, but
                                // each pass creates a new ChildDetails, so the rows added to the
                                // list are distinct objects.
                                object = jsonArrayResponse.getJSONObject(i);
                                childDetails = new ChildDetails();


                                // Message text selection: if second_lan_name is "English", n_msg
                                // is used. Otherwise, n_msg_lang1 is used when second_language is
                                // "true", and n_msg in every other case. Both preferences are
                                // reread for each row.
                                String secondLanguageName = sp.getString("second_lan_name", "second_lan_name");
                                if (secondLanguageName.equals("English")) {
                                    childDetails.setN_msg(object.getString("n_msg"));
                                } else {
                                    String secondLanguage = sp.getString("second_language", "second_language");
                                    if (secondLanguage.equals("true")) {
                                        childDetails.setN_msg(object.getString("n_msg_lang1"));
                                    } else {
                                        childDetails.setN_msg(object.getString("n_msg"));
                                    }

                                }
                                // getString throws if a field is missing. That aborts the whole
                                // loop, and the catch empties the list.
                                childDetails.setN_time_stamp(object.getString("n_time_stamp"));
                                childDetails.setN_trip_type(object.getString("n_type"));
                                childDetails.setChild_status(object.getString("n_status"));
                                childDetails.setN_latitude(object.getString("n_lati"));
                                childDetails.setN_longitude(object.getString("n_longi"));
                                rows.add(childDetails);
                            }
                            // The adapter is recreated rather than updated. Setting it makes the
                            // RecyclerView read the new field contents.
                            notificationArrayList = rows;
                            NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this);
                            notificationList.setAdapter(notificationListAdapter);
                            notificationListAdapter.notifyDataSetChanged();

                        } else {


                            // The dialog names dateDialog, the date most recently chosen when the
                            // response arrives.
                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));

                            alertDialog.setMessage("No notifications available for "+dateDialog+". Please select another date to view the notifications");
                            alertDialog.setButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            alertDialog.show();

                            // Clears whatever was shown for the previous date.
                            notificationArrayList = rows;
                            NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this);
                            notificationList.setAdapter(notificationListAdapter);
                            notificationListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // The previous date's rows must not stay shown under the new date.
                        notificationArrayList = new ArrayList<>();
                        notificationList.setAdapter(new NotificationListAdapter(this));
                        CommonFunctions.showAlertDialog(CalendarActivity.this, "Something went wrong, Please try again later");
                    }


                }, error -> {


            // On a network or server error, the list is left untouched, so it keeps showing the
            // previous rows.
            if (this.progressDialog != null) {


                this.progressDialog.dismiss();
            }
            View view = findViewById(android.R.id.content);
            Snackbar.make(view, "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT)
                    .show();

        }) {
            // Volley calls this for every attempt, so each retry also carries the Authorization
            // header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }

            // NO_WRAP keeps the Base64 output on one line, because a header value cannot contain a
            // line break.
            private HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headerMap = new HashMap<String, String>();


                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headerMap.put("Authorization", auth);

                return headerMap;
            }

        };
        // The shared queue is created on first use with this activity as context; later screens
        // reuse it.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(CalendarActivity.this);
        }
        // 300000 ms is a five-minute initial timeout per attempt, with Volley's default retry
        // count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonObjectRequest);
        // Removes the cache entry for this URL after queuing, in addition to the earlier
        // invalidation.
        AppController.getInstance().getRequestQueue().getCache().remove(school_url + "child_notification_list_for_calender");
    }

    /**
     * The context argument is not stored. Rows come straight from the activity's
     * notificationArrayList, so the adapter must only be set after that field is assigned.
     */
    public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
        NotificationListAdapter(Context context) {


        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView data;
            private final TextView date;
            private final TextView day;
            private final TextView tvTodayYesterday;
            private RelativeLayout relativeLayout;
            private BusAppButton viewLocation;


            public ViewHolder(View itemView) {
                super(itemView);
                tvTodayYesterday = itemView.findViewById(R.id.tvTodayYesterday);
                data = itemView.findViewById(R.id.notif_data);
                date = itemView.findViewById(R.id.notif_date);
                day = itemView.findViewById(R.id.notif_day);
                relativeLayout = itemView.findViewById(R.id.rel_notif);
                viewLocation = itemView.findViewById(R.id.view_location);
            }
        }

        @Override
        public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot set to false applies the parent's layout params while
            // letting the RecyclerView attach the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_each_row, parent, false);
            return new NotificationListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final NotificationListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.data.setTag(notificationArrayList.get(position).getN_msg());
            holder.date.setTag(notificationArrayList.get(position).getN_time_stamp());
            holder.data.setText(notificationArrayList.get(position).getN_msg());
            String date = notificationArrayList.get(position).getN_time_stamp().trim();


            // Branch order sets the row background: pickup absent, pickup present, empty or
            // "custom" type, "in", "out", and any other type falls to drop_off. Only
            // pickup-present and the fallback leave the location button shown.
            holder.viewLocation.setVisibility(View.VISIBLE);
            if (notificationArrayList.get(position).getN_trip_type().equals("pickup") && notificationArrayList.get(position).getChild_status().equals("absent")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.notifications);
                holder.viewLocation.setVisibility(View.INVISIBLE);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("pickup") && notificationArrayList.get(position).getChild_status().equals("present")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.pickup);

            } else if (notificationArrayList.get(position).getN_trip_type().equals("") || notificationArrayList.get(position).getN_trip_type().equals("custom")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.new_track);
                holder.viewLocation.setVisibility(View.INVISIBLE);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("in")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.entered);
                holder.viewLocation.setVisibility(View.INVISIBLE);
            } else if (notificationArrayList.get(position).getN_trip_type().equals("out")) {
                holder.relativeLayout.setBackgroundResource(R.drawable.exited);
                holder.viewLocation.setVisibility(View.INVISIBLE);
            } else
                holder.relativeLayout.setBackgroundResource(R.drawable.drop_off);
            // A plain string comparison hides the button when both coordinates are exactly "0.0".
            // For example, "0.0" and "0.0" hides it, but "0" and "0" or "0.0" with a real
            // longitude does not.
            if (notificationArrayList.get(position).getN_latitude().equals("0.0") && notificationArrayList.get(position).getN_longitude().equals("0.0")) {
                holder.viewLocation.setVisibility(View.INVISIBLE);
            }

            // Timestamps are read as GMT in the form yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date parsed = null;
            try {
                parsed = inputFormat.parse(notificationArrayList.get(position).getN_time_stamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only outputText uses this zone. The day, time and date strings below come from new
            // formatters in the device's default time zone.
            inputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
            String outputText = inputFormat.format(parsed);
            // The weekday and the 12-hour time follow the device locale, while the date is always
            // in English dd MMM yyyy.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());

            String day = dayFormat.format(parsed);

            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String time = timeFormat.format(parsed);

            holder.date.setText(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String dateText = dateFormat.format(parsed);

            holder.day.setText(day + ", " + dateText);
            // Receives Date.toString of the parsed time together with the formatted date; its
            // returned text labels the row.
            holder.tvTodayYesterday.setText(CommonFunctions.isThisTodayOrYesterday(String.valueOf(parsed), dateText));
            // The listener captures this bind's position and forwards that row's coordinates and
            // the school logo URL to the map screen.
            holder.viewLocation.setOnClickListener(v -> {

                Intent intent = new Intent(CalendarActivity.this, ViewLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("n_lati", notificationArrayList.get(position).getN_latitude());
                bundle.putString("n_longi", notificationArrayList.get(position).getN_longitude());
                bundle.putString("schoollogo", schoollogo);
                intent.putExtras(bundle);
                startActivity(intent);
            });


        }


        @Override
        public int getItemCount() {
            return notificationArrayList.size();
        }


    }

    /**
     * onPause, onStop and onDestroy all dismiss the progress dialog, so it cannot outlive the
     * activity's window when a request is still pending.
     */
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
}
