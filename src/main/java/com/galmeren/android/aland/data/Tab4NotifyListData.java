/*
 * Plain holder of four public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class Tab4NotifyListData {
	public String no;
	public String contents;
	public String subject;
	public String regdt; 
}
