package com.example.sansatbox.model;

/**
 * A subtitle of a video or episode: the code is its language, the url its subtitle file.
 */
public class CategoryInfo {
    private String label;
    public String code;
    private String url;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
