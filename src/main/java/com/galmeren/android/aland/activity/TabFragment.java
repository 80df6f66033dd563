/*
 * Runs the bottom menu of six tabs and, at startup, an auto-login followed by a check for new
 * online coupons. initView wires the six tab views and keeps them in mBottomTabArry for
 * highlighting. If AUTO_LOGIN is stored as true, it runs LoginAction with the stored id and
 * password. A successful login with push enabled then runs GetOnlineCouponAction, whose listener
 * compares the newest coupon with the one saved in preferences and shows a dialog when it has
 * changed. A tab tap first pops the back stack, then either replaces fragment_content with a new
 * tab fragment and highlights its button, or, for the third tab, opens a web page through an
 * ACTION_VIEW intent.
 */
package com.galmeren.android.aland.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.GetOnlineCouponAction;
import com.galmeren.android.aland.action.LoginAction;
import com.galmeren.android.aland.data.OnlineCouponData;

import java.util.ArrayList;

public class TabFragment extends Fragment implements View.OnClickListener {
	/**
	 * Tab numbers 1 to 6, in the order of the six menu buttons.
	 */
	public static final int TAB_01 = 1;
	public static final int TAB_02 = 2;
	public static final int TAB_03 = 3;
	public static final int TAB_04 = 4;
	public static final int TAB_05 = 5;
	public static final int TAB_06 = 6;
	/**
	 * Static, so one value is shared by every instance of this fragment.
	 */
	public static int mTabState;
	private View mView;
	private LinearLayout mButton01;
	private LinearLayout mButton02;
	private LinearLayout mButton03;
	private LinearLayout mButton04;
	private LinearLayout mButton05;
	private LinearLayout mButton06;
	/**
	 * Holds the six buttons in menu order so tabBgChg can select one and clear the rest.
	 */
	private LinearLayout[] mBottomTabArry = new LinearLayout[6];
	private GetOnlineCouponAction.getOnlineCouponListener mOnlineCouponListener = new GetOnlineCouponAction.getOnlineCouponListener() {

		@Override
		public void onResult(ArrayList<OnlineCouponData> listData) {
			try {
				// The empty default means the first non-empty coupon ever received is treated as
				// new.
				String mOldNum = PrefUtil.getString(
						TabFragment.this.getActivity(), PrefUtil.ONLINE_COUPON_NUM, "");
				// notify only when the newest coupon differs from the last one seen
				if (listData != null&&listData.size() > 0) {
					// Only the last list element is compared; e.g. with "A" stored, a list [A, B]
					// stores B and shows the dialog, while [B, A] shows nothing.
					String lastCoupon = listData.get(listData.size() - 1).coupon;
					if (!TextUtils.isEmpty(lastCoupon)
							&& !TextUtils.equals(mOldNum, lastCoupon)) {
						PrefUtil.setString(TabFragment.this.getActivity(),
								PrefUtil.ONLINE_COUPON_NUM, lastCoupon);
						pushDialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private LoginAction.getLoginListener mLoginListener = new LoginAction.getLoginListener() {

		@Override
		public void onResult(boolean login) {
			if (login) {
				// PUSH defaults to true, so an unset push preference still checks coupons; the
				// lookup uses the stored login id.
				if (PrefUtil.getboolean(TabFragment.this.getActivity(),
						PrefUtil.PUSH, true)) {
					new GetOnlineCouponAction(TabFragment.this.getActivity(),
							mOnlineCouponListener).execute(PrefUtil.getString(
							TabFragment.this.getActivity(), PrefUtil.LOGIN_ID,
							""));
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bottom_menu, container, false);
		initView();
		return mView;
	}

	private void initView() {
		mButton01 = (LinearLayout) mView.findViewById(R.id.bottom_menu_01_lin);
		mButton02 = (LinearLayout) mView.findViewById(R.id.bottom_menu_02_lin);
		mButton03 = (LinearLayout) mView.findViewById(R.id.bottom_menu_03_lin);
		mButton04 = (LinearLayout) mView.findViewById(R.id.bottom_menu_04_lin);
		mButton05 = (LinearLayout) mView.findViewById(R.id.bottom_menu_05_lin);
		mButton06 = (LinearLayout) mView.findViewById(R.id.bottom_menu_06_lin);

		mButton01.setOnClickListener(this);
		mButton02.setOnClickListener(this);
		mButton03.setOnClickListener(this);
		mButton04.setOnClickListener(this);
		mButton05.setOnClickListener(this);
		mButton06.setOnClickListener(this);

		mBottomTabArry[0] = mButton01;
		mBottomTabArry[1] = mButton02;
		mBottomTabArry[2] = mButton03;
		mBottomTabArry[3] = mButton04;
		mBottomTabArry[4] = mButton05;
		mBottomTabArry[5] = mButton06;

		// Auto-login runs only when AUTO_LOGIN is stored as true; an unset key counts as off here.
		if (PrefUtil.getboolean(TabFragment.this.getActivity(),
				PrefUtil.AUTO_LOGIN, false)) {

			new LoginAction(TabFragment.this.getActivity(), mLoginListener)
					.execute(PrefUtil.getString(TabFragment.this.getActivity(),
							PrefUtil.LOGIN_ID, ""), PrefUtil.getString(
							TabFragment.this.getActivity(), PrefUtil.LOGIN_PW,
							""));
		}
	}

	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.commit();
		}
	}

	private void pushDialog() {

		// Two-button dialog: the first button only dismisses; the second stores COUPON_FLAG "3"
		// and PUSH_CONFIRM true, then shows Tab5CouponFragment and highlights the fifth tab.
		new CommonDialog(getActivity(), 2)
				.getDialog("\uc0c8\ub85c \ubc1c\uae09 \ub41c \ucfe0\ud3f0\uc774 \uc788\uc2b5\ub2c8\ub2e4. \ud655\uc778\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
						new DialogButton("\ub098\uc911\uc5d0\ubcf4\uae30") {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}

						}, new DialogButton("\ud655\uc778") {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PrefUtil.setString(TabFragment.this
										.getActivity(), PrefUtil.COUPON_FLAG,
										"3");
								PrefUtil.setboolean(TabFragment.this
										.getActivity(),
										PrefUtil.PUSH_CONFIRM, true);

								replaceFragment(new Tab5CouponFragment(), "");
								tabBgChg(mButton05);
							}

						}).show();
	}

	/**
	 * Matches by view id, so the six buttons need distinct ids; the matching one is selected and
	 * the other five are cleared.
	 */
	private void tabBgChg(LinearLayout choiceTab) {
		for (int i = 0; i < mBottomTabArry.length; i++) {
			if (choiceTab.getId() == mBottomTabArry[i].getId()) {
				mBottomTabArry[i].setSelected(true);
			} else {
				mBottomTabArry[i].setSelected(false);
			}
		}
	}

	/**
	 * Unlike the other tab methods, this one also empties the back stack first; each tab fragment
	 * is added under its own tag, "tab1" to "tab6".
	 */
	public void tab1View() {

		fragmentClear();
		tabBgChg(mButton01);
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, new Tab1Fragment(), "tab1");
			ft.commit();
		}
	}

	public void tab2View() {
		tabBgChg(mButton02);
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, new Tab2Fragment(), "tab2");
			ft.commit();
		}
	}

	/**
	 * The third tab does not touch the fragments or the highlight; it hands a fixed URL to
	 * whatever activity handles ACTION_VIEW, and startActivity throws ActivityNotFoundException if
	 * none does.
	 */
	public void tab3View() {

		String url = "http://www.store.example/shop/main/index.php";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	public void tab4View() {
		tabBgChg(mButton04);
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, new Tab4Fragment(), "tab4");
			ft.commit();
		}
	}

	public void tab5View() {
		tabBgChg(mButton05);
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, new Tab5Fragment(), "tab5");
			ft.commit();
		}
	}

	public void tab6View() {
		tabBgChg(mButton06);
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, new Tab6Fragment(), "tab6");
			ft.commit();
		}
	}
	/**
	 * popBackStack only queues the pop, so getBackStackEntryCount does not shrink inside the loop;
	 * e.g. with 2 entries, two pops are queued.
	 */
	private void fragmentClear(){
		FragmentManager fm = getFragmentManager();    
		System.out.println("count = "+fm.getBackStackEntryCount());
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
		    System.out.println("pop");
		    fm.popBackStack();
		}
	}

	/**
	 * Every tab tap empties the back stack first, so detail screens opened from a tab, such as Q&A
	 * or terms, are dropped when switching; the third tab empties it too even though it only opens
	 * a browser.
	 */
	@Override
	public void onClick(View v) {
		FragmentManager fm = getFragmentManager();    
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
		    fm.popBackStack();
		}
		switch (v.getId()) {
		case R.id.bottom_menu_01_lin:
			tab1View();
			break;
		case R.id.bottom_menu_02_lin:
			tab2View();
			break;
		case R.id.bottom_menu_03_lin:
			tab3View();
			break;
		case R.id.bottom_menu_04_lin:
			tab4View();
			break;
		case R.id.bottom_menu_05_lin:
			tab5View();
			break;
		case R.id.bottom_menu_06_lin:
			tab6View();
			break;
		default:
			break;
		}
	}

}
