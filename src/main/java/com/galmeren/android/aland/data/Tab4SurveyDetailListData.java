/*
 * Plain holder of eight public String fields with no logic; each stays null until set.
 */
package com.galmeren.android.aland.data;

public class Tab4SurveyDetailListData {
	public String ex0;
	public String poit_subj;
	public String ex1;
	public String ex2;
	public String ex3;
	public String ex4;
	public String poitex_cnt;
	public String poit_idx;
}
