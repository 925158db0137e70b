/*
 * Lists staff members as rows with a name, its first letter and a checkbox, and narrows them with
 * a text search. The adapter keeps every member in list and the shown rows in listFilter. Both
 * start as the same ArrayList, and each filter result replaces listFilter with a new list of the
 * same Result objects, so a tick written to a row stays on that member after the query changes. A
 * checkbox tap sets the member's is_selected flag and then reports it to the listener.
 * publishResults calls the listener without a null check, so setOnItemClickListener has to run
 * before any filter result is published.
 */
package com.branonex.poros.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;

import java.util.ArrayList;

public class ChooseTeamMember extends RecyclerView.Adapter<ChooseTeamMember.ViewHolder> implements
        Filterable {

    OnItemClickListener onItemClickListener;
    /**
     * Every member; each search scans this list, not the rows currently shown.
     */
    ArrayList<ManageStaffBean.Result> list;
    /**
     * Rows on screen; positions handed to the listener are indexes into this list, not into list.
     */
    ArrayList<ManageStaffBean.Result> listFilter;
    Context context;

    public interface OnItemClickListener {
        void onItemClickListener(int position, ManageStaffBean.Result model,
                                 boolean isChecked);

        /**
         * Receives true when the search leaves at least one row and false when it leaves none.
         */
        void onViewHideListener(boolean isVisible);
    }

    /**
     * Both fields point to the caller's list, so until a filter runs the rows are that list
     * itself.
     */
    public ChooseTeamMember(ArrayList<ManageStaffBean.Result> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_choose_team_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ManageStaffBean.Result result = listFilter.get(position);
        // A null or empty display name blanks both name views, which also keeps substring(0,1)
        // from running on an empty string.
        if(!TextUtils.isEmpty(result.getDisplay_name())){
            holder.txtName.setText(result.getDisplay_name());
            holder.txtNameFirstChar.setText(result.getDisplay_name().substring(0,1));
        } else {
            holder.txtName.setText("");
            holder.txtNameFirstChar.setText("");
        }
        // The tick is read from the model on every bind, so a recycled row does not keep the
        // previous member's state.
        holder.chkSelected.setChecked(result.isIs_selected());
        /**
         * On checkbox listener
         */
        holder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (onItemClickListener != null) {
                        // The flag is written before the callback, so the model passed on already
                        // holds the new state and a later rebind shows it.
                        listFilter.get(position).setIs_selected(holder.chkSelected.isChecked());
                        onItemClickListener.onItemClickListener(position,
                                listFilter.get(position), holder.chkSelected.isChecked());
                    }
                } catch (Exception e) {
                    // Errors in the tap handling are printed and not rethrown.
                    e.printStackTrace();
                }
            }
        });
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
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores a copy of the full list. Otherwise rows are kept by a
                // case-insensitive substring match on getName, not on the display name shown in
                // the row. For example, "an" matches "Anna". This runs on a worker thread, so the
                // new list stays local until publishResults hands it to the rows.
                String searchString = charSequence.toString();
                ArrayList<ManageStaffBean.Result> tempFilteredList = new ArrayList<>();
                if (searchString.isEmpty()) {
                    tempFilteredList.addAll(list);
                } else {
                    for (ManageStaffBean.Result model : list) {
                        if (model.getName().toLowerCase().contains(searchString.toLowerCase())) {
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
                // Swaps in the worker's list, tells the listener whether any member matched, then
                // redraws all rows.
                listFilter = (ArrayList<ManageStaffBean.Result>) filterResults.values;
                onItemClickListener.onViewHideListener(listFilter.size() > 0 ? true : false);
                notifyDataSetChanged();
            }
        };
    }

    public ArrayList<ManageStaffBean.Result> adapterList() {
        // Returns the shown rows rather than every member, so after a search it holds only the
        // matches; it is the adapter's own list, not a copy.
        return listFilter;
    }

    /**
     * Holds one row's views so each bind skips the findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtNameFirstChar;
        CheckBox chkSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            chkSelected  = itemView.findViewById(R.id.chkSelected);
            txtNameFirstChar = itemView.findViewById(R.id.txtNameFirstChar);
        }
    }

    /*member functions*/
    public ManageStaffBean.Result getItem(int position) {
        // The position is an index into the filtered rows.
        return listFilter.get(position);
    }
}
