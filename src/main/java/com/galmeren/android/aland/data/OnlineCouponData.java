/*
 * Plain holder of eight public String fields with no logic; each stays null until set.
 */
package com.galmeren.android.aland.data;

public class OnlineCouponData {
	public String coupon;
	public String couponcd;
	public String sdate;
	public String edate;
	public String excPrice;
	public String price;
	public String regdt;
	public String summa;
}
