/*
 * Shows a month calendar for one child, loads that child's parent messages for the shown month
 * from the server, and lets the parent mark the child absent for a pickup or drop-off trip or
 * delete a message that is not yet past. onCreate sets up the toolbar and calendar, computes the
 * current month's first and last day and calls notificationListFunction; calendar taps and month
 * changes recompute the range for that month and call it again. Each successful load refills
 * datesPresent, which DisabledColorDecorator reads to colour days, and finalarrayList, the
 * messages on the day in dateToBackend, which NotificationListAdapter lists. markAbsent and
 * deleteMessageFunction post to the server and then reload the same range, so the list, colours
 * and buttons follow the server's state.
 */
package com.lanrinia.world.parentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.DayDecorator;
import com.stacktips.view.DayView;

import helper.AppController;
import helper.BusAppButton;
import helper.BusAppTextView;
import helper.CustomRequest;
import helper.TileItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.ParentMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks here share instance fields rather than passing values, so a response or a click acts
 * on whatever dateToBackend, monthChanged, previousDay and the lists hold when it runs, not on
 * what they held when the request or handler was set up.
 */
public class AddOrDeleteDateActivity extends AppCompatActivity {

    private CustomCalendarView calendarView;
    /**
     * Calendar the view is refreshed with; each tap or month change replaces it with a new
     * GregorianCalendar set to the last day of that month, and it is passed to the loaders so
     * their redraw stays on that month.
     */
    private Calendar currentCalendar;
    private RecyclerView notificationList;
    private BusAppTextView busNo;
    private ProgressDialog progressDialog;
    /**
     * Every message of the last loaded date range, in response order; recreated by each
     * notificationListFunction call.
     */
    private ArrayList<ParentMessage> notificationArrayList;
    private NotificationListAdapter notificationListAdapter;
    /**
     * The messages from notificationArrayList whose day equals dateToBackend; the adapter reads
     * this field on every bind and the button logic reads its size and trip types.
     */
    private ArrayList<ParentMessage> finalarrayList;
    /**
     * Scratch holders reused while parsing and filtering a response; after a load they hold the
     * last item handled.
     */
    private ParentMessage parentMessage;
    private JSONObject object=null;
    private String yearString;
    private String  monthString;
    private String dateDialog;
    /**
     * Days, as yyyy-MM-dd, with at least one message in the last loaded range; a day with several
     * messages appears once per message, which contains() and the decorator loop both tolerate.
     */
    private List<String> datesPresent = new ArrayList<>();
    /**
     * Decorators handed to the calendar view; each successful list response appends one more
     * DisabledColorDecorator before redrawing.
     */
    private List<DayDecorator> decorators = new ArrayList<>();
    /**
     * Day, as yyyy-MM-dd, that markAbsent sends as "date" and that messages are matched against;
     * starts as today, then follows taps and month changes.
     */
    private String dateToBackend;
    private String current;
    private String day;
    /**
     * Sent as child_id by the list load and by markAbsent; taken from the intent extras, or from
     * preferences when there are no extras.
     */
    private String childId;
    private String schoollogo;
    /**
     * Base URL for parent_messages and update_not_comming; filled from the base_url preference on
     * first use when the intent gave none.
     */
    private String school_url;
    /**
     * Today as yyyy-MM-dd with English digits, fixed when onCreate runs; it lets today be marked
     * and gives today's cell its own colour.
     */
    private String currentday;
    private SharedPreferences sp;
    private TextView pick_click;
    /**
     * True after a month page change and false after a day tap; while true, a list response
     * redraws only the calendar and leaves the list adapter and button state alone.
     */
    private  Boolean monthChanged=false;
    /**
     * "pickup" or "dropoff", set by the confirm dialogs just before markAbsent, which reads it for
     * the bus and trip type and again in its success handler.
     */
    private String absent_string;
    /**
     * Set by the delayed tap check; when true the list response keeps the absence controls hidden.
     */
    private Boolean previousDay=false;
    /**
     * Last tapped day as yyyy-MM-dd, coloured by the decorator unless it is today.
     */
    private String selectedDate;
    /**
     * Bus numbers from the intent; "0" hides that trip's absence control, and markAbsent sends the
     * one matching absent_string as bus_id.
     */
    private String busNoPickUp;
    private String busNoDropOff;
    /**
     * Builds the screen, reads child and bus details, loads the current month and installs the
     * absence and calendar handlers; the first load and the first pair of absence handlers both
     * use the current month's range.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs this window full screen, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_or_delete_date);
        // Preference file that supplies fallbacks for child_id, base_url and the two logo URL
        // parts.
        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        /*custom tool bar*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The inflated toolbar_child_status view is set as the action bar's custom view; the
        // title, back button and icons below are then found by id on the activity.
        LayoutInflater inflator = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(v);
        TextView title =findViewById(R.id.toolbar_text);
        title.setText(getResources().getString(R.string.calendar));
        View backButton = findViewById(R.id.btn1);
        ImageView icon=findViewById(R.id.image);
        ImageView logoImageView=findViewById(R.id.logo_toolbar);
        icon.setImageResource(R.drawable.badge_calendar);
        /*custom tool bar*/

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddOrDeleteDateActivity.this.finish();
            }
        });
        notificationList=findViewById(R.id.notification_list);
        // One progress dialog is shared by all three requests; each shows it and each response or
        // error handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        notificationList.setHasFixedSize(true);

        notificationList.addItemDecoration(new TileItemDecoration(4));
        notificationList.setLayoutManager(layoutManager);
        pick_click = findViewById(R.id.pickup_tripclick);
        // Without extras only childId is filled, from preferences; school_url and the bus numbers
        // stay null and school_url is filled later from base_url.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            try {
                childId = extras.getString("child_id");
                schoollogo = extras.getString("schoollogo");
                school_url = extras.getString("school_url");
                busNoPickUp=extras.getString("bus_pickup");
                busNoDropOff=extras.getString("bus_drop_off");
                // A bus number of "0" hides that trip's control; the separator view below is shown
                // only when neither trip has "0", and any exception in this block is caught and
                // printed.
                if(busNoPickUp.equals("0")){
                    pick_click.setVisibility(View.GONE);}
                else{
                    pick_click.setVisibility(View.VISIBLE);
                }
                if(busNoDropOff.equals("0")){
                    findViewById(R.id.dropoff_tripclick).setVisibility(View.GONE);
                }
                else{
                    findViewById(R.id.dropoff_tripclick).setVisibility(View.VISIBLE);
                }
                /*handling of view based on buspickup and bus drop off*/
                if(busNoPickUp.equals("0") || busNoDropOff.equals("0")){ findViewById(R.id.view).setVisibility(View.GONE);
                }
                else{
                    findViewById(R.id.view).setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }}
        else{
            // The literal "child_id" is the default returned when the preference is missing.
            childId = sp.getString("child_id", "child_id");
        }

        // Builds the logo URL from the two preference parts when the intent gave none.
        if (schoollogo == null) {
            String base_url_logo = sp.getString("logo_image_url", "logo_image_url");
            String logo_Url = sp.getString("logo", "logo");
            schoollogo = base_url_logo + logo_Url;
        }

        // The toolbar logo is loaded from the preference parts, not from schoollogo; if loading
        // fails the launcher icon is shown instead.
        Picasso.get().load(sp.getString("logo_image_url", "logo_image_url")
                .concat(sp.getString("logo", "logo"))).error(R.mipmap.ic_launcher).fit().centerCrop().into(logoImageView);

        calendarView = findViewById(R.id.add_delete_calendar);

        // Initialize calendar for current month and year
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        // Weeks start on Monday and days of neighbouring months are not drawn, so every cell
        // belongs to the shown month.
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(currentCalendar);

        // Nothing earlier in onCreate sets day, so on a new activity this block runs and prepares
        // the current month.
        if (day == null) {
            long timeMillis = System.currentTimeMillis();
            // Locale.ENGLISH keeps ASCII digits, so this string compares equal with the yyyy-MM-dd
            // strings built elsewhere.
            currentday = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(timeMillis);

            dateToBackend =currentday;
            DateFormat dfdata = new SimpleDateFormat("dd MMM yyyy");
            Calendar lastDayCalendar = Calendar.getInstance();
            // If parsing currentday with this pattern throws, the exception is printed and the
            // calendar keeps the current time from getInstance, which still lies in the current
            // month, so the month-end below is the same.
            try {
                //Setting the date to the given date
                lastDayCalendar.setTime(dfdata.parse(currentday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Last day of the month
            lastDayCalendar.set(lastDayCalendar.get(Calendar.YEAR), lastDayCalendar.get(Calendar.MONTH),1);
            // Day 1 is set together with the month first so no day overflow occurs, then the day
            // is raised to the month's length; for April 2024 lastDay becomes "2024-04-30".
            lastDayCalendar.set(Calendar.DAY_OF_MONTH, lastDayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

            Date lastDate = lastDayCalendar.getTime();

            //Format the date as a String following the specified pattern
            String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(lastDate);

            DateFormat dfdata2 = new SimpleDateFormat("dd MMM yyyy");
            Calendar firstDayCalendar = Calendar.getInstance();
            try {
                //Setting the date to the given date
                firstDayCalendar.setTime(dfdata2.parse(currentday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // First day of the month
            firstDayCalendar.set(firstDayCalendar.get(Calendar.YEAR), lastDayCalendar.get(Calendar.MONTH), 1);
            // Uses lastDayCalendar's month, which is the same current month; the actual minimum
            // day of a Gregorian month is 1, so firstDay is for example "2024-04-01".
            firstDayCalendar.set(Calendar.DAY_OF_MONTH, firstDayCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

            Date firstDate = firstDayCalendar.getTime();

            //Converting the Date to String following the specified format
            String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(firstDate);
            // First load, for the whole current month; lastDayCalendar is the calendar the view is
            // redrawn with when the response arrives.
            notificationListFunction(firstDay, lastDay,lastDayCalendar);
            // These handlers capture the current month's range; a tap on today or a later day
            // installs new handlers that capture the tapped month instead.
            pick_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrDeleteDateActivity.this);
                    builder.setMessage(getResources().getString(R.string.absent_dialog)).setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialog1, id) -> {
                                // absent_string has to be set before markAbsent runs, since it
                                // chooses the bus and trip type from it.
                                absent_string = "pickup";

                                markAbsent(firstDay,lastDay,lastDayCalendar);
                            })
                            .setNegativeButton(getResources().getString(R.string.no), (dialog1, id) -> dialog1.cancel());

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            findViewById(R.id.dropoff_tripclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrDeleteDateActivity.this);
                    builder.setMessage(getResources().getString(R.string.absent_dialog)).setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialog1, id) -> {
                                absent_string = "dropoff";
                                markAbsent(firstDay,lastDay,lastDayCalendar);
                            })
                            .setNegativeButton(getResources().getString(R.string.no), (dialog1, id) -> dialog1.cancel());

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        }


        // Day taps and month pages both recompute a month range and reload it; only taps also
        // decide whether the absence controls are offered.
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // The absence controls stay hidden until the delayed check below decides whether
                // the tapped day may be marked.
                findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);
                // Clearing monthChanged lets the next list response rebuild the adapter and the
                // button state.
                monthChanged=false;

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // The tapped day becomes the day that markAbsent sends and that messages are
                // filtered by.
                dateToBackend = df.format(date);
                selectedDate = df.format(date);
                /*Calendar Refresh*/
                DateFormat dfdata = new SimpleDateFormat("dd MMM yyyy");
                try {
                    //Setting the date to the given date
                    currentCalendar.setTime(dfdata.parse(dateToBackend));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                // A new calendar starts at the current moment; the following sets move it into the
                // tapped month.
                currentCalendar = new GregorianCalendar();
                currentCalendar.set(Calendar.MONTH, Integer.parseInt(monthFormat.format(date))-1);
                // Day 1 is set with the month so that, on a 31st, moving to a shorter month does
                // not roll forward when the fields are resolved at the get below.
                currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                currentCalendar.set(Calendar.YEAR, Integer.parseInt(yearFormat.format(date)));
                int year = currentCalendar.get(Calendar.YEAR);
                currentCalendar.set(year, date.getMonth(), 1);
                // Moves to the month's last day: tapping 10 Feb 2024 leaves currentCalendar on 29
                // Feb 2024 and lastDay "2024-02-29".
                currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                Date lastDate = currentCalendar.getTime();

                //Format the date as a String following the specified pattern
                String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(lastDate);

                DateFormat dfdata2 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar firstDayCalendar = Calendar.getInstance();
                try {
                    //Setting the date to the given date
                    firstDayCalendar.setTime(dfdata2.parse(dateToBackend));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // First day of the selected month
                firstDayCalendar.set(firstDayCalendar.get(Calendar.YEAR), date.getMonth(), 1);
                // Year comes from the tapped day and month from date.getMonth(), so firstDay is
                // the first of the tapped month, for example "2024-02-01".
                firstDayCalendar.set(Calendar.DAY_OF_MONTH, firstDayCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

                Date firstDate = firstDayCalendar.getTime();

                //Converting the Date to String following the specified format
                String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(firstDate);
                /*calendar refresh ends*/

                calendarView.refreshCalendar(currentCalendar);
                // todayDate carries the current time of day; the check below also accepts a tap
                // whose yyyy-MM-dd equals currentday, so today qualifies either way.
                Date todayDate = new Date();
                // The decision runs one second after the tap on the main thread and reads
                // datesPresent and dateToBackend as they are at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Today and later days may be marked; both controls are re-enabled here
                        // and a following list response may disable one again for a trip already
                        // marked.
                        if (date.after(todayDate) ||
                                (dateToBackend.equals(currentday))) {
                            previousDay=false;
                            findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);

                            pick_click.setEnabled(true);
                            pick_click.setBackgroundResource(R.drawable.green_not_going);
                            findViewById(R.id.dropoff_tripclick).setEnabled(true);
                            findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.green_not_going);


                            // These handlers replace the earlier ones, so marking uses the tapped
                            // month's range. markAbsent sends dateToBackend, which is the
                            // tapped day.
                            pick_click.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrDeleteDateActivity.this);
                                    builder.setMessage(getResources().getString(R.string.absent_dialog)).setCancelable(false)
                                            .setPositiveButton(getResources().getString(R.string.yes), (dialog1, id) -> {
                                                absent_string = "pickup";
                                                markAbsent(firstDay,lastDay,currentCalendar);
                                            })
                                            .setNegativeButton(getResources().getString(R.string.no), (dialog1, id) -> dialog1.cancel());

                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                            findViewById(R.id.dropoff_tripclick).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrDeleteDateActivity.this);
                                    builder.setMessage(getResources().getString(R.string.absent_dialog)).setCancelable(false)
                                            .setPositiveButton(getResources().getString(R.string.yes), (dialog1, id) -> {
                                                absent_string = "dropoff";
                                                markAbsent(firstDay,lastDay,currentCalendar);
                                            })
                                            .setNegativeButton(getResources().getString(R.string.no), (dialog1, id) -> dialog1.cancel());

                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                            // The month is reloaded only if the tapped day has a message in the
                            // data last loaded; otherwise the list is hidden and the adapter is
                            // left as it was.
                            if(datesPresent.contains(dateToBackend)){
                                notificationListFunction(firstDay,lastDay,currentCalendar);
                                notificationList.setVisibility(View.VISIBLE);
                            }
                            else{
                                notificationList.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            // Past days cannot be marked; previousDay also makes a later list
                            // response keep the controls hidden.
                            previousDay=true;
                            findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);
                            if(datesPresent.contains(dateToBackend)){
                                notificationListFunction(firstDay,lastDay,currentCalendar);
                                notificationList.setVisibility(View.VISIBLE);
                            }
                            else{
                                notificationList.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }, 1000);


            }
            // Called when the user pages the calendar: stores the passed date as dateToBackend,
            // computes that month's range the same way a tap does, hides the controls and list and
            // reloads, while monthChanged limits the response to recolouring the calendar.
            @Override
            public void onMonthChanged(Date date) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                dateToBackend = df.format(date);
                // Set before the load so its response skips the adapter and button updates.
                monthChanged=true;
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                currentCalendar = new GregorianCalendar();
                currentCalendar.set(Calendar.MONTH, Integer.parseInt(monthFormat.format(date))-1);
                currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                currentCalendar.set(Calendar.YEAR, Integer.parseInt(yearFormat.format(date)));
                int year = currentCalendar.get(Calendar.YEAR);
                currentCalendar.set(year, date.getMonth(), 1);
                currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                Date lastDate = currentCalendar.getTime();

                //Format the date as a String following the specified pattern
                String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(lastDate);

                DateFormat dfdata2 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar firstDayCalendar = Calendar.getInstance();
                try {
                    //Setting the date to the given date
                    firstDayCalendar.setTime(dfdata2.parse(dateToBackend));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // First day of the shown month
                firstDayCalendar.set(firstDayCalendar.get(Calendar.YEAR), date.getMonth(), 1);
                firstDayCalendar.set(Calendar.DAY_OF_MONTH, firstDayCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

                Date firstDate = firstDayCalendar.getTime();

                //Converting the Date to String following the specified format
                String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(firstDate);
                // Controls and list are hidden on a page change and stay hidden until a day is
                // tapped.
                findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);
                notificationList.setVisibility(View.INVISIBLE);
                notificationListFunction(firstDay,lastDay,currentCalendar);



            }
        });

    }

    /**
     * Posts child_id, fromDate and toDate as a JSON string in the form field data; on success it
     * refills notificationArrayList, datesPresent and finalarrayList, redraws the calendar at
     * calendar, and unless monthChanged is set rebuilds the list and the pickup and drop-off
     * controls. The new adapter keeps firstDay, lastDay and calendar so a delete can reload the
     * same range.
     */
    private void notificationListFunction(final String firstDay, final String lastDay , Calendar calendar) {


        // New lists are made on each call; an adapter bound earlier reads the finalarrayList field
        // and so sees the new, empty list until the response fills it.
        notificationArrayList=new ArrayList<>();
        finalarrayList=new ArrayList<>();
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject dataobj = new JSONObject();

        try {
            dataobj.put("child_id", childId);
            dataobj.put("fromDate", firstDay);
            dataobj.put("toDate", lastDay);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("data", dataobj.toString());
        // Falls back to the base_url preference when no school URL came with the intent, and keeps
        // it for later calls.
        if (school_url == null) {
            school_url = sp.getString("base_url", "base_url");
        }
        // The cached entry is invalidated on AppController's queue before sending and removed
        // after queuing, so a stored copy of this response is not reused.
        AppController.getInstance().getRequestQueue().getCache().invalidate(school_url+"parent_messages", true);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST,
                school_url + "parent_messages", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // If copying the response fails the object stays empty and getJSONArray
                        // below throws to the outer catch, leaving datesPresent as it was.
                        JSONObject parentMessage_data = new JSONObject();
                        try {
                            parentMessage_data = new JSONObject(response.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // A missing parent_msg_list key throws here, before any list is
                            // cleared.
                            JSONArray parent_msg_list = parentMessage_data.getJSONArray("parent_msg_list");
                            notificationArrayList.clear();
                            finalarrayList.clear();
                            datesPresent.clear();
                            // An empty list leaves all three lists empty, so no day gets the
                            // message colour and the day list is hidden.
                            if (parent_msg_list.length() == 0) {

                            } else {
                                for (int i = 0; i < parent_msg_list.length(); i++) {
                                    object = parent_msg_list.getJSONObject(i);
                                    parentMessage=new ParentMessage();
                                    parentMessage.setMsg_timestamp(object.getString("msg_timestamp"));
                                    parentMessage.setMsg_id(object.getString("msg_id"));
                                    parentMessage.setTrip_title(object.getString("trip_title"));
                                    parentMessage.setTrip_no(object.getString("trip_no"));
                                    parentMessage.setTrip_type(object.getString("trip_type"));
                                    notificationArrayList.add(parentMessage);
                                    // Timestamps must match yyyy-MM-dd HH:mm:ss; a parse failure
                                    // leaves the loop for the outer catch and skips the redraw and
                                    // filtering below.
                                    SimpleDateFormat parseformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date parsedate=parseformatter.parse(object.getString("msg_timestamp"));
                                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String messageDay=dayFormat.format(parsedate);

                                    // Each message adds its day once, so a day with two messages
                                    // is listed twice.
                                    datesPresent.add(messageDay);

                                }
                            }
                            // One more decorator is appended on every successful response, and the
                            // calendar is redrawn at calendar so the colours follow the new
                            // datesPresent.
                            decorators.add(new DisabledColorDecorator());
                            calendarView.setDecorators(decorators);
                            calendarView.refreshCalendar(calendar);
                            for (int i = 0; i < notificationArrayList.size(); i++) {
                                SimpleDateFormat parseformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date parsedate=parseformatter.parse(notificationArrayList.get(i).getMsg_timestamp());
                                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String messageDay=dayFormat.format(parsedate);
                                // Each kept message is copied into a new ParentMessage rather than
                                // shared with notificationArrayList.
                                parentMessage=new ParentMessage();

                                // Both strings are yyyy-MM-dd, so this keeps the messages on the
                                // day in dateToBackend: a timestamp of 2024-02-10 08:30:00 gives
                                // "2024-02-10" and matches when that day is selected.
                                if (dateToBackend.contains(messageDay)) {
                                    parentMessage.setMsg_timestamp(notificationArrayList.get(i).getMsg_timestamp());
                                    parentMessage.setMsg_id(notificationArrayList.get(i).getMsg_id());
                                    parentMessage.setTrip_title(notificationArrayList.get(i).getTrip_title());
                                    parentMessage.setTrip_no(notificationArrayList.get(i).getTrip_no());
                                    parentMessage.setTrip_type(notificationArrayList.get(i).getTrip_type());
                                    finalarrayList.add(parentMessage);
                                }}
                            // After a month change only the calendar is refreshed; the adapter and
                            // buttons keep their old state until a day is tapped.
                            if(!monthChanged){
                                notificationListAdapter =new
                                        NotificationListAdapter(AddOrDeleteDateActivity.this,
                                        firstDay,lastDay,calendar);
                                notificationList.setAdapter(notificationListAdapter);
                                notificationListAdapter.notifyDataSetChanged();
                                // Posted to the main thread's queue, so the control state is set
                                // after the current message, which bound the new adapter, has
                                // finished.
                                new Handler().post(new Runnable() {
                                    public void run() {
                                        Boolean pickup=false;
                                        Boolean drop_off=false;
                                        // Each pass overwrites both flags, so after the loop they
                                        // describe only the last entry of finalarrayList; with no
                                        // entries both stay false.
                                        for(int i=0;i<finalarrayList.size();i++){
                                            pickup = finalarrayList.get(i).getTrip_type().equalsIgnoreCase("pickup") ;
                                            drop_off = finalarrayList.get(i).getTrip_type().equalsIgnoreCase("drop off");

                                        }

                                        if(finalarrayList.size()>0){
                                            notificationList.setVisibility(View.VISIBLE);
                                        }else{
                                            notificationList.setVisibility(View.INVISIBLE);
                                        }

                                        // Two messages on the day hide the controls; otherwise a
                                        // past day hides them, and a day with one trip type
                                        // disables that trip's control. For example one "pickup"
                                        // message on today disables pickup and leaves drop-off
                                        // enabled.
                                        if(finalarrayList.size()==2){
                                            findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);

                                        }
                                        else if(previousDay){
                                            findViewById(R.id.notgoing_childlayout).setVisibility(View.GONE);

                                        }
                                        else if(pickup){

                                            findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                                            findViewById(R.id.dropoff_tripclick).setEnabled(true);
                                            findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.green_not_going);
                                            pick_click.setEnabled(false);
                                            pick_click.setBackgroundResource(R.drawable.light_rose_not_going);

                                        }
                                        else if(drop_off){

                                            findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);
                                            pick_click.setEnabled(true);
                                            pick_click.setBackgroundResource(R.drawable.green_not_going);
                                            findViewById(R.id.dropoff_tripclick).setEnabled(false);
                                            findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.light_rose_not_going);

                                        }
                                        else{
                                            // No matching trip type on a day that is not past
                                            // shows the controls with whatever enabled state they
                                            // already had.
                                            findViewById(R.id.notgoing_childlayout).setVisibility(View.VISIBLE);

                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure dismisses the progress dialog and shows a Snackbar; Volley's retry
                // policy set below is the only retry.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Snackbar.make(findViewById(android.R.id.content), "Your internet connection has been lost, pls try after some time", Snackbar.LENGTH_SHORT).show();
            }}) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();
            }
            // Encodes the credentials string with Base64 NO_WRAP so the header value has no
            // trailing line break.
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

        // The shared queue in CommonFunctions is created on first use with this activity as
        // context and reused afterwards.
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(AddOrDeleteDateActivity.this);
        // Timeout per attempt is 5 × 60 × 1000 = 300000 ms, five minutes, with Volley's default
        // retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        (CommonFunctions.requestQueue).add(jsonObjectRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(school_url + "parent_messages");




    }

    /**
     * Colours each drawn day: days in datesPresent get the message colours, then today and then
     * the selected day override them; today keeps its own colour even when it is also the selected
     * day.
     */
    private class DisabledColorDecorator implements DayDecorator {
        @Override
        public void decorate(DayView dayView) {
            int colorGreen = Color.parseColor("#529C6B");
            int textColorWhite = Color.parseColor("#ffffff");

            int colorPrimary = Color.parseColor("#006F82");
            int colorBlue = Color.parseColor("#3F51B5");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The cell's date is turned into yyyy-MM-dd so it compares directly with datesPresent,
            // currentday and selectedDate.
            String result = df.format(dayView.getDate());

            System.out.println("Dateeee11:::::::::::"+dayView.getDate()+"="+result);

            // Duplicate days in datesPresent just repaint the same cell with the same colours.
            for (int i = 0; i < datesPresent.size(); i++) {
                if (result.equalsIgnoreCase(datesPresent.get(i))) {
                    dayView.setBackgroundColor(colorGreen);
                    dayView.setTextColor(textColorWhite);

                    System.out.println("Dateeee Present:::::::::::"+dayView.getDate()+"="+datesPresent.get(i));
                }
            }
            if (result.equalsIgnoreCase(currentday)) {
                dayView.setBackgroundColor(colorBlue);
                dayView.setTextColor(textColorWhite);

            }else if (result.equals(selectedDate)) {
                dayView.setBackgroundColor(getResources().getColor(R.color.female));
                dayView.setTextColor(textColorWhite);

            }

        }
    }

    /**
     * Lists finalarrayList, read from the activity on every bind, so replacing that field changes
     * what later binds show; it keeps the range of the load that created it so a delete can reload
     * that range.
     */
    public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
        String firstDay;
        String lastDay;
        Calendar calendar;

        /**
         * firstDay, lastDay and calendar are handed unchanged to deleteMessageFunction.
         */
        NotificationListAdapter(Context context, String firstDay,String lastDay, Calendar calendar){
            this.firstDay=firstDay;
            this.lastDay=lastDay;
            this.calendar=calendar;

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private   TextView data;
            private final TextView date;
            private final TextView day;
            private BusAppButton delete;

            /**
             * Looks up the row's views once per holder so binding does not search the layout
             * again.
             */
            public ViewHolder(View v) {
                super(v);
                data = v.findViewById(R.id.notif_data);
                date = v.findViewById(R.id.notif_date);
                day = v.findViewById(R.id.notif_day);
                delete = v.findViewById(R.id.delete_msg);

            }
        }

        @Override
        public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_delete_msg_each_row, parent, false);
            return new NotificationListAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final NotificationListAdapter.ViewHolder holder, final int position) {
            // Each row shows trip number and title joined by " - ", so trip 3 titled Morning reads
            // "3 - Morning".
            holder.data.setText(finalarrayList.get(position).getTrip_no()+" - "+finalarrayList.get(position).getTrip_title());
            // Timestamps are read in the device zone here, as the day grouping in
            // notificationListFunction parses the same strings.
            SimpleDateFormat parseformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            parseformatter.setTimeZone(TimeZone.getDefault());
            Date parsedDate = null;
            try {
                parsedDate = parseformatter.parse(finalarrayList.get(position).getMsg_timestamp());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The delete control shows only when the message time is now or later; rows for past
            // messages cannot be deleted.
            Date now = new Date();
            if  (parsedDate.before(now)){
                holder.delete.setVisibility(View.GONE);
            }
            else  if (parsedDate.equals(now)){
                holder.delete.setVisibility(View.VISIBLE);

            }
            else if (parsedDate.after(now)){
                holder.delete.setVisibility(View.VISIBLE);
            }
            parseformatter.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
            String finalTime=parseformatter.format(parsedDate);
            // Weekday and date use Locale.ENGLISH, so names are English whatever the device
            // language.
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String weekday=weekdayFormat.format(parsedDate);
            holder.date.setVisibility(View.GONE);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String time=timeFormat.format(parsedDate);
            holder.date.setText(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String dateText=dateFormat.format(parsedDate);
            // The day line reads like "Saturday,10 Feb 2024", with no space after the comma.
            holder.day.setText(weekday+","+dateText);


            // The message id and trip type are read from finalarrayList at confirm time using the
            // position this row was bound at.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrDeleteDateActivity.this);
                    builder.setMessage("Are you sure you want to delete the message?").setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.yes), (dialog1, id) -> {
                                deleteMessageFunction(finalarrayList.get(position).getMsg_id(),finalarrayList.get(position).getTrip_type(),firstDay,lastDay,calendar);
                            })
                            .setNegativeButton(getResources().getString(R.string.no), (dialog1, id) -> dialog1.dismiss());

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });


        }

        @Override
        public int getItemCount() {
            return finalarrayList.size();
        }

    }

    /**
     * Posts msg_id as data to delete_parent_messages under the base_url preference, not
     * school_url. On success it re-enables the control for the deleted trip type and shows the
     * server's message, and choosing OK reloads fromDate to toDate at calendar.
     */
    private void deleteMessageFunction(String msg_id, String trip_type,String fromDate, String toDate, Calendar calendar) {

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject dataobj = new JSONObject();


        try {
            dataobj.put("msg_id", msg_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", dataobj.toString());
        AppController.getInstance().getRequestQueue().getCache().invalidate(sp.getString("base_url", "") + "delete_parent_messages", true);

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST,
                sp.getString("base_url", "base_url") + "delete_parent_messages", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();

                        try {
                            if (response.has("status")) {

                                if (response.getString("status").equals("success")) {
                                    // Any trip type other than pickup, including "drop off",
                                    // re-enables the drop-off control.
                                    if(trip_type.equalsIgnoreCase("pickup")){
                                        pick_click.setEnabled(true);
                                        pick_click.setBackgroundResource(R.drawable.green_not_going);

                                    }
                                    else  {
                                        findViewById(R.id.dropoff_tripclick).setEnabled(true);
                                        findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.green_not_going);
                                      }
                                    AlertDialog alertDialog = new AlertDialog.Builder(AddOrDeleteDateActivity.this).create();
                                    alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
                                    try {
                                        alertDialog.setMessage(response.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                        alertDialog.dismiss();
                                        // The list is reloaded only from the OK button, after the
                                        // dialog has closed.
                                        notificationListFunction(fromDate,toDate,calendar);
                                    });
                                    alertDialog.show();


                                } else {
                                    // A status other than success shows the server's msg and
                                    // leaves the controls unchanged.
                                    CommonFunctions.showAlertDialog(AddOrDeleteDateActivity.this, response.getString("msg"));


                                }}

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network failure only closes the progress dialog and shows the internet message;
                // the list is not reloaded.
                CommonFunctions.showAlertDialog(AddOrDeleteDateActivity.this, getResources().getString(R.string.internet_not_message));

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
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

        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(AddOrDeleteDateActivity.this);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        (CommonFunctions.requestQueue).add(jsonObjectRequest);
        AppController.getInstance().getRequestQueue().getCache().remove(sp.getString("base_url", "") + "delete_parent_messages");


    }

        /**
         * Marks the child absent for the trip in absent_string on dateToBackend by sending
         * child_id, the matching bus, the date and msg_trip_type to update_not_comming. On success
         * it shows the server message, disables that trip's control and reloads the range so the
         * new message and its day colour appear.
         */
        private void markAbsent(final String firstDay, final String lastDay , Calendar calendar) {

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        String  bus_no=null;
        // equals is called on absent_string, so it must be set first; any value other than
        // "pickup" selects the drop-off bus.
        if(absent_string.equals("pickup")){
            bus_no=busNoPickUp;
        }
        else{
            bus_no=busNoDropOff;
        }
        try {
            jsonObject.put("child_id", childId);

            jsonObject.put("bus_id", bus_no);
            // dateToBackend is today before any tap, then the last tapped day or the date from the
            // last month change.
            jsonObject.put("date", dateToBackend);
            jsonObject.put("msg_trip_type", absent_string);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", jsonObject.toString());

        if (school_url == null) {
            school_url = sp.getString("base_url", "base_url");
        }
        AppController.getInstance().getRequestQueue().getCache().invalidate(school_url + "update_not_comming", true);

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST,
                school_url + "update_not_comming", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // A response without status only closes the progress dialog.
                    if (response.has("status")) {

                        if (response.getString("status").equals("success")) {
                            Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();

                            // The control for the marked trip is disabled at once, before the
                            // reload recomputes the button state from the new messages.
                            if(absent_string.equals("pickup")){
                                pick_click.setEnabled(false);
                                pick_click.setBackgroundResource(R.drawable.light_rose_not_going);
                             }
                            else  {
                                findViewById(R.id.dropoff_tripclick).setEnabled(false);
                                findViewById(R.id.dropoff_tripclick).setBackgroundResource(R.drawable.light_rose_not_going);
                             }
                            // Reloads with the range and calendar captured by the handler that
                            // called markAbsent.
                            notificationListFunction(firstDay,lastDay,calendar);
                        }
                        else {
                            CommonFunctions.showAlertDialog(AddOrDeleteDateActivity.this, response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CommonFunctions.showAlertDialog(AddOrDeleteDateActivity.this, "Your internet connection has been lost, pls try after some time");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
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
        if (CommonFunctions.requestQueue == null)
            CommonFunctions.requestQueue = Volley.newRequestQueue(AddOrDeleteDateActivity.this);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        (CommonFunctions.requestQueue).add(jsonObjectRequest);
        AppController.getInstance().getRequestQueue().getCache()
                .remove(school_url + "update_not_comming");


    }

}
