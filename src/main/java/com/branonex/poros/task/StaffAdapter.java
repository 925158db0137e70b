/*
 * Shows staff entries in a RecyclerView, one row per entry, with the display name and its first
 * character. Filtering by name is done through the Filter returned by getFilter. The full data
 * stays in list, while rows, item count, getItem and adapterList all read listFilter. The two
 * fields hold the same instance until the first filter result replaces listFilter. The registered
 * listener hears of row clicks and, after each filter pass, whether any row is left.
 */
package com.branonex.poros.task;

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
import com.branonex.poros.bean.ManageStaffBean;

import java.util.ArrayList;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.ViewHolder> implements Filterable {
    /**
     * Unfiltered source; performFiltering reads it but never changes it, so every new query is
     * matched against the complete set.
     */
    ArrayList<ManageStaffBean.Result> list;
    /**
     * Rows being displayed; the constructor points it at list itself, and publishResults replaces
     * it with each filter result.
     */
    ArrayList<ManageStaffBean.Result> listFilter;
    Context context;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtNameFirstChar;

        public ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtNameFirstChar = (TextView) view.findViewById(R.id.txtNameFirstChar);
        }
    }

    /**
     * May stay null: click handling checks for it before calling.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClickListener receives the row position and its item; onViewHideListener receives true
     * when a filter pass left at least one row.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ManageStaffBean.Result link);

        void onViewHideListener(boolean isViewVisible);
    }

    public StaffAdapter(ArrayList<ManageStaffBean.Result> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_staff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ManageStaffBean.Result bean = listFilter.get(position);
        // With an empty display name both text views are blanked.
        if (!TextUtils.isEmpty(bean.getDisplay_name())) {
            holder.txtName.setText(bean.getDisplay_name());
            // Takes the first UTF-16 char of the name, e.g. "Alpha" shows "A"; the isEmpty check
            // above keeps substring from failing on an empty string.
            holder.txtNameFirstChar.setText(bean.getDisplay_name().substring(0, 1));
        } else {
            holder.txtName.setText("");
            holder.txtNameFirstChar.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time, and the item is read from
                    // listFilter when the click happens.
                    onItemClickListener.onItemClickListener(position, listFilter.get(position));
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
        // Each call builds a new Filter; Android runs performFiltering off the main thread and
        // publishResults back on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence cs) {
                String charString = cs.toString();
                // An empty query restores a fresh copy of the full list instead of sharing it, so
                // listFilter and list stop being the same instance. This runs on a worker thread,
                // so the new list stays local until publishResults hands it to the rows.
                ArrayList<ManageStaffBean.Result> filteredList = new ArrayList<ManageStaffBean.Result>();
                if (charString.isEmpty()) {
                    filteredList.addAll(list);
                } else {
                    // Case-insensitive match on the staff name
                    for (ManageStaffBean.Result data : list) {
                        String name = data.getName();
                        // Both sides are lowercased, so the query "AL" matches the names "Alpha"
                        // and "Sal", at any position in the name.
                        if (name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence cs, FilterResults results) {
                // From here on, getItemCount, getItem and adapterList all reflect this filter
                // result.
                listFilter = (ArrayList<ManageStaffBean.Result>) results.values;
                // Passes true when at least one name matched, and false when nothing did, e.g. for
                // a query that matches no name.
                onItemClickListener.onViewHideListener(listFilter.size() > 0 ? true : false);
                // A full refresh, because the whole backing list was swapped rather than edited
                // item by item.
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Returns the displayed list itself, so after filtering it holds only the matches.
     */
    public ArrayList<ManageStaffBean.Result> adapterList() {
        return listFilter;
    }

    /**
     * The position counts within the filtered list, not the full one.
     */
    public ManageStaffBean.Result getItem(int position) {
        return listFilter.get(position);
    }

}
