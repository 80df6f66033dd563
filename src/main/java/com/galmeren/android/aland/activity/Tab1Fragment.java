/*
 * Shows the home tab's banner. On view creation it asks GetBannerAction for a banner URL, and the
 * listener loads that URL into the banner ImageView through AQuery.
 */
package com.galmeren.android.aland.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.galmeren.android.aland.action.GetBannerAction;

public class Tab1Fragment extends Fragment implements View.OnClickListener{
	
	private View mView;
	
	private AQuery mAq;
	
	private ImageView mBannerImg;
	/**
	 * mAq and mBannerImg are set in init before the action starts, so both are assigned by the
	 * time a result is handled.
	 */
	private GetBannerAction.getBannerListener mGetBannerListener = new GetBannerAction.getBannerListener() {
		
		@Override
		public void onResult(String url) {
			mAq.id(mBannerImg).image(url);
		}
	};
	
	public static Tab1Fragment newInstance(){
		return new Tab1Fragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab1_fragment, container, false);
		init();
		return mView;
	}
	
	private void init(){
		mAq = new AQuery(getActivity());
		mBannerImg = (ImageView)mView.findViewById(R.id.banner_img);
		new GetBannerAction(getActivity(), mGetBannerListener).execute();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}
}
