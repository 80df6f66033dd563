/*
 * Plain holder of six public String fields with no logic; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class ShopDetailData {
	public String oshop_addr;
	public String oshop_x_pos;
	public String oshop_tel;
	public String oshop_opentime;
	public String oshop_y_pos;
	public String oshop_name;
}
