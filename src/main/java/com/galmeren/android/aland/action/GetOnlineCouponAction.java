/*
 * Fetches a member's online coupons. onAction sends the member id from pParam[0] to the coupon
 * endpoint. onActionPost checks the reply, parses the coupon_info rows through parseOnlineList,
 * and drops rows without a coupon value before handing the list to the listener. Failure paths
 * give the listener null instead of a list, and a non-ok reply also shows result_text as a toast.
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
import com.galmeren.android.aland.data.OnlineCouponData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 온라인쿠폰 리스트
 */
public class GetOnlineCouponAction extends Action {
    private getOnlineCouponListener mListener;
    private final String PRIMITIVE = "aland_show_coupon_online.php";
    private Context mContext;

    public GetOnlineCouponAction(Context pContext, getOnlineCouponListener pListener) {
        super(pContext);
        mContext = pContext;
        mListener = pListener;
    }


    @Override
    protected int onActionPre() {
        return SERVICE_RETRIEVING;
    }

    @Override
    protected IDTO onAction(String... pParam) throws FWException {
        Controller mCon = new Controller(mContext);
        Parameters mParam = new Parameters(PRIMITIVE);
        // pParam must hold at least one value, and the first one is sent as mb_id.
        mParam.put("mb_id", pParam[0]);
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        // A transport error and a missing reply both end here with a null callback, so the caller
        // sees this failure the same way as a non-ok reply.
        if (pE != null || mResult == null) {
            if (mResult == null)
                new CommonException("result is null");
            mListener.onResult(null);
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                ArrayList<OnlineCouponData> data = parseOnlineList(mResult);
                // coupon 이 널값일때 저장 안시키게 조치
                Iterator<OnlineCouponData> iterator = data.iterator();
                // Rows are removed through the iterator so the list can shrink during the walk.
                // TextUtils.isEmpty treats null and "" alike, so rows whose coupon values are
                // null, "" and "A" leave one row.
                while (iterator.hasNext()) {
                    if(TextUtils.isEmpty(iterator.next().coupon)) {
                        iterator.remove();
                    }
                }
                mListener.onResult(data);
            } else {
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
                mListener.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing or filtering also reports null.
            mListener.onResult(null);
        }
    }

    /**
     * 온라인쿠폰 리스트 파싱
     */
    private ArrayList<OnlineCouponData> parseOnlineList(XMLData xml) throws ParsingException {
        // Builds one OnlineCouponData per coupon_info row, in reply order. setList must run before
        // size() and get(i, ...) so that they index that list. Fields are copied as strings with
        // no conversion, and an empty list gives an empty ArrayList.
        ArrayList<OnlineCouponData> list = new ArrayList<OnlineCouponData>();
        xml.setList("coupon_info");
        for (int i = 0; i < xml.size(); i++) {
            OnlineCouponData mData = new OnlineCouponData();
            mData.coupon = xml.get(i, "coupon");
            mData.couponcd = xml.get(i, "couponcd");
            mData.edate = xml.get(i, "edate");
            mData.excPrice = xml.get(i, "excPrice");
            mData.price = xml.get(i, "price");
            mData.regdt = xml.get(i, "regdt");
            mData.sdate = xml.get(i, "sdate");
            mData.summa = xml.get(i, "summa");

            list.add(mData);
        }
        return list;
    }

    public interface getOnlineCouponListener {
        void onResult(ArrayList<OnlineCouponData> pDatas);
    }
}
