/*
 * Lifecycle states the presenters test: idle, starting, prepared, or restarting after a stall.
 */
package com.example.sansatbox.player;

enum PlayerState {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED, PLAYER_REPLAY;
}
