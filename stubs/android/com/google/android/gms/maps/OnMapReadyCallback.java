// Stand-in for Google Play services' maps API: the callback SupportMapFragment.getMapAsync calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
