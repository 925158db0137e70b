// Stand-in for com.google.android.gms.location.FusedLocationProviderClient: keeps the requested callbacks; the fixes a run or test gives (deliver) go to each of them on its looper.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** Callbacks waiting for fixes, with the looper each wants them on; shared by every client, as the one provider is. */
    private static final Map<LocationCallback, Looper> REQUESTS = Collections.synchronizedMap(new LinkedHashMap<>());

    public Object requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (callback != null) REQUESTS.put(callback, looper != null ? looper : Looper.getMainLooper());
        return null;
    }

    public Object removeLocationUpdates(LocationCallback callback) {
        REQUESTS.remove(callback);
        return null;
    }

    /** A location fix: every callback that has asked for updates gets it on its looper. */
    public static void deliver(Location location) {
        ArrayList<Map.Entry<LocationCallback, Looper>> requests;
        synchronized (REQUESTS) {
            requests = new ArrayList<>(REQUESTS.entrySet());
        }
        LocationResult result = LocationResult.create(Collections.singletonList(location));
        for (Map.Entry<LocationCallback, Looper> r : requests) {
            new Handler(r.getValue()).post(() -> {
                if (REQUESTS.containsKey(r.getKey())) r.getKey().onLocationResult(result);
            });
        }
    }
}
