/*
 * Lists projects to pick from, each row showing the project name and a member count, and narrows
 * them with a search on the project name. All projects stay in list while listFilter holds the
 * shown rows. Both start as the caller's list, and each filter result replaces listFilter with a
 * new list of the same Project objects. A row tap reports the position and project from
 * listFilter. publishResults calls the listener without a null check, so setOnItemClickListener
 * has to run before a filter result is published.
 */
package com.branonex.poros.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.Project;

import java.util.ArrayList;

public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    OnItemClickListener onItemClickListener;
    /**
     * Every project; each search scans this list.
     */
    ArrayList<Project> list;
    /**
     * Rows on screen; positions reported to the listener are indexes into this list.
     */
    ArrayList<Project> listFilter;
    Context context;

    /**
     * View type constants; getItemViewType returns PROJECT for every position, which picks the
     * selection layout.
     */
    private static final int PROJECT = 1;
    private static final int SEPARATOR = 2;

    public ProjectListAdapter(ArrayList<Project> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the selection row layout, whose holder looks up only the title and member count.
        if (viewType == PROJECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_project_list_select, parent, false);
            return new TaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_task_separator, parent, false);
            return new SeparateorViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Separator holders are not filled.
        if (holder instanceof TaskViewHolder) {
            final TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
            final Project project = listFilter.get(position);
            if (!TextUtils.isEmpty(project.getProject_name())) {
                taskViewHolder.txtTitle.setText(project.getProject_name());
            } else {
                taskViewHolder.txtTitle.setText("");
            }


            if (project.getTeam_user() != null && project.getTeam_user().size() > 0) {
                // Shows the count followed by the members string, for example 3 users gives "3 "
                // plus R.string.members. An empty or null team blanks the view.
                taskViewHolder.txtTotalMembers.setText((project.getTeam_user().size() + " " + context.getResources().getString(R.string.members)));
            } else {
                taskViewHolder.txtTotalMembers.setText("");
            }
            /**
             * On edit project listener
             */
            taskViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped project is read from listFilter at tap time, using the position
                    // bound here.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position,
                                listFilter.get(position));
                    }
                }
            });


        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchString = charSequence.toString();
                // An empty query restores a copy of the full list. Otherwise projects are kept by
                // a case-insensitive substring match on the project name. This runs on a worker
                // thread, so the new list stays local until publishResults hands it to the rows.
                ArrayList<Project> tempFilteredList = new ArrayList<>();
                if (searchString.isEmpty()) {
                    tempFilteredList.addAll(list);
                } else {
                    for (Project model : list) {
                        // Both sides are lower-cased, so the query "SURV" keeps a project named
                        // "Site Survey".
                        if (model.getProject_name().toLowerCase().contains(searchString.toLowerCase())) {
                            tempFilteredList.add(model);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = tempFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the worker's list, tells the listener whether any project matched, then
                // redraws all rows.
                listFilter = (ArrayList<Project>) filterResults.values;
                onItemClickListener.onViewHideListener(listFilter.size() > 0 ? true : false);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts only the shown rows, so after a search this is the number of matches.
        return listFilter.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
       return PROJECT;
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
     * Holds a project row's title and member-count views.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtTotalMembers;
        public TaskViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTotalMembers = itemView.findViewById(R.id.txtTotalMembers);
        }
    }

    /*member functions*/
    public ArrayList<Project> adapterList() {
        // Returns the filtered rows themselves, not a copy.
        return listFilter;
    }

    public Project getItem(int position) {
        return listFilter.get(position);
    }

    /**
     * Callbacks for a row tap and for whether the search left any rows.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, Project model);
        void onViewHideListener(boolean isVisible);
    }

}
