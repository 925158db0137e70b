package com.branonex.poros.bean;

/** Overtime earned on a day and not yet applied for: ot_date yyyy-MM-dd, ot_hours HH:mm:ss. */
public class OvertimeBean {
    private String ot_date;
    private String ot_hours;

    public String getOt_date() {
        return ot_date;
    }

    public String getOt_hours() {
        return ot_hours;
    }
}
