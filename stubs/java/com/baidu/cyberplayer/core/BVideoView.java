// Stand-in for the Baidu cyberplayer SDK's video view (outside library that can't be had): plays through android.media.MediaPlayer.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Positions, durations and seeks are in seconds. Open, start, pause, seek and stop may be called
 * from any thread: they run on the main looper in the order asked, so every listener is called
 * there. A stop reports completion for the stream it ends, after the call has returned; a stream
 * that completes or fails is let go at once. Buffering start and end from MediaPlayer arrive as
 * buffer cache 0 and 100.
 */
public class BVideoView extends SurfaceView implements SurfaceHolder.Callback, Handler.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnCompletionWithParamListener {
        void OnCompletionWithParam(int param);
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPositionUpdateListener {
        boolean onPositionUpdate(long position);
    }

    public interface OnTotalCacheUpdateListener {
        void onTotalCacheUpdate(long size);
    }

    private static final int OPEN = 1;
    private static final int START = 2;
    private static final int PAUSE = 3;
    private static final int SEEK = 4;
    private static final int STOP = 5;

    private static String accessKey;

    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String userAgent;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPlayingBufferCacheListener bufferCacheListener;

    public static void setAK(String ak) {
        accessKey = ak;
    }

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    // Decoding, logging, caching, resolution and scaling are left to MediaPlayer.
    public void setDecodeMode(int mode) {
    }

    public void setLogLevel(int level) {
    }

    public void setCacheTime(int seconds) {
    }

    public void selectResolutionType(int type) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setRetainLastFrame(boolean retain) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
        bufferCacheListener = l;
    }

    // MediaPlayer gives nothing for these, so they are never called.
    public void setOnCompletionWithParamListener(OnCompletionWithParamListener l) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) {
    }

    public void setOnPositionUpdateListener(OnPositionUpdateListener l) {
    }

    public void setOnTotalCacheUpdateListener(OnTotalCacheUpdateListener l) {
    }

    public void setVideoPath(String path) {
        handler.obtainMessage(OPEN, path).sendToTarget();
    }

    public void start() {
        handler.sendEmptyMessage(START);
    }

    public void resume() {
        handler.sendEmptyMessage(START);
    }

    public void pause() {
        handler.sendEmptyMessage(PAUSE);
    }

    public void seekTo(long seconds) {
        handler.obtainMessage(SEEK, (int) (seconds * 1000), 0).sendToTarget();
    }

    public void stopPlayback() {
        handler.sendEmptyMessage(STOP);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() / 1000 : 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OPEN:
                open((String) msg.obj);
                break;
            case START:
                if (prepared) {
                    mediaPlayer.start();
                } else {
                    startWhenPrepared = true;
                }
                break;
            case PAUSE:
                startWhenPrepared = false;
                if (prepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case SEEK:
                if (prepared) {
                    mediaPlayer.seekTo(msg.arg1);
                } else {
                    seekWhenPrepared = msg.arg1;
                }
                break;
            case STOP:
                if (mediaPlayer != null) {
                    releasePlayer();
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
                break;
        }
        return true;
    }

    private void open(String path) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        Map<String, String> headers = new HashMap<String, String>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(path), headers);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared();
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

    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (bufferCacheListener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                bufferCacheListener.onPlayingBufferCache(0);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                bufferCacheListener.onPlayingBufferCache(100);
            }
        }
        return infoListener != null && infoListener.onInfo(what, extra);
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
            mediaPlayer.setDisplay(null);
        }
    }
}
