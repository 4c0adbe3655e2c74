/*
 * Plain data holder that adds subscription fields to LoginInfo. Every value, months and dates
 * included, is kept as a String exactly as set, with no parsing or checks, and starts out null.
 */
package com.example.sansatbox.model;

/**
 * A login together with its subscription: package, months, dates and status.
 */
public class AccountInfo extends LoginInfo {
    /**
     * Months as text; any numeric use must parse it first.
     */
    private String months;
    private String startDate;
    /**
     * Stored as given; nothing here compares it with the start date or the current time.
     */
    private String expireDate;
    private String packageName;
    private String status;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
