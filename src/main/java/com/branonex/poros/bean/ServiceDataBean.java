/*
 * Wraps a service reply: a status and message at the top and a Result with the shift start and end
 * times, reminder frequency, day status and two auto-punch flags, each kept as a string.
 */
package com.branonex.poros.bean;

public class ServiceDataBean {
    private String status;
    private String message;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * None of these values is parsed here, so times and flags reach callers exactly as the
         * server wrote them.
         */
        private String shift_start_time;
        private String shift_end_time;
        private String reminder_frequency;
        private String day_status;
        private String auto_punch_flag;
        private String user_auto_punch_flag;

        public String getShift_start_time() {
            return shift_start_time;
        }

        public String getShift_end_time() {
            return shift_end_time;
        }

        public String getReminder_frequency() {
            return reminder_frequency;
        }

        public String getDay_status() {
            return day_status;
        }

        public String getAuto_punch_flag() {
            return auto_punch_flag;
        }

        public String getUser_auto_punch_flag() {
            return user_auto_punch_flag;
        }
    }
}
