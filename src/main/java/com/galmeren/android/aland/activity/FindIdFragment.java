/*
 * Shows the find-ID form, checks that name and email are filled in, and asks the server for the
 * matching user ID through FindIdAction. When the action reports an ID, a one-button dialog shows
 * it. That dialog's button swaps this fragment for LoginFragment in the fragment_content
 * container. The field values are read only when the find button is pressed.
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
import android.widget.Button;
import android.widget.EditText;

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.galmeren.android.aland.action.FindIdAction;

public class FindIdFragment extends Fragment implements View.OnClickListener{

	private View mView;
	private EditText mNameEdit, mEmailEdit;
	private String mName, mEmail;
	
	/**
	 * Runs only when FindIdAction delivers an ID. The dialog's confirm button is what returns the
	 * user to the login screen.
	 */
	private FindIdAction.getFindIdListener mFindListener = new FindIdAction.getFindIdListener() {
		
		@Override
		public void onResult(String id) {
			new CommonDialog(getActivity(), 1).getDialog("사용자님의 아이디는 "+id+"입니다.", 
					new DialogButton("확인") {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					replaceFragment(new LoginFragment(), "");
				}
			}).show();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.find_id_fragment, container, false);
		init();
		return mView;
	}
	
	private void init(){
		mNameEdit = (EditText)mView.findViewById(R.id.find_id_name_edit);
		mEmailEdit = (EditText)mView.findViewById(R.id.find_id_email_edit);
		
		Button findIdBtn = (Button)mView.findViewById(R.id.find_id_btn);
		
		findIdBtn.setOnClickListener(this);
	}
	
	/**
	 * getFragmentManager can return null when the fragment isn't attached, so the guard skips the
	 * swap instead of throwing. The replacement is not added to the back stack.
	 */
	private void replaceFragment(Fragment fragment, String tag){
		FragmentManager fm = getFragmentManager();
		if(fm != null){
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.commit();
		}
	}
	
	private void goFind(){
		mName = mNameEdit.getText().toString();
		mEmail = mEmailEdit.getText().toString();
		// The name is checked before the email, so with both empty only the name prompt appears.
		// Whitespace-only input passes these checks.
		if(mName.length() == 0){
			new CommonDialog(getActivity()).getDialog("이름를 입력하세요.").show();
		}else if(mEmail.length() == 0){
			new CommonDialog(getActivity()).getDialog("이메일을 입력하세요.").show();
		}else{
			// Name and then email are passed as the action's arguments, in that order.
			new FindIdAction(getActivity(), mFindListener).execute(mName, mEmail);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_id_btn:
			goFind();
			break;
		case R.id.reg_member_btn:
			new CommonDialog(getActivity()).getDialog("회원가입은 온라인 스토어에서만 가능합니다.").show();
			break;
		}
	}
}
