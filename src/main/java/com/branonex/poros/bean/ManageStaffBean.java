/*
 * Declares only the inner Result, a staff entry with id, names, device id, creation date, team ids
 * and a selection flag; the outer class holds no data.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** Staff entries that the screens build from the user list, for pickers and push targets. */
public class ManageStaffBean {

    /**
     * Non-static, so a new entry is made as new ManageStaffBean().new Result(); every field has a
     * setter except created_date, which can only be read.
     */
    public class Result {
        private String id;
        private String name;
        private String display_name;
        private String device_id;
        private String created_date;
        /**
         * setTeam_employee_ids stores the list reference it is given, so later changes to that
         * list show through this entry.
         */
        private ArrayList<String> team_employee_ids;
        /**
         * Starts false until setIs_selected changes it.
         */
        private boolean is_selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getCreated_date() {
            return created_date;
        }

        public ArrayList<String> getTeam_employee_ids() {
            return team_employee_ids;
        }

        public void setTeam_employee_ids(ArrayList<String> team_employee_ids) {
            this.team_employee_ids = team_employee_ids;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
