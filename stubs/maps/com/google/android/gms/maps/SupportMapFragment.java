// Stand-in for Google Maps' SupportMapFragment (not served here; a renderer): a plain placeholder
// view, whose tap reaches the map's click listener with the camera's target.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    /** Null where map services are missing or outdated. */
    public GoogleMap getMap() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == 0 ? map : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(Color.rgb(170, 210, 160));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.clickListener != null) {
                    map.clickListener.onMapClick(map.camera == null ? null : map.camera.target);
                }
            }
        });
        return placeholder;
    }
}
