/*
 * Holds a reply of one day's tracked points, each a Result with client name, address, coordinates,
 * punch type, in-range value and time, all as Strings.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** getFullDayHistoryByEmployee / getFullDayAutoPunchHistory: one employee's points of a day, in time order. */
public class FullDayHistoryBean {
    /**
     * status and message have no getters, so only the result list can be read.
     */
    private String status;
    private String message;
    private ArrayList<Result> result;

    /**
     * Null, not empty, when the reply has no result.
     */
    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {
        private String client_name;
        private String clock_in_address;
        private String clock_in_latitude;
        private String clock_in_longitude;
        private String punch_type;
        private String in_range;
        private String timeoftrack;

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

        public String getPunch_type() {
            return punch_type;
        }

        public String getIn_range() {
            return in_range;
        }

        public String getTimeoftrack() {
            return timeoftrack;
        }
    }
}
