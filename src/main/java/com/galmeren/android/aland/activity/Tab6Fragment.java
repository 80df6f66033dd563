/*
 * Shows a settings screen with two on/off toggles, auto-login and push, plus a version label and
 * buttons that open the Q&A list and the terms screen. Each toggle is a pair of text views, and
 * the active side gets a white background while the other side gets black. Toggle changes are
 * written to preferences through PrefUtil as soon as they happen. When the view is built, the
 * toggles are first painted from stored preferences and then a LoginCheckAction runs. Its listener
 * either repaints and re-saves the toggles through initSwitch, or shows a dialog that leads to the
 * login screen or back out.
 */
package com.galmeren.android.aland.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.framework.util.FWUtil;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.LoginCheckAction;

public class Tab6Fragment extends Fragment implements View.OnClickListener {
	private TextView mAutoLoginOn;
	private TextView mAutoLoginOff;
	private TextView mPushOn;
	private TextView mPushOff;
	private View mView;
	private Button mVersionBtn;
	private boolean mLoginFlag;

	/**
	 * Receives the result of the LoginCheckAction started at the end of init, so it fires after
	 * the view exists; getActivity() here relies on the fragment still being attached.
	 */
	private LoginCheckAction.getLoginCheckListener mLoginCheckListener = new LoginCheckAction.getLoginCheckListener() {

		@Override
		public void onResult(boolean login) {

			Log.d("dev", "login ; "+login);
			if (login) {
				initSwitch();
			} else {
				// Not logged in: a dialog with two buttons is shown; the first swaps this screen
				// for LoginFragment, the second calls onBackPressed on the activity so the user
				// leaves settings.
				new CommonDialog(Tab6Fragment.this.getActivity(),
						2)
						.getDialog(
								"\ub85c\uadf8\uc778\uc774 \ud544\uc694\ud55c \ud398\uc774\uc9c0 \uc785\ub2c8\ub2e4. \ub85c\uadf8\uc778 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
								new DialogButton("\ud655\uc778") {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Goes through replaceFragment, which adds to the back
										// stack, so pressing back on the login screen returns
										// here.
										replaceFragment(new LoginFragment(), "");
									}

								}, new DialogButton("\ucde8\uc18c") {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										getActivity().onBackPressed();

									}
								}).show();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab6_setting_fragment, container,
				false);

