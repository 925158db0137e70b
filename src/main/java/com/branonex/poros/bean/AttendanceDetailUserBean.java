/*
 * Holds a reply made of a status, a message and a list of per-person attendance rows. The outer
 * class and Result expose getters only, so values come from whatever builds the object, and any
 * field whose key is absent stays null. Times, coordinates, ranges and rejection details are all
 * kept as Strings, and callers parse them themselves.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** A day's attendance of the user (getAttendanceDetailUser) or of each team member (getAttendanceDetailSupervisor). */
public class AttendanceDetailUserBean {
    private String status;
    private String message;
    /**
     * Never initialised here, so it is null, not an empty list, when the reply has no result.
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

    /**
     * Static nested, so a row can be created without an enclosing bean.
     */
    public static class Result {
        private String empl_id;
        private String user_name;
        private String profile;
        private String day_type;
        private String status;
        private String timeoftrack;
        private String timeoftrackout;
        private String time_diff;
        private String in_range;
        private String in_range1;
        private String punch_type;
        private String punch_type1;
        private String clock_in_address;
        private String clock_out_address;
        /**
         * Stored as text like the clock-out pair below; a caller needing a number must parse it
         * and handle null.
         */
        private String latitude;
        private String longitude;
        private String clockout_latitude;
        private String clockout_longitude;
        /**
         * The four rejection fields are separate Strings read independently, and any of them may
         * be null.
         */
        private String rejected_status;
        private String rejected_by;
        private String rejected_date;
        private String reject_comment;

        public String getEmpl_id() {
            return empl_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getProfile() {
            return profile;
        }

        public String getDay_type() {
            return day_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTimeoftrack() {
            return timeoftrack;
        }

        public String getTimeoftrackout() {
            return timeoftrackout;
        }

        public String getTime_diff() {
            return time_diff;
        }

        public String getIn_range() {
            return in_range;
        }

        public String getIn_range1() {
            return in_range1;
        }

        public String getPunch_type() {
            return punch_type;
        }

        public String getPunch_type1() {
            return punch_type1;
        }

        public String getClock_in_address() {
            return clock_in_address;
        }

        public String getClock_out_address() {
            return clock_out_address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getClockout_latitude() {
            return clockout_latitude;
        }

        public String getClockout_longitude() {
            return clockout_longitude;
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
