/*
 * Mutable holder of an id, a code and a url, filled through setters without checks; code is also a
 * public field, so it can be read or written without the accessors.
 */
package com.example.sansatbox.model;

/**
 * A subtitle of a video or episode: the id, the code of its language and the url of its file.
 */
public class CategoryInfo {
    private String id;
    public String code;
    private String url;

    public void setId(String id) {
        this.id = id;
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
