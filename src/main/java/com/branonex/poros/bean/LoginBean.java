/*
 * Holds the sign-in reply: status, message, the signed-in user's Result and a task configuration.
 * A Result of this type is what SharedObjects.getUserInfo returns to other code. The alarm
 * receiver, for one, treats a null Result as signed out and reads its empl_id for server calls.
 */
package com.branonex.poros.bean;

public class LoginBean {
    private String status;
    private String message;
    private Result result;
    private TaskModuleConfig task_config;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public TaskModuleConfig getTask_config() {
        return task_config;
    }

    public static class Result {
        private String id;
        /**
         * Employee id sent with server calls such as getDataForService; it is a separate field
         * from id.
         */
        private String empl_id;
        private String user_name;
        private String first_name;
        private String last_name;
        private String display_name;
        private String email;
        private String org_id;
        /**
         * is_admin and is_manager are Strings, so a check compares text rather than a boolean.
         */
        private String is_admin;
        private String is_manager;
        private String designation;
        private String token;

        public String getId() {
            return id;
        }

        public String getEmpl_id() {
            return empl_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getEmail() {
            return email;
        }

        public String getOrg_id() {
            return org_id;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public String getDesignation() {
            return designation;
        }

        public String getToken() {
            return token;
        }
    }
}
