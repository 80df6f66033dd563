/*
 * Fetches a banner image from aland_get_banner.php and passes the reply's ban_img value to a
 * getBannerListener; a reply whose result is not "ok" shows its result_text as a short toast
 * instead.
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
import com.framework.exception.ParsingException;
import com.galmeren.android.aland.data.ShopFloorData;

import java.util.ArrayList;

public class GetBannerAction extends Action {

	private Context mContext;
	private final String PRIMITIVE = "aland_get_banner.php";
	private getBannerListener mListener;
	
	public GetBannerAction(Context context, getBannerListener listener) {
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
		// No arguments are read and no parameters are added, so the request carries only the
		// endpoint name.
		Parameters mParam = new Parameters(PRIMITIVE);
		
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e)
			throws FWException {
		// The cast runs before the try, so a reply of another IDTO type throws here rather than
		// being caught below.
		XMLData mResult = (XMLData) result;
		if(e == null && mResult != null){
			try{
				if("ok".equals(mResult.get("result"))){
					mListener.onResult(mResult.get("ban_img"));
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception err){
				// Any exception from reading the reply or from inside the listener is printed and
				// dropped, so the caller gets no callback.
				err.printStackTrace();
			}
		}else{
			// An error that comes with a non-null reply is ignored silently; only a null reply
			// raises CommonException.
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}
	}
	
	private ArrayList<ShopFloorData> parseFloorList(XMLData xml) throws ParsingException{
		ArrayList<ShopFloorData> list = new ArrayList<ShopFloorData>();
		xml.setList("oshop_floor_list");
		for(int i = 0; i < xml.size(); i++){
			ShopFloorData mData = new ShopFloorData();
			mData.floor_desc = xml.get(i, "floor_desc");
			mData.floor_name = xml.get(i, "floor_name");
			mData.floor_tel = xml.get(i, "floor_tel");
			
			list.add(mData);
		}
		
		return list;
	}
	
	public interface getBannerListener{
		public void onResult(String banner_url);
	}
	
}//end class