		init();
		return mView;
	}

	private void init() {
		mAutoLoginOn = (TextView) mView.findViewById(R.id.auto_login_on_txt);
		mAutoLoginOn.setOnClickListener(this);
		mAutoLoginOff = (TextView) mView.findViewById(R.id.auto_login_off_txt);
		mAutoLoginOff.setOnClickListener(this);
		mPushOn = (TextView) mView.findViewById(R.id.push_on_txt);
		mPushOn.setOnClickListener(this);
		mPushOff = (TextView) mView.findViewById(R.id.push_off_txt);
		mPushOff.setOnClickListener(this);
		mVersionBtn=(Button)mView.findViewById(R.id.version_txt);
		Button termBtn = (Button) mView.findViewById(R.id.term_btn);
		termBtn.setOnClickListener(this);
		Button qaBtn = (Button) mView.findViewById(R.id.q_a_btn);
		qaBtn.setOnClickListener(this);
		// A missing AUTO_LOGIN counts as true here, and setAutoTxt(true) writes true back, so a
		// first visit stores auto-login as on; the else branch only repaints and writes nothing.
		if (PrefUtil.getboolean(getActivity(), PrefUtil.AUTO_LOGIN, true)) {
			setAutoTxt(true);
		} else {
			mAutoLoginOn.setBackgroundColor(Color.BLACK);
			mAutoLoginOff.setBackgroundColor(Color.WHITE);
		}
		// Push is only painted here, not saved; its stored value changes only through setPushTxt.
		if (PrefUtil.getboolean(getActivity(), PrefUtil.PUSH, true)) {
			mPushOn.setBackgroundColor(Color.WHITE);
			mPushOff.setBackgroundColor(Color.BLACK);
		} else {
			mPushOn.setBackgroundColor(Color.BLACK);
			mPushOff.setBackgroundColor(Color.WHITE);
		}
		
		// Started after the toggles are painted, so they show the stored values until the check
		// answers.
		new LoginCheckAction(Tab6Fragment.this.getActivity(),
				mLoginCheckListener).execute();
		mVersionBtn.setText("ver."+FWUtil.getVersion(getActivity()));
	}

	/**
	 * Reads the stored values and routes them back through the setters, which repaint and rewrite
	 * them; because push goes through setPushTxt, auto-login being off forces push on and shows
	 * the notice dialog.
	 */
	private void initSwitch() {

		if (PrefUtil.getboolean(getActivity(), PrefUtil.AUTO_LOGIN, false)) {
			setAutoTxt(true);
		} else {
			setAutoTxt(false);
		}
		if (PrefUtil.getboolean(getActivity(), PrefUtil.PUSH, true)) {
			setPushTxt(true);
		} else {
			setPushTxt(false);
		}
	}

	/**
	 * true paints On white and Off black and stores true; false paints the reverse and stores
	 * false.
	 */
	private void setAutoTxt(boolean bool) {
		if (bool) {
			mAutoLoginOn.setBackgroundColor(Color.WHITE);
			mAutoLoginOff.setBackgroundColor(Color.BLACK);
			PrefUtil.setboolean(getActivity(), PrefUtil.AUTO_LOGIN, true);
		} else {
			mAutoLoginOn.setBackgroundColor(Color.BLACK);
			mAutoLoginOff.setBackgroundColor(Color.WHITE);
			PrefUtil.setboolean(getActivity(), PrefUtil.AUTO_LOGIN, false);
		}
	}

	/**
	 * AUTO_LOGIN is read with default false, so an unset key counts as off; e.g. with it off, a
	 * tap on push Off shows the notice, bool becomes true, and PUSH is stored as true.
	 */
	private void setPushTxt(boolean bool) {
		// Push settings need auto-login; without it push stays on
		if (!PrefUtil.getboolean(getActivity(), PrefUtil.AUTO_LOGIN, false)) {
			new CommonDialog(getActivity())
					.getDialog("Push \uc124\uc815\uc744 \ud558\ub824\uba74 \uc790\ub3d9\ub85c\uadf8\uc778 \uae30\ub2a5\uc774 \uc124\uc815 \ub3fc\uc57c \ud569\ub2c8\ub2e4.")
					.show();
			bool = true;
		}
		if (bool) {
			mPushOn.setBackgroundColor(Color.WHITE);
			mPushOff.setBackgroundColor(Color.BLACK);
			PrefUtil.setboolean(getActivity(), PrefUtil.PUSH, true);
		} else {
			mPushOn.setBackgroundColor(Color.BLACK);
			mPushOff.setBackgroundColor(Color.WHITE);
			PrefUtil.setboolean(getActivity(), PrefUtil.PUSH, false);
		}
	}

	/**
	 * Replaces whatever sits in fragment_content and records it on the back stack so back returns
	 * here; does nothing when the fragment has no FragmentManager.
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Toggle taps call the same setters used at load, so each tap is saved at once; the Q&A
		// and terms buttons open their screens in place of this one.
		switch (v.getId()) {
		case R.id.auto_login_on_txt:
			setAutoTxt(true);
			break;
		case R.id.auto_login_off_txt:
			setAutoTxt(false);
			break;
		case R.id.push_on_txt:
			setPushTxt(true);
			break;
		case R.id.push_off_txt:
			setPushTxt(false);
			break;
		case R.id.q_a_btn:
			replaceFragment(new Tab6QandAListFragment(), "");
			break;
		case R.id.term_btn:
			replaceFragment(new Tab6TermFragment(), "");
			break;
		default:
			break;
		}
	}

}
