/*
 * Binds manager leave-history records into RecyclerView rows built from the
 * item_manager_leave_reject layout. Each row shows the leave type, employee name, a status badge
 * and strip, the date range, the day count or half-day part, the reason, who the request went to
 * and who acted on it, and, for statuses other than "Cancel", the manager remarks. The list field
 * keeps every record, while arrDataFilter holds the records the rows show. getFilter replaces
 * arrDataFilter with a subset matched by name, and getItemCount, getItem, adapterList and the tap
 * callback all read from that shown list.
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
import android.widget.Filter;
import android.widget.Filterable;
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

public class CancelLeaveMainAdapter extends RecyclerView.Adapter<CancelLeaveMainAdapter.ViewHolder> implements Filterable {
    /**
     * The records the rows currently show; each filter result replaces it, so every position
     * handed to a callback indexes this list rather than list.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> arrDataFilter;
    /**
     * The full set the filter searches; nothing in this class reassigns it after construction.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    Context context;

    /**
     * Both fields receive the same list reference, since Java assignment does not copy, so the
     * adapter shares the caller's list until the first filter result replaces arrDataFilter.
     */
    public CancelLeaveMainAdapter(ArrayList<ManagerLeaveHistoryBean.Result> myArrayList, Context context) {
        this.arrDataFilter = myArrayList;
        this.list = myArrayList;
        this.context = context;
    }

    /**
     * Optional; row taps do nothing while it is null.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Receives the tapped row's position and its record, both taken from the shown list.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ManagerLeaveHistoryBean.Result result);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener= onItemClickListener;
    }

    @Override
    public CancelLeaveMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manager_leave_reject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancelLeaveMainAdapter.ViewHolder holder, final int position) {
        // Rows are read from arrDataFilter, so after a search, position 0 is the first match
        // rather than the first record.
        final ManagerLeaveHistoryBean.Result result = arrDataFilter.get(position);
        holder.txtLeaveName.setText(result.getName());
        holder.txtName.setText(result.getDisplay_name());
        // The badge, text and strip are only set when a status exists; with an empty status the
        // holder keeps whatever those views already showed.
        if (!TextUtils.isEmpty(result.getLeave_status())) {
            holder.txtStatus.setBackground(getColoredDrawable(result.getLeave_status()));
            holder.txtStatus.setText(result.getLeave_status());
            holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));
        }
        String reason;
        if (!TextUtils.isEmpty(result.getReason())) {
            reason = "Reason : "+result.getReason();
            holder.txtLeaveReason.setText(reason);
        }else{
            holder.txtLeaveReason.setText("Reason : N/A");
        }

        // Both ends are reformatted from the clock-in timestamp pattern to a day-month-year text,
        // so whole days can be compared as strings below.
        String from_date= SharedObjects.convertDateFormat(result.getFrom_date(),
                AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
        String to_date= SharedObjects.convertDateFormat(result.getTo_date(),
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

        // The comparison is on text: a days_count of exactly "0.5" hides the count and shows only
        // the half-day label, while "1", "2.5" or even "0.50" show the count next to the label.
        if (result.getDays_count().equals("0.5")) {
            holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");
            holder.txtDayCount.setVisibility(View.GONE);
        } else {
            holder.txtDayCount.setVisibility(View.VISIBLE);
            holder.txtDayCount.setText(result.getDays_count());
            holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");
        }
        if (!TextUtils.isEmpty(result.getReason())) {
            reason = "Reason : "+result.getReason();
            holder.txtLeaveReason.setText(reason);
        }else{
            holder.txtLeaveReason.setText("Reason : N/A");
        }
        if (!TextUtils.isEmpty(result.getRequest_sentto())) {
            holder.txtRequestSentTo.setText(result.getRequest_sentto());
        }else{
            holder.txtRequestSentTo.setText("N/A");
        }
        // The acting person's name fills txtRejectedBy, with "N/A" when none is set.
        if (!TextUtils.isEmpty(result.getApproved_by())) {
            holder.txtRejectedBy.setText(result.getApproved_by());
        }else{
            holder.txtRejectedBy.setText("N/A");
        }
        // Cancelled leaves hide the remarks block; every other status shows the manager remarks,
        // or " - " when there are none.
        if(result.getLeave_status().equals("Cancel")){
            holder.llRejectReason.setVisibility(View.GONE);
        }else{
            holder.llRejectReason.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(result.getManager_remarks())) {
                holder.txtRejectReason.setText(result.getManager_remarks());
            }else{
                holder.txtRejectReason.setText(" - ");
            }
        }

        // The handler keeps the position from bind time and reads arrDataFilter only when the tap
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClickListener(position, arrDataFilter.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shown list, so it shrinks as the filter narrows.
        return arrDataFilter.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Hands out the shown list object itself, so callers see only the records that match the
     * current filter.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return arrDataFilter;
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtLeaveDate;
        TextView txtStatus;
        TextView txtName;
        TextView txtCancelReason;
        TextView txtRejectedBy;
        TextView txtRequestSentTo;
        TextView txtDuration;
        TextView txtDayCount;
        ImageView imgStatus;
        TextView txtLeaveName;
        TextView txtLeaveReason;
        TextView txtRejectReason;
        LinearLayout llRejectReason;
        public ViewHolder(View itemView) {
            super(itemView);
            imgStatus=itemView.findViewById(R.id.imgStatus);
            txtRejectReason=itemView.findViewById(R.id.txtRejectReason);
            txtRejectedBy=itemView.findViewById(R.id.txtRejectedBy);
            txtRequestSentTo=itemView.findViewById(R.id.txtRequestSentTo);
            txtLeaveDate=itemView.findViewById(R.id.txtLeaveDate);
            txtStatus=itemView.findViewById(R.id.txtStatus);
            txtName=itemView.findViewById(R.id.txtName);
            txtDuration=itemView.findViewById(R.id.txtDuration);
            txtDayCount=itemView.findViewById(R.id.txtDayCount);
            txtLeaveName=itemView.findViewById(R.id.txtLeaveName);
            txtCancelReason=itemView.findViewById(R.id.txtCancelReason);
            txtLeaveReason=itemView.findViewById(R.id.txtLeaveReason);
            llRejectReason=itemView.findViewById(R.id.llRejectReason);
        }
    }

    /**
     * Tints the bg_status drawable with MULTIPLY so the shape keeps its form and takes the status
     * color. "Rejected" and "Cancel" use error, "Approved" uses green and "Pending" uses blue, all
     * matched case-sensitively; any other status gets the drawable untinted.
     */
    private Drawable getColoredDrawable(String leave_status) {
        Drawable bg = context.getResources().getDrawable(R.drawable.bg_status);
        if (leave_status.equals("Rejected")) {

            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.error), PorterDuff.Mode.MULTIPLY ) );

        }else if(leave_status.equals("Cancel")){
            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.error), PorterDuff.Mode.MULTIPLY ) );
        }else if (leave_status.equals("Approved")) {
            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.green), PorterDuff.Mode.MULTIPLY ) );
        } else if (leave_status.equals("Pending")) {
            bg.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor(context,R.color.blue), PorterDuff.Mode.MULTIPLY ) );
        }
        return bg;
    }
    /**
     * Chooses the side strip color with case-insensitive matches, grouping "Cancellation request"
     * with cancel and rejected as tomato. An unknown status returns 0, which as an ARGB int is
     * fully transparent.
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
     * Maps duration codes case-insensitively: "f" gives Full Day, "fh" gives First Half and "sh"
     * gives Second Half. Any other code gives "", so the row shows "()".
     */
    private String getLeaveDuration(String duration) {
        return duration.equalsIgnoreCase("f") ? "Full Day" :
                duration.equalsIgnoreCase("sh") ?  "Second Half" :
                        duration.equalsIgnoreCase("fh") ? "First Half" : "";
    }

    public ManagerLeaveHistoryBean.Result getItem(int position) {
        return arrDataFilter.get(position);
    }


    @Override
    public Filter getFilter() {
        // performFiltering runs on the filter's worker thread and builds a new list there.
        // publishResults then assigns it to arrDataFilter on the main thread and refreshes the
        // rows.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query copies all of list into a new ArrayList, so clearing the search
                // brings back every record, but from then on arrDataFilter is no longer the
                // caller's list.
                String charString = charSequence.toString();
                ArrayList<ManagerLeaveHistoryBean.Result> filteredList = new ArrayList<>();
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
                // performFiltering always stores an ArrayList of records in values, and this cast
                // relies on that.
                arrDataFilter = (ArrayList<ManagerLeaveHistoryBean.Result>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
