/*
 * Wraps one int for java.util.Observable observers; setChanged comes first because Observable
 * notifies nobody unless the object is marked changed.
 */
package com.example.sansatbox.data;

import java.util.Observable;

/**
 * The play state: one int, 0 (home grid) by default. Every set notifies the observers, even
 * when the value does not change.
 */
public class ObservableValue extends Observable {
    private int value = 0;

    public void setValue(int value) {
        this.value = value;
        setChanged();
        notifyObservers();
    }

    public int getValue() {
        return value;
    }
}
