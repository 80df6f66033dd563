/*
 * Plain holder of four public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class Tab4SurveyListData {
	public String poll_subj;
	public String poll_sdate;
	public String poll_idx;
	public String poll_date;
}
