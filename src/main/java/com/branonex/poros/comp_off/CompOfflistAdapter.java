/*
 * Shows earned comp-off entries in a RecyclerView. Each row has the comp-off date and its expiry
 * date reformatted for display, the worked hours cut to their first five characters, and a
 * formatted comp-off count. Row taps go to an optional OnItemClickListener set through
 * setOnItemClickListener. getItem and adapterList give access to the same list the adapter
 * renders.
 */
package com.branonex.poros.comp_off;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.CompOffBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class CompOfflistAdapter extends RecyclerView.Adapter<CompOfflistAdapter.MyViewHolder> {

    Context context;
    OnItemClickListener onItemClickListener;
    ArrayList<CompOffBean> list;

    public CompOfflistAdapter(ArrayList<CompOffBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_compoff_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {

            CompOffBean bean = list.get(position);

            // Each field is written only when its source value is non-empty; an empty value leaves
            // that view's current text unchanged.
            if (!TextUtils.isEmpty(bean.getCompoff_date())) {
                String date = SharedObjects.convertDateFormat(bean.getCompoff_date(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT_DD_MMM_YYYY);
                holder.txtDate.setText(date);
            }

            if (!TextUtils.isEmpty(bean.getCompoff_expire_date())) {
                String expdate = SharedObjects.convertDateFormat(bean.getCompoff_expire_date(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT_DD_MMM_YYYY);
                holder.txtExpDate.setText(expdate);
            }

            if (!TextUtils.isEmpty(bean.getWork())) {
                // Takes the first five characters of the work value, so it must be at least five
                // characters long. A shorter non-empty value throws
                // StringIndexOutOfBoundsException, which the catch does not handle.
                String workHour = bean.getWork().substring(0,5);
                holder.txtHours.setText(workHour);
            }

            if (!TextUtils.isEmpty(bean.getCompOff())) {
                // The count is passed as the argument of the compoff_count format string.
                String cmp=context.getResources().getString(R.string.compoff_count,bean.getCompOff());
                holder.txtCompOff.setText(cmp);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Uses the position captured at bind time and reads the listener when
                        // tapped, so a listener set after binding still receives clicks.
                        onItemClickListener.onItemClickListener(position, list.get(position));
                    }
                }
            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate,txtExpDate,txtHours,txtCompOff;

        public MyViewHolder(View v) {
            super(v);
            // The compoff date is shown in the view whose id is txtName.
            txtDate = v.findViewById(R.id.txtName);
            txtExpDate = v.findViewById(R.id.txtExpDate);
            txtHours = v.findViewById(R.id.txtHours);
            txtCompOff = v.findViewById(R.id.txtCompOff);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made to it alter what the adapter shows
     * once RecyclerView is notified.
     */
    public ArrayList<CompOffBean> adapterList() {
        return list;
    }

    public interface OnItemClickListener {
        /**
         * Receives the row's bind-time position and the bean read from the list at that position
         * when tapped.
         */
        void onItemClickListener(int position, CompOffBean bean);
    }

    public CompOffBean getItem(int position) {
        return list.get(position);
    }

}
