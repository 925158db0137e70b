/*
 * Binds manager-side leave records into RecyclerView rows laid out for cancelled or rejected
 * requests, and filters the rows by display name. list keeps the full source, and arrDataFilter
 * holds the rows shown. The two start as one shared list until a filter result replaces
 * arrDataFilter. Each bind reads one record from arrDataFilter and fills names, a status badge and
 * strip, the approver, recipient and manager remarks, times, a date range and a duration label.
 * Clicks are forwarded to a listener that may be left unset.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class CancelARAdapter extends RecyclerView.Adapter<CancelARAdapter.ViewHolder> implements Filterable {

    /**
     * Unfiltered records. Only performFiltering reads them, so clearing the query restores every
     * row.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    /**
     * Rows shown on screen. Every index an outside caller passes in, through getItem or a click,
     * refers to this list.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> arrDataFilter;
    Context context;
    /**
     * Optional. While it is null, tapping a row has no effect.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Keeps the row views looked up once per inflated layout, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtClockout, txtStatus, txtRejectReason, txtCancelReason,
                txtLeaveDate, txtRequestSentTo,txtRejectedBy, txtClockIn, txtName, txtDuration, txtDayCount,
                txtLeaveName,txtLeaveReason;
        ImageView imgStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtClockout = itemView.findViewById(R.id.txtClockout);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtRejectReason = itemView.findViewById(R.id.txtRejectReason);
            txtCancelReason = itemView.findViewById(R.id.txtCancelReason);
            txtLeaveDate = itemView.findViewById(R.id.txtLeaveDate);
            txtRequestSentTo = itemView.findViewById(R.id.txtRequestSentTo);
            txtRejectedBy = itemView.findViewById(R.id.txtRejectedBy);
            txtClockIn = itemView.findViewById(R.id.txtClockIn);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtName = itemView.findViewById(R.id.txtName);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtDayCount = itemView.findViewById(R.id.txtDayCount);
            txtLeaveName = itemView.findViewById(R.id.txtLeaveName);
            txtLeaveReason = itemView.findViewById(R.id.txtLeaveReason);
        }
    }

    /**
     * Keeps the caller's list in both fields without copying it; the two fields diverge only after
     * a filter publishes a new list.
     */
    public CancelARAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context) {
        this.arrDataFilter = list;
        this.list = list;
        this.context = context;
    }

    /**
     * Receives the clicked position and the matching record from the filtered list.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ManagerLeaveHistoryBean.Result data);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public CancelARAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manager_ar_cancel, parent, false);
        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CancelARAdapter.ViewHolder holder, final int position) {
        // Position indexes the filtered list, which may be shorter than the full source.
        final ManagerLeaveHistoryBean.Result dataHolder = arrDataFilter.get(position);

        holder.txtLeaveName.setText(dataHolder.getName());
        holder.txtName.setText(dataHolder.getDisplay_name());

        // Status styling is applied only when a status is present; otherwise the badge and strip
        // keep whatever a reused row last showed.
        if (!TextUtils.isEmpty(dataHolder.getLeave_status())) {
            holder.txtStatus.setBackground(getColoredDrawable(dataHolder.getLeave_status()));
            holder.txtStatus.setText(dataHolder.getLeave_status());
            holder.imgStatus.setBackgroundColor(getColoredStatus(dataHolder.getLeave_status()));
        }

        if (!TextUtils.isEmpty(dataHolder.getReason())) {
            holder.txtLeaveReason.setText("Reason - "+dataHolder.getReason());
        } else {
            holder.txtLeaveReason.setText("Reason - N/A");
        }
        // The rejected-by text comes from the approved-by field of the record, with "N/A" when it
        // is empty or null.
        if (!TextUtils.isEmpty(dataHolder.getApproved_by())) {
            holder.txtRejectedBy.setText(dataHolder.getApproved_by());
        } else {
            holder.txtRejectedBy.setText("N/A");
        }

        if (!TextUtils.isEmpty(dataHolder.getRequest_sentto())) {
            holder.txtRequestSentTo.setText(dataHolder.getRequest_sentto());
        } else {
            holder.txtRequestSentTo.setText("N/A");
        }

        // The manager's remarks fill the rejection reason, again with "N/A" as the fallback.
        if (!TextUtils.isEmpty(dataHolder.getManager_remarks())) {
            holder.txtRejectReason.setText(dataHolder.getManager_remarks());
        } else {
            holder.txtRejectReason.setText("N/A");
        }

        // Start and end are parsed with the clock-in date-time pattern and shown as times here,
        // then reformatted as dates below.
        final String fromTime, toTime;
        fromTime = SharedObjects.convertDateFormat(dataHolder.getFrom_date(),
                AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE);
        toTime = SharedObjects.convertDateFormat(dataHolder.getTo_date(),
                AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE);


        holder.txtClockIn.setText(fromTime);
        holder.txtClockout.setText(toTime);

        final String leaveDateFrom = SharedObjects.convertDateFormat(dataHolder.getFrom_date(),
                AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
        final String leaveDateTo = SharedObjects.convertDateFormat(dataHolder.getTo_date(),
                AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);

        // When start and end format to the same date a single date is shown; otherwise both are
        // joined with " - ".
        String leaveDate = (!leaveDateFrom.equalsIgnoreCase(leaveDateTo))
                ? leaveDateFrom + " - " + leaveDateTo : leaveDateFrom;
        holder.txtLeaveDate.setText(leaveDate);

        // A half-day leave shows only its duration, without the day count
        if ((dataHolder.getDays_count().equals("0.5"))) {
            holder.txtDuration.setText("(" + getLeaveDuration(dataHolder.getDuration()) + ")");
            holder.txtDayCount.setVisibility(View.GONE);
        } else {
            // Full or multi-day leave shows the raw day-count string; only the exact text "0.5"
            // takes the half-day branch above.
            holder.txtDayCount.setVisibility(View.VISIBLE);
            holder.txtDayCount.setText(dataHolder.getDays_count());
            holder.txtDuration.setText("(" + getLeaveDuration(dataHolder.getDuration()) + ")");
        }

        // Replaced on every bind. The position is captured when the row is bound, and the record
        // is fetched from arrDataFilter when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClickListener(position, arrDataFilter.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current filter result, not the full source.
        return arrDataFilter.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Exposes the filtered list by reference, so changes to it affect what the adapter shows.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList(){
        return arrDataFilter;
    }

    /**
     * Tints the badge background by multiplying it with a color picked by exact, case-sensitive
     * status text. "Rejected" and "Cancel" both use the error color, while "Cancellation request"
     * matches no branch and stays untinted.
     */
    private Drawable getColoredDrawable(String status) {
        Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.bg_status);

        if (status.equals("Rejected")) {
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Cancel")) {
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Approved")) {
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Pending")) {
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY));
        }

        return unwrappedDrawable;
    }

    /**
     * Picks the strip color, ignoring case, so "cancellation request" gets the tomato color here
     * even though the badge stays untinted. Unmatched text returns 0, a fully transparent ARGB
     * color.
     */
    private int getColoredStatus(String leave_status) {
        int color = 0;
        if (leave_status.equalsIgnoreCase("Cancel") ||
                leave_status.equalsIgnoreCase("Rejected") ||
                leave_status.equalsIgnoreCase("Cancellation request")) {
            color = ContextCompat.getColor(context, R.color.tomato);
        } else if (leave_status.equalsIgnoreCase("Approved")) {
            color = ContextCompat.getColor(context, R.color.greenBlue);
        } else if (leave_status.equalsIgnoreCase("Pending")) {
            color = ContextCompat.getColor(context, R.color.warmGreyTwo);
        }
        return color;
    }

    /**
     * Maps a duration code to a label, ignoring case. For example, "sh" gives "Second Half" and
     * the row shows "(Second Half)". Any other code gives "", which shows as "()".
     */
    private String getLeaveDuration(String duration) {
        String value = "";
        if (duration.equalsIgnoreCase("f")) {
            value = "Full Day";
        } else if (duration.equalsIgnoreCase("sh")) {
            value = "Second Half";
        } else if (duration.equalsIgnoreCase("fh")) {
            value = "First Half";
        }
        return value;
    }

    public ManagerLeaveHistoryBean.Result getItem(int position) {
        return arrDataFilter.get(position);
    }

    @Override
    public Filter getFilter() {
        // A fresh Filter on each call. As in Android's Filter, the matching step runs on a worker
        // thread and publishing runs on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query copies the full list. Otherwise a record stays when its
                // lower-cased display name contains the lower-cased query, so "RA" matches "Rahul"
                // and "Meera". Display names must not be null here.
                String charSequenceString = charSequence.toString();
                ArrayList<ManagerLeaveHistoryBean.Result> filteredList = new ArrayList<>();
                if (charSequenceString.isEmpty()) {
                    filteredList.addAll(list);
                } else {
                    for (ManagerLeaveHistoryBean.Result data : list) {
                        if (data.getDisplay_name().toLowerCase().contains(charSequenceString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces only the shown list and redraws all rows, so the full source is still
                // there for the next query.
                arrDataFilter = (ArrayList<ManagerLeaveHistoryBean.Result>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
