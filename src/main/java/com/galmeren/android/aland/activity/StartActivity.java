/*
 * Hosts the tab bar fragment and a content container, opens on the first tab and routes the back
 * key between tabs. Leaving through the exit dialog runs LogoutAction, and the activity finishes
 * once the logout listener fires. On any other stop, it saves the stored ID, password and online
 * coupon number and logs out. The next onStart puts the coupon back and logs in again with the
 * saved credentials. isHome and isNormalFinish coordinate these lifecycle callbacks.
 */
package com.galmeren.android.aland.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.LoginAction;
import com.galmeren.android.aland.action.LogoutAction;

public class StartActivity extends FragmentActivity{
	/**
	 * Copies of the stored credentials and coupon number, taken in onStop so that onStart can
	 * restore the session. They stay null until the first onStop.
	 */
	String lastId, lastPw, lastCoupon;
	
	private LogoutAction.getLogOutListener mLogoutListener = new LogoutAction.getLogOutListener() {
		
		@Override
		public void onResult(boolean login) {
			//자동 로그인 상태 아닌 경우 쿠폰번호 날려버리기
			boolean isAutoLogin = PrefUtil.getboolean(getApplicationContext(), PrefUtil.AUTO_LOGIN, false);
			if(!isAutoLogin){
				//쿠폰번호 날린 후 액티비티 종료
				PrefUtil.setString(getApplicationContext(), PrefUtil.ONLINE_COUPON_NUM, "");
			}
			finish();
		}
	};
	
	/**
	 * isHome marks that onStop has run and onStart should log back in. isNormalFinish marks that
	 * the user confirmed exit, so onStop skips its own logout.
	 */
	boolean isHome = false;
	boolean isNormalFinish = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_tab);
		
		TabFragment mTabFm = (TabFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_tab);
		// Looked up right after setContentView, so the tab fragment must come from that layout;
		// otherwise the lookup yields null and tab1View throws.
		mTabFm.tab1View();
	}
	
	private void replaceFragment(Fragment fragment, String tag){
		FragmentManager fm = getSupportFragmentManager();
		if(fm != null){
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		
		// Back asks to quit only while the first tab is shown. Returning true consumes the key so
		// the default back handling doesn't run.
		if(keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof Tab1Fragment){
			//종료하시겠습니까?
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage("종료 하시겠습니까?")
            .setPositiveButton("예", new DialogInterface.OnClickListener() {
            
				@Override
                public void onClick(DialogInterface dialog, int whichButton) {
					// Set before the logout starts, so the onStop caused by finish() doesn't send
					// a second logout.
					isNormalFinish = true;
					
					//logout 액션 실행
					new LogoutAction(StartActivity.this, mLogoutListener).execute();
					// With PUSH off, COUPON_FLAG is reset to false. PUSH defaults to true here
					// when nothing is stored.
					if(!PrefUtil.getboolean(StartActivity.this, PrefUtil.PUSH, true)){
						PrefUtil.setboolean(StartActivity.this, PrefUtil.COUPON_FLAG, false);
					}
                }
            })
            .setNegativeButton("아니요", null)
            .show();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// isHome is false on the first start, so the re-login runs only after a previous onStop.
		if(isHome){
			// The coupon saved in onStop is written back before the login request is made, and the
			// login result is ignored.
			PrefUtil.setString(StartActivity.this, PrefUtil.ONLINE_COUPON_NUM, lastCoupon);
			isHome = false;
			//login 액션 실행
			new LoginAction(StartActivity.this, new LoginAction.getLoginListener() {
				
				@Override
				public void onResult(boolean login) {
				}
			}).execute(lastId, lastPw);
		}
	}
	
	@Override
	protected void onStop() {
		lastId = PrefUtil.getString(StartActivity.this, PrefUtil.LOGIN_ID, "");
		lastPw = PrefUtil.getString(StartActivity.this, PrefUtil.LOGIN_PW, "");
		// These are captured before the logout below, so onStart restores the values that were
		// stored at stop time.
		lastCoupon = PrefUtil.getString(StartActivity.this, PrefUtil.ONLINE_COUPON_NUM, "");
		isHome = true;
		
		// Any stop other than the confirmed exit, such as leaving to the home screen, logs the
		// session out.
		if(!isNormalFinish){
			new LogoutAction(StartActivity.this, new LogoutAction.getLogOutListener() {
				
				@Override
				public void onResult(boolean login) {
				}
			}).execute();
		}
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_content);
		TabFragment mTabFragment = (TabFragment) fm.findFragmentById(R.id.fragment_tab);
		// Back from tab 2, 4, 5 or 6 returns to the first tab instead of using the default back
		// handling.
		if(fragment instanceof Tab2Fragment){
			mTabFragment.tab1View();
		}else if(fragment instanceof Tab4Fragment){
			mTabFragment.tab1View();
		}else if(fragment instanceof Tab5Fragment){
			mTabFragment.tab1View();
		}else if(fragment instanceof Tab6Fragment){
			mTabFragment.tab1View();
		}else if(fragment instanceof Tab5CouponFragment){
			
			//푸시로 들어와서 한개만 있는 상황에서 백을 누르면 tab1으로 간다.
			if(PrefUtil.getboolean(StartActivity.this, PrefUtil.PUSH_CONFIRM, false)){
				PrefUtil.setboolean(StartActivity.this, PrefUtil.PUSH_CONFIRM, false);
				mTabFragment.tab1View();
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
}
