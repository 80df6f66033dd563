package com.framework.exception;

import com.android.framework.conf.StatusList;

/**
 * A reply that could not be parsed.
 */
public class ParsingException extends FWException {
	private static final long serialVersionUID = 1L;

	public ParsingException(Exception e) {
		super(e, StatusList.E_PARSING);
	}
}
