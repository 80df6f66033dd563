package com.galmeren.android.aland.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.data.Tab4SurveyDetailListData;

/**
 * @desc :  사용자게시판>설문게시판
 */
public class Tab4SurveyDetailListAdapter extends ArrayAdapter<Tab4SurveyDetailListData>
{
	private Context mContext;
	/**
	 * These fields hold only the views of the row bound last; every getView call overwrites them.
	 */
	private int mCnt;
	
	private RadioGroup mRadioGroup;
	private RadioButton mChoice01Radio, mChoice02Radio, mChoice03Radio, mChoice04Radio, mChoice05Radio;

	private tab4SurveyListener mListener;
	/**
	 * The checked choice's id by row position, so a recycled group shows its own question's answer.
	 */
	private SparseIntArray mCheckedIds = new SparseIntArray();
	/**
	 * Receives the question's poit_idx and the chosen answer as a string from "1" to "5".
	 */
	public interface tab4SurveyListener
	{
		public void setCheck(String poit_idx, String idx);
	}
	
	public Tab4SurveyDetailListAdapter(Context context, tab4SurveyListener listener) 
	{
		super(context, 0);
	    this.mContext = context;
	    this.mListener = listener;
	}	
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) 
    {
	    if(convertView == null) 
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab4_survey_detail_list_item, null);
		
	    try
	    {
	    	// 데이터 object 가져오기
		    final Tab4SurveyDetailListData mData = getItem(position);
		    
		    // 질문
		    ((TextView) convertView.findViewById(R.id.tab4_notify_list_title_txt)).setText(mData.poit_subj);
		    
		    // 라디오버튼
		    mRadioGroup = (RadioGroup) convertView.findViewById(R.id.radio_group);
		    // The old listener is removed before the row's own answer is checked, so restoring it
		    // reports nothing. Set again on every bind so a recycled group reports the question of
		    // the row it now shows.
		    mRadioGroup.setOnCheckedChangeListener(null);
		    mRadioGroup.check(mCheckedIds.get(position, -1));
		    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		    {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					mCheckedIds.put(position, checkedId);
					// Choice n reports "n". Any other id, including -1 when the group is cleared,
					// reports "5".
					if(R.id.choice_01_radio == checkedId)
						mListener.setCheck(mData.poit_idx,"1");
					else if(R.id.choice_02_radio == checkedId)
						mListener.setCheck(mData.poit_idx,"2");
					else if(R.id.choice_03_radio == checkedId)
						mListener.setCheck(mData.poit_idx,"3");
					else if(R.id.choice_04_radio == checkedId)
						mListener.setCheck(mData.poit_idx,"4");
					else
						mListener.setCheck(mData.poit_idx,"5");
				}
		   });
		   
		   mChoice01Radio = (RadioButton) convertView.findViewById(R.id.choice_01_radio);
		   mChoice02Radio = (RadioButton) convertView.findViewById(R.id.choice_02_radio);
		   mChoice03Radio = (RadioButton) convertView.findViewById(R.id.choice_03_radio);
		   mChoice04Radio = (RadioButton) convertView.findViewById(R.id.choice_04_radio);
		   mChoice05Radio = (RadioButton) convertView.findViewById(R.id.choice_05_radio);
		     
		   // 설문항목
	       mCnt = Integer.parseInt(mData.poitex_cnt);
	    
	       // Shows the first mCnt choices, choice n taking ex(n-1): a count of 3 shows ex0, ex1
	       // and ex2. Any count outside 1 to 4, zero or negative included, shows all five. All are
	       // hidden first, so a recycled row shows none of an earlier question's choices.
	       for(int i = 0; i < mRadioGroup.getChildCount(); i++)
	    	   mRadioGroup.getChildAt(i).setVisibility(View.GONE);
	       if(1 == mCnt)
	       {
		      mChoice01Radio.setVisibility(View.VISIBLE);
		      mChoice01Radio.setText(mData.ex0);
	       }
		   else if(2 == mCnt)
		   {
			  mChoice01Radio.setVisibility(View.VISIBLE);
			  mChoice01Radio.setText(mData.ex0);
			  mChoice02Radio.setVisibility(View.VISIBLE);
		      mChoice02Radio.setText(mData.ex1);		
		   }
		   else if(3 == mCnt)
		   {
			  mChoice01Radio.setVisibility(View.VISIBLE);
			  mChoice01Radio.setText(mData.ex0);
			  mChoice02Radio.setVisibility(View.VISIBLE);
		      mChoice02Radio.setText(mData.ex1);	
		      mChoice03Radio.setVisibility(View.VISIBLE);
		      mChoice03Radio.setText(mData.ex2);
		   }
		   else if(4 == mCnt)
		   {
			  mChoice01Radio.setVisibility(View.VISIBLE);
			  mChoice01Radio.setText(mData.ex0);
			  mChoice02Radio.setVisibility(View.VISIBLE);
		      mChoice02Radio.setText(mData.ex1);	
		      mChoice03Radio.setVisibility(View.VISIBLE);
		      mChoice03Radio.setText(mData.ex2);
		      mChoice04Radio.setVisibility(View.VISIBLE);
		      mChoice04Radio.setText(mData.ex3);			
		   }
		   else
		   {
			  mChoice01Radio.setVisibility(View.VISIBLE);
			  mChoice01Radio.setText(mData.ex0);
			  mChoice02Radio.setVisibility(View.VISIBLE);
		      mChoice02Radio.setText(mData.ex1);	
		      mChoice03Radio.setVisibility(View.VISIBLE);
		      mChoice03Radio.setText(mData.ex2);
		      mChoice04Radio.setVisibility(View.VISIBLE);
		      mChoice04Radio.setText(mData.ex3);		
		      mChoice05Radio.setVisibility(View.VISIBLE);
		      mChoice05Radio.setText(mData.ex4);
		   }
	    }
	    catch(Exception e)
	    {
		    // Binding failures are only logged; the row is returned as far as it was filled.
		    e.printStackTrace();
	    }
	        
	    return convertView;
	 }
}
