/*
 * Mutable holder of three strings, key, value and label, each read and written through plain
 * accessors with no checks, so any of them stays null until set.
 */
package com.example.sansatbox.model;

/**
 * A device of the account: the key is its id, the value its brand and the label its model.
 */
public class DeviceInfo {
    private String key;
    private String value;
    private String label;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
