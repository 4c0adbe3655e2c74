/*
 * Holder that pairs an item object with its position and a selected flag.
 */
package com.example.sansatbox.widget;

class PositionedItem{
    int position;
    Object item;
    boolean selected;
}
