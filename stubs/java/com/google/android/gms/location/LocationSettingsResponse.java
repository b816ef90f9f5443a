// Stand-in for Play services' LocationSettingsResponse (com.google.android.gms.location): the
// answer of a SettingsClient check that found the needed providers on.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
