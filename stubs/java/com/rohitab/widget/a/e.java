// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): pre-IME key callback.
package com.rohitab.widget.a;

import android.view.View;

public interface e {
    /** Called on key down before the view handles the key; true consumes it. */
    boolean a(View view, int keyCode);
}
