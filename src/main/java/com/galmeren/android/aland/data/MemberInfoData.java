/*
 * Plain holder of nine public String fields, no methods or checks; unset fields stay null.
 */
package com.galmeren.android.aland.data;

public class MemberInfoData {


	public String name;
	public String birth;
	public String sex;
	public String mobile;
	public String zipcode;
	public String address;
	public String address_sub;
	public String email;
	public String m_id;
}
