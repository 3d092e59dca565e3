/*
 * Lets a parent mark a pickup or drop-off point for a child on a map, then posts it to the server
 * and stores it on the device. The launching intent supplies the school coordinates, an optional
 * school icon, and a prompt text whose "pickup" substring chooses the mode. A map tap sets the lat
 * and lon fields; submitting checks them, settles the trip type through a dialog, and calls
 * updateLocation. The server's reply text then replaces msg and drives the next step: a drop-off
 * prompt, a password screen, or closing in edit mode. The GPS button only centres the camera after
 * permission and settings checks, so the point must still be tapped.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanrinia.world.parentapp.common.CommonFunctions;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.databinding.ActivityChooseLocationBinding;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the map through onMapReady and every map tap through onMapClick, both registered in
 * onMapReady and onCreate.
 */
public class ChooseLocationActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {


    /**
     * School coordinates from the intent, kept as text and parsed again each time a school marker
     * is drawn.
     */
    private String schoolLat, schoolLon;
    private GoogleMap mMap;
    /**
     * Optional school icon decoded from the intent; when null, the school marker is drawn from a
     * layout instead.
     */
    private Bitmap bitmap;
    /**
     * Empty until the first submit, then "pickup", "dropoff" or "both"; once set to pickup or
     * dropoff, later submits skip the same-location question.
     */
    private String tripType = "";
    /**
     * msg selects the mode by containing "pickup" and is replaced by the server's reply; lat and
     * lon hold the tapped point as text, with "" meaning no point chosen.
     */
    private String msg, lat, lon;
    private ImageView ivBack;

    /**
     * The "busAppSharedPref" store, whose pickup_lati, pickup_longi, drop_off_lati and
     * drop_off_longi keys are written after a successful update and read to draw and centre on the
     * current home point.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private SharedPref sharedPref;

    private LocationRequest locationRequest;
    private Context context;
    /**
     * Non-null only while a location request is waiting for its first fix; the callback sets it
     * back to null after that fix.
     */
    private LocationCallback locationCallback = null;

    /**
     * Shown with indefinite length while a fix is fetched and dismissed by the first location
     * result.
     */
    private Snackbar snackbar;

