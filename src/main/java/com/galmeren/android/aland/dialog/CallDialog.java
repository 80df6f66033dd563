/*
 * Shows a dimmed dialog with a text line and two buttons from call_dialog_view. The two-argument
 * constructor stores the text and a listener for the right button. onCreate applies window
 * dimming, inflates the layout and calls init(), which fills in the text and makes the left button
 * dismiss the dialog. The stored listener is attached to the right button only after that. The
 * one-argument constructor leaves the text and listener null, so the right button gets no handler.
 */
package com.galmeren.android.aland.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galmeren.android.aland.activity.R;

public class CallDialog extends Dialog {

	private TextView mContentView;
	private Button mLeftBtn;
	private Button mRightBtn;
	private String mTelNumTxt;
	
	private View.OnClickListener mLeftOnClickListener;
	private View.OnClickListener mRightOnClickListener;
	
	
	public CallDialog(Context context) {
		super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		
	}
	
	public CallDialog(Context context, String Content,
				View.OnClickListener rightListener) {
		super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		mTelNumTxt = Content;
		mRightOnClickListener = rightListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		
		setContentView(R.layout.call_dialog_view);
		init();
		// Must follow init(), which looks up mRightBtn; if called earlier it would reach a null
		// button.
		setClickListener(mRightOnClickListener);
	}
	
	private void init(){
		mContentView = (TextView)findViewById(R.id.phone_txt);
		mLeftBtn = (Button)findViewById(R.id.left_btn);
		mRightBtn = (Button)findViewById(R.id.right_btn);
		
		mContentView.setText(mTelNumTxt);
		// The left button always just closes the dialog, whichever constructor was used.
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
	}
	
	private void setClickListener(View.OnClickListener right){
		
		// A null listener leaves the right button without a handler, so tapping it neither acts
		// nor closes the dialog.
		if(right!=null)
			mRightBtn.setOnClickListener(right);
	}
	
}
