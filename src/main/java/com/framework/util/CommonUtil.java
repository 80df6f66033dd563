/*
 * Maps a null string to an empty one and returns others unchanged.
 */
package com.framework.util;

public class CommonUtil {
	
	public static String null2Empty(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}

}
