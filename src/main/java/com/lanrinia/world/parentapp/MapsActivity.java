/*
 * Shows the route recorded today for the stored child on a Google map. onCreate reads child_id
 * from busAppSharedPref, formats the current date and asks for the map asynchronously; onMapReady
 * stores the map and only then calls plotLocation, which posts the id and date as a hand-built
 * JSON string. The map_list entries in the reply become LatLng points, drawn as one blue polyline
 * with the camera moved to the first point. The progress dialog opened for the request is
 * dismissed on response, error, pause, stop and destroy.
 */
package com.lanrinia.world.parentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import helper.AppController;
import helper.CustomRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.MapDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private SharedPreferences.Editor mSharedPreferenceEditor;


    private ProgressDialog progressDialog;
    /**
     * The raw id and date are kept until plotLocation wraps each in quotes for the request body.
     */
    private String childId;
    /**
     * Route points in response order, rebuilt on each plotLocation call.
     */
    private List<LatLng> locations;
    private MapDetails mapDetails;
    private String strDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        SharedPreferences mSharedPref = this.getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        mSharedPreferenceEditor = mSharedPref.edit();
        // Falls back to the literal text "child_id" when no child has been stored, and that text
        // is then sent as the id.
        childId = mSharedPref.getString("child_id", "child_id");
        Calendar cal = Calendar.getInstance();
        // Today's date, sent as "yyyy-MM-dd".
        strDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

        progressDialog = new ProgressDialog(this);
    }

    /**
     * Posts one form field, data, holding the JSON query, and turns the map_list reply into the
     * route. It needs mMap set, because the success path draws on it.
     */
    private void plotLocation() {

        locations = new ArrayList<>();

        progressDialog.setMessage("Loading..");
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The values are wrapped in quotes in place and the JSON is built by hand. For example,
        // child 42 gives data = {"child_id":"42","date":"yyyy-MM-dd"}. Calling this method a
        // second time would quote the values again.
        childId = "\"" + childId + "\"";
        strDate = "\"" + strDate + "\"";
        params.put("data", "{\"child_id\":" + childId + ",\"date\":" + strDate + "}");


        String url = "https://tracking-host.example/~tracker/json/map_api";
        // Expires any cached copy of the endpoint in AppController's cache so the route is fetched
        // fresh; the remove after queueing drops the entry.
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // The reply is reparsed from its text into a new object. If that fails,
                        // result stays empty, has("status") is false, and nothing is drawn or
                        // shown.
                        JSONObject result = new JSONObject();
                        try {
                            result = new JSONObject(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (result.has("status")) {
                                // Only the exact lower-case "success" is handled; any other status
                                // leaves the map blank with no message.
                                if (result.getString("status").equals("success")) {
                                    JSONArray jsonArray = result.getJSONArray("map_list");

                                    if (jsonArray.length() != 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            // Each entry fills a new MapDetails held in the field,
                                            // so after the loop it holds the last point; only
                                            // tracking_lati and tracking_logi feed the drawing. A
                                            // missing key also throws into the outer catch.
                                            mapDetails = new MapDetails();

                                            mapDetails.setTracking_bus_id(jsonObject.getString("tracking_bus_id"));
                                            mapDetails.setTracking_trip_id(jsonObject.getString("tracking_trip_id"));
                                            mapDetails.setTracking_logi(jsonObject.getString("tracking_logi"));

                                            mapDetails.setTracking_time_stamp(jsonObject.getString("tracking_time_stamp"));
                                            mapDetails.setTracking_battery_status(jsonObject.getString("tracking_battery_status"));
                                            mapDetails.setTracking_time_stamp_device(jsonObject.getString("tracking_time_stamp_device"));
                                            mapDetails.setTracking_id(jsonObject.getString("tracking_id"));
                                            mapDetails.setTracking_data_type(jsonObject.getString("tracking_data_type"));
                                            mapDetails.setTracking_lati(jsonObject.getString("tracking_lati"));

                                            // Coordinates arrive as strings. One non-numeric value
                                            // throws, and the outer catch drops the whole route
                                            // and shows an error dialog.
                                            LatLng point = new LatLng(Double.valueOf(mapDetails.getTracking_lati()), Double.valueOf(mapDetails.getTracking_logi()));
                                            locations.add(point);
                                        }
                                        // The camera centres on the first returned point at zoom
                                        // 15. The 5-pixel blue polyline joins all points in the
                                        // order received, so three points give two segments.
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locations.get(0).latitude, locations.get(0).longitude), 15));
                                        mMap.addPolyline(new PolylineOptions().width(5).color(Color.BLUE)).setPoints(locations);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No Loaction lat & lon", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            CommonFunctions.showAlertDialog(MapsActivity.this, "Something went wrong, Please try again later");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network failures and timeouts both show the internet_not_message string.
                CommonFunctions.showAlertDialog(MapsActivity.this, getResources().getString(R.string.internet_not_message));
            }
        }) {
            // Each attempt carries the Authorization header from createBasicAuthHeader,
            // Base64-encoded with NO_WRAP so it stays on one line.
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

        // The queue is shared through CommonFunctions and is created here only if it does not
        // exist yet.
        if (CommonFunctions.requestQueue == null) {
            CommonFunctions.requestQueue = Volley.newRequestQueue(this);
        }
        // Five-minute (300000 ms) timeout per attempt, with Volley's default retry count and
        // backoff.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonFunctions.requestQueue.add(jsonReq);
        AppController.getInstance().getRequestQueue().getCache().remove("https://tracking-host.example/~tracker/json/map_api");
    }

    /**
     * Keeps the map once it is available, and only then asks for the route, so the response
     * always finds a map to draw on.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        plotLocation();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause, stop and destroy keeps the dialog from outliving the window; a
        // response arriving later calls dismiss on the already closed dialog.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressDialog.dismiss();
    }
}
