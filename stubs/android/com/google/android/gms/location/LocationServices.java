// Stand-in for com.google.android.gms.location.LocationServices (play-services-location is an AAR that does not load here).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
