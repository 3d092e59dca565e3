/*
 * Shows one place, passed in as latitude and longitude text extras, as a marker on a Google map,
 * with the school logo in the toolbar. onCreate reads the extras and the logo, then asks the map
 * fragment for its map. onMapReady later parses the stored strings, so the extras must be in the
 * fields before that callback runs; this holds because getMapAsync answers on a later main-thread
 * turn. A missing, empty or zero position ends in a dialog that closes the screen instead of a
 * marker. The two map-type handlers need onMapReady to have set the map first.
 */
package com.lanrinia.world.parentapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

public class ViewLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Kept as text until onMapReady. The extras may overwrite them with null, which onMapReady
     * turns back into "0.0".
     */
    private String latitude = "0.0", longitude = "0.0";
    private Context activityContext;
    /**
     * Null until onMapReady runs, so onNormalMap and onSatelliteMap throw NullPointerException if
     * tapped before then.
     */
    private GoogleMap mMap;
    /**
     * Logo URL from the extras, or built from saved preferences when the extras have none.
     */
    private String schoollogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws. The flags
        // hide the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_location);
        activityContext = this;

        // set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.toolbar_child_status, null);
        getSupportActionBar().setCustomView(customView);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(getResources().getString(R.string.location));
        ImageView backButton = findViewById(R.id.btn1);
        ImageView trackBadge = findViewById(R.id.image);
        trackBadge.setImageResource(R.drawable.badge_trackschoolbus);
        ImageView imgHeader = findViewById(R.id.logo_toolbar);

        SharedPreferences sharedPreferences = getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
        // back to previous activity
        backButton.setOnClickListener(view -> {
            finish();
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, and the extras read below are stored in the fields
        // before then.
        mapFragment.getMapAsync(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // getString returns null for a missing key, so each field can end up null here.
                latitude = bundle.getString("n_lati");
                longitude = bundle.getString("n_longi");
                schoollogo = bundle.getString("schoollogo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (schoollogo == null) {
            // The fallback logo is the saved base URL followed by the saved file name. Each
            // default is the key name itself.
            String logo_image_url = sharedPreferences.getString("logo_image_url", "logo_image_url");
            String logo = sharedPreferences.getString("logo", "logo");
            schoollogo = logo_image_url.concat(logo);
        }
        // On a load failure the launcher icon is shown. fit waits for the view to be measured, and
        // centerCrop then fills it.
        Picasso.get()
                .load(schoollogo)
                .error(R.mipmap.ic_launcher)
                .fit()
                .centerCrop()
                .into(imgHeader);

    }

    // show the normal type of map
    public void onNormalMap(View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    // show the hybrid (satellite with labels) type of map
    public void onSatelliteMap(View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(true);

        // Null, empty or the literal text "null" all fall back to "0.0", which the zero check
        // below reads as no location. Any other text that is not a number makes Double.valueOf
        // throw NumberFormatException.
        if (latitude == null || latitude.equals("") || latitude.equals("null") || longitude == null || longitude.equals("") || longitude.equals("null")) {
            latitude = "0.0";
            longitude = "0.0";
        }
        Double longi = Double.valueOf(longitude);
        Double lati = Double.valueOf(latitude);
        LatLng latLng = new LatLng(lati, longi);

        // A point at 0,0 ("0.0", "0" or missing) counts as no place.
        if (lati == 0 && longi == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(activityContext).create();
            alertDialog.setTitle(getResources().getString(R.string.nothing_to_display));
            alertDialog.setMessage("No location available");
            // OK closes the dialog and the whole screen, since there is nothing to show.
            alertDialog.setButton(getResources().getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            alertDialog.show();

        } else {

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.visible(true);
            // The marker keeps its default look unless the permission branch below recolours it.
            Marker marker = mMap.addMarker(markerOptions);
            marker.showInfoWindow();
            mMap.getUiSettings().setMapToolbarEnabled(true);


            // Centres on the same point as the marker at zoom level 15.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new
                    CameraPosition.Builder()
                    .target(new LatLng(lati, longi))
                    .zoom(15)
                    .build()));

            //check the permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either location permission the marker stays and the camera is centred,
                // but the my-location layer stays off.
                return;
            }
            // With a location permission the device's own position is drawn too. Its button,
            // enabled in the UI settings above, is hidden again here, and the place marker is
            // turned azure.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

        }

    }

}
