/*
 * Shows overtime entries as rows, each with a reformatted date and a shortened hours value read
 * from the OvertimeBean at that position. onBindViewHolder fills each row and attaches a click
 * handler that passes the position and item to the listener given through setOnItemClickListener.
 * All reads go through the one list passed to the constructor.
 */
package com.branonex.poros.overtime;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.OvertimeBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class OTlistAdapter extends RecyclerView.Adapter<OTlistAdapter.MyViewHolder> {

    Context context;
    OnItemClickListener onItemClickListener;
    /**
     * Held by reference, not copied, so the caller and the adapter share it and getItemCount
     * follows its size.
     */
    ArrayList<OvertimeBean> list;

    public interface OnItemClickListener {
        void onItemClickListener(int position, OvertimeBean overtimeBean);
    }

    public OTlistAdapter(ArrayList<OvertimeBean> arrayList, Context context) {
        super();
        this.list = arrayList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_ot_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            OvertimeBean overtimeBean = list.get(position);
            // Empty or null fields are skipped, so a recycled row keeps the text it showed before.
            if (!TextUtils.isEmpty(overtimeBean.getOt_date())) {
                String convertDate = SharedObjects.convertDateFormat(overtimeBean.getOt_date(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);
                holder.txtDate.setText(convertDate);
            }
            if (!TextUtils.isEmpty(overtimeBean.getOt_hours())) {
                // Keeps the first five characters, e.g. "02:30:00" becomes "02:30"; the value must
                // have at least five characters or substring throws.
                String hours = overtimeBean.getOt_hours().substring(0, 5);
                holder.txtHours.setText(hours);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click does nothing; otherwise the item is re-read
                    // from list at click time.
                    if (onItemClickListener != null) {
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

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtDate,txtHours;
        public MyViewHolder(View view) {
            super(view);
            // The date is written to the view with id txtName.
            txtDate = (TextView) view.findViewById(R.id.txtName);
            txtHours = (TextView) view.findViewById(R.id.txtHours);
        }
    }
    /**
     * Returns the live backing list, so edits to it change what the adapter shows.
     */
    public ArrayList<OvertimeBean> adapterList() {
        return list;
    }

    public OvertimeBean getItem(int position){
        return list.get(position);
    }
}
