/*
 * Requests a member's barcode number from aland_show_mem_barcode.php for the member ID passed as
 * args[0] and gives the reply's barcode_num field to a getBarcodeListener.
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

public class GetBarcodeAction extends Action {
	
	private Context mContext;
	private final String PRIMITIVE = "aland_show_mem_barcode.php";
	private getBarcodeListener mListener;
	
	public GetBarcodeAction(Context context, getBarcodeListener listener) {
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
		// The member ID is sent as mb_id; an empty args array makes this index throw before any
		// request is made.
		mParam.put("mb_id", args[0]);
		
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e)
			throws FWException {
		// The cast to XMLData happens before the try, so a reply of another DTO type is not caught
		// by the handler below.
		XMLData mResult = (XMLData) result;
		if(e == null && mResult != null){
			try{
				// The listener is called only on an "ok" result. A failed reply toasts
				// result_text, and a failed request shows the error dialog.
				if("ok".equals(mResult.get("result"))){
					mListener.onResult(mResult.get("barcode_num"));
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception err){
				// Exceptions while reading fields or thrown inside the listener end here, printed
				// and swallowed.
				err.printStackTrace();
			}
		}else{
			// A non-null reply that comes with an error does nothing at all here.
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}
	}
	
	public interface getBarcodeListener{
		public void onResult(String barcode_num);
	}

}//end class
