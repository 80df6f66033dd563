package com.framework.exception;

import android.content.Context;

import com.android.framework.conf.StatusList;
import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.galmeren.android.aland.activity.R;

/**
 * Exception whose alert methods show a localized message for its error code in a dialog, once per
 * instance, until setAlertReset is called.
 */
public class CommonException extends FWException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param errMessage
	 *            Error Message
	 */
	public CommonException(String errMessage) {
		super(errMessage);
	}

	public CommonException(String errMessage, String errCode) {
		super(errMessage, errCode);
	}

	public CommonException(Exception e) {
		super(e);
	}

	public CommonException(Exception e, String errCode) {
		super(e, errCode);
	}
	
	public CommonException(Throwable e, String errCode) {
		super(e, errCode);
	}

	/**
	 * 오류를 반환한다.
	 * 
	 * @param context
	 * @return
	 */
	public String getEncodedMessage(Context context) {
		// Every branch below overwrites this, so the text from getMessage() never reaches the
		// user.
		String encodingInput = this.getMessage();
		// errCode must be non-null, or this throws NullPointerException. Any code not listed here
		// falls through to ERR_NORMAL.
		if (this.getErrCode().equals(StatusList.E_CONN_TIMEOUT)) {
			// 연결 타임아웃 오류
			encodingInput = context.getString(R.string.ERR_CONN_TIMEOUT);
		} else if (this.getErrCode().equals(StatusList.E_READ_TIMEOUT)) {
			// 읽기 타임아웃 메시지
			encodingInput = context.getString(R.string.ERR_READ_TIMEOUT);
		} else if (this.getErrCode().equals(StatusList.E_RESPONSE)) {
			// 응답 오류 메시지
			encodingInput = context.getString(R.string.ERR_RESPONSE);
		} else if (this.getErrCode().equals(StatusList.E_USIM)) {
			// USIM 오류
			encodingInput = context.getString(R.string.ERR_USIM);
		} else if (this.getErrCode().equals(StatusList.E_NETWORK)) {
			// 네트워크 오류
			encodingInput = context.getString(R.string.ERR_NETWORK);
		} else {
			// 일반 오류
			encodingInput = context.getString(R.string.ERR_NORMAL);
		}
	    // The regex matches a literal backslash followed by n, not a newline. Text "a\nb" written
	    // with a real backslash becomes "ab".
	    return encodingInput.replaceAll("\\\\n", "");
	}
	
	/**
	 * 오류를 팝업창으로 보여준다.
	 * 
	 * @param context
	 */
	public void alert(Context context) {
		// Only the first alert call on this instance shows a dialog; later calls do nothing until
		// setAlertReset.
		if (!alertFlag) {
			// The second argument is 1 for the overloads with at most a positive button and 2 for
			// those that also take a negative button.
			CommonDialog dlg = new CommonDialog(context, 1);
			dlg.getDialog(context.getString(R.string.RES_POSITIVE_ID), getEncodedMessage(context)).show();
			// Set only after show() returns, so if building or showing the dialog throws, a later
			// call tries again.
			alertFlag = true;
		}
	}

	/**
	 * 오류를 팝업창으로 보여준다.
	 * 
	 * @param context
	 * @param positiveButton
	 */
	public void alert(Context context, DialogButton positiveButton) {
		if (!alertFlag) {
			CommonDialog dlg = new CommonDialog(context, 1);
			dlg.getDialog(context.getString(R.string.RES_POSITIVE_ID), getEncodedMessage(context), positiveButton).show();
			alertFlag = true;
		}
	}
	
	/**
	 * 오류를 팝업창으로 보여준다.
	 * 
	 * @param context
	 * @param positiveButton
	 * @param negativeButton
	 */
	public void alert(Context context, DialogButton positiveButton, DialogButton negativeButton) {
		if (!alertFlag) {
			CommonDialog dlg = new CommonDialog(context, 2);
			dlg.getDialog(context.getString(R.string.RES_POSITIVE_ID), getEncodedMessage(context), positiveButton, negativeButton)
					.show();
			alertFlag = true;
		}
	}

	/**
	 * 오류를 팝업창으로 보여준다.
	 * 
	 * @param title
	 * @param context
	 */
	public void alert(String title, Context context) {
		if (!alertFlag) {
			CommonDialog dlg = new CommonDialog(context, 1);
			dlg.getDialog(title, getEncodedMessage(context)).show();
			alertFlag = true;
		}
	}

	/**
	 * 오류를 팝업창으로 보여준다.
	 * 
	 * @param title
	 * @param context
	 * @param positiveButton
	 */
	public void alert(String title, Context context, DialogButton positiveButton) {
		if (!alertFlag) {
			CommonDialog dlg = new CommonDialog(context, 1);
			dlg.getDialog(title, getEncodedMessage(context), positiveButton).show();
			alertFlag = true;
		}
	}
	
	/**
	 * 오류를 팝업창으로 보여준다.
	 * 
	 * @param title
	 * @param context
	 * @param positiveButton
	 * @param negativeButton
	 */
	public void alert(String title, Context context, DialogButton positiveButton, DialogButton negativeButton) {
		if (!alertFlag) {
			CommonDialog dlg = new CommonDialog(context, 2);
			dlg.getDialog(title, getEncodedMessage(context), positiveButton, negativeButton).show();
			alertFlag = true;
		}
	}

	/**
	 * 팝업창 플래그를 초기화한다.
	 * 
	 */
	public void setAlertReset() {
		// Lets the same exception instance show its dialog again.
		this.alertFlag = false;
	}	
	
	/**
	 * 팝업창 플래그를 리턴한다.
	 * 
	 */
	public boolean getAlertReset() {
		return this.alertFlag;
	}
}
