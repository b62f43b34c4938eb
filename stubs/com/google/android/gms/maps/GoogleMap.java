// Plain stand-in for Google Maps' GoogleMap: only the InfoWindowAdapter interface the code implements.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
