/*
 * Exception for server failures whose one-argument constructors default the code to
 * StatusList.E_SERVER instead of E_NORMAL, while all constructors log through FWException.
 */
package com.framework.exception;

import com.android.framework.conf.StatusList;

public class ServerException extends FWException {
	private static final long serialVersionUID = 1L;

	public ServerException(String errMessage) {
		this(errMessage, StatusList.E_SERVER);
	}
	
	public ServerException(String errMessage, String errCode) {
		super(errMessage, errCode);
	}

	public ServerException(Exception e) {
		this(e, StatusList.E_SERVER);
	}

	public ServerException(Exception e, String errCode) {
		super(e, errCode);
	}
	
	public ServerException(Throwable e, String errCode) {
		super(e, errCode);
	}
}
