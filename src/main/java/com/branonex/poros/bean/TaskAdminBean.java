/*
 * Holds the task list returned by the task module and the row type used for each entry. Result is
 * an inner class, not a static one, so every instance is tied to a TaskAdminBean; code that builds
 * a row itself has to go through an outer instance. Both classes are Serializable, so a list or a
 * single row can be put in an Intent.
 */
package com.branonex.poros.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The task list of the task module ("result"); a Result is one task, or a header row the list screen adds. */
public class TaskAdminBean implements Serializable {
    /**
     * Only a getter is offered; the list is whatever was filled in from outside, and nothing here
     * makes sure it is non-null or non-empty.
     */
    private ArrayList<Result> result;

    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * Because this is an inner class, serializing a Result also writes the enclosing TaskAdminBean
     * and its whole list, which is why the outer class has to stay Serializable too.
     */
    public class Result implements Serializable {
        private String id;
        private String title;
        private String user_name;
        private String notes;
        private String priority;
        private String status;
        private String assign_to;
        private String due_date;
        private String created_by;
        private String created_date;
        private String organization_id;
        /**
         * is_deleted is kept as text like the other flags, so a check has to compare strings
         * rather than booleans.
         */
        private String is_deleted;
        private String created_name;
        private String updated_name;
        private String updated_date;
        private String created_time;
        private String type;
        /**
         * header_type and header_title have setters while display-only fields such as created_name
         * or updated_date have none, so a header row is made by setting these two on a fresh
         * Result.
         */
        private String header_type;
        private String header_title;

        public String getId() {
            return id;
        }

        /**
         * The setters on id, title, notes, priority, status, assignee and dates let a screen fill
         * or change a Result in place.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAssign_to() {
            return assign_to;
        }

        public void setAssign_to(String assign_to) {
            this.assign_to = assign_to;
        }

        public String getDue_date() {
            return due_date;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setOrganization_id(String organization_id) {
            this.organization_id = organization_id;
        }

        public String getIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String getCreated_name() {
            return created_name;
        }

        public String getUpdated_name() {
            return updated_name;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getType() {
            return type;
        }

        public String getHeader_type() {
            return header_type;
        }

        public void setHeader_type(String header_type) {
            this.header_type = header_type;
        }

        public String getHeader_title() {
            return header_title;
        }

        public void setHeader_title(String header_title) {
            this.header_title = header_title;
        }
    }
}
