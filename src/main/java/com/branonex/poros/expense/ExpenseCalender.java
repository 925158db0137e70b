package com.branonex.poros.expense;

import java.util.Calendar;

/** One day of the expense screen's day strip. */
public class ExpenseCalender {
    private String dayName;
    private int dayOfMonth;
    private boolean currentDay;
    private Calendar cal;
    private boolean selectedDay;

    public ExpenseCalender(String dayName, int dayOfMonth, boolean isCurrentDay, Calendar cal, boolean isSelectedDay) {
        this.dayName = dayName;
        this.dayOfMonth = dayOfMonth;
        this.currentDay = isCurrentDay;
        // A copy: the caller goes on moving its calendar to the next day.
        this.cal = (Calendar) cal.clone();
        this.selectedDay = isSelectedDay;
    }

    public String getDayName() {
        return dayName;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(boolean selectedDay) {
        this.selectedDay = selectedDay;
    }
}
