/*
 * Shows a list of leave-history records in a RecyclerView, with one of four row layouts chosen by
 * each record's status text. getItemViewType turns the status string into a view-type constant,
 * onCreateViewHolder inflates the matching layout and wraps it in its holder, and onBindViewHolder
 * fills that holder from the record at the position. Binding formats the date range, the day count
 * and the half-day code, and tints the status badge and status image through the colour helpers.
 * Taps on pending and cancelled rows go to the OnItemClickListener set through
 * setOnItemClickListener, and attendance regularization rows use a separate callback.
 */
package com.branonex.poros.leave;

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
import com.branonex.poros.bean.LeaveHistoryBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class LeaveHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The constructor stores the caller's ArrayList itself, so changes the caller makes are seen
     * here. RecyclerView only redraws rows after one of the adapter's notify methods is called.
     */
    ArrayList<LeaveHistoryBean.Result> list;
    /**
     * Used only by the colour helpers to load drawables and colours, so it must be set before the
     * first bind.
     */
    Context context;
    /**
     * Stays null until setOnItemClickListener is called. Each click handler checks it when the tap
     * happens, so taps before registration do nothing.
     */
    OnItemClickListener onItemClickListener;

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder. Any value
     * other than 0, 1 or 2 gets the cancelled layout.
     */
    private static final int PENDING_LEAVE = 0;
    private static final int APPROVED_LEAVE = 1;
    private static final int REJECTED_LEAVE = 2;
    private static final int CANCELED_LEAVE = 3;

    public LeaveHistoryAdapter(ArrayList<LeaveHistoryBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Can be called before or after rows are bound, because the bound click handlers read this
     * field when tapped, not when bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The final else takes CANCELED_LEAVE and any other view type, so every status that is not
        // Pending, Approved or Rejected gets the cancelled layout and CancelledLeaveHolder.
        if (viewType == PENDING_LEAVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_leave_pending, parent, false);
            return new PendingLeaveHolder(view);
        } else if (viewType == APPROVED_LEAVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_leave_approved, parent, false);
            return new ApprovedLeaveHolder(view);
        } else if (viewType == REJECTED_LEAVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_leave_rejected, parent, false);
            return new RejectedLeaveHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_leave_cancelled, parent, false);
            return new CancelledLeaveHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses exact, case-sensitive equals, so "pending" in lower case maps to CANCELED_LEAVE. A
        // status of "Cancellation request" fails all three tests and also gives 3, the cancelled
        // layout. A null status throws NullPointerException here.
        return list.get(position).getLeave_status().equals("Pending") ? PENDING_LEAVE
                : list.get(position).getLeave_status().equals("Approved") ? APPROVED_LEAVE
                : list.get(position).getLeave_status().equals("Rejected") ? REJECTED_LEAVE : CANCELED_LEAVE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Declared final so the anonymous click handlers below can capture it. The handlers also
        // capture this bind's position and read list.get(position) again at click time.
        final LeaveHistoryBean.Result bean = list.get(position);


        // Branches on the holder class, not on the view type. The class always matches the layout
        // because onCreateViewHolder picks both from the same view type.
        if (holder instanceof PendingLeaveHolder){
            PendingLeaveHolder pendingHolder = (PendingLeaveHolder) holder;
            // Both ends are converted by SharedObjects.convertDateFormat from the
            // DATE_TIME_FORMAT_CLOCK_IN pattern to DATE_FORMAT_DD_MMM_YYYY_NO_DASH before they are
            // compared.
            final String startDate = SharedObjects.convertDateFormat(bean.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            final String endDate = SharedObjects.convertDateFormat(bean.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            // A leave whose start and end format to the same day shows one date, not "D - D". A
            // leave spanning two days shows "start - end". The comparison ignores case.
            String fromToDate = !startDate.equalsIgnoreCase(endDate) ? startDate + " - " + endDate : startDate;
            pendingHolder.txtLeaveDate.setText(fromToDate);
            pendingHolder.txtLeaveType.setText(bean.getLeave_id());

            pendingHolder.txtLeaveType.setText(bean.getName());
            // The badge is tinted by getColoredDrawable from the raw status, and the raw status is
            // also its text.
            pendingHolder.txtStatus.setBackground(getColoredDrawable(bean.getLeave_status()));
            pendingHolder.txtStatus.setText(bean.getLeave_status());
            // TextUtils.isEmpty is true for both null and "", so a missing reason shows "Reason -
            // N/A".
            if(!TextUtils.isEmpty(bean.getReason()))
                pendingHolder.txtReason.setText("Reason - " + bean.getReason());
            else
                pendingHolder.txtReason.setText("Reason - N/A");

            pendingHolder.txtRequestSentTo.setText(bean.getRequest_sentto());

            // Exact string test: only the text "0.5" counts as a half day, so "0.50" or ".5" take
            // the else branch. A half day shows only the duration, such as "(First Half)".
            // Otherwise the count is shown next to it.
            if(bean.getDays_count().equals("0.5")){
                pendingHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");
                pendingHolder.txtDayCount.setVisibility(View.GONE);
            }else{
                // Visibility is set again here because holders are reused. A holder that last
                // showed a half-day row would otherwise keep its day count hidden.
                pendingHolder.txtDayCount.setVisibility(View.VISIBLE);
                pendingHolder.txtDayCount.setText(bean.getDays_count());
                pendingHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");

            }

            // getColoredStatus returns 0 for a status it does not list. Passed to
            // setBackgroundColor, 0 is a fully transparent colour.
            pendingHolder.imgStatus.setBackgroundColor(getColoredStatus(bean.getLeave_status()));

            // Attendance regularization rows show the update action and hide cancel, and other
            // rows show the reverse. Both views are set on every bind so a reused holder does not
            // keep the previous row's choice.
            if (bean.getName().equalsIgnoreCase("attendance regularization")) {
                pendingHolder.txtCancelLeave.setVisibility(View.GONE);
                pendingHolder.txtUpdateLeave.setVisibility(View.VISIBLE);
            } else {
                pendingHolder.txtCancelLeave.setVisibility(View.VISIBLE);
                pendingHolder.txtUpdateLeave.setVisibility(View.GONE);
            }
            // Each bind installs a new handler, which replaces the one a reused view had for an
            // earlier row.
            pendingHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Same case-insensitive name test as above. It picks the editing callback
                        // for regularization rows and the general item callback for all others.
                        if (bean.getName().equalsIgnoreCase("attendance regularization")) {
                            onItemClickListener.onEditRegularizationClickListener(position, list.get(position));
                        } else {
                            onItemClickListener.onItemClickListener(position, list.get(position));
                        }
                    }
                }
            });

        }else if (holder instanceof ApprovedLeaveHolder){
            // Approved rows fill the same date, type, status, reason and duration fields as
            // pending rows, plus the approver. The cancel and update toggle is not applied here.
            ApprovedLeaveHolder approvedHolder = (ApprovedLeaveHolder) holder;
            final String startDate = SharedObjects.convertDateFormat(bean.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            final String endDate = SharedObjects.convertDateFormat(bean.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            String fromToDate = !startDate.equalsIgnoreCase(endDate) ? startDate + " - " + endDate : startDate;
            approvedHolder.txtLeaveDate.setText(fromToDate);
            approvedHolder.txtLeaveType.setText(bean.getName());
            approvedHolder.txtStatus.setBackground(getColoredDrawable(bean.getLeave_status()));
            approvedHolder.txtStatus.setText(bean.getLeave_status());
            // Shows the approved_by field as the approver's name.
            approvedHolder.txtApproveBy.setText(bean.getApproved_by());

            approvedHolder.txtRequestSentTo.setText(bean.getRequest_sentto());
            if(bean.getDays_count().equals("0.5")){
                approvedHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");
                approvedHolder.txtDayCount.setVisibility(View.GONE);
            }else{
                approvedHolder.txtDayCount.setVisibility(View.VISIBLE);
                approvedHolder.txtDayCount.setText(bean.getDays_count());
                approvedHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");

            }
            if(!TextUtils.isEmpty(bean.getReason()))
                approvedHolder.txtReason.setText("Reason - " + bean.getReason());
            else
                approvedHolder.txtReason.setText("Reason - N/A");
            approvedHolder.imgStatus.setBackgroundColor(getColoredStatus(bean.getLeave_status()));

            // Approved rows always use the general item callback, whatever the record's name.
            approvedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position, list.get(position));
                    }
                }
            });

        }else if (holder instanceof RejectedLeaveHolder){
            // No click handler is set in this branch, so taps on rejected rows reach no listener.
            // The rejecter and the manager's remark are shown as well as the common fields.
            RejectedLeaveHolder rejectedHolder = (RejectedLeaveHolder) holder;
            final String startDate = SharedObjects.convertDateFormat(bean.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            final String endDate = SharedObjects.convertDateFormat(bean.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
            String fromToDate = !startDate.equalsIgnoreCase(endDate) ? startDate + " - " + endDate : startDate;
            rejectedHolder.txtLeaveDate.setText(fromToDate);
            rejectedHolder.txtLeaveType.setText(bean.getName());
            rejectedHolder.txtStatus.setBackground(getColoredDrawable(bean.getLeave_status()));
            rejectedHolder.txtStatus.setText(bean.getLeave_status());
            rejectedHolder.txtRequestSentTo.setText(bean.getRequest_sentto());
            if(!TextUtils.isEmpty(bean.getReason()))
                rejectedHolder.txtReason.setText("Reason - " + bean.getReason());
            else
                rejectedHolder.txtReason.setText("Reason - N/A");
            if(bean.getDays_count().equals("0.5")){
                rejectedHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");
                rejectedHolder.txtDayCount.setVisibility(View.GONE);
            }else{
                rejectedHolder.txtDayCount.setVisibility(View.VISIBLE);
                rejectedHolder.txtDayCount.setText(bean.getDays_count());
                rejectedHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");

            }
            // The rejecter is read from the same approved_by field that the approved layout shows
            // as the approver.
            rejectedHolder.txtRejectedBy.setText(bean.getApproved_by());
            // The null case writes an empty string so a reused holder does not keep a previous
            // row's remark.
            if (bean.getManager_remarks() != null) {
                rejectedHolder.txtRejectReason.setText(bean.getManager_remarks());
            } else {
                rejectedHolder.txtRejectReason.setText("");
            }
            rejectedHolder.imgStatus.setBackgroundColor(getColoredStatus(bean.getLeave_status()));

        }else {
            // Only NumberFormatException is caught, and its stack trace is printed. If one is
            // thrown, the statements after it in this block are skipped for this bind, including
            // the click handler, so those views keep what they held before. Any other exception
            // still propagates.
            try {
                final CancelledLeaveHolder cancelledHolder = (CancelledLeaveHolder) holder;
                cancelledHolder.txtLeaveType.setText(bean.getName());
                // A status of "Cancellation request" gets the tomato tint. Other unmatched strings
                // leave bg_status_new untinted, because getColoredDrawable only filters the
                // statuses it lists.
                cancelledHolder.txtStatus.setBackground(getColoredDrawable(bean.getLeave_status()));
                // This branch receives every status the three checks above did not match: a
                // cancellation still waiting for the manager shows as such, the rest as "Cancelled".
                cancelledHolder.txtStatus.setText(bean.getLeave_status().equals("Cancellation request") ? bean.getLeave_status() : "Cancelled");
                cancelledHolder.txtRequestSentTo.setText(bean.getRequest_sentto());
                // The same status gives the tomato colour for "Cancellation request" and 0, fully
                // transparent, for statuses the helper does not list.
                cancelledHolder.imgStatus.setBackgroundColor(getColoredStatus(bean.getLeave_status()));
                if(!TextUtils.isEmpty(bean.getReason()))
                    cancelledHolder.txtReason.setText("Reason - " + bean.getReason());
                else
                    cancelledHolder.txtReason.setText("Reason - N/A");

                // Dates are formatted and joined here the same way as in the other branches: one
                // date when both ends format alike, otherwise "start - end".
                final String startDate = SharedObjects.convertDateFormat(bean.getFrom_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
                final String endDate = SharedObjects.convertDateFormat(bean.getTo_date(), AppConstants.DATE_TIME_FORMAT_CLOCK_IN, AppConstants.DATE_FORMAT_DD_MMM_YYYY_NO_DASH);
                String fromToDate = !startDate.equalsIgnoreCase(endDate) ? startDate + " - " + endDate : startDate;
                cancelledHolder.txtLeaveDate.setText(fromToDate);
                if(bean.getDays_count().equals("0.5")){
                    cancelledHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");
                    cancelledHolder.txtDayCount.setVisibility(View.GONE);
                }else{
                    cancelledHolder.txtDayCount.setVisibility(View.VISIBLE);
                    cancelledHolder.txtDayCount.setText(bean.getDays_count());
                    cancelledHolder.txtDuration.setText("("+getLeaveDuration(bean.getDuration() )+")");

                }

                // Uses the same routing as pending rows: attendance regularization goes to the
                // editing callback and every other name goes to the item callback.
                cancelledHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            if (bean.getName().equalsIgnoreCase("attendance regularization")) {
                                onItemClickListener.onEditRegularizationClickListener(position, list.get(position));
                            } else {
                                onItemClickListener.onItemClickListener(position, list.get(position));
                            }
                        }
                    }
                });
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        }



    @Override
    public int getItemCount() {
        // Reads the size of the shared list directly, so the count follows changes the caller
        // makes to that list.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only forwards to the superclass and adds nothing.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Both methods receive the position captured at bind time and the list element at that
     * position, read when the tap happens.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, LeaveHistoryBean.Result bean);

        void onEditRegularizationClickListener(int position, LeaveHistoryBean.Result bean);
    }

    public class LeaveHolder extends RecyclerView.ViewHolder {
        TextView txtApproveBy;
        LinearLayout llApproveBy;
        TextView txtRequestSentTo;
        LinearLayout llRequestSentTo;
        LinearLayout llRejectedBy;
        TextView txtRejectReason;
        TextView txtRejectedBy;
        LinearLayout llMain, llFromDate;
        ImageView imgStatus;
        TextView txtStatus;
        TextView txtCancelLeave, txtUpdateLeave;
        TextView txtName;
        TextView txtFromDate;
        TextView txtToDate;
        TextView txtDuration;
        TextView txtDayCount;
        TextView txtReason;
        TextView txtToDate1;
        TextView txtFromDate1;

        public LeaveHolder(View itemView) {
            super(itemView);
            txtApproveBy = (TextView) itemView.findViewById(R.id.txtApproveBy);
            llApproveBy = (LinearLayout) itemView.findViewById(R.id.llApproveBy);
            txtRequestSentTo = (TextView) itemView.findViewById(R.id.txtRequestSentTo);
            llRequestSentTo = (LinearLayout) itemView.findViewById(R.id.llRequestSentTo);
            llRejectedBy = (LinearLayout) itemView.findViewById(R.id.llRejectedBy);
            txtRejectReason = (TextView) itemView.findViewById(R.id.txtRejectReason);
            txtRejectedBy = (TextView) itemView.findViewById(R.id.txtRejectedBy);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
            llFromDate = (LinearLayout) itemView.findViewById(R.id.llFromDate);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtCancelLeave = (TextView) itemView.findViewById(R.id.txtCancelLeave);
            txtUpdateLeave = (TextView) itemView.findViewById(R.id.txtUpdateLeave);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtFromDate = (TextView) itemView.findViewById(R.id.txtFromDate);
            txtToDate = (TextView) itemView.findViewById(R.id.txtToDate);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtDayCount = (TextView) itemView.findViewById(R.id.txtDayCount);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtToDate1 = (TextView) itemView.findViewById(R.id.txtToDate1);
            txtFromDate1 = (TextView) itemView.findViewById(R.id.txtFromDate1);
        }
    }


    /**
     * Looks up each child view of itemview_leave_pending once, so binding does not search the view
     * tree again. findViewById returns null for an id the layout lacks, and binding that field
     * would then throw.
     */
    public class PendingLeaveHolder extends RecyclerView.ViewHolder {
        TextView txtLeaveDate;
        TextView txtStatus;
        TextView txtLeaveType;
        TextView txtDayCount;
        TextView txtDuration;
        TextView txtReason;
        TextView txtRequestSentTo;
        TextView txtCancelLeave;
        TextView txtUpdateLeave;
        ImageView imgStatus;

        public PendingLeaveHolder(View itemView) {
            super(itemView);
            txtLeaveDate = (TextView) itemView.findViewById(R.id.txtLeaveDate);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtLeaveType = (TextView) itemView.findViewById(R.id.txtLeaveType);
            txtDayCount = (TextView) itemView.findViewById(R.id.txtDayCount);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtRequestSentTo = (TextView) itemView.findViewById(R.id.txtRequestSentTo);
            txtCancelLeave = (TextView) itemView.findViewById(R.id.txtCancelLeave);
            txtUpdateLeave = (TextView) itemView.findViewById(R.id.txtUpdateLeave);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }

    /**
     * Looks up the views of itemview_leave_approved once, including the approver name shown only
     * in this layout.
     */
    public class ApprovedLeaveHolder extends RecyclerView.ViewHolder {
        TextView txtApproveBy;
        TextView txtLeaveDate;
        TextView txtStatus;
        TextView txtLeaveType;
        TextView txtDayCount;
        TextView txtDuration;
        TextView txtReason;
        TextView txtRequestSentTo;
        TextView txtCancelLeave;
        ImageView imgStatus;

        public ApprovedLeaveHolder(View itemView) {
            super(itemView);
            txtApproveBy = (TextView) itemView.findViewById(R.id.txtApproveBy);
            txtLeaveDate = (TextView) itemView.findViewById(R.id.txtLeaveDate);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtLeaveType = (TextView) itemView.findViewById(R.id.txtLeaveType);
            txtDayCount = (TextView) itemView.findViewById(R.id.txtDayCount);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtRequestSentTo = (TextView) itemView.findViewById(R.id.txtRequestSentTo);
            txtCancelLeave = (TextView) itemView.findViewById(R.id.txtCancelLeave);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }

    /**
     * Looks up the views of itemview_leave_rejected once, including the rejecter and the manager's
     * remark.
     */
    public class RejectedLeaveHolder extends RecyclerView.ViewHolder {
        TextView txtLeaveDate;
        TextView txtStatus;
        TextView txtLeaveType;
        TextView txtDayCount;
        TextView txtDuration;
        TextView txtReason;
        TextView txtRequestSentTo;
        TextView txtRejectReason;
        TextView txtRejectedBy;
        ImageView imgStatus;

        public RejectedLeaveHolder(View itemView) {
            super(itemView);
            txtLeaveDate = (TextView) itemView.findViewById(R.id.txtLeaveDate);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtLeaveType = (TextView) itemView.findViewById(R.id.txtLeaveType);
            txtDayCount = (TextView) itemView.findViewById(R.id.txtDayCount);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtRequestSentTo = (TextView) itemView.findViewById(R.id.txtRequestSentTo);
            txtRejectReason = (TextView) itemView.findViewById(R.id.txtRejectReason);
            txtRejectedBy = (TextView) itemView.findViewById(R.id.txtRejectedBy);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }

    /**
     * Looks up the views of itemview_leave_cancelled once. This holder serves every status that
     * falls through getItemViewType, not only cancelled ones.
     */
    public class CancelledLeaveHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtLeaveDate;
        TextView txtStatus;
        TextView txtLeaveType;
        TextView txtDayCount;
        TextView txtDuration;
        TextView txtReason;
        TextView txtRejectReason;
        TextView txtRequestSentTo;
        TextView txtCancelLeave;
        TextView txtUpdateLeave;
        ImageView imgStatus;

        public CancelledLeaveHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtLeaveDate = (TextView) itemView.findViewById(R.id.txtLeaveDate);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtLeaveType = (TextView) itemView.findViewById(R.id.txtLeaveType);
            txtDayCount = (TextView) itemView.findViewById(R.id.txtDayCount);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtRejectReason = (TextView) itemView.findViewById(R.id.txtRejectReason);
            txtRequestSentTo = (TextView) itemView.findViewById(R.id.txtRequestSentTo);
            txtCancelLeave = (TextView) itemView.findViewById(R.id.txtCancelLeave);
            txtUpdateLeave = (TextView) itemView.findViewById(R.id.txtUpdateLeave);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }


    /**
     * Returns the same list object the adapter displays, so edits through it change what later
     * binds show.
     */
    public ArrayList<LeaveHistoryBean.Result> adapterList() {
        return list;
    }


    /**
     * Loads bg_status_new and tints it with PorterDuff MULTIPLY, which multiplies each pixel's
     * channels by the colour, so a white shape takes the colour fully. The status tests ignore
     * case, unlike getItemViewType. A status matching none of them, such as "Cancelled", returns
     * the drawable with no filter set.
     */
    private Drawable getColoredDrawable(String text) {

        Drawable mDrawable = context.getResources().getDrawable(R.drawable.bg_status_new);

        // Generate a color depending on the text
        if (text.equalsIgnoreCase("Cancel") || text.equalsIgnoreCase("Rejected") || text.equalsIgnoreCase("Cancellation request")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.tomato), PorterDuff.Mode.MULTIPLY));
        } else if (text.equalsIgnoreCase("Approved")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.greenBlue), PorterDuff.Mode.MULTIPLY));

        } else if (text.equalsIgnoreCase("Pending")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.warmGreyTwo), PorterDuff.Mode.MULTIPLY));

        }
        return mDrawable;
    }
    /**
     * Same status-to-colour mapping as getColoredDrawable, but it tints bg_status with the
     * _20trans variants of tomato, greenBlue and warmGreyTwo. Unmatched statuses return the
     * drawable unfiltered.
     */
    private Drawable getColoredDrawableBackGround(String text) {

        Drawable mDrawable = context.getResources().getDrawable(R.drawable.bg_status);

        // Generate a color depending on the text
        if (text.equalsIgnoreCase("Cancel") || text.equalsIgnoreCase("Rejected") || text.equalsIgnoreCase("Cancellation request")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.tomato_20trans), PorterDuff.Mode.MULTIPLY));
        } else if (text.equalsIgnoreCase("Approved")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.greenBlue_20trans), PorterDuff.Mode.MULTIPLY));

        } else if (text.equalsIgnoreCase("Pending")) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.warmGreyTwo_20trans), PorterDuff.Mode.MULTIPLY));

        }
        return mDrawable;
    }


    /**
     * Starts at 0 and keeps it for any status not listed. For example, "Approved" gives greenBlue,
     * "pending" in any case gives warmGreyTwo, and "Cancelled" gives 0, which setBackgroundColor
     * treats as fully transparent.
     */
    private int getColoredStatus(String text) {
        int colorStatus = 0;
        // Generate a color depending on the text
        if (text.equalsIgnoreCase("Cancel") || text.equalsIgnoreCase("Rejected") || text.equalsIgnoreCase("Cancellation request")) {
            colorStatus = ContextCompat.getColor(context,R.color.tomato);
        } else if (text.equalsIgnoreCase("Approved")) {
            colorStatus = ContextCompat.getColor(context,R.color.greenBlue);
        } else if (text.equalsIgnoreCase("Pending")) {
            colorStatus = ContextCompat.getColor(context,R.color.warmGreyTwo);
        }
        return colorStatus;
    }

    private String getLeaveDuration(String input){
        // The codes are matched without regard to case. For example, "SH" becomes "Second Half",
        // and the caller then shows "(Second Half)". Any other code gives "", which the row shows
        // as "()", and a null input throws NullPointerException.
        return  input.equalsIgnoreCase("f") ? "Full Day" : input.equalsIgnoreCase("sh") ? "Second Half" : input.equalsIgnoreCase("fh") ? "First Half" : "";
    }


    /**
     * Delegates to ArrayList.get, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public LeaveHistoryBean.Result getItem(int position) {
        // custom method to fetch selected data based on position
        return list.get(position);
    }
}
