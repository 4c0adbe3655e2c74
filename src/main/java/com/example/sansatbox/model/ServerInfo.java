/*
 * Holds a code and a label, written through setters without checks, beside a value field that has
 * only a getter.
 */
package com.example.sansatbox.model;

/**
 * A login server: the code is its pid and the label its first server entry. The server list
 * stores no value, so getValue gives null.
 */
public class ServerInfo {
    private String code;
    private String label;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }
}
