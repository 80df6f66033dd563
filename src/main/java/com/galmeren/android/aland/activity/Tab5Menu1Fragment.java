/*
 * Shows the signed-in member's profile and lets them change their password and email. When the
 * view is created, a login check runs. If the member is logged in, the member info is fetched;
 * that data fills the read-only fields and prefills the email box. If not, a dialog offers
 * LoginFragment or leaving the page. Tapping the modify button validates the inputs in order, and
 * only when all of them pass are they sent through MemberModifyAction, whose listener reports the
 * outcome.
 */
package com.galmeren.android.aland.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.framework.util.PatternChecker;
import com.galmeren.android.aland.action.GetMemberInfoAction;
import com.galmeren.android.aland.action.LoginCheckAction;
import com.galmeren.android.aland.action.MemberModifyAction;
import com.galmeren.android.aland.data.MemberInfoData;

public class Tab5Menu1Fragment extends Fragment implements View.OnClickListener {

	private View mView;
	
	private EditText mPwEdit;
	private EditText mNewPwEdit;
	private EditText mNewConfirmEdit;
	private EditText mEmailEdit;
	
	/**
	 * On success, the user's confirm closes the dialog and also pops back to the previous screen.
	 * On failure, only the dialog closes, so the typed values stay for a retry.
	 */
	private MemberModifyAction.setMemberModifyListener mMemberModifyListener = new MemberModifyAction.setMemberModifyListener() {
		
		@Override
		public void onResult(boolean result) {
			if(result){
				new AlertDialog.Builder(getActivity())
				.setMessage("수정이 완료되었습니다.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().onBackPressed();
					}
				})
				.show();
			}else{
				new AlertDialog.Builder(getActivity())
				.setMessage("수정에 실패하였습니다.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
		}
	};
	
	private LoginCheckAction.getLoginCheckListener mLoginCheckListener = new LoginCheckAction.getLoginCheckListener() {
		
		@Override
		public void onResult(boolean login) {
			if(login){
				// The info fetch starts only after login is confirmed. Its listener field is
				// declared further down, but as a field initializer it is already set when this
				// runs.
				new GetMemberInfoAction(getActivity(),mMemberInfoListener).execute();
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
						// Declining login leaves this page instead of showing empty profile
						// fields.
						getActivity().onBackPressed();
					}
					
				}).show();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_menu_1_fragment, container, false);
		
		init();
		
		return mView;
	}

	private void init(){
		
		mPwEdit = (EditText) mView.findViewById(R.id.pw_edit);
		mNewPwEdit = (EditText) mView.findViewById(R.id.new_pw_edit);
		mNewConfirmEdit = (EditText) mView.findViewById(R.id.new_pw_confirm_edit);
		mEmailEdit = (EditText) mView.findViewById(R.id.email_edit);
		
		mView.findViewById(R.id.modify_btn).setOnClickListener(this);
		
		// Runs on every view creation, so returning here from LoginFragment through the back stack
		// rebuilds the view and repeats the check.
		new LoginCheckAction(getActivity(), mLoginCheckListener).execute();
	}
	
	private GetMemberInfoAction.getMemberInfoListener mMemberInfoListener = new GetMemberInfoAction.getMemberInfoListener() {
		
		@Override
		public void onResult(MemberInfoData data) {
			setData(data);
		}
	};
	
	private void setData(MemberInfoData data){
		
		((TextView)mView.findViewById(R.id.id_text)).setText(data.m_id);
		((TextView)mView.findViewById(R.id.name_text)).setText(data.name);
		
		// Any value other than "w", null included, shows the male label.
		if("w".equals(data.sex)){
			((TextView)mView.findViewById(R.id.sex_text)).setText("여자");
		}else{
			((TextView)mView.findViewById(R.id.sex_text)).setText("남자");
		}

		((TextView)mView.findViewById(R.id.birthday_text)).setText(data.birth);
		((TextView)mView.findViewById(R.id.phone_text)).setText(data.mobile);
		((TextView)mView.findViewById(R.id.address_text)).setText(data.address+""+data.address_sub);
		
		((TextView)mView.findViewById(R.id.email_edit)).setText(data.email);
	}
	
	/**
	 * Does nothing when the fragment is detached and getFragmentManager returns null. Otherwise it
	 * swaps the shared content container and pushes the change on the back stack, so Back returns
	 * here.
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
	
	/**
	 * Checks run in order, and the first failure shows its message and stops. The current password
	 * is required. A new password, only if one is typed, must be at least 6 characters and must
	 * equal its confirmation. The email must be present and well formed. An empty new password
	 * skips both password checks, so an email-only change can be sent. For example, "abc12" is
	 * rejected for length, while an empty value passes through.
	 */
	private void goModify(){
		try {
			String mPw = mPwEdit.getText().toString();
			String mNewPw = mNewPwEdit.getText().toString();
			String mNewConfirmPw = mNewConfirmEdit.getText().toString();
			String mEmail = mEmailEdit.getText().toString();
			
			if (TextUtils.isEmpty(mPw) || mPw.length() == 0) {
				new CommonDialog(getActivity()).getDialog("비밀번호를 입력하세요.").show();
				return;
			} else if(!TextUtils.isEmpty(mNewPw) && (mNewPw.length() < 6)){
				new CommonDialog(getActivity()).getDialog("최소 6자 이상 입력하세요.").show();
			} else if(!TextUtils.isEmpty(mNewPw) && (!TextUtils.equals(mNewPw, mNewConfirmPw))){
				new CommonDialog(getActivity()).getDialog("변경할 비밀번호가 일치하지 않습니다.").show();
			} else if (mEmail.length() == 0) {
				new CommonDialog(getActivity()).getDialog("이메일을 입력하세요.").show();
				return;
			} else if (mEmail.length() > 0 && ((PatternChecker.isEngNum(mEmail) || !PatternChecker.isEmail(mEmail)))) {
				new CommonDialog(getActivity()).getDialog("이메일 형식에 맞지 않습니다.").show();
				return;
			} else {
				// All four values are passed, including an empty new password and confirmation.
				new MemberModifyAction(getActivity(), mMemberModifyListener).execute(mPw,mNewPw,mNewConfirmPw,mEmail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_btn:
			goModify();
			break;
		}
	}
}
