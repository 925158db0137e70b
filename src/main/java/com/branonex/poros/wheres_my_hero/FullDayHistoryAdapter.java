/*
 * Binds a day's FullDayHistoryBean.Result rows to RecyclerView items. Each item shows a name, a
 * clock-in address, a punch-type badge, a range badge, a status colour and a reformatted time.
 * onBindViewHolder picks the texts from the client name, punch type and in_range values.
 * getColoredStatus uses the same in_range and client-name rules to pick the colour, so the badge
 * and the colour agree for in_range "0", "1" or null. The caller's list is held as given, and
 * binding, counting, getItem and adapterList all read it.
 */
package com.branonex.poros.wheres_my_hero;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.FullDayHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class FullDayHistoryAdapter extends RecyclerView.Adapter<FullDayHistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after a notify call.
     */
    ArrayList<FullDayHistoryBean.Result> list;
    OnItemClickListener onItemClickListener;

    public FullDayHistoryAdapter(ArrayList<FullDayHistoryBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, FullDayHistoryBean.Result result);
    }

    public void setOnItemClickListener(FullDayHistoryAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public FullDayHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_wheres_my_hero_full_day, parent, false);
        return new FullDayHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FullDayHistoryAdapter.ViewHolder holder, final int position) {
        try {
            final FullDayHistoryBean.Result result = list.get(position);

            // A null client name also matters below: when in_range is null, it selects the
            // auto-track badge and the blue status colour.
            if (result.getClient_name() != null) {
                if (!TextUtils.isEmpty(result.getClient_name())) {
                    holder.txtName.setText(result.getClient_name());
                }
            } else {
                holder.txtName.setText("On the Way");
            }
            if (!TextUtils.isEmpty(result.getClock_in_address())) {
                holder.txtAddress.setText(result.getClock_in_address());
            }
            // Punch type "a" in either case, and a null punch type, both show "Ap". Any other
            // value is upper-cased, so "m" shows "M". An empty string leaves the text as it was.
            if (result.getPunch_type() != null) {
                if (!TextUtils.isEmpty(result.getPunch_type())) {
                    if (result.getPunch_type().equalsIgnoreCase("a")) {
                        holder.txtClockInType.setText("Ap");
                    } else {
                        holder.txtClockInType.setText(result.getPunch_type().toUpperCase());
                    }
                }
            } else {
                holder.txtClockInType.setText("Ap");
            }

            // Runs after the name is set, so a null or empty name on an "m" row ends up as the
            // punch-machine text. Machine rows keep the badge's space (INVISIBLE) and have no
            // status colour.
            if (!TextUtils.isEmpty(result.getPunch_type()) && result.getPunch_type().equalsIgnoreCase("m")) {
                holder.txtRange.setVisibility(View.INVISIBLE);
                holder.imgStatus.setBackground(null);
                if (TextUtils.isEmpty(result.getClient_name())) {
                    holder.txtName.setText("Last clock in by punch machine");
                }
            } else {
                holder.txtRange.setVisibility(View.VISIBLE);
                // Only "1", in any case, counts as in range. Any other non-null value, such as "0"
                // or "2", shows the out-of-range badge.
                if (result.getIn_range() != null) {
                    if ( result.getIn_range().equalsIgnoreCase("1")) {
                        holder.txtRange.setText(context.getString(R.string.in_range));
                        holder.txtRange.setBackground(ContextCompat.getDrawable(context, R.drawable.status_in_range));
                    } else {
                        holder.txtRange.setText(context.getString(R.string.out_range));
                        holder.txtRange.setBackground(ContextCompat.getDrawable(context, R.drawable.status_out_range));
                    }
                } else {
                    // With no in_range value, the client name decides. A row with a name shows in
                    // range, and a row without one shows auto track.
                    if (result.getClient_name() != null) {
                        holder.txtRange.setText(context.getString(R.string.in_range));
                        holder.txtRange.setBackground(ContextCompat.getDrawable(context, R.drawable.status_in_range));
                    } else {
                        holder.txtRange.setText(context.getString(R.string.auto_track));
                        holder.txtRange.setBackground(ContextCompat.getDrawable(context, R.drawable.status_auto_track));
                    }
                }

                // Machine rows skip this step; they had their background cleared above instead.
                holder.imgStatus.setBackgroundColor(getColoredStatus(result));
            }

            // An empty time leaves the time text as it was. Otherwise the time is converted from
            // the clock-in pattern to the attendance pattern.
            if (!TextUtils.isEmpty(result.getTimeoftrack())) {
                String timeoftrack = SharedObjects.convertDateFormat(
                        result.getTimeoftrack(),
                        AppConstants.DATE_TIME_FORMAT_CLOCK_IN,
                        AppConstants.DATE_TIME_ATTENDANCE);
                holder.txtTime.setText(timeoftrack);
            }

            // The listener is looked up at click time, so it can be set after rows are bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListener(position, list.get(position));
                }
            });
        } catch (NumberFormatException e) {
            // Only a NumberFormatException is caught here. The steps already applied to the row
            // stay, and the steps after the throw are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so it changes as soon as the caller changes
        // that list.
        return list.size();
    }

    /**
     * Looks up every child view once per inflated item, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtTime, txtRange, txtAddress, txtClockInType;
        ImageView imgStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtClockInType = itemView.findViewById(R.id.txtClockInType);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtRange = itemView.findViewById(R.id.txtRange);
            txtName = itemView.findViewById(R.id.txtName);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns the held list itself, so any change made through it changes what the adapter shows.
     */
    public ArrayList<FullDayHistoryBean.Result> adapterList() {
        return list;
    }

    /**
     * With in_range "0" the colour is tomato, and with "1" it is greenBlue. With in_range null, a
     * client name gives greenBlue and no name gives blue. Any other value leaves 0, which as an
     * ARGB colour is fully transparent.
     */
    private int getColoredStatus(FullDayHistoryBean.Result result) {
        int color = 0;
        if (result.getIn_range() != null) {
            if (result.getIn_range().equalsIgnoreCase("0")) {
                color = ContextCompat.getColor(context, R.color.tomato);
            } else if (result.getIn_range().equalsIgnoreCase("1")) {
                color = ContextCompat.getColor(context, R.color.greenBlue);
            }
        } else {
            if (result.getClient_name() != null) {
                color = ContextCompat.getColor(context, R.color.greenBlue);
            } else {
                color = ContextCompat.getColor(context, R.color.blue);
            }
        }
        return color;
    }

    /**
     * The position is read from the held list, so it has to be less than getItemCount().
     */
    public FullDayHistoryBean.Result getItem(int pos) {
        return list.get(pos);
    }
}
