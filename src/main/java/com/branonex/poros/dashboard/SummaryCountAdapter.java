/*
 * Lists one summary row per PlantCount, showing its name in upper case with the sizes of its
 * absent and present lists. Each row is inflated from itemview_dashboard_summary, and ViewHolder
 * looks up its five views once, so binding only sets text and click handlers. Tapping a count
 * passes the position and plant to the OnItemClickListener given at construction, or shows an
 * alert when that list is empty. The list, context and listener are kept by reference, so later
 * edits to the list appear only after a RecyclerView notify call.
 */
package com.branonex.poros.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.PlantCount;
import com.branonex.poros.utils.AppConstants;

import java.util.ArrayList;

public class SummaryCountAdapter extends RecyclerView.Adapter<SummaryCountAdapter.ViewHolder> {

    ArrayList<PlantCount> arrPlants;
    Context context;
    OnItemClickListener onItemClickListener;

    public SummaryCountAdapter(ArrayList<PlantCount> arrPlants, Context context,OnItemClickListener onItemClickListener) {
        this.arrPlants = arrPlants;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemview_dashboard_summary,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // toUpperCase() follows the device's default locale.
        viewHolder.txtPlantName.setText(arrPlants.get(i).getName().toUpperCase());

        viewHolder.txtAbsentCount.setText(String.valueOf(arrPlants.get(i).getArrAbsent().size()));
        viewHolder.txtPresentCount.setText(String.valueOf(arrPlants.get(i).getArrPresent().size()));

        // The handler calls arrPlants.get(i) again at tap time, using the position fixed when this
        // row was bound.
        viewHolder.llAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero count never reaches the listener: a plant with 0 absentees shows the
                // alert instead.
                if (arrPlants.get(i).getArrAbsent().size() > 0){
                    onItemClickListener.onAbsentClickListener(i,arrPlants.get(i));
                }else {
                    AppConstants.showAlertDialog(context.getString(R.string.dashboard_summary), context.getString(R.string.msg_absent_count_ziro), context);
                }
            }
        });

        viewHolder.llPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrPlants.get(i).getArrPresent().size() > 0){
                    onItemClickListener.onPresentClickListener(i,arrPlants.get(i));
                } else {
                    AppConstants.showAlertDialog(context.getString(R.string.dashboard_summary), context.getString(R.string.msg_present_count_ziro), context);
                }
            }
        });
    }

    /**
     * Row count is the list size itself, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return arrPlants.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPlantName,txtPresentCount,txtAbsentCount;
        LinearLayout llPresent,llAbsent;

        public ViewHolder(@NonNull View itemview) {
            super(itemview);
            txtPlantName = itemview.findViewById(R.id.txtPlantName);
            txtPresentCount = itemview.findViewById(R.id.txtPresentCount);
            txtAbsentCount = itemview.findViewById(R.id.txtAbsentCount);
            llPresent = itemview.findViewById(R.id.llPresent);
            llAbsent = itemview.findViewById(R.id.llAbsent);
        }
    }

    /**
     * Implemented by the hosting screen; each method runs only when its count is above zero.
     */
    public interface OnItemClickListener{
        void onPresentClickListener(int position, PlantCount plantCount);
        void onAbsentClickListener(int position,PlantCount plantCount);
    }
}
