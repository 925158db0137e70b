/*
 * Holds one overtime request's date, status, reason, comment, creation date and hours as plain
 * strings, readable only through getters since nothing in the class sets them.
 */
package com.branonex.poros.bean;

/** An overtime request as over_time_history lists it. */
public class OvertimeHistoryBean {
    /**
     * All values stay as received text, so a caller that needs a date or a duration has to parse
     * it itself.
     */
    private String over_time_date;
    private String ot_status;
    private String reason;
    private String comment;
    private String created_date;
    private String over_time;

    public String getOver_time_date() {
        return over_time_date;
    }

    public String getOt_status() {
        return ot_status;
    }

    public String getReason() {
        return reason;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getOver_time() {
        return over_time;
    }
}
