/*
 * Receives player events as an event code with two event-specific integer parameters.
 */
package com.example.sansatbox.player;

public interface StateListener {
    void onStateChange(int event, int param1, int param2);
}
