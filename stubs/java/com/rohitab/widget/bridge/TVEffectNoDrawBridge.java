// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): settings of the focus frame's move.
package com.rohitab.widget.bridge;

public class TVEffectNoDrawBridge {
    private int tranDurAnimTime;

    /** Duration of the frame's move in milliseconds. */
    public void setTranDurAnimTime(int time) {
        tranDurAnimTime = time;
    }

    public int getTranDurAnimTime() {
        return tranDurAnimTime;
    }
}
