// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): tab selection callback.
package com.rohitab.widget.a;

import android.view.View;

public interface c {
    /** view is the indicator's tag view; select and lastSelect are tab indexes. */
    void a(View view, int select, int lastSelect);
}
