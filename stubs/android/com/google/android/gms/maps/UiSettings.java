// Stand-in for Google Play services' maps API: keeps the map's UI switches; nothing is drawn.
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * All start false here; in Google's map every one but zoom controls starts enabled.
     */
    boolean zoomControlsEnabled, zoomGesturesEnabled, compassEnabled, tiltGesturesEnabled,
            rotateGesturesEnabled, myLocationButtonEnabled, mapToolbarEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
