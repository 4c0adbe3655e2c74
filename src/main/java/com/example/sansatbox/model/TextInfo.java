package com.example.sansatbox.model;

/**
 * A notification: the title holds its id, the subtitle its text and the note its date.
 */
public class TextInfo {
    private String title;
    private String subtitle;
    private String note;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDate() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
