/*
 * Supplies the indicator's label text for a progress value, replacing the default percentage.
 */
package com.example.sansatbox.widget;

public interface ProgressTextFormatter {
    public String formatProgress(int progress);
}
