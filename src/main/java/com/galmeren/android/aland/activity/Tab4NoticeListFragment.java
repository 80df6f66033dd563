/*
 * Shows notices in a list that loads further pages as the user scrolls to its end. init requests
 * page 1. Each result is appended by setList, which releases mLockListView, and the listener works
 * out the page count into mTotal. onScroll then asks for the next page once the last row is
 * visible, no request is running and pages remain.
 */
package com.galmeren.android.aland.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmeren.android.aland.action.NotifyListAction;
import com.galmeren.android.aland.adapter.Tab4NotifyListAdapter;
import com.galmeren.android.aland.data.Tab4NotifyListData;

import java.util.ArrayList;

public class Tab4NoticeListFragment extends Fragment implements View.OnClickListener,AbsListView.OnScrollListener {

	private Tab4NotifyListAdapter mAdapter;

	private ListView mBoardList;
	private View mView;

	/**
	 * Number of pages; it is 0 until the first result, so no further page loads before then.
	 */
	private int mTotal;
	private int mCurrent;
	/**
	 * True while a page request is running, so scrolling cannot request the same page twice.
	 */
	private boolean mLockListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.tab4_notify_list_fragment,
				container, false);
		
		init();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {

		mBoardList = (ListView) mView.findViewById(R.id.tab4_notify_list);
		mAdapter = new Tab4NotifyListAdapter(getActivity());
		mBoardList.setAdapter(mAdapter);
		mBoardList.setOnScrollListener(this);
		
		// Pages are numbered from 1 and passed to the action as a string.
		mCurrent = 1;
		mLockListView = true;

		new NotifyListAction(getActivity(), mBoardListListener).execute(Integer.toString(mCurrent));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	private NotifyListAction.getNoticeListListener mBoardListListener = new NotifyListAction.getNoticeListListener() {

		@Override
		public void onResult(ArrayList<Tab4NotifyListData> arList,String arTotalCount) {

			setList(arList);
			
			// arTotalCount is the total item count, and the page count is rounded up. For
			// example, 45 gives 2 + 1 = 3 pages and 40 gives 2. A non-numeric value throws.
			mTotal = Integer.parseInt(arTotalCount)/20;
			
			if(Integer.parseInt(arTotalCount)%20 != 0){
				mTotal = mTotal + 1;
			}
		}
	};


	private void setList(ArrayList<Tab4NotifyListData> arList) {
		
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
			ft.add(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, with 20 rows loaded and 8 visible, count is 12, so the next page is
		// requested once the first visible row is 12 or more.
		int count = totalItemCount - visibleItemCount;

		// totalItemCount != 0 blocks a load while the list is empty, and mCurrent < mTotal stops
		// loading after the last page.
		if (firstVisibleItem >= count && totalItemCount != 0
				&& mLockListView == false && mCurrent < mTotal) {

			mLockListView = true;
			
			mCurrent++;
			new NotifyListAction(getActivity(), mBoardListListener).execute(Integer.toString(mCurrent));
		}
	}

}
