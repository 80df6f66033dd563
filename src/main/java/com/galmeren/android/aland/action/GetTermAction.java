/*
 * Fetches the app's in-app terms text. The request carries no parameters, and the terms1 and
 * terms2 fields of an ok reply are copied into one TermData for the listener. A non-ok reply shows
 * result_text as a toast, and errors return without calling the listener.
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
import com.galmeren.android.aland.data.TermData;

/**
 * 앱 내부 이용약관 가져오기
 */
public class GetTermAction extends Action {
    private getTermListener mListener;
    private final String PRIMITIVE = "aland_get_terms.php";
    private Context mContext;

    public GetTermAction(Context pContext, getTermListener pListener) {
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
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        // A transport error with a reply present returns silently. A null reply throws
        // CommonException out of this method.
        if (pE != null || mResult == null) {
            if (mResult == null)
                throw new CommonException("result is null");
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                TermData mData= new TermData();
                // Both texts come from the top level of the reply, and nothing checks that either
                // one is present before the callback.
                mData.terms1 = mResult.get("terms1");
                mData.terms2= mResult.get("terms2");
                mListener.onResult(mData);

            } else {
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Exceptions are only printed, and no callback follows.
            e.printStackTrace();
        }
    }

    public interface getTermListener {
        void onResult(TermData pData);
    }
}
