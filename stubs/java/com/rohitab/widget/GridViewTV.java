// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): grid for remote-control use.
package com.rohitab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that draws its selected child last, so an enlarged selected item lies on top of
 * its neighbours.
 */
public class GridViewTV extends GridView {

    public GridViewTV(Context context) {
        this(context, null);
    }

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Selects position, clamped to the items, so the item-selected listener hears of it once the
     * grid is laid out. A grid can only hold a selection outside touch mode, so an attached grid
     * in touch mode first takes focus the way a remote key would.
     */
    public void setDefualtSelect(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count == 0) {
            return;
        }
        if (isInTouchMode() && isAttachedToWindow()) {
            requestFocusFromTouch();
        }
        setSelection(Math.max(0, Math.min(position, count - 1)));
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int sel = getSelectedItemPosition() - getFirstVisiblePosition();
        if (sel < 0 || sel >= childCount) {
            return i;
        }
        return i == childCount - 1 ? sel : (i >= sel ? i + 1 : i);
    }
}
