/*
 * Binds leave records into rows that each carry a check box, so a manager can pick several
 * requests and act on them together. onBindViewHolder shows the names, a colored status label and
 * strip, the optional reasons and applied date, and the reformatted from and to dates. It then
 * ties the check box to the record's checked flag. That flag, stored on each Result in the shared
 * list, is the only selection state: getSelectedCount, getSelectedLeaveId, selectAllLeave and
 * unSelectAllLeave read or write it, and the two bulk methods rebind every row afterward. Row taps
 * go to an optional OnItemClickListener.
 */
package com.branonex.poros.manage_leave;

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

public class ManageLeavePendingAdapter extends RecyclerView.Adapter<ManageLeavePendingAdapter.ViewHolder> {
    /**
     * Backing records; each record's checked flag also serves as that row's selection state.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    Context context;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    OnItemClickListener onItemClickListener;

    public ManageLeavePendingAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context) {

        this.list = list;

        this.context = context;

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_manage_leave_pending, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Only NumberFormatException from parsing a month is caught. When it is thrown, the stack
        // trace is printed and every step after the failing parse is skipped for that row,
        // including the check box and click listeners.
        try {

            ManagerLeaveHistoryBean.Result result = list.get(position);

            holder.txtLeaveName.setText(result.getName());

            holder.txtName.setText(result.getDisplay_name());

            // The label text is the status itself, drawn on a background tinted by
            // getColoredDrawable, while getColoredStatus colors the strip.
            if (!TextUtils.isEmpty(result.getLeave_status())) {

                holder.txtStatus.setBackground(getColoredDrawable(result.getLeave_status()));

                holder.txtStatus.setText(result.getLeave_status());

                holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));
            }

            // The cancel reason section shows only for a Rejected status, in any case, with
            // non-empty manager remarks; both branches set visibility because holders are reused.
            if (result.getLeave_status().equalsIgnoreCase("Rejected")) {

                holder.llCancelReason.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(result.getManager_remarks())) {

                    holder.txtCancelReason.setText(result.getManager_remarks());

                } else {

                    holder.llCancelReason.setVisibility(View.GONE);
                }

            } else {

                holder.llCancelReason.setVisibility(View.GONE);
            }


            // A null or empty reason hides the leave reason section.
            if (!TextUtils.isEmpty(result.getReason())) {

                holder.llLeaveReason.setVisibility(View.VISIBLE);

                holder.txtLeaveReason.setText(result.getReason());

            } else {

                holder.llLeaveReason.setVisibility(View.GONE);
            }



            // Dates are parsed with the clock-in pattern and rewritten in DATE_FORMAT, whose
            // output must split on "-" into three parts with a numeric middle part.
            String fromDate = SharedObjects.convertDateFormat(result.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
            String toDate = SharedObjects.convertDateFormat(result.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);

            // The applied date goes through the same conversion and gets the "Applied on : "
            // prefix; when it is missing, the line is hidden.
            if (!TextUtils.isEmpty(result.getApplied_date())) {

                String appliedDate = SharedObjects.convertDateFormat(result.getApplied_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);

                holder.txtAppliedDate.setText("Applied on : " + appliedDate);

                holder.txtAppliedDate.setVisibility(View.VISIBLE);

            } else {

                holder.txtAppliedDate.setVisibility(View.GONE);

            }


            // Equal converted dates mean a single-day leave, so only the to-date block stays
            // visible.
            if (fromDate.equalsIgnoreCase(toDate)) {

                holder.llFromDate.setVisibility(View.GONE);

            } else {

                holder.llFromDate.setVisibility(View.VISIBLE);
            }


            // Part 0 of each date fills one text view, and the other gets the month label for part
            // 1 followed by part 2 on a new line.
            String[] fromDateArray = fromDate.split("-");
            String[] toDateArray = toDate.split("-");


            holder.txtFromDate.setText(fromDateArray[0]);
            // A non-numeric middle part throws NumberFormatException here, and the surrounding
            // catch handles it.
            holder.txtFromDate1.setText(AppConstants.getMonth(Integer.parseInt(fromDateArray[1])) + "\n" + fromDateArray[2]);

            holder.txtToDate.setText(toDateArray[0]);
            holder.txtToDate1.setText(AppConstants.getMonth(Integer.parseInt(toDateArray[1])) + "\n" + toDateArray[2]);

            // The suffix is always singular, so a count of 3 shows "3 Day".
            holder.txtDayCount.setText(result.getDays_count() + " Day");

            // getLeaveDuration turns the code into a label: "sh" shows "(Second Half)", and an
            // unknown code shows "()".
            holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");


            // The box state is restored from the record on every bind, so a recycled holder shows
            // this row's selection and not the previous row's. The record is also stored as the
            // tag for the click handler.
            holder.cbApprove.setChecked(list.get(position).isChecked());
            holder.cbApprove.setTag(list.get(position));

            // A click listener is used rather than a change listener, so setChecked during binding
            // never writes back to a record; only a user tap does.
            holder.cbApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped box's new state is written to the record held in its tag and then
                    // to the list entry at the bound position; while the list is unchanged, both
                    // are the same object.
                    CheckBox checkBox = (CheckBox) view;
                    ((ManagerLeaveHistoryBean.Result) checkBox.getTag()).setChecked(checkBox.isChecked());

                    list.get(position).setChecked(checkBox.isChecked());
                }
            });


            // The listener receives the bound position and the record found at that position in
            // list when the tap happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position, list.get(position));
                    }
                }
            });

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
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

    /**
     * Returns the live list, so a caller's changes to it or to the checked flags appear on the
     * next bind.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return list;
    }


    /**
     * Builds the label background from bg_status with a MULTIPLY color filter. "Cancel",
     * "Rejected" and "Cancellation request" in any case get tomato, exactly "Approved" gets
     * greenBlue and exactly "Pending" gets warmGreyTwo. Any other value keeps the drawable's own
     * colors.
     */
    private Drawable getColoredDrawable(String status) {
        Drawable myIcon = context.getResources().getDrawable(R.drawable.bg_status);

        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {

            myIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.tomato), PorterDuff.Mode.MULTIPLY));

        } else if (status.equals("Approved")) {

            myIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.greenBlue), PorterDuff.Mode.MULTIPLY));

        } else if (status.equals("Pending")) {

            myIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY));

        }

        return myIcon;
    }

    /**
     * Uses the same status groups as the label, all matched ignoring case, and returns the strip
     * color; any other status gives 0, which is fully transparent.
     */
    private int getColoredStatus(String status) {

        int statusColor = 0;

        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {

            statusColor = ContextCompat.getColor(context, R.color.tomato);

        } else if (status.equalsIgnoreCase("Approved")) {

            statusColor = ContextCompat.getColor(context, R.color.greenBlue);

        } else if (status.equalsIgnoreCase("Pending")) {

            statusColor = ContextCompat.getColor(context, R.color.warmGreyTwo);
        }


        return statusColor;
    }

    /**
     * Maps "f", "fh" and "sh", ignoring case, to Full Day, First Half and Second Half; anything
     * else gives an empty string.
     */
    private String getLeaveDuration(String leaveDuration) {

        String duration = "";

        if (leaveDuration.equalsIgnoreCase("f")) {

            duration = "Full Day";

        } else if (leaveDuration.equalsIgnoreCase("sh")) {

            duration = "Second Half";

        } else if (leaveDuration.equalsIgnoreCase("fh")) {

            duration = "First Half";

        }

        return duration;
    }


    /**
     * Counts the records whose checked flag is set; an empty list or no selection gives 0.
     */
    public int getSelectedCount() {

        int count = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Joins the leave ids of checked records in list order, each followed by a comma: checked ids
     * 12 and 30 give "12,30,", and no selection gives "".
     */
    public String getSelectedLeaveId() {

        String leaveId = "";

        for (int i = 0; i < list.size(); i++) {

            ManagerLeaveHistoryBean.Result result = list.get(i);

            if (result.isChecked()) {

                leaveId = leaveId + result.getLeave_id() + ",";
            }
        }

        return leaveId;
    }

    /**
     * Marks every record checked, then notifyDataSetChanged rebinds all rows so each check box
     * takes its new state from the flag in onBindViewHolder.
     */
    public void selectAllLeave() {

        for (int i = 0; i < list.size(); i++) {

            ManagerLeaveHistoryBean.Result result = list.get(i);

            if (!result.isChecked()) {

                result.setChecked(true);

            }
        }

        notifyDataSetChanged();

    }

    /**
     * Clears every checked flag and rebinds all rows the same way, after which getSelectedCount
     * returns 0 and getSelectedLeaveId returns "".
     */
    public void unSelectAllLeave() {

        for (int i = 0; i < list.size(); i++) {

            ManagerLeaveHistoryBean.Result result = list.get(i);

            if (result.isChecked()) {

                result.setChecked(false);

            }
        }

        notifyDataSetChanged();

    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are found once in the holder's constructor, so binding only changes their
         * content and visibility.
         */
        TextView txtStatus, txtAppliedDate, txtToDate1, txtFromDate1, txtDayCount, txtName, txtFromDate, txtToDate, txtDuration, txtLeaveName,
                txtCancelReason, txtLeaveReason;

        ImageView imgStatus;

        LinearLayout llCancelReason, llLeaveReason, llFromDate;


        CheckBox cbApprove;

        /**
         * Every id looked up here must exist in itemview_manage_leave_pending, because
         * onBindViewHolder uses each field without a null check.
         */
        public ViewHolder(View v) {
            super(v);

            imgStatus = v.findViewById(R.id.imgStatus);
            txtStatus = v.findViewById(R.id.txtStatus);
            txtAppliedDate = v.findViewById(R.id.txtAppliedDate);
            txtToDate1 = v.findViewById(R.id.txtToDate1);
            txtFromDate1 = v.findViewById(R.id.txtFromDate1);
            txtDayCount = v.findViewById(R.id.txtDayCount);
            txtName = v.findViewById(R.id.txtName);
            txtFromDate = v.findViewById(R.id.txtFromDate);
            txtToDate = v.findViewById(R.id.txtToDate);
            txtDuration = v.findViewById(R.id.txtDuration);
            txtLeaveName = v.findViewById(R.id.txtLeaveName);
            txtCancelReason = v.findViewById(R.id.txtCancelReason);
            txtLeaveReason = v.findViewById(R.id.txtLeaveReason);
            llCancelReason = v.findViewById(R.id.llCancelReason);
            llLeaveReason = v.findViewById(R.id.llLeaveReason);
            llFromDate = v.findViewById(R.id.llFromDate);
            cbApprove = v.findViewById(R.id.cbApprove);
        }

    }

    /**
     * Callback for row taps; it receives the adapter position and the record at that position.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(int position, ManagerLeaveHistoryBean.Result result);
    }

    /**
     * Reads straight from the backing list, so an index outside 0 to getItemCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public ManagerLeaveHistoryBean.Result getItem(int position) {

        return list.get(position);
    }

}
