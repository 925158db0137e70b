/*
 * Plain holder for one calendar cell, filled by the caller and read by CalendarRecyclerAdapter.
 */
package com.branonex.poros.my_calendar;

import java.util.Date;

/** One cell of the month grid: its day, and the title and colour of the event shown on it. */
public class CalendarBean {
    private Date date;
    private String strDate;
    private String attendance;
    /**
     * Passed to Color.parseColor by the adapter; an empty value leaves the event text colour as it
     * is.
     */
    private String textColor;
    /**
     * When true, the adapter paints the cell with the today background.
     */
    private boolean today;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
