/*
 * Callbacks through which a pager reports scroll progress, page selection and scroll state
 * changes.
 */
package com.example.sansatbox.widget;

public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
}
