/*
 * Shows three coupon menu buttons, each opening Tab5CouponFragment after storing a different
 * COUPON_FLAG value in preferences. A login check runs when the view is created. Only a logged-out
 * result reacts, offering LoginFragment or leaving the page; a logged-in result leaves the menu as
 * it is.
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

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.LoginCheckAction;

public class Tab5Menu3Fragment extends Fragment implements View.OnClickListener {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_menu_3_fragment, container, false);
		
		init();
		
		return mView;
	}
	
	private LoginCheckAction.getLoginCheckListener mLoginCheckListener = new LoginCheckAction.getLoginCheckListener() {
		
		@Override
		public void onResult(boolean login) {
			// Nothing happens when logged in, because the buttons are already wired by init.
			if(!login){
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
		
	private void init(){
		
		mView.findViewById(R.id.coupon_menu_01_btn).setOnClickListener(this);
		mView.findViewById(R.id.coupon_menu_02_btn).setOnClickListener(this);
		mView.findViewById(R.id.coupon_menu_03_btn).setOnClickListener(this);
		
		// Listeners are attached before the check, so the buttons are live whatever the check
		// returns.
		new LoginCheckAction(getActivity(), mLoginCheckListener).execute();
	}

	
	/**
	 * Skips navigation when no FragmentManager is available. Otherwise it replaces the content
	 * container and keeps this menu on the back stack.
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if(fm != null){
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three cases differ only in the flag. Since the same fragment class is opened each
		// time, the stored preference is what tells them apart, and it is written before the
		// transaction is created.
		case R.id.coupon_menu_01_btn:
			PrefUtil.setString(getActivity(), PrefUtil.COUPON_FLAG, "1");
			
			replaceFragment(new Tab5CouponFragment(), "");
			break;
		case R.id.coupon_menu_02_btn:
			PrefUtil.setString(getActivity(), PrefUtil.COUPON_FLAG, "2");
			
			replaceFragment(new Tab5CouponFragment(), "");
			break;
		case R.id.coupon_menu_03_btn:
			PrefUtil.setString(getActivity(), PrefUtil.COUPON_FLAG, "3");
			
			replaceFragment(new Tab5CouponFragment(), "");
			break;
		}
	}
}
