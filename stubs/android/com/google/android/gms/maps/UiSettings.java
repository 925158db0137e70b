// Stand-in for Google Maps' UiSettings: keeps the zoom switches it is given.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomGestures = true, zoomControls;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
