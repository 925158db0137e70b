/*
 * Shows one dashboard summary row per PlantCountMarketing, with the same layout and tap handling
 * as the plant summary adapter. Each row shows the upper-cased name and the sizes of the absent
 * and present lists, taken from views that ViewHolder looks up once. A tap on a count above zero
 * sends the position and item to the listener passed to the constructor. A tap on a zero count
 * shows an alert titled with dashboard_summary instead. The list is held by reference, so changing
 * it needs a notify call before the rows update.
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
import com.branonex.poros.bean.PlantCountMarketing;
import com.branonex.poros.utils.AppConstants;

import java.util.ArrayList;

public class SummaryCountMarketingAdapter extends RecyclerView.Adapter<SummaryCountMarketingAdapter.ViewHolder> {

    ArrayList<PlantCountMarketing> arrPlants;
    Context context;
    OnItemClickListener onItemClickListener;

    public SummaryCountMarketingAdapter(ArrayList<PlantCountMarketing> arrPlants, Context context,OnItemClickListener onItemClickListener) {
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
        // toUpperCase() uses the default locale, so the shown name can differ from the stored one.
        viewHolder.txtPlantName.setText(arrPlants.get(i).getName().toUpperCase());

        viewHolder.txtAbsentCount.setText(String.valueOf(arrPlants.get(i).getArrAbsent().size()));
        viewHolder.txtPresentCount.setText(String.valueOf(arrPlants.get(i).getArrPresent().size()));

        // The handler captures the bind position i and looks up arrPlants again only when tapped.
        viewHolder.llAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check keeps an empty absent list from reaching the listener, which then
                // never gets an item with nothing to show.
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
                // As above: a present count of 0 shows the alert rather than the callback.
                if (arrPlants.get(i).getArrPresent().size() > 0){
                    onItemClickListener.onPresentClickListener(i,arrPlants.get(i));
                } else {
                    AppConstants.showAlertDialog(context.getString(R.string.dashboard_summary), context.getString(R.string.msg_present_count_ziro), context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // getItemCount is the only source of row count; an empty list yields no rows.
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
     * The hosting screen receives the tapped row's index and its PlantCountMarketing item.
     */
    public interface OnItemClickListener{
        void onPresentClickListener(int position, PlantCountMarketing plantCount);
        void onAbsentClickListener(int position,PlantCountMarketing plantCount);
    }
}
