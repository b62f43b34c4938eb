/*
 * Supplies custom contents for Google Maps marker info windows, filling info_window_layout with
 * the marker's title and snippet.
 */
package br.com.ralmeria.librarysivautil.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapMarkerWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public MapMarkerWindowAdapter (Context con) {
        context = con;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here keeps the default window frame, and the map then calls
        // getInfoContents for the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated every time a window opens. No view is reused.
        View view = inflater.inflate(R.layout.info_window_layout, null);

        TextView txtTitulo = (TextView) view.findViewById(R.id.mapMarker_info_titulo);
        TextView txtDescr = (TextView) view.findViewById(R.id.mapMarker_info_complementar);

        txtTitulo.setText(marker.getTitle());
        txtDescr.setText(marker.getSnippet());

        return view;

    }
}
