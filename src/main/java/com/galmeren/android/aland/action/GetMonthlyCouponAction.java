/*
 * Loads a member's monthly coupons from aland_show_coupon_monthly.php for the mb_id in args[0],
 * parses the coupon1_info list into CouponData, removes entries with no coupon number and gives
 * the rest to a getMonthlyCouponListener. Each failure path (a result that is not "ok", an
 * exception, a request error or a null reply) passes null, so callers must handle a null list as
 * well as an empty one.
 */
package com.galmeren.android.aland.action;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.framework.action.Action;
import com.android.framework.service.controller.Controller;
import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.android.framework.service.dto.XMLData;
import com.framework.exception.CommonException;
import com.framework.exception.FWException;
import com.framework.exception.ParsingException;
import com.galmeren.android.aland.data.CouponData;

import java.util.ArrayList;
import java.util.Iterator;

public class GetMonthlyCouponAction extends Action {
	
	private Context mContext;
	private final String PRIMITIVE = "aland_show_coupon_monthly.php";
	private getMonthlyCouponListener mListener;
	
	public GetMonthlyCouponAction(Context context, getMonthlyCouponListener listener) {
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
		mParam.put("mb_id", args[0]);
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e)
			throws FWException {
		XMLData mResult = (XMLData) result;
		if(e == null && mResult != null){
			try{
				if("ok".equals(mResult.get("result"))){
					ArrayList<CouponData> data = parseMonthlyList(mResult);
					for(Iterator<CouponData> it = data.iterator(); it.hasNext();){
						CouponData couponData = it.next();
						// Both null and "" count as empty, and the iterator's remove keeps the
						// loop valid while the list shrinks; four entries with one blank number
						// yield three.
						if(TextUtils.isEmpty(couponData.coupon_num)){
							it.remove();
						}
					}
					mListener.onResult(data);
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
					// The toast shows the server's result_text before the listener is told with
					// null.
					mListener.onResult(null);
				}
			}catch(Exception err){
				// The stack trace is printed first and then the listener gets null; if onResult
				// itself threw in the ok branch, it is called again here.
				err.printStackTrace();
				mListener.onResult(null);
			}
		}else{
			if(mResult == null){
				new CommonException("result is null");
			}
			mListener.onResult(null);
		}
	}
	
	private ArrayList<CouponData> parseMonthlyList(XMLData xml) throws ParsingException{
		ArrayList<CouponData> list = new ArrayList<CouponData>();
		
		// Selecting coupon1_info here is what separates monthly coupons from event coupons, which
		// read coupon2_info through the same kind of loop.
		xml.setList("coupon1_info");
		for(int i = 0; i < xml.size(); i++){
			CouponData mData = new CouponData();
            mData.coupon_end_day = xml.get(i, "coupon_end_day");
            mData.coupon_money = xml.get(i, "coupon_money");
            mData.coupon_name = xml.get(i, "coupon_name");
            mData.coupon_num = xml.get(i, "coupon_num");
            mData.coupon_start_day = xml.get(i, "coupon_start_day");
            mData.custom_name = xml.get(i, "custom_name");
            mData.use_day = xml.get(i, "use_day");
            mData.use_flag = xml.get(i, "use_flag");
            
            list.add(mData);
		}
		return list;
	}
	
	public interface getMonthlyCouponListener{
		public void onResult(ArrayList<CouponData> coupons);
	}

}//end class
