/*
 * Holds one task's activity history as parsed from a response: a status string and a list of
 * entries. Each entry carries a username, a comment and a created time, all as strings.
 */
package com.branonex.poros.task;

import java.util.List;

/** The activity history of one task, as the "task-activity" endpoint answers it. */
public class TaskHistory {
    private String status;
    private List<Result> data;

    public List<Result> getData() {
        return data;
    }

    public static class Result {
        private String username;
        private String comment;
        private String created_time;

        public String getUsername() {
            return username;
        }

        public String getComment() {
            return comment;
        }

        public String getCreated_time() {
            return created_time;
        }
    }
}
