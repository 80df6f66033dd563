/*
 * Shows a Q&A list that grows page by page as the user scrolls. init asks QandAListAction for page
 * 1; each result is appended to the adapter, and the total count it carries sets how many pages
 * exist. onScroll asks for the next page when the end of the list is visible. mLockListView is set
 * before each request and cleared when its rows arrive, so only one request is out at a time.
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

import com.galmeren.android.aland.action.QandAListAction;
import com.galmeren.android.aland.adapter.Tab6QandAListAdapter;
import com.galmeren.android.aland.data.Tab6QandAListData;

import java.util.ArrayList;

public class Tab6QandAListFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private View mView;
	private static String mBoardId;
	private ListView mBoardList;
	private Tab6QandAListAdapter mAdapter;
	/**
	 * 1-based number of the last page requested.
	 */
	private int mCurrent;
	/**
	 * Number of pages; stays 0 until the first result, so no scroll load can start before then.
	 */
	private int mTotal;
	/**
	 * true while a page request is outstanding.
	 */
	private boolean mLockListView;
	private QandAListAction.getQandAListListener mBoardListListener = new QandAListAction.getQandAListListener() {

		@Override
		public void onResult(ArrayList<Tab6QandAListData> listData,
				String totalCount) {
			setList(listData);
			// page count at 20 items per page
			mTotal = Integer.parseInt(totalCount) / 20;
			if (Integer.parseInt(totalCount) % 20 != 0) {
				mTotal++;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab6_qanda_list_fragment, container,
				false);

		init();

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		mBoardList = (ListView) mView.findViewById(R.id.tab4_notify_list);
		mAdapter = new Tab6QandAListAdapter(getActivity());
		mBoardList.setAdapter(mAdapter);
		mBoardList.setOnScrollListener(this);
		mCurrent = 1;
		// Locked before the first request so scroll callbacks during the first layout cannot start
		// a second one.
		mLockListView = true;
		new QandAListAction(Tab6QandAListFragment.this.getActivity(),
				mBoardListListener).execute(Integer.toString(mCurrent));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Appends without clearing, so pages pile up in the order they arrive; the unlock comes last
	 * so onScroll can ask for more.
	 */
	private void setList(ArrayList<Tab6QandAListData> listData) {
		for (int i = 0; i < listData.size(); i++) {

			mAdapter.add(listData.get(i));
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
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// count is the first-visible index reached when the list sits at its end; e.g. 20 rows
		// with 8 visible gives 12.
		int count = totalItemCount - visibleItemCount;

		// load the next page once the end of the list is reached
		if (firstVisibleItem >= count && totalItemCount != 0 && !mLockListView
				&& mCurrent < mTotal) {
			// Lock and page bump happen before execute, so further scroll callbacks during the
			// request cannot ask for the same page again.
			mLockListView = true;
			mCurrent++;
			new QandAListAction(Tab6QandAListFragment.this.getActivity(),
					mBoardListListener).execute(Integer.toString(mCurrent));

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
