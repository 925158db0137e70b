/*
 * Binds a list of per-day attendance records to RecyclerView rows, one inflated item layout per
 * record. onCreateViewHolder inflates the row and the ViewHolder caches its views once.
 * onBindViewHolder then reads one record, shows or hides a rejection card, and uses the record's
 * day type to choose between a leave panel and an attendance panel. The attendance panel shows
 * clock-in and clock-out times, an in-range or out-of-range tag and a punch-type label, filled
 * either through clockInDetail and clockOutDetail or by the same steps written inline. Row taps go
 * to an optional OnItemClickListener with the position and the record.
 */
package com.branonex.poros.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.AttendanceDetailUserBean;
import com.branonex.poros.utils.AppConstants.DateFormats;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

import static com.branonex.poros.utils.AppConstants.DATE_TIME_ATTENDANCE;
import static com.branonex.poros.utils.AppConstants.DATE_TIME_FORMAT_CLOCK_IN;

/**
 * The adapter keeps the list reference it is given, so the caller, adapterList() and the rows all
 * work on the same list object.
 */
public class MyAttendanceAdapter extends RecyclerView.Adapter<MyAttendanceAdapter.ViewHolder> {

    /**
     * Records indexed by adapter position; getItemCount, getItem, adapterList and the click
     * handler all read this one list.
     */
    ArrayList<AttendanceDetailUserBean.Result> list;

    /**
     * Used for string and color resources during binding; inflation uses the parent view's context
     * instead.
     */
    Context context;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    MyAttendanceAdapter.OnItemClickListener onItemClickListener;

    /**
     * The list is stored as given, not copied, so later changes to it reach the rows only after
     * the adapter is notified of them.
     */
    public MyAttendanceAdapter(ArrayList<AttendanceDetailUserBean.Result> myList, Context context) {
        this.list = myList;
        this.context = context;
    }

