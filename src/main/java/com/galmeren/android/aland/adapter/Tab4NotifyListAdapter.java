/*
 * Feeds a list of notice items, each drawn as a title, a date and a content block that opens and
 * closes on a tap. The add method drops any item whose subject and contents are both empty.
 * getView binds the texts and restores the block from mOpen, which the row's click handler flips
 * before redrawing the list.
 */
package com.galmeren.android.aland.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.data.Tab4NotifyListData;

/**
 * @desc : 설정>공지사항리스트
 */
public class Tab4NotifyListAdapter extends ArrayAdapter<Tab4NotifyListData>
{
    private Context mContext;
    /** Expanded rows by position, so a recycled row shows its own item's state. */
    private SparseBooleanArray mOpen = new SparseBooleanArray();

    public Tab4NotifyListAdapter(Context context) 
    {
        super(context, 0);
        this.mContext = context;
    }

    @Override
    public void add(Tab4NotifyListData object) 
    {
    	// TextUtils.isEmpty treats null and "" alike, so an item with subject "" and contents null
    	// is dropped, while one with only a subject is kept.
    	if(!TextUtils.isEmpty(object.contents) || !TextUtils.isEmpty(object.subject))
             super.add(object);
    }	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    if(convertView == null) 
	       convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab4_notify_list_item, null);
		
	    try
	    {
		    final Tab4NotifyListData mData = getItem(position);
		    
			LinearLayout mItemLin = (LinearLayout) convertView.findViewById(R.id.tab4_notify_item_lin);
			final LinearLayout mContentLin = (LinearLayout) convertView.findViewById(R.id.tab4_notify_content_lin);
			// SparseBooleanArray.get returns false for a position never tapped, so each row starts
			// closed.
			mContentLin.setVisibility(mOpen.get(position) ? View.VISIBLE : View.GONE);
			
			//내용보기
			mItemLin.setOnClickListener(new View.OnClickListener() 
			{
			    @Override
				public void onClick(View v) 
			    {
			    	// Flips the state the row shows now and records it under the position captured
			    	// at bind time; notifyDataSetChanged then rebinds the visible rows, which
			    	// reread mOpen.
			    	if(mContentLin.getVisibility() == View.VISIBLE)
			    	{
			    		mContentLin.setVisibility(View.GONE);
			    		mOpen.put(position, false);
			    		notifyDataSetChanged();
			    	}
			    	else
			    	{
			    		mContentLin.setVisibility(View.VISIBLE);
			    		mOpen.put(position, true);
			    		notifyDataSetChanged();
			    	}
			    }
			});
		    
		    // 제목
		    ((TextView) convertView.findViewById(R.id.tab4_notify_list_title_txt)).setText(mData.subject);
		    // 날짜
		    ((TextView) convertView.findViewById(R.id.tab4_notify_list_date_txt)).setText(mData.regdt);
		    // 내용
		    ((TextView) convertView.findViewById(R.id.tab4_notify_list_content_txt)).setText(mData.contents);
		        
	    }
	    catch(Exception e)
	    {
		    // Any failure while binding is only printed, and the row is still returned, filled as
		    // far as it got.
		    e.printStackTrace();
	    }
	    return convertView;
	}
}
