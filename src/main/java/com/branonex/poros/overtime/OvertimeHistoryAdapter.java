/*
 * Fills overtime history rows from OvertimeHistoryBean records: the overtime date, a status label
 * and a status strip coloured by status, reason and comment rows shown according to status, the
 * creation date split into three parts, and the overtime hours. onBindViewHolder reads each field
 * in turn and calls the two private colour helpers, which map the same status strings to the same
 * three colours. Everything reads from the one list given to the constructor, and a
 * NumberFormatException stops binding of the rest of the row.
 */
package com.branonex.poros.overtime;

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
import com.branonex.poros.bean.OvertimeHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class OvertimeHistoryAdapter extends RecyclerView.Adapter<OvertimeHistoryAdapter.ViewHolder> {

    Context context;
    OnItemClickListener onItemClickListener;
    ArrayList<OvertimeHistoryBean> list;

    public interface OnItemClickListener {
    }

    /**
     * The list is kept by reference, so getItemCount follows any change the caller makes to it.
     */
    public OvertimeHistoryAdapter(ArrayList<OvertimeHistoryBean> arrayList, Context context, OnItemClickListener onItemClickListener) {
        this.list = arrayList;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public OvertimeHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.itemview_ovetime_history, parent, false);
        return new OvertimeHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OvertimeHistoryAdapter.ViewHolder holder, final int position) {
        try {
            OvertimeHistoryBean overtimeHistoryBean = list.get(position);
            // Converts over_time_date from the API format to AppConstants.DATE_FORMAT_DD_MMM_YYYY
            // for the main date line.
            String convertDate = SharedObjects.convertDateFormat(overtimeHistoryBean.getOver_time_date(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT_DD_MMM_YYYY);

            holder.txtDate.setText(convertDate);
            // The status must be non-null, since both colour helpers and the checks below call
            // equalsIgnoreCase on it.
            holder.txtStatus.setBackground(getColoredDrawable(overtimeHistoryBean.getOt_status()));
            holder.txtStatus.setText(overtimeHistoryBean.getOt_status());
            holder.imgStatus.setBackgroundColor(getColoredStatus(overtimeHistoryBean.getOt_status()));

            // Reason and comment are set here for every status, an empty one as ""; the branches
            // below only decide which rows are visible.
            if (!TextUtils.isEmpty(overtimeHistoryBean.getReason())) {
                holder.txtReason.setText(overtimeHistoryBean.getReason());
            } else {
                holder.txtReason.setText("");
            }
            if (!TextUtils.isEmpty(overtimeHistoryBean.getComment())) {
                holder.txtComment.setText(overtimeHistoryBean.getComment());
            } else {
                holder.txtComment.setText("");
            }
            // These checks ignore case, as the colour helpers do. Any other status, such as
            // "Cancel", is shown as Pending is: the comment row only.
            if (overtimeHistoryBean.getOt_status().equalsIgnoreCase("Approved")) {
                if (!TextUtils.isEmpty(overtimeHistoryBean.getComment())) {
                    holder.txtComment.setText(overtimeHistoryBean.getComment());
                }
                holder.llReason.setVisibility(View.GONE);
                holder.llComment.setVisibility(View.VISIBLE);
            } else if (overtimeHistoryBean.getOt_status().equalsIgnoreCase("Rejected")) {
                // Rejected is the only status that shows the reason row, next to the comment.
                if (!TextUtils.isEmpty(overtimeHistoryBean.getReason())) {
                    holder.txtReason.setText(overtimeHistoryBean.getReason());
                }
                if (!TextUtils.isEmpty(overtimeHistoryBean.getComment())) {
                    holder.txtComment.setText(overtimeHistoryBean.getComment());
                }
                holder.llReason.setVisibility(View.VISIBLE);
                holder.llComment.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(overtimeHistoryBean.getComment())) {
                    holder.txtComment.setText(overtimeHistoryBean.getComment());
                }
                holder.llReason.setVisibility(View.GONE);
                holder.llComment.setVisibility(View.VISIBLE);
            }

            // created_date is parsed with the clock-in date-time format, re-printed with
            // DATE_FORMAT, then split on "-"; the code expects at least three parts with a numeric
            // second part. The first part goes to txtFromDate, the second becomes a month name
            // through AppConstants.getMonth, and the third goes on the line below that name.
            String createdDate = SharedObjects.convertDateFormat(overtimeHistoryBean.getCreated_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
            String date[] = createdDate.split("-");
            holder.txtFromDate.setText(date[0]);
            // A non-numeric month part throws NumberFormatException, caught below, so the month
            // line, hours text and click handler are not set and a recycled row keeps its old
            // values for them.
            String month = AppConstants.getMonth(Integer.parseInt(date[1]));
            holder.txtFromDate1.setText(month + "\n" + date[2]);
            // Shows the first five characters of over_time plus " Hours", e.g. "04:15:00" gives
            // "04:15 Hours".
            holder.txtDayCount.setText(overtimeHistoryBean.getOver_time().substring(0, 5) + " Hours");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Static, so it holds no reference to the adapter; the date view is the one with id txtName.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llReason, llComment;
        ImageView imgStatus;
        TextView txtStatus, txtDate, txtFromDate, txtToDate, txtDuration, txtDayCount, txtReason, txtComment, txtToDate1, txtFromDate1;

        public ViewHolder(View view) {
            super(view);
            llReason = (LinearLayout) view.findViewById(R.id.llReason);
            llComment = (LinearLayout) view.findViewById(R.id.llComment);

            imgStatus = (ImageView) view.findViewById(R.id.imgStatus);

            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtDate = (TextView) view.findViewById(R.id.txtName);
            txtFromDate = (TextView) view.findViewById(R.id.txtFromDate);
            txtToDate = (TextView) view.findViewById(R.id.txtToDate);
            txtDuration = (TextView) view.findViewById(R.id.txtDuration);
            txtDayCount = (TextView) view.findViewById(R.id.txtDayCount);
            txtReason = (TextView) view.findViewById(R.id.txtReason);
            txtComment = (TextView) view.findViewById(R.id.txtComment);
            txtToDate1 = (TextView) view.findViewById(R.id.txtToDate1);
            txtFromDate1 = (TextView) view.findViewById(R.id.txtFromDate1);

        }
    }

    //Status color code
    private Drawable getColoredDrawable(String status) {
        // Tints bg_status by multiplying it with the status colour; a status outside the three
        // groups returns it without a filter. Keep the groups in step with getColoredStatus so the
        // label and strip match.
        Drawable background = context.getResources().getDrawable(R.drawable.bg_status);

        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {
            background.setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.tomato), PorterDuff.Mode.MULTIPLY));
        } else if (status.equalsIgnoreCase("Approved")) {
            background.setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.greenBlue), PorterDuff.Mode.MULTIPLY));
        } else if (status.equalsIgnoreCase("Pending")) {
            background.setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY));
        }
        return background;
    }

    //Status color code
    private int getColoredStatus(String status) {
        // Stays 0, a fully transparent colour, when the status matches no group, so the strip
        // shows no background colour.
        int color = 0;
        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {
            color = ContextCompat.getColor(context, R.color.tomato);
        } else if (status.equalsIgnoreCase("Approved")) {
            color = ContextCompat.getColor(context, R.color.greenBlue);
        } else if (status.equalsIgnoreCase("Pending")) {
            color = ContextCompat.getColor(context, R.color.warmGreyTwo);
        }
        return color;
    }
}
