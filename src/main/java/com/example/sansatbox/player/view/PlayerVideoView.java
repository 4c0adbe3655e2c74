/*
 * Takes over playback from VideoView: every setVideoURI releases the previous MediaPlayer and
 * builds a fresh one. The prepared flag gates each call into the player; before it is set, start
 * and seekTo are recorded and replayed in onPrepared, and the getters answer 0 or -1. The surface
 * callbacks attach or detach the display whenever both exist. The fields are shared without
 * locking.
 */
package com.example.sansatbox.player.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import com.example.sansatbox.util.Logger;

import java.io.IOException;
import java.util.Map;

/**
 * A VideoView that plays through a MediaPlayer of its own, so the headers, the listeners, the
 * position and the start or seek asked before prepare are all handled in one place. As in
 * VideoView, start and seekTo before prepare are applied once the stream is prepared.
 */
public class PlayerVideoView extends VideoView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * True from onPrepared until an error, stopPlayback or the next setVideoURI.
     */
    private boolean prepared;
    private boolean startWhenPrepared;
    /**
     * Pending seek in milliseconds; 0 means none, so a pending seek to exactly 0 is never
     * replayed.
     */
    private int seekWhenPrepared;

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;

    public PlayerVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * The completion and info listeners are handed to the player in setVideoURI, so setting them
     * later reaches only the next stream; prepared and error pass through this view and apply at
     * once.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Drops the current stream and prepares uri asynchronously, sending headers with the request.
     */
    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Also clears any pending start or seek, so a seek meant for the new stream must come
        // after this call, as StreamOpenRunnable does.
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        try {
            mediaPlayer.setDataSource(getContext(), uri, headers);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Returns at once; onPrepared or onError follows on the looper of the thread that
            // created the player.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Logger.e("redline", "unable to open " + uri + ": " + e);
            // A bad source goes down the same path as a playback error, so the error listener
            // hears of it too.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the listener runs, so the listener may already start, seek or read positions.
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        if (seekWhenPrepared > 0) {
            mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    /**
     * After an error the player is left alone until the next setVideoURI: the getters report
     * nothing playing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        startWhenPrepared = false;
        // With no listener the error counts as handled; MediaPlayer calls onCompletion only when
        // this returns false.
        return errorListener == null || errorListener.onError(mp, what, extra);
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        } else {
            // After an error this waits for a prepare that never comes; the next setVideoURI
            // clears it.
            startWhenPrepared = true;
        }
    }

    /**
     * Continues the current stream, unlike VideoView's resume, which reopens it.
     */
    @Override
    public void resume() {
        start();
    }

    @Override
    public void pause() {
        // Cancels a start still waiting for prepare, so the new stream stays paused once it is
        // ready.
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // With no display the player goes on with audio only until a new surface is created.
            mediaPlayer.setDisplay(null);
        }
    }
}
