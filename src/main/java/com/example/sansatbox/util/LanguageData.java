/*
 * Fixed label arrays that AppConfig indexes with stored setting values, so the order within each
 * array defines what each stored int means.
 */
package com.example.sansatbox.util;

/**
 * Option labels of the general settings rows. onOffModes keeps "ON" at index 0 and "OFF" at
 * index 1, the order the adult toggle relies on.
 */
public class LanguageData {
    public static final String[] cacheModes = {"1s", "2s", "3s", "5s", "10s"};
    public static final String[] previewModes = {"ON", "OFF"};
    public static final String[] onOffModes = {"ON", "OFF"};
}
