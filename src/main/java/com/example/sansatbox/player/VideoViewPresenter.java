/*
 * Plays media in a PlayerVideoView through the platform MediaPlayer callbacks and reports them to
 * a StateListener. Starts, retries, restarts and subtitle loads are queued to
 * VideoViewMessageHandler on a background HandlerThread. play() chooses one of three outcomes: do
 * nothing, resume in place, or send a what-0 start message. Errors other than server-died with
 * extra 0 queue up to three what-0 retries per play() call, and completions in modes 0 to 2 queue
 * message 2 instead of being reported. initPlayer must run first, with setEventListener and
 * bindTipView called before playback or subtitles.
 */
package com.example.sansatbox.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.player.subtitle.SubtitleCache;
import com.example.sansatbox.player.view.PlayerVideoView;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.CustomDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class VideoViewPresenter extends BasePlayer implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    private final String logTag = "VideoViewPlayingActivity";
    PlayerVideoView videoView;
    private Context context;
    private RelativeLayout videoContainer;
    private boolean resumable;
    /**
     * The two-argument VideoView.setVideoURI(Uri, Map) found by reflection, or null when the
     * lookup fails; filled in by initPlayer.
     */
    Method setVideoUriMethod;
    /**
     * onPrepared sends it message 1; stop and release remove that message.
     */
    Handler uiHandler;


    String currentUrl = null;
    /**
     * Cleared at the start of every play() call.
     */
    String redirectUrl = null;

    private String lastUrl = null;
    /**
     * May be null: stop checks for that, but setExtSubtitleFile does not.
     */
    TextView tipView;
    int playMode;
    private HandlerThread handlerThread;

    VideoViewMessageHandler messageHandler;
    /**
     * Notified by stop, error and completion.
     */
    final Object playLock = new Object();

    /**
     * In this class a true value makes completion queue message 2 instead of reporting the end.
     */
    boolean discardMessage = false;
    boolean seekable = false;
    /**
     * Milliseconds, taken straight from the view; play() zeroes it for a new URL or for a play
     * without resume.
     */
    int savedPosition = 0;
    /**
     * Zeroed by play, stop and onPrepared.
     */
    int pendingSeek = 0;
    String pendingUrl;
    /**
     * Set once the cues of subtitleUrl are loaded; while it is true the position poll shows them.
     * Stop, error and completion clear it.
     */
    boolean subtitleReady;
    StateListener eventListener;
    /**
     * Path of the last requested subtitle file; repeating it while its cues are loaded skips the
     * reload.
     */
    String subtitleUrl;

    /**
     * Reset only by play(); onError counts against it.
     */
    private int errorCount = 0;


    PlayerState playerState = PlayerState.PLAYER_IDLE;

    /**
     * On either lookup failure the stack trace is printed and setVideoUriMethod keeps its previous
     * value, which is null on the first call.
     */
    private void loadSetVideoUriMethod() {
        try {
            Class<?> videoView = Class.forName("android.widget.VideoView");
            Logger.d("redline", "VideoView" + videoView);
            try {
                setVideoUriMethod = videoView.getMethod("setVideoURI", Uri.class, Map.class);
                Logger.d("redline", "setAgent" + videoView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public VideoViewPresenter(Context context) {
        super(context);
        this.context = context;
        uiHandler = new VideoViewProgressHandler(this);
    }

    @Override
    public void initPlayer() {
        // The view is created last, so attachToContainer must follow this call.
        loadSetVideoUriMethod();
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        messageHandler = new VideoViewMessageHandler(this, handlerThread.getLooper());

        videoView = new PlayerVideoView(context);
    }

    @Override
    public void attachToContainer(RelativeLayout videoContainer) {
        this.videoContainer = videoContainer;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The view fills the container; setVideoLayout resizes the container rather than the view.
        videoContainer.addView(videoView, layoutParams);
        videoView.setFocusable(false);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    /**
     * Returns the Location of a 302 reply to a GET sent without following redirects. It returns
     * null for any other status, a missing header, an I/O failure, or a path containing m3u8 or
     * mpegts; for example, a 301 gives null because only 302 is checked. The call blocks on the
     * network, so it cannot run on the Android main thread.
     */
    final String resolveRedirect(String path) {

        String location = null;

        // only plain http files are probed for a 302 redirect; streams are played directly
        if (!path.contains("m3u8") && !path.contains("mpegts")) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams params = httpclient.getParams();
            // With redirects off, the 302 itself is seen instead of the final target.
            params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
            params.setParameter(CoreProtocolPNames.USER_AGENT, AppConfig.userAgent);
            HttpGet httpget = new HttpGet(path);
            try {
                HttpResponse response = httpclient.execute(httpget);
                int responseCode = response.getStatusLine().getStatusCode();
                Logger.d("redline code " + responseCode);
                if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                    Header locationHeader = response.getFirstHeader("Location");
                    if (locationHeader != null) {
                        location = locationHeader.getValue();
                        Logger.d("redline location "+location);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return location;

    }

    @Override
    public void play(String uri, boolean resume, int playMode) {
        redirectUrl = null;
        pendingSeek = 0;
        this.resumable = resume;
        this.currentUrl = uri;
        seekable = false;
        errorCount = 0;
        messageHandler.removeMessages(2);

        Logger.d("redline", "play isplaying= " + videoView.isPlaying() + " mPlayerStatus = " + playerState + "url is equal = " + currentUrl.equals(lastUrl));
        // Switching URL while active goes through stop(), which also sets the state to idle,
        // notifies playLock and cancels the position poll.
        if (playerState != PlayerState.PLAYER_IDLE && !currentUrl.equals(lastUrl)) {
            Logger.d("redline", "play stop before");
            stop();
        }
        // The only case that does nothing is the same URL while it is still playing.
        if (!videoView.isPlaying() || !currentUrl.equals(lastUrl)) {
            // Same URL, paused or otherwise not idle: continue in place.
            if (playerState != PlayerState.PLAYER_IDLE && currentUrl.equals(lastUrl)) {
                videoView.resume();
            } else {
                Message message = new Message();
                message.what = 0;
                // resume is forwarded only for the same URL; otherwise savedPosition is cleared,
                // though resumable still keeps the raw flag for onPrepared.
                if (resume && currentUrl.equals(lastUrl)) {
                    message.obj = resume;
                } else {
                    savedPosition = 0;
                    message.obj = false;
                }
                message.arg1 = playMode;
                messageHandler.sendMessage(message);
                lastUrl = currentUrl;
            }
        }
    }

    @Override
    public void resume() {
        Logger.i(logTag, "-------------------resume");
        if (playerState != PlayerState.PLAYER_IDLE) {
            // Continues with start(); ignored while idle.
            videoView.start();
        }
    }

    @Override
    public void pause() {
        Logger.i(logTag, "-------------------onPause");
        if (videoView.isPlaying() && playerState != PlayerState.PLAYER_IDLE) {
            // savedPosition keeps milliseconds, unlike getCurrentPosition().
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }


    @Override
    public void bindTipView(TextView tipView) {
        this.tipView = tipView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.i(logTag, " onError arg0 = " + what + " arg1 = " + extra);
        // A server-died error with extra 0 causes no state change, no report and no retry.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED && extra == 0) {
            return true;
        }
        // Wakes any thread waiting on playLock before the error is reported.
        synchronized (playLock) {
            playLock.notify();
        }
        // The codes go in the order received: what in param1 and extra in param2.
        eventListener.onStateChange(EVENT_ERROR, what, extra);
        playerState = PlayerState.PLAYER_IDLE;
        // Only play() resets errorCount, so all errors since the last play() share the three
        // retries; a fourth error is only reported.
        errorCount++;
        // retry playback up to three times
        if (errorCount <= 3) {
            Message message = new Message();
            message.what = 0;
            // A retry carries arg1 -1 and no obj, whereas play() sends its playMode and a Boolean.
            message.arg1 = -1;
            messageHandler.sendMessage(message);
        }
        subtitleReady = false;
        return true;
    }



    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only logs; nothing is forwarded to the listener, unlike in the Baidu presenter.
        Logger.d("redine", "MediaPlayer what = " + what);
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.e(logTag, "onCompletion");
        // Subtitles stop showing, and any thread waiting on playLock is woken before the state
        // changes.
        subtitleReady = false;
        synchronized (playLock) {
            playLock.notify();
        }
        playerState = PlayerState.PLAYER_IDLE;
        // Modes 0 to 2 set discardMessage, so their completion queues message 2 to the worker
        // rather than reporting the end.
        if (!discardMessage) {
            eventListener.onStateChange(EVENT_COMPLETION, 0, 0);
        } else {
            messageHandler.sendEmptyMessage(2);
        }
    }



    /**
     * discardMessage becomes true for modes 0, 1 and 2 and false for any other value; the state
     * stays PREPARING until onPrepared.
     */
    final void startPlayback() {
        videoView.start();
        if (playMode == 1 || playMode == 2 || playMode == 0) {
            discardMessage = true;
        } else {
            discardMessage = false;
        }
        playerState = PlayerState.PLAYER_PREPARING;
        Logger.d("redline", "startToPlay discardMessage = " + discardMessage);
    }

    /**
     * The same dialog as the Baidu presenter, with ResumeOkListener and ResumeCancelListener
     * handling the buttons.
     */
    final void showResumeDialog() {
        CustomDialog dialog = CustomDialog.getInstance(context);
        dialog.setTitleText(context.getResources().getString(R.string.tips)).setTitleColor("#FFFFFF").setDividerColor("#11000000")
                .setMessageText(context.getResources().getString(R.string.resume_last_play)).setMessageColor("#FFFFFFFF")
                .setAnimationDuration(500).clearCustomView()
                .setPositiveButton("OK")
                .setNegativeButton("Cancel")
                .setPositiveClickListener(new ResumeOkListener(this, dialog))
                .setNegativeClickListener(new ResumeCancelListener(this, dialog)).show();
    }


    @Override
    public int getCurrentPosition() {
        // Converts milliseconds to whole seconds, truncating: 125400 ms gives 125.
        return videoView.getCurrentPosition() / 1000;
    }

    @Override
    public int getDuration() {
        return videoView.getDuration() / 1000;
    }

    @Override
    public void seekTo(long pos) {
        if (seekable) {
            // pos is in seconds: 90 seeks to 90000 ms.
            videoView.seekTo((int) pos * 1000);
        } else {
            Logger.e("redline", "this video can not seek!");
        }
    }

    @Override
    public void setVideoLayout(int left, int top, int width, int height) {
        // All four values zero means fill the parent; otherwise a width by height box is placed
        // with left and top margins.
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


    @Override
    public void stop() {
        // Clears the pending seek and subtitle display, cancels restart message 2 and the position
        // poll, and hides the tip when one is bound.
        pendingSeek = 0;
        subtitleReady = false;
        messageHandler.removeMessages(2);
        uiHandler.removeMessages(1);
        if (tipView != null) {
            eventListener.onStateChange(EVENT_TIP_VISIBILITY, View.GONE, 0);
        }
        // The position is saved, in milliseconds, only when playing and seekable.
        if (videoView.isPlaying() && seekable) {
            seekable = false;
            savedPosition = videoView.getCurrentPosition();
        }
        playerState = PlayerState.PLAYER_IDLE;
        videoView.stopPlayback();
        // Wakes any thread waiting on playLock once playback has stopped.
        synchronized (playLock) {
            playLock.notify();
        }
        Logger.d("redline", "mplayer.stop() = " + videoView.isPlaying());

    }

    @Override
    public void release() {
        // The position poll may still run after a completion or error.
        uiHandler.removeMessages(1);
        // Stops only a started stream, then quits the worker looper; messages sent afterwards are
        // not handled.
        if (playerState != PlayerState.PLAYER_IDLE) {
            savedPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        handlerThread.quit();
    }

    @Override
    public void setEventListener(StateListener listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean setExtSubtitleFile(String subtitlePath) {
        // A null path clears the cues and returns false. A new path clears the cache and queues
        // message 4 to load it. The same path reuses loaded cues and shows the tip if it is
        // hidden, or queues message 4 again when the cache is empty. Every non-null call returns
        // true before any loading finishes.
        if (subtitlePath == null) {
            SubtitleCache.clear();
            subtitleReady = false;
            subtitleUrl = null;
        } else {
            if (!subtitlePath.equals(subtitleUrl)) {
                SubtitleCache.clear();
                subtitleReady = false;
                subtitleUrl = subtitlePath;
                messageHandler.sendEmptyMessage(4);
                return true;
            } else {
                // tipView is read here without a null check, so bindTipView must come first.
                if (SubtitleCache.entries != null && SubtitleCache.entries.size() > 0) {
                    subtitleReady = true;
                    if (tipView.getVisibility() != View.VISIBLE) {
                        eventListener.onStateChange(EVENT_TIP_VISIBILITY, View.VISIBLE, 0);
                    }
                    return true;
                } else {
                    subtitleUrl = subtitlePath;
                    messageHandler.sendEmptyMessage(4);
                    return true;
                }
            }

        }

        return false;

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clears the pending URL and seek, then sends message 1 only when the last play() passed
        // resume true; errors and retries leave that flag unchanged.
        pendingUrl = null;
        pendingSeek = 0;
        eventListener.onStateChange(EVENT_PREPARED, 0, 0);
        if (resumable) {
            uiHandler.sendEmptyMessage(1);
        }
        playerState = PlayerState.PLAYER_PREPARED;
    }
}
