/*
 * Fetches the current member's profile from aland_meminfo_get.php and, when result is "ok", copies
 * the reply's top-level fields into a MemberInfoData that is passed to a getMemberInfoListener.
 */
package com.galmeren.android.aland.action;

import android.content.Context;
import android.widget.Toast;

import com.android.framework.action.Action;
import com.android.framework.service.controller.Controller;
import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.android.framework.service.dto.XMLData;
import com.framework.exception.CommonException;
import com.framework.exception.FWException;
import com.galmeren.android.aland.data.MemberInfoData;

public class GetMemberInfoAction extends Action {

	private Context mContext;
	private final String PRIMITIVE = "aland_meminfo_get.php";
	private getMemberInfoListener mListener;
	
	public GetMemberInfoAction(Context context, getMemberInfoListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}
	
	@Override
	protected int onActionPre() {
		return SERVICE_RETRIEVING;
	}

	@Override
	protected IDTO onAction(String... args) throws FWException {
		Controller mCon = new Controller(mContext);
		// No member ID is added, so the request names only the endpoint and any args are ignored.
		Parameters mParam = new Parameters(PRIMITIVE);
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e)
			throws FWException {
		XMLData mResult = (XMLData) result;
		// A reply that is not "ok" shows result_text as a toast without calling the listener, so
		// the caller receives nothing.
		if(e == null && mResult != null){
			try{
				if("ok".equals(mResult.get("result"))){
					// Nine fields are read straight from the reply root, not from a list, and
					// copied as strings without checks.
					MemberInfoData mData = new MemberInfoData();
	                mData.address = mResult.get("address");
	                mData.address_sub = mResult.get("address_sub");
	                mData.birth = mResult.get("birth");
	                mData.email = mResult.get("email");
	                mData.m_id = mResult.get("m_id");
	                mData.mobile = mResult.get("mobile");
	                mData.name = mResult.get("name");
	                mData.sex = mResult.get("sex");
	                mData.zipcode = mResult.get("zipcode");
	                
	                mListener.onResult(mData);
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception err){
				// A failure while reading fields or inside the listener is only printed.
				err.printStackTrace();
			}
		}else{
			// Only a null reply throws; an error that comes with a non-null reply is dropped.
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}
	}
	
	public interface getMemberInfoListener{
		public void onResult(MemberInfoData memData);
	}

}//end class
