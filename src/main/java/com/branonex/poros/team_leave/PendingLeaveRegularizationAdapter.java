/*
 * Binds a list of leave and attendance-regularization requests to rows that a manager can tick for
 * bulk approval. Each row shows the requester, leave type, colour-coded status, reason, a date or
 * date range, day count and half/full-day label. Clock-in and clock-out times appear only for
 * attendance regularization entries. Tick state lives in each item's checked flag rather than in
 * the views: the row checkbox writes it, selectAllLeave and unSelectAllLeave overwrite it, and
 * getSelectedCount and getSelectedLeaveId read it to build the bulk action. Row clicks and ticks
 * are passed to optional listeners set through the two setters.
 */
package com.branonex.poros.team_leave;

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

public class PendingLeaveRegularizationAdapter extends RecyclerView.Adapter<PendingLeaveRegularizationAdapter.ViewHolder>
{

    /**
     * The caller's list itself, not a copy, so every checked-flag change lands on the caller's
     * items and edits the caller makes show after a notify.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    /**
     * Both listeners may be left unset; the row handlers test for null before calling them.
     */
    PendingLeaveRegularizationAdapter.OnItemClickListener onItemClickListener;
    PendingLeaveRegularizationAdapter.OnItemCheckListener onItemCheckListener;
    /**
     * Used to resolve the status drawable and colours; rows themselves are inflated from the
     * parent's context.
     */
    Context context;

    public PendingLeaveRegularizationAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list,Context context)
    {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(PendingLeaveRegularizationAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemCheckListener(PendingLeaveRegularizationAdapter.OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    public PendingLeaveRegularizationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave_regul_pending_new, parent, false);
        return new PendingLeaveRegularizationAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(PendingLeaveRegularizationAdapter.ViewHolder holder, final int position) {

        // Only NumberFormatException is caught and logged; any other exception thrown while
        // binding propagates to RecyclerView.
        try {
            ManagerLeaveHistoryBean.Result result = list.get(position);
            holder.txtLeaveName.setText(result.getName());
            holder.txtName.setText(result.getDisplay_name());

            // Status views are touched only when a status is present, so getColoredDrawable and
            // getColoredStatus never receive null or empty text from here.
            if (!TextUtils.isEmpty(result.getLeave_status())) {
                holder.txtStatus.setBackground(getColoredDrawable(result.getLeave_status()));
                holder.txtStatus.setText(result.getLeave_status());
                holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));
            }

            // An empty or null reason still sets the text, to "Reason : N/A", so a recycled row
            // never shows an older reason.
            if(!TextUtils.isEmpty(result.getReason())){
                holder.txtLeaveReason.setText("Reason : "+result.getReason());
            }else{
                holder.txtLeaveReason.setText("Reason : N/A");
            }

            // Both ends are parsed with the clock-in timestamp pattern and reformatted for
            // display; the single-date check below compares these formatted strings.
            String strFromDate = SharedObjects.convertDateFormat(result.getFrom_date(),AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            String strToDate = SharedObjects.convertDateFormat(result.getTo_date(),AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);

            String strDate = strFromDate+" - "+strToDate;

            // Comparing formatted text means two timestamps that render alike, such as a one-day
            // leave whose ends carry different times, show one date instead of "X - X".
            if(strFromDate.equalsIgnoreCase(strToDate)){
                holder.txtLeaveDate.setText(strFromDate);
            }else{
                holder.txtLeaveDate.setText(strDate);
            }


            // Only entries named "attendance regularization" in any case get the clock row, built
            // from the same from and to timestamps with a time pattern; every other row hides the
            // block with GONE so it takes no space.
            if(result.getName().equalsIgnoreCase("attendance regularization")){
                String strClockInTime = SharedObjects.convertDateFormat(result.getFrom_date(),AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_TIME_ATTENDANCE);
                String strClockOutTime = SharedObjects.convertDateFormat(result.getTo_date(),AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_TIME_ATTENDANCE);
                holder.txtClockIn.setText(strClockInTime);
                holder.txtClockout.setText(strClockOutTime);
                holder.llClockInOut.setVisibility(View.VISIBLE);
            }else{
                holder.llClockInOut.setVisibility(View.GONE);
            }

            // The days count is shown as given with " Day" appended, e.g. "2" shows "2 Day".
            holder.txtDayCount.setText(result.getDays_count()+" Day");
            // The duration code is mapped to a label and wrapped in parentheses: "fh" gives
            // "(First Half)", an unknown code gives "()".
            holder.txtDuration.setText("("+getLeaveDuration(result.getDuration())+")");

            // The box shows the item's own flag, so a recycled row never keeps another row's tick.
            holder.cbApprove.setChecked(result.isChecked());
            // onClick runs after the CheckBox has toggled itself, so isChecked() is the new state;
            // storing it on the item is what getSelectedCount and getSelectedLeaveId later read.
            // Each bind replaces the previous listener on the box.
            holder.cbApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.get(position).setChecked(((CheckBox) v).isChecked());
                    if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheckListener(position, list.get(position));
                    }
                }
            });

            // A tap on the whole row passes the bound position and item to the click listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position, list.get(position));
                    }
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
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //**********************************************************************************************
    //**********************************************************************************************
    //                                  Inner Class
    //**********************************************************************************************
    //**********************************************************************************************
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtLeaveDate,txtStatus,txtAppliedDate,txtToDate1,txtFromDate1,txtDayCount
                ,txtClockIn,txtClockout,txtName,txtFromDate,txtToDate,txtDuration,
                txtLeaveName,txtCancelReason,txtLeaveReason;
        ImageView imgStatus;
        CheckBox cbApprove;
        LinearLayout llCancelReason,llLeaveReason,llFromDate,llClockInOut;

        /**
         * Each view is looked up once when the row is inflated, so binding only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtLeaveDate = itemView.findViewById(R.id.txtLeaveDate);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtAppliedDate = itemView.findViewById(R.id.txtAppliedDate);
            txtToDate1 = itemView.findViewById(R.id.txtToDate1);
            txtFromDate1 = itemView.findViewById(R.id.txtFromDate1);
            txtDayCount = itemView.findViewById(R.id.txtDayCount);
            txtClockIn = itemView.findViewById(R.id.txtClockIn);
            txtClockout = itemView.findViewById(R.id.txtClockout);
            llClockInOut = itemView.findViewById(R.id.llClockInOut);

            txtName = itemView.findViewById(R.id.txtName);
            txtFromDate = itemView.findViewById(R.id.txtFromDate);
            txtToDate = itemView.findViewById(R.id.txtToDate);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtLeaveName = itemView.findViewById(R.id.txtLeaveName);
            txtCancelReason = itemView.findViewById(R.id.txtCancelReason);
            txtLeaveReason = itemView.findViewById(R.id.txtLeaveReason);

            llCancelReason = itemView.findViewById(R.id.llCancelReason);
            llLeaveReason = itemView.findViewById(R.id.llLeaveReason);
            llFromDate = itemView.findViewById(R.id.llFromDate);
            cbApprove = itemView.findViewById(R.id.cbApprove);


        }
    }

    /**
     * Returns the held list itself, so callers see and can change the checked flags directly.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return list;
    }

    /**
     * Starts from the bg_status shape and tints it with MULTIPLY: the three cancel or reject
     * statuses in any case give tomato, exactly "Approved" gives greenBlue, exactly "Pending"
     * gives warmGreyTwo; other text, including "approved" in lower case, leaves the drawable
     * untinted.
     */
    private Drawable getColoredDrawable(String status) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_status);
        if(status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")){
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.tomato), PorterDuff.Mode.MULTIPLY));
        }else if (status.equals("Approved")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.greenBlue), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Pending")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY));
        }
        return drawable;
    }
    /**
     * Uses the same three groups as the badge, but every comparison here ignores case; with no
     * match color stays 0, a fully transparent ARGB value, so the status strip shows nothing.
     */
    private int getColoredStatus(String status) {
        int color = 0;
        if(status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")){
            color =  ContextCompat.getColor(context, R.color.tomato);
        }else if (status.equalsIgnoreCase("Approved")) {
            color =   ContextCompat.getColor(context, R.color.greenBlue);
        } else if (status.equalsIgnoreCase("Pending")) {
            color = ContextCompat.getColor(context, R.color.warmGreyTwo);
        }
        return color;
    }
    /**
     * Maps duration codes case-insensitively: "f" is a full day, "fh" the first half, "sh" the
     * second half; anything else returns the empty string.
     */
    private String getLeaveDuration(String duration){
        String des = "";
        if(duration.equalsIgnoreCase("f")){
            des = "Full Day";
        }else if(duration.equalsIgnoreCase("sh")){
            des = "Second Half";
        }else if(duration.equalsIgnoreCase("fh")){
            des = "First Half";
        }
        return des;
    }

    /**
     * Fired on a row tap with the bound position and item.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(int position,ManagerLeaveHistoryBean.Result result);
    }
    /**
     * Fired after a checkbox click, once the item's flag already holds the new state.
     */
    public interface OnItemCheckListener{
        public void onItemCheckListener(int position,ManagerLeaveHistoryBean.Result result);
    }

    /**
     * Counts ticked items across the whole list, not only visible rows; 5 items with 2 ticked
     * gives 2, and an empty list gives 0.
     */
    public int getSelectedCount(){
        int count = 0;
        for(int poss=0;poss < list.size();poss++){
            ManagerLeaveHistoryBean.Result result = list.get(poss);
            if(result.isChecked()){
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the ids of ticked items in list order, each followed by a comma, so ids 12 and 15 give
     * "12,15," and no selection gives "".
     */
    public String getSelectedLeaveId(){
        String strId = "";
        for(int poss = 0;poss < list.size();poss++){
            ManagerLeaveHistoryBean.Result result = list.get(poss);
            if(result.isChecked()){
                strId = strId+result.getLeave_id()+",";
            }
        }
        return strId;
    }

    /**
     * Sets every flag, then calls notifyDataSetChanged so bound checkboxes rebind from the items;
     * onItemCheckListener is not called for these changes.
     */
    public void selectAllLeave(){
        for(int poss=0;poss < list.size();poss++){
            ManagerLeaveHistoryBean.Result result = list.get(poss);
            if(!result.isChecked()){
                result.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Mirror of selectAllLeave: clears every flag, rebinds all rows and fires no check callback.
     */
    public void unSelectAllLeave(){
        for(int poss=0;poss < list.size();poss++){
            ManagerLeaveHistoryBean.Result result = list.get(poss);
            if(result.isChecked()){
                result.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Indexes the full list; an out-of-range index throws IndexOutOfBoundsException.
     */
    public ManagerLeaveHistoryBean.Result getItem(int poss){
        return list.get(poss);
    }

}
