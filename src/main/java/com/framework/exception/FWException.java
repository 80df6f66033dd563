/*
 * Base checked exception that pairs a message or cause with a string error code. Every constructor
 * ends in one of the three two-argument ones, which log at error level under a tag built from the
 * runtime subclass name and the code. alertFlag lets subclasses such as CommonException show their
 * dialog once until it is reset, and paramList gathers extra values through chained addParam
 * calls.
 */
package com.framework.exception;

import android.util.Log;

import com.android.framework.conf.StatusList;

import java.util.ArrayList;
import java.util.List;

public class FWException extends Exception {
	private static final long serialVersionUID = 1L;
	
	protected String errCode = "";
	protected boolean alertFlag = false;
	protected List<String> paramList = new ArrayList<String>();
	
	public FWException(String errMessage, String errCode) {
		super(errMessage);
		this.errCode = errCode;
		Log.e(this.getClass().getSimpleName() + "[ERR_CODE=" + errCode + "]", errMessage);
	}

	public FWException(Exception e, String errCode) {
		super(e);
		this.errCode = errCode;
		Log.e(this.getClass().getSimpleName() + "[ERR_CODE=" + errCode + "]", e.getMessage(), e);
	}
	
	public FWException(Throwable e, String errCode) {
		super(e);
		this.errCode = errCode;
		Log.e(this.getClass().getSimpleName() + "[ERR_CODE=" + errCode + "]", e.getMessage(), e);
	}

	/**
	 * Constructor
	 * 
	 * @param errMessage
	 *            Error Message
	 */
	public FWException(String errMessage) {
		// Defaults the code to StatusList.E_NORMAL; the delegated constructor does the logging.
		this(errMessage, StatusList.E_NORMAL);
	}

	public FWException(Exception e) {
		this(e, StatusList.E_NORMAL);
	}

	/**
	 * Exception에 parameter를 넘긴다.
	 * 
	 * @param params
	 *            parameters
	 */
	public FWException addParam(String... params) {
		// A null array is skipped, but null elements inside a non-null array are still added.
		if (params != null) {
			for (String param : params) {
				this.paramList.add(param);
			}
		}
		return this;
	}

	public String getErrCode() {
		return errCode;
	}

    public void setErrCode(String errCode) {
    	this.errCode = errCode;
    }    	
    
}
