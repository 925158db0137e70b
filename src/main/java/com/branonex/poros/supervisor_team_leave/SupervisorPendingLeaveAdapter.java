/*
 * Shows leave records as list rows, each with a status colour, reasons, a day and month range, and
 * an approval checkbox. onBindViewHolder reformats each record's dates with
 * SharedObjects.convertDateFormat and splits them into day, month and year parts. The checkbox
 * writes its state into the shared list items, which the selection methods count, join or reset.
 * Items whose leave type id is "24" get no visible checkbox and are skipped by selectAllLeave, so
 * bulk selection only reaches rows the user could tick. Row taps and checkbox clicks go to the
 * optional listeners along with the bound position.
 */
package com.branonex.poros.supervisor_team_leave;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class SupervisorPendingLeaveAdapter extends RecyclerView.Adapter<SupervisorPendingLeaveAdapter.ViewHolder>{	
	/**
	 * Stored as passed in, not copied. Each item's checked flag is the only selection state; the
	 * checkbox and the bulk select methods both use it.
	 */
	ArrayList<ManagerLeaveHistoryBean.Result> list;
	Context context;

	/**
	 * Either listener may stay null, and the click handlers check for that before calling.
	 */
	OnItemClickListener onItemClickListener;
	OnItemCheckListener onItemCheckListener;
	
	public interface OnItemClickListener {
        void onItemClickListener(int position, ManagerLeaveHistoryBean.Result item);
    }
	
	public interface OnItemCheckListener {
        void onItemCheckListener(int position, ManagerLeaveHistoryBean.Result item);
    }
	
	public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
	
	public void setOnItemCheckListener(final OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }
	
		
	public SupervisorPendingLeaveAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
			final int viewType) {
		// attachToRoot is false because the RecyclerView adds the row to its parent itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_manage_leave_pending, parent, false);				
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Only NumberFormatException from the month parsing below is caught. When it is thrown,
		// the rest of the row's binding is skipped, including checkbox visibility, state and both
		// click handlers.
		try {			
						
			ManagerLeaveHistoryBean.Result result = list.get(position);
			
			holder.txtLeaveName.setText(result.getName());
			holder.txtName.setText(result.getDisplay_name());

			// The colour helpers call equalsIgnoreCase on the status, so they only run here for a
			// non-null, non-empty status.
			if(!TextUtils.isEmpty(result.getLeave_status())){  
				holder.txtStatus.setBackground(getColoredDrawable(result.getLeave_status()));
				holder.txtStatus.setText(result.getLeave_status());				
				holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));
			} 
			
			// The remarks box shows only for Rejected rows that have manager remarks. Putting the
			// literal first makes a null status compare as false.
			if("Rejected".equalsIgnoreCase(result.getLeave_status())){
				holder.llCancelReason.setVisibility(View.VISIBLE);		
				
				if (!TextUtils.isEmpty(result.getManager_remarks())) {  				
					holder.txtCancelReason.setText(result.getManager_remarks());
				}else {
					holder.llCancelReason.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.llCancelReason.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(result.getReason())) { 
				holder.llLeaveReason.setVisibility(View.VISIBLE);			
				holder.txtLeaveReason.setText(result.getReason());	
			}else {
				holder.llLeaveReason.setVisibility(View.GONE);
			}
			
			// Only the date form is needed here. No time labels are filled in.
			String from_Date = SharedObjects.convertDateFormat(result.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN,	AppConstants.DATE_FORMAT);
			String to_Date = SharedObjects.convertDateFormat(result.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);			
			
			if (!TextUtils.isEmpty(result.getApplied_date())) { 
				String from_appliedDate = SharedObjects.convertDateFormat(result.getApplied_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN,	AppConstants.DATE_FORMAT);
				
				holder.txtAppliedDate.setText("Applied on : "+from_appliedDate);
				holder.txtAppliedDate.setVisibility(View.VISIBLE);
			}else {
				holder.txtAppliedDate.setVisibility(View.GONE);
			}
			
			if(from_Date.equalsIgnoreCase(to_Date)){
				holder.llFromDate.setVisibility(View.GONE);
			}else {
				holder.llFromDate.setVisibility(View.GONE);
			}	
			
			// The code below needs at least three dash-separated parts with a numeric middle part.
			// For a value such as "05-03-2024", arrFromDate is {"05", "03", "2024"}.
			String[] arrFromDate = from_Date.split("-");
			String[] arrToDate = to_Date.split("-");
			
			// A one-day leave shows only its first part, e.g. "05". A range joins both, e.g. "05 -
			// 07".
			if(from_Date.equalsIgnoreCase(to_Date)){			
				holder.txtFromDate.setText(arrFromDate[0]);
			}else{
				holder.txtFromDate.setText(arrFromDate[0]+" - "+arrToDate[0]);
			}	
					
			// Integer.parseInt on the middle part can throw the NumberFormatException caught
			// below. The start month and two-digit year, e.g. "24" from "2024", are stacked on two
			// lines.
			holder.txtFromDate1.setText(AppConstants.getMonth(Integer.parseInt(arrFromDate[1]))+"\n"+arrFromDate[2].substring(2, 4));
			// The end label gets the day part, with the month and full year beneath it in
			// txtToDate1.
			holder.txtToDate.setText(arrToDate[0]);
			holder.txtToDate1.setText(AppConstants.getMonth(Integer.parseInt(arrToDate[1]))+"\n"+arrToDate[2]);		
			
			holder.txtDayCount.setText(result.getDays_count() + " Day");
			// getLeaveDuration maps the code to a label, e.g. "sh" gives "(Second Half)". An
			// unknown code gives "()".
			holder.txtDuration.setText("("+getLeaveDuration(result.getDuration())+")");			

			// The state is set before the listener is attached. setChecked does not fire an
			// OnClickListener, so rebinding reports nothing.
			holder.cbApprove.setChecked(list.get(position).isChecked());
			holder.cbApprove.setTag(list.get(position));
			// A leave type id of "24" hides the checkbox, so such rows cannot be ticked by hand.
			// The else branch makes the checkbox visible again when a recycled row shows another
			// type.
			if(result.getLeave_type_id().equalsIgnoreCase("24")) 
			{
				holder.cbApprove.setVisibility(View.GONE);				
			}	
			else
			{
				holder.cbApprove.setVisibility(View.VISIBLE);								
			}
			holder.cbApprove.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					ManagerLeaveHistoryBean.Result bean = (ManagerLeaveHistoryBean.Result) cb.getTag();					
					// Both writes reach the same object, because the tag and list.get(position)
					// refer to the same item while the list is unchanged since binding.
					bean.setChecked(cb.isChecked());
					list.get(position).setChecked(cb.isChecked());
					
					if (onItemCheckListener != null)
						onItemCheckListener.onItemCheckListener(position, list.get(position));	
				}
			});
			
			// A tap anywhere on the row reports the position captured at bind time.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					
					if (onItemClickListener != null)
                    	onItemClickListener.onItemClickListener(position, list.get(position));
				}
            });
				
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
	/**
	 * Looks up every child view once per inflated row, so binding does no findViewById calls.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		
		TextView txtStatus ,txtAppliedDate,txtToDate1, txtFromDate1, txtDayCount, txtName, txtFromDate, txtToDate,txtDuration,
		txtLeaveName,txtCancelReason,txtLeaveReason;		
		LinearLayout llCancelReason,llLeaveReason ,llFromDate;		
		CheckBox cbApprove;
		ImageView imgStatus;
		
		public ViewHolder(View itemView) {
			super(itemView);			
			
			imgStatus = itemView.findViewById(R.id.imgStatus);
			txtStatus = (TextView) itemView
					.findViewById(R.id.txtStatus);	
			txtAppliedDate =  itemView
					.findViewById(R.id.txtAppliedDate);
			txtToDate1 =  itemView
					.findViewById(R.id.txtToDate1);
			txtFromDate1 =  itemView
					.findViewById(R.id.txtFromDate1);

			txtDayCount = (TextView) itemView
					.findViewById(R.id.txtDayCount);
			txtName = (TextView) itemView
					.findViewById(R.id.txtName);
			txtFromDate =  itemView
					.findViewById(R.id.txtFromDate);
			txtToDate =  itemView
					.findViewById(R.id.txtToDate);
			txtDuration =  itemView
					.findViewById(R.id.txtDuration);

			txtLeaveName = itemView
					.findViewById(R.id.txtLeaveName);
			
			txtCancelReason = (TextView) itemView
					.findViewById(R.id.txtCancelReason);
			txtLeaveReason =  itemView
					.findViewById(R.id.txtLeaveReason);		
			llCancelReason = (LinearLayout) itemView.findViewById(R.id.llCancelReason);	
			llLeaveReason = (LinearLayout) itemView
					.findViewById(R.id.llLeaveReason);
			llFromDate =  itemView
					.findViewById(R.id.llFromDate);
			
			cbApprove =  itemView
					.findViewById(R.id.cbApprove);

		}
	}
	
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }   
    /**
     * Returns the adapter's own list rather than a copy. Changes made to it show up only after a
     * notify call.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList(){
    	return this.list;
    }	
    
    /**
     * Tints a fresh bg_status drawable by multiplying it with a status colour. "Cancel",
     * "Rejected" and "Cancellation request" match in any case and get tomato. "Approved" and
     * "Pending" match only in exactly that case. Any other status stays untinted.
     */
    private Drawable getColoredDrawable(String mstatus){		
		
		Drawable mDrawable = context.getResources().getDrawable(R.drawable.bg_status);
		
		if(mstatus.equalsIgnoreCase("Cancel") || mstatus.equalsIgnoreCase("Rejected") || mstatus.equalsIgnoreCase("Cancellation request") ) {
			
			int color = ContextCompat.getColor(context, R.color.tomato);
			mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		}else if (mstatus.equals("Approved")) {			
			int color = ContextCompat.getColor(context, R.color.greenBlue);
	        // then apply the color filter
	        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		}else if (mstatus.equals("Pending")) {			
			int color = ContextCompat.getColor(context, R.color.warmGreyTwo);
	        // then apply the color filter
	        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		}
		return mDrawable;
	}
    
    /**
     * Uses the same mapping as getColoredDrawable, but every comparison ignores case. Any other
     * status returns 0, which as an ARGB colour int is fully transparent.
     */
    private int getColoredStatus(String mstatus){
    	
    	int statusColor = 0;
    	if(mstatus.equalsIgnoreCase("Cancel") || mstatus.equalsIgnoreCase("Rejected") || mstatus.equalsIgnoreCase("Cancellation request")) {    		
    		statusColor = ContextCompat.getColor(context, R.color.tomato);
    	}else if (mstatus.equalsIgnoreCase("Approved")) {    		
    		statusColor = ContextCompat.getColor(context, R.color.greenBlue);
	        
		}else if (mstatus.equalsIgnoreCase("Pending")) {				
			statusColor = ContextCompat.getColor(context, R.color.warmGreyTwo);	        
		}
		return statusColor;
	}
    
    /**
     * Maps "f", "sh" and "fh", in any case, to their labels. Any other code gives an empty string.
     */
    private String getLeaveDuration(String duration){
		String duration_type = "";
		if (duration.equalsIgnoreCase("f")) {
			duration_type = "Full Day";
		} else if (duration.equalsIgnoreCase("sh")) {
			duration_type = "Second Half";
		} else if (duration.equalsIgnoreCase("fh")) {
			duration_type = "First Half";
		}
		return duration_type;
	}
    
    /**
     * Counts items whose flag is set, including rows not on screen. An empty list gives 0.
     */
    public int getSelectedCount() {
    	int count = 0;
    	for(int i=0; i<list.size(); i++){    		
    		if(list.get(i).isChecked()){
    			count++;    		
    		}
    	}    	
    	return count;
    }
    
    /**
     * Appends each checked id followed by a comma, so ids 7 and 9 give "7,9," and no selection
     * gives "".
     */
    public String getSelectedLeaveId() {
    	String leaveIds = "";
    	for(int i=0; i<list.size(); i++){
    		ManagerLeaveHistoryBean.Result bean = list.get(i);  
    		if(bean.isChecked()){
    			leaveIds = leaveIds+bean.getLeave_id()+",";
    		}
    	}    	
    	return leaveIds;
    }
    
    /**
     * Sets the flag of every item that has a checkbox; type "24" rows, whose checkbox is hidden,
     * stay out of getSelectedCount and getSelectedLeaveId.
     */
    public void selectAllLeave(){
    	
    	for(int i=0; i<list.size(); i++){
    		ManagerLeaveHistoryBean.Result bean = list.get(i);  
    		if(!bean.isChecked() && !bean.getLeave_type_id().equalsIgnoreCase("24")){
    			bean.setChecked(true);
    		}
    	}
    	
    	notifyDataSetChanged();
    }
    
    /**
     * Clears every flag, including any on type "24" items, then redraws all rows.
     */
    public void unSelectAllLeave(){
    	
    	for(int i=0; i<list.size(); i++){
    		ManagerLeaveHistoryBean.Result bean = list.get(i);  
    		if(bean.isChecked()){
    			bean.setChecked(false);
    		}
    	}    	
    	notifyDataSetChanged();
    }
    
    /**
     * Returns the live item at that position. The list's own bounds check applies.
     */
    public ManagerLeaveHistoryBean.Result getItem(int position) {
	    return list.get(position);
	}
}
