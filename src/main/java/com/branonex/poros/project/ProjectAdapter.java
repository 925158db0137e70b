/*
 * Shows projects as rows with the name, completed and total task counts, pending task count and
 * team size. Rows are bound from listFilter, which is the caller's list itself, and the same list
 * is given to the sticky-header library through getAdapterData. A tap on a row reports
 * onItemClickListener, and a tap on the pending-task area reports onTaskClickListener, each with
 * the position and the project.
 */
package com.branonex.poros.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.Project;
import com.yuyang.stickyheaders.AdapterDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataProvider {
    OnItemClickListener onItemClickListener;
    ArrayList<Project> list;
    /**
     * Points to the same list as list; this class never reassigns it.
     */
    ArrayList<Project> listFilter;
    Context context;

    /**
     * View type constants; getItemViewType decides which holder onCreateViewHolder builds.
     */
    private static final int PROJECT = 1;
    private static final int SEPARATOR = 2;

    public ProjectAdapter(ArrayList<Project> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // PROJECT gets the project row layout; any other type gets the separator layout.
        if (viewType == PROJECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_project_list, parent, false);
            return new TaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_task_separator, parent, false);
            return new SeparateorViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only project holders are filled; a separator holder is left as inflated.
        if (holder instanceof TaskViewHolder) {
            final TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
            final Project project = listFilter.get(position);
            if (!TextUtils.isEmpty(project.getProject_name())) {
                taskViewHolder.txtTitle.setText(project.getProject_name());
            } else {
                taskViewHolder.txtTitle.setText("");
            }

            // Counts arrive as strings, and a null or empty count is shown as "0" so a recycled
            // row never keeps an old value.
            if (!TextUtils.isEmpty(project.getCompleted_task())) {
                taskViewHolder.txtTaskDone.setText(project.getCompleted_task());
            } else {
                taskViewHolder.txtTaskDone.setText("0");
            }

            if (!TextUtils.isEmpty(project.getTotal_task())) {
                taskViewHolder.txtTaskCount.setText(project.getTotal_task());
            } else {
                taskViewHolder.txtTaskCount.setText("0");
            }

            // The member count is only set for a non-empty team. Otherwise the view is blanked, so
            // a recycled row does not keep its earlier count.
            if (project.getTeam_user() != null && project.getTeam_user().size() > 0) {
                taskViewHolder.txtTotalMembers.setText(String.valueOf(project.getTeam_user().size()));
            } else {
                taskViewHolder.txtTotalMembers.setText("");
            }

            // Pending is total minus completed: total "10" and completed "4" show "6". With total
            // "5" and completed empty or "0", the total "5" is shown. With total empty or "0", "0"
            // is shown.
            try {
                if (!TextUtils.isEmpty(project.getTotal_task()) && !project.getTotal_task().equals("0")) {
                    if (!TextUtils.isEmpty(project.getCompleted_task()) && !project.getCompleted_task().equals("0")) {
                        int total = Integer.parseInt(project.getTotal_task());
                        int completed = Integer.parseInt(project.getCompleted_task());
                        int pending = total - completed;
                        taskViewHolder.txtTaskInComplete.setText(String.valueOf(pending));
                    } else {
                        taskViewHolder.txtTaskInComplete.setText(project.getTotal_task());
                    }
                } else {
                    taskViewHolder.txtTaskInComplete.setText("0");
                }

            } catch (NumberFormatException e) {
                // A count that is not a number is printed, and the pending text is not set for
                // this bind.
                e.printStackTrace();
            }

            // The project is read from listFilter at tap time, using the position bound here.
            taskViewHolder.llTaskIncomplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onTaskClickListener(position, listFilter.get(position));
                }
            });

            /**
             * On edit project listener
             */
            taskViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row taps do nothing while no listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position,
                                listFilter.get(position));
                    }
                }
            });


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

    @Override
    public int getItemViewType(int position) {
       // Every position reports PROJECT.
       return PROJECT;
    }

    @Override
    public List<?> getAdapterData() {
        // Gives the sticky-header library the same list the rows are bound from.
        return listFilter;
    }

    /**
     * Holds the separator layout's header and task-count views.
     */
    public class SeparateorViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader, txtTaskCount;

        public SeparateorViewHolder(View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txtHeader);
            txtTaskCount = itemView.findViewById(R.id.txtTaskCount);
        }
    }


    /**
     * Holds a project row's views so each bind skips the lookups.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtTotalMembers, txtTaskDone, txtTaskCount, txtTaskInComplete;
        LinearLayout llTask, llTaskIncomplete;

        public TaskViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTotalMembers = itemView.findViewById(R.id.txtTotalMembers);
            txtTaskDone = itemView.findViewById(R.id.txtTaskDone);
            txtTaskCount = itemView.findViewById(R.id.txtTaskCount);
            txtTaskInComplete  = itemView.findViewById(R.id.txtTaskInComplete);
            llTask = itemView.findViewById(R.id.llTask);
            llTaskIncomplete = itemView.findViewById(R.id.llTaskIncomplete);
        }
    }

    /*member functions*/
    public ArrayList<Project> adapterList() {
        // Returns the adapter's own row list, not a copy.
        return listFilter;
    }

    public Project getItem(int position) {
        return listFilter.get(position);
    }

    /**
     * Callbacks for a tap on a row and for a tap on its pending-task area.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, Project model);
        void onTaskClickListener(int position, Project model);
    }

}
