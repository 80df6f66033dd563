/*
 * Plain holder of two public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class TermData {
	public String terms1;
	public String terms2;
}
