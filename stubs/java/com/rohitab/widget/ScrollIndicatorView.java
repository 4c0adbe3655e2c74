// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): a scrolling row of tabs.
package com.rohitab.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rohitab.widget.a.c;
import com.rohitab.widget.a.e;
import com.rohitab.widget.a.f;
import com.rohitab.widget.bridge.ColorBar;
import com.rohitab.widget.bridge.OnTransitionTextListener;
import com.rohitab.widget.listener.OnItemSelectListener;

/**
 * Tabs built from an adapter, one selected. The view itself takes focus, not its tabs; while keys
 * are enabled, DPAD_LEFT and DPAD_RIGHT move the selection and report it to the listeners.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private f adapter;
    private c selectCallback;
    private OnItemSelectListener itemSelectListener;
    private e keyPreImeListener;
    private ColorBar scrollBar;
    private OnTransitionTextListener transition;
    private int selected;
    private boolean keysEnabled;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Builds the tabs now and again each time the adapter calls b(). */
    public void setAdapter(f adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildTabs();
            }
        });
        buildTabs();
    }

    public void setOnItemSelectListener(c callback) {
        selectCallback = callback;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setOnKeyPreImeListener(e listener) {
        keyPreImeListener = listener;
    }

    public void setScrollBar(ColorBar bar) {
        scrollBar = bar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transition = listener;
        showSelection(false);
    }

    /** The view passed as the first argument of the select callbacks. */
    public View getTagView() {
        return this;
    }

    /** While enabled (the fragments follow focus), left and right keys move the selection. */
    public void setEnable(boolean enable) {
        keysEnabled = enable;
    }

    /** Selects index, scrolling smoothly when animate is set, and tells the listeners. Out-of-range indexes are ignored. */
    public void selectIndex(int index, boolean animate) {
        if (adapter == null || index < 0 || index >= adapter.a()) {
            return;
        }
        int last = selected;
        selected = index;
        showSelection(animate);
        if (selectCallback != null) {
            selectCallback.a(getTagView(), index, last);
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(getTagView(), index, last);
        }
    }

    public void a(int index, boolean animate) {
        selectIndex(index, animate);
    }

    public void setCurrentItem(int index) {
        selectIndex(index, true);
    }

    /** Sets the selection without telling the listeners; it holds through the next rebuild, even an empty one. */
    public void setDefualtSelect(int index) {
        selected = Math.max(0, index);
        showSelection(false);
    }

    private void buildTabs() {
        int count = adapter.a();
        for (int i = 0; i < count; i++) {
            View old = tabs.getChildAt(i);
            View tab = adapter.a(i, old, tabs);
            if (tab != old) {
                if (old != null) {
                    tabs.removeViewAt(i);
                }
                tabs.addView(tab, i);
            }
        }
        if (tabs.getChildCount() > count) {
            tabs.removeViews(count, tabs.getChildCount() - count);
        }
        if (count > 0 && selected >= count) {
            selected = count - 1;
        }
        showSelection(false);
    }

    /** Styles every tab, brings the selected one to the middle and redraws the bar. */
    private void showSelection(boolean animate) {
        for (int i = 0; transition != null && i < tabs.getChildCount(); i++) {
            transition.apply(tabs.getChildAt(i), i == selected);
        }
        View tab = tabs.getChildAt(selected);
        if (tab != null) {
            int x = tab.getLeft() + (tab.getWidth() - getWidth()) / 2;
            if (animate) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View tab = tabs.getChildAt(selected);
        if (tab != null) {
            scrollTo(tab.getLeft() + (tab.getWidth() - getWidth()) / 2, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (scrollBar != null && tab != null) {
            scrollBar.draw(canvas, tabs.getLeft() + tab.getLeft(), tabs.getLeft() + tab.getRight(), tabs.getTop() + tab.getBottom());
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (keyPreImeListener != null && event.getAction() == KeyEvent.ACTION_DOWN
                && keyPreImeListener.a(this, event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /** Left and right step the selection while enabled; at either end, or while disabled, the key is left to others. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int next = selected + (code == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
            if (!keysEnabled || adapter == null || next < 0 || next >= adapter.a()) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                selectIndex(next, true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
