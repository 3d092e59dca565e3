// Stand-in for Google Play services' location API: entry points to the clients below, which read
// Android's LocationManager (GPS provider).
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public final class LocationServices {

    /** Only passed to GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final SettingsApi SettingsApi = (client, request) ->
            new PendingResult<>(new LocationSettingsResult(SettingsClient.gpsStatus(client.getContext())));

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
