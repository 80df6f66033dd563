/*
 * Logs a member in. onAction sends the id and password with the post flag set, and skips the
 * request when the id is empty. onActionPost turns the reply into a boolean for the listener. On
 * success it sets the AUTO_LOGIN preference to true before reporting true. Network errors and
 * rejected logins show a dialog that can't be cancelled, and false is reported only when the user
 * taps its button.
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
import com.framework.util.PrefUtil;

/**
 * 회원로그인
 */
public class LoginAction extends Action {
    private getLoginListener mListener;
    private final String PRIMITIVE = "aland_member_login.php";
    private Context mContext;

    public LoginAction(Context pContext, getLoginListener pListener) {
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
        // Only this action and MemberModifyAction set the post flag.
        mParam.setPostFlag(true);
        // pParam[0] is the id and pParam[1] is the password. Both indexes are read before the
        // empty check, so two values must be passed even when the id is empty.
        mParam.put("mb_id", pParam[0]);
        mParam.put("mb_password", pParam[1]);
        // 아이디가 없으면 요청하지 않음
        return TextUtils.isEmpty(pParam[0]) ? null : mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        if (pE != null || mResult == null) {
            // Only the network error code gets the dialog. Other errors and a null reply, such as
            // onAction returns for an empty id, report false right away.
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
                // The preference is written through the application context and before the
                // callback, so a listener that reads AUTO_LOGIN already sees true.
                PrefUtil.setboolean(mContext.getApplicationContext(), PrefUtil.AUTO_LOGIN, true);
                mListener.onResult(true);
            } else {
                String errorMessage = mResult.get("result_text");

                // With setCancelable(false), the back key and taps outside can't close the dialog,
                // so the listener gets its false only from the button.
                new AlertDialog.Builder(mContext).setMessage(errorMessage).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mListener.onResult(false);
                    }
                }).show();

            }
        } catch (Exception e) {
            mListener.onResult(false);
            e.printStackTrace();
        }
    }

    public interface getLoginListener {
        void onResult(boolean pResult);
    }
}
