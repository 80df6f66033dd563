/*
 * Lists the user's coupons. init reads COUPON_FLAG and sends one request with the saved login id:
 * "1" for monthly, "2" for event, anything else for online. Monthly and event results are drawn by
 * setMonthlyData, online results by setOnlineData. An empty result shows an alert that cannot be
 * cancelled and leaves the screen. Each row has a title that shows or hides its content panel and
 * a barcode image of its coupon number. Tapping the panel opens Tab5BarcodeFragment on the back
 * stack, with that number passed under "image".
 */
package com.galmeren.android.aland.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.framework.util.PrefUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.galmeren.android.aland.R;
import com.galmeren.android.aland.action.GetEventCouponAction;
import com.galmeren.android.aland.action.GetMonthlyCouponAction;
import com.galmeren.android.aland.action.GetOnlineCouponAction;
import com.galmeren.android.aland.data.CouponData;
import com.galmeren.android.aland.data.OnlineCouponData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

public class Tab5CouponFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private LinearLayout mCouponContentLin;

	private static final int WHITE = 0xFFFFFFFF;

	private static final int BLACK = 0xFF000000;
	/**
	 * A non-empty list is drawn as rows; a null or empty list shows the generic no-coupon alert.
	 */
	private GetOnlineCouponAction.getOnlineCouponListener mOnlineListener = new GetOnlineCouponAction.getOnlineCouponListener() {
		@Override
		public void onResult(ArrayList<OnlineCouponData> listData) {
			Log.d("dev", "online listener result ; " + listData);
			if (listData != null && listData.size() > 0) {
				Log.d("dev", "online listener result if ; " + listData.size());
				setOnlineData(listData);
			} else {
				Log.d("dev", "online listener result else ; ");
				// 쿠폰이 없을때
				showEmptyCouponMessage();
			}
		}
	};

	/**
	 * Event and monthly results share the CouponData type, so both listeners draw through
	 * setMonthlyData.
	 */
	private GetEventCouponAction.getEventCouponListener mEventCouponListener = new GetEventCouponAction.getEventCouponListener() {
		@Override
		public void onResult(ArrayList<CouponData> listData) {
			if (listData != null && listData.size() > 0) {
				setMonthlyData(listData);
			} else {
				// 쿠폰이 없을때
				showEmptyCouponMessage();
			}
		}
	};

	private GetMonthlyCouponAction.getMonthlyCouponListener mMonthlyCouponListener = new GetMonthlyCouponAction.getMonthlyCouponListener() {
		@Override
		public void onResult(ArrayList<CouponData> listData) {
			if (listData != null && listData.size() > 0) {
				setMonthlyData(listData);
			} else {
				// 쿠폰이 없을때
				showEmptyCouponMessage();
			}
		}
	};

	/**
	 * Setting setCancelable(false) means the button is the only way out, and it also backs out of
	 * this screen.
	 */
	private void showEmptyCouponMessage() {
		new AlertDialog.Builder(getActivity()).setMessage("발급된 쿠폰이 없습니다.")
				.setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						getActivity().onBackPressed();
					}
				}).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_coupon_fragment, container, false);
		init();
		return mView;
	}

	private void init() {
		// If no flag is saved, the "1" default loads monthly coupons.
		String couponFlag = PrefUtil.getString(getActivity(), PrefUtil.COUPON_FLAG, "1");
		String loginId = PrefUtil.getString(getActivity(), PrefUtil.LOGIN_ID, "");
		if (("1").equals(couponFlag)) {
			// 월정기
			new GetMonthlyCouponAction(getActivity(), mMonthlyCouponListener).execute(new String[] { loginId });
		} else if (("2").equals(couponFlag)) {
			// 이벤트
			new GetEventCouponAction(getActivity(), mEventCouponListener).execute(new String[] { loginId });
		} else {
			// 온라인
			new GetOnlineCouponAction(getActivity(), mOnlineListener).execute(new String[] { loginId });
		}
	}

	private void setMonthlyData(ArrayList<CouponData> listData) {
		// Rows are appended to tab5_coupon_lin. Existing children are never removed here.
		LinearLayout mCouponParentLin = (LinearLayout) mView.findViewById(R.id.tab5_coupon_lin);
		if (listData == null || listData.size() == 0) {
			showEmptyAlert();
		}
		for (int i = 0; i < listData.size(); i++) {
			LinearLayout mCouponItemLin = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab5_coupon_list_item, null);
			// Declared final so each row's title listener captures that row's own panel and
			// toggles only it.
			final LinearLayout mCouponContentLin = (LinearLayout) mCouponItemLin.findViewById(R.id.tab5_coupon_content_lin);
			mCouponItemLin.findViewById(R.id.tab5_coupon_title_lin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCouponContentLin.getVisibility() == View.VISIBLE) {
						mCouponContentLin.setVisibility(View.GONE);
					} else {
						mCouponContentLin.setVisibility(View.VISIBLE);
					}

				}
			});
			((TextView) mCouponItemLin.findViewById(R.id.tab5_coupon_list_title_txt)).setText(listData.get(i).coupon_name);
			((TextView) mCouponItemLin.findViewById(R.id.tab5_coupon_num_txt)).setText(listData.get(i).coupon_num);
			TextView mDateText = (TextView) mCouponItemLin.findViewById(R.id.tab5_coupon_date_txt);
			// 사용완료일때 날짜
			if ("0".equals(listData.get(i).use_flag)) {
				mDateText.setText(listData.get(i).coupon_start_day + " ~ " + listData.get(i).coupon_end_day);
			} else {
				mDateText.setTextColor(Color.RED);
				mDateText.setText(listData.get(i).use_day + " 사용완료");
			}
			ImageView mBarCodeImg = (ImageView) mCouponItemLin.findViewById(R.id.tab5_coupon_content_img);
			// Each coupon number is drawn at 500x300, smaller than the 800x600 on the barcode
			// screen.
			setBarcodeImage(listData.get(i).coupon_num, mBarCodeImg);
			// onBarcodeClick reads this coupon number back.
			mCouponContentLin.setTag(listData.get(i).coupon_num);
			mCouponContentLin.setOnClickListener(onBarcodeClick);

			// A row is added only if at least one of these eight fields is non-empty. Rows with
			// every field empty are built but never attached.
			if (TextUtils.isEmpty(listData.get(i).coupon_end_day) && TextUtils.isEmpty(listData.get(i).coupon_money)
					&& TextUtils.isEmpty(listData.get(i).coupon_name) && TextUtils.isEmpty(listData.get(i).coupon_num)
					&& TextUtils.isEmpty(listData.get(i).coupon_start_day) && TextUtils.isEmpty(listData.get(i).custom_name)
					&& TextUtils.isEmpty(listData.get(i).use_day) && TextUtils.isEmpty(listData.get(i).use_flag)) {

			} else {
				mCouponParentLin.addView(mCouponItemLin);
			}
		}
	}

	/**
	 * One listener serves every row and reads the coupon number from the tapped panel's tag. It
	 * passes the number as the "image" argument, which Tab5BarcodeFragment reads in onCreateView
	 * to draw that coupon instead of the member barcode.
	 */
	private View.OnClickListener onBarcodeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle arg = new Bundle();
			arg.putString("image", (String) v.getTag());
			replaceFragment(new Tab5BarcodeFragment(), "", arg);
		}
	};

	private void setOnlineData(ArrayList<OnlineCouponData> listData) {
		LinearLayout mCouponParentLin = (LinearLayout) mView.findViewById(R.id.tab5_coupon_lin);
		if (listData == null || listData.size() == 0) {
			showEmptyAlert();
		}
		for (int i = 0; i < listData.size(); i++) {
			LinearLayout mCouponItemLin = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab5_coupon_list_item, null);
			final LinearLayout mCouponContentLin = (LinearLayout) mCouponItemLin.findViewById(R.id.tab5_coupon_content_lin);
			mCouponItemLin.findViewById(R.id.tab5_coupon_title_lin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCouponContentLin.getVisibility() == View.VISIBLE) {
						mCouponContentLin.setVisibility(View.GONE);
					} else {
						mCouponContentLin.setVisibility(View.VISIBLE);
					}

				}
			});
			((TextView) mCouponItemLin.findViewById(R.id.tab5_coupon_list_title_txt)).setText(listData.get(i).summa);
			((TextView) mCouponItemLin.findViewById(R.id.tab5_coupon_num_txt)).setText(listData.get(i).coupon);
			TextView mDateText = (TextView) mCouponItemLin.findViewById(R.id.tab5_coupon_date_txt);
			mDateText.setText(listData.get(i).sdate + " ~ " + listData.get(i).edate);
			ImageView mBarCodeImg = (ImageView) mCouponItemLin.findViewById(R.id.tab5_coupon_content_img);
			setBarcodeImage(listData.get(i).coupon, mBarCodeImg);
			// Each non-empty online coupon number overwrites ONLINE_COUPON_NUM, so the last one in
			// the list stays saved.
			if (!TextUtils.isEmpty(listData.get(i).coupon)) {
				PrefUtil.setString(getActivity(), PrefUtil.ONLINE_COUPON_NUM, listData.get(i).coupon);
			}
			mCouponContentLin.setTag(listData.get(i).coupon);
			mCouponContentLin.setOnClickListener(onBarcodeClick);

			// Same keep-or-skip rule as in setMonthlyData, applied to the online coupon fields.
			if (TextUtils.isEmpty(listData.get(i).coupon) && TextUtils.isEmpty(listData.get(i).couponcd) && TextUtils.isEmpty(listData.get(i).edate)
					&& TextUtils.isEmpty(listData.get(i).excPrice) && TextUtils.isEmpty(listData.get(i).price) && TextUtils.isEmpty(listData.get(i).regdt)
					&& TextUtils.isEmpty(listData.get(i).sdate) && TextUtils.isEmpty(listData.get(i).summa)) {

			} else {
				mCouponParentLin.addView(mCouponItemLin);
			}
		}
	}

	/**
	 * Chooses the message by COUPON_FLAG: "1" monthly, "2" event, "3" online. Any other flag keeps
	 * the generic text.
	 */
	private void showEmptyAlert() {
		String couponFlag = PrefUtil.getString(getActivity(), PrefUtil.COUPON_FLAG, "1");
		String text = "발급된 쿠폰이 없습니다.";
		if (("1").equals(couponFlag)) {
			// 월정기
			text = "매월정기쿠폰이 없습니다.";
		} else if (("2").equals(couponFlag)) {
			// 이벤트
			text = "이벤트 쿠폰이 없습니다.";
		} else if (("3").equals(couponFlag)) {
			text = "Online전용 쿠폰이 없습니다.";
		}
		// Like showEmptyCouponMessage, only the confirm button closes this, and it backs out of
		// the screen.
		new AlertDialog.Builder(getActivity()).setMessage(text).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				getActivity().onBackPressed();
			}
		}).setCancelable(false).show();
	}

	/**
	 * Draws one coupon's barcode into imgView. A WriterException is printed and that row gets no
	 * image.
	 */
	private void setBarcodeImage(String barNum, ImageView imgView) {
		AQuery mAq = new AQuery(getActivity());
		try {
			Bitmap mBarcodeBitmap = setBarcode(barNum, BarcodeFormat.CODE_128, 500, 300);
			mAq.id(imgView).image(mBarcodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like Tab5BarcodeFragment.setBarcode: it returns null for null or rejected contents,
	 * and the bitmap takes the BitMatrix's width and height.
	 */
	private Bitmap setBarcode(String contents, BarcodeFormat type, int img_width, int img_height) throws WriterException {
		Bitmap rtnBitmap = null;
		if (contents == null)
			return null;
		Map<EncodeHintType, Object> hints = null;
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		com.google.zxing.common.BitMatrix result;
		try {
			result = writer.encode(contents, type, img_width, img_height, hints);
		} catch (IllegalArgumentException iae) {
			return rtnBitmap;
		}

		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			// Row-major index: with a width of 500, pixel (x, 3) sits at 1500 + x.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		rtnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		rtnBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return rtnBitmap;
	}

	/**
	 * "UTF-8" if any char is above 0xFF, otherwise null, so no hint is given.
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

	/**
	 * Adds the transaction to the back stack, so Back returns to this list.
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

	/**
	 * Arguments are attached before the transaction is committed, so the new fragment can read
	 * them when it creates its view.
	 */
	private void replaceFragment(Fragment fragment, String tag, Bundle arg) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			fragment.setArguments(arg);
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab5_coupon_title_lin:
			if (mCouponContentLin.getVisibility() == View.VISIBLE) {
				mCouponContentLin.setVisibility(View.GONE);
			} else {
				mCouponContentLin.setVisibility(View.VISIBLE);
			}
			break;

		}
	}
}
