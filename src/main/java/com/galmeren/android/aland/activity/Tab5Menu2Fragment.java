/*
 * Shows a single button for getting a mobile member card. Each tap runs a fresh login check. A
 * logged-in result opens Tab5BarcodeFragment directly, and a logged-out result shows a dialog
 * offering to go to LoginFragment. Both screens are pushed onto the back stack through
 * replaceFragment.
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
import com.galmeren.android.aland.action.LoginCheckAction;

public class Tab5Menu2Fragment extends Fragment implements View.OnClickListener {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_menu_2_fragment, container, false);
		
		init();
		
		return mView;
	}

	private void init(){
		mView.findViewById(R.id.mobile_create_btn).setOnClickListener(this);
	}
	
	/**
	 * Called with the outcome of the check started in onClick, not at view creation, so the page
	 * itself stays visible without a login.
	 */
	private LoginCheckAction.getLoginCheckListener mLoginCheckListener = new LoginCheckAction.getLoginCheckListener() {
		
		@Override
		public void onResult(boolean login) {
			if(login){
				replaceFragment(new Tab5BarcodeFragment(), "");
			}else{
				goLogin();
			}
		}
	};
	
	private void goLogin(){
		new CommonDialog(getActivity(),2)
		.getDialog("카드발급을 위해서는 로그인이 필요합니다. 로그인 화면으로 이동하시겠습니까?", 
				new DialogButton("취소") {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling only closes the dialog and keeps the user on this page, whereas
					// the other tab pages go back on cancel.
					dialog.dismiss();
				}

			}, 
				new DialogButton("확인") {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					replaceFragment(new LoginFragment(), "");
				}
				
			}).show();
	}
	
	private void goMobileCreate(){
		new CommonDialog(getActivity(),2)
		.getDialog("기존에 발급받은 회원카드를 불러오시겠습니까?", 
				new DialogButton("취소") {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			}, 
				new DialogButton("확인") {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					replaceFragment(new Tab5BarcodeFragment(), "");
				}
				
			}).show();
	}
	
	/**
	 * Does nothing when detached. Otherwise it replaces the shared content container and adds to
	 * the back stack, so Back returns to this menu.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_create_btn:
			// The check is repeated on every tap, so a login completed in between is picked up.
			new LoginCheckAction(getActivity(), mLoginCheckListener).execute();
			
			break;
		}
	}
}
