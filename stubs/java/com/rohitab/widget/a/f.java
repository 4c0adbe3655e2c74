// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): adapter of indicator tabs.
package com.rohitab.widget.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class f {
    private final DataSetObservable observable = new DataSetObservable();

    /** Number of tabs. */
    public abstract int a();

    /** The tab at position, reusing convertView when it is not null. */
    public abstract View a(int position, View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Tells the indicator that the tabs changed. */
    public void b() {
        observable.notifyChanged();
    }
}
