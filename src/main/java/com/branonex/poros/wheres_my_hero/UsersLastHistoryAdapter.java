/*
 * Fills RecyclerView rows from a list of last-history results, showing client name, clock-in
 * address, an in-range or out-of-range badge with a matching status colour, and a reformatted
 * track-out time. Each ViewHolder looks up its child views once, and onBindViewHolder fills them
 * from the list entry at the given position. A row click is passed, with its position and item, to
 * the OnItemClickListener if one has been set. The adapter keeps the list reference passed to its
 * constructor and returns it from adapterList and getItem.
 */
package com.branonex.poros.wheres_my_hero;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.UsersLastHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class UsersLastHistoryAdapter extends RecyclerView.Adapter<UsersLastHistoryAdapter.ViewHolder> {

    Context context;
    ArrayList<UsersLastHistoryBean.Result> list;

    public UsersLastHistoryAdapter(ArrayList<UsersLastHistoryBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    UsersLastHistoryAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(UsersLastHistoryAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public UsersLastHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself while the row
        // still gets layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_wheres_my_hero_full_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsersLastHistoryAdapter.ViewHolder holder, final int position) {
        try {
            UsersLastHistoryBean.Result item = list.get(position);
            // Name and address are set only when non-empty; otherwise the recycled view keeps
            // whatever text it already had.
            if (!TextUtils.isEmpty(item.getClient_name())) {
                holder.txtName.setText(item.getClient_name());
            }
            if (!TextUtils.isEmpty(item.getClock_in_address())) {
                holder.txtAddress.setText(item.getClock_in_address());
            }
            // The badge checks only for "1", ignoring case: "1" gives the in-range text and
            // drawable, and any other value, including "0", gives out-of-range.
            holder.txtRange.setVisibility(View.VISIBLE);
            if (item.getIn_range().equalsIgnoreCase("1")) {
                holder.txtRange.setText(context.getString(R.string.in_range));
                holder.txtRange.setBackground(ContextCompat.getDrawable(context, R.drawable.status_in_range));
            } else {
                holder.txtRange.setText(context.getString(R.string.out_range));
                holder.txtRange.setBackground(ContextCompat.getDrawable(context, R.drawable.status_out_range));
            }
            // The strip colour uses the same in_range value, so a value such as "2" shows the
            // out-of-range badge with a transparent strip.
            holder.imgStatus.setBackgroundColor(getColoredStatus(item.getIn_range()));
            if (!TextUtils.isEmpty(item.getTimeoftrackout())) {
                // The raw track-out string is parsed with the clock-in pattern and rewritten in
                // the attendance display pattern, both from AppConstants.
                String convertedTimeStamp = SharedObjects.convertDateFormat(item.getTimeoftrackout(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE);
                holder.txtTime.setText(convertedTimeStamp);
            }
            // The click handler uses the position captured at bind time, and the same value
            // indexes the list when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position, list.get(position));
                    }
                }
            });
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught and logged; the row keeps whatever was bound
            // before the failing step.
            e.printStackTrace();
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
     * Returns the list instance the adapter reads from, not a copy.
     */
    public ArrayList<UsersLastHistoryBean.Result> adapterList() {
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress, txtClockInType, txtRange, txtName, txtTime;
        ImageView imgStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtClockInType = itemView.findViewById(R.id.txtClockInType);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtRange = itemView.findViewById(R.id.txtRange);
            txtName = itemView.findViewById(R.id.txtName);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }

    /**
     * Maps the in_range code to a colour: "0" gives tomato, "1" gives greenBlue, and anything else
     * gives transparent, ignoring case.
     */
    private int getColoredStatus(String type) {
        if (type.equalsIgnoreCase("0")) {
            return ContextCompat.getColor(context, R.color.tomato);
        } else if (type.equalsIgnoreCase("1")) {
            return ContextCompat.getColor(context, R.color.greenBlue);
        } else {
            return Color.TRANSPARENT;
        }
    }

    public UsersLastHistoryBean.Result getItem(int position) {
        return list.get(position);
    }


    /**
     * Callback for row clicks, with the bound position and its item.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, UsersLastHistoryBean.Result item);
    }

}
