/*
 * Presents the login form and runs LoginAction with the entered ID and password after checking
 * that neither is empty. On a successful result it stores the credentials in preferences and
 * clears the member coupon number. It then triggers the activity's back handling to leave the
 * form. Its buttons also lead to FindIdFragment or show a notice that registration is possible
 * only in the online store.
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
import android.widget.EditText;

import com.framework.dialog.CommonDialog;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.LoginAction;

public class LoginFragment extends Fragment implements View.OnClickListener{

	private View mView;
	private EditText mIdEdit, mPwEdit;
	
	/**
	 * These hold the values sent with the last login attempt; the listener writes them, not the
	 * fields' current text, into preferences.
	 */
	private String mId, mPw;
	
	private LoginAction.getLoginListener mLoginListener = new LoginAction.getLoginListener() {
		
		@Override
		public void onResult(boolean login) {
			// A false result does nothing here, and the form stays as it is.
			if(login){
				// StartActivity reads LOGIN_ID and LOGIN_PW in onStop and uses them to log in
				// again in onStart, so these writes feed that re-login.
				PrefUtil.setString(getActivity(), PrefUtil.LOGIN_ID, mId);
				PrefUtil.setString(getActivity(), PrefUtil.LOGIN_PW, mPw);
				PrefUtil.setString(getActivity(), PrefUtil.MEMBER_COUPON_NUM,"");
				// This goes through StartActivity.onBackPressed, which falls through to the
				// default back handling because this fragment is none of the tab types it checks.
				getActivity().onBackPressed();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.login_fragment, container, false);
		init();
		return mView;
	}
	
	private void init(){
		mIdEdit = (EditText)mView.findViewById(R.id.id_edit);
		mPwEdit = (EditText)mView.findViewById(R.id.pw_edit);
		
		Button loginBtn = (Button)mView.findViewById(R.id.login_btn);
		Button regMemberBtn = (Button)mView.findViewById(R.id.reg_member_btn);
		Button findIdBtn = (Button)mView.findViewById(R.id.find_id_btn);
		
		loginBtn.setOnClickListener(this);
		regMemberBtn.setOnClickListener(this);
		findIdBtn.setOnClickListener(this);
	}
	
	/**
	 * Replaces whatever sits in fragment_content without adding to the back stack; nothing happens
	 * if the fragment manager is null.
	 */
	private void replaceFragment(Fragment fragment, String tag){
		FragmentManager fm = getFragmentManager();
		if(fm != null){
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.commit();
		}
	}
	
	private void goLogin(){
		mId =mIdEdit.getText().toString();
		mPw =mPwEdit.getText().toString();
		// The ID is checked before the password, and only empty strings are rejected.
		if(mId.length() == 0){
			new CommonDialog(getActivity()).getDialog("ID를 입력하세요.").show();
		}else if(mPw.length() == 0){
			new CommonDialog(getActivity()).getDialog("비밀번호를 입력하세요.").show();
		}else{
			new LoginAction(getActivity(), mLoginListener).execute(mId, mPw);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_id_btn:
			replaceFragment(new FindIdFragment(), "");
			break;
		case R.id.login_btn:
			goLogin();
			break;
		case R.id.reg_member_btn:
			new CommonDialog(getActivity()).getDialog("회원가입은 온라인 스토어에서만 가능합니다.").show();
			break;
		}
	}
}
