package com.framework.util;

import com.framework.exception.FWException;

import org.apache.commons.codec.binary.Base64;

/**
 * This is a class for Base64 encoding/decoding. 
 * <p>This class depends on the org.apache.commons.codec.binary.Base64 class</p>
 * @ingroup util_module
 * @see org.apache.commons.codec.binary.Base64 
 */
public class Base64Util {

	/**
	 * Decode binary data which is base64 encoded.
	 *
	 * @param data source binary data
	 * @return decoded binary data
	 */
	public static byte[] dec(byte[] data) throws FWException {
		try {
			return Base64.decodeBase64(data);
		} catch (Throwable t) {
			// Any Throwable, including Errors, is wrapped in an Exception and then in an
			// FWException with code "E011", so callers only handle one checked type.
			throw new FWException(new Exception(t));
		}
	}

	/**
	 * Encode binary data for base64 encoding
	 *
	 * @param data encoding target data
	 * @return encoded binary data
	 */
	public static byte[] enc(byte[] data) throws FWException {
		try {
			return Base64.encodeBase64(data);
		} catch (Throwable t) {
			throw new FWException(new Exception(t));
		}
	}

	/**
	 * Decode string data which is base64 encoded.
	 *
	 * @param s
	 * @return decoded binary data
	 */
	public static byte[] decodeBinay(String s) throws FWException {
		try {
			// getBytes() uses the platform default charset. A null s throws NullPointerException,
			// which is caught and wrapped like any other failure.
			return Base64.decodeBase64(s.getBytes());
		} catch (Throwable t) {
			throw new FWException(new Exception(t));
		}
	}

	/**
	 * Encode binary data for base64 encoding
	 *
	 * @param bytes encoding target data
	 * @return encoded string data
	 */
	public static String encodeBinary(byte[] bytes) throws FWException {
		try {
			// Base64 output is ASCII, so any ASCII-compatible default charset gives the same text.
			return new String(Base64.encodeBase64(bytes));
		} catch (Throwable t) {
			throw new FWException(new Exception(t));
		}
	}

	/**
	 * Encode string data for base64 encoding
	 *
	 * @param s encoding target string
	 * @return encoded string data
	 */
	public static String encode(String s) throws FWException {
		try {
			// A failure inside encodeBinary arrives wrapped twice: FWException, inside Exception,
			// inside FWException.
			return encodeBinary(s.getBytes());
		} catch (Throwable t) {
			throw new FWException(new Exception(t));
		}
	}

	/**
	 * Decode string data which is base64 encoded.
	 *
	 * @param s which is base64 encoded
	 * @return decoded string data
	 */
	public static String decode(String s) throws FWException {
		try {
			// encode and decode both use the default charset, so decode(encode(s)) returns s.
			return new String(decodeBinay(s));
		} catch (Throwable t) {
			throw new FWException(new Exception(t));
		}
	}
}
