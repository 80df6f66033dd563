/*
 * Plain holder of two public String fields; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class ShopListData {
	public String oshop_idx;
	public String oshop_name;
}
