/*
 * Shows a strip of month cells backed by MonthBean items, with an empty placeholder cell for any
 * item whose month name is empty. getItemViewType picks the layout for each item, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder fills in only real month cells
 * and colours each one by its selected flag. The adapter reads selection from the MonthBean items
 * but never changes it. getSelectedMonth reports the selected month number, and taps on real
 * months go to an optional listener.
 */
package com.branonex.poros.mis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.MonthBean;

import java.util.ArrayList;

//MONTH ADAPTER
public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Kept by reference, so the caller owns the items and their selected flags. Any change needs a
     * notify call before the cells redraw.
     */
    ArrayList<MonthBean> list;
    OnItemClickListener onItemClickListener;
    Context context;

    public MonthAdapter(ArrayList<MonthBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The view type values come from getItemViewType: 0 is a real month and 1 is the
        // placeholder.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_month, parent, false);
            holder = new MonthViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_month_empty, parent, false);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null month name throws here, outside any catch, so every item needs a non-null name.
        // The comparison is exact, so a name made only of spaces still counts as a real month.
        MonthBean model = list.get(position);
        if (model.getMonthName().equals("")) {
            return 1;
        } else {
            return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MonthBean data = list.get(position);
        try {

            // Placeholder holders get no binding and no click listener, so taps on them are never
            // reported.
            if (holder instanceof MonthViewHolder) {

                MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
                monthViewHolder.txtMonth.setText(data.getMonthName());

                // Both branches set both colours because holders are recycled. If only the
                // selected branch set colours, a cell would stay highlighted after being rebound
                // to an unselected month.
                if (data.isSelected()) {
                    monthViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    monthViewHolder.txtMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    monthViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    monthViewHolder.txtMonth.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                }

                monthViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener!=null) {
                            onItemClickListener.onItemClickListener(position, list.get(position));
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every item and keeps the last selected one, falling back to 1 when none is selected.
     * With months 4 and 7 both selected, it returns 7. It returns getMonth rather than a list
     * position, so placeholder items do not shift the result.
     */
    public int getSelectedMonth() {
        int selectedMonth = 1;
        for (int i=0;i<list.size();i++) {
            if (list.get(i).isSelected())
                selectedMonth = list.get(i).getMonth();
        }
        return selectedMonth;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView txtMonth;
        CardView card;

        public MonthViewHolder(@NonNull View view) {
            super(view);
            txtMonth = (TextView) view.findViewById(R.id.txtMonth);
            card = (CardView) view.findViewById(R.id.card);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView txtMonth;
        public EmptyViewHolder(@NonNull View view) {
            super(view);
            txtMonth = (TextView) view.findViewById(R.id.txtMonth);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<MonthBean> adapterList() {
        return list;
    }

    public MonthBean getItem(int position) {
        return list.get(position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int pos, MonthBean model);
    }
}
