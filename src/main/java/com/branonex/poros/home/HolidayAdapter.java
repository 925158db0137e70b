/*
 * Lists holidays in a RecyclerView, one row per HolidayBean, showing its name and its date
 * rewritten from the API date format into the display format. onBindViewHolder fills each row and
 * forwards row taps to an optional listener. getItem and adapterList give callers access to the
 * same list the rows are built from.
 */
package com.branonex.poros.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.HolidayBean;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

    Context context;
    ArrayList<HolidayBean> list;
    OnItemClickListener onItemClickListener;

    public HolidayAdapter(ArrayList<HolidayBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_holiday,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Only NumberFormatException is caught; it is printed, and the steps after the one that
        // threw are skipped for that row, including attaching its tap handler.
        try {
            HolidayBean holidayBean = list.get(position);

            // An empty name or date clears the row's text.
            if (!TextUtils.isEmpty(holidayBean.getHoliday_name())) {
                viewHolder.txtName.setText(holidayBean.getHoliday_name());
            } else {
                // The text is set to empty rather than left alone because a recycled holder would
                // otherwise keep the previous holiday's name.
                viewHolder.txtName.setText("");
            }

            if (!TextUtils.isEmpty(holidayBean.getHoliday_date())) {
                // Rewrites the stored date from AppConstants.DATE_FORMAT_API into
                // AppConstants.DATE_FORMAT for display.
                String stringDate = SharedObjects.convertDateFormat(holidayBean.getHoliday_date(),
                        AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);
                viewHolder.txtDate.setText(stringDate);
            } else {
                viewHolder.txtDate.setText("");
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, so taps do nothing until setOnItemClickListener
                    // has been called.
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClickListener(position,list.get(position));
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


    /**
     * Caches the name and date views, found once when the row layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtName, txtDate, txtDate1;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it reach the same list
     * that getItemCount and onBindViewHolder read.
     */
    public ArrayList<HolidayBean> adapterList() {
        return this.list;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int postion,HolidayBean bean);
    }

    /**
     * Reads straight from the backing list, so a position outside 0 to size minus one throws
     * IndexOutOfBoundsException, as ArrayList.get does.
     */
    public HolidayBean getItem(int position){
        return list.get(position);
    }
}
