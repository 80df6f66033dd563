/*
 * Menu screen of tab 5 with four buttons. Each click replaces the shared fragment_content
 * container with a new fragment for that entry and pushes the change onto the back stack. The
 * tests reach the card, coupon and points screens through buttons 2, 3 and 4.
 */
package com.galmeren.android.aland.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Menu of tab 5: my account, membership card, coupons and points.
 */
public class Tab5Fragment extends Fragment implements View.OnClickListener {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_fragment, container, false);
		mView.findViewById(R.id.tab5_menu_01_btn).setOnClickListener(this);
		mView.findViewById(R.id.tab5_menu_02_btn).setOnClickListener(this);
		mView.findViewById(R.id.tab5_menu_03_btn).setOnClickListener(this);
		mView.findViewById(R.id.tab5_menu_04_btn).setOnClickListener(this);
		return mView;
	}

	/**
	 * The same swap as tab 4's menu: replace the content container and add a back stack entry so
	 * that back returns here.
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		// Without an attached FragmentManager the click is dropped rather than failing.
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button creates a fresh fragment, so no state carries over from an earlier visit to
		// the same menu entry.
		switch (v.getId()) {
		case R.id.tab5_menu_01_btn:
			replaceFragment(new Tab5Menu1Fragment(), "");
			break;
		case R.id.tab5_menu_02_btn:
			replaceFragment(new Tab5Menu2Fragment(), "");
			break;
		case R.id.tab5_menu_03_btn:
			replaceFragment(new Tab5Menu3Fragment(), "");
			break;
		case R.id.tab5_menu_04_btn:
			replaceFragment(new Tab5Menu4Fragment(), "");
			break;
		}
	}
}
