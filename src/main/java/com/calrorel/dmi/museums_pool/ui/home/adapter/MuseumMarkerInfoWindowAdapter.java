package com.calrorel.dmi.museums_pool.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calrorel.dmi.museums_pool.R;

/**
 * Info window contents for a museum marker: its title (the museum name) over its snippet (the
 * opening time and price lines, which the default window would cut to one line).
 */
public class MuseumMarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    public MuseumMarkerInfoWindowAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null keeps the map's default window frame around getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.info_window_museum_marker, null);
        TextView titleView = view.findViewById(R.id.info_window_title);
        TextView snippetView = view.findViewById(R.id.info_window_snippet);
        titleView.setText(marker.getTitle());
        snippetView.setText(marker.getSnippet());
        return view;
    }
}
