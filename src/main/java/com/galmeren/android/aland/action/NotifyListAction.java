/*
 * Loads one page of notices. onAction sends pParam[0] as the page value. onActionPost parses the
 * list rows of an ok reply into Tab4NotifyListData items and passes them on together with the
 * reply's total_count. The count stays a string, so any conversion is left to the listener.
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
import com.galmeren.android.aland.data.Tab4NotifyListData;

import java.util.ArrayList;

/**
 * 공지사항 리스트
 *
 */
public class NotifyListAction extends Action {
    private getNoticeListListener listener;
    private final String PRIMITIVE = "aland_notice_list.php";
    private Context mContext;

    public NotifyListAction(Context pContext, getNoticeListListener pListener) {
        super(pContext);
        mContext = pContext;
        listener = pListener;
    }


    @Override
    protected int onActionPre() {
        return SERVICE_RETRIEVING;
    }

    @Override
    protected IDTO onAction(String... pParam) throws FWException {
        Controller mCon = new Controller(mContext);
        Parameters mParam = new Parameters(PRIMITIVE);
        // The page value is passed through as given, and nothing here checks its format or range.
        mParam.put("page", pParam[0]);
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        // Errors and non-ok results never call the listener. An error shows the error dialog and a
        // non-ok result its result_text.
        if (pE != null || mResult == null) {
            if (mResult == null)
                throw new CommonException("result is null");
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                ArrayList<Tab4NotifyListData> data = parseNoticeList(mResult);
                // total_count is read after parseNoticeList has called setList.
                // GetShopDetailAction does the reverse and reads its top-level fields first.
                listener.onResult(data, mResult.get("total_count"));
            } else {
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each row of the list named list into a Tab4NotifyListData holding no, subject,
     * contents and regdt, in reply order. An empty page yields an empty list, not null.
     */
    private ArrayList<Tab4NotifyListData> parseNoticeList(XMLData xml) throws ParsingException {
        ArrayList<Tab4NotifyListData> list = new ArrayList<Tab4NotifyListData>();
        xml.setList("list");
        for (int i = 0; i < xml.size(); i++) {
            Tab4NotifyListData mData = new Tab4NotifyListData();
            mData.no = xml.get(i, "no");
            mData.subject = xml.get(i, "subject");
            mData.contents = xml.get(i, "contents");
            mData.regdt = xml.get(i, "regdt");
            list.add(mData);
        }
        return list;
    }

    public interface getNoticeListListener {
        /**
         * pCount is the raw total_count string from the reply.
         */
        void onResult(ArrayList<Tab4NotifyListData> pData, String pCount);
    }
}
