/*
 * Renders one card per day of a monthly attendance record from MonthlyAttendanceMISBean.Result
 * rows. For each row, onBindViewHolder shows a rejection panel when the day was rejected and a
 * colour strip chosen by getColoredStatus from the day status. It also shows the date, the short
 * day name, the clock-in and clock-out times each with a punch-type tag and a range label, and the
 * hours worked. When clock-in and clock-out hold the same text, the row is shown as a single punch
 * with only a clock-in. Binding runs inside one try block, and taps on a card go to an optional
 * listener with its position and item.
 */
package com.branonex.poros.mis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.MonthlyAttendanceMISBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class MonthlyAttendanceAdapter extends RecyclerView.Adapter<MonthlyAttendanceAdapter.ViewHolder> {

    /**
     * Kept by reference. getItemCount, getItem, adapterList and the click handler all read this
     * same list.
     */
    ArrayList<MonthlyAttendanceMISBean.Result> list;
    /**
     * Optional. While it is null, taps on cards are ignored.
     */
    OnItemClickListener onItemClickListener;
    Context context;

    public MonthlyAttendanceAdapter(ArrayList<MonthlyAttendanceMISBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MonthlyAttendanceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_monthly_attendance_mis1, parent, false);
        return new MonthlyAttendanceAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MonthlyAttendanceAdapter.ViewHolder holder, final int position) {
        final MonthlyAttendanceMISBean.Result data = list.get(position);
        try {
            // The panel appears only when rejected_status is exactly "3". Each field inside it is
            // set to empty text when its value is missing, because a recycled card would otherwise
            // keep another day's rejection details.
            if (!TextUtils.isEmpty(data.getRejected_status()) && data.getRejected_status().equals("3")) {
                holder.cardRejected.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getRejected_by())) {
                    holder.txtRejectedBy.setText(data.getRejected_by());
                } else {
                    holder.txtRejectedBy.setText("");
                }
                if (!TextUtils.isEmpty(data.getRejected_date())) {
                    // The rejected date is read with DATE_FORMAT_PUNCH and shown with
                    // DATETIME_FORMAT. This pattern pair differs from the
                    // DATE_TIME_FORMAT_CLOCK_IN input used for the day's date and punches below.
                    String rejectedDate = SharedObjects.convertDateFormat(data.getRejected_date(),
                            AppConstants.DateFormats.DATE_FORMAT_PUNCH,
                            AppConstants.DateFormats.DATETIME_FORMAT);
                    holder.txtRejectedOnDate.setText(rejectedDate);
                } else {
                    holder.txtRejectedOnDate.setText("");
                }
                if (!TextUtils.isEmpty(data.getReject_comment())) {
                    holder.txtRejectedReason.setText(data.getReject_comment());
                } else {
                    holder.txtRejectedReason.setText("");
                }
            } else {
                holder.cardRejected.setVisibility(View.GONE);
            }

            // The status colour is applied only for a non-empty status, so getColoredStatus never
            // receives an empty string.
            if (!TextUtils.isEmpty(data.getDay_status())) {
                holder.imgStatus.setBackgroundColor(getColoredStatus(data.getDay_status()));
            }
            // The date is converted to AppConstants.DATE_FORMAT and split on "-". Only the piece
            // before the first "-" is shown in txtDate.
            String date = SharedObjects.convertDateFormat(data.getDate(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT);
            String[] splitDate = date.split("-");
            holder.txtDate.setText(splitDate[0]);
            // Keeps the first three characters, so "Monday" shows as "Mon". A name shorter than
            // three characters throws, and the catch below ends binding for the row at this step.
            if (!TextUtils.isEmpty(data.getDay_name()))
                holder.txtDay.setText(data.getDay_name().substring(0, 3));

            if (!TextUtils.isEmpty(data.getDay_status())) {
                holder.txtStatus.setText(data.getDay_status());
            } else {
                holder.txtStatus.setText("-");
            }

            // A day whose clock-in and clock-out texts match, ignoring case, is treated as one
            // punch. The clock-in side is filled from clock_in, punch_type and in_range. The
            // clock-out side shows "-", its tag is removed and its range label is hidden.
            if (!TextUtils.isEmpty(data.getClock_in()) && !TextUtils.isEmpty(data.getClock_out()) && data.getClock_in().equalsIgnoreCase(data.getClock_out())) {
                if (!TextUtils.isEmpty(data.getClock_in())) {
                    holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getClock_in(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE));
                } else
                    holder.txtClockIn.setText("-");
                // A punch type of "a" in either case shows as "Ap". Any other value is
                // upper-cased, so "m" shows as "M". An empty type removes the tag with GONE.
                if (!TextUtils.isEmpty(data.getPunch_type())) {
                    if (data.getPunch_type().equalsIgnoreCase("a"))
                        holder.txtClockInType.setText("Ap");
                    else
                        holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
                    holder.txtClockInType.setVisibility(View.VISIBLE);
                } else {
                    holder.txtClockInType.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getIn_range())) {
                    // A range label appears only for a non-empty punch type other than "m"
                    // (otherwise it is hidden). An in_range value of "1" gives the green in-range
                    // text; any other value gives the error-coloured out-of-range text.
                    if (data.getIn_range().equals("1") && !TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                        holder.txtClockInRange.setText(context.getString(R.string.in_range));
                        holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                        holder.txtClockInRange.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                        holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                        holder.txtClockInRange.setText(context.getString(R.string.out_range));
                        holder.txtClockInRange.setVisibility(View.VISIBLE);
                    } else {
                        // Range labels are hidden with INVISIBLE, which keeps their space in the
                        // layout. Type tags use GONE, which removes theirs.
                        holder.txtClockInRange.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.txtClockInRange.setVisibility(View.INVISIBLE);
                }

                // Clock-out is reset explicitly because this holder may have shown a two-punch day
                // before.
                holder.txtClockOut.setText("-");
                holder.txtClockOutType.setVisibility(View.GONE);
                holder.txtClockOutRange.setVisibility(View.INVISIBLE);



            } else {
                // Clock-in and clock-out are filled independently here. A missing time shows "-",
                // and its tag and range label follow the same rules as in the single-punch branch.
                if (!TextUtils.isEmpty(data.getClock_in())) {
                    holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getClock_in(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE));
                } else
                    holder.txtClockIn.setText("-");
                if (!TextUtils.isEmpty(data.getPunch_type())) {
                    if (data.getPunch_type().equalsIgnoreCase("a"))
                        holder.txtClockInType.setText("Ap");
                    else
                        holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
                    holder.txtClockInType.setVisibility(View.VISIBLE);
                } else {
                    holder.txtClockInType.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getIn_range())) {
                    if (data.getIn_range().equals("1") && !TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                        holder.txtClockInRange.setText(context.getString(R.string.in_range));
                        holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                        holder.txtClockInRange.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                        holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                        holder.txtClockInRange.setText(context.getString(R.string.out_range));
                        holder.txtClockInRange.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtClockInRange.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.txtClockInRange.setVisibility(View.INVISIBLE);
                }

                // The clock-out side uses clock_out, punch_type1 and in_range1. It applies the
                // same "a" to "Ap" mapping and the same range-label rules as clock-in.
                if (!TextUtils.isEmpty(data.getClock_out())) {
                    holder.txtClockOut.setText(SharedObjects.convertDateFormat(data.getClock_out(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_TIME_ATTENDANCE));
                } else
                    holder.txtClockOut.setText("-");
                if (!TextUtils.isEmpty(data.getPunch_type1())) {
                    if (data.getPunch_type1().equalsIgnoreCase("a"))
                        holder.txtClockOutType.setText("Ap");
                    else
                        holder.txtClockOutType.setText(data.getPunch_type1().toUpperCase());
                    holder.txtClockOutType.setVisibility(View.VISIBLE);
                } else {
                    holder.txtClockOutType.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getIn_range1())) {
                    if (data.getIn_range1().equals("1") && !TextUtils.isEmpty(data.getPunch_type1()) && !data.getPunch_type1().equalsIgnoreCase("m")) {
                        holder.txtClockOutRange.setText(context.getString(R.string.in_range));
                        holder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                        holder.txtClockOutRange.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(data.getPunch_type1()) && !data.getPunch_type1().equalsIgnoreCase("m")) {
                        holder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                        holder.txtClockOutRange.setText(context.getString(R.string.out_range));
                        holder.txtClockOutRange.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtClockOutRange.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.txtClockOutRange.setVisibility(View.INVISIBLE);
                }
            }

            // Hours are split on ":", and only the first two parts are shown. For example,
            // "08:45:12" becomes "Hours worked : 08:45", and "00:00:00" gives "Hours worked :
            // 00:00". A value with no colon throws at splitHr[1], and the catch ends the binding.
            if (!TextUtils.isEmpty(data.getWorking_hours())) {
                if (data.getWorking_hours().equalsIgnoreCase("00:00:00"))
                    holder.txtHourWorked.setText("Hours worked : 00:00");
                else {
                    String[] splitHr = data.getWorking_hours().split(":");
                    holder.txtHourWorked.setText("Hours worked : " + splitHr[0] + ":" + splitHr[1]);
                }
                holder.txtHourWorked.setVisibility(View.VISIBLE);
            } else {
                // Without hours, the label is removed from the layout.
                holder.txtHourWorked.setText("-");
                holder.txtHourWorked.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, and binding stops at the
            // failing step. The click listener below is attached in every case because it sits
            // after the try.
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The item is fetched from the list at tap time, using the position captured
                    // when the card was bound.
                    onItemClickListener.onItemClickListener(position, list.get(position));
                }
            }
        });
    }

    /**
     * Maps a day status to a colour by exact text, ignoring case. "P" gives greenTeal and "A"
     * gives tomato. The three partial-day "P (...)" labels and "MIS" give butterscotchTwo. Every
     * other value, including "Off Day" and "HLD", gives warmGreyTwo. Spacing must match, so
     * "P(Late Coming)" falls through to warmGreyTwo.
     */
    private int getColoredStatus(String status) {
        if (status.equalsIgnoreCase("P"))
            return ContextCompat.getColor(context, R.color.greenTeal);
        else if (status.equalsIgnoreCase("A"))
            return ContextCompat.getColor(context, R.color.tomato);
        else if (status.equalsIgnoreCase("P (Early Going)") || status.equalsIgnoreCase("P (Late Coming)") || status.equalsIgnoreCase("MIS") || status.equalsIgnoreCase("P (Late Coming and Early Going)"))
            return ContextCompat.getColor(context, R.color.butterscotchTwo);
        else if (status.equalsIgnoreCase("Off Day") || status.equalsIgnoreCase("HLD"))
            return ContextCompat.getColor(context, R.color.warmGreyTwo);
        else
            return ContextCompat.getColor(context, R.color.warmGreyTwo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds every view of the card. Each view is looked up once when the holder is created, so
     * binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStatus, txtDate, txtDay, txtHourWorked, txtClockIn, txtClockOut, txtClockInType, txtClockInRange, txtClockOutType, txtClockOutRange;
        LinearLayout llClockIn, llClockOut;
        ImageView imgStatus;
        CardView cardRejected;
        TextView txtRejectedBy, txtRejectedReason, txtRejectedOnDate;

        public ViewHolder(@NonNull View view) {
            super(view);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtDate = view.findViewById(R.id.txtDate);
            txtDay = view.findViewById(R.id.txtDay);
            txtHourWorked = view.findViewById(R.id.txtHourWorked);
            txtClockIn = view.findViewById(R.id.txtClockIn);
            txtClockOut = view.findViewById(R.id.txtClockOut);
            txtClockInType = view.findViewById(R.id.txtClockInType);
            txtClockInRange = view.findViewById(R.id.txtClockInRange);
            txtClockOutType = view.findViewById(R.id.txtClockOutType);
            txtClockOutRange = view.findViewById(R.id.txtClockOutRange);
            llClockIn = view.findViewById(R.id.llClockIn);
            llClockOut = view.findViewById(R.id.llClockOut);
            imgStatus = view.findViewById(R.id.imgStatus);
            cardRejected = view.findViewById(R.id.cardRejected);
            txtRejectedBy = view.findViewById(R.id.txtRejectedBy);
            txtRejectedReason = view.findViewById(R.id.txtRejectedReason);
            txtRejectedOnDate = view.findViewById(R.id.txtRejectedOnDate);
        }
    }

    /**
     * Returns the live list, not a copy. Changes made through it need a notify call before the
     * cards redraw.
     */
    public ArrayList<MonthlyAttendanceMISBean.Result> adapterList() {
        return list;
    }

    public MonthlyAttendanceMISBean.Result getItem(int position) {
        return list.get(position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, MonthlyAttendanceMISBean.Result data);
    }
}
