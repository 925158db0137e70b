/*
 * Carries a plant name and two employee lists that DashboardSummaryActivity fills from the
 * dashboard result array with Gson and shows when a count is tapped.
 */
package com.branonex.poros.bean;

import java.util.ArrayList;

/** A plant with its present and absent employees. */
public class PlantCount {
    private String name;
    /**
     * Gson matches these field names to JSON keys as written, so renaming arrPresent or arrAbsent
     * would leave the lists null after parsing.
     */
    private ArrayList<PresentEmp> arrPresent;
    private ArrayList<PresentEmp> arrAbsent;

    public String getName() {
        return name;
    }

    public ArrayList<PresentEmp> getArrPresent() {
        return arrPresent;
    }

    public ArrayList<PresentEmp> getArrAbsent() {
        return arrAbsent;
    }
}
