/*
 * Shows one shop's details. newInstance stores the shop id in the arguments, and init reads that
 * id, starts GetShopDetailAction and wires up the map and phone taps. The action's result arrives
 * through mDetailListener. setData then fills the text views, centres the map and appends one row
 * per floor. mLat, mLon and mTelNum stay null until that result arrives, so a tap made earlier
 * passes nulls on.
 */
package com.galmeren.android.aland.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.util.PrefUtil;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galmeren.android.aland.action.GetShopDetailAction;
import com.galmeren.android.aland.data.ShopDetailData;
import com.galmeren.android.aland.data.ShopFloorData;
import com.galmeren.android.aland.data.ShopListData;
import com.galmeren.android.aland.dialog.CallDialog;

import java.util.ArrayList;

public class Tab2DetailFragment extends Fragment {

	/**
	 * Root of the inflated layout; init and setData look up all child views through it.
	 */
	private View mView;

	/**
	 * Read from the arguments that newInstance sets, which are kept when the fragment is restored.
	 */
	private String mId;

	private GoogleMap mGoogleMap;

	private TextView mOpenTimeTxt;
	private TextView mAddressTxt;
	private TextView mPhoneTxt;

	private MapView mMapView;
	/**
	 * Set from the detail result in setData and read by the map tap handler; null before that.
	 */
	private Double mLat;
	private Double mLon;

	/**
	 * Number shown in the call dialog and dialled when it is confirmed; set in setData.
	 */
	private String mTelNum;

	/**
	 * Stores the id under the "id" key that init reads back.
	 */
	public static Tab2DetailFragment newInstance(String arId) {
		Tab2DetailFragment aFragment = new Tab2DetailFragment();
		Bundle aArgs = new Bundle();
		aArgs.putString("id", arId);
		aFragment.setArguments(aArgs);
		return aFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent container nothing is inflated and init does not run, so no detail request
		// is made.
		if (container == null) {
			return null;
		}

		mView = inflater.inflate(R.layout.tab2_detail_fragment, container,
				false);

		init();
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Removes the map fragment that the layout added once this view is gone. Any exception
			// is printed and ignored so that teardown carries on.
			SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager()
					.findFragmentById(R.id.map);
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.remove(mapFragment);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {

		TextView aShopTitle = (TextView) mView.findViewById(R.id.tab2_detail_title_txt);
		aShopTitle.setText(PrefUtil.getString(getActivity(), PrefUtil.OFFLINE_SHOP_NAME, ""));

		mOpenTimeTxt = (TextView) mView.findViewById(R.id.tab2_detail_open_time_txt);
		mAddressTxt = (TextView) mView.findViewById(R.id.tab2_detail_address_txt);
		mPhoneTxt = (TextView) mView.findViewById(R.id.tab2_detail_phone_txt);
		mId = getArguments().getString("id");
		
		// Runs asynchronously; mDetailListener receives the shop detail and the floor list and
		// hands both to setData.
		new GetShopDetailAction(getActivity(), mDetailListener).execute(mId);

		// Google Map

		GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

		// Null where map services are missing or outdated; the screen then shows no map.
		mGoogleMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

		if (mGoogleMap != null) mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// mLat and mLon are sent as they stand, so a tap before the detail arrives passes
				// nulls.
				Intent aIntent = new Intent(getActivity(), MapActivity.class);
				aIntent.putExtra("lat", mLat);
				aIntent.putExtra("lon", mLon);
				startActivity(aIntent);
			}
		});

		TextView mPhoneTxt = (TextView) mView.findViewById(R.id.tab2_detail_phone_txt);
		mPhoneTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows mTelNum, and its button starts ACTION_CALL with a "tel:" URI
				// built from the same number.
				CallDialog aDialog = new CallDialog(getActivity(), mTelNum, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent aIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelNum));
						startActivity(aIntent);
					}
				});
				aDialog.show();
			}
		});
	}

	private void setMap(Double arLat, Double arLon) {

		// Without a map, only the texts are filled.
		if (mGoogleMap == null)
			return;
		LatLng aPlace = new LatLng(arLat, arLon);
		// Zooms to level 15 around the shop and puts one marker at the same point.
		mGoogleMap
				.moveCamera(CameraUpdateFactory.newLatLngZoom(aPlace, 15));
		mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(arLat, arLon)));
	}

	private void setData(ShopDetailData arData, ArrayList<ShopFloorData> arList) {

		// Coordinates arrive as strings. parseDouble throws on a null or non-numeric value, and
		// then no text is filled.
		mLat = Double.parseDouble(arData.oshop_x_pos);
		mLon = Double.parseDouble(arData.oshop_y_pos);

		setMap(mLat, mLon);

		mOpenTimeTxt.setText(arData.oshop_opentime);
		mAddressTxt.setText(arData.oshop_addr);
		mPhoneTxt.setText(arData.oshop_tel);

		mTelNum = arData.oshop_tel;

		LinearLayout mParentLin = (LinearLayout) mView.findViewById(R.id.tab2_detail_introduce_lin);

		// Rows are appended and never cleared, so a second result would add a second set. Each row
		// reads: floor name, one space, description, three spaces, phone.
		for (int i = 0; i < arList.size(); i++) {

			View mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.tab2_detail_floor_content_view,
					null);

			TextView mFloorTxt = (TextView) mContentView.findViewById(R.id.tab2_detail_floor_txt);

			mFloorTxt.setText(arList.get(i).floor_name + " " + arList.get(i).floor_desc + "   "
					+ arList.get(i).floor_tel);

			mParentLin.addView(mContentView);

		}
	}

	private GetShopDetailAction.getShopDetailListener mDetailListener = new GetShopDetailAction.getShopDetailListener() {

		@Override
		public void onResult(ShopDetailData arData,ArrayList<ShopFloorData> arList) {
			setData(arData,arList);
		}

	};


	private void setList(ArrayList<ShopListData> arList) {
		for (int i = 0; i < arList.size(); i++) {

		}
	}

}
