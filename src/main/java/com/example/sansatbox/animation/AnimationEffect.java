/*
 * Base for view effects: a subclass builds its animation in play and reads the protected duration,
 * 300 ms unless changed.
 */
package com.example.sansatbox.animation;

import android.view.View;

/**
 * An effect played on a view. The duration keeps its own default until setDuration changes it.
 */
public abstract class AnimationEffect {
    protected long duration = 300;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public abstract void play(View view);
}
