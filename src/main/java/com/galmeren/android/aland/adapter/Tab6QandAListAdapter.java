/*
 * Lists question-and-answer items, each a title over a content block that opens and closes on a
 * tap. add keeps an item only when it has a no and either a subject or contents. getView binds
 * both texts and restores the block from mOpen, the open-by-position map that the click handler
 * updates before redrawing the list.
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
import com.galmeren.android.aland.data.Tab6QandAListData;

/**
 * @desc : Q&A
 */
public class Tab6QandAListAdapter extends ArrayAdapter<Tab6QandAListData>
{
    private Context mContext;
    /** Expanded rows by position, so a recycled row shows its own item's state. */
    private SparseBooleanArray mOpen = new SparseBooleanArray();
   	
    public Tab6QandAListAdapter(Context context) 
    {
        super(context, 0);
        this.mContext = context;
    }

    @Override
    public void add(Tab6QandAListData object) 
    {
    	// Both parts must hold: an item whose no is "" is dropped even with a subject, and one
    	// with a no but with subject and contents both null or empty is dropped too.
    	if(!TextUtils.isEmpty(object.no) && (!TextUtils.isEmpty(object.contents) || !TextUtils.isEmpty(object.subject)))
    		 super.add(object);
    }	
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    if(convertView == null) 
	       convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab6_qna_list_item, null);
		
	    try
	    {
		    final Tab6QandAListData mData = getItem(position);
		    
	    	LinearLayout mItemLin = (LinearLayout) convertView.findViewById(R.id.tab6_qanda_item_lin);
			final LinearLayout mContentLin = (LinearLayout) convertView.findViewById(R.id.tab6_qanda_content_lin);
			// Unset positions read false, so each row starts closed.
			mContentLin.setVisibility(mOpen.get(position) ? View.VISIBLE : View.GONE);
			
			//내용보기
			mItemLin.setOnClickListener(new View.OnClickListener() 
			{
			    @Override
				public void onClick(View v) 
			    {
			    	// Toggles from what is shown, stores the new state under the bound position,
			    	// then rebinds the visible rows so they reread mOpen.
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
		    ((TextView) convertView.findViewById(R.id.tab6_qanda_list_title_txt)).setText(mData.subject);
		    // 내용
		    ((TextView) convertView.findViewById(R.id.tab6_qanda_list_content_txt)).setText(mData.contents);
	    }
	    catch(Exception e)
	    {
		    e.printStackTrace();
	    }
	   
	    return convertView;
	 }
}
