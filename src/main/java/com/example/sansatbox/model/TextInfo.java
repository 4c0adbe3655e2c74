/*
 * Mutable holder of three strings, an id, a text and a date; the id has a setter only, and none of
 * the values is checked.
 */
package com.example.sansatbox.model;

/**
 * A notification: its id, its text and its date.
 */
public class TextInfo {
    private String id;
    private String info;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
