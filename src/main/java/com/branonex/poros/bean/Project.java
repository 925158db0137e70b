/*
 * Models one project of the task module with its dates, owner, status, team member list and task
 * counts, all held as strings apart from the team list. It implements Serializable so a whole
 * Project, team list included, can travel in an Intent extra; every field is a String or an
 * ArrayList of String, and both are serializable. Getters and setters let a screen build or edit a
 * project in place.
 */
package com.branonex.poros.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A task-module project, as the "project" endpoint lists it; passed between screens in Intents. */
public class Project implements Serializable {
    private String id;
    private String project_name;
    private String project_description;
    private String start_date;
    private String end_date;
    private String owner_id;
    private String status;
    private String organization_id;
    /**
     * Starts as an empty list, so a Project made in code and never given a team returns an empty
     * list rather than null; setTeam_user stores the passed list itself, so later changes to that
     * list show here too.
     */
    private ArrayList<String> team_user = new ArrayList<>();
    /**
     * The total and completed task counts are text, so any progress figure needs both parsed
     * first, e.g. "4" of "10" would give 40 percent.
     */
    private String total_task;
    private String completed_task;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_description() {
        return project_description;
    }

    public void setProject_description(String project_description) {
        this.project_description = project_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public ArrayList<String> getTeam_user() {
        return team_user;
    }

    public void setTeam_user(ArrayList<String> team_user) {
        this.team_user = team_user;
    }

    public String getTotal_task() {
        return total_task;
    }

    public String getCompleted_task() {
        return completed_task;
    }
}
