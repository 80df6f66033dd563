/*
 * Loads the questions of one poll from aland_poll_view.php and delivers them as
 * Tab4SurveyDetailListData items. onAction sends the poll index given as the first argument.
 * onActionPost checks for an "ok" result, and parseSurveyDetailList then walks the "poit_list"
 * entries. Each item carries its question id and text, an option count and five option fields.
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
import com.galmeren.android.aland.data.Tab4SurveyDetailListData;

import java.util.ArrayList;

public class SurveyDetailListAction extends Action {

	private final String PRIMITIVE = "aland_poll_view.php";
	private Context mContext;
	private getSurveyDetailListListener listener;
	
	public interface getSurveyDetailListListener{
		/**
		 * Called only when the reply's result is "ok" and parsing completes without an exception.
		 */
		public void onResult(ArrayList<Tab4SurveyDetailListData> list);
	}
	
	public SurveyDetailListAction(Context context, getSurveyDetailListListener listener) {
		super(context);
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	protected int onActionPre() {
		return SERVICE_RETRIEVING;
	}

	@Override
	protected IDTO onAction(String... args) throws FWException {
		Controller mCon = new Controller(mContext);
		Parameters mParam = new Parameters(PRIMITIVE);
		// args[0] is the poll index; omitting it throws ArrayIndexOutOfBoundsException.
		mParam.put("poll_idx", args[0]);
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e) throws FWException {
		XMLData mResult = (XMLData)result;
		// A null reply throws CommonException. A reply paired with a non-null e gets no callback
		// and no toast.
		if(e != null || mResult == null){
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}else{
			try {
				// Any result other than "ok", including a missing result field, shows result_text
				// as a toast.
				if("ok".equals(mResult.get("result"))){
					listener.onResult(parseSurveyDetailList(mResult));
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	private ArrayList<Tab4SurveyDetailListData> parseSurveyDetailList(XMLData xml) throws ParsingException{
		ArrayList<Tab4SurveyDetailListData> list = new ArrayList<Tab4SurveyDetailListData>();
		// Entries are read from "poit_list". If size() reports zero, an empty list is delivered.
		xml.setList("poit_list");
		for(int i = 0; i < xml.size(); i++){
			Tab4SurveyDetailListData mData = new Tab4SurveyDetailListData();
			mData.poit_idx = xml.get(i, "poit_idx");
			System.out.println("aa = "+ mData.poit_idx);
			mData.poit_subj = xml.get(i, "poit_subj");
			// The option count is stored unparsed as a string. ex0 through ex4 are read for every
			// question whatever that count says.
			mData.poitex_cnt = xml.get(i, "poitex_cnt");
			mData.ex0 = xml.get(i, "ex0");
			mData.ex1 = xml.get(i, "ex1");
			mData.ex2 = xml.get(i, "ex2");
			mData.ex3 = xml.get(i, "ex3");
			mData.ex4 = xml.get(i, "ex4");
			list.add(mData);
		}
		return list;
	}
}
