package com.branonex.poros.bean;

/** One cell of the month chooser; an empty name is a placeholder cell. */
public class MonthBean {
    private String monthName;
    private int month;
    private boolean selected;

    public MonthBean(String monthName, int month, boolean selected) {
        this.monthName = monthName;
        this.month = month;
        this.selected = selected;
    }

    public String getMonthName() {
        return monthName;
    }

    public int getMonth() {
        return month;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
