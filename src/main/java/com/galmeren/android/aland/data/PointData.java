/*
 * Plain holder of three public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class PointData {
	public String total_sum_point;
	public String total_point;
	public String total_online_point;
}
