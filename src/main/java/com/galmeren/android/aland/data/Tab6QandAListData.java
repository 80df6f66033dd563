/*
 * Plain holder of three public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class Tab6QandAListData {
	public String no;
	public String contents;
	public String subject;
}
