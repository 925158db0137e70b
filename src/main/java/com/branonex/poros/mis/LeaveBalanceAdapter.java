/*
 * Shows one card per leave type with its name, remaining balance, used amount and carry-forward
 * flag, taken from a list of LeaveBalanceBean.Result rows that the caller supplies. The adapter
 * keeps that list by reference, so rows change only when the caller changes the list and notifies
 * the adapter. Each bind parses the balance and used strings as floats before showing them. Taps
 * on a row go to an optional listener with the row's position and the item at that position.
 */
package com.branonex.poros.mis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveBalanceBean;
import com.branonex.poros.utils.AppConstants;

import java.util.ArrayList;

public class LeaveBalanceAdapter extends RecyclerView.Adapter<LeaveBalanceAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, because the constructor stores the caller's list as is.
     * getItemCount, getItem and adapterList all read this same list.
     */
    ArrayList<LeaveBalanceBean.Result> list;
    /**
     * Optional. While it is null, taps on rows do nothing.
     */
    OnItemClickListener onItemClickListener;
    Context context;

    public LeaveBalanceAdapter(ArrayList<LeaveBalanceBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public LeaveBalanceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_leave_balance_mis, parent, false);
        return new LeaveBalanceAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final LeaveBalanceBean.Result data = list.get(position);
        try {
            holder.txtName.setText(data.getLeave_name());
            // The raw text is set before parsing so that, if parseFloat throws, the row still
            // shows the server values instead of stale ones.
            holder.txtBalance.setText(data.getLeave_balance());
            holder.txtUsed.setText(data.getLeave_used());
            // Cleared first because the holder may be recycled. If a parse below throws, the
            // carry-forward line stays empty rather than showing another leave type's value.
            holder.txtCarryForward.setText("");
            // Any value not above zero shows as "0", including a negative value or NaN. For
            // example, "2.5" goes to formatValue(2.5), while "-1" shows "0".
            float balance = Float.parseFloat(data.getLeave_balance());
            if (balance>0.0f)
                holder.txtBalance.setText(AppConstants.formatValue(balance));
            else
                holder.txtBalance.setText("0");

            float usedBalance = Float.parseFloat(data.getLeave_used());
            Log.e("usedBalance",""+usedBalance);
            if (usedBalance>0.0f)
                holder.txtUsed.setText(AppConstants.formatValue(usedBalance));
            else
                holder.txtUsed.setText("0");

            // Only "1", in any case, counts as Yes, and every other value shows No. A null flag
            // throws here, and the catch leaves the line empty.
            if (data.getCarry_forward().equalsIgnoreCase("1"))
                holder.txtCarryForward.setText(context.getString(R.string.carry_forward) +" : Yes");
            else
                holder.txtCarryForward.setText(context.getString(R.string.carry_forward) + " : No");

        } catch (Exception e) {
            // A parse or lookup failure stops binding at the failing step. The click listener
            // below is still attached because it sits outside the try.
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    // The item is looked up again in the list when the tap happens, using the
                    // position captured at bind time.
                    onItemClickListener.onItemClickListener(position, list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtUsed,txtBalance,txtCarryForward;

        public ViewHolder(@NonNull View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtUsed = (TextView) view.findViewById(R.id.txtUsed);
            txtBalance = (TextView) view.findViewById(R.id.txtBalance);
            txtCarryForward = (TextView) view.findViewById(R.id.txtCarryForward);
        }
    }

    /**
     * Returns the live list. Changes made through it appear only after the caller notifies the
     * adapter.
     */
    public ArrayList<LeaveBalanceBean.Result> adapterList() {
        return list;
    }

    public LeaveBalanceBean.Result getItem(int position) {
        return list.get(position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, LeaveBalanceBean.Result data);
    }
}
