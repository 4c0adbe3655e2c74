/*
 * Drives a Baidu BVideoView and turns its callbacks into StateListener events, with stream starts
 * and restarts moved onto a background HandlerThread. play() chooses one of three outcomes: do
 * nothing, resume the paused stream, or queue a what-0 message for PlayerMessageHandler. That
 * handler waits for the previous stream to end, sets the path, then either starts playback or asks
 * through a dialog whether to resume at resumePosition. After onPrepared, PresenterProgressHandler
 * polls the position every second, and a buffering watchdog queues message 2 to restart a stalled
 * stream. Call initPlayer first, then attachToContainer and setEventListener, before play.
 */
package com.example.sansatbox.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.example.sansatbox.R;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.CustomDialog;

public class BaiduPlayerPresenter extends BasePlayer implements BVideoView.OnCompletionListener,
        BVideoView.OnCompletionWithParamListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnNetworkSpeedListener, BVideoView.OnPlayingBufferCacheListener,
        BVideoView.OnPositionUpdateListener, BVideoView.OnPreparedListener,
        BVideoView.OnTotalCacheUpdateListener {

    private final String logTag = "VideoViewPlayingActivity";
    /**
     * PresenterProgressHandler on the looper of the thread that built the presenter; its message 1
     * is the once-a-second position poll.
     */
    Handler uiHandler;
    /**
     * Every callback calls this without a null check, so it must be set before playback starts.
     */
    StateListener eventListener;
    BVideoView player;

    private Context context;
    private RelativeLayout videoContainer;

    /**
     * URL of the latest play() call; lastUrl is the one last queued for a start, and whether the
     * two are equal decides between resume and restart in play().
     */
    String currentUrl = null;

    private String lastUrl = null;
    /**
     * Copied from msg.arg1 on the worker thread; modes 0, 1 and 2 enable the buffering watchdog
     * and suppress the completion event.
     */
    int playMode;

    private String akKey = "YOUR_BAIDU_AK";
    private HandlerThread handlerThread;
    /**
     * Runs on handlerThread: what 0 starts a stream, what 2 restarts the current one.
     */
    PlayerMessageHandler messageHandler;
    /**
     * The worker thread waits on this for up to 2 s for the old stream to end; onCompletion and
     * onError notify it.
     */
    final Object playLock = new Object();

    /**
     * When true, onCompletion does not report EVENT_COMPLETION; play() sets it after stopping a
     * different URL, and startPlayback sets it for modes 0 to 2.
     */
    boolean discardMessage = false;
    /**
     * The position poll sets this once the duration exceeds 10; play() and stop() clear it, and
     * seekTo is ignored while it is false.
     */
    boolean seekable = false;
    /**
     * Saved by pause, stop and release; the resume dialog is offered only when it is above 0.
     */
    int resumePosition = 0;

    /**
     * Stays idle until startPlayback; stop, completion and error return it to idle.
     */
    PlayerState playerState = PlayerState.PLAYER_IDLE;

    public BaiduPlayerPresenter(Context ctx) {
        super(ctx);
        this.context = ctx;
        uiHandler = new PresenterProgressHandler(this);
    }


    @Override
    public void initPlayer() {
        // Must run before any other call: it creates the worker thread that messageHandler depends
        // on and the view that attachToContainer adds.
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        messageHandler = new PlayerMessageHandler(this, handlerThread.getLooper());

        BVideoView.setAK(akKey);

        player = new BVideoView(context);
        player.setDecodeMode(1);
        player.setUserAgent(AppConfig.userAgent);
        player.setLogLevel(0);
        player.setCacheTime(4);
        player.setRetainLastFrame(false);
    }

    @Override
    public void attachToContainer(RelativeLayout videoContainer) {
        this.videoContainer = videoContainer;
        // The view is added without layout params; setVideoLayout later sizes the container
        // itself.
        videoContainer.addView(player);
        player.selectResolutionType(-1);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnCompletionWithParamListener(this);
        player.setOnErrorListener(this);
        player.setOnPlayingBufferCacheListener(this);
        player.setOnTotalCacheUpdateListener(this);
        player.setOnInfoListener(this);
        player.setOnPositionUpdateListener(this);
        player.setOnNetworkSpeedListener(this);
    }

    @Override
    public void play(String uri, boolean resume, int playMode) {
        currentUrl = uri;
        seekable = false;
        messageHandler.removeMessages(2);
        player.setRetainLastFrame(false);
        Logger.d("redline", "play isplaying= " + player.isPlaying() + " mPlayerStatus = " + playerState + "url is equal = " + currentUrl.equals(lastUrl));
        // A different URL while a stream is active: stop it and set discardMessage so its
        // completion is not reported as the end of the new one; playerState is left unchanged, so
        // the worker will wait for that completion.
        if (playerState != PlayerState.PLAYER_IDLE && !currentUrl.equals(lastUrl)) {
            Logger.d("redline", "play stop before");
            uiHandler.removeMessages(1);
            player.stopPlayback();
            discardMessage = true;
        }
        // The only case that does nothing is the same URL while it is still playing.
        if (!player.isPlaying() || !currentUrl.equals(lastUrl)) {
            // Same URL, not playing but not idle (for example paused): continue it in place.
            if (playerState != PlayerState.PLAYER_IDLE && currentUrl.equals(lastUrl)) {
                player.resume();
                Logger.d("redline", "play ,but just need resume");
            } else {
                Message message = new Message();
                message.what = 0;
                // The resume flag is kept only when the same URL is replayed; a new URL zeroes
                // resumePosition, so no dialog can appear.
                if (resume && currentUrl.equals(lastUrl)) {
                    message.obj = resume;
                } else {
                    resumePosition = 0;
                    message.obj = false;
                }
                message.arg1 = playMode;
                messageHandler.sendMessage(message);
                // lastUrl changes only when a start is queued.
                lastUrl = currentUrl;
                Logger.d("redline", "play send message");
            }
        } else {
            Logger.d("redline", "play return");
        }
    }

    @Override
    public void resume() {
        Logger.i("VideoViewPlayingActivity", "-------------------resume");
        if (playerState != PlayerState.PLAYER_IDLE) {
            player.resume();
        }
    }

    @Override
    public void pause() {
        Logger.i("VideoViewPlayingActivity", "-------------------onPause");
        if (player.isPlaying() && playerState != PlayerState.PLAYER_IDLE) {
            // The position is saved before pausing so a later play() with resume can offer it.
            resumePosition = player.getCurrentPosition();
            player.pause();
        }
    }

    @Override
    public void stop() {
        messageHandler.removeMessages(2);
        // The position is saved only while playing and seekable; the pending watchdog restart was
        // cancelled just before.
        if (player.isPlaying() && seekable) {
            seekable = false;
            Logger.d("redline", "mplayer.stop()1");
            resumePosition = player.getCurrentPosition();
        }
        playerState = PlayerState.PLAYER_IDLE;
        player.stopPlayback();
        Logger.d("redline", "mplayer.stop()2 = " + player.isPlaying());
    }

    @Override
    public void release() {

        // The position poll may still run after a stop, completion or error.
        uiHandler.removeMessages(1);
        // Saves the position and stops only if a stream was started; quitting the worker looper
        // means messages sent afterwards are not handled.
        if (playerState != PlayerState.PLAYER_IDLE) {
            resumePosition = player.getCurrentPosition();
            player.stopPlayback();
        }
        handlerThread.quit();
    }

    @Override
    public void setEventListener(StateListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void bindTipView(TextView tipView) {

    }

    @Override
    public boolean setExtSubtitleFile(String subtitlePath) {
        Logger.d("redline", "setExtSubtitleFile = " + subtitlePath);

        return true;
    }



    @Override
    public boolean onPositionUpdate(long position ) {
        // Reports the position in param1 with 0 in param2, whereas the per-second poll puts the
        // duration there.
        eventListener.onStateChange(EVENT_POSITION_UPDATE, (int) position, 0);
        return false;
    }

    @Override
    public void onNetworkSpeedUpdate(int speed) {

    }

    @Override
    public void onCompletion() {
        Logger.e("VideoViewPlayingActivity", "onCompletion");
        // Wakes a worker waiting to start the next stream before the state returns to idle.
        synchronized (playLock) {
            playLock.notify();
        }
        playerState = PlayerState.PLAYER_IDLE;
        if (!discardMessage) {
            eventListener.onStateChange(EVENT_COMPLETION, 0, 0);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        Logger.i("VideoViewPlayingActivity", "jean onError arg0 = " + what + " arg1 = " + extra);
        synchronized (playLock) {
            playLock.notify();
        }
        // The codes are passed swapped: extra becomes param1 and what becomes param2.
        eventListener.onStateChange(EVENT_ERROR, extra, what);
        playerState = PlayerState.PLAYER_IDLE;
        return true;
    }

    @Override
    public void OnCompletionWithParam(int param) {
        Logger.e("VideoViewPlayingActivity", "OnCompletionWithParam = " + param);

    }

    @Override
    public void onPrepared() {
        Logger.i("VideoViewPlayingActivity", "jean onPrepared");
        // Starts the per-second position poll, which is also what enables seeking.
        eventListener.onStateChange(EVENT_PREPARED, 0, 0);
        uiHandler.sendEmptyMessage(1);
        playerState = PlayerState.PLAYER_PREPARED;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        Logger.d("redline", "arg0 = " + what);
        // As in onError, extra goes in param1 and what in param2.
        eventListener.onStateChange(EVENT_INFO, extra, what);
        return false;
    }


    @Override
    public void onTotalCacheUpdate(long size) {
        // The long size is narrowed to int for the listener.
        eventListener.onStateChange(EVENT_TOTAL_CACHE, (int) size, 0);

    }




    @Override
    public void onPlayingBufferCache(int percent) {

        // Each buffer update cancels the pending restart and re-arms it unless the value is 100,
        // so message 2 fires only after 10 s with no update following a report below 100. Example:
        // 40 at t=0 and 70 at t=4 s with nothing after gives a restart at t=14 s; a 100 at t=6 s
        // cancels it.
        if (playMode == 1 || playMode == 2 || playMode == 0) {
           messageHandler.removeMessages(2);
            // restart playback if buffering does not finish within 10 seconds
            if (percent != 100) {
               messageHandler.sendEmptyMessageDelayed(2, 10 * 1000);
            }
        }
        // The percentage travels in param2.
        eventListener.onStateChange(EVENT_BUFFER_CACHE, 0, percent);


    }

    /**
     * Called by the worker thread and by both dialog buttons; the state stays PREPARING until
     * onPrepared moves it on.
     */
    final void startPlayback() {
        player.showCacheInfo(true);
        player.start();
        if (playMode == 1 || playMode == 2 || playMode == 0) {
            discardMessage = true;
        } else {
            discardMessage = false;
        }
        playerState = PlayerState.PLAYER_PREPARING;
        Logger.d("redline", "startToPlay discardMessage = " + discardMessage);
    }

    /**
     * OK seeks to resumePosition and then starts; Cancel starts without seeking. Either way
     * startPlayback runs only once a button is pressed.
     */
    final void showResumeDialog() {

        CustomDialog dialog = CustomDialog.getInstance(context);
        dialog.setTitleText(context.getResources().getString(R.string.tips)).setTitleColor("#FFFFFF").setDividerColor("#11000000")
                .setMessageText(context.getResources().getString(R.string.resume_last_play)).setMessageColor("#FFFFFFFF")
                .setAnimationDuration(500).clearCustomView()
                .setPositiveButton("OK")
                .setNegativeButton("Cancel")
                .setPositiveClickListener(new BaiduResumeOkListener(this, dialog))
                .setNegativeClickListener(new BaiduResumeCancelListener(this, dialog)).show();
    }


    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void seekTo(long pos) {
        if (seekable) {
            player.seekTo(pos);
        } else {
            Log.e("redline", "this video can not seek!");
        }
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height) {
        // All four values zero means fill the parent; anything else gives a fixed width by height
        // box placed with left and top margins. Example: (0,0,0,0) fills the parent, while
        // (0,0,640,360) gives a 640 by 360 box at the top-left corner.
        if (left == 0 && top == 0 && width == 0 && height == 0) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            videoContainer.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;

            videoContainer.setLayoutParams(layoutParams);
        }
    }

}
