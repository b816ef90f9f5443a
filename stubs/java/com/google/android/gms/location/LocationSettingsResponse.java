// Stand-in for Play services' LocationSettingsResponse: the answer of a SettingsClient check that
// found the needed providers on.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
