/*
 * Abstract base that fixes the set of player operations and the event codes a player reports; its
 * constructor takes a Context but keeps nothing, so subclasses hold whatever they need. Each event
 * reaches StateListener.onStateChange as a code from 1 to 8, with two ints whose meaning depends
 * on the code.
 */
package com.example.sansatbox.player;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * What HomeActivity drives on either decoder. Positions and durations are in seconds. Events go
 * to the StateListener as EVENT_* codes.
 */
public abstract class BasePlayer {

    public static final int EVENT_PREPARED = 1;
    public static final int EVENT_COMPLETION = 2;
    public static final int EVENT_ERROR = 3;
    public static final int EVENT_INFO = 4;
    /**
     * param2 is the buffer percentage; 100 means buffering has ended.
     */
    public static final int EVENT_BUFFER_CACHE = 5;
    public static final int EVENT_TOTAL_CACHE = 6;
    /**
     * param1 is the position and param2 the duration, both in seconds.
     */
    public static final int EVENT_POSITION_UPDATE = 7;
    /**
     * param1 is the View visibility for the subtitle tip view.
     */
    public static final int EVENT_TIP_VISIBILITY = 8;

    public BasePlayer(Context context) {
    }

    public abstract void initPlayer();

    public abstract void attachToContainer(RelativeLayout videoContainer);

    public abstract void play(String url, boolean resume, int playMode);

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void setEventListener(StateListener listener);

    public abstract void bindTipView(TextView tipView);

    public abstract boolean setExtSubtitleFile(String subtitlePath);

    /**
     * Seconds here, while the progress handler reads the view directly in milliseconds for retry
     * seeks and subtitle timing.
     */
    public abstract int getCurrentPosition();

    public abstract int getDuration();

    /**
     * Takes a long, while positions are read back as int.
     */
    public abstract void seekTo(long pos);

    public abstract void setVideoLayout(int left, int top, int width, int height);
}
