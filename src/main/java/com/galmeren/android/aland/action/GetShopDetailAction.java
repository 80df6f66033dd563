/*
 * Loads one shop's details by its oshop_idx. onAction sends pParam[0] to the shop view endpoint.
 * onActionPost builds a ShopDetailData from the top-level fields of an ok reply and a list of
 * ShopFloorData from the floor rows. Both go to the listener in one call, so the caller gets the
 * header and the floors together. A non-ok reply shows result_text as a toast instead.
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
import com.galmeren.android.aland.data.ShopDetailData;
import com.galmeren.android.aland.data.ShopFloorData;

import java.util.ArrayList;

/**
 * 매장 상세정보
 */
public class GetShopDetailAction extends Action {
    private getShopDetailListener mListener;
    private final String PRIMITIVE = "aland_shop_view.php";
    private Context mContext;

    public GetShopDetailAction(Context pContext, getShopDetailListener pListener) {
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
        // The first parameter is the shop index, and the action sends nothing else.
        mParam.put("oshop_idx", pParam[0]);
        return mCon.request(mParam);
    }

    @Override
    protected void onActionPost(IDTO pIDTO, FWException pE) throws FWException {
        XMLData mResult = (XMLData) pIDTO;
        // Errors end in the error dialog without a callback, unlike actions that report null or
        // false. The listener hears only about success.
        if (pE != null || mResult == null) {
            if (mResult == null)
                throw new CommonException("result is null");
            return;
        }

        try {
            if ("ok".equals(mResult.get("result"))) {
                ShopDetailData mData = new ShopDetailData();
                // Header fields come from the top level of the response and are read before
                // parseFloorList calls setList.
                mData.oshop_addr = mResult.get("oshop_addr");
                mData.oshop_name = mResult.get("oshop_name");
                mData.oshop_opentime = mResult.get("oshop_opentime");
                mData.oshop_tel = mResult.get("oshop_tel");
                mData.oshop_x_pos = mResult.get("oshop_x_pos");
                mData.oshop_y_pos = mResult.get("oshop_y_pos");
                // parseFloorList runs inside the try, so a parsing failure skips the callback
                // entirely and the header already built is discarded.
                mListener.onResult(mData, parseFloorList(mResult));

            } else {
                Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Exceptions are only printed, and no partial result reaches the listener.
            e.printStackTrace();
        }
    }

    /**
     * Reads each oshop_floor_list row into a ShopFloorData, in reply order. When there are no rows
     * the loop doesn't run and an empty ArrayList comes back, not null, so the listener still
     * receives the header.
     */
    private ArrayList<ShopFloorData> parseFloorList(XMLData xml) throws ParsingException {
        ArrayList<ShopFloorData> list = new ArrayList<ShopFloorData>();
        xml.setList("oshop_floor_list");
        for (int i = 0; i < xml.size(); i++) {
            ShopFloorData mData = new ShopFloorData();
            mData.floor_desc = xml.get(i, "floor_desc");
            mData.floor_name = xml.get(i, "floor_name");
            mData.floor_tel= xml.get(i, "floor_tel");

            list.add(mData);
        }
        return list;
    }

    public interface getShopDetailListener {
        /**
         * When onActionPost calls this, pDatas is the list built by parseFloorList, so it is not
         * null.
         */
        void onResult(ShopDetailData pData, ArrayList<ShopFloorData> pDatas);
    }
}
