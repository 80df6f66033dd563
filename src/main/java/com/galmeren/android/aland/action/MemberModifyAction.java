/*
 * Updates the member's password and email. onAction posts the current password, an optional new
 * password pair and the email. onActionPost reports true for an ok reply and false otherwise, and
 * a non-ok reply also shows result_text as a toast.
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

/**
 * 회원 정보변경
 *
 */
public class MemberModifyAction extends Action {
    private setMemberModifyListener mListener;
    private final String PRIMITIVE = "aland_meminfo_modify.php";
    private Context mContext;

    public MemberModifyAction(Context pContext, setMemberModifyListener pListener) {
        super(pContext);
        mContext = pContext;
        mListener = pListener;
    }


    @Override
    protected int onActionPre() {
        return SERVICE_RETRIEVING;
    }

    /**
     * @param pParam
     * 0 password
     * 1 new_password
     * 2 new_password_confirm
     * 3 email
     */
    @Override
    protected IDTO onAction(String... pParam) throws FWException {
        Controller mCon = new Controller(mContext);
        Parameters mParam = new Parameters(PRIMITIVE);
        mParam.setPostFlag(true);
        mParam.put("password", pParam[0]);
        // The new password pair is sent only when both fields are filled. For example,
        // new_password "abc" with an empty confirm sends neither, so the request carries just
        // password and email.
        if(!TextUtils.isEmpty(pParam[1]) && !TextUtils.isEmpty(pParam[2])){
            mParam.put("new_password", pParam[1]);
            mParam.put("new_password_confirm", pParam[2]);
        }
        // email is sent unconditionally, so pParam needs at least four entries even when only the
        // password changes.
        mParam.put("email", pParam[3]);
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        // Errors and a null reply report false with no message.
        if (pE != null || mResult == null) {
            if (mResult == null)
                new CommonException("result is null");
            mListener.onResult(false);
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                mListener.onResult(true);
            } else {
                // The toast shows the server's result_text, and false follows right away without
                // waiting for the toast.
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
                mListener.onResult(false);
            }
        } catch (Exception e) {
            mListener.onResult(false);
            e.printStackTrace();
        }
    }

    public interface setMemberModifyListener {
        void onResult(boolean pResult);
    }
}
