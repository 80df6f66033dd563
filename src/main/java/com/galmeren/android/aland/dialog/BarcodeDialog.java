/*
 * Shows a dimmed modal dialog with a bitmap in an image view and a text line, both from the
 * barcode_dialog_view layout. The constructors only store the context, bitmap and text. When the
 * dialog is first shown, onCreate sets window dimming, inflates the layout, then init() binds the
 * stored values, so the values must be passed in before that point.
 */
package com.galmeren.android.aland.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galmeren.android.aland.activity.R;

public class BarcodeDialog extends Dialog{

	private ImageView mContentView;
	private Bitmap mBarcodeBitmap;
	private Context mCon;
	private String mBarNum;
	
	/**
	 * Leaves the bitmap and number null, so init() shows an empty image and no number.
	 */
	public BarcodeDialog(Context context) {
		super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		mCon = context;
	}
	
	/**
	 * Stores the bitmap and text for init(); nothing is drawn until onCreate runs.
	 */
	public BarcodeDialog(Context context, Bitmap Content,String barNum) {
		super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		mBarcodeBitmap = Content;
		mCon = context;
		mBarNum = barNum;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Fresh params carry only FLAG_DIM_BEHIND, and dimAmount 0.8 darkens the screen behind the
		// dialog to 80 percent.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		
		// The layout must be set before init(), because init() finds its views by id and would get
		// null otherwise.
		setContentView(R.layout.barcode_dialog_view);
		init();

	}
	
	private void init(){
		mContentView = (ImageView)findViewById(R.id.barcode_dialog_img);
		AQuery mAQuery =new AQuery(mCon);
		if (mBarcodeBitmap != null)
			System.out.println("aa = " + mBarcodeBitmap.getHeight());
		mAQuery.id(mContentView).image(mBarcodeBitmap);
		TextView barcodeNum =(TextView)findViewById(R.id.barcode_num_txt);
		barcodeNum.setText(mBarNum);
		
	}
}
