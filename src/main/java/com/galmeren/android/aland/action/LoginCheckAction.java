/*
 * Asks the server whether the session is still logged in and reports a boolean to the listener.
 * The request carries no member id or other parameters. A network error shows a dialog that can't
 * be cancelled, and its button reports false. Other errors, a null reply and any non-ok result
 * report false at once, with no message shown.
 */
package com.galmeren.android.aland.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.framework.action.Action;
import com.android.framework.conf.StatusList;
import com.android.framework.service.controller.Controller;
import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.android.framework.service.dto.XMLData;
import com.framework.exception.CommonException;
import com.framework.exception.FWException;

/**
 * 로그인 확인
 */
public class LoginCheckAction extends Action {
    private getLoginCheckListener mListener;
    private final String PRIMITIVE = "aland_member_login_chk.php";
    private Context mContext;

    public LoginCheckAction(Context pContext, getLoginCheckListener pListener) {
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
        // pParam is not read.
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        if (pE != null || mResult == null) {
            // The network check needs pE itself. A null reply with no error skips the dialog and
            // falls through to the immediate false.
            if (pE != null && TextUtils.equals(pE.getErrCode(), StatusList.E_NETWORK)) {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext).setMessage("네트워크에 접속할 수 없습니다.").setCancelable(
                        false);

                mBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mListener.onResult(false);
                    }
                });
                // Until the user taps the button, the listener gets no result on this path.
                mBuilder.show();
            } else {
                if (mResult == null)
                    new CommonException("result is null");
                mListener.onResult(false);
            }
            return;
        }

        try {
            if (TextUtils.equals("ok", mResult.get("result"))) {
                mListener.onResult(true);
            } else {
                // Unlike LoginAction, a rejected check is silent: result_text is not shown and no
                // preference changes.
                mListener.onResult(false);
            }
        } catch (Exception e) {
            mListener.onResult(false);
            e.printStackTrace();
        }
    }

    public interface getLoginCheckListener {
        void onResult(boolean pResult);
    }
}
