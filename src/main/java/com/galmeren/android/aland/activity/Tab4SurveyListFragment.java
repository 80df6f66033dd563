/*
 * Lists surveys and opens the question screen for the tapped one. init binds an empty adapter,
 * sets a placeholder view for an empty list and starts SurveyListAction, whose result setList
 * appends. A tap writes the survey's index and subject to preferences and then adds
 * Tab4SurveyDetailListFragment, which reads both back in its own init.
 */
package com.galmeren.android.aland.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.util.PrefUtil;
import com.galmeren.android.aland.action.SurveyListAction;
import com.galmeren.android.aland.adapter.Tab4SurveyListAdapter;
import com.galmeren.android.aland.data.Tab4SurveyListData;

import java.util.ArrayList;

public class Tab4SurveyListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View mView;

	private Tab4SurveyListAdapter mAdapter;

	private ListView mBoardList;
	
	private int mTotal;
	private int mCurrent;
	private boolean mLockListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.tab4_survey_list_fragment,
				container, false);
		
		init();
		
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		
		mBoardList = (ListView) mView.findViewById(R.id.tab4_survey_list);
		mAdapter = new Tab4SurveyListAdapter(getActivity());
		mBoardList.setAdapter(mAdapter);
		mBoardList.setOnItemClickListener(this);
		
		// 기본 EmptyView 를 리스트 아이템이 없을때 추가
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The placeholder goes into the list's parent, because ListView.setEmptyView only toggles
		// the visibility of a view that is already in the hierarchy.
		View aEmptyView = inflater.inflate(R.layout.empty_view,
				(ViewGroup) mBoardList.getParent(), false);
		((ViewGroup) mBoardList.getParent()).addView(aEmptyView);
		mBoardList.setEmptyView(aEmptyView);
		
		mCurrent = 1;
		mLockListView = true;
		
		new SurveyListAction(getActivity(), mListListener).execute();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private SurveyListAction.getSurveyListListener mListListener = new SurveyListAction.getSurveyListListener() {

		@Override
		public void onResult(ArrayList<Tab4SurveyListData> arList) {

			setList(arList);
		}
	};
	
	/**
	 * Appends to the adapter's current items; once the adapter holds items after the notify, the
	 * placeholder is hidden.
	 */
	private void setList(ArrayList<Tab4SurveyListData> arList) {
		
		for (int i = 0; i < arList.size(); i++) {
			mAdapter.add(arList.get(i));
		}

		mAdapter.notifyDataSetChanged();

		mLockListView = false;
	}
	
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			// Adds on top rather than replacing, so this list stays underneath; the back stack
			// entry lets Back remove the detail.
			ft.add(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Both values must be saved before the detail fragment is created, since its init reads
		// them.
		PrefUtil.setString(getActivity(), PrefUtil.TAB4_SURVEY_IDX, mAdapter.getItem(position).poll_idx);
		PrefUtil.setString(getActivity(), PrefUtil.TAB4_SURVEY_TITLE, mAdapter.getItem(position).poll_subj);
		replaceFragment(new Tab4SurveyDetailListFragment(),"");
	}

}
