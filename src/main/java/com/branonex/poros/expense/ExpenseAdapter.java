/*
 * Binds a list of expenses into RecyclerView rows inflated from itemview_expense, one row per list
 * entry. Each bind copies four fields into text views and turns the status code into a label and a
 * background tint for the status view. Row taps go to an optional listener set through
 * setOnItemClickListener; with none set, a tap does nothing.
 */
package com.branonex.poros.expense;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;

import java.util.ArrayList;

/** One row per expense: title, type, date, amount and its status. */
public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so getItemCount and binding always read the caller's current
     * list; changes need a notify call to be redrawn.
     */
    ArrayList<Expense> list;
    Context context;
    OnItemClickListener onItemClickListener;

    public ExpenseAdapter(ArrayList<Expense> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_expense, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The position must lie within the list; RecyclerView only binds positions below
        // getItemCount.
        final Expense expense = list.get(position);
        viewHolder.txtTitle.setText(expense.getTitle());
        viewHolder.txtType.setText(expense.getType());
        viewHolder.txtDate.setText(expense.getDate());
        viewHolder.txtAmount.setText(expense.getAmount());
        // "1" approved, "2" rejected, anything else pending.
        int text = R.string.expense_pending, color = R.color.warmGreyTwo;
        if ("1".equals(expense.getStatus())) {
            text = R.string.expense_approved;
            color = R.color.greenBlue;
        } else if ("2".equals(expense.getStatus())) {
            text = R.string.expense_rejected;
            color = R.color.tomato;
        }
        viewHolder.txtStatus.setText(text);
        // The colour resource is resolved to a single colour and wrapped as a tint list. For
        // example, status "2" gives the rejected label on a tomato tint. Text and tint are set on
        // every bind, so a recycled row never keeps the previous expense's status look.
        viewHolder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, color)));
        // A new listener replaces the old one on each bind, so a recycled row reports only the
        // expense it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Hands back the position and the expense captured when this row was bound,
                    // not read again at tap time.
                    onItemClickListener.onItemClickListener(position, expense);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtType, txtDate, txtAmount, txtStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtType = itemView.findViewById(R.id.txtType);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, Expense expense);

        void onTaskClickListener(int position, Expense expense);
    }
}
