/*
 * Holds a reply with a status, a message and a per-day list of Result rows for one employee's
 * month. Each row gives the date and weekday, the day's status, clock-in and clock-out times,
 * punch types, in-range values, working hours and rejection details. All of these are Strings that
 * callers parse or show as they are.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** One employee's month, a row per day (getMonthlyAttendanceForMIS). */
public class MonthlyAttendanceMISBean {
    private String status;
    private String message;
    /**
     * Null, not empty, when the reply has no result, so check before iterating.
     */
    private ArrayList<Result> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {
        private String date;
        private String day_name;
        private String day_status;
        private String clock_in;
        private String clock_out;
        private String punch_type;
        private String punch_type1;
        private String in_range;
        private String in_range1;
        /**
         * Working time as text; a monthly total means parsing every row.
         */
        private String working_hours;
        /**
         * The rejection fields are separate Strings, and any of them can be null on a given day.
         */
        private String rejected_status;
        private String rejected_by;
        private String rejected_date;
        private String reject_comment;

        public String getDate() {
            return date;
        }

        public String getDay_name() {
            return day_name;
        }

        public String getDay_status() {
            return day_status;
        }

        public String getClock_in() {
            return clock_in;
        }

        public String getClock_out() {
            return clock_out;
        }

        public String getPunch_type() {
            return punch_type;
        }

        public String getPunch_type1() {
            return punch_type1;
        }

        public String getIn_range() {
            return in_range;
        }

        public String getIn_range1() {
            return in_range1;
        }

        public String getWorking_hours() {
            return working_hours;
        }

        public String getRejected_status() {
            return rejected_status;
        }

        public String getRejected_by() {
            return rejected_by;
        }

        public String getRejected_date() {
            return rejected_date;
        }

        public String getReject_comment() {
            return reject_comment;
        }
    }
}
