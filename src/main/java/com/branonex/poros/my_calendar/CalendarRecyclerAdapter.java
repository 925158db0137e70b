/*
 * Binds each CalendarBean of the caller's list to a grid cell. It uses shownMonth only to decide
 * whether a cell's date belongs to the displayed month. The optional click and long-click
 * listeners receive the position and bean captured when the cell was bound.
 */
package com.branonex.poros.my_calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.poros.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The month grid: one cell per CalendarBean with its day number and the title of its event in the
 * event's colour. Days outside the shown month are dimmed, today is highlighted.
 */
public class CalendarRecyclerAdapter extends RecyclerView.Adapter<CalendarRecyclerAdapter.ViewHolder> {

    /**
     * Only its MONTH and YEAR fields are read, so the day and time it carries do not matter.
     */
    private final Calendar shownMonth;
    private final ArrayList<CalendarBean> list;
    private final Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CalendarRecyclerAdapter(Calendar shownMonth, ArrayList<CalendarBean> list, Context context) {
        this.shownMonth = shownMonth;
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCalendarDay, txtCalendarEvent;

        public ViewHolder(View v) {
            super(v);
            txtCalendarDay = v.findViewById(R.id.txtCalendarDay);
            txtCalendarEvent = v.findViewById(R.id.txtCalendarEvent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CalendarBean bean = list.get(position);
        // A new Calendar per bind converts the bean's Date into its day, month and year;
        // bean.getDate() must be non-null.
        Calendar day = Calendar.getInstance();
        day.setTime(bean.getDate());

        holder.txtCalendarDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // Both the month and the year must match, so a leading cell from the previous December in
        // a January grid is dimmed even though the year differs.
        boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)
                && day.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR);
        holder.txtCalendarDay.setTextColor(ContextCompat.getColor(context, inMonth ? R.color.primary_text : R.color.calendar_other_month));

        // A null attendance shows as empty text instead of the word "null".
        holder.txtCalendarEvent.setText(bean.getAttendance() == null ? "" : bean.getAttendance());
        if (!TextUtils.isEmpty(bean.getTextColor())) {
            try {
                // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and known colour
                // names; any other string throws and falls back to primary_text.
                holder.txtCalendarEvent.setTextColor(Color.parseColor(bean.getTextColor()));
            } catch (IllegalArgumentException e) {
                holder.txtCalendarEvent.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
            }
        }

        if (bean.isToday()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_calendar_today);
        }

        // The listener fields are read at click time, so a listener set after binding still
        // receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.onItemClickListener(position, bean);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false when no listener is set leaves the long press unconsumed, so the
                // view's normal handling continues.
                if (onItemLongClickListener == null) return false;
                onItemLongClickListener.onItemLongClickListener(position, bean);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, CalendarBean calendarBean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(int position, CalendarBean calendarBean);
    }
}
