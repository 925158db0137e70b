/*
 * Binds a list of calendar days into a horizontal strip of rows from itemview_expense_day. Each
 * row shows the day name and number, takes its selected state from the day and colours the number
 * with the accent only for the current day. Taps go to an optional listener. The adapter never
 * changes which day is selected; moving the highlight needs the caller to update the days' flags
 * and notify the adapter.
 */
package com.branonex.poros.expense;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;

import java.util.ArrayList;

/**
 * The day strip of the expense screen: day name over day number; the selected day is drawn
 * selected and today's number is coloured.
 */
public class ExpenseCalendarAdapter extends RecyclerView.Adapter<ExpenseCalendarAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount reads its size each time.
     */
    ArrayList<ExpenseCalender> list;
    OnItemClickListener onItemClickListener;

    public ExpenseCalendarAdapter(ArrayList<ExpenseCalender> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_expense_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ExpenseCalender day = list.get(position);
        viewHolder.txtDayName.setText(day.getDayName());
        viewHolder.txtDayOfMonth.setText(String.valueOf(day.getDayOfMonth()));
        // Set to true or false on every bind, so a recycled row drops a highlight that belonged to
        // another day.
        viewHolder.itemView.setSelected(day.isSelectedDay());
        // Both branches set a colour, so a reused row that once showed today goes back to
        // primary_text.
        viewHolder.txtDayOfMonth.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(),
                day.isCurrentDay() ? R.color.colorAccent : R.color.primary_text));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // With no listener set, the tap is ignored; the day's selectedDay flag stays
                    // as it is either way.
                    onItemClickListener.onItemClickListener(position, day);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDayName, txtDayOfMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDayName = itemView.findViewById(R.id.txtDayName);
            txtDayOfMonth = itemView.findViewById(R.id.txtDayOfMonth);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, ExpenseCalender expenseCalender);

        void onTaskClickListener(int position, ExpenseCalender expenseCalender);
    }
}
