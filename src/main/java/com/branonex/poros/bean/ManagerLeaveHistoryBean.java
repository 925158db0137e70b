/*
 * Holds a reply listing a team's requests. Each Result carries the requester's name and display
 * name, type id, status, dates, day count, duration, reason, remarks, approver and recipient as
 * Strings. setChecked is the only setter, so a screen can mark rows without touching server
 * values; the mark lives only on that in-memory object.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** The leave, outdoor-duty and attendance-regularization requests of a manager's team. */
public class ManagerLeaveHistoryBean {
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

    public static class Result {
        private String leave_id;
        private String leave_type_id;
        private String name;
        private String display_name;
        private String leave_status;
        private String from_date;
        private String to_date;
        private String applied_date;
        private String days_count;
        private String duration;
        private String reason;
        private String manager_remarks;
        private String approved_by;
        private String request_sentto;
        /** Ticked on screen for a bulk approval; not part of the JSON. */
        private transient boolean isChecked;

        public String getLeave_id() {
            return leave_id;
        }

        public String getLeave_type_id() {
            return leave_type_id;
        }

        public String getName() {
            return name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getLeave_status() {
            return leave_status;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getApplied_date() {
            return applied_date;
        }

        public String getDays_count() {
            return days_count;
        }

        public String getDuration() {
            return duration;
        }

        public String getReason() {
            return reason;
        }

        public String getManager_remarks() {
            return manager_remarks;
        }

        public String getApproved_by() {
            return approved_by;
        }

        public String getRequest_sentto() {
            return request_sentto;
        }

        /**
         * False for each row as read, since the field gets no value from the reply and starts at
         * its default.
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Changes only this object; to act on ticked rows, a caller walks the list and collects
         * those where isChecked returns true.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
