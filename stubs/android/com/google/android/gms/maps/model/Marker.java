// Stand-in for Google Maps' Marker: a marker on the map. showInfoWindow asks the map's
// info-window adapter for the window's view, as the real map does, and keeps it.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    /** The marker image, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter == null) return;
        infoWindow = adapter.getInfoWindow(this);
        if (infoWindow == null) infoWindow = adapter.getInfoContents(this);
    }

    /** The view of the info window last shown for this marker, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }
}
