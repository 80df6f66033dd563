/*
 * Fetches one page of the question board from the server and hands the parsed posts plus the
 * server's total count to a listener. onAction builds a request to aland_qna_list.php with the
 * page number. onActionPost checks the reply's result field, and on "ok" parseQandAList turns the
 * "list" entries into Tab6QandAListData objects. A reply whose result isn't "ok" shows its
 * result_text as a toast instead of calling the listener.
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
import com.galmeren.android.aland.data.Tab6QandAListData;

import java.util.ArrayList;

//질문게시판 리스트 얻어오기
public class QandAListAction extends Action {

	private final String PRIMITIVE = "aland_qna_list.php";
	private Context mContext;
	private getQandAListListener listener;
	
	public interface getQandAListListener{
		/**
		 * total_count arrives as the raw string from the reply and is not parsed to a number.
		 */
		public void onResult(ArrayList<Tab6QandAListData> list, String total_count);
	}
	
	public QandAListAction(Context context, getQandAListListener listener) {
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
		// Reads args[0], so the caller must supply the page as the first argument or this throws
		// ArrayIndexOutOfBoundsException.
		mParam.put("page", args[0]);
		return mCon.request(mParam);
	}

	@Override
	protected void onActionPost(IDTO result, FWException e) throws FWException {
		XMLData mResult = (XMLData)result;
		// A null reply throws CommonException. When e is set but a reply exists, neither the
		// listener nor a toast is triggered.
		if(e != null || mResult == null){
			if(mResult == null){
				throw new CommonException("result is null");
			}
		}else{
			// Any exception from parsing or from the listener is caught and printed, so onResult
			// is not called in that case.
			try {
				if("ok".equals(mResult.get("result"))){
					listener.onResult(parseQandAList(mResult), mResult.get("total_count"));
				}else{
					Toast.makeText(mContext, mResult.get("result_text"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	//게시판 담을 리스트로 파싱
	private ArrayList<Tab6QandAListData> parseQandAList(XMLData xml) throws ParsingException{
		ArrayList<Tab6QandAListData> list = new ArrayList<Tab6QandAListData>();
		xml.setList("list");
		// If size() reports zero, an empty ArrayList is still delivered to the listener.
		for(int i = 0; i < xml.size(); i++){
			Tab6QandAListData mData = new Tab6QandAListData();
			mData.no = xml.get(i, "no");
			mData.subject = xml.get(i, "subject");
			mData.contents = xml.get(i, "contents");
			list.add(mData);
		}
		return list;
	}
}
