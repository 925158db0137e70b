/*
 * Holds one expense as five strings, each set once in the constructor and read through getters;
 * nothing here checks or converts them, so the date and amount keep the caller's text.
 */
package com.branonex.poros.expense;

import java.io.Serializable;

/** One expense: status "0" pending, "1" approved, "2" rejected. */
public class Expense implements Serializable {
    private String title;
    private String type;
    private String date;
    private String amount;
    /**
     * ExpenseAdapter compares this as text, so a null or any value other than "1" or "2" is drawn
     * as pending.
     */
    private String status;

    public Expense(String title, String type, String date, String amount, String status) {
        this.title = title;
        this.type = type;
        this.date = date;
        this.amount = amount;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
