/*
 * Shows one place on a full-screen Google map. The coordinates are read from the intent extras,
 * the camera is moved there at zoom 15, and a marker is dropped on the same point.
 */
package com.galmeren.android.aland.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full-screen map centred on the "lat"/"lon" extras, with a marker there.
 */
public class MapActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		// A missing extra falls back to 0, so an intent without "lat" or "lon" centres the map on
		// 0,0.
		LatLng aPlace = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0));
		// The map fragment must be declared in map_activity with the id map; the layout has to be
		// set first, or the lookup finds nothing.
		GoogleMap aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aPlace, 15));
		aMap.addMarker(new MarkerOptions().position(aPlace));
	}
}
