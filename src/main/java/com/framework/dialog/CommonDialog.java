package com.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.galmeren.android.aland.activity.R;

/**
 * Builds the app's alert dialogs. The first button given is the positive one, the second the
 * negative one; with none, a RES_POSITIVE_ID button closes the dialog.
 */
public class CommonDialog {

	private Context mContext;

	public CommonDialog(Context context) {
		this(context, 1);
	}

	/**
	 * buttons is the count of buttons the dialog will have; the getDialog form used sets them.
	 */
	public CommonDialog(Context context, int buttons) {
		mContext = context;
	}

	public AlertDialog getDialog(String message) {
		return getDialog(null, message, null, null);
	}

	public AlertDialog getDialog(String title, String message) {
		return getDialog(title, message, null, null);
	}

	public AlertDialog getDialog(String message, DialogButton positiveButton) {
		return getDialog(null, message, positiveButton, null);
	}

	public AlertDialog getDialog(String title, String message, DialogButton positiveButton) {
		return getDialog(title, message, positiveButton, null);
	}

	public AlertDialog getDialog(String message, DialogButton positiveButton, DialogButton negativeButton) {
		return getDialog(null, message, positiveButton, negativeButton);
	}

	public AlertDialog getDialog(String title, String message, DialogButton positiveButton, DialogButton negativeButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message);
		if (positiveButton == null) {
			builder.setPositiveButton(R.string.RES_POSITIVE_ID, null);
		} else {
			builder.setPositiveButton(positiveButton.getLabel(), positiveButton);
		}
		if (negativeButton != null) {
			builder.setNegativeButton(negativeButton.getLabel(), negativeButton);
		}
		return builder.create();
	}
}
