package com.example.sansatbox.model;

/**
 * A notification: its id, its text and its date.
 */
public class TextInfo {
    private String id;
    private String info;
    private String date;

    public void setTitle(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setSubtitle(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setNote(String date) {
        this.date = date;
    }
}
