/*
 * Lists users in a RecyclerView by name, employee id and first initial, and lets the list be
 * narrowed by a name search. It keeps two lists: list, the full set from the constructor, and
 * listFilter, the rows on screen. Both start as the same object, and each filter pass swaps in a
 * new listFilter. Binding, counting, clicks, getItem and adapterList all read listFilter, so every
 * position refers to a shown row. The listener also hears after each pass whether any rows remain.
 */
package com.branonex.poros.wheres_my_hero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.UsersListBean;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> implements Filterable {

    Context context;
    /**
     * list is only read after construction, while listFilter is replaced by publishResults.
     */
    ArrayList<UsersListBean.Result> list, listFilter;
    OnItemClickListener onItemClickListener;

    public UserAdapter(ArrayList<UsersListBean.Result> list, Context context) {
        this.list = list;
        this.listFilter = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, UsersListBean.Result result);
        void onViewHideListener(boolean hasResults);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_user, parent, false);
        return new UserAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserAdapter.ViewHolder holder, final int position) {
        final UsersListBean.Result result = listFilter.get(position);
        // With both names, the text reads like "Ann Lee (42)". With only a first name, it reads
        // "Ann (42)", or just "Ann" when the id is null or "0". With an empty first name, neither
        // text is set.
        if (!TextUtils.isEmpty(result.getFirst_name()) && !TextUtils.isEmpty(result.getLast_name())) {
            holder.txtName.setText(result.getFirst_name() + " " +
                    result.getLast_name() + " " +
                    "(" + result.getEmpl_id() + ")");
            // The initial is the first character of the first name, which this branch already
            // knows is non-empty.
            holder.txtNameFirstChar.setText(result.getFirst_name().substring(0, 1));
        } else if (!TextUtils.isEmpty(result.getFirst_name()) && TextUtils.isEmpty(result.getLast_name())) {
            if (result.getEmpl_id() != null) {
                if (result.getEmpl_id().equals("0")) {
                    holder.txtName.setText(result.getFirst_name());
                } else {
                    holder.txtName.setText(result.getFirst_name() + " " +
                            "(" + result.getEmpl_id() + ")");
                }
            } else {
                holder.txtName.setText(result.getFirst_name());
            }

            holder.txtNameFirstChar.setText(result.getFirst_name().substring(0, 1));
        }

        // The row is read from listFilter when the click happens, so a click uses the rows that
        // are current at that time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClickListener(position, listFilter.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered rows, so after a search with no match it is zero.
        return listFilter.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtNameFirstChar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            txtNameFirstChar = itemView.findViewById(R.id.txtNameFirstChar);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. The only state it shares is the adapter's two lists
        // and its listener.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores a copy of the full list. Matching is a case-insensitive
                // substring on first or last name, so "an" matches "Ann" and "Morgan". A null last
                // name matches on the first name only.
                String searchString = charSequence.toString();
                ArrayList<UsersListBean.Result> rows;
                if (searchString.isEmpty()) {
                    rows = new ArrayList<>();
                    rows.addAll(list);
                } else {
                    ArrayList<UsersListBean.Result> _listFilter = new ArrayList<>();
                    for (UsersListBean.Result item : list) {
                        // Every item needs a non-null first name, because only the last name is
                        // checked for null before it is lowered.
                        if (item.getFirst_name().toLowerCase().contains(searchString.toLowerCase()) || (item.getLast_name() != null && item.getLast_name().toLowerCase().contains(searchString.toLowerCase()))) {
                            _listFilter.add(item);
                        }
                    }
                    rows = _listFilter;
                }

                // Only publishResults, on the main thread, replaces the shown rows.
                FilterResults filterResults = new FilterResults();
                filterResults.values = rows;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList in values.
                listFilter = (ArrayList<UsersListBean.Result>) filterResults.values;

                // The listener, if set, is told whether any row remains.
                if (onItemClickListener != null)
                    onItemClickListener.onViewHideListener(listFilter.size() > 0);

                // A full refresh is needed, because the whole backing list has been replaced
                // rather than edited.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the shown rows, not the full list, so after a search it holds only the matches.
     */
    public ArrayList<UsersListBean.Result> adapterList() {
        return listFilter;
    }

    /**
     * The position counts within the filtered rows, matching the positions passed to the click
     * listener.
     */
    public UsersListBean.Result getItem(int pos) {
        return listFilter.get(pos);
    }
}
