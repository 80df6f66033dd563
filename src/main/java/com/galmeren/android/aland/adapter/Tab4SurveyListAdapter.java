/*
 * Draws one row per survey with its subject and its period, reusing convertView when one is given.
 * The period joins poll_sdate and poll_date with a tilde, so a start S and an end E read S~E, and
 * a null field prints as the text null.
 */
package com.galmeren.android.aland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.data.Tab4SurveyListData;

/**
 * @desc :  사용자게시판>설문게시판
 */
public class Tab4SurveyListAdapter extends ArrayAdapter<Tab4SurveyListData>
{
    private Context mContext;
    
    public Tab4SurveyListAdapter(Context context) 
    {
        super(context, 0);
        this.mContext = context;
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    if(convertView == null) 
	       convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab4_survey_list_item, null);
		
	    try
	    {
		    final Tab4SurveyListData mData = getItem(position);
		    
		    // 제목
		    ((TextView) convertView.findViewById(R.id.tab4_survey_list_title_txt)).setText(mData.poll_subj);
		    // 날짜
		    ((TextView) convertView.findViewById(R.id.tab4_survey_list_date_txt)).setText(mData.poll_sdate + "~" + mData.poll_date);
	    }
	    catch(Exception e)
	    {
		    // A binding failure is only printed; the row is returned as far as it was filled.
		    e.printStackTrace();
	    }
	   
	    return convertView;
	}
}
