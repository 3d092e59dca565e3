// Stand-in for Google Play services' location API: the settings states of a check (the app reads
// none of them).
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
