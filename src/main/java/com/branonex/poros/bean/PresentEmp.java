/*
 * Holds one employee row for the dashboard lists: name, designation, photo, clock-in time and
 * place, and the client's name, contact number and photo, each as a string with only a getter.
 */
package com.branonex.poros.bean;

public class PresentEmp {
    private String user_name;
    private String designation;
    private String user_image;
    private String clock_in;
    /**
     * Latitude and longitude stay strings, so any map or distance use has to parse them as numbers
     * first.
     */
    private String latitude;
    private String longitude;
    private String client_name;
    private String client_contact_number;
    private String client_image;

    public String getUser_name() {
        return user_name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getClock_in() {
        return clock_in;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getClient_contact_number() {
        return client_contact_number;
    }

    public String getClient_image() {
        return client_image;
    }
}
