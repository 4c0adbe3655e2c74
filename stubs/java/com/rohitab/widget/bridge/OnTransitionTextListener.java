// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): text styles of selected and other tabs.
package com.rohitab.widget.bridge;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {
    private final float selectSize, unselectSize;
    private final int selectColor, unselectColor;

    /** Sizes in pixels, colours as ARGB values. */
    public OnTransitionTextListener(float selectSize, float unselectSize, int selectColor, int unselectColor) {
        this.selectSize = selectSize;
        this.unselectSize = unselectSize;
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
    }

    /** Styles the tab's text: the tab itself when it is a TextView, else its first TextView. */
    public void apply(View tab, boolean selected) {
        TextView text = findText(tab);
        if (text != null) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectSize : unselectSize);
            text.setTextColor(selected ? selectColor : unselectColor);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
