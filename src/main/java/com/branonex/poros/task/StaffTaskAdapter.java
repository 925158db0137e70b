/*
 * Displays a task list that mixes task rows and section separator rows in one list.
 * getItemViewType picks the row kind for each item, and onBindViewHolder fills it in. Task rows
 * show the title, a reformatted due date, a status checkbox and a priority badge. A checkbox click
 * is sent to the hosting StaffTaskActivity via editTask. The same list is handed to the
 * sticky-headers library through getAdapterData, so header placement follows the rows exactly.
 * list and listFilter are always the same instance here.
 */
package com.branonex.poros.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.TaskAdminBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;
import com.yuyang.stickyheaders.AdapterDataProvider;

import java.util.ArrayList;
import java.util.List;

public class StaffTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataProvider {
    ArrayList<TaskAdminBean.Result> list;
    ArrayList<TaskAdminBean.Result> listFilter;
    Context context;

    /**
     * View-type codes returned by getItemViewType and consumed by onCreateViewHolder.
     */
    private final static int TASK = 1;
    private final static int SEPARATOR = 2;

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtAssignTo, txtDueDate, txtPriority;
        CheckBox cbSelection;

        public TaskViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtAssignTo = (TextView) view.findViewById(R.id.txtAssignTo);
            txtPriority = (TextView) view.findViewById(R.id.txtPriority);
            cbSelection = (CheckBox) view.findViewById(R.id.cbSelection);
            txtDueDate = (TextView) view.findViewById(R.id.txtDueDate);
        }
    }

    public class SeparateorViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader, txtTaskCount;

        public SeparateorViewHolder(View view) {
            super(view);
            txtHeader = (TextView) view.findViewById(R.id.txtHeader);
            txtTaskCount = (TextView) view.findViewById(R.id.txtTaskCount);
        }
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, TaskAdminBean.Result link);

    }

    public StaffTaskAdapter(ArrayList<TaskAdminBean.Result> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TASK gets the separator layout.
        if (viewType == TASK) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemview_staff_task_list, parent, false);
            return new TaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemview_task_separator, parent, false);
            return new SeparateorViewHolder(view);
        }
    }

    // Items without a header type are tasks; the others are section separators
    @Override
    public int getItemViewType(int position) {
        return listFilter.get(position).getHeader_type() == null ? TASK : SEPARATOR;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderType, final int position) {
        // Branches on the holder class; this matches the view type, because onCreateViewHolder
        // makes TaskViewHolder only for TASK.
        if (holderType instanceof StaffTaskAdapter.TaskViewHolder) {

            final StaffTaskAdapter.TaskViewHolder holder = (StaffTaskAdapter.TaskViewHolder) holderType;
            final TaskAdminBean.Result bean = listFilter.get(position);

            // An empty title or due date blanks its view.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.txtTitle.setText(bean.getTitle());
            } else {
                holder.txtTitle.setText("");
            }
            if (!TextUtils.isEmpty(bean.getDue_date())) {
                // The stored date is parsed with DATE_FORMAT_PUNCH and shown in DATE_FORMAT_TASK.
                String date = SharedObjects.convertDateFormat(bean.getDue_date(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK);
                holder.txtDueDate.setText(date);
            } else {
                holder.txtDueDate.setText("");
            }

            // The bound task travels with the checkbox as its tag.
            holder.cbSelection.setTag(bean);

            // Status "1" shows an unchecked box and a normal title; the due date turns orangey red
            // when AppConstants.checkDueDate returns true and primary otherwise. Any other status
            // shows a checked box with the title and date greyed. Both branches set the check
            // state and title color, so a recycled row does not keep the previous task's look.
            if (bean.getStatus().equalsIgnoreCase("1")) {
                holder.cbSelection.setChecked(false);
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                if (!TextUtils.isEmpty(bean.getDue_date())){
                    if (AppConstants.checkDueDate(bean.getDue_date())) {
                        holder.txtDueDate.setTextColor(context.getResources().getColor(R.color.orangeyRed));
                    } else {
                        holder.txtDueDate.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }
                }
            } else {
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_1));
                holder.cbSelection.setChecked(true);
                holder.txtDueDate.setTextColor(context.getResources().getColor(R.color.secondary_text_1));
            }

            // Priority codes map to badges: "L" is "Low" and "H" is "High", both with white text,
            // while "M" is "Medium" with primary text. Each has its own background, and any other
            // code hides the badge.
            if (bean.getPriority().equals("L")) {
                holder.txtPriority.setText("Low");
                holder.txtPriority.setVisibility(View.VISIBLE);
                holder.txtPriority.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.txtPriority.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_priority_low));
            } else if (bean.getPriority().equals("M")) {
                holder.txtPriority.setVisibility(View.VISIBLE);
                holder.txtPriority.setText("Medium");
                holder.txtPriority.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                holder.txtPriority.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_priority_medium));
            } else if (bean.getPriority().equals("H")) {
                holder.txtPriority.setVisibility(View.VISIBLE);
                holder.txtPriority.setText("High");
                holder.txtPriority.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.txtPriority.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_priority_high));
            } else {
                holder.txtPriority.setVisibility(View.GONE);
            }

            // The click has already toggled the box when this runs, so isChecked gives the new
            // state; e.g. clicking an open task's empty box sends status "2".
            holder.cbSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only tasks whose is_deleted is "0" send an edit. The cast requires the
                    // adapter's context to be a StaffTaskActivity.
                    if (bean.getIs_deleted().equals("0")) {
                        // Checked marks the task as "2", unchecked reopens it as "1"
                        String status = holder.cbSelection.isChecked() ? "2" : "1";
                        ((StaffTaskActivity) context).editTask(bean, status);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The item is read from listFilter at click time, using the position
                        // captured at bind.
                        onItemClickListener.onItemClickListener(position, listFilter.get(position));
                    }
                }
            });
        } else {
            // Separator rows show the header title, and the item's id value fills the count view.
            SeparateorViewHolder separatorViewHolder = (SeparateorViewHolder) holderType;
            TaskAdminBean.Result bean = listFilter.get(position);
            separatorViewHolder.txtHeader.setText(bean.getHeader_title());
            separatorViewHolder.txtTaskCount.setText(bean.getId());
        }
    }

    @Override
    public int getItemCount() {
        return listFilter.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Gives the sticky-headers library the same list the rows use, so header positions line up
     * with the adapter positions.
     */
    @Override
    public List<?> getAdapterData() {
        return listFilter;
    }

    public ArrayList<TaskAdminBean.Result> adapterList() {
        return listFilter;
    }

    public TaskAdminBean.Result getItem(int position) {
        return listFilter.get(position);
    }

}
