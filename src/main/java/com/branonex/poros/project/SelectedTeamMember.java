/*
 * Shows the team members chosen so far, reading the very list the caller holds. A tap on a row or
 * on its remove icon first hands the member to the caller's listener, which is expected to remove
 * it from that list, then reports whether rows remain. This adapter never removes the member or
 * refreshes itself.
 */
package com.branonex.poros.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;

import java.util.ArrayList;

/**
 * The members picked so far, over the caller's own list. A tap on a row asks the caller to remove
 * that member, then reports whether any row is left.
 */
public class SelectedTeamMember extends RecyclerView.Adapter<SelectedTeamMember.ViewHolder> {

    OnItemClickListener onItemClickListener;
    /**
     * Shared with the caller by reference, so a removal made in the listener is visible in the
     * size check that follows.
     */
    ArrayList<ManageStaffBean.Result> list;
    Context context;

    public interface OnItemClickListener {
        void onItemClickListener(int position, ManageStaffBean.Result result);

        void onViewHideListener(boolean isVisible);
    }

    public SelectedTeamMember(ArrayList<ManageStaffBean.Result> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_selected_team_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ManageStaffBean.Result result = list.get(position);
        // With an empty display name, the name and initial are left unset; otherwise the initial
        // is the name's first character.
        if (!TextUtils.isEmpty(result.getDisplay_name())) {
            holder.txtName.setText(result.getDisplay_name());
            holder.txtNameFirstChar.setText(result.getDisplay_name().substring(0, 1));
        }
        View.OnClickListener remove = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: onViewHideListener runs after the caller's removal, so
                // list.size() > 0 is true only when members remain. Removing the last one reports
                // false.
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time, so it refers to this row as
                    // it was when last bound.
                    onItemClickListener.onItemClickListener(position, result);
                    onItemClickListener.onViewHideListener(list.size() > 0);
                }
            }
        };
        holder.itemView.setOnClickListener(remove);
        // The row and the remove icon share one handler, so either tap removes the member.
        holder.ivRemove.setOnClickListener(remove);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtNameFirstChar;
        ImageView ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtNameFirstChar = itemView.findViewById(R.id.txtNameFirstChar);
            ivRemove = itemView.findViewById(R.id.ivRemove);
        }
    }
}
