/*
 * Binds comp-off history records to RecyclerView rows. Each row shows a created date, a tinted
 * status badge, the comp-off date split into a day part and a month-plus-year part, a day count,
 * and reason and comment panels chosen by the status. onCreateViewHolder inflates the row and
 * ViewHolder looks up its views once. onBindViewHolder then fills them from the bean at that
 * position, using SharedObjects.convertDateFormat to reformat dates and getColoredDrawable to tint
 * the badge.
 */
package com.branonex.poros.comp_off;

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
import com.branonex.poros.bean.CompOffHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class CompOffHistoryAdapter extends RecyclerView.Adapter<CompOffHistoryAdapter.ViewHolder> {
    ArrayList<CompOffHistoryBean> list;
    Context context;

    OnItemClickListener onItemClickListener;

    /**
     * Stores the caller's list reference, not a copy, so getItemCount and every bind read the
     * caller's current contents.
     */
    public CompOffHistoryAdapter(ArrayList<CompOffHistoryBean> list, Context context, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;

        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CompOffHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row correct layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.itemview_comp_off_history, viewGroup, false);
        return new CompOffHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CompOffHistoryAdapter.ViewHolder holder, final int position) {
        try {
            // An empty reason or comment clears its field, so a recycled holder keeps no text
            // from the row it showed before.
            CompOffHistoryBean bean = list.get(position);


            // The created date is parsed with the clock-in date-time pattern and rendered in the
            // day-month-year display pattern.
            String formattedDate = SharedObjects.convertDateFormat(bean.getCreated_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY);
            holder.txtCreatedDate.setText(formattedDate);

            // The badge gets a freshly loaded bg_status drawable on each bind, so its tint always
            // matches this row's status.
            holder.txtStatus.setBackground(getColoredDrawable(bean.getComp_off_status()));
            holder.txtStatus.setText(bean.getComp_off_status());
            // The status image is hidden on every row, whatever the status.
            holder.imgStatus.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(bean.getReason()))
                holder.txtReason.setText(bean.getReason());
            else
                holder.txtReason.setText("");

            if (!TextUtils.isEmpty(bean.getComment()))
                holder.txtComment.setText(bean.getComment());
            else
                holder.txtComment.setText("");

            // This matching ignores case, as getColoredDrawable does. Any other status, such as
            // "Cancel", is shown as Pending is.
            if (bean.getComp_off_status().equalsIgnoreCase("Approved")) {
                if (!TextUtils.isEmpty(bean.getComment()))
                    holder.txtComment.setText(bean.getComment());

                // Approved, Pending and other rows show only the comment. Rejected rows also
                // show the reason.
                holder.llReason.setVisibility(View.GONE);
                holder.llComment.setVisibility(View.VISIBLE);

            } else if (bean.getComp_off_status().equalsIgnoreCase("Rejected")) {
                if (!TextUtils.isEmpty(bean.getReason()))
                    holder.txtReason.setText(bean.getReason());

                if (!TextUtils.isEmpty(bean.getComment()))
                    holder.txtComment.setText(bean.getComment());

                // Only Rejected rows set the reason panel visible, so a recycled holder that last
                // showed a Rejected row has it hidden again here.
                holder.llReason.setVisibility(View.VISIBLE);
                holder.llComment.setVisibility(View.VISIBLE);

            } else {
                if (!TextUtils.isEmpty(bean.getComment()))
                    holder.txtComment.setText(bean.getComment());

                holder.llReason.setVisibility(View.GONE);
                holder.llComment.setVisibility(View.VISIBLE);
            }

            // The comp-off date is converted from the API pattern to DATE_FORMAT, then split on
            // "-". The next lines expect exactly this layout: the first part is a day, the second
            // a numeric month and the third the remainder.
            String fromDate = SharedObjects.convertDateFormat(bean.getComp_off_date(),
                    AppConstants.DATE_FORMAT_API,
                    AppConstants.DATE_FORMAT);
            String date[] = fromDate.split("-");
            holder.txtFromDate.setText(date[0]);
            // Integer.parseInt turns the month part into a number for AppConstants.getMonth. If it
            // fails, the catch below skips everything after this line, so txtDayCount and the
            // click listener keep whatever a previous bind set.
            holder.txtFromDate1.setText(AppConstants.getMonth(Integer.parseInt(date[1])) + " " + date[2]);

            // The count is formatted through the compoff_count string resource with comp_off as
            // its argument.
            String compoff_count=context.getResources().getString(R.string.compoff_count,bean.getComp_off());
            holder.txtDayCount.setText(compoff_count);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                    }
                }
            });
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught; any other exception thrown while binding
            // propagates to RecyclerView.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Multiplies bg_status by a status color, matched case-insensitively. Cancel, Rejected and
     * Cancellation request give tomato, Approved gives greenBlue and Pending gives warmGreyTwo.
     * Any other status leaves the drawable untinted.
     */
    private Drawable getColoredDrawable(String status) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_status);
        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.tomato), PorterDuff.Mode.MULTIPLY));
        } else if (status.equalsIgnoreCase("Approved")) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.greenBlue), PorterDuff.Mode.MULTIPLY));
        } else if (status.equalsIgnoreCase("Pending"))
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY));

        return drawable;
    }

    /**
     * Returns the same colors as getColoredDrawable for the same statuses, but as a plain color
     * int, with 0 for any other status.
     */
    private int getColoredStatus(String status) {
        if (status.equalsIgnoreCase("Cancel") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancellation request"))
            return ContextCompat.getColor(context, R.color.tomato);
        else if (status.equalsIgnoreCase("Approved"))
            return ContextCompat.getColor(context, R.color.greenBlue);
        else if (status.equalsIgnoreCase("Pending"))
            return ContextCompat.getColor(context, R.color.warmGreyTwo);

        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtCreatedDate, txtFromDate, txtFromDate1, txtToDate, txtToDate1, txtDuration, txtReason, txtComment, txtStatus,txtDayCount;
        ImageView imgStatus;

        LinearLayout llReason;
        LinearLayout llComment;

        public ViewHolder(View v) {
            super(v);
            llReason = v.findViewById(R.id.llReason);
            llComment = v.findViewById(R.id.llComment);

            imgStatus = v.findViewById(R.id.imgStatus);
            txtStatus = v.findViewById(R.id.txtStatus);

            // The created-date text lives in the layout view whose id is txtName.
            txtCreatedDate = v.findViewById(R.id.txtName);
            txtFromDate = v.findViewById(R.id.txtFromDate);
            txtToDate = v.findViewById(R.id.txtToDate);
            txtDuration = v.findViewById(R.id.txtDuration);

            txtDayCount = v.findViewById(R.id.txtDayCount);

            txtReason = v.findViewById(R.id.txtReason);
            txtComment = v.findViewById(R.id.txtComment);

            txtToDate1 = v.findViewById(R.id.txtToDate1);
            txtFromDate1 = v.findViewById(R.id.txtFromDate1);
        }
    }


    /**
     * Declares no methods; the constructor stores an instance and the row click checks only that
     * it is non-null.
     */
    public interface OnItemClickListener {

    }


}
