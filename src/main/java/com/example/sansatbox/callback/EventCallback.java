/*
 * Callback for an integer event with an integer value and an arbitrary data object.
 */
package com.example.sansatbox.callback;

public interface EventCallback {
    void onEvent(int event, int value, Object data);
}
