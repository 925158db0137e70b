/*
 * Wraps the reply listing each employee's last punch: employee and client names, clock-in address
 * and coordinates, an in-range marker and a track-out time, all as strings.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** getLastPunchHistoryForAllEmployee: each employee's last known place on a day. */
public class UsersLastHistoryBean {
    private String status;
    private String message;
    private ArrayList<Result> result;

    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * Result is a static nested class, so rows can be created without an outer
     * UsersLastHistoryBean.
     */
    public static class Result {
        private String emp_name;
        private String client_name;
        private String clock_in_address;
        private String clock_in_latitude;
        private String clock_in_longitude;
        /**
         * in_range stays text, so a caller decides in or out by comparing strings, and the
         * coordinates have to be parsed before plotting.
         */
        private String in_range;
        private String timeoftrackout;

        public String getEmp_name() {
            return emp_name;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getClock_in_address() {
            return clock_in_address;
        }

        public String getClock_in_latitude() {
            return clock_in_latitude;
        }

        public String getClock_in_longitude() {
            return clock_in_longitude;
        }

        public String getIn_range() {
            return in_range;
        }

        public String getTimeoftrackout() {
            return timeoftrackout;
        }
    }
}
