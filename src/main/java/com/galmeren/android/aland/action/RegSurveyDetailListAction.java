/*
 * Sends the user's answers for a poll to aland_poll_cast.php and notifies a listener when the
 * server accepts them. onAction takes the poll index from preferences and the answers from its
 * first argument. onActionPost either calls onResult with no data or shows the server's
 * result_text as a toast. Nothing in the reply beyond the result fields is read.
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
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.data.Tab4SurveyListData;

import java.util.ArrayList;

//서베이 설문응답해서 서버에 등록
public class RegSurveyDetailListAction extends Action {

	private final String PRIMITIVE = "aland_poll_cast.php";
	private Context mContext;
	private regSurveyDetailListListener listener;
	
	public interface regSurveyDetailListListener{
		/**
		 * Carries no data; it only signals that the server answered "ok".
		 */
		public void onResult();
	}
	
	public RegSurveyDetailListAction(Context context, regSurveyDetailListListener listener) {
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
		// Unlike the list requests in this package, this request has the post flag set.
		mParam.setPostFlag(true);
		// The poll id is read from preferences, not from args, so it must be stored under
		// TAB4_SURVEY_IDX before this runs; otherwise the call's default is sent.
		mParam.put("poll_idx", PrefUtil.getString(mContext, PrefUtil.TAB4_SURVEY_IDX, ""));
		// args[0] must hold the answers in the form aland_poll_cast.php expects; with no argument
		// this throws ArrayIndexOutOfBoundsException.
		mParam.put("poll_result", args[0]);
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e) throws FWException {
		XMLData mResult = (XMLData)result;
		// A null reply throws CommonException. A reply that arrives together with a non-null e
		// produces no callback and no toast.
		if(e != null || mResult == null){
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}else{
			// Exceptions from the listener or the toast are printed and swallowed.
			try {
				if("ok".equals(mResult.get("result"))){
					listener.onResult();
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	//설문조사 담을 리스트로 파싱
	private ArrayList<Tab4SurveyListData> parseSurveyList(XMLData xml) throws ParsingException{
		ArrayList<Tab4SurveyListData> list = new ArrayList<Tab4SurveyListData>();
		xml.setList("poll_list");
		for(int i = 0; i < xml.size(); i++){
			Tab4SurveyListData mData = new Tab4SurveyListData();
			mData.poll_idx = xml.get(i, "poll_idx");
			mData.poll_subj = xml.get(i, "poll_subj");
			mData.poll_sdate = xml.get(i, "poll_sdate");
			mData.poll_date = xml.get(i, "poll_date");			
			list.add(mData);
		}
		return list;
	}
}
