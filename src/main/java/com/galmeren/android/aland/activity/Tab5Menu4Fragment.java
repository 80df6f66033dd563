/*
 * Displays the member's point totals. View creation runs a login check. When logged in,
 * GetPointAction is started with the login ID saved in preferences, and its result fills two
 * TextViews; otherwise a dialog offers LoginFragment or going back. The page has no clickable
 * controls of its own.
 */
package com.galmeren.android.aland.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.GetPointAction;
import com.galmeren.android.aland.action.LoginCheckAction;
import com.galmeren.android.aland.data.PointData;

public class Tab5Menu4Fragment extends Fragment {

	private View mView;
	
	/**
	 * Receives the PointData fetched after a successful login check and hands it straight to
	 * setData.
	 */
	private GetPointAction.getPointListener mPointListener = new GetPointAction.getPointListener() {
		
		@Override
		public void onResult(PointData data) {
			setData(data);
		}
	};
	
	private LoginCheckAction.getLoginCheckListener mLoginCheckListener = new LoginCheckAction.getLoginCheckListener() {
		
		@Override
		public void onResult(boolean login) {
			if(login){
				// The ID comes from PrefUtil.LOGIN_ID, defaulting to an empty string when none is
				// stored.
				new GetPointAction(getActivity(),mPointListener).execute(PrefUtil.getString(getActivity(),PrefUtil.LOGIN_ID, ""));
			}else{
				new CommonDialog(getActivity(),2)
				.getDialog("로그인이 필요한 페이지 입니다. 로그인 하시겠습니까?", new DialogButton("확인"){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						replaceFragment(new LoginFragment(), "");
					}
					
				}, new DialogButton("취소"){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().onBackPressed();
					}
					
				}).show();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_menu_4_fragment, container, false);
		
		init();
		
		return mView;
	}

	private void init(){
		new LoginCheckAction(getActivity(), mLoginCheckListener).execute();
	}
	
	/**
	 * Writes total_sum_point and total_online_point as received, with no formatting.
	 */
	private void setData(PointData data){
		((TextView)mView.findViewById(R.id.total_point_txt)).setText(data.total_sum_point);
		((TextView)mView.findViewById(R.id.online_total_point_txt)).setText(data.total_online_point);
	}
	
	/**
	 * Returns without navigating when detached. Otherwise it swaps the content container and
	 * records the change on the back stack, so Back comes back here.
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm == null) {
			return;
		} else {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}
}