    /**
     * Created per GPS request and nulled after the first fix, which is what lets onDestroy skip
     * removal once updates have already stopped.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    private ActivityChooseLocationBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; this must come before setContentView so the layout is inflated
        // full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = ActivityChooseLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;
        sharedPref = new SharedPref(context);


        sp = getSharedPreferences("busAppSharedPref", MODE_PRIVATE);
        spEditor = sp.edit();

        // Starts with no chosen point, so submit shows the tap-on-map snackbar until the user taps
        // the map.
        clearLatLonValues();

        schoolLat = getIntent().getStringExtra("schoolLat");
        schoolLon = getIntent().getStringExtra("schoolLon");
        msg = getIntent().getStringExtra("msg");
        // The icon arrives as encoded image bytes and is decoded once here, then scaled for each
        // marker draw.
        if (getIntent().hasExtra("bitmap")) {
            byte[] byteArray = getIntent().getByteArrayExtra("bitmap");
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }

        setInfoBg();

        binding.tvLocInfo.setText(msg);
        // Map setup carries on in onMapReady; none of the marker methods can run before that
        // callback sets mMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        ivBack = findViewById(R.id.btn1);

        // The from_edit_page extra marks editing an existing location: it shows the back and home
        // icons here, and elsewhere it adds the stored marker and ends the screen after saving.
        if (getIntent().hasExtra("from_edit_page")) {
            ivBack.setVisibility(View.VISIBLE);
            binding.ivHome.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
            binding.ivHome.setVisibility(View.GONE);
        }

        // Leaving goes through a confirmation; only Yes finishes the activity, and No just closes
        // the dialog.
        ivBack.setOnClickListener(v -> {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setMessage("All the saved data will be lost.\nAre you sure want to continue?")
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), (dialog, id) -> finish()).setNegativeButton(getResources().getString(R.string.no), (dialog, id) -> dialog.cancel());
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        // Opens the help page with an info string that lets that page know it came from this
        // screen.
        findViewById(R.id.logo_toolbar).setOnClickListener(v -> {
            Intent intent = new Intent(ChooseLocationActivity.this, HelpInfoPage.class);
            Bundle bundle = new Bundle();
            bundle.putString("info", "coming from chooseloc");
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Submit first checks that a point was tapped, then either reuses the trip type or asks
        // whether drop-off equals pickup before posting.
        binding.btnSubmit.setOnClickListener(v -> {

            // The fields are only ever "" after clearing or a number from a tap, so this branch
            // means no tapped point, e.g. after a GPS fix, which clears them.
            if (lat.equals("") || lat.equals("null") || lon.equals("") || lon.equals("null")) {
                Snackbar.make(binding.clMap, "Not getting location, please tap on map to add your location.", Snackbar.LENGTH_SHORT).show();
            } else if (tripType.equals("pickup") || tripType.equals("dropoff")) {

                // Here the type is re-derived from the current msg rather than kept, so after the
                // server's text changes the mode, the next submit follows it.
                if (msg.contains("pickup")) {
                    tripType = "pickup";
                } else {
                    tripType = "dropoff";
                }
                updateLocation(sharedPref.getParentId(), lat, lon, tripType);
            } else {
                // First submit: Yes saves the point as both pickup and drop-off, while No saves it
                // only for the current mode.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false).setTitle("Is that same?")
                        .setMessage("Is the DROP-OFF location of your child the same as the PICK-UP location?")
                        .setPositiveButton("Yes", (dialog, id) -> {
                            dialog.dismiss();
                            // "both" makes updateLocation write all four stored keys and leads
                            // straight to the password screen instead of asking for a drop-off.
                            tripType = "both";
                            updateLocation(sharedPref.getParentId(), lat, lon, tripType);
                        })
                        .setNegativeButton("No", (dialog, id) -> {
                            dialog.dismiss();
                            if (msg.contains("pickup")) {
                                tripType = "pickup";
                            } else {
                                tripType = "dropoff";
                            }
                            updateLocation(sharedPref.getParentId(), lat, lon, tripType);
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Sets the banner title and colour from msg: green with the pickup title when msg contains
     * "pickup", otherwise red with the drop-off title.
     */
    private void setInfoBg() {
        if (msg.contains("pickup")) {
            binding.tvInfoTitle.setText(getString(R.string.please_enter_your_pick_loc));
            binding.llInfo.setBackgroundResource(R.drawable.bg_green);
        } else {
            binding.tvInfoTitle.setText(getString(R.string.please_enter_your_drop_loc));
            binding.llInfo.setBackgroundResource(R.drawable.bg_red);
        }
    }

    /**
     * Back is routed through the same confirmation as the back icon, and every key event is
     * reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ivBack.performClick();
                break;
        }
        return true;
    }

    /**
     * Location updates still waiting for their first fix stop with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fusedLocationProviderClient != null)
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Runs once the map is ready: draws the school, shows the blue location dot if permitted,
     * turns off map toolbars, tilt and rotate, and wires the map buttons.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Clears the map, draws the school, then centres on the stored home point in edit mode or
        // on the school otherwise.
        setSchoolMapMarker();
        setDotMarkerVisibility();

        // The map's own location button is off because the ivGps button does this job with
        // settings and permission checks.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mMap.setOnMapClickListener(this);

        // Redraws the markers and centres on the school; the snackbar only appears when latitude
        // and longitude are both missing.
        binding.ivSchool.setOnClickListener(v -> {
            setSchoolMapMarker();

            navigateToSchool();

            if (schoolLat == null || schoolLat.equalsIgnoreCase("null") || schoolLat.equalsIgnoreCase("")) {
                if (schoolLon == null || schoolLon.equalsIgnoreCase("null") || schoolLon.equalsIgnoreCase("")) {
                    Log.w("LAT", schoolLat + "LAT");
                    Log.w("LON", schoolLon + "LON");
                    Snackbar.make(binding.clMap, "School location not found.", Snackbar.LENGTH_SHORT).show();
                }
            }

        });

        // Toggles between hybrid and normal map types; any other type goes to hybrid.
        binding.ivSwap.setOnClickListener(v -> {

            if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }

        });

        // Clears the chosen point first, so a GPS fix leaves nothing to submit until the user
        // taps.
        binding.ivGps.setOnClickListener(v -> {

            clearLatLonValues();
            // Either fine or coarse permission is enough; only when both are missing does the
            // permission request start.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermissions();
            } else {
                requestLocUpdate();
            }

        });

        // Centres at zoom 15 on the stored point for the current mode, which exists only after a
        // save on this device.
        binding.ivHome.setOnClickListener(v -> {

            String lat, lon;

            if (msg.contains("pickup")) {
                lat = sp.getString("pickup_lati", "");
                lon = sp.getString("pickup_longi", "");
            } else {
                lat = sp.getString("drop_off_lati", "");
                lon = sp.getString("drop_off_longi", "");
            }

            // "null" is tested as well as empty and null, since the stored value is text and may
            // hold that literal.
            if (lat != null && !lat.equalsIgnoreCase("null") && !lat.equalsIgnoreCase("") && lon != null && !lon.equalsIgnoreCase("null") && !lon.equalsIgnoreCase("")) {
                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            } else {
                Snackbar.make(binding.clMap, "Home location not found.", Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Each tap replaces the chosen point with the tapped coordinates.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        setMapMarkers(latLng.latitude, latLng.longitude);
    }


    /**
     * Resets the chosen point to "", which submit treats as nothing selected.
     */
    private void clearLatLonValues() {
        lat = "";
        lon = "";
    }

