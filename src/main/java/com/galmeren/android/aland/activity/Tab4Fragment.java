/*
 * Menu screen of tab 4 with two buttons. Each button swaps the shared fragment_content container
 * to a new list fragment, either notices or surveys, and records the swap on the back stack.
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
 * Menu of tab 4: notices and surveys.
 */
public class Tab4Fragment extends Fragment implements View.OnClickListener {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab4_fragment, container, false);
		mView.findViewById(R.id.tab4_notice_btn).setOnClickListener(this);
		mView.findViewById(R.id.tab4_survey_btn).setOnClickListener(this);
		return mView;
	}

	/**
	 * The tag argument is passed through to replace; both callers give "".
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		// getFragmentManager is null while the fragment is not attached, and then the click does
		// nothing.
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			// The back stack entry lets the back button bring this menu back in place of the list.
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons fall through without effect.
		switch (v.getId()) {
		case R.id.tab4_notice_btn:
			replaceFragment(new Tab4NoticeListFragment(), "");
			break;
		case R.id.tab4_survey_btn:
			replaceFragment(new Tab4SurveyListFragment(), "");
			break;
		}
	}
}
