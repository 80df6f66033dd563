/*
 * Adapter for the shop list: one row per ShopListData, showing only the shop name from the
 * tab2_shop_list_item layout.
 */
package com.galmeren.android.aland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.data.ShopListData;

/**
 * @desc : 매장안내>매장리스트
 */
public class Tab2ShopListAdapter extends ArrayAdapter<ShopListData>
{
    public Tab2ShopListAdapter(Context context) 
    {
        // The resource id 0 is never used to inflate, because getView below inflates its own row
        // layout.
        super(context, 0);
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    // A recycled row is reused as is and only its text is rewritten, so any view state set
	    // elsewhere persists across rows.
	    if(convertView == null) 
	       convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab2_shop_list_item, null);

	    // 매장명
	    ((TextView) convertView.findViewById(R.id.tab2_shop_list_title_txt)).setText(getItem(position).oshop_name);
	    return convertView;
	}
}
