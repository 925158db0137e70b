/*
 * Shows team leave requests as read-only rows and narrows them by a typed name. Each row gives the
 * requester, leave type, approver, recipient, colour-coded status, date or range, day count and
 * duration label. Two lists are kept: list is the full source, and arrDataFilter is what the rows,
 * count and getItem use. They start as the same object, and each filter pass swaps arrDataFilter
 * for a new list. After each pass the registered listener is told whether any rows remain, and row
 * taps report the filtered position and item through that same listener.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManagerLeaveHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class TeamLeaveMainAdapter extends RecyclerView.Adapter<TeamLeaveMainAdapter.ViewHolder> implements Filterable
{
    TeamLeaveMainAdapter.OnItemClickListener onItemClickListener;
    /**
     * The full unfiltered source; performFiltering always searches this, so narrowing again and
     * again never loses entries.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    /**
     * The rows currently displayed; until the first filter result it is the same object as list,
     * and afterwards a fresh list each time.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> arrDataFilter;
    Context context;

    public TeamLeaveMainAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context)
    {
        this.list = list;
        this.arrDataFilter = list;
        this.context = context;
    }

    public void setOnItemClickListener(TeamLeaveMainAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TeamLeaveMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_approved_leave, parent, false);
        return new TeamLeaveMainAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(TeamLeaveMainAdapter.ViewHolder holder, final int position) {

        final ManagerLeaveHistoryBean.Result result = arrDataFilter.get(position);
        holder.txtLeaveName.setText(result.getName());
        holder.txtName.setText(result.getDisplay_name());
        // Empty values are set to "" explicitly so a recycled row does not keep the previous
        // approver or recipient.
        if (!TextUtils.isEmpty(result.getApproved_by())) {
            holder.txtApproveBy.setText(result.getApproved_by());
        } else {
            holder.txtApproveBy.setText("");
        }
        if (!TextUtils.isEmpty(result.getRequest_sentto())) {
            holder.txtRequestSentTo.setText(result.getRequest_sentto());
        } else {
            holder.txtRequestSentTo.setText("");
        }

        // The badge is tinted and labelled only when a status is present.
        if (!TextUtils.isEmpty(result.getLeave_status())) {
            holder.txtStatus.setBackground(getColoredDrawable(result.getLeave_status()));
            holder.txtStatus.setText(result.getLeave_status());
            holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));
        }


        String strFromDate = SharedObjects.convertDateFormat(result.getFrom_date(),AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
        String strToDate = SharedObjects.convertDateFormat(result.getTo_date(),AppConstants.DATE_TIME_FORMAT_CLOCK_IN,AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
        String strDate = strFromDate+" - "+strToDate;

        // The check runs on the formatted dates, so a range collapses to one date when both ends
        // render alike.
        if(strFromDate.equalsIgnoreCase(strToDate)){
            holder.txtLeaveDate.setText(strFromDate);
        }else{
            holder.txtLeaveDate.setText(strDate);
        }



        // An exact string match on "0.5": a half day hides the count and shows only the duration
        // label, such as "(Second Half)"; any other value, such as "1" or "0.50", shows both.
        if (result.getDays_count().equals("0.5")) {
            holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");
            holder.txtDayCount.setVisibility(View.GONE);
        } else {
            holder.txtDayCount.setVisibility(View.VISIBLE);
            holder.txtDayCount.setText(result.getDays_count());
            holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");
        }

        // Runs for every row, including those with an empty or null status, so such a row's strip
        // gets color 0 rather than keeping an earlier row's colour.
        holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));

        if(!TextUtils.isEmpty(result.getReason())){
            holder.txtLeaveReason.setText("Reason : "+result.getReason());
        }else{
            holder.txtLeaveReason.setText("Reason : N/A");
        }

        // position indexes arrDataFilter, so the listener receives the filtered item, not the one
        // at that index in list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position,arrDataFilter.get(position));
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return arrDataFilter.size();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //----------------------------------------------------------------------------------------------
    //                                  Inner Class
    //----------------------------------------------------------------------------------------------
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtRequestSentTo,txtApproveBy,txtStatus,txtLeaveDate,txtName,txtDuration,txtDayCount
                ,txtLeaveName,txtCancelReason,txtLeaveReason;
        ImageView imgStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtRequestSentTo = itemView.findViewById(R.id.txtRequestSentTo);
            txtApproveBy = itemView.findViewById(R.id.txtApproveBy);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtLeaveDate = itemView.findViewById(R.id.txtLeaveDate);
            txtName = itemView.findViewById(R.id.txtName);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtDayCount = itemView.findViewById(R.id.txtDayCount);
            txtLeaveName = itemView.findViewById(R.id.txtLeaveName);
            txtCancelReason = itemView.findViewById(R.id.txtCancelReason);
            txtLeaveReason = itemView.findViewById(R.id.txtLeaveReason);
        }
    }

    /**
     * Returns the filtered list that rows are bound from, not the full source.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return arrDataFilter;
    }

    /**
     * Matching here is case-sensitive and limited to three exact words, with its own error, green
     * and blue colours; any other status returns the untinted bg_status shape.
     */
    private Drawable getColoredDrawable(String status) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_status);
        if (status.equals("Rejected")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Approved")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Pending")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY));
        }
        return drawable;
    }
    private int getColoredStatus(String status) {
        // Stays 0 for an unrecognised or null status, which as an ARGB colour is fully
        // transparent.
        int color = 0;
        if("Cancel".equalsIgnoreCase(status) || "Rejected".equalsIgnoreCase(status) || "Cancellation request".equalsIgnoreCase(status)){
            color =  ContextCompat.getColor(context, R.color.tomato);
        }else if ("Approved".equalsIgnoreCase(status)) {
            color =   ContextCompat.getColor(context, R.color.greenBlue);
        } else if ("Pending".equalsIgnoreCase(status)) {
            color = ContextCompat.getColor(context, R.color.warmGreyTwo);
        }
        return color;
    }
    /**
     * Maps "f", "fh" and "sh" to labels, ignoring case; other codes give "".
     */
    private String getLeaveDuration(String duration) {
        String des = "";
        if (duration.equalsIgnoreCase("f")) {
            des = "Full Day";
        } else if (duration.equalsIgnoreCase("sh")) {
            des = "Second Half";
        } else if (duration.equalsIgnoreCase("fh")) {
            des = "First Half";
        }
        return des;
    }

    /**
     * A new Filter is built on each call; Filter runs performFiltering on a worker thread and
     * publishResults on the main thread, so arrDataFilter is only replaced on the main thread.
     */
    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // An empty constraint copies all of list into a new list; otherwise a row is kept
                // when its display name contains the constraint, ignoring case, so "AN" keeps any
                // name containing "an".
                String charString = constraint.toString();
                ArrayList<ManagerLeaveHistoryBean.Result> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList.addAll(list);
                } else {
                    for (ManagerLeaveHistoryBean.Result data : list) {

                        if (data.getDisplay_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Replaces the bound list, then reports through onViewHideListener whether any row
                // is left; a listener must be set before filtering, because it is called here
                // without a null check.
                arrDataFilter = (ArrayList<ManagerLeaveHistoryBean.Result>) filterResults.values;
                boolean isVisible = arrDataFilter.size() > 0;
                onItemClickListener.onViewHideListener(isVisible);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * One listener serves both row taps and filter results; onViewHideListener gets true when at
     * least one row matched.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(int position, ManagerLeaveHistoryBean.Result leaveData);
        public void onViewHideListener(boolean isVisible);
    }

    /**
     * Indexes the filtered list, matching the positions RecyclerView binds.
     */
    public ManagerLeaveHistoryBean.Result getItem(int poss){
        return arrDataFilter.get(poss);
    }

}
