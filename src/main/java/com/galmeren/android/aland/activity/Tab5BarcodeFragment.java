/*
 * Shows one barcode as a CODE_128 image with its number under it. The number comes from one of
 * three sources: the "image" argument (when opened from the coupon list), the number saved under
 * MEMBER_COUPON_NUM, or a GetBarcodeAction request whose listener saves the result. setBarcode
 * turns the number into mBarcodeBitmap, and mBarNum keeps the number as text. Tapping the image
 * opens a BarcodeDialog with a rotated copy of that bitmap.
 */
package com.galmeren.android.aland.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.framework.util.PrefUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.galmeren.android.aland.R;
import com.galmeren.android.aland.action.GetBarcodeAction;
import com.galmeren.android.aland.dialog.BarcodeDialog;

import java.util.EnumMap;
import java.util.Map;

public class Tab5BarcodeFragment extends Fragment implements View.OnClickListener{

	private View mView;

	/**
	 * Rotated copy of mBarcodeBitmap. It is made by rotateBitmap the first time onClick needs it.
	 */
	private Bitmap mRotateBitmap;

	/**
	 * Opaque ARGB colours used to paint unset and set barcode modules in setBarcode.
	 */
	private static final int WHITE = 0xFFFFFFFF;

	private static final int BLACK = 0xFF000000;
	private ImageView mImageView;

	private Bitmap mBarcodeBitmap;

	private String mBarNum;
	private ImageView m_ivTitle;

	/**
	 * Called when GetBarcodeAction finishes. init starts that request only when no number has been
	 * saved yet.
	 */
	private GetBarcodeAction.getBarcodeListener mBarCodeListener = new GetBarcodeAction.getBarcodeListener() {
		@Override
		public void onResult(String bar_num) {
			AQuery mAq = new AQuery(getActivity());
			try {
				// A null bar_num makes setBarcode return null, so no barcode is drawn, but the
				// empty check below still runs.
				mBarcodeBitmap = setBarcode(bar_num,BarcodeFormat.CODE_128, 800,600);
				mAq.id(mImageView).image(mBarcodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			try {
				// An empty number leaves the screen. Otherwise the number is shown, kept for the
				// dialog and saved, so the next init skips the request.
				if (TextUtils.isEmpty(bar_num)) {
					// 바코드가 없을때 뒤로 가기
					getActivity().onBackPressed();
				} else {
					((TextView) mView.findViewById(R.id.barcode_num_txt)).setText(bar_num);
					mBarNum = bar_num;
					// 받은 바코드를 항상 저장
					PrefUtil.setString(getActivity(), PrefUtil.MEMBER_COUPON_NUM, bar_num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab5_menu_barcode_fragment, container,false);
		mImageView = (ImageView) mView.findViewById(R.id.barcode_img);
		m_ivTitle  = (ImageView) mView.findViewById(R.id.iv_title);

		// Arguments are present when the coupon list opens this screen with a coupon number under
		// "image". A non-empty value switches the title image to the coupon title.
		if (getArguments() != null) {
			String barcode = getArguments().getString("image");
			if (!TextUtils.isEmpty(barcode)) {
				m_ivTitle.setImageResource(R.drawable.title_coupon);
			}
			AQuery mAq = new AQuery(getActivity());
			try {
				// The listener is set before encoding, so a tap is still handled if encoding
				// throws. onClick then finds no bitmap.
				mImageView.setOnClickListener(this);
				mBarcodeBitmap = setBarcode(barcode,BarcodeFormat.CODE_128, 800,600);
				mAq.id(mImageView).image(mBarcodeBitmap);
				((TextView) mView.findViewById(R.id.barcode_num_txt)).setText(barcode);
				mBarNum = barcode;
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else {
			init();
		}
		return mView;
	}

	private void init() {
		mImageView = (ImageView) mView.findViewById(R.id.barcode_img);
		mImageView.setOnClickListener(this);

		String barNum = PrefUtil. getString(getActivity(),PrefUtil.MEMBER_COUPON_NUM, "");
		// The "" default means no number has been saved, so the barcode is fetched using the saved
		// login id.
		if ("".equals(barNum)) {
			new GetBarcodeAction(getActivity(), mBarCodeListener).execute(new String[] { PrefUtil. getString(getActivity(),PrefUtil.LOGIN_ID, "") });
		} else {
			AQuery mAq = new AQuery(getActivity());
			try {
				mBarcodeBitmap = setBarcode(PrefUtil. getString(getActivity(),PrefUtil.MEMBER_COUPON_NUM, ""),BarcodeFormat.CODE_128, 800,600);
				mAq.id(mImageView).image(mBarcodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			try {
				mBarNum = PrefUtil.getString(getActivity(),PrefUtil.MEMBER_COUPON_NUM, "");
				((TextView) mView.findViewById(R.id.barcode_num_txt)).setText(mBarNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Encodes contents with ZXing into a BitMatrix, then copies it into an ARGB bitmap pixel by
	 * pixel. It returns null for null contents and when the writer rejects the contents with
	 * IllegalArgumentException. The bitmap takes the matrix's own width and height, not the
	 * requested img_width and img_height.
	 */
	private Bitmap setBarcode(String contents,
			BarcodeFormat type, int img_width, int img_height)
			throws WriterException {
		Bitmap rtnBitmap = null;
		if (contents == null)
			return null;
		Map<EncodeHintType, Object> hints = null;
		// A character-set hint is passed only when guessAppropriateEncoding finds a character it
		// cannot leave to the writer's default.
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		com.google.zxing.common.BitMatrix result;
		try {
			result = writer.encode(contents, type, img_width,
					img_height, hints);
		} catch (IllegalArgumentException iae) {
			return rtnBitmap;
		}

		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			// Pixels are stored row by row, so with a width of 800, row 2 starts at index 1600.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		rtnBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		rtnBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return rtnBitmap;
	}

	/**
	 * Returns "UTF-8" as soon as any char is above 0xFF. For example, "12345" returns null and the
	 * writer gets no hint.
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
	 * Swaps the fragment_content container without adding to the back stack.
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.commit();
		}
	}

	/**
	 * Rotates 90 degrees with filtering, so width and height swap: an 800x600 barcode becomes
	 * 600x800.
	 */
	private Bitmap rotateBitmap(Bitmap oriBitmap) {
		int width = oriBitmap.getWidth();
		int height = oriBitmap.getHeight();
		Matrix matrix = new Matrix();           
		matrix.postRotate(90);   

		return Bitmap.createBitmap(
				oriBitmap,0,0,width,height,matrix,true);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.barcode_img :
			// Rotated on the first tap only. Later taps reuse the same bitmap. With no barcode
			// (an empty or unencodable number) there is nothing to show.
			if(mBarcodeBitmap == null)
				break;
			if(mRotateBitmap == null){
				mRotateBitmap = rotateBitmap(mBarcodeBitmap);
			}
			BarcodeDialog barcodeDialog = new BarcodeDialog(getActivity(), mRotateBitmap,mBarNum);
			barcodeDialog.show();
			break;
		}

	}
}
