/*
 * Plain holder of three public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class ShopFloorData {
	public String floor_tel;
	public String floor_desc;
	public String floor_name;
}
