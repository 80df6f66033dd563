/*
 * Shows two terms texts in one text view, switching between them with two buttons whose selected
 * state marks the one shown. GetTermAction loads both texts once, and its listener keeps the
 * TermData and shows the first text with the service button selected. Button taps then switch
 * texts from the kept data without another request, and taps before the data arrives do nothing.
 */
package com.galmeren.android.aland.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmeren.android.aland.action.GetTermAction;
import com.galmeren.android.aland.data.TermData;

public class Tab6TermFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private TermData mData;
	private Button mServiceBtn;
	private Button mPrivacyBtn;
	private TextView mTermTxt;
	private GetTermAction.getTermListener mTermListener = new GetTermAction.getTermListener() {

		@Override
		public void onResult(TermData data) {
			// Kept so onClick can switch texts without asking the server again.
			mData = data;
			setTerm(1, data.terms1);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab6_term_fragment, container, false);
		init();
		return mView;
	}

	private void init() {
		mTermTxt = (TextView) mView.findViewById(R.id.term_txt);
		mServiceBtn = (Button) mView.findViewById(R.id.service_term_btn);
		mServiceBtn.setOnClickListener(this);
		mPrivacyBtn = (Button) mView.findViewById(R.id.privacy_term_btn);
		mPrivacyBtn.setOnClickListener(this);

		// Runs as the view is built; until it answers, the text view keeps whatever the layout
		// gives it.
		new GetTermAction(Tab6TermFragment.this.getActivity(), mTermListener)
				.execute();
	}

	// flag 1: service terms, otherwise privacy terms
	private void setTerm(int flag, String term) {
		// Only 1 picks the service side; any other value, such as the 2 passed from onClick,
		// selects the privacy button. The text is set the same way in both branches.
		if (1 == flag) {
			mServiceBtn.setSelected(true);
			mPrivacyBtn.setSelected(false);
			mTermTxt.setText(term);
		} else {
			mServiceBtn.setSelected(false);
			mPrivacyBtn.setSelected(true);
			mTermTxt.setText(term);
		}
	}

	/**
	 * Replaces fragment_content without adding to the back stack, so back would not return here.
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// terms not loaded yet
		if (mData == null) {
			return;
		}
		// Any other view id falls through with no change.
		switch (v.getId()) {
		case R.id.service_term_btn:
			setTerm(1, mData.terms1);
			break;
		case R.id.privacy_term_btn:
			setTerm(2, mData.terms2);
			break;
		}
	}
}
