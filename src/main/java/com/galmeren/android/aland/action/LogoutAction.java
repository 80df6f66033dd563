/*
 * Sends a logout request with no parameters and reports a boolean. The result is true only for an
 * ok reply, and false for a transport error, a null reply, any other result or an exception.
 * Nothing is shown to the user, and no local state such as the AUTO_LOGIN preference is changed
 * here.
 */
package com.galmeren.android.aland.action;

import android.content.Context;

import com.android.framework.action.Action;
import com.android.framework.service.controller.Controller;
import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.android.framework.service.dto.XMLData;
import com.framework.exception.CommonException;
import com.framework.exception.FWException;

/**
 * 로그아웃 처리
 */
public class LogoutAction extends Action {
    private getLogOutListener mListener;
    private final String PRIMITIVE = "aland_member_logout.php";
    private Context mContext;

    public LogoutAction(Context pContext, getLogOutListener pListener) {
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

        // The request names no member, and pParam is ignored.
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        if (pE != null || mResult == null) {
            if (mResult == null)
                new CommonException("result is null");
            // Unlike the fetch actions, errors still reach the listener here, as false.
            mListener.onResult(false);
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                mListener.onResult(true);
            } else {
                // A non-ok result is silent, and result_text is not read.
                mListener.onResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onResult(false);
        }
    }

    public interface getLogOutListener {
        void onResult(boolean pResult);
    }
}
