package com.branonex.poros.bean;

/** A day with a missing punch (the MISPUNCH_DATE preference): date in dd-MM-yyyy. */
public class DateLeaveBean {
    private String date;
    private boolean applied;

    public String getDate() {
        return date;
    }

    public boolean isApplied() {
        return applied;
    }
}
