/*
 * Lists shops and opens the detail screen for the tapped one. init binds an empty adapter and
 * starts GetShopListAction, whose result setList appends. A tap stores the shop name in
 * preferences, where Tab2DetailFragment reads its title, and then replaces this fragment with the
 * detail for that shop's index.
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
import com.galmeren.android.aland.action.GetShopListAction;
import com.galmeren.android.aland.adapter.Tab2ShopListAdapter;
import com.galmeren.android.aland.data.ShopListData;

import java.util.ArrayList;

public class Tab2Fragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView mShopList;
	private Tab2ShopListAdapter mAdapter;

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab2_fragment, container, false);

		init();
		return mView;
	}

	private void init() {

		mAdapter = new Tab2ShopListAdapter(getActivity());

		mShopList = (ListView) mView.findViewById(R.id.shop_list);
		mShopList.setAdapter(mAdapter);
		mShopList.setOnItemClickListener(this);

		new GetShopListAction(getActivity(),mShopListListener).execute();
	}

	/**
	 * Appends to what the adapter already holds; notifying once after the loop redraws the list a
	 * single time.
	 */
	private void setList(ArrayList<ShopListData> arList){
		for(int i = 0;i < arList.size();i++){
			mAdapter.add(arList.get(i));
		}
		mAdapter.notifyDataSetChanged();
	}

	private void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			FragmentTransaction ft = fm.beginTransaction();
			// Replaces rather than adds, and goes on the back stack so that Back brings the list
			// back.
			ft.replace(R.id.fragment_content, fragment, tag);
			ft.addToBackStack("");
			ft.commit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Must be written before the detail fragment is created, since its init reads the name for
		// the title.
		PrefUtil.setString(getActivity(), PrefUtil.OFFLINE_SHOP_NAME, mAdapter.getItem(position).oshop_name);

		replaceFragment(Tab2DetailFragment.newInstance(mAdapter.getItem(position).oshop_idx),"");
	}


	private GetShopListAction.getShopListListener mShopListListener = new GetShopListAction.getShopListListener() {

		@Override
		public void onResult(ArrayList<ShopListData> arList) {
			setList(arList);
		}
	};
}
