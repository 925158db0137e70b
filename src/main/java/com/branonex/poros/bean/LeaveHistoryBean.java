/*
 * Holds a reply listing the user's leave requests. Each Result carries the dates, type id,
 * duration, reason, contact details, pre-planned flag, attachment, status, recipient, day count,
 * approver and manager remarks, all as Strings. Only getters exist, so rows are read-only once
 * built, and absent keys leave their fields null.
 */
package com.branonex.poros.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveHistoryBean {
    private String status;
    private String message;
    /**
     * Null, not empty, when the reply has no result.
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
     * Serializable, so one row can travel in an Intent or Bundle as a single extra; all of its
     * fields are Strings, which serialize as they are.
     */
    public static class Result implements Serializable {
        private String leave_id;
        private String from_date;
        private String to_date;
        private String reason;
        private String name;
        private String duration;
        private String contact_number;
        private String contact_person;
        private String is_leave_pre_planned;
        private String attechment;
        private String leave_status;
        private String request_sentto;
        /**
         * Kept as text; a caller comparing or summing day counts must parse it first.
         */
        private String days_count;
        private String approved_by;
        private String manager_remarks;
        private String leave_type_id;

        public String getLeave_id() {
            return leave_id;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getReason() {
            return reason;
        }

        public String getName() {
            return name;
        }

        public String getDuration() {
            return duration;
        }

        public String getContact_number() {
            return contact_number;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getIs_leave_pre_planned() {
            return is_leave_pre_planned;
        }

        public String getAttechment() {
            return attechment;
        }

        public String getLeave_status() {
            return leave_status;
        }

        public String getRequest_sentto() {
            return request_sentto;
        }

        public String getDays_count() {
            return days_count;
        }

        public String getApproved_by() {
            return approved_by;
        }

        public String getManager_remarks() {
            return manager_remarks;
        }

        public String getLeave_type_id() {
            return leave_type_id;
        }
    }
}
