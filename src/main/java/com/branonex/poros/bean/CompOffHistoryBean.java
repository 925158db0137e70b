/*
 * Holds one comp-off request's dates, status, reason and comment, read-only through getters; every
 * value is a String and is null when the reply omits it.
 */
package com.branonex.poros.bean;

/** A comp-off request as comp_off_history lists it. */
public class CompOffHistoryBean {
    private String created_date;
    private String comp_off_status;
    private String reason;
    private String comment;
    private String comp_off_date;
    private String comp_off;

    public String getCreated_date() {
        return created_date;
    }

    public String getComp_off_status() {
        return comp_off_status;
    }

    public String getReason() {
        return reason;
    }

    public String getComment() {
        return comment;
    }

    public String getComp_off_date() {
        return comp_off_date;
    }

    public String getComp_off() {
        return comp_off;
    }
}
