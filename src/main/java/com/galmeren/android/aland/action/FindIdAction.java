/*
 * Looks up a member's ID from a name and an email: onAction sends both to the aland_find_id.php
 * endpoint, and onActionPost hands the returned m_id to a getFindIdListener when the reply's
 * result is "ok".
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

public class FindIdAction extends Action {
	
	private Context mContext;
	private final String PRIMITIVE = "aland_find_id.php";
	private getFindIdListener mListener;
	
	public FindIdAction(Context context, getFindIdListener listener) {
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
		Parameters mParam = new Parameters(PRIMITIVE);
		// This is the only action in this group that sets the post flag; args must hold at least
		// two values, name then email, or the indexing below throws.
		mParam.setPostFlag(true);
		mParam.put("name", args[0]);
		mParam.put("email", args[1]);
		
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e)
			throws FWException {
		XMLData mResult = (XMLData) result;
		if(e == null && mResult != null){
			try{
				if("ok".equals(mResult.get("result"))){
					mListener.onResult(mResult.get("m_id"));
					
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception err){
				err.printStackTrace();
			}
		}else{
			// With a non-null reply but an error e, nothing happens and the listener is never
			// called; a null reply throws no matter what e is.
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}
	}
	
	public interface getFindIdListener{
		public void onResult(String mem_id);
	}

}//end class
