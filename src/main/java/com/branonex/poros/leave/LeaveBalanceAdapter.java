/*
 * Binds a list of leave-balance results to rows of itemview_leave_balance in a RecyclerView, one
 * row per list entry. The adapter keeps the caller's list by reference, so getItemCount and
 * getItem follow later changes to it once the adapter is notified. Each row shows the leave name,
 * the balance and used amounts with non-positive values shown as "0", and carry forward as Yes or
 * No. A tap on a row goes to the listener set through setOnItemClickListener, if one is set.
 */
package com.branonex.poros.leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.LeaveBalanceBean;

import java.util.ArrayList;

public class LeaveBalanceAdapter extends RecyclerView.Adapter<LeaveBalanceAdapter.ViewHolder>
{

    /**
     * Stays null until set; while it is null, taps are ignored.
     */
    OnItemClickListener onItemClickListener;
    ArrayList<LeaveBalanceBean.Result> list;
    Context context;

    public LeaveBalanceAdapter( ArrayList<LeaveBalanceBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtName, txtBalance, txtUsed, txtCarryForward;

        /**
         * Looks up the four text views once per holder, so binding does not search the row again.
         */
        public ViewHolder(View v) {
            super(v);
            txtUsed = (TextView) v.findViewById(R.id.txtUsed);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtBalance = (TextView) v.findViewById(R.id.txtBalance);
            txtCarryForward = (TextView) v.findViewById(R.id.txtCarryForward);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_leave_balance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LeaveBalanceBean.Result bean = list.get(position);

        holder.txtName.setText(bean.getLeave_name());

        // The string is parsed as a float: "2.5" is shown as is, while "0" or "-1" shows "0". A
        // value that is not a number throws during binding.
        if(Float.parseFloat(bean.getLeave_balance()) > 0){
            holder.txtBalance.setText(bean.getLeave_balance());
        } else {
            holder.txtBalance.setText("0");
        }

        if(Float.parseFloat(bean.getLeave_used()) > 0){
            holder.txtUsed.setText(bean.getLeave_used());
        } else {
            holder.txtUsed.setText("0");
        }


        // Only "1", matched ignoring case, shows Yes; any other value shows No.
        if(bean.getCarry_forward().equalsIgnoreCase("1")){
            holder.txtCarryForward.setText("Yes");
        } else {
            holder.txtCarryForward.setText("No");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time to pick the item passed to the listener.
                if(onItemClickListener != null) onItemClickListener.onItemClickListener(position, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ArrayList<LeaveBalanceBean.Result> adapterList(){ return list; }

    public LeaveBalanceBean.Result getItem( int position ) { return list.get(position); }

    public interface OnItemClickListener
    {
        /**
         * Receives the tapped row's position and its item.
         */
        void onItemClickListener(final int position, LeaveBalanceBean.Result bean);
    }


}
