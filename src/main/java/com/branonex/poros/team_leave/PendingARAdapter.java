/*
 * Shows a manager's pending leave and attendance-regularization requests in RecyclerView rows.
 * Each row has a checkbox for bulk selection plus reject and approve buttons. The list field keeps
 * every record and arrDataFilter the shown ones; binding, counting, the selection helpers and all
 * callbacks work on arrDataFilter. Selection lives on each record's checked flag, so
 * getSelectedCount and getSelectedLeaveId read it straight from the records, and selectAllLeave
 * and unSelectAllLeave change the flags and then rebind. Row, reject and approve taps go to
 * OnItemClickListener and checkbox taps go to OnItemCheckListener. Each filter result also reports
 * through onViewHideListener whether any rows remain.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class PendingARAdapter extends RecyclerView.Adapter<PendingARAdapter.ViewHolder> implements Filterable {
    /**
     * The records the rows currently show; each filter result replaces it, and selection helpers
     * only walk this list.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> arrDataFilter;
    /**
     * The full set the filter searches; the constructor gives it the same reference as
     * arrDataFilter.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    Context context;

    public PendingARAdapter(ArrayList<ManagerLeaveHistoryBean.Result> myArrayList, Context context) {
        this.arrDataFilter = myArrayList;
        this.list = myArrayList;
        this.context = context;
    }

    OnItemClickListener onItemClickListener;

    /**
     * The three tap methods each receive the row position and its record from the shown list;
     * onViewHideListener is called by each filter result with true when at least one row matches.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ManagerLeaveHistoryBean.Result result);
        void onItemRejectClickListener(int position, ManagerLeaveHistoryBean.Result result);
        void onItemApproveClickListener(int position, ManagerLeaveHistoryBean.Result result);
        void onViewHideListener(boolean state);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener= onItemClickListener;
    }

    OnItemCheckListener onItemCheckListener;

    /**
     * Fired after a checkbox toggle has already written the new state onto the record.
     */
    public interface OnItemCheckListener {
        void onItemCheckListener(int position, ManagerLeaveHistoryBean.Result result);
    }
    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener= onItemCheckListener;
    }

    @Override
    public PendingARAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_manage_ar_pending_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingARAdapter.ViewHolder holder, final int position) {
        // A NumberFormatException thrown while filling the row is printed and the rest of that
        // row's setup is skipped; any other exception still propagates.
        try {
            final ManagerLeaveHistoryBean.Result result = arrDataFilter.get(position);
            holder.txtLeaveName.setText(result.getName());
            holder.txtName.setText(result.getDisplay_name());
            if (!TextUtils.isEmpty(result.getLeave_status())) {
                holder.txtStatus.setBackground(getColoredDrawable(result.getLeave_status()));
                holder.txtStatus.setText(result.getLeave_status());
                holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));
            }
            String reason;
            // Both ends become day-month-year text so a same-day request can be shown as one date.
            String from_date=SharedObjects.convertDateFormat(result.getFrom_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                    AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            String to_date=SharedObjects.convertDateFormat(result.getTo_date(),
                    AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                    AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            String date;
            // If both ends format to the same day text, a single date is shown; otherwise the row
            // reads "from - to".
            if(!from_date.equalsIgnoreCase(to_date)){
                date=from_date +" - "+ to_date;
            }else{
                date=from_date;
            }

            holder.txtLeaveDate.setText(date);
            if (!TextUtils.isEmpty(result.getReason())) {
                reason = "Reason : "+result.getReason();
                holder.txtLeaveReason.setText(reason);
            }else{
                holder.txtLeaveReason.setText("Reason : N/A");
            }
            // The applied date uses DATE_FORMAT rather than the day-month-year pattern and reuses
            // the date variable; the view is hidden when no applied date is set.
            if (!TextUtils.isEmpty(result.getApplied_date())) {
                date=SharedObjects.convertDateFormat(result.getApplied_date(),
                        AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                        AppConstants.DATE_FORMAT);
                holder.txtAppliedDate.setText(date);
                holder.txtAppliedDate.setVisibility(View.VISIBLE);
            }else{
                holder.txtAppliedDate.setVisibility(View.GONE);
            }

            // The comparison is on text: exactly "0.5" hides the count and shows only the half-day
            // label, while "1" or "2.5" show the count beside the label.
            if (result.getDays_count().equals("0.5")) {
                holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");
                holder.txtDayCount.setVisibility(View.GONE);
            } else {
                holder.txtDayCount.setVisibility(View.VISIBLE);
                holder.txtDayCount.setText(result.getDays_count());
                holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");
            }
            // For regularization requests, from_date and to_date fill the clock-in and clock-out
            // views, reformatted with DATE_TIME_ATTENDANCE; other leave types leave those views as
            // the holder last had them.
            if(result.getName().equalsIgnoreCase("attendance regularization")){
                String strClockIn=SharedObjects.convertDateFormat(result.getFrom_date(),
                        AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_TIME_ATTENDANCE);
                String strClockOut=SharedObjects.convertDateFormat(result.getTo_date(),
                        AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_TIME_ATTENDANCE);
                holder.txtClockIn.setText(strClockIn);
                holder.txtClockout.setText(strClockOut);
            }
            // The checkbox state comes from the record rather than the view, so a reused holder
            // shows each record's own selection.
            holder.cbApprove.setChecked(arrDataFilter.get(position).isChecked());
            // The tag carries the record so the click handler can reach the record that was bound
            // to this checkbox.
            holder.cbApprove.setTag(arrDataFilter.get(position));
            holder.cbApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    ManagerLeaveHistoryBean.Result bean = (ManagerLeaveHistoryBean.Result) cb.getTag();
                    // Both the tagged record and the record at the captured position receive the
                    // new state; when they are the same record, this amounts to one update.
                    bean.setChecked(cb.isChecked());
                    arrDataFilter.get(position).setChecked(cb.isChecked());
                    // The listener runs after the flag is stored, so a getSelectedCount call
                    // inside the callback already counts this toggle.
                    if(onItemCheckListener!=null){
                        onItemCheckListener.onItemCheckListener(position, arrDataFilter.get(position));
                    }
                }
            });

            // A row tap reports through the row callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null) onItemClickListener.onItemClickListener(position, arrDataFilter.get(position));
                }
            });
            // Taps on txtCancelLeave are reported as rejections.
            holder.txtCancelLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemRejectClickListener(position, arrDataFilter.get(position));
                    }
                }
            });
            holder.txtApproveLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemApproveClickListener(position, arrDataFilter.get(position));
                    }
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrDataFilter.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return arrDataFilter;
    }


    /**
     * Looks up each row's views once when the row is inflated, including the checkbox and the
     * reject and approve buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtLeaveDate;
        TextView txtClockIn,txtClockout;
        TextView txtStatus,txtCancelLeave,txtApproveLeave;
        TextView txtName;
        TextView txtCancelReason;
        TextView txtDuration;
        ImageView imgStatus;
        TextView txtLeaveName;
        CheckBox cbApprove;
        TextView txtLeaveReason;
        TextView txtAppliedDate;
        TextView txtDayCount;
        public ViewHolder(View itemView) {
            super(itemView);
            txtCancelLeave=itemView.findViewById(R.id.txtCancelLeave);
            txtApproveLeave=itemView.findViewById(R.id.txtApproveLeave);
            txtLeaveDate=itemView.findViewById(R.id.txtLeaveDate);
            txtClockIn=itemView.findViewById(R.id.txtClockIn);
            txtClockout=itemView.findViewById(R.id.txtClockout);
            imgStatus=itemView.findViewById(R.id.imgStatus);
            txtStatus=itemView.findViewById(R.id.txtStatus);
            txtAppliedDate=itemView.findViewById(R.id.txtAppliedDate);
            txtDayCount=itemView.findViewById(R.id.txtDayCount);
            txtName=itemView.findViewById(R.id.txtName);
            txtDuration=itemView.findViewById(R.id.txtDuration);
            txtLeaveName=itemView.findViewById(R.id.txtLeaveName);
            txtCancelReason=itemView.findViewById(R.id.txtCancelReason);
            txtLeaveReason=itemView.findViewById(R.id.txtLeaveReason);
            cbApprove=itemView.findViewById(R.id.cbApprove);
        }
    }

    /**
     * Unlike getColoredStatus, only the cancel group is matched case-insensitively here;
     * "Approved" and "Pending" must match case exactly to get greenBlue or warmGreyTwo, and
     * anything else stays untinted.
     */
    private Drawable getColoredDrawable(String leave_status) {
        Drawable bg = context.getResources().getDrawable(R.drawable.bg_status);
        if (leave_status.equalsIgnoreCase("Cancel") ||leave_status.equalsIgnoreCase("Rejected") ||leave_status.equalsIgnoreCase("Cancellation request")) {
            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.tomato), PorterDuff.Mode.MULTIPLY ) );
        } else if (leave_status.equals("Approved")) {
            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.greenBlue), PorterDuff.Mode.MULTIPLY ) );
        } else if (leave_status.equals("Pending")) {
            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY ) );
        }
        return bg;
    }
    /**
     * Case-insensitive match for the side strip color; an unknown status returns 0, a fully
     * transparent ARGB value.
     */
    private int getColoredStatus(String leave_status) {
        int color=0;
        if (leave_status.equalsIgnoreCase("Cancel") ||leave_status.equalsIgnoreCase("Rejected") ||leave_status.equalsIgnoreCase("Cancellation request")) {
            color=ContextCompat.getColor(context,R.color.tomato);
        } else if(leave_status.equalsIgnoreCase("Approved")){
            color=ContextCompat.getColor(context,R.color.greenBlue);
        } else if(leave_status.equalsIgnoreCase("Pending")){
            color=ContextCompat.getColor(context,R.color.warmGreyTwo);
        }
        return color;
    }
    /**
     * "f" gives Full Day, "fh" gives First Half and "sh" gives Second Half, ignoring case; any
     * other code gives "", so the row shows "()".
     */
    private String getLeaveDuration(String duration) {
        return duration.equalsIgnoreCase("f") ? "Full Day" :
                duration.equalsIgnoreCase("sh") ?  "Second Half" :
                        duration.equalsIgnoreCase("fh") ? "First Half" : "";
    }

    /**
     * Counts only checked records in the shown list; records hidden by the current filter keep
     * their flags but are not counted.
     */
    public int getSelectedCount() {
        int count=0;
        for (int i = 0; i <arrDataFilter.size() ; i++) {
            if(arrDataFilter.get(i).isChecked()) {
                count=count+1;
            }
        }
        return count;
    }
    /**
     * Joins checked ids with a comma after each one. For example, checked ids 12 and 15 give
     * "12,15,", and nothing checked gives "".
     */
    public String getSelectedLeaveId() {
        String leave_ids = "";
        for (int i = 0; i < arrDataFilter.size(); i++) {
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if (bean.isChecked()) {
                leave_ids += bean.getLeave_id() + ",";
            }
        }
        return leave_ids;
    }
    /**
     * Checks every shown record, then rebinds all rows so the checkboxes redraw; records hidden by
     * the filter keep their state.
     */
    public void selectAllLeave() {
        for (int i = 0; i <arrDataFilter.size() ; i++) {
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if(!bean.isChecked()) {
                bean.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Clears the flag on every shown record and rebinds; records hidden by the filter stay
     * selected if they were.
     */
    public void unSelectAllLeave() {
        for (int i = 0; i <arrDataFilter.size() ; i++) {
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if(bean.isChecked()) {
                bean.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
    public ManagerLeaveHistoryBean.Result getItem(int position) {
        return arrDataFilter.get(position);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ManagerLeaveHistoryBean.Result> filteredList = new ArrayList<>();
                // An empty query copies every record from list into a new ArrayList, so clearing
                // the search restores all rows.
                if (charString.isEmpty()) {
                    filteredList.addAll(list);
                } else {
                    for (ManagerLeaveHistoryBean.Result myempBean : list) {

                        // match on display name
                        if (myempBean.getDisplay_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(myempBean);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For example, a query that matches no display name sets an empty list and passes
                // false before the rows refresh.
                arrDataFilter = (ArrayList<ManagerLeaveHistoryBean.Result>) filterResults.values;
                onItemClickListener.onViewHideListener(arrDataFilter.size()>0);
                notifyDataSetChanged();
            }
        };
    }
}
