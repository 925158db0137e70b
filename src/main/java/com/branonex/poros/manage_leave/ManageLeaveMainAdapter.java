/*
 * Binds a list of leave records into RecyclerView rows for a manager's leave history, with one
 * inflated row per record. onBindViewHolder reads each Result and maps its status and duration
 * code to a strip color and a label through the private helpers. It also reformats the from and to
 * dates into separate text parts and hides optional sections that have no data. The constructor's
 * list is kept by reference and read on every bind and count, so callers that change it must
 * notify the adapter. Row taps go to an OnItemClickListener, and taps are ignored while none is
 * set.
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

public class ManageLeaveMainAdapter extends RecyclerView.Adapter<ManageLeaveMainAdapter.ViewHolder> {
    /**
     * Backing records; getItemCount, getItem and adapterList all read this same list.
     */
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    Context context;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    OnItemClickListener onItemClickListener;

    public ManageLeaveMainAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context) {

        this.list = list;
        this.context = context;

    }


    /**
     * Can be called at any time, because each tap reads this field when the tap happens rather
     * than at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_manage_leave_main, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Every visibility below is set on both branches because holders are reused, so a row
        // never keeps a section shown or hidden for a previous record.
        ManagerLeaveHistoryBean.Result result = list.get(position);

        holder.txtLeaveName.setText(result.getName());

        holder.txtName.setText(result.getDisplay_name());

        // A status outside the known set makes getColoredStatus return 0, which is a fully
        // transparent strip.
        holder.imgStatus.setBackgroundColor(getColoredStatus(result.getLeave_status()));


        // The cancel reason section shows only for a Rejected status, in any case, that has
        // non-empty manager remarks; any other status, or Rejected without remarks, hides it.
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


        // TextUtils.isEmpty treats null and "" alike, so either value hides the leave reason
        // section.
        if (!TextUtils.isEmpty(result.getReason())) {

            holder.llLeaveReason.setVisibility(View.VISIBLE);

            holder.txtLeaveReason.setText(result.getReason());

        } else {

            holder.llLeaveReason.setVisibility(View.GONE);
        }


        // Both dates are parsed with the clock-in pattern and rewritten in DATE_FORMAT; the
        // equality check and the split below work on that output.
        String fromDate = SharedObjects.convertDateFormat(result.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
        String toDate = SharedObjects.convertDateFormat(result.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);

        // A single-day leave produces two equal strings, so the from-date block is hidden and only
        // the to-date block shows.
        if (fromDate.equalsIgnoreCase(toDate)) {

            holder.llFromDate.setVisibility(View.GONE);

        } else {

            holder.llFromDate.setVisibility(View.VISIBLE);
        }


        // Each converted date must split on "-" into at least three parts with an integer middle
        // part. Part 0 fills one text view, and the month label for part 1 plus part 2 on a new
        // line fill the other.
        String[] fromDateArray = fromDate.split("-");
        String[] toDateArray = toDate.split("-");


        holder.txtFromDate.setText(fromDateArray[0]);
        // Integer.parseInt on the middle part throws NumberFormatException out of onBindViewHolder
        // when that part is not numeric.
        holder.txtFromDate1.setText(AppConstants.getMonth(Integer.parseInt(fromDateArray[1])) + "\n" + fromDateArray[2]);

        holder.txtToDate.setText(toDateArray[0]);
        holder.txtToDate1.setText(AppConstants.getMonth(Integer.parseInt(toDateArray[1])) + "\n" + toDateArray[2]);
        // The suffix is always singular, so a count of 2 reads "2 Day".
        holder.txtDayCount.setText(result.getDays_count()+" Day");

        // The duration label is wrapped in parentheses: "fh" shows "(First Half)", and an unknown
        // code shows "()".
        holder.txtDuration.setText("(" + getLeaveDuration(result.getDuration()) + ")");

        // The listener receives the position captured at bind time, together with the record read
        // from list at that position when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position, list.get(position));
                }
            }
        });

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
     * Returns the adapter's own list rather than a copy, so changes made through it reach the rows
     * once the adapter is notified.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return list;
    }


    private Drawable getColoredDrawable(String status) {
        Drawable myIcon = context.getResources().getDrawable(R.drawable.bg_status);

        if (status.equals("Rejected")) {

            myIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.MULTIPLY));

        } else if (status.equals("Approved")) {
            myIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY));

        } else if (status.equals("Pending")) {

            myIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY));

        }

        return myIcon;
    }

    /**
     * Maps a status, ignoring case, to a color int: "Cancel", "Rejected" and "Cancellation
     * request" give tomato, "Approved" gives greenBlue and "Pending" gives warmGreyTwo. Any other
     * value leaves the result at 0.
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
     * Translates the short duration code, ignoring case: "f" becomes Full Day, "fh" First Half and
     * "sh" Second Half, and any other code returns an empty string.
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


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once in the holder's constructor, so binding only sets their
         * content and visibility.
         */
        TextView txtToDate1, txtFromDate1, txtName, txtFromDate, txtToDate, txtDuration, txtDayCount, txtLeaveName,
                txtCancelReason, txtLeaveReason;

        ImageView imgStatus;

        LinearLayout llCancelReason, llLeaveReason, llFromDate;


        /**
         * Every id looked up here must exist in itemview_manage_leave_main, because
         * onBindViewHolder uses each field without a null check.
         */
        public ViewHolder(View v) {
            super(v);

            imgStatus = v.findViewById(R.id.imgStatus);
            txtToDate1 = v.findViewById(R.id.txtToDate1);
            txtFromDate1 = v.findViewById(R.id.txtFromDate1);
            txtName = v.findViewById(R.id.txtName);
            txtFromDate = v.findViewById(R.id.txtFromDate);
            txtToDate = v.findViewById(R.id.txtToDate);
            txtDuration = v.findViewById(R.id.txtDuration);
            txtDayCount = v.findViewById(R.id.txtDayCount);
            txtLeaveName = v.findViewById(R.id.txtLeaveName);
            txtCancelReason = v.findViewById(R.id.txtCancelReason);
            txtLeaveReason = v.findViewById(R.id.txtLeaveReason);
            llCancelReason = v.findViewById(R.id.llCancelReason);
            llLeaveReason = v.findViewById(R.id.llLeaveReason);
            llFromDate = v.findViewById(R.id.llFromDate);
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
