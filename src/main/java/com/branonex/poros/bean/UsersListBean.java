/*
 * Wraps a user list reply: status, message and one Result per employee with id, first and last
 * name, device id and the ids of that employee's team.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

public class UsersListBean {
    private String status;
    private String message;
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
        private String empl_id;
        private String first_name;
        private String last_name;
        private String device_id;
        /**
         * Team members are given only as id strings, so showing their names means looking up each
         * id among the empl_id values of the list.
         */
        private ArrayList<String> team_employee_ids;

        public String getEmpl_id() {
            return empl_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getDevice_id() {
            return device_id;
        }

        public ArrayList<String> getTeam_employee_ids() {
            return team_employee_ids;
        }
    }
}
