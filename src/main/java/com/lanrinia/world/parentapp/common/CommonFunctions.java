/*
 * Static helpers used across the app: device and network checks, a message dialog, an update
 * dialog, name and date formatting, version strings, and logout. LogOut reads every saved account
 * from the "busAppSharedPref" preferences, or builds one from the single-account keys, and sends
 * one POST per account through logoutFunction. A success response clears login keys, notifications
 * and stored messaging topics, deletes the messaging token, and then opens the login screen. The
 * update dialog compares versions with isNewerVersion and calls LogOut when a non-cancelable
 * dialog is closed.
 */
package com.lanrinia.world.parentapp.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.ERPLogoutActivity;
import com.lanrinia.world.parentapp.LoginActivity;
import com.lanrinia.world.parentapp.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import helper.AppController;
import helper.CustomRequest;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.ParentDetailsSave;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonFunctions {
    /**
     * Created on the first logout request and reused by every later one. Nothing here stops or
     * clears it.
     */
    public static RequestQueue requestQueue;
    /**
     * Only the GPS provider is checked, so a device with network location on but GPS off gives
     * false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // Checking GPS is enabled
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Full width of the default display in pixels, read through the WindowManager service.
     */
    public static int getWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The OK button only dismisses the dialog. The context must be able to host a dialog, such as
     * an Activity.
     */
    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                });
        builder.create();
        builder.show();

    }

    /**
     * Keeps the text before the first whitespace and upper-cases its first letter, e.g. "anna
     * marie" → "Anna". Leading whitespace is trimmed first, so " anna" gives "Anna" too.
     */
    public static String extractFirstName(String name) {
        String fName = "";
        // Null or whitespace-only names return "".
        if (name != null && !name.trim().equalsIgnoreCase("")) {
            String firstName = name.trim().replaceAll("\\s.*", "");
            // Only the first character is upper-cased and the rest is left as given: "aNNA"
            // becomes "ANNA".
            fName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1);
        }
        return fName;
    }

    /**
     * old_date is parsed with the Date(String) constructor and throws IllegalArgumentException if
     * it cannot be parsed. Yesterday is matched on year, month and day in the default time zone.
     * Today is matched by comparing `date` with the current date formatted "dd MMM yyyy" in
     * English. Anything else returns "".
     */
    public static String isThisTodayOrYesterday(String old_date, String date) {// date is expected as dd MMM yyyy
        String daterfilter = "";

        Date oldDate = new Date(String.valueOf(old_date));

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(oldDate);

        // one day back for yesterday
        Calendar yesterday = Calendar.getInstance();
        // Calendar handles month and year rollover, so on the first of a month yesterday is the
        // last day of the previous month.
        yesterday.add(Calendar.DATE, -1);

        // Only the calendar day matters, not a 24-hour window: a time late last night still counts
        // as yesterday.
        if (dateCalendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                dateCalendar.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH) &&
                dateCalendar.get(Calendar.DATE) == yesterday.get(Calendar.DATE)) {
            daterfilter = "Yesterday";
        } else {
            // The Today branch ignores old_date and compares the second argument as text, ignoring
            // letter case.
            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            Date dates = new Date();
            String ourdate = dateFormat.format(dates);
            if (ourdate.equalsIgnoreCase(date)) {
                daterfilter = "Today";
            } else {
                daterfilter = "";
            }

        }

        return daterfilter;
    }

    /**
     * True when datetime, read as "yyyy-MM-dd HH:mm:ss" GMT wall-clock time, lies more than 60
     * whole seconds in the past. The current time is formatted in GMT, and both strings are parsed
     * with the same default-zone formatter, so the zone offset cancels out. A string that does not
     * parse leaves diff at 0 and gives false. A future time gives a negative diff and false.
     */
    public static boolean isOneMinPassed(String datetime) {
        long diff = 0;
        try {

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String strdate = sdf.format(date);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date1 = simpleDateFormat.parse(datetime);
            Date date2 = simpleDateFormat.parse(strdate);

            diff = date2.getTime() - date1.getTime();
        } catch (Exception e) {

        }
        // Integer division drops the remainder: a 60,999 ms gap gives 60 seconds and false, while
        // 61,000 ms gives 61 and true.
        long seconds = diff / 1000;

        return seconds > 60;
    }

    /**
     * uri is a package name. getPackageInfo throws NameNotFoundException when no such package is
     * installed or visible to this app, which yields false.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        boolean app_installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * A failed lookup returns just "v", and a null versionName gives "vnull".
     */
    public static String getVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (version != null) {
                versionName = version.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "v" + versionName;
    }

    /**
     * Same lookup as getVersion with a longer label. On failure nothing follows the label.
     */
    public static String getParentVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (version != null) {
                versionName = version.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Parent App Version: " + versionName;
    }
    // Clear Firebase
    public static void clearFirebaseTopicLocal(Context context) {
        // Passes the same empty list to the four topic and trip setters and a fresh empty list for
        // school IDs. Nothing here unsubscribes from the messaging service.
        SharedPref mySharedPreferenceHelper = new SharedPref(context);
        ArrayList<String> arrayList = new ArrayList<>();
        mySharedPreferenceHelper.setFirebaseTopicOld(arrayList);
        mySharedPreferenceHelper.setFirebaseTopicNew(arrayList);
        mySharedPreferenceHelper.setFirebaseTripOld(arrayList);
        mySharedPreferenceHelper.setFirebaseTripNew(arrayList);
        mySharedPreferenceHelper.setSchoolNameID(new ArrayList<>());
    }
    // logout function
    @SuppressLint("WrongConstant")
    public static void LogOut(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);

        ArrayList<ParentDetailsSave> parentDetailsSaveArrayList = new ArrayList<>();
        // Multi-account case: the saved JSON array is read as a list of ParentDetailsSave, one
        // entry per account.
        if (!sharedPreferences.getString("saved_parentid_baseurl", "").equals("")) {
            Gson gson = new Gson();
            String json = sharedPreferences.getString("saved_parentid_baseurl", "");
            ParentDetailsSave[] parentDetailsSaves = gson.fromJson(json, ParentDetailsSave[].class);
            Type type = new TypeToken<ArrayList<ParentDetailsSave>>() {
            }.getType();
            parentDetailsSaveArrayList = gson.fromJson(json, type);
        }
        // With no saved list, a single entry is built from the flat single-account keys. Most
        // defaults are the key names themselves, and the logo is the base URL followed by the file
        // name.
        if (parentDetailsSaveArrayList.size() == 0) {
            ParentDetailsSave parentDetailsSave = new ParentDetailsSave();
            parentDetailsSave.setParent_id(sharedPreferences.getString("parent_id", "parent_id"));
            parentDetailsSave.setUsername_parent(sharedPreferences.getString("user_name", "user_name"));
            parentDetailsSave.setChild_status(sharedPreferences.getString("childStatus", ""));
            parentDetailsSave.setPushmsg_id(sharedPreferences.getString("json_array", "json_array"));
            parentDetailsSave.setTrackbus(sharedPreferences.getString("track_bus", "track_bus"));

            parentDetailsSave.setSchool_baseurl(sharedPreferences.getString("base_url", "base_url"));
            parentDetailsSave.setChild_image_url(sharedPreferences.getString("image_url", "image_url"));

            String logo_image_url = sharedPreferences.getString("logo_image_url", "logo_image_url");
            String logo = sharedPreferences.getString("logo", "logo");
            String schoollogo = logo_image_url.concat(logo);

            parentDetailsSave.setLogo_schoool(schoollogo);
            parentDetailsSave.setSchool_name(sharedPreferences.getString("schoolName", ""));
            parentDetailsSaveArrayList.add(parentDetailsSave);
        }
        // call logout function
        for (int i = 0; i < parentDetailsSaveArrayList.size(); i++) {
            logoutFunction(context, parentDetailsSaveArrayList.get(i).getSchool_baseurl(), parentDetailsSaveArrayList.get(i).getPushmsg_id());
        }

    }


    /**
     * Sends messageId, which must be JSON array text, as the "data" POST field to baseURL followed
     * directly by "logout_parentapp_updated", so baseURL must end with its path separator.
     */
    @SuppressLint({"ApplySharedPref", "WrongConstant"})
    private static void logoutFunction(Context context, String baseURL, String messageId) {

        // Needs an Activity context to show the dialog. The dialog is dismissed in both the
        // response and error callbacks, and when messageId is not a JSON array.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        try {
            // POST parameters
            JSONArray jsonArray = new JSONArray(messageId);
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", jsonArray.toString());

            String url = baseURL + "logout_parentapp_updated";

            // Marks any cached entry for this URL as expired. The entry itself is removed after
            // queueing below.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);// Updated cache

            CustomRequest jsonObjReq = new CustomRequest(
                    Request.Method.POST, url, params,
                    response -> {
                        progressDialog.dismiss(); // dismiss progress dialog
                        try {
                           /*{"status":"success"}*/
                            if (response.has("status") && response.getString("status").equals("success")) {
                                SharedPreferences appSharedPrefs = context.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

                                Toast.makeText(context, "LOGOUT SUCCESSFUL", Toast.LENGTH_LONG).show();

                                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(234);
                                notificationManager.cancelAll();

                                // Removes the login and location keys. Other keys in the same file
                                // stay.
                                prefsEditor.remove("parent_id");
                                prefsEditor.remove("child_id");
                                prefsEditor.remove("one_child");
                                prefsEditor.remove("pickup_lati");
                                prefsEditor.remove("pickup_longi");
                                prefsEditor.remove("drop_off_lati");
                                prefsEditor.remove("drop_off_longi");

                                prefsEditor.remove("saved_parentid_baseurl");
                                prefsEditor.remove("school_arraylist");
                                // apply writes to disk asynchronously, but the in-memory values
                                // are gone at once, so later reads already miss these keys.
                                prefsEditor.apply();

                                clearFirebaseTopicLocal(context);//        Clear topic
                                // The login screen opens only after the token deletion succeeds. A
                                // failed deletion leaves the current screen in place with the keys
                                // already cleared.
                                FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                progressDialog.dismiss(); // dismiss progress dialog
                // Any network or HTTP error shows the no-internet message, whatever the real
                // cause.
                showAlertDialog(context, context.getResources().getString(R.string.internet_not_message));

                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the Basic Authorization header built below.
                HashMap<String, String> headers = createBasicAuthHeader();
                return headers;
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        //        Queue
        // The shared queue is created on first use. It is separate from the AppController queue
        // whose cache is touched above and below.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // Uses a 300,000 ms (five-minute) timeout with Volley's default retry count and a backoff
        // multiplier of 1, so each retry waits the same time.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));

        requestQueue.add(jsonObjReq);
//        Remove old data
        AppController.getInstance().getRequestQueue().getCache().remove(url);// Updated cache

        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same request and dialog handling as logoutFunction. On success it removes no preference
     * keys, shows the toast through the application context, and opens ERPLogoutActivity in a new,
     * cleared task.
     */
    @SuppressLint({"ApplySharedPref", "WrongConstant"})
    private static void logoutFunctionForERP(Context ctx, String baseURL, String messageId) {

        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        try {
            // POST parameters
            JSONArray jsonArray = new JSONArray(messageId);
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", jsonArray.toString());

            String url = baseURL + "logout_parentapp_updated";

            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);// Updated cache

            CustomRequest jsonObjReq = new CustomRequest(
                    Request.Method.POST, url, params,
                    response -> {
                        progressDialog.dismiss(); // dismiss progress dialog
                        try {
                           /*{"status":"success"}*/
                            if (response.has("status") && response.getString("status").equals("success")) {
                                SharedPreferences appSharedPrefs = ctx.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

                                Toast.makeText(ctx.getApplicationContext(), "LOGOUT SUCCESSFUL", Toast.LENGTH_LONG).show();

                                NotificationManager notificationManager = (NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(234);
                                notificationManager.cancelAll();

                                // Nothing was put into the editor, so this apply writes no change.
                                prefsEditor.apply();

                                clearFirebaseTopicLocal(ctx);//        Clear topic

                                FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        // CLEAR_TASK with NEW_TASK empties the existing task, so
                                        // back navigation cannot return to the earlier screens.
                                        // NEW_TASK also lets a non-Activity context start the
                                        // screen.
                                        Intent i = new Intent(ctx, ERPLogoutActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        ctx.startActivity(i);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                progressDialog.dismiss(); // dismiss progress dialog
                showAlertDialog(ctx, ctx.getResources().getString(R.string.internet_not_message));

                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = createBasicAuthHeader();
                return headers;
            }

            HashMap<String, String> createBasicAuthHeader() {
                HashMap<String, String> headers = new HashMap<>();
                String credentials = "";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        //        Queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx);
        }
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));

        requestQueue.add(jsonObjReq);
//        Remove old data
        AppController.getInstance().getRequestQueue().getCache().remove(url);// Updated cache

        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }

    }
    /**
     * Shows the update dialog when a server version is above the installed versionName. The force
     * version is checked first. Versions are compared with isNewerVersion, so "1.10" counts as
     * higher than "1.9" and "1.2.3" as higher than "1.2". A part that is not a number throws
     * NumberFormatException, which is caught and shown as an error toast.
     */
    public static void showLatestVersionDialog(Context context, String latestVersionURL, String ForceUpdateVersion, String OtherUpdateVersion, boolean cancelable) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.latest_version_update);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(cancelable);
            View btUpdateVersion = dialog.findViewById(R.id.btnUpdate);
            btUpdateVersion.setOnClickListener(view -> {
                dialog.dismiss();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(latestVersionURL));
                context.startActivity(browserIntent);
            });
            View btClose = dialog.findViewById(R.id.ivClose);
            btClose.setOnClickListener(view -> {
                dialog.dismiss();
                // Closing a non-cancelable dialog logs out every saved account instead of letting
                // the user carry on.
                if (!cancelable) {
                    LogOut(context);
                }
            });
            View tvForceUpdate = dialog.findViewById(R.id.tvForceUpdate);
            // The force-update label shows only when the force version is above zero: "0" or "0.0"
            // hides it, and "2.1" keeps it.
            if (!isNewerVersion(ForceUpdateVersion, "0")) {
                tvForceUpdate.setVisibility(View.GONE);
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            TextView versionText = dialog.findViewById(R.id.tvVersion);
            // The force version wins when both are newer. If neither is above the installed
            // version, the dialog is built but never shown.
            if (isNewerVersion(ForceUpdateVersion, pi.versionName)) {
                versionText.setText(context.getString(R.string.v) + " " + ForceUpdateVersion);
                dialog.show();
            } else if (isNewerVersion(OtherUpdateVersion, pi.versionName)) {
                versionText.setText(context.getString(R.string.v) + " " + OtherUpdateVersion);
                dialog.show();
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when version is above the version than, part by part as whole numbers: "3.10" is above
     * "3.9", and "4.0.1" above "4.0", while "3.9.0" equals "3.9". A part that is not a number
     * throws NumberFormatException.
     */
    public static boolean isNewerVersion(String version, String than) {
        String[] parts = version.trim().split("\\."), thanParts = than.trim().split("\\.");
        // The loop runs to the longer length, and the shorter side is padded with 0.
        for (int i = 0; i < Math.max(parts.length, thanParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int thanPart = i < thanParts.length ? Integer.parseInt(thanParts[i]) : 0;
            if (part != thanPart) {
                // The first differing part decides. For "2.0.5" against "2.1", the loop stops at
                // index 1, where 0 < 1, so the result is false.
                return part > thanPart;
            }
        }
        // All parts are equal, so an equal version is not newer.
        return false;
    }

    /**
     * Reports only that the active network is connected, not that the internet is reachable. With
     * no active network the result is false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * Returns a cold Single, so no socket is opened until something subscribes. Each subscription
     * tries a TCP connect with a 1,500 ms timeout on the IO scheduler. It emits true on connect or
     * false on any IOException, delivered on the main thread. Host and port come from system
     * properties when set, otherwise from the built-in defaults.
     */
    @SuppressLint("CheckResult")
    public static Single<Boolean> hasInternetConnection() {
        return Single.fromCallable(() -> {
            try {
                Socket socket = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(System.getProperty("parentapp.connectivity.host", "8.8.8.8"),
                        Integer.getInteger("parentapp.connectivity.port", 53));
                socket.connect(socketAddress, 1500);
                socket.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
