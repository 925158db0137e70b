/*
 * Shows a list of leave records as cards holding the leave name, employee name, a status colour,
 * optional reasons, from/to date boxes, a day count and a half/full-day label. The list passed to
 * the constructor is kept by reference and read on every bind, and adapterList and getItem return
 * entries from that same list. onBindViewHolder converts each record's dates into the display
 * format and splits them into boxes. A click on a card reports its position and record to the
 * listener, if one is set.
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

public class CancelLeaveMainAdapter extends RecyclerView.Adapter<CancelLeaveMainAdapter.ViewHolder> {
    ArrayList<ManagerLeaveHistoryBean.Result> list;
    Context context;
    OnItemClickListener onItemClickListener;

    /**
     * The list is kept as given, so callers that change it must notify the adapter themselves.
     */
    public CancelLeaveMainAdapter(ArrayList<ManagerLeaveHistoryBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CancelLeaveMainAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.itemview_manage_leave_main, viewGroup, false);
        return new CancelLeaveMainAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ManagerLeaveHistoryBean.Result mData = list.get(position);
        holder.txtLeaveName.setText(mData.getName());
        holder.txtName.setText(mData.getDisplay_name());
        holder.imgStatus.setBackgroundColor(getColoredStatus(mData.getLeave_status()));

        // The rejection row appears only for a "Rejected" status (any case) that also has
        // non-empty manager remarks.
        if (mData.getLeave_status().equalsIgnoreCase("Rejected")) {
            holder.llCancelReason.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mData.getManager_remarks())) {
                holder.txtCancelReason.setText(mData.getManager_remarks());
            } else {
                holder.llCancelReason.setVisibility(View.GONE);
            }
        } else {
            holder.llCancelReason.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.getReason())) {
            holder.llLeaveReason.setVisibility(View.VISIBLE);
            holder.txtLeaveReason.setText(mData.getReason());
        } else {
            holder.llLeaveReason.setVisibility(View.GONE);
        }

        // Both dates arrive in the clock-in date-time format and are reduced to
        // AppConstants.DATE_FORMAT so they can be compared and split.
        String fromDate = SharedObjects.convertDateFormat(mData.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
        String toDate = SharedObjects.convertDateFormat(mData.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);

        // A leave starting and ending on the same day hides the from-date box, leaving only the
        // to-date box.
        if (fromDate.equalsIgnoreCase(toDate)) {
            holder.llFromDate.setVisibility(View.GONE);
        } else {
            holder.llFromDate.setVisibility(View.VISIBLE);
        }

        // The split expects three dash-separated parts: the first is shown alone, the second must
        // be a month number for getMonth, and the third is shown under the month name.
        String[] from = fromDate.split("-");
        String[] to = toDate.split("-");

        holder.txtFromDate.setText(from[0]);
        holder.txtFromDate1.setText(AppConstants.getMonth(Integer.parseInt(from[1])) + "\n" + from[2]);

        holder.txtToDate.setText(to[0]);
        holder.txtToDate1.setText(AppConstants.getMonth(Integer.parseInt(to[1])) + "\n" + to[2]);

        // The count is followed by " Day" whatever its value.
        holder.txtDayCount.setText(mData.getDays_count()+" Day");
        holder.txtDuration.setText("("+getLeaveDuration(mData.getDuration())+")");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // clicks on rows already shown.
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
     * Returns the adapter's own list, not a copy, so edits through it change what is displayed.
     */
    public ArrayList<ManagerLeaveHistoryBean.Result> adapterList() {
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtFromDate, txtToDate, txtDayCount, txtDuration,txtFromDate1
                ,txtToDate1, txtLeaveName, txtCancelReason,
         txtLeaveReason;
        ImageView imgStatus;
        LinearLayout llCancelReason, llLeaveReason, llFromDate;
        /**
         * Looks up every child view once per holder so binding does no view searches.
         */
        public ViewHolder(View view) {
            super(view);
            imgStatus = view.findViewById(R.id.imgStatus);
            txtToDate1 = view.findViewById(R.id.txtToDate1);
            txtFromDate1 = view.findViewById(R.id.txtFromDate1);
            txtName = view.findViewById(R.id.txtName);
            txtFromDate = view.findViewById(R.id.txtFromDate);
            txtToDate = view.findViewById(R.id.txtToDate);
            txtDuration = view.findViewById(R.id.txtDuration);
            txtDayCount = view.findViewById(R.id.txtDayCount);
            txtLeaveName = view.findViewById(R.id.txtLeaveName);
            txtCancelReason = view.findViewById(R.id.txtCancelReason);
            txtLeaveReason = view.findViewById(R.id.txtLeaveReason);
            llCancelReason = view.findViewById(R.id.llCancelReason);
            llLeaveReason = view.findViewById(R.id.llLeaveReason);
            llFromDate = view.findViewById(R.id.llFromDate);
        }
    }

    private Drawable getColoredDrawable(String status) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_status);
        if (status.equals("Rejected")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Cancel")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Approved")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY));
        } else if (status.equals("Pending")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY));
        }
        return drawable;
    }

    /**
     * Matching ignores case; an unknown status returns 0, which setBackgroundColor shows as fully
     * transparent.
     */
    private int getColoredStatus(String status) {
        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")
        ) {
            return ContextCompat.getColor(context, R.color.tomato);
        }
        else if (status.equalsIgnoreCase("Approved")) {
            return ContextCompat.getColor(context, R.color.greenBlue);
        }
        else if (status.equalsIgnoreCase("Pending")) {
            return ContextCompat.getColor(context, R.color.warmGreyTwo);
        } else {
            return 0;
        }
    }
    /**
     * Maps the codes "f", "fh" and "sh" in any case to labels; any other code gives an empty
     * string, so the card shows "()".
     */
    private String getLeaveDuration(String leaveDuration) {
        if (leaveDuration.equalsIgnoreCase("f")) {
            return "Full Day";
        }else if (leaveDuration.equalsIgnoreCase("sh")) {
            return "Second Half";
        }else if (leaveDuration.equalsIgnoreCase("fh")) {
            return "First Half";
        }else {
            return "";
        }
    }

    public ManagerLeaveHistoryBean.Result getItem(int position) {
        return list.get(position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, ManagerLeaveHistoryBean.Result mData);
    }
}
