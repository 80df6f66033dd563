/*
 * Plain holder of eight public String fields with no logic; each stays null until set.
 */
package com.galmeren.android.aland.data;

public class CouponData {
	public String coupon_end_day;
	public String use_flag;
	public String custom_name;
	public String coupon_num;
	public String coupon_money;
	public String coupon_start_day;
	public String coupon_name;
	public String use_day;
}
