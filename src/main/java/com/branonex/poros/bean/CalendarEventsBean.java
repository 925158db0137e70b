/*
 * Holds a reply of calendar events: a status, a message and a list of Result entries. Result is an
 * inner, non-static class, so building one in code needs an enclosing bean, as in outer.new
 * Result(). Its setters let screens adjust an event after it is read.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

public class CalendarEventsBean {
    private String status;
    private String message;
    /**
     * Left null when the reply carries no result.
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

    /** One calendar event; start and end are yyyy-MM-dd, end exclusive when it differs from start. */
    public class Result {
        private String title;
        private String start;
        private String end;
        private String backgroundColor;
        private String className;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
