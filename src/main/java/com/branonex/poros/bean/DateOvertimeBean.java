package com.branonex.poros.bean;

/** A day with pending overtime (the OvertimeDate preference): date in dd-MM-yyyy, hours HH:mm:ss. */
public class DateOvertimeBean {
    private String date;
    private String hours;
    private boolean applied;

    public String getDate() {
        return date;
    }

    public String getHours() {
        return hours;
    }

    public boolean isApplied() {
        return applied;
    }
}
