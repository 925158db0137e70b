/*
 * Shows a task's history entries, one row per entry. Each row reads the username followed by the
 * comment, plus the creation time written as a date, "at", and a 12-hour time. Binding is wrapped
 * in a try/catch, so a failing entry is logged rather than crashing the list. list and listFilter
 * start as the same instance, and nothing in this adapter replaces either of them.
 */
package com.branonex.poros.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.TaskAdminBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class TaskHistoryAdapter extends RecyclerView.Adapter<TaskHistoryAdapter.ViewHolder> {
    ArrayList<TaskHistory.Result> list;
    ArrayList<TaskHistory.Result> listFilter;
    Context context;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView taskName, txtTaskDate;

        public ViewHolder(View view) {
            super(view);
            taskName = (TextView) view.findViewById(R.id.taskName);
            txtTaskDate = (TextView) view.findViewById(R.id.txtTaskDate);
        }
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, TaskAdminBean.Result link);

    }

    public TaskHistoryAdapter(ArrayList<TaskHistory.Result> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_task_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, e.g. from date conversion, is printed and the row keeps
        // whatever text was set before the failure.
        try {
            final TaskHistory.Result bean = listFilter.get(position);
            // The comment is shown only when a username exists; with an empty username taskName is
            // not touched on this bind.
            if (!TextUtils.isEmpty(bean.getUsername())) {
                // The two are joined with a single space, e.g. "admin" and "updated the task" give
                // "admin updated the task".
                holder.taskName.setText(bean.getUsername() + " " + bean.getComment());
            }
            if (!TextUtils.isEmpty(bean.getCreated_time())) {
                // The same timestamp is parsed twice from DATE_FORMAT_PUNCH: once into
                // DATE_FORMAT_TASK for the date and once into TIME_FORMAT_12 for the time.
                String date = SharedObjects.convertDateFormat(bean.getCreated_time(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.DATE_FORMAT_TASK);
                String time = SharedObjects.convertDateFormat(bean.getCreated_time(), AppConstants.DateFormats.DATE_FORMAT_PUNCH, AppConstants.DateFormats.TIME_FORMAT_12);
                holder.txtTaskDate.setText(date + " at " + time);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
     * Returns the adapter's live list, which is the same list passed to the constructor.
     */
    public ArrayList<TaskHistory.Result> adapterList() {
        return listFilter;
    }

    public TaskHistory.Result getItem(int position) {
        return listFilter.get(position);
    }

}
