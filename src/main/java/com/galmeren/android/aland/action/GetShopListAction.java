/*
 * Fetches the full shop list with no request parameters. onActionPost parses the oshop_list rows
 * of an ok reply into ShopListData items that carry an index and a name, and passes them to the
 * listener. Errors and non-ok replies don't reach the listener. A non-ok reply shows result_text
 * as a toast, and a null reply throws CommonException.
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
import com.galmeren.android.aland.data.ShopListData;

import java.util.ArrayList;

/**
 * 매장 리스트
 */
public class GetShopListAction extends Action {
    private getShopListListener mListener;
    private final String PRIMITIVE = "aland_shop_list.php";
    private Context mContext;

    public GetShopListAction(Context pContext, getShopListListener pListener) {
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
        // pParam is ignored, so the action can run with no arguments.
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        if (pE != null || mResult == null) {
            if (mResult == null)
                throw new CommonException("result is null");
            return;
        }

        try {
            // Only the exact result value ok counts as success. Any other value, including a
            // missing one, goes to the toast branch.
            if ("ok".equals(mResult.get("result"))) {
                ArrayList<ShopListData> data = parseShopList(mResult);
                mListener.onResult(data);
            } else {
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Parsing errors are printed and the listener isn't called.
            e.printStackTrace();
        }
    }

    private ArrayList<ShopListData> parseShopList(XMLData xml) throws ParsingException {
        ArrayList<ShopListData> list = new ArrayList<ShopListData>();
        xml.setList("oshop_list");
        for (int i = 0; i < xml.size(); i++) {
            ShopListData mData = new ShopListData();
            // This is the same key that GetShopDetailAction sends as its request parameter.
            mData.oshop_idx = xml.get(i, "oshop_idx");
            mData.oshop_name = xml.get(i, "oshop_name");
            list.add(mData);
        }
        return list;
    }

    public interface getShopListListener {
        void onResult(ArrayList<ShopListData> pDatas);
    }
}
