package helper;

import android.content.Context;
import android.location.LocationManager;

/** Tells whether the device's GPS location provider is switched on. */
public class GPSTracker {

    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean getIsGPSTrackingEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
