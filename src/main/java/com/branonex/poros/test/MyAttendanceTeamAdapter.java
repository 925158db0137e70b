/*
 * Shows team attendance records in a RecyclerView with two row layouts, and lets the list be
 * narrowed by user name. getItemViewType reads each row's day type and returns ABSENT for leave
 * codes, holidays, off days and "a", and PRESENT for every other value. onCreateViewHolder turns
 * that number into the matching holder, and onBindViewHolder fills it. The present row shows
 * clock-in and clock-out times, addresses, range labels, punch types and any rejection details.
 * Every position indexes arrDataFilter. The Filter rebuilds arrDataFilter from list, and both
 * fields start out as the same list object. Row taps and reject taps are passed to an optional
 * OnItemClickListener with the bound position and its Result.
 */
package com.branonex.poros.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.AttendanceDetailUserBean;
import com.branonex.poros.bean.AttendanceDetailUserBean.Result;
import com.branonex.poros.utils.AppConstants.DateFormats;
import com.branonex.poros.utils.SharedObjects;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import static com.branonex.poros.utils.AppConstants.DATE_TIME_ATTENDANCE;
import static com.branonex.poros.utils.AppConstants.DATE_TIME_FORMAT_CLOCK_IN;

public class MyAttendanceTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View-type ids shared by getItemViewType and onCreateViewHolder. Only ABSENT is tested when
     * creating holders, so any other value builds a present row.
     */
    private static final int PRESENT = 2;
    private static final int ABSENT = 1;
    private static final String TAG = "MyAttendanceTeamAdapter";
    /**
     * Used for string, color and drawable resources, and to start map activities from the location
     * links.
     */
    Context context;
    /**
     * The rows currently shown. getItemCount, getItem, binding and the click callbacks all index
     * this list, and publishResults replaces it after each filtering.
     */
    ArrayList<AttendanceDetailUserBean.Result> arrDataFilter;
    /**
     * Source rows for filtering, which is never written after construction. Until the first filter
     * runs, it is the same object as arrDataFilter, so changes the caller makes to the passed list
     * show in both.
     */
    ArrayList<AttendanceDetailUserBean.Result> list;
    /**
     * May stay null. Each click handler checks for null at click time, so setting it after rows
     * are bound still works.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Both fields are assigned the caller's list itself, so the adapter and the caller share one
     * ArrayList until filtering replaces arrDataFilter.
     */
    public MyAttendanceTeamAdapter(ArrayList<AttendanceDetailUserBean.Result> arr, Context context) {
        this.arrDataFilter = arr;
        this.list = arrDataFilter;
        this.context = context;
    }

    /**
     * The field is read inside each click handler when the tap happens, not when the row is bound,
     * so a later call takes effect without rebinding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned for this position. ABSENT inflates the
        // leave layout, and anything else inflates the present layout.
        if (viewType == ABSENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_team_absent, parent, false);
            return new AbsentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_team_present, parent, false);
            return new PresentViewHolder(view);
        }
    }

    // Leave days, holidays and absences all use the absent layout
    @Override
    public int getItemViewType(int position) {
        // Matching ignores case, so "PL" and "pl" are the same, but the half-day codes must keep
        // the exact spacing, e.g. "CL (H)". The day type must be non-null: nothing here catches
        // the exception calling equalsIgnoreCase on null would throw.
        if (arrDataFilter.get(position).getDay_type().equalsIgnoreCase("Off Day") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("pl") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("comp") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("cl") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("od") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("ml") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("HLD") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("sl") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("tr") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("lwp") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("rl") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("CL (H)") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("OD (H)") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("SL (H)") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("ML (H)") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("PL (H)") ||
                arrDataFilter.get(position).getDay_type().equalsIgnoreCase("COMP (H)")) {
            return ABSENT;
        } else if (arrDataFilter.get(position).getDay_type().equalsIgnoreCase("a")) {
            return ABSENT;
        } else {
            // Every other day type, including codes starting with "P" and unknown codes, gets the
            // present layout, which shows the punch details.
            return PRESENT;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Final so the location click handlers below can capture this row's bean. Each bind sets
        // new handlers, so a recycled holder always reports its newest row.
        final AttendanceDetailUserBean.Result bean = arrDataFilter.get(position);


        // The holder class follows the view type chosen for this position: present rows get punch
        // details and click handlers, and absent rows only get name, status and avatar.
        if (holder instanceof PresentViewHolder) {
            PresentViewHolder attendanceViewHolder = (PresentViewHolder) holder;

            // Rejected status "2" shows the reject button. Every other value, including empty,
            // sets it to GONE explicitly, because recycled holders would otherwise keep the
            // visibility from an earlier row.
            if(!TextUtils.isEmpty(bean.getRejected_status()) && bean.getRejected_status().equals("2")){
                attendanceViewHolder.btnReject.setVisibility(View.VISIBLE);
            }else{
                attendanceViewHolder.btnReject.setVisibility(View.GONE);
            }

            // Status "3" shows the rejection card with who rejected, when and why. Each empty
            // field is set to "" so text left from a recycled row does not show under this one.
            if(!TextUtils.isEmpty(bean.getRejected_status()) && bean.getRejected_status().equals("3")){
                attendanceViewHolder.cardRejected.setVisibility(View.VISIBLE);

               if(!TextUtils.isEmpty(bean.getRejected_by())){
                    attendanceViewHolder.txtRejectedBy.setText(bean.getRejected_by());
                }else{
                    attendanceViewHolder.txtRejectedBy.setText("");
                }

               if(!TextUtils.isEmpty(bean.getRejected_date())){
                   // SharedObjects turns the stored rejection timestamp from DATE_FORMAT_PUNCH
                   // into DATETIME_FORMAT for display.
                   String rejectedDate= SharedObjects.convertDateFormat(bean.getRejected_date(), DateFormats.DATE_FORMAT_PUNCH,DateFormats.DATETIME_FORMAT);
                    attendanceViewHolder.txtRejectedOnDate.setText(rejectedDate);
                }else{
                    attendanceViewHolder.txtRejectedOnDate.setText("");
                }

                if(!TextUtils.isEmpty(bean.getReject_comment())){
                    attendanceViewHolder.txtRejectedReason.setText(bean.getReject_comment());
                }else{
                    attendanceViewHolder.txtRejectedReason.setText("");
                }

            }else{
                // For any status other than "3", the whole card is hidden. Its text views keep
                // their old content, which is not visible.
                attendanceViewHolder.cardRejected.setVisibility(View.GONE);

            }

            // The try covers the day-type branches and the two location handlers. An exception,
            // such as a null day type, prints its stack trace and skips the rest of this block,
            // leaving those handlers unset. The row and reject handlers below sit outside the try,
            // so they are still attached.
            try {
                // Same leave list as getItemViewType. It is tested in this order, so a code such
                // as "PL" is handled here before the startsWith("P") test further down can see it.
                if (bean.getDay_type().equalsIgnoreCase("Off Day") ||
                        bean.getDay_type().equalsIgnoreCase("pl") ||
                        bean.getDay_type().equalsIgnoreCase("comp") ||
                        bean.getDay_type().equalsIgnoreCase("cl") ||
                        bean.getDay_type().equalsIgnoreCase("od") ||
                        bean.getDay_type().equalsIgnoreCase("ml") ||
                        bean.getDay_type().equalsIgnoreCase("HLD") ||
                        bean.getDay_type().equalsIgnoreCase("sl") ||
                        bean.getDay_type().equalsIgnoreCase("tr") ||
                        bean.getDay_type().equalsIgnoreCase("lwp") ||
                        bean.getDay_type().equalsIgnoreCase("rl") ||
                        bean.getDay_type().equalsIgnoreCase("CL (H)") ||
                        bean.getDay_type().equalsIgnoreCase("OD (H)") ||
                        bean.getDay_type().equalsIgnoreCase("SL (H)") ||
                        bean.getDay_type().equalsIgnoreCase("ML (H)") ||
                        bean.getDay_type().equalsIgnoreCase("PL (H)") ||
                        bean.getDay_type().equalsIgnoreCase("COMP (H)")) {
                    // Leave rows hide the punch section and show the record's status text as the
                    // leave name.
                    attendanceViewHolder.llAttendance.setVisibility(View.GONE);
                    attendanceViewHolder.txtLeaveNameLeave.setText(bean.getStatus());
                    // With an empty user name, the name and initials views are left untouched, so
                    // they keep whatever a recycled row put there.
                    if (!TextUtils.isEmpty(bean.getUser_name())) {
                        attendanceViewHolder.txtUserNameLeave.setText(bean.getUser_name());
                        // Initials come from the first character of each space-separated piece.
                        // Empty pieces from repeated spaces are skipped, so "Ab  Cd" splits to
                        // "Ab", "", "Cd" and gives "AC".
                        String[] namearray = bean.getUser_name().split(" ");
                        String nameInitial = "";
                        for (int i = 0; i < namearray.length; i++) {
                            if (namearray[i].length() > 0)
                                nameInitial = nameInitial + namearray[i].substring(0, 1);
                        }
                        attendanceViewHolder.txtNameSingleLetterLeave.setText(nameInitial);
                    }
                    // With no profile URL, the default avatar is set directly. Otherwise Picasso
                    // shows that avatar while loading and on error, and scales the image to 100 by
                    // 100 pixels.
                    if (bean.getProfile() == null || bean.getProfile().equals("")) {
                        attendanceViewHolder.ivProfilePic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_avatar));
                    } else {
                        Picasso.get().load(bean.getProfile())
                                .error(R.drawable.ic_user_avatar)
                                .placeholder(R.drawable.ic_user_avatar)
                                .resize(100, 100)
                                .into(attendanceViewHolder.ivProfilePic);
                    }
                } else if (bean.getDay_type().equalsIgnoreCase("a")) {
                    attendanceViewHolder.llAttendance.setVisibility(View.GONE);
                    // Absent rows ignore the status field and always show the literal text
                    // "Absent".
                    attendanceViewHolder.txtLeaveNameLeave.setText("Absent");
                    if (!TextUtils.isEmpty(bean.getUser_name())) {
                        attendanceViewHolder.txtUserNameLeave.setText(bean.getUser_name());
                        String[] namearray = bean.getUser_name().split(" ");
                        String nameInitial = "";
                        for (int i = 0; i < namearray.length; i++) {
                            if (namearray[i].length() > 0)
                                nameInitial = nameInitial + namearray[i].substring(0, 1);
                        }
                        attendanceViewHolder.txtNameSingleLetterLeave.setText(nameInitial);
                    }
                    if (bean.getProfile() == null || bean.getProfile().equals("")) {
                        attendanceViewHolder.ivProfilePic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_avatar));
                    } else {
                        Picasso.get().load(bean.getProfile())
                                .error(R.drawable.ic_user_avatar)
                                .placeholder(R.drawable.ic_user_avatar)
                                .resize(100, 100)
                                .into(attendanceViewHolder.ivProfilePic);
                    }
                } else if (bean.getDay_type().startsWith("P")) {
                    // The punch section is made visible here because a recycled holder may come
                    // from a leave row that hid it.
                    attendanceViewHolder.llAttendance.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getUser_name())) {
                        attendanceViewHolder.txtUserName.setText(bean.getUser_name());
                        String[] namearray = bean.getUser_name().split(" ");
                        String nameInitial = "";
                        for (int i = 0; i < namearray.length; i++) {
                            if (namearray[i].length() > 0)
                                nameInitial = nameInitial + namearray[i].substring(0, 1);
                        }
                        attendanceViewHolder.txtNameSingleLetter.setText(nameInitial);
                    }
                    if (bean.getProfile() == null || bean.getProfile().equals("")) {
                        attendanceViewHolder.ivProfilePic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_avatar));
                    } else {
                        Picasso.get().load(bean.getProfile())
                                .error(R.drawable.ic_user_avatar)
                                .placeholder(R.drawable.ic_user_avatar)
                                .resize(100, 100)
                                .into(attendanceViewHolder.ivProfilePic);
                    }
                    // The status text fills the detail line above the punch section.
                    attendanceViewHolder.txtLeaveDetail.setText(bean.getStatus());
                    // Time worked is shown as given. When it is empty, the view is hidden so an
                    // earlier row's hours do not remain.
                    if (!TextUtils.isEmpty(bean.getTime_diff())) {
                        attendanceViewHolder.txtHourWorked.setText(bean.getTime_diff());
                        attendanceViewHolder.txtHourWorked.setVisibility(View.VISIBLE);
                    } else {
                        attendanceViewHolder.txtHourWorked.setVisibility(View.GONE);
                    }

                    // Both timestamps must be non-empty and equal, ignoring case, for the row to
                    // count as a single punch. Then only the clock-in side is filled and the
                    // clock-out side shows "-". If either time is empty, the full in/out path
                    // below runs.
                    if (!TextUtils.isEmpty(bean.getTimeoftrack()) && !TextUtils.isEmpty(bean.getTimeoftrackout()) && bean.getTimeoftrack().equalsIgnoreCase(bean.getTimeoftrackout())) {

                        if (!TextUtils.isEmpty(bean.getTimeoftrack())) {
                            // The raw timestamp is converted from DATE_TIME_FORMAT_CLOCK_IN to
                            // DATE_TIME_ATTENDANCE by SharedObjects before display.
                            attendanceViewHolder.txtClockIn.setText(SharedObjects.convertDateFormat(bean.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                            attendanceViewHolder.txtClockIn.setVisibility(View.VISIBLE);
                            // The in-location link appears only when a clock-in time is shown. Its
                            // click handler is set after the branches and opens a map at the
                            // clock-in coordinates.
                            attendanceViewHolder.txtInLoc.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtInLoc.setVisibility(View.GONE);
                            attendanceViewHolder.txtClockIn.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getClock_in_address())) {
                            attendanceViewHolder.txtInAddress.setText(bean.getClock_in_address());

                        } else {
                            // An empty clock-in address shows the address_not_captured string
                            // instead of a blank line.
                            attendanceViewHolder.txtInAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        if (!TextUtils.isEmpty(bean.getIn_range())) {
                            // "1" with a non-empty punch type other than "m" gives green in_range
                            // text. Any other non-empty value with such a punch type gives red
                            // out_range text, e.g. "0" with punch type "a". An empty punch type or
                            // "m"/"M" hides the label whatever the range value.
                            if (bean.getIn_range().equals("1") && !TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.in_range));
                                // The color is set on every bind because recycled views keep the
                                // previous row's color.
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.out_range));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else {
                                attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getPunch_type())) {
                            // "a" in either case is shown as "Ap", and any other punch type is
                            // shown in upper case, e.g. "m" becomes "M".
                            if (bean.getPunch_type().equalsIgnoreCase("a")) {
                                attendanceViewHolder.txtClockInType.setText("Ap");
                            } else {
                                attendanceViewHolder.txtClockInType.setText(bean.getPunch_type().toUpperCase());
                            }
                            attendanceViewHolder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            // An empty punch type hides the clock-in type label.
                            attendanceViewHolder.txtClockInType.setVisibility(View.GONE);
                        }

                        // Only the text is set here, and the out-location link is hidden: there is
                        // no separate clock-out.
                        attendanceViewHolder.txtOutLoc.setVisibility(View.GONE);
                        attendanceViewHolder.txtOutAddress.setText("-");
                        attendanceViewHolder.txtClockOut.setText("-");
                        attendanceViewHolder.txtClockOutRange.setText("-");
                        attendanceViewHolder.txtClockOutType.setText("-");

                    } else {

                        // Two-punch path: the clock-in side follows the same rules as above, and
                        // the clock-out side uses the clockout address, timeoftrackout, in_range1
                        // and punch_type1 fields.
                        if (!TextUtils.isEmpty(bean.getTimeoftrack())) {
                            attendanceViewHolder.txtClockIn.setText(SharedObjects.convertDateFormat(bean.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                            attendanceViewHolder.txtClockIn.setVisibility(View.VISIBLE);
                            attendanceViewHolder.txtInLoc.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockIn.setVisibility(View.GONE);
                            attendanceViewHolder.txtInLoc.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getClock_in_address())) {
                            attendanceViewHolder.txtInAddress.setText(bean.getClock_in_address());

                        } else {
                            // The clock-in address falls back to the address_not_captured string,
                            // as in the single-punch path.
                            attendanceViewHolder.txtInAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        if (!TextUtils.isEmpty(bean.getIn_range())) {
                            if (bean.getIn_range().equals("1") && !TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.in_range));
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.out_range));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else {
                                attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getPunch_type())) {
                            if (bean.getPunch_type().equalsIgnoreCase("a")) {
                                attendanceViewHolder.txtClockInType.setText("Ap");
                            } else {
                                attendanceViewHolder.txtClockInType.setText(bean.getPunch_type().toUpperCase());
                            }
                            attendanceViewHolder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockInType.setVisibility(View.GONE);
                        }

                        // The clock-out time and its location link are shown together, or hidden
                        // together when timeoftrackout is empty.
                        if (!TextUtils.isEmpty(bean.getTimeoftrackout())) {
                            attendanceViewHolder.txtClockOut.setText(SharedObjects.convertDateFormat(bean.getTimeoftrackout(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                            attendanceViewHolder.txtClockOut.setVisibility(View.VISIBLE);
                            attendanceViewHolder.txtOutLoc.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtOutLoc.setVisibility(View.GONE);
                            attendanceViewHolder.txtClockOut.setVisibility(View.GONE);
                        }

                        // An empty clock-out address shows the address_not_captured string.
                        if (!TextUtils.isEmpty(bean.getClock_out_address())) {
                            attendanceViewHolder.txtOutAddress.setText(bean.getClock_out_address());

                        } else {
                            attendanceViewHolder.txtOutAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        // The clock-out label follows the clock-in rule, but reads in_range1 and
                        // punch_type1. E.g. in_range1 "1" with punch_type1 "g" shows green
                        // in_range, and punch_type1 "m" hides the label.
                        if (!TextUtils.isEmpty(bean.getIn_range1())) {

                            if (bean.getIn_range1().equals("1") && !TextUtils.isEmpty(bean.getPunch_type1()) && !bean.getPunch_type1().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockOutRange.setText(context.getString(R.string.in_range));
                                attendanceViewHolder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                attendanceViewHolder.txtClockOutRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getPunch_type1()) && !bean.getPunch_type1().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                attendanceViewHolder.txtClockOutRange.setText(context.getString(R.string.out_range));
                                attendanceViewHolder.txtClockOutRange.setVisibility(View.VISIBLE);
                            } else {
                                attendanceViewHolder.txtClockOutRange.setVisibility(View.GONE);
                            }

                        } else {
                            attendanceViewHolder.txtClockOutRange.setVisibility(View.GONE);
                        }

                        // The clock-out type uses the same mapping as the clock-in type: "a"
                        // becomes "Ap", and others are upper-cased.
                        if (!TextUtils.isEmpty(bean.getPunch_type1())) {
                            if (bean.getPunch_type1().equalsIgnoreCase("a")) {
                                attendanceViewHolder.txtClockOutType.setText("Ap");
                            } else {
                                attendanceViewHolder.txtClockOutType.setText(bean.getPunch_type1().toUpperCase());
                            }
                            attendanceViewHolder.txtClockOutType.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockOutType.setVisibility(View.GONE);
                        }

                    }
                } else {

                    // Day types that are not leave codes, not "a" and do not start with an
                    // uppercase "P" land here. The same views are bound as in the "P" branch, with
                    // the punch section made visible after the status text.
                    if (!TextUtils.isEmpty(bean.getUser_name())) {
                        attendanceViewHolder.txtUserName.setText(bean.getUser_name());
                        String[] namearray = bean.getUser_name().split(" ");
                        String nameInitial = "";
                        for (int i = 0; i < namearray.length; i++) {
                            if (namearray[i].length() > 0)
                                nameInitial = nameInitial + namearray[i].substring(0, 1);
                        }
                        attendanceViewHolder.txtNameSingleLetter.setText(nameInitial);
                    }
                    // This uses the same avatar rule as the other branches: default drawable for
                    // an empty URL, otherwise a 100 by 100 Picasso load with that drawable as
                    // placeholder and error image.
                    if (bean.getProfile() == null || bean.getProfile().equals("")) {
                        attendanceViewHolder.ivProfilePic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_avatar));
                    } else {
                        Picasso.get().load(bean.getProfile())
                                .error(R.drawable.ic_user_avatar)
                                .placeholder(R.drawable.ic_user_avatar)
                                .resize(100, 100)
                                .into(attendanceViewHolder.ivProfilePic);
                    }
                    attendanceViewHolder.txtLeaveDetail.setText(bean.getStatus());
                    attendanceViewHolder.llAttendance.setVisibility(View.VISIBLE);
                    // time_diff is shown only when non-empty, so a recycled holder does not show
                    // another row's hours.
                    if (!TextUtils.isEmpty(bean.getTime_diff())) {
                        attendanceViewHolder.txtHourWorked.setText(bean.getTime_diff());
                        attendanceViewHolder.txtHourWorked.setVisibility(View.VISIBLE);
                    } else {
                        attendanceViewHolder.txtHourWorked.setVisibility(View.GONE);
                    }

                    // This is the same single-punch test as in the "P" branch: equal non-empty in
                    // and out times leave the clock-out side as "-" text.
                    if (!TextUtils.isEmpty(bean.getTimeoftrack()) && !TextUtils.isEmpty(bean.getTimeoftrackout()) && bean.getTimeoftrack().equalsIgnoreCase(bean.getTimeoftrackout())) {

                        if (!TextUtils.isEmpty(bean.getTimeoftrack())) {
                            attendanceViewHolder.txtClockIn.setText(SharedObjects.convertDateFormat(bean.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                            attendanceViewHolder.txtClockIn.setVisibility(View.VISIBLE);
                            attendanceViewHolder.txtInLoc.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockIn.setVisibility(View.GONE);
                            attendanceViewHolder.txtInLoc.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getClock_in_address())) {
                            attendanceViewHolder.txtInAddress.setText(bean.getClock_in_address());

                        } else {
                            attendanceViewHolder.txtInAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        if (!TextUtils.isEmpty(bean.getIn_range())) {
                            // The range label rule is the same as in the "P" branch: green for
                            // "1", red for other values, hidden for an empty or "m" punch type.
                            if (bean.getIn_range().equals("1") && !TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.in_range));
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.out_range));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else {
                                attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getPunch_type())) {
                            if (bean.getPunch_type().equalsIgnoreCase("a")) {
                                attendanceViewHolder.txtClockInType.setText("Ap");
                            } else {
                                attendanceViewHolder.txtClockInType.setText(bean.getPunch_type().toUpperCase());
                            }
                            attendanceViewHolder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockInType.setVisibility(View.GONE);
                        }

                        // The out-location link is hidden and the clock-out views get "-" text
                        // only. Their visibility stays as the previous binding left it.
                        attendanceViewHolder.txtOutLoc.setVisibility(View.GONE);
                        attendanceViewHolder.txtOutAddress.setText("-");
                        attendanceViewHolder.txtClockOut.setText("-");
                        attendanceViewHolder.txtClockOutRange.setText("-");
                        attendanceViewHolder.txtClockOutType.setText("-");

                    } else {

                        // Full in/out path for these day types. Each view is set to VISIBLE or
                        // GONE explicitly so recycled holders start from this row's data.
                        if (!TextUtils.isEmpty(bean.getTimeoftrack())) {
                            attendanceViewHolder.txtClockIn.setText(SharedObjects.convertDateFormat(bean.getTimeoftrack(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                            attendanceViewHolder.txtClockIn.setVisibility(View.VISIBLE);
                            attendanceViewHolder.txtInLoc.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockIn.setVisibility(View.GONE);
                            attendanceViewHolder.txtInLoc.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getClock_in_address())) {
                            attendanceViewHolder.txtInAddress.setText(bean.getClock_in_address());

                        } else {
                            attendanceViewHolder.txtInAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        if (!TextUtils.isEmpty(bean.getClock_in_address())) {
                            attendanceViewHolder.txtInAddress.setText(bean.getClock_in_address());

                        } else {
                            attendanceViewHolder.txtInAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        // The clock-in range label uses in_range and punch_type with the same
                        // green, red or hidden outcome as above.
                        if (!TextUtils.isEmpty(bean.getIn_range())) {
                            if (bean.getIn_range().equals("1") && !TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.in_range));
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getPunch_type()) && !bean.getPunch_type().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockInRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                attendanceViewHolder.txtClockInRange.setText(context.getString(R.string.out_range));
                                attendanceViewHolder.txtClockInRange.setVisibility(View.VISIBLE);
                            } else {
                                attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                            }

                        } else {
                            attendanceViewHolder.txtClockInRange.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getPunch_type())) {
                            if (bean.getPunch_type().equalsIgnoreCase("a")) {
                                attendanceViewHolder.txtClockInType.setText("Ap");
                            } else {
                                attendanceViewHolder.txtClockInType.setText(bean.getPunch_type().toUpperCase());
                            }
                            attendanceViewHolder.txtClockInType.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockInType.setVisibility(View.GONE);
                        }

                        // timeoftrackout is converted with the same pair of formats as the
                        // clock-in time.
                        if (!TextUtils.isEmpty(bean.getTimeoftrackout())) {
                            attendanceViewHolder.txtClockOut.setText(SharedObjects.convertDateFormat(bean.getTimeoftrackout(), DATE_TIME_FORMAT_CLOCK_IN, DATE_TIME_ATTENDANCE));
                            attendanceViewHolder.txtClockOut.setVisibility(View.VISIBLE);
                            attendanceViewHolder.txtOutLoc.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtOutLoc.setVisibility(View.GONE);
                            attendanceViewHolder.txtClockOut.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getClock_out_address())) {
                            attendanceViewHolder.txtOutAddress.setText(bean.getClock_out_address());

                        } else {
                            attendanceViewHolder.txtOutAddress.setText(context.getResources().getString(R.string.address_not_captured));
                        }

                        // The clock-out range label reads in_range1 and punch_type1.
                        if (!TextUtils.isEmpty(bean.getIn_range1())) {

                            if (bean.getIn_range1().equals("1") && !TextUtils.isEmpty(bean.getPunch_type1()) && !bean.getPunch_type1().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockOutRange.setText(context.getString(R.string.in_range));
                                attendanceViewHolder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.green));
                                attendanceViewHolder.txtClockOutRange.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(bean.getPunch_type1()) && !bean.getPunch_type1().equalsIgnoreCase("m")) {
                                attendanceViewHolder.txtClockOutRange.setTextColor(ContextCompat.getColor(context, R.color.error));
                                attendanceViewHolder.txtClockOutRange.setText(context.getString(R.string.out_range));
                                attendanceViewHolder.txtClockOutRange.setVisibility(View.VISIBLE);
                            } else {
                                attendanceViewHolder.txtClockOutRange.setVisibility(View.GONE);
                            }
                        } else {
                            attendanceViewHolder.txtClockOutRange.setVisibility(View.GONE);
                        }

                        // The clock-out punch type reads punch_type1: "a" shows "Ap", and others
                        // are upper-cased.
                        if (!TextUtils.isEmpty(bean.getPunch_type1())) {
                            if (bean.getPunch_type1().equalsIgnoreCase("a")) {
                                attendanceViewHolder.txtClockOutType.setText("Ap");
                            } else {
                                attendanceViewHolder.txtClockOutType.setText(bean.getPunch_type1().toUpperCase());
                            }
                            attendanceViewHolder.txtClockOutType.setVisibility(View.VISIBLE);
                        } else {
                            attendanceViewHolder.txtClockOutType.setVisibility(View.GONE);
                        }

                    }
                }


                // Opens the clock-in position in any app that handles geo URIs, labelled with the
                // user name. E.g. latitude "12.9", longitude "77.6" and name "Ab Cd" build
                // "geo:12.9,77.6?q=12.9,77.6(Ab Cd)". resolveActivity returning null means no
                // handler exists, and the tap does nothing.
                attendanceViewHolder.txtInLoc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // %s writes a null coordinate as the text "null", so this URI is built
                            // even when the clock-in coordinates are missing.
                            String geoUri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)",
                                    bean.getLatitude(), bean.getLongitude(),
                                    bean.getLatitude(), bean.getLongitude(), bean.getUser_name());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The clock-out map link uses the same URI form with the clock-out coordinates.
                // The link is only visible when a clock-out time was shown.
                attendanceViewHolder.txtOutLoc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Both clock-out coordinates must be non-null, or the tap does
                            // nothing. Nothing here checks for blank strings.
                            if (bean.getClockout_latitude() != null && bean.getClockout_longitude() != null) {
                                String geoUri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)",
                                        bean.getClockout_latitude(), bean.getClockout_longitude(),
                                        bean.getClockout_latitude(), bean.getClockout_longitude(), bean.getUser_name());
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // position is the value from this binding. The Result is read from arrDataFilter again
            // when the tap happens, so it reflects whatever list is current at that moment.
            attendanceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing listener means taps are ignored rather than failing.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListener(position, arrDataFilter.get(position));
                }
            });

            // The reject handler is attached on every present row, but the button can only be
            // tapped where rejected status "2" made it visible.
            attendanceViewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onRejectClickListener(position, arrDataFilter.get(position));
                }
            });

        } else {
            // Absent and leave rows get no click listeners. Day type "a" shows "Absent"; otherwise
            // status and user name are trimmed directly, so both must be non-null here.
            AbsentViewHolder attendanceViewHolder = (AbsentViewHolder) holder;
            attendanceViewHolder.txtLeaveNameLeave.setText(bean.getDay_type().equalsIgnoreCase("a") ? "Absent" : bean.getStatus().trim());
            // The check uses the trimmed name, so a name of only spaces skips this block and
            // leaves the previous row's name and initials in place. A null name throws here, and
            // nothing catches it in this branch.
            if (!TextUtils.isEmpty(bean.getUser_name().trim())) {
                // Logs each bound name at error level, and once more per name piece in the loop
                // below.
                Log.e(TAG, "getUser_name: " + bean.getUser_name().trim());
                attendanceViewHolder.txtUserNameLeave.setText(bean.getUser_name().trim());
                // The untrimmed name is split, and each piece is trimmed before its first
                // character is taken. Empty pieces are skipped, so " Ab Cd" gives "", "Ab", "Cd"
                // and the initials "AC".
                String[] namearray = bean.getUser_name().split(" ");
                String nameInitial = "";
                for (int i = 0; i < namearray.length; i++) {
                    Log.e(TAG, "nameInitial: " + namearray[i]);
                    if (namearray[i] != null && namearray[i].length() > 0)
                        nameInitial = nameInitial + namearray[i].trim().substring(0, 1);
                }
                attendanceViewHolder.txtNameSingleLetterLeave.setText(nameInitial);
            }
            // Absent rows use the same avatar rule: default drawable for a null or empty URL,
            // otherwise Picasso with a placeholder and error image, resized to 100 by 100.
            if (bean.getProfile() == null || bean.getProfile().equals("")) {
                attendanceViewHolder.ivProfilePic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_avatar));
            } else {
                Picasso.get().load(bean.getProfile())
                        .error(R.drawable.ic_user_avatar)
                        .placeholder(R.drawable.ic_user_avatar)
                        .resize(100, 100)
                        .into(attendanceViewHolder.ivProfilePic);
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the current list, so after filtering it is the number of matching
        // rows.
        return arrDataFilter.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the base class and adds no behavior.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns the live list being shown, not a copy. After filtering, that is the filtered list,
     * and edits to it appear on the next notify.
     */
    public ArrayList<Result> adapterList() {
        return arrDataFilter;
    }

    /**
     * Positions index the current list, so positions from click callbacks or visible rows map to
     * the same Result here.
     */
    public Result getItem(int position) {
        return arrDataFilter.get(position);
    }

    /**
     * Looks up every view of a present row once, when the row is inflated, so binding only sets
     * text, colors and visibility. The ids come from item_attendance_team_present.
     */
    public class PresentViewHolder extends RecyclerView.ViewHolder {
        TextView txtLeaveDetail, txtUserName, txtUserNameLeave, txtNameSingleLetterLeave, txtNameSingleLetter, txtHourWorked, txtClockOut, txtClockIn;
        LinearLayout llAttendance;
        TextView txtLeaveNameLeave;
        CircleImageView ivProfilePic;
        TextView txtClockInRange, txtClockOutRange, txtClockInType, txtClockOutType, txtInLoc, txtOutLoc, txtInAddress, txtOutAddress;
        Button btnReject;
        CardView cardRejected;
        TextView txtRejectedBy, txtRejectedReason, txtRejectedOnDate;


        /**
         * The lookups follow the field order: name and status first, then the punch views, then
         * the rejection views.
         */
        public PresentViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLeaveDetail = itemView.findViewById(R.id.txtLeaveDetail);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtUserNameLeave = itemView.findViewById(R.id.txtUserNameLeave);
            txtNameSingleLetterLeave = itemView.findViewById(R.id.txtNameSingleLetterLeave);
            txtNameSingleLetter = itemView.findViewById(R.id.txtNameSingleLetter);
            txtHourWorked = itemView.findViewById(R.id.txtHourWorked);
            txtClockOut = itemView.findViewById(R.id.txtClockOut);
            txtClockIn = itemView.findViewById(R.id.txtClockIn);
            llAttendance = itemView.findViewById(R.id.llAttendance);
            txtLeaveNameLeave = itemView.findViewById(R.id.txtLeaveNameLeave);
            txtClockOutRange = itemView.findViewById(R.id.txtClockOutRange);
            txtClockInRange = itemView.findViewById(R.id.txtClockInRange);
            txtClockOutType = itemView.findViewById(R.id.txtClockOutType);
            txtClockInType = itemView.findViewById(R.id.txtClockInType);
            txtInLoc = itemView.findViewById(R.id.txtInLoc);
            txtOutLoc = itemView.findViewById(R.id.txtOutLoc);
            txtInAddress = itemView.findViewById(R.id.txtInAddress);
            txtOutAddress = itemView.findViewById(R.id.txtOutAddress);
            ivProfilePic = itemView.findViewById(R.id.ivProfilePic);
            btnReject = itemView.findViewById(R.id.btnReject);
            cardRejected = itemView.findViewById(R.id.cardRejected);
            txtRejectedBy = itemView.findViewById(R.id.txtRejectedBy);
            txtRejectedReason = itemView.findViewById(R.id.txtRejectedReason);
            txtRejectedOnDate = itemView.findViewById(R.id.txtRejectedOnDate);
        }
    }

    /**
     * Holder for leave and absence rows inflated from item_attendance_team_absent. The binder
     * writes only the leave name, user name, initials and profile picture.
     */
    public class AbsentViewHolder extends RecyclerView.ViewHolder {
        TextView txtLeaveDetail, txtUserName, txtUserNameLeave, txtNameSingleLetterLeave, txtNameSingleLetter;
        LinearLayout llLeave;
        TextView txtLeaveNameLeave;
        CircleImageView ivProfilePic;

        /**
         * The views are looked up once per inflated row, and recycled holders reuse them for later
         * rows.
         */
        public AbsentViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLeaveDetail = itemView.findViewById(R.id.txtLeaveDetail);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtUserNameLeave = itemView.findViewById(R.id.txtUserNameLeave);
            txtNameSingleLetterLeave = itemView.findViewById(R.id.txtNameSingleLetterLeave);
            txtNameSingleLetter = itemView.findViewById(R.id.txtNameSingleLetter);
            llLeave = itemView.findViewById(R.id.llLeave);
            txtLeaveNameLeave = itemView.findViewById(R.id.txtLeaveNameLeave);
            ivProfilePic = itemView.findViewById(R.id.ivProfilePic);
        }
    }


    @Override
    public Filter getFilter() {
        // Filtering reads from list and never changes it; only arrDataFilter is replaced.
        // performFiltering runs off the main thread and builds the new list locally, and
        // publishResults assigns it to arrDataFilter on the main thread before notifying. The
        // constraint must be non-null, because toString is called on it directly.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint keeps every row. Any other text is compared against user
                // names.
                String charString = constraint.toString();
                ArrayList<Result> rows;
                // Even the no-filter case builds a new list. After the first filtering,
                // arrDataFilter and list are separate objects, and later edits to list no longer
                // show until the next filter runs.
                if (charString.isEmpty()) {
                    rows = new ArrayList<>();
                    rows.addAll(list);
                } else {
                    ArrayList<Result> filteredList = new ArrayList<>();
                    for (Result row : list) {
                        // match on user name, ignoring case
                        if (row.getUser_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // Matching rows keep their order from list.
                    rows = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = rows;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces the shown list, and notifyDataSetChanged redraws
                // every row. View types, counts and click positions then follow the new list.
                arrDataFilter = (ArrayList<Result>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for the host screen. Both methods receive the bound adapter position and the Result
     * taken from arrDataFilter at tap time.
     */
    public interface OnItemClickListener {
        /**
         * Called when any part of a present row outside its own clickable children is tapped.
         */
        void onItemClickListener(int position, Result result);

        /**
         * Called from the reject button, which is visible only for rejected status "2".
         */
        void onRejectClickListener(int position, Result result);
    }
}
