/*
 * Shows the questions of the survey chosen earlier and sends the answers. init reads the survey
 * title and index from preferences and loads the questions. setList appends them and marks each
 * one unanswered in mCheckHashMap. The adapter reports each choice through mCheckListener, which
 * records it in that map. The save button runs validation and asks for confirmation, regSurvey
 * sends all the answers, and once they are sent the activity goes back.
 */
package com.galmeren.android.aland.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.dialog.CommonDialog;
import com.framework.dialog.DialogButton;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.RegSurveyDetailListAction;
import com.galmeren.android.aland.action.SurveyDetailListAction;
import com.galmeren.android.aland.adapter.Tab4SurveyDetailListAdapter;
import com.galmeren.android.aland.data.Tab4SurveyDetailListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Tab4SurveyDetailListFragment extends Fragment {

	private Tab4SurveyDetailListAdapter mAdapter;

	private ListView mBoardList;
	private View mView;

	private int mTotal;
	private int mCurrent;
	private boolean mLockListView;

	/**
	 * Maps each question's poit_idx to the answer the adapter reported, with "0" meaning not yet
	 * answered. Duplicate indexes share one entry.
	 */
	private HashMap<String, String> mCheckHashMap = new HashMap<String, String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.tab4_survey_detail_list_fragment,
				container, false);

		init();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {

		TextView aTitleTxt = (TextView) mView.findViewById(R.id.tab4_survey_detail_title_txt);
		aTitleTxt.setText(PrefUtil.getString(getActivity(), PrefUtil.TAB4_SURVEY_TITLE, ""));
		
		mBoardList = (ListView) mView.findViewById(R.id.tab4_survey_detail_list);
		
		mAdapter = new Tab4SurveyDetailListAdapter(getActivity(),mCheckListener);
		mBoardList.setAdapter(mAdapter);
		
		mCurrent = 1;
		mLockListView = true;

		// The survey index is stored by the list screen before this fragment is added; an empty
		// string is sent if it is missing.
		new SurveyDetailListAction(getActivity(), mSurveyDetailListener).execute(PrefUtil.getString(getActivity(), PrefUtil.TAB4_SURVEY_IDX, ""));

		Button aRegSurveyBtn = (Button) mView.findViewById(R.id.reg_survey_btn);

		aRegSurveyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A failed check has already shown its own dialog, so nothing more happens here.
				if(validation()){
					CommonDialog aDialog = new CommonDialog(getActivity(), 2);
					aDialog.getDialog("작성한 설문 내용을 저장하시겠습니까?", new DialogButton("취소") {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogButton("확인") {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							regSurvey();
						}
					}).show();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void setList(ArrayList<Tab4SurveyDetailListData> arList) {

		for (int i = 0; i < arList.size(); i++) {
			mAdapter.add(arList.get(i));
			// Adding a question again resets its answer to "0".
			mCheckHashMap.put(arList.get(i).poit_idx,"0");
		}

		mAdapter.notifyDataSetChanged();

		mLockListView = false;
	}

	private SurveyDetailListAction.getSurveyDetailListListener mSurveyDetailListener = new SurveyDetailListAction.getSurveyDetailListListener() {

		@Override
		public void onResult(ArrayList<Tab4SurveyDetailListData> arList) {

			setList(arList);

		}
	};

	private boolean validation(){
		
		// Stops at the first unanswered question. An empty map passes, so saving is allowed before
		// any question has loaded.
		Iterator<String> mIterator = mCheckHashMap.keySet().iterator();
		
		while(mIterator.hasNext()){
			String mKey = mIterator.next();
			if("0".equals(mCheckHashMap.get(mKey))){
				
				CommonDialog aDialog = new CommonDialog(getActivity(), 1);
				aDialog.getDialog("답변하지 않은 항목이 있습니다.", new DialogButton("확인") {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				return false;
			}
		}
		
		return true;
	}
	
	private void regSurvey(){
		
		// Encodes each entry as index|answer; in HashMap order, which is unspecified. For example,
		// answers 2 and 1 for questions 7 and 9 give "7|2;9|1;" or "9|1;7|2;".
		StringBuffer mCheckBuffer = new StringBuffer();
		
		Iterator<String> mIterator = mCheckHashMap.keySet().iterator();
		
		while(mIterator.hasNext()){
			String mIdx = mIterator.next();
			String mValue = mCheckHashMap.get(mIdx);
			
			mCheckBuffer.append(mIdx);
			mCheckBuffer.append("|");
			mCheckBuffer.append(mValue);
			mCheckBuffer.append(";");
		}
		
		new RegSurveyDetailListAction(getActivity(), mRegSurveyListener).execute(mCheckBuffer.toString());
	}
	
	private Tab4SurveyDetailListAdapter.tab4SurveyListener mCheckListener = new Tab4SurveyDetailListAdapter.tab4SurveyListener() {
		
		@Override
		public void setCheck(String arIdx, String arPos) {
			// arPos replaces any earlier answer for the same question.
			mCheckHashMap.put(arIdx, arPos);
		}
	};
	
	private RegSurveyDetailListAction.regSurveyDetailListListener mRegSurveyListener = new RegSurveyDetailListAction.regSurveyDetailListListener() {
		
		@Override
		public void onResult() {
			// Returns to the survey list once the answers are saved.
			getActivity().onBackPressed();
		}
	};
	
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}
}