    /**
     * Can be set or replaced at any time, because each click reads this field when the click
     * happens rather than when the row was bound.
     */
    public void setOnItemClickListener(MyAttendanceAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyAttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; passing the parent
        // still lets the layout's params be resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_attendance_user, parent, false);

        return new MyAttendanceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All reads of the record happen inside this try, so one bad record is logged and skipped
        // without stopping the rest of the list, and the click listener set after the catch is
        // still attached.
        try {
            // Read once per bind; every view update below comes from this record.
            final AttendanceDetailUserBean.Result data = list.get(position);

            // The card appears only when the rejected status is exactly "3"; any other value,
            // including null or empty, hides it. Each text below is set even when its value is
            // empty, because a recycled row would otherwise keep the previous record's rejection
            // details.
            if (!TextUtils.isEmpty(data.getRejected_status()) && data.getRejected_status().equals("3")) {
                holder.cardRejected.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getRejected_by())) {
                    holder.txtRejectedBy.setText(data.getRejected_by());
                } else {
                    holder.txtRejectedBy.setText("");
                }

                if (!TextUtils.isEmpty(data.getRejected_date())) {
                    // Passes the raw rejection date to SharedObjects.convertDateFormat with
                    // DATE_FORMAT_PUNCH as the input pattern and DATETIME_FORMAT as the output
                    // pattern.
                    String date = SharedObjects.convertDateFormat(data.getRejected_date(), DateFormats.DATE_FORMAT_PUNCH, DateFormats.DATETIME_FORMAT);
                    holder.txtRejectedOnDate.setText(date);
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

            // Case-insensitive match against 17 day types, such as "Off Day", "HLD" and half-day
            // codes like "CL (H)". A match shows only the leave panel with the record's status
            // text. A null day type throws on the first comparison and lands in the catch below.
            if (data.getDay_type().equalsIgnoreCase("Off Day") ||
                    data.getDay_type().equalsIgnoreCase("pl") ||
                    data.getDay_type().equalsIgnoreCase("comp") ||
                    data.getDay_type().equalsIgnoreCase("cl") ||
                    data.getDay_type().equalsIgnoreCase("od") ||
                    data.getDay_type().equalsIgnoreCase("ml") ||
                    data.getDay_type().equalsIgnoreCase("HLD") ||
                    data.getDay_type().equalsIgnoreCase("sl") ||
                    data.getDay_type().equalsIgnoreCase("tr") ||
                    data.getDay_type().equalsIgnoreCase("lwp") ||
                    data.getDay_type().equalsIgnoreCase("rl") ||
                    data.getDay_type().equalsIgnoreCase("CL (H)") ||
                    data.getDay_type().equalsIgnoreCase("OD (H)") ||
                    data.getDay_type().equalsIgnoreCase("SL (H)") ||
                    data.getDay_type().equalsIgnoreCase("ML (H)") ||
                    data.getDay_type().equalsIgnoreCase("PL (H)") ||
                    data.getDay_type().equalsIgnoreCase("COMP (H)")) {
                // Because the attendance panel is hidden, its time, range and type views are not
                // updated in this branch.
                holder.llAttendance.setVisibility(View.GONE);
                holder.llLeave.setVisibility(View.VISIBLE);
                holder.txtLeaveDetail.setText(data.getStatus());
            } else {
                // For day type "a" in any case, the punch times decide the display. If both times
                // are present and equal, the record is a single punch. If a clock-in is present
                // and differs from the clock-out, both sides are shown. If the clock-in is empty,
                // the day is shown as absent.
                if (data.getDay_type().equalsIgnoreCase("a")) {
                    // Example: when the clock-in and clock-out hold the same timestamp string, the
                    // record counts as one punch, so only the clock-in details are filled and the
                    // clock-out columns get "-".
                    if (!TextUtils.isEmpty(data.getTimeoftrack()) && !TextUtils.isEmpty(data.getTimeoftrackout()) && data.getTimeoftrack().equalsIgnoreCase(data.getTimeoftrackout())) {
                        clockInDetail(data, holder);
                        // A single punch has no separate clock-out, so each clock-out column shows
                        // a dash instead of a formatted time, range tag or type.
                        holder.txtClockOut.setText("-");
                        holder.txtClockOutRange.setText("-");
                        holder.txtClockOutType.setText("-");

                        holder.llAttendance.setVisibility(View.VISIBLE);
                        holder.llLeave.setVisibility(View.GONE);
                        // time_diff is shown as-is when present and hidden otherwise, so a
                        // recycled row never shows another day's hours.
                        if (!TextUtils.isEmpty(data.getTime_diff())) {
                            holder.txtHourWorked.setText(data.getTime_diff());
                            holder.txtHourWorked.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtHourWorked.setVisibility(View.GONE);
                        }
                    } else if (!TextUtils.isEmpty(data.getTimeoftrack()) && !data.getTimeoftrack().equalsIgnoreCase(data.getTimeoftrackout())) {
                        // Two different times, or a clock-in with an empty clock-out (its views hidden).
                        clockInDetail(data, holder);
                        // Runs after clockInDetail; the two methods write separate views, so their
                        // order does not change the result.
                        clockOutDetail(data, holder);

                        holder.llAttendance.setVisibility(View.VISIBLE);
                        holder.llLeave.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getTime_diff())) {
                            holder.txtHourWorked.setText(data.getTime_diff());
                            holder.txtHourWorked.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtHourWorked.setVisibility(View.GONE);
                        }
                    } else {
                        // Reached when the clock-in is empty or null. For example, an empty
                        // clock-in with any clock-out shows "Absent".
                        holder.llAttendance.setVisibility(View.GONE);
                        holder.llLeave.setVisibility(View.VISIBLE);
                        holder.txtLeaveDetail.setText("Absent");
                    }
                } else if (data.getDay_type().startsWith("P")) {
                    // Unlike the "a" branch, this branch always shows the attendance panel,
                    // whatever the punch times hold.
                    holder.llAttendance.setVisibility(View.VISIBLE);
                    holder.llLeave.setVisibility(View.GONE);
                    holder.txtLeaveDetail.setText(data.getStatus());
                    if (!TextUtils.isEmpty(data.getTime_diff())) {
                        holder.txtHourWorked.setText(data.getTime_diff());
                        holder.txtHourWorked.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtHourWorked.setVisibility(View.GONE);
                    }

                    // Same single-punch test as for day type "a", but with no absent case: an
                    // empty clock-in only hides the clock-in time, and the range, type and
                    // clock-out columns are still filled.
                    if (!TextUtils.isEmpty(data.getTimeoftrack()) && !TextUtils.isEmpty(data.getTimeoftrackout()) && data.getTimeoftrack().equalsIgnoreCase(data.getTimeoftrackout())) {
                        if (!TextUtils.isEmpty(data.getTimeoftrack())) {
                            holder.txtClockIn.setVisibility(View.VISIBLE);
                            // Reformats the raw clock-in with DATE_TIME_FORMAT_CLOCK_IN as the
                            // input pattern and DATE_TIME_ATTENDANCE as the output, the same pair
                            // that clockInDetail uses.
                            holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                        } else {
                            holder.txtClockIn.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getIn_range())) {
                            // Same rule as in clockInDetail: a punch type of "m" or an empty punch
                            // type hides the range tag, even when in_range is "1".
                            if (data.getIn_range().equals("1") && !TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                                holder.txtClockInRange.setText(context.getString(R.string.in_range));
                                holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                holder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                                holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                holder.txtClockInRange.setText(context.getString(R.string.out_range));
                                holder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else {
                                holder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getPunch_type())) {
                            // A punch type of "a" is shown as "Ap"; any other type is upper-cased,
                            // so "g" becomes "G".
                            if (data.getPunch_type().equalsIgnoreCase("a")) {
                                holder.txtClockInType.setText("Ap");
                            } else {
                                holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
                            }
                            holder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtClockInType.setVisibility(View.GONE);
                        }
                        holder.txtClockOut.setText("-");
                        holder.txtClockOutRange.setText("-");
                        holder.txtClockOutType.setText("-");
                    } else {

                        // The two-punch case written inline; it fills the same views, in the same
                        // way, as clockInDetail followed by clockOutDetail.
                        if (!TextUtils.isEmpty(data.getTimeoftrack())) {
                            holder.txtClockIn.setVisibility(View.VISIBLE);
                            holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                        } else {
                            holder.txtClockIn.setVisibility(View.GONE);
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
                                holder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getPunch_type())) {
                            if (data.getPunch_type().equalsIgnoreCase("a")) {
                                holder.txtClockInType.setText("Ap");
                            } else {
                                holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
                            }
                            holder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtClockInType.setVisibility(View.GONE);
                        }


                        // The clock-out side reads the "1"-suffixed fields in_range1 and
                        // punch_type1, together with timeoftrackout, mirroring the clock-in
                        // fields.
                        if (!TextUtils.isEmpty(data.getTimeoftrackout())) {
                            holder.txtClockOut.setVisibility(View.VISIBLE);
                            // Uses the same input and output patterns as the clock-in, so both
                            // times appear in one format.
                            holder.txtClockOut.setText(SharedObjects.convertDateFormat(data.getTimeoftrackout(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                        } else {
                            holder.txtClockOut.setVisibility(View.GONE);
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
                                holder.txtClockOutRange.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtClockOutRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getPunch_type1())) {
                            if (data.getPunch_type1().equalsIgnoreCase("a")) {
                                holder.txtClockOutType.setText("Ap");
                            } else {
                                holder.txtClockOutType.setText(data.getPunch_type1().toUpperCase());
                            }
                            holder.txtClockOutType.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtClockOutType.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any other day type, including lowercase values starting with "p" and codes
                    // not listed above, gets the same display as the "P" branch.
                    holder.llAttendance.setVisibility(View.VISIBLE);
                    holder.llLeave.setVisibility(View.GONE);
                    holder.txtLeaveDetail.setText(data.getStatus());
                    if (!TextUtils.isEmpty(data.getTime_diff())) {
                        holder.txtHourWorked.setText(data.getTime_diff());
                        holder.txtHourWorked.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtHourWorked.setVisibility(View.GONE);
                    }

                    // Same single-punch test again; when it holds, the clock-out columns end up as
                    // dashes.
                    if (!TextUtils.isEmpty(data.getTimeoftrack()) && !TextUtils.isEmpty(data.getTimeoftrackout()) && data.getTimeoftrack().equalsIgnoreCase(data.getTimeoftrackout())) {
                        if (!TextUtils.isEmpty(data.getTimeoftrack())) {
                            holder.txtClockIn.setVisibility(View.VISIBLE);
                            holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                        } else {
                            holder.txtClockIn.setVisibility(View.GONE);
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
                                holder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getPunch_type())) {
                            if (data.getPunch_type().equalsIgnoreCase("a")) {
                                holder.txtClockInType.setText("Ap");
                            } else {
                                holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
                            }
                            holder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtClockInType.setVisibility(View.GONE);
                        }
                        holder.txtClockOut.setText("-");
                        holder.txtClockOutRange.setText("-");
                        holder.txtClockOutType.setText("-");
                    } else {

                        // The two-punch case for the remaining day types, again the same as
                        // clockInDetail followed by clockOutDetail.
                        if (!TextUtils.isEmpty(data.getTimeoftrack())) {
                            holder.txtClockIn.setVisibility(View.VISIBLE);
                            holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                        } else {
                            holder.txtClockIn.setVisibility(View.GONE);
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
                                holder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getPunch_type())) {
                            if (data.getPunch_type().equalsIgnoreCase("a")) {
                                holder.txtClockInType.setText("Ap");
                            } else {
                                holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
                            }
                            holder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtClockInType.setVisibility(View.GONE);
                        }


                        if (!TextUtils.isEmpty(data.getTimeoftrackout())) {
                            holder.txtClockOut.setVisibility(View.VISIBLE);
                            holder.txtClockOut.setText(SharedObjects.convertDateFormat(data.getTimeoftrackout(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                        } else {
                            holder.txtClockOut.setVisibility(View.GONE);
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
                                holder.txtClockOutRange.setVisibility(View.GONE);
                            }

                        } else {
                            holder.txtClockOutRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(data.getPunch_type1())) {
                            if (data.getPunch_type1().equalsIgnoreCase("a")) {
                                holder.txtClockOutType.setText("Ap");
                            } else {
                                holder.txtClockOutType.setText(data.getPunch_type1().toUpperCase());
                            }
                            holder.txtClockOutType.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtClockOutType.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed; the row keeps whatever state binding had reached, which
            // can include views still showing the previous record bound to this holder.
            e.printStackTrace();
        }

        // Set on every bind, replacing the listener from the row's previous record. It sits
        // outside the try, so it is attached even when binding failed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after this row was bound still receives
                // the tap.
                if (onItemClickListener != null) {
                    // Sends the position captured when this row was bound, together with the
                    // record found at that index in the shared list when the tap happens.
                    onItemClickListener.onItemClickListener(position, list.get(position));
                }
            }
        });
    }

    /**
     * Fills the clock-out time, range tag and punch-type label from timeoftrackout, in_range1 and
     * punch_type1. Each view is either filled and made visible or hidden. The range tag is green
     * "in range" only when in_range1 is "1" and the punch type is present and not "m". It is red
     * "out of range" for any other in_range1 with such a punch type, and hidden otherwise.
     */
    private void clockOutDetail(AttendanceDetailUserBean.Result data, ViewHolder holder) {
        if (!TextUtils.isEmpty(data.getTimeoftrackout())) {
            holder.txtClockOut.setVisibility(View.VISIBLE);
            holder.txtClockOut.setText(SharedObjects.convertDateFormat(data.getTimeoftrackout(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
        } else {
            holder.txtClockOut.setVisibility(View.GONE);
        }

        // Example: in_range1 "0" with punch_type1 "g" gives the red out-of-range tag. in_range1
        // "1" with punch_type1 "M" hides the tag, because the "m" test ignores case.
        if (!TextUtils.isEmpty(data.getIn_range1())) {
            if (data.getIn_range1().equals("1") && !TextUtils.isEmpty(data.getPunch_type1()) && !data.getPunch_type1().equalsIgnoreCase("m")) {
                holder.txtClockOutRange.setText(context.getString(R.string.in_range));
                holder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                holder.txtClockOutRange.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.getPunch_type1()) && !data.getPunch_type1().equalsIgnoreCase("m")) {
                // The color is set in both visible branches because a recycled row may still carry
                // the other color.
                holder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                holder.txtClockOutRange.setText(context.getString(R.string.out_range));
                holder.txtClockOutRange.setVisibility(View.VISIBLE);
            } else {
                holder.txtClockOutRange.setVisibility(View.GONE);
            }

        } else {
            holder.txtClockOutRange.setVisibility(View.GONE);
        }

        // Example labels: "a" or "A" becomes "Ap" and "g" becomes "G"; an empty type hides the
        // label.
        if (!TextUtils.isEmpty(data.getPunch_type1())) {
            if (data.getPunch_type1().equalsIgnoreCase("a")) {
                holder.txtClockOutType.setText("Ap");
            } else {
                holder.txtClockOutType.setText(data.getPunch_type1().toUpperCase());
            }
            holder.txtClockOutType.setVisibility(View.VISIBLE);
        } else {
            holder.txtClockOutType.setVisibility(View.GONE);
        }
    }

    /**
     * The clock-in counterpart of clockOutDetail. It reads timeoftrack, in_range and punch_type
     * and writes the three clock-in views with the same visibility and color rules.
     */
    private void clockInDetail(AttendanceDetailUserBean.Result data, ViewHolder holder) {
        if (!TextUtils.isEmpty(data.getTimeoftrack())) {
            holder.txtClockIn.setVisibility(View.VISIBLE);
            holder.txtClockIn.setText(SharedObjects.convertDateFormat(data.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
        } else {
            holder.txtClockIn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getIn_range())) {
            // in_range decides the tag only when the punch type is present and not "m"; with punch
            // type "m", the tag is hidden whatever in_range holds.
            if (data.getIn_range().equals("1") && !TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                holder.txtClockInRange.setText(context.getString(R.string.in_range));
                holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                holder.txtClockInRange.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.getPunch_type()) && !data.getPunch_type().equalsIgnoreCase("m")) {
                // Any in_range value other than "1", such as "0", takes this red branch, provided
                // the punch type is present and not "m".
                holder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                holder.txtClockInRange.setText(context.getString(R.string.out_range));
                holder.txtClockInRange.setVisibility(View.VISIBLE);
            } else {
                holder.txtClockInRange.setVisibility(View.GONE);
            }

        } else {
            holder.txtClockInRange.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getPunch_type())) {
            if (data.getPunch_type().equalsIgnoreCase("a")) {
                holder.txtClockInType.setText("Ap");
            } else {
                holder.txtClockInType.setText(data.getPunch_type().toUpperCase());
            }
            holder.txtClockInType.setVisibility(View.VISIBLE);
        } else {
            holder.txtClockInType.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so the count follows additions and removals made to
        // that list.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only calls the superclass; it adds no behavior of its own.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Callback for row taps; it receives the bound position and the record at that index in the
     * adapter's list.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, AttendanceDetailUserBean.Result result);
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it change what the
     * adapter shows once the adapter is notified.
     */
    public ArrayList<AttendanceDetailUserBean.Result> adapterList() {
        return list;
    }

    /**
     * Delegates to ArrayList.get, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public AttendanceDetailUserBean.Result getItem(int position) {
        return list.get(position);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so every later bind reuses
     * them instead of searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHourWorked, txtClockOut, txtClockIn;
        LinearLayout llAttendance, llLeave;
        TextView txtLeaveDetail;
        TextView txtClockOutRange, txtClockInRange;
        TextView txtClockOutType, txtClockInType;

        /**
         * Shown only for records whose rejected status is "3"; its three text views hold who
         * rejected the record, when, and why.
         */
        CardView cardRejected;
        TextView txtRejectedBy, txtRejectedReason, txtRejectedOnDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each id must exist in the itemview_attendance_user layout. A missing id leaves the
            // field null, and using that view during binding throws, which onBindViewHolder's
            // catch then logs.
            txtHourWorked = itemView.findViewById(R.id.txtHourWorked);
            txtClockOut = itemView.findViewById(R.id.txtClockOut);
            txtClockIn = itemView.findViewById(R.id.txtClockIn);
            llAttendance = itemView.findViewById(R.id.llAttendance);
            llLeave = itemView.findViewById(R.id.llLeave);
            txtLeaveDetail = itemView.findViewById(R.id.txtLeaveDetail);

            txtClockOutRange = itemView.findViewById(R.id.txtClockOutRange);
            txtClockInRange = itemView.findViewById(R.id.txtClockInRange);

            txtClockOutType = itemView.findViewById(R.id.txtClockOutType);
            txtClockInType = itemView.findViewById(R.id.txtClockInType);

            cardRejected = itemView.findViewById(R.id.cardRejected);

            txtRejectedBy = itemView.findViewById(R.id.txtRejectedBy);
            txtRejectedReason = itemView.findViewById(R.id.txtRejectedReason);
            txtRejectedOnDate = itemView.findViewById(R.id.txtRejectedOnDate);
        }
    }
}
