/*
 * Holds a reply listing leave types, each with its id, name and remaining balance as Strings.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

public class LeaveTypeBean {
    private String status;
    private String message;
    /**
     * Null when the reply has no result.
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
        private String leave_type_id;
        private String name;
        private String leave_balance;

        public String getLeave_type_id() {
            return leave_type_id;
        }

        public String getName() {
            return name;
        }

        public String getLeave_balance() {
            return leave_balance;
        }

        /** The spinner shows the type's name. */
        @Override
        public String toString() {
            // Returns null when the reply had no name for this type.
            return name;
        }
    }
}
