/*
 * Holds a reply listing, for each leave type, its balance, the amount used and the carry-forward,
 * all as Strings that callers must parse before doing arithmetic.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

public class LeaveBalanceBean {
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
        private String leave_name;
        private String leave_balance;
        private String leave_used;
        private String carry_forward;

        public String getLeave_name() {
            return leave_name;
        }

        public String getLeave_balance() {
            return leave_balance;
        }

        public String getLeave_used() {
            return leave_used;
        }

        public String getCarry_forward() {
            return carry_forward;
        }
    }
}
