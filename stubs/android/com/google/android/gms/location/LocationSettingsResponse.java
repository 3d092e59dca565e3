// Stand-in for Google Play services' location API: the answer of a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
