/*
 * Holds one holiday's name and date as Strings, read through getters only.
 */
package com.branonex.poros.bean;

public class HolidayBean {
    private String holiday_name;
    private String holiday_date;

    public String getHoliday_name() {
        return holiday_name;
    }

    public String getHoliday_date() {
        return holiday_date;
    }
}
