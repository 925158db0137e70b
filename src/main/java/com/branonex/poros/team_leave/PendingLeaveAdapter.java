/*
 * Binds a manager's team leave requests to RecyclerView rows, each showing employee, leave type,
 * date range, status colour, reason, applied date and day count, with a checkbox and approve and
 * reject actions. The caller passes in the full list and registers listeners. Row taps, approve
 * and reject taps and checkbox changes go to those listeners with the row's position and bean.
 * Checked state lives on the beans themselves, so select all, unselect all, selected count and
 * selected ids all read and write it over whichever rows are currently shown. The filter narrows
 * the shown rows by display name and reports whether any rows remain.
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

public class PendingLeaveAdapter extends RecyclerView.Adapter<PendingLeaveAdapter.ViewHolder> implements Filterable {


    /**
     * list holds every request passed in and is what each filter pass reads from; arrDataFilter is
     * the subset currently displayed, and every position in this adapter indexes into it.
     */
    Context context;
    ArrayList<ManagerLeaveHistoryBean.Result> list, arrDataFilter;
    OnItemClickListener onItemClickListener;
    OnItemCheckListener onItemCheckListener;

    /**
     * Both fields start as the same list object, so until a filter runs the displayed rows are
     * exactly the input list.
     */
    public PendingLeaveAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context) {
        this.list = list;
        this.arrDataFilter = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener){
        this.onItemCheckListener = onItemCheckListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_manage_leave_pending_new, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  int position) {
        // Only NumberFormatException is caught and printed; any other exception thrown while
        // binding reaches the caller.
        try{
        ManagerLeaveHistoryBean.Result objData = arrDataFilter.get(position);
        holder.txtLeaveName.setText(objData.getName());
        holder.txtName.setText(objData.getDisplay_name());
        String from_date=SharedObjects.convertDateFormat(objData.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
        String to_date=SharedObjects.convertDateFormat(objData.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
        String strDate;
        // When both ends format to the same day, only that date is shown; otherwise the two are
        // joined with " - " as a range.
        if(!from_date.equalsIgnoreCase(to_date)){
            strDate =  from_date + " - " + to_date;
        }else{
            strDate = from_date;
        }

        holder.txtLeaveDate.setText(strDate);

            // The badge background and the side strip colour both come from the status text; an
            // empty status leaves these views untouched.
            if (!TextUtils.isEmpty(objData.getLeave_status())) {
                holder.txtStatus.setBackground(getColoredDrawable(objData.getLeave_status()));
                holder.txtStatus.setText(objData.getLeave_status());

                holder.imgStatus.setBackgroundColor(getColoredStatus(objData.getLeave_status()));
            }

            if (!TextUtils.isEmpty(objData.getReason()))
                holder.txtLeaveReason.setText("Reason : "+objData.getReason());
            else
                holder.txtLeaveReason.setText("Reason : N/A");

            // The applied date uses a different output format from the leave range, and its view
            // is hidden when the value is empty.
            if (!TextUtils.isEmpty(objData.getApplied_date())) {
                String appliedDate = SharedObjects.convertDateFormat(objData.getApplied_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
                holder.txtAppliedDate.setText(appliedDate);
                holder.txtAppliedDate.setVisibility(View.VISIBLE);
            } else
                holder.txtAppliedDate.setVisibility(View.GONE);

            // Half-day leaves show only the half, without a day count
            if (objData.getDays_count().equals("0.5")) {
                holder.txtDuration.setText("("+getLeaveDuration(objData.getDuration())+")");
            holder.txtDayCount.setVisibility(View.GONE);

            }else {
                // For any other count, e.g. "2" with duration "f", the row shows "2" and "(Full
                // Day)".
                holder.txtDayCount.setVisibility(View.VISIBLE);
                holder.txtDayCount.setText(objData.getDays_count());

                holder.txtDuration.setText("("+getLeaveDuration(objData.getDuration())+")");
            }

            // The bean is stored as the tag so the click handler updates the object bound to this
            // row.
            holder.cbApprove.setChecked(arrDataFilter.get(position).isChecked());
            holder.cbApprove.setTag(arrDataFilter.get(position));
            holder.cbApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    ManagerLeaveHistoryBean.Result bean = (ManagerLeaveHistoryBean.Result) cb.getTag();
                    // The checked flag lives on the bean, and filtered lists hold the same bean
                    // objects, so the check survives filtering; rebinding reads it back through
                    // isChecked.
                    bean.setChecked(cb.isChecked());
                    arrDataFilter.get(position).setChecked(cb.isChecked());
                    if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheckListener(position,arrDataFilter.get(position));
                    }
                }
            });


        // Whole-row taps, reject and approve all go to the single OnItemClickListener, with the
        // position captured at bind time and the bean at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClickListener(position,arrDataFilter.get(position));
            }
        });


        holder.txtCancelLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemRejectClickListener(position,arrDataFilter.get(position));
                }
            }
        });

        holder.txtApproveLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemApproveClickListener(position,arrDataFilter.get(position));
                }
            }
        });

    }catch (NumberFormatException e)
        {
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

    /**
     * Looks up the row's views once at creation so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStatus;
        TextView txtLeaveName,txtName,
                txtLeaveDate,txtLeaveReason,
                txtApproveLeave,txtCancelLeave,
                txtDuration,txtStatus,
                txtAppliedDate,txtDayCount;
        CheckBox cbApprove;


        public ViewHolder(View itemView) {
            super(itemView);
            imgStatus=itemView.findViewById(R.id.imgStatus);
            txtCancelLeave=itemView.findViewById(R.id.txtCancelLeave);
            txtApproveLeave=itemView.findViewById(R.id.txtApproveLeave);
            txtStatus=itemView.findViewById(R.id.txtStatus);
            txtAppliedDate=itemView.findViewById(R.id.txtAppliedDate);
            txtDayCount=itemView.findViewById(R.id.txtDayCount);
            txtLeaveDate=itemView.findViewById(R.id.txtLeaveDate);
            txtName=itemView.findViewById(R.id.txtName);
            txtDuration=itemView.findViewById(R.id.txtDuration);
            txtLeaveName=itemView.findViewById(R.id.txtLeaveName);
            txtLeaveReason=itemView.findViewById(R.id.txtLeaveReason);
            cbApprove=itemView.findViewById(R.id.cbApprove);

        }
    }


    /**
     * Returns the displayed list itself rather than a copy, so changes made through it alter what
     * the adapter shows.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return arrDataFilter;
    }

    /**
     * Callbacks for row, approve and reject taps and for the filter result; onViewHideListener
     * receives true when at least one row is displayed after filtering.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position,ManagerLeaveHistoryBean.Result data);
        void onItemApproveClickListener(int position,ManagerLeaveHistoryBean.Result data);
        void onItemRejectClickListener(int position,ManagerLeaveHistoryBean.Result data);
        void onViewHideListener(boolean show);
    }

    /**
     * Fired after a checkbox tap, when the bean's checked flag already holds the new value.
     */
    public interface OnItemCheckListener {
        void onItemCheckListener(int position,ManagerLeaveHistoryBean.Result data);
    }



    /**
     * Tints the bg_status drawable by multiplying it with a colour: tomato for cancel, rejected or
     * cancellation request, greenBlue for Approved, warmGreyTwo for Pending; any other status gets
     * the untinted drawable.
     */
    private Drawable getColoredDrawable(String status) {
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.bg_status);
        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.tomato), PorterDuff.Mode.MULTIPLY));
            return mDrawable;
        } else if (status.equals("Approved")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.greenBlue), PorterDuff.Mode.MULTIPLY));
            return mDrawable;
        } else if (status.equals("Pending")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY));
            return mDrawable;
        }
        return mDrawable;
    }

    /**
     * Uses the same status-to-colour mapping for the strip, matched ignoring case; an unmatched
     * status returns 0, which as an ARGB int is fully transparent.
     */
    private int getColoredStatus(String status) {
        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {
            return ContextCompat.getColor(context, R.color.tomato);
        } else if (status.equalsIgnoreCase("Approved")) {
            return ContextCompat.getColor(context, R.color.greenBlue);
        } else if (status.equalsIgnoreCase("Pending")) {
            return ContextCompat.getColor(context, R.color.warmGreyTwo);
        }
        return 0;
    }

    /**
     * Maps duration codes ignoring case: f to Full Day, fh to First Half, sh to Second Half; any
     * other code yields an empty string, so the row shows "()".
     */
    private String getLeaveDuration(String duration){
        String strLeaveDuration="";
        if(duration.equalsIgnoreCase("f")){
            strLeaveDuration="Full Day";
        }else if(duration.equalsIgnoreCase("sh")){
            strLeaveDuration="Second Half";
        }else if(duration.equalsIgnoreCase("fh")){
            strLeaveDuration="First Half";
        }
        return strLeaveDuration;
    }

    /**
     * Counts checked beans among the displayed rows only; a checked row hidden by the filter is
     * not counted.
     */
    public int getSelectedCount(){
        int totalCount=0;
        for (int i = 0; i < arrDataFilter.size(); i++) {
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if(bean.isChecked())
                totalCount++;
        }
        return totalCount;
    }

    /**
     * Joins the ids of checked displayed rows, each followed by a comma, so ids 12 and 15 give
     * "12,15,", and no selection gives an empty string.
     */
    public String getSelectedLeaveId(){
        String strLeaveId="";
        for (int i = 0; i < arrDataFilter.size(); i++) {
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if(bean.isChecked()){
                strLeaveId=strLeaveId+bean.getLeave_id()+",";
            }
        }
        return strLeaveId;
    }

    /**
     * Checks every displayed row and then redraws all rows; rows hidden by the filter keep their
     * state.
     */
    public void selectAllLeave(){
        for(int i=0;i<arrDataFilter.size();i++){
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if(!bean.isChecked())
                bean.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the check on every displayed row only, then redraws; rows hidden by the filter stay
     * checked.
     */
    public void unSelectAllLeave(){
        for(int i=0;i<arrDataFilter.size();i++){
            ManagerLeaveHistoryBean.Result bean = arrDataFilter.get(i);
            if(bean.isChecked())
                bean.setChecked(false);
        }
        notifyDataSetChanged();
    }


    /**
     * The position indexes the displayed list, matching the positions passed to the listeners.
     */
    public ManagerLeaveHistoryBean.Result getItem(int position) {
        return arrDataFilter.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filtering always starts from the full list, so widening a query brings back rows
                // that a narrower one removed; an empty query restores every row in a new list.
                String charString = charSequence.toString();
                ArrayList<ManagerLeaveHistoryBean.Result> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList.addAll(list);
                } else {
                    // For example, the query "AB" keeps a row whose display name is "xaby".
                    for (ManagerLeaveHistoryBean.Result row : list) {
                        // case-insensitive match on the employee's display name
                        if (row.getDisplay_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The field is set only here, on the UI thread, so the rows change only once the
                // results are delivered.
                arrDataFilter = (ArrayList<ManagerLeaveHistoryBean.Result>) filterResults.values;
                // Passes true when at least one row matches, then redraws so the rows reflect the
                // new list.
                onItemClickListener.onViewHideListener(arrDataFilter.size()>0);
                notifyDataSetChanged();
            }
        };
    }
}