    /**
     * The blue dot needs a location permission, so it is turned on only when fine or coarse is
     * held.
     */
    private void setDotMarkerVisibility() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
        } else {
            mMap.setMyLocationEnabled(true);
        }
    }


    /**
     * Called after a GPS fix: removes the chosen point and all markers, then redraws the school
     * and, in edit mode, the home point.
     */
    private void setDotMarker() {

        clearLatLonValues();
        mMap.clear();

        if (bitmap != null) {
            // Scales to 80 by 80 pixels with filtering off; anchor (0.5, 1) puts the icon's bottom
            // centre on the school point.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon)))
                    .title("School")
                    .icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap)).anchor(0.5f, 1));

        } else {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon)))
                    .title("School");

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent and turned into a bitmap, because a marker
            // icon must be a bitmap, not a view.
            View marker = inflater.inflate(R.layout.layout_map_school_custom_marker, null);

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));
            Marker mSchoolMarker = mMap.addMarker(markerOptions);
            mSchoolMarker.setTag("School");
        }

        // No camera move here; with no stored point in edit mode it falls back to centring on the
        // school.
        drawHome(false, true);
    }


    /**
     * Stores the tapped point as text, then redraws the choice marker, the school and, in edit
     * mode, the home point.
     */
    private void setMapMarkers(double latitude, double longitude) {

        // Example: a tap at 12.5, 77.25 gives lat "12.5" and lon "77.25", which submit sends
        // unchanged.
        lat = String.valueOf(latitude);
        lon = String.valueOf(longitude);
        LatLng location = new LatLng(latitude, longitude);

        // Clearing drops the earlier choice marker, so at most one chosen point is ever on the
        // map.
        mMap.clear();

        // The chosen marker's title follows the mode and its info window is opened at once.
        if (msg.contains("pickup")) {
            mMap.addMarker(new MarkerOptions().position(location).title("Your Pickup location will be here")).showInfoWindow();
        } else {
            mMap.addMarker(new MarkerOptions().position(location).title("Your Drop Off location will be here")).showInfoWindow();
        }

        if (bitmap != null) {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon)))
                    .title("School")
                    .icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap)).anchor(0.5f, 1));

        } else {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon)))
                    .title("School");

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View marker = inflater.inflate(R.layout.layout_map_school_custom_marker, null);

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));
            Marker mSchoolMarker = mMap.addMarker(markerOptions);
            mSchoolMarker.setTag("School");
        }
        // No camera move and no school fallback, so a tap never shifts the view.
        drawHome(false, false);

    }


    /**
     * Draws the stored pickup or drop-off point for the current mode, only in edit mode;
     * isNavigate centres on it, and isAlertVisible centres on the school when nothing is stored.
     */
    private void drawHome(boolean isNavigate, boolean isAlertVisible) {
        if (getIntent().hasExtra("from_edit_page")) {
            String lat = null, lon = null;
            String tag = null;

            if (msg.contains("pickup")) {
                lat = sp.getString("pickup_lati", "");
                lon = sp.getString("pickup_longi", "");
                tag = "Current Pick-Up Location";
            } else {
                lat = sp.getString("drop_off_lati", "");
                lon = sp.getString("drop_off_longi", "");
                tag = "Current Drop-Off Location";
            }
            // Both stored values must be present and not "null" before parsing; otherwise the
            // school fallback may apply.
            if (lat != null && !lat.equalsIgnoreCase("null") && !lat.equalsIgnoreCase("") && lon != null && !lon.equalsIgnoreCase("null") && !lon.equalsIgnoreCase("")) {
                if (mMap != null) {
                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .title(tag);

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View marker = inflater.inflate(R.layout.map_marker_custom_child, null);

                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(ChooseLocationActivity.this, marker)));
                    Marker mHomeMarker = mMap.addMarker(markerOptions);
                    mHomeMarker.setTag(tag);

                    // Zoom 15 matches the other camera moves in this class.
                    if (isNavigate) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }
                }
            } else if (isAlertVisible) {
                // Only reached in edit mode with no stored point, and only for callers that pass
                // isAlertVisible as true.
                navigateToSchool();
            }
        }
    }

    /**
     * Moves the camera only when both school coordinates are usable; otherwise it leaves the view
     * alone.
     */
    private void navigateToSchool() {
        if (schoolLat != null && !schoolLat.equalsIgnoreCase("null") && !schoolLat.equalsIgnoreCase("")) {

            if (schoolLon != null && !schoolLon.equalsIgnoreCase("null") && !schoolLon.equalsIgnoreCase("")) {
                LatLng latLng = new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
        }
    }

    /**
     * The starting and reset view: clears the chosen point and markers, draws the school, then
     * centres on the home point in edit mode or on the school.
     */
    private void setSchoolMapMarker() {

        clearLatLonValues();
        mMap.clear();

        if (bitmap != null) {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon)))
                    .title("School")
                    .icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap)).anchor(0.5f, 1));

        } else {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(schoolLat), Double.parseDouble(schoolLon)))
                    .title("School");
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View marker = inflater.inflate(R.layout.layout_map_school_custom_marker, null);

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));

            Marker mSchoolMarker = mMap.addMarker(markerOptions);
            mSchoolMarker.setTag("School");
        }

        // In edit mode drawHome handles centring, falling back to the school when no point is
        // stored.
        if (getIntent().hasExtra("from_edit_page")) {
            drawHome(true, true);
        } else {
            navigateToSchool();
        }

    }

    /**
     * With location services on, asks for high-accuracy updates and uses only the first result;
     * with them off, asks the user to turn them on.
     */
    private void requestLocUpdate() {
        if (CommonFunctions.isLocationEnabled(context)) {
            snackbar = Snackbar.make(binding.clMap, "Your location is being fetched. Please wait...", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Ten seconds for both interval and fastest interval; the first delivered result ends
            // the request anyway.
            locationRequest.setInterval(10 * 1000);        // 10 seconds, in milliseconds
            locationRequest.setFastestInterval(10 * 1000); // 10 seconds, in milliseconds

            // The first fix redraws the markers, centres the camera, stops updates, clears the
            // request state and dismisses the progress snackbar.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    Double geoLatitude = locationResult.getLastLocation().getLatitude();
                    Double geoLongitude = locationResult.getLastLocation().getLongitude();

                    setDotMarkerVisibility();
                    // setDotMarker also clears the chosen point, so the fix only positions the
                    // camera and the user must still tap.
                    setDotMarker();

                    LatLng latLng = new LatLng(geoLatitude, geoLongitude);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

                    // Nulling the client here is what later requests and onDestroy rely on to know
                    // no updates are pending.
                    if (fusedLocationProviderClient != null) {
                        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                        fusedLocationProviderClient = null;
                        locationRequest = null;
                        locationCallback = null;
                    }

                    snackbar.dismiss();

                }
            };
            if (fusedLocationProviderClient != null) {
                // Permission is checked again before the call; with neither permission held
                // nothing is requested.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Results are delivered on the main looper, so the callback can update the map and
                // snackbar directly.
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        } else {
            // Location services are off; the settings check below may show the system dialog to
            // turn them on.
            turnOnGps(context);
        }
    }

    /**
     * Checks the device location settings against a high-accuracy request; if they can be fixed by
     * the user, the system dialog starts with code 10001, whose result onActivityResult handles.
     */
    private void turnOnGps(Context context) {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // These intervals only describe the request being checked; this method never starts
        // location updates.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // setAlwaysShow asks for the settings dialog to be shown rather than skipped.
        builder.setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(context.getApplicationContext());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // getResult throws ApiException when settings fall short; on success nothing further
        // happens here.
        task.addOnCompleteListener(completedTask -> {
            try {
                LocationSettingsResponse response = completedTask.getResult(ApiException.class);
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    // Only RESOLUTION_REQUIRED is acted on; other status codes end the flow
                    // silently.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            // The context is cast to Activity because the resolution needs an
                            // activity to return its result to.
                            resolvable.startResolutionForResult((Activity) context,
                                    10001);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Code 10001 is the settings resolution from turnOnGps; RESULT_OK means location was turned
     * on, so the fix is requested again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if (resultCode == RESULT_OK) {
                    requestLocUpdate();
                }
                break;
        }
    }

    /**
     * Sends the point as a JSON string in a form field, then on success stores it per trip type
     * and picks the next step from the trip type and edit mode.
     */
    private void updateLocation(String parent_id, String lat, String lon, String tripType) {
        // The connectivity check is asynchronous; the request is built only inside its callback
        // when a connection is reported.
        CommonFunctions.hasInternetConnection().subscribe(hasInternet -> {

            if (hasInternet) {

                // A JSONException here would leave out later fields, but the request is still sent
                // with what was added.
                JSONObject param = new JSONObject();
                try {
                    param.put("parent_id", parent_id);
                    param.put("location_lati", lat);
                    param.put("location_longi", lon);
                    param.put("trip_type", tripType);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                String url = sharedPref.getBaseUrl() + "update_location";
                // The response's "msg" replaces the screen's msg; if parsing fails, the old msg
                // stays and is shown again.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        msg = jsonObject.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    binding.tvLocInfo.setText(msg);

                    // The lat and lon used below are this method's parameters, not the fields, so
                    // clearing the fields does not change what is stored.
                    clearLatLonValues();

                    // Example: "both" with 12.5 and 77.25 writes those values to the pickup and
                    // drop-off keys; any type other than pickup or both counts as drop-off.
                    switch (tripType) {
                        case "pickup":
                            spEditor.putString("pickup_lati", lat);
                            spEditor.putString("pickup_longi", lon);
                            break;
                        case "both":
                            spEditor.putString("pickup_lati", lat);
                            spEditor.putString("pickup_longi", lon);

                            spEditor.putString("drop_off_lati", lat);
                            spEditor.putString("drop_off_longi", lon);
                            break;
                        default:
                            spEditor.putString("drop_off_lati", lat);
                            spEditor.putString("drop_off_longi", lon);
                            break;
                    }
                    // apply writes asynchronously; the values in memory are updated at once, so
                    // drawHome and ivHome see them right away.
                    spEditor.apply();

                    // The dialog is set up in the branches below but shown only at the end, and
                    // only outside edit mode.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    if (tripType.equals("pickup")) {
                        alertDialog.setTitle(getResources().getString(R.string.added_pickup_location));
                        // New parent: after OK, prompts for drop-off with the server text and
                        // resets the screen so the next point can be chosen.
                        if (!getIntent().hasExtra("from_edit_page")) {
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                dialog.dismiss();
                                AlertDialog dropDialog = new AlertDialog.Builder(context).create();
                                dropDialog.setCancelable(false);
                                dropDialog.setTitle(getString(R.string.add_drop_off_location));
                                dropDialog.setMessage(msg);
                                dropDialog.setButton(getResources().getString(R.string.ok), (dropDialogInterface, dropWhich) -> {
                                    dropDialogInterface.dismiss();
                                });
                                dropDialog.show();

                                // These read the new msg from the server, so the banner and mode
                                // follow that text for the next submit.
                                setInfoBg();
                                setSchoolMapMarker();

                            });
                        } else {
                            // In edit mode the screen stays open and is reset to pick again; no
                            // dialog is shown.
                            setInfoBg();
                            setSchoolMapMarker();
                        }
                    } else {
                        // Banner hidden because no further point is requested after a drop-off or
                        // both.
                        binding.llInfo.setVisibility(View.GONE);
                        if (tripType.equals("both")) {
                            if (!getIntent().hasExtra("from_edit_page")) {
                                alertDialog.setTitle(getResources().getString(R.string.app_name));
                                alertDialog.setMessage(msg);
                                alertDialog.setCancelable(false);
                                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                    dialog.dismiss();
                                    // The password screen follows the last location, and finish
                                    // removes this screen from the back stack.
                                    startActivity(new Intent(getApplicationContext(), ConfirmPassword.class));
                                    finish();
                                });
                            } else {
                                Toast.makeText(context, "Location updated succesfully", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            if (!getIntent().hasExtra("from_edit_page")) {
                                alertDialog.setTitle(getResources().getString(R.string.added_dropoff_location));
                                alertDialog.setCancelable(false);
                                alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                                    // Drop-off for a new parent: the success dialog's OK opens a
                                    // second dialog with the server text, which leads to the
                                    // password screen.
                                    AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
                                    confirmDialog.setTitle(getResources().getString(R.string.app_name));
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.setMessage(msg);
                                    confirmDialog.setButton(getResources().getString(R.string.ok), (confirmDialogInterface, confirmWhich) -> {
                                        confirmDialogInterface.dismiss();
                                        startActivity(new Intent(getApplicationContext(), ConfirmPassword.class));
                                        finish();
                                    });
                                    confirmDialog.show();
                                });
                            } else {
                                Toast.makeText(context, "Location updated succesfully", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                    }
                    // In edit mode each branch has already used a toast, finish or reset, so the
                    // built dialog is left unshown.
                    if (!getIntent().hasExtra("from_edit_page")) {
                        alertDialog.show();
                    }
                }, error -> {
                    // Every Volley error, not just a lost connection, shows this message.
                    error.printStackTrace();
                    CommonFunctions.showAlertDialog(context, "Your internet connection has been lost, pls try after some time");
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The JSON object's text is sent as a single form field named "data".
                        HashMap<String, String> data = new HashMap<>();
                        data.put("data", String.valueOf(param));
                        return data;
                    }
                };
                // One request queue is kept in CommonFunctions and created on first use.
                if (CommonFunctions.requestQueue == null) {
                    CommonFunctions.requestQueue = Volley.newRequestQueue(context);
                }
                CommonFunctions.requestQueue.add(stringRequest);

            } else {
                // No connection: only an alert is shown, and the point stays selected so submit
                // can be retried.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle("INTERNET NOT AVAILABLE");
                builder.setMessage("Your internet connection has been lost, pls try after some time")
                        .setCancelable(false)
                        .setNegativeButton("OK", (dialog, id) -> dialog.cancel());
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        });
    }


    /**
     * Renders a view to a bitmap for use as a marker icon; the context must be an Activity because
     * its window supplies the display size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing raw pixel counts as measure specs leaves the mode bits zero, which is
        // UNSPECIFIED, so the view takes its own wrapped size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap uses the measured size, not the screen size, so the icon is just as big as
        // the wrapped layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    /**
     * Requests fine and coarse location with code 1, showing an explanation first only when a
     * rationale is due for both.
     */
    private void requestLocationPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(getResources().getString(R.string.location_permission_needed));
            alertDialog.setMessage("Inorder to fetch your location, location permissions are necessary. Please allow those permissions");
            alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                // The request is made from the dialog's OK, so dismissing it another way asks for
                // nothing.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            });
            alertDialog.show();
        } else {
            // No explanation needed; request the permission
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /**
     * Handles request code 1 from requestLocationPermissions; a grant of either permission goes on
     * to fetch a fix.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Fine and coarse location were asked for; either one is enough to fetch a fix.
                // An empty array means the request was cancelled and nothing happens.
                if (permissions.length > 0) {
                    // Index 0 is fine and 1 is coarse, matching the order of the request array.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                        // After both are denied, no rationale for fine location means the system
                        // will not ask again, so the user is sent to the app's settings page.
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRationale) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle(getResources().getString(R.string.location_permission_needed));
                            alertDialog.setMessage("Inorder to fetch your location, location permissions are necessary. Please allow those permissions in settings");
                            alertDialog.setButton(getResources().getString(R.string.go_to_settings), (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                            });
                            alertDialog.show();
                        }
                    } else {
                        // At least one permission was granted, so the fix can be fetched.
                        requestLocUpdate();
                    }
                }
                break;
            }
        }
    }
}
