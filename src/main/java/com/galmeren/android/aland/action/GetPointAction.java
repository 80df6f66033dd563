/*
 * Fetches a member's point totals. onAction sends pParam[0] as mb_id, and onActionPost copies
 * three total fields from the top level of an ok reply into one PointData for the listener. The
 * listener hears only about success. A non-ok reply shows result_text as a toast, and errors
 * return without a callback.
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
import com.galmeren.android.aland.data.PointData;

/**
 * 포인트 가져오기
 *
 */
public class GetPointAction extends Action {
    private getPointListener mListener;
    private final String PRIMITIVE = "aland_show_mem_point.php";
    private Context mContext;

    public GetPointAction(Context pContext, getPointListener pListener) {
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
        mParam.put("mb_id", pParam[0]);
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        // If pE is set and a reply is present, the method returns silently. A null reply throws
        // CommonException out of onActionPost instead.
        if (pE != null || mResult == null) {
            if (mResult == null)
                throw new CommonException("result is null");
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                // The values stay strings as the server sent them, so the listener must convert
                // them to numbers itself.
                PointData mData = new PointData();
                mData.total_online_point = mResult.get("total_online_point");
                mData.total_point = mResult.get("total_point");
                mData.total_sum_point = mResult.get("total_sum_point");
                mListener.onResult(mData);

            } else {
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Exceptions are only printed, and the listener isn't called.
            e.printStackTrace();
        }
    }

    public interface getPointListener {
        void onResult(PointData pData);
    }
}
